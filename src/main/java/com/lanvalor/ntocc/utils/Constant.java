/*
 * Global settings. Most getters and setters read or write MyPreferenceManager keys directly, so
 * those values survive a restart. defaultBranchCode and isLocationSdkToast are plain static
 * fields, so they return to their initial values when the process starts again.
 */
package com.lanvalor.ntocc.utils;

/**
 * 全局常量和服务端取到的公共数据，设置的值保存在 MyPreferenceManager 中，重启后仍有效
 */
public class Constant {

    public static final String appPackageName = "com.lanvalor.ntocc";
    /**
     * 服务端地址未设置时使用
     */
    private static final String defaultHttpUrl = "http://localhost:8080";
    /**
     * 取默认分公司失败时使用的分公司编码
     */
    public static String defaultBranchCode = "0001";
    /**
     * 省平台上报初始化结果是否提示
     */
    public static boolean isLocationSdkToast = false;

    public static String getBranchCode() {
        return MyPreferenceManager.getString("branchCode", "");
    }

    public static void setBranchCode(String branchCode) {
        // commit writes synchronously, so getBranchCode sees the new value as soon as this
        // returns.
        MyPreferenceManager.commitString("branchCode", branchCode);
    }

    public static void setDefaultBranchCode(String branchCode) {
        defaultBranchCode = branchCode;
    }

    public static void setMobilePhone(String mobilePhone) {
        MyPreferenceManager.commitString("mobilePhone", mobilePhone);
    }

    public static void setIsLoginNeedSMS(String isLoginNeedSMS) {
        MyPreferenceManager.commitString("isLoginNeedSMS", isLoginNeedSMS);
    }

    public static void setAllAddressBean(String allAddress) {
        MyPreferenceManager.commitString("allAddressBean", allAddress);
    }

    /**
     * defaultHttpUrl is used only when the key is absent; a stored empty string is returned as it
     * is.
     */
    public static String getHttpUrl() {
        return MyPreferenceManager.getString("httpUrl", defaultHttpUrl);
    }

    public static void setHttpUrl(String httpUrl) {
        MyPreferenceManager.commitString("httpUrl", httpUrl);
    }
}
