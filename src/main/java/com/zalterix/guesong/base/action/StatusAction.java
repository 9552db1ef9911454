/*
 * Lets an implementer show loading, content or error states through its one StatusLayout. Each
 * default method forwards to getStatusLayout(), so that layout must exist before any of them is
 * called.
 */
package com.zalterix.guesong.base.action;

import com.zalterix.guesong.widget.StatusLayout;

/**
 *    desc   : 状态布局意图
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        getStatusLayout().showLoading();
    }

    /**
     * 显示加载完成（内容）
     */
    default void showComplete() {
        getStatusLayout().showComplete();
    }

    /**
     * 显示错误提示，点击后回调重试
     */
    default void showError(String message, StatusLayout.OnRetryListener listener) {
        // The listener is handed to the layout, which calls it when the user taps retry.
        getStatusLayout().showError(message, listener);
    }
}
