// Stand-in for the mb ad SDK (com.mb.adsdk): the ad backend's envelope; code 200 is success.
package com.mb.adsdk.networks.response;

public class ParentResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
