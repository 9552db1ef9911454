/*
 * Puts a single text field inside the shared CommonDialog frame, with confirm and cancel actions.
 * The builder installs the input layout as custom content and registers itself as show listener,
 * so the keyboard is requested 500 ms after the dialog appears. A click on confirm or cancel first
 * calls autoDismiss. If a listener is set, it then reports the typed text or the cancellation to
 * OnListener.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.zalterix.guesong.R;

public final class InputDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder>
            implements BaseDialog.OnShowListener {

        private final AppCompatEditText mInputView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_input);
            mInputView = findViewById(R.id.tv_input_message);
            addOnShowListener(this);
        }

        public Builder setHint(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        /**
         * After the text is set, the field takes focus and the cursor moves to the end, so content
         * "abc" puts the cursor at 3. Null or empty text leaves focus and selection unchanged.
         */
        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            Editable editable = mInputView.getText();
            if (editable == null) {
                return this;
            }
            int length = editable.length();
            if (length <= 0) {
                return this;
            }
            mInputView.requestFocus();
            mInputView.setSelection(length);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            postDelayed(() -> showKeyboard(mInputView), 500);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                Editable editable = mInputView.getText();
                // A null Editable is reported as an empty string, so onConfirm never receives
                // null.
                mListener.onConfirm(getDialog(),editable != null ? editable.toString() : "");
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog, String content);

        /**
         * The empty default lets callers implement only onConfirm.
         */
        default void onCancel(BaseDialog dialog) {

        }
    }
}
