/*
 * Push payload: type and params are only read through getters, while content is only written,
 * through setContent.
 */
package com.lanvalor.ntocc.bean;

/**
 * 推送附带的内容，type 区分跳转页面，params 格式为 key=实体Id
 */
public class PushMessageBean {

    private String type;
    private String params;
    private String content;

    public String getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
