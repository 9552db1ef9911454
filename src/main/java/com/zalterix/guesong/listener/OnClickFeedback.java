/*
 * Defines a single no-argument callback for reporting a click.
 */
package com.zalterix.guesong.listener;

/**
 * 功能：点击反馈
 */
public interface OnClickFeedback {
    void clickFeedback();
}
