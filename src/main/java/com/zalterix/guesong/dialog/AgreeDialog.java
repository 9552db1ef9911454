/*
 * Shows a consent dialog that the user cannot cancel, whose message links to the service agreement
 * and privacy policy pages and offers agree and exit actions. The builder assembles the message
 * from coloured spans and opens WebActivity with a page key when a link span is tapped. It
 * forwards agree taps to OnAgreeListener, and on exit it sends the task to the background and then
 * finishes every activity.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.WebActivity;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.base.util.HtmlUtil;

public final class AgreeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>{

        private final AppCompatTextView tvBottomMsg;
        private final AppCompatTextView tvAgree;
        private final AppCompatTextView tvExit;

        public Builder setOnAgreeListener(OnAgreeListener onAgreeListener) {
            this.onAgreeListener = onAgreeListener;
            return this;
        }

        public interface OnAgreeListener
        {
            void onAgree(DialogInterface dialog);
        }

        OnAgreeListener onAgreeListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_agree);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            // Back press and outside taps cannot close it, so the user has to choose agree or
            // exit.
            setCancelable(false);
            tvBottomMsg = findViewById(R.id.tv_bottom_msg);
            tvAgree = findViewById(R.id.tv_agree);
            tvExit = findViewById(R.id.tv_exit);

            // The message is four segments in order: black lead text, linked agreement title,
            // black joiner, linked privacy title; a null listener marks the plain-text segments.
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
            spannableStringBuilder.append(HtmlUtil.setTextColor(context,R.color.black,"您点击“同意”，即表示您已阅读并同意更新后的",null));
            spannableStringBuilder.append(HtmlUtil.setTextColor(context,R.color.color_F4794B,"《服务协议》",new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The string key selects which page WebActivity loads.
                    WebActivity.start(getContext(),"user_greement");
                }
            }));
            spannableStringBuilder.append(HtmlUtil.setTextColor(context,R.color.black,"及",null));
            spannableStringBuilder.append(HtmlUtil.setTextColor(context,R.color.color_F4794B,"《隐私政策》",new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    WebActivity.start(getContext(),"privacy_greement");
                }
            }));
        // LinkMovementMethod is what lets the clickable spans in the TextView react to taps.
        tvBottomMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvBottomMsg.setText(spannableStringBuilder);
        // Agree only forwards the dialog to the listener, and does so only when one was set
        // through setOnAgreeListener.
        tvAgree.setOnClickListener((v)->{
                    if(onAgreeListener!=null)
                        onAgreeListener.onAgree(getDialog());
        });
        tvExit.setOnClickListener(v->{
            // The task is moved to the back first, and 300 ms later every activity tracked by
            // ActivityManager is finished, so the screen leaves before the app closes.
            getActivity().moveTaskToBack(false);
            postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
        });
    }

}
}
