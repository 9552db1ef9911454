/*
 * Gives any implementing class a one-call toast that goes through ToastHelper.
 */
package com.zalterix.guesong.base.action;

import com.zalterix.guesong.base.util.ToastHelper;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastHelper.show(text);
    }
}
