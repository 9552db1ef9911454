/*
 * Builds a dialog that shows one message with confirm and cancel buttons. Confirm dismisses the
 * dialog and then notifies the listener if one is set; cancel only dismisses.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalterix.guesong.R;

/**
 * 消息对话框
 */
public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            // The message view exists only after setCustomView inflates the layout, so this lookup
            // must follow it.
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // Dismissal happens whether or not a listener is set; a null listener only skips
                // the callback.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
            }
        }
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);
    }
}
