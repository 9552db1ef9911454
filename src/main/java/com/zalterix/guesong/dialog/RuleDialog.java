/*
 * Shows a rules dialog that cannot be cancelled, with a title and plain or HTML content. The
 * caller chooses whether it shows a close icon or a feedback button. The feedback button reports
 * to an OnClickFeedback and then dismisses, while the close icon only dismisses.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.listener.OnClickFeedback;

public class RuleDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnClickFeedback onClickFeedback;
        private AppCompatImageView iv_close;
        private AppCompatTextView tv_ruleTitle;
        private AppCompatTextView tv_ruleContent;
        private AppCompatTextView tv_ruleFeedback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_rule);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            setCancelable(false);

            iv_close = findViewById(R.id.iv_close);
            tv_ruleTitle = findViewById(R.id.tv_ruleTitle);
            tv_ruleContent = findViewById(R.id.tv_ruleContent);
            tv_ruleFeedback = findViewById(R.id.tv_ruleFeedback);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog without calling any callback.
                    Builder.this.dismiss();
                }
            });

            tv_ruleFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickFeedback must have been set before this tap, because it is called
                    // without a check.
                    onClickFeedback.clickFeedback();
                    Builder.this.dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        public Builder setOnClickFeedback(OnClickFeedback onClickFeedback) {
            this.onClickFeedback = onClickFeedback;
            return this;
        }

        public Builder setRuleContent(boolean isShowFeedback, boolean isHtml, String title, String content) {
            tv_ruleTitle.setText(title);
            // title must be non-null. For this one title, content must have at least two
            // characters: for example, "[abc]" becomes "abc", while a one-character string makes
            // substring throw.
            if (title.equals("规则说明")) {
                // drop the first and last character of the rule text
                content = content.substring(1, content.length() - 1);
            }
            if (isHtml) {
                tv_ruleContent.setText(Html.fromHtml(content));
            }
            else {
                tv_ruleContent.setText(content);
            }
            // Exactly one of the two exits is visible. When feedback is shown, the dialog cannot
            // be cancelled, so the feedback button is the only way to close it.
            if (isShowFeedback) {
                tv_ruleFeedback.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            } else {
                tv_ruleFeedback.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
            return this;
        }
    }


}
