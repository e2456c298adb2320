/*
 * One EventBus message type carries several signals. Each boolean flag marks what happened (order,
 * login, push, leaving or returning to the app), and pushMessageBean holds a push's payload.
 * BaseApp sets only inapp or outapp on a fresh instance, so every flag it does not set stays
 * false. Receivers therefore test the flag they care about rather than the message type.
 */
package com.lanvalor.ntocc.bean;

/**
 * EventBus 事件
 */
public class EventBean {

    private boolean order;
    private boolean login;
    private boolean push;
    private PushMessageBean pushMessageBean;
    private boolean outapp;
    private boolean inapp;

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public PushMessageBean getPushMessageBean() {
        return pushMessageBean;
    }

    public void setPushMessageBean(PushMessageBean pushMessageBean) {
        this.pushMessageBean = pushMessageBean;
    }

    public boolean isOutapp() {
        return outapp;
    }

    public void setOutapp(boolean outapp) {
        this.outapp = outapp;
    }

    public boolean isInapp() {
        return inapp;
    }

    public void setInapp(boolean inapp) {
        this.inapp = inapp;
    }
}
