/*
 * Builds a non-cancelable feedback dialog with a message field, a contact field, a close icon and
 * a submit button. The constructor inflates the layout, looks up the views, and wires the icon to
 * dismiss and the button to submitData. submitData checks the message and hands both strings to
 * the callback. The dialog stays open after submitting.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.listener.OnClickFeedbackCallback;

public class FeedbackDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private AppCompatImageView iv_close;

        private AppCompatEditText etContext;

        private AppCompatEditText etContact;

        private AppCompatButton btFeedback;

        private OnClickFeedbackCallback onClickFeedback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_feedback);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            setCancelable(false);


            iv_close = findViewById(R.id.iv_close);
            etContext = findViewById(R.id.et_context);
            etContact = findViewById(R.id.et_contact);
            // These lookups depend on setContentView having run first, because they search the
            // layout it installed.
            btFeedback = findViewById(R.id.bt_feedback);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //提交反馈
            btFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitData();
                }
            });

        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
        /**
         * The callback must be set before the submit button is pressed, because submitData calls
         * it without a null check.
         */
        public Builder setOnClickFeedback(OnClickFeedbackCallback onClickFeedback) {
            this.onClickFeedback = onClickFeedback;
            return this;
        }

        //提交数据
        private void submitData() {
            // Trimming makes whitespace-only input count as empty, so "   " becomes "" and shows
            // the toast. The contact is optional and can reach the callback as "".
            String feedbackContext = etContext.getText().toString().trim();
            String feedbackContact = etContact.getText().toString().trim();
            if (TextUtils.isEmpty(feedbackContext)) {
                ToastHelper.show("请输入需反馈/帮助的内容");
                return;
            }
            onClickFeedback.clickFeedback(feedbackContext, feedbackContact);
        }

    }

}
