/*
 * Holds one answer option's text and a status the caller can change. Status starts at 0, the int
 * default.
 */
package com.zalterix.guesong.entity;

/**
 * 一个答案选项。status：0 普通，1 正确，2 错误
 */
public class AnswerListEntity {

    private String name;
    private int status;

    public AnswerListEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
