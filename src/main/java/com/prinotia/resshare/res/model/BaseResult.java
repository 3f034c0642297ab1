package com.prinotia.resshare.res.model;

/**
 * The server's answer: code 0 is success, the payload is in res.
 */
public class BaseResult<T> {

    private int code;
    private String msg;
    /**
     * The payload's type is chosen for each request through T.
     */
    private T res;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getRes() {
        return res;
    }
}
