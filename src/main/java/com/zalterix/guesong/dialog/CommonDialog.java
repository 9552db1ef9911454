/*
 * Builder for a dialog with a title, a content container, and confirm and cancel buttons. The
 * constructor inflates the shared layout, sets a window animation style and makes the builder the
 * click listener of both buttons, so subclasses handle them in onClick. Callers add their own
 * content with setCustomView. Click handlers call autoDismiss, which closes the dialog unless
 * setAutoDismiss(false) was called.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zalterix.guesong.R;

/**
 * 带标题、内容容器和取消/确定按钮的对话框，子类在 onClick 里处理 tv_ui_confirm 和 tv_ui_cancel
 */
public final class CommonDialog {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView mTitleView;
        private final ViewGroup mContainerLayout;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            // Must come before the findViewById calls below, which search the view inflated here.
            setContentView(R.layout.dialog_common);
            setAnimStyle(R.style.IOSAnimStyle);
            mTitleView = findViewById(R.id.tv_ui_title);
            mContainerLayout = findViewById(R.id.fl_ui_container);
            findViewById(R.id.tv_ui_confirm).setOnClickListener(this);
            findViewById(R.id.tv_ui_cancel).setOnClickListener(this);
        }

        /**
         * 加载到内容容器里，之后 findViewById 能找到其中的控件
         */
        public B setCustomView(@LayoutRes int id) {
            // Attaches to the container; calling it twice adds both layouts to it.
            LayoutInflater.from(getContext()).inflate(id, mContainerLayout, true);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 开启自动关闭时（默认）关闭对话框
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}
