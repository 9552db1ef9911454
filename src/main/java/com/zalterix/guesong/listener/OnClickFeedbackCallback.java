/*
 * Defines a click callback that passes a feedback string and a description string.
 */
package com.zalterix.guesong.listener;

/**
 * 功能：点击反馈
 */
public interface OnClickFeedbackCallback {
    void clickFeedback(String feedback, String desc);
}
