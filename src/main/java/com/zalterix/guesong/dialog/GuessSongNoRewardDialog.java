/*
 * Shows a non-cancelable result dialog for a song-guess round that ended without a reward, and
 * only the close icon dismisses it. The caller fills it through setGetGuessSongNoRewardData, which
 * picks the state image from the type and the correctness flag and sets the two text lines.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;

public class GuessSongNoRewardDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private AppCompatImageView iv_close;

        private AppCompatImageView iv_guessStateLogo;

        private AppCompatTextView tv_content;

        private AppCompatTextView tv_hint;

        private int type;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_guesssong_no_reward);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            setCancelable(false);

            iv_close = findViewById(R.id.iv_close);
            iv_guessStateLogo = findViewById(R.id.iv_guessStateLogo);
            tv_content = findViewById(R.id.tv_content);
            tv_hint = findViewById(R.id.tv_hint);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        // type 为 100 时表示时间结束
        public Builder setGetGuessSongNoRewardData(int type, String content, String hint, boolean isRight) {
            this.type = type;
            if (type == 100) {
                //时间结束
                iv_guessStateLogo.setBackgroundResource(R.mipmap.speed_end_time);
            } else {
                if (isRight) {
                    //猜对  没有领取
                    iv_guessStateLogo.setBackgroundResource(R.mipmap.guesssong_success_no_reward);
                } else {
                    //猜错  没有领取
                    iv_guessStateLogo.setBackgroundResource(R.mipmap.guesssong_error_no_reward);
                }
            }

            this.tv_content.setText(content);
            this.tv_hint.setText(hint);
            return this;
        }


    }


}
