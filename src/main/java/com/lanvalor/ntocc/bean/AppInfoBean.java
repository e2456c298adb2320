/*
 * Latest-version response. data.openUpdate selects the update channel: 0 means Pgyer, and any
 * other value means the server's own version. forceUpdate 1 makes the update mandatory, and
 * version, content and link are plain strings. Unlike the other beans, it has setters for data,
 * openUpdate and forceUpdate, so it can also be built or changed in code.
 */
package com.lanvalor.ntocc.bean;

/**
 * 应用版本信息
 */
public class AppInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 0 蒲公英更新，其他为服务端版本更新
         */
        private int openUpdate;
        /**
         * 1 强制更新，0 非强制更新
         */
        private int forceUpdate;
        private String version;
        private String content;
        private String link;

        public int getOpenUpdate() {
            return openUpdate;
        }

        public void setOpenUpdate(int openUpdate) {
            this.openUpdate = openUpdate;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }
}
