/*
 * Wraps the ToastUtils library so toasts use the app's layout_toast view. The text variants set
 * that view and centre gravity again before each show. The logo variant instead installs a style
 * that inflates the same layout and makes its logo image visible with the given drawable.
 */
package com.zalterix.guesong.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastStyle;
import com.zalterix.guesong.R;

public class ToastHelper {

    private static void initView() {
        ToastUtils.setView(R.layout.layout_toast);
        ToastUtils.setGravity(Gravity.CENTER);
    }

    public static void show(CharSequence text) {
        initView();
        ToastUtils.show(text);
    }

    public static void show(@StringRes int stringId) {
        initView();
        ToastUtils.show(stringId);
    }

    public static void show(Object object) {
        initView();
        ToastUtils.show(object);
    }


    /**
     * setStyle changes the library's global style, so the logo style stays in place for later
     * toasts until something else replaces it. This method does not set gravity itself.
     */
    public static void show(@DrawableRes int logo,CharSequence text) {
        ToastUtils.setStyle(new IToastStyle<View>() {
            @Override
            public View createView(Context context) {
                // Inflates a new view for each toast so that the logo resource captured here is
                // applied to it.
                View view = View.inflate(context, R.layout.layout_toast, null);
                ImageView ivLogo = view.findViewById(R.id.iv_logo);
                ivLogo.setVisibility(View.VISIBLE);
                ivLogo.setImageResource(logo);
                return view;
            }
        });
        ToastUtils.show(text);
    }

    public static void showAddYlToast(int ylNum){
        // Pairs a fixed reward icon with the HTML tip built by TipUtil for the given amount.
        show(R.mipmap.ic_yl_tip_value5,TipUtil.getTipValueHtml(ylNum));
    }
}
