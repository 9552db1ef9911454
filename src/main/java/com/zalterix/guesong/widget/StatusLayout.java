package com.zalterix.guesong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the page content. A loading or error state covers the content with a panel built in code:
 * a spinner while loading, the message while in error, where a tap on the panel asks for a retry.
 */
public final class StatusLayout extends FrameLayout {

    /** 状态面板，第一次使用时创建 */
    private LinearLayout mStatusView;
    private ProgressBar mProgressView;
    private TextView mMessageView;
    /** 重试监听，仅错误状态下有值 */
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        show(true, null, null);
    }

    /**
     * 显示内容
     */
    public void showComplete() {
        if (mStatusView != null) {
            mStatusView.setVisibility(GONE);
        }
    }

    /**
     * 显示错误
     */
    public void showError(CharSequence message, OnRetryListener listener) {
        show(false, message, listener);
    }

    private void show(boolean loading, CharSequence message, OnRetryListener listener) {
        if (mStatusView == null) {
            mStatusView = new LinearLayout(getContext());
            mStatusView.setOrientation(LinearLayout.VERTICAL);
            mStatusView.setGravity(Gravity.CENTER);
            // The panel hides the content with the theme's background and takes every tap.
            TypedValue background = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            mStatusView.setBackgroundColor(background.data);
            mStatusView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRetry(this);
                }
            });
            mProgressView = new ProgressBar(getContext());
            mMessageView = new TextView(getContext());
            mMessageView.setGravity(Gravity.CENTER);
            mStatusView.addView(mProgressView);
            mStatusView.addView(mMessageView);
            addView(mStatusView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        mListener = listener;
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        mMessageView.setVisibility(loading ? GONE : VISIBLE);
        mMessageView.setText(message);
        mStatusView.setVisibility(VISIBLE);
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        void onRetry(StatusLayout layout);
    }
}
