/*
 * Configuration for the provincial-platform reporting SDK, read from the server response. Every
 * DataBean field is a String, including isReport and environment, so callers compare them as text.
 * There are no setters, so the values come from JSON parsing.
 */
package com.lanvalor.ntocc.bean;

/**
 * 省平台上报 SDK 配置
 */
public class ShengSDKBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isReport;
        private String androidAppId;
        private String androidAppSecurity;
        private String enterpriseSenderCode;
        private String environment;

        public String getIsReport() {
            return isReport;
        }

        public String getAndroidAppId() {
            return androidAppId;
        }

        public String getAndroidAppSecurity() {
            return androidAppSecurity;
        }

        public String getEnterpriseSenderCode() {
            return enterpriseSenderCode;
        }

        public String getEnvironment() {
            return environment;
        }
    }
}
