/*
 * Carries one reward box's state through getters only: two int flags, a wait in seconds, a reward
 * amount and a task id. There are no setters.
 */
package com.zalterix.guesong.entity;

/**
 * 游戏宝箱信息
 */
public class RewardBoxEntity {

    private int taskAdvStatus;// 1：需要看广告
    private int isHideCheckin;// 1：隐藏
    private int witeTime;// 剩余等待秒数
    private int value;// 可获得音浪
    private String taskId;

    public int getTaskAdvStatus() {
        return taskAdvStatus;
    }

    public int getIsHideCheckin() {
        return isHideCheckin;
    }

    public int getWiteTime() {
        return witeTime;
    }

    public int getValue() {
        return value;
    }

    public String getTaskId() {
        return taskId;
    }
}
