package com.lanvalor.ntocc.bean;

/**
 * 关于我们
 */
public class AboutBean {

    /**
     * With no "data" key in the response this stays null, so callers must check before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Field names must match the JSON keys exactly, since Gson maps them by name with no
     * annotations here.
     */
    public static class DataBean {
        private String driverAppName;
        private String mobilePhone;
        private String wwwUrl;
        private String ownerName;
        private String copyrightName;
        private String driverLogoPath;

        public String getDriverAppName() {
            return driverAppName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getWwwUrl() {
            return wwwUrl;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getCopyrightName() {
            return copyrightName;
        }

        public String getDriverLogoPath() {
            return driverLogoPath;
        }
    }
}
