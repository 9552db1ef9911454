/*
 * Wraps a response in a status code, message and typed payload. isSuccess tests only the code.
 */
package com.zalterix.guesong.entity;

/**
 * 接口返回的外层数据，code 为 200 表示成功
 */
public class BaseEntity<T> {

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
