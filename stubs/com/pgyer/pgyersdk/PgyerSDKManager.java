/*
 * Stand-in for Pgyer's SDK (an app-distribution service): no newer build exists unless a test or a
 * try sets one with setNewerBuild; then the check answers with that build.
 */
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

public class PgyerSDKManager {

    private static CheckSoftModel newerBuild;

    public static void setNewerBuild(CheckSoftModel build) {
        newerBuild = build;
    }

    /**
     * Answers at once; Pgyer's check waits on its server.
     */
    public static void checkVersionUpdate(Activity activity, CheckoutCallBack callBack) {
        if (newerBuild != null) {
            callBack.onNewVersionExist(newerBuild);
        } else {
            callBack.onNonentityVersionExist("no newer build");
        }
    }

    public static class Init {

        public Init setContext(Context context) {
            return this;
        }

        public void start() {
        }
    }
}
