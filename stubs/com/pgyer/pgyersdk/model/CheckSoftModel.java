/* Stand-in for Pgyer's description of a newer build. */
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {

    private final String buildUpdateDescription;
    private final String downloadURL;

    public CheckSoftModel(String buildUpdateDescription, String downloadURL) {
        this.buildUpdateDescription = buildUpdateDescription;
        this.downloadURL = downloadURL;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
