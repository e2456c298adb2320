/*
 * Immutable pair of an HTTP status code and message, created by MyStringCallback.onError and
 * exposed only through toString.
 */
package com.lanvalor.ntocc.utils;

public class ErrorBean {

    private final int code;
    private final String msg;

    public ErrorBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorBean{code=" + code + ", msg='" + msg + "'}";
    }
}
