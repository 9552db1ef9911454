/*
 * Builds the reward dialog shown after a box is opened. The constructor inflates the layout, turns
 * off cancelling and wires the close and double-reward buttons to a shared callback. Callers then
 * use setGetBoxData to fill the bean count, pick the artwork by type and show or hide the ad
 * buttons. They also use setOnGetBoxDoubleRewardCallback, which must be set before either button
 * is tapped.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.listener.OnGetBoxDoubleRewardCallback;

public class BoxDialog {


    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final AppCompatImageView iv_close;
        private final AppCompatImageView iv_boxTopLogo;
        private final AppCompatTextView tv_boxContent;
        private final AppCompatTextView tv_boxHint;
        private final LinearLayout ll_reward;
        private final AppCompatTextView tv_rewardBean;
        private final AppCompatImageView iv_getDoubleReward;
        private final AppCompatImageView iv_getDoubleRewardHint;
        /**
         * Also read later, inside the double-reward click handler, so the callback receives the
         * type from the most recent setGetBoxData call.
         */
        private int type;//开宝箱的类型 1每日免费   2常规点击  3未胜利点击
        private int bean;//宝箱所获得的豆豆
        private int isAd;//是否有视频广告"1:有视频广告按钮   2：无视频广告按钮
        private OnGetBoxDoubleRewardCallback onGetBoxDoubleRewardCallback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_box);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            // Cancelling is turned off, so the two buttons wired below are the intended ways to
            // close this dialog.
            setCancelable(false);
            // The views are looked up only after setContentView, because they come from that
            // layout.
            iv_close = findViewById(R.id.iv_close);
            iv_boxTopLogo = findViewById(R.id.iv_boxTopLogo);
            tv_boxContent = findViewById(R.id.tv_boxContent);
            tv_boxHint = findViewById(R.id.tv_boxHint);
            ll_reward = findViewById(R.id.ll_reward);
            tv_rewardBean = findViewById(R.id.tv_rewardBean);
            iv_getDoubleReward = findViewById(R.id.iv_getDoubleReward);
            iv_getDoubleRewardHint = findViewById(R.id.iv_getDoubleRewardHint);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is called without a null check, so
                    // setOnGetBoxDoubleRewardCallback must have run before the user can tap. The
                    // callback runs before dismiss.
                    onGetBoxDoubleRewardCallback.clickClose();
                    dismiss();
                }
            });

            iv_getDoubleReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the stored type rather than the bean count, so the receiver can tell
                    // a daily free box from a regular or non-win one.
                    onGetBoxDoubleRewardCallback.clickDoubleReward(type);
                    dismiss();
                }
            });

        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        public Builder setOnGetBoxDoubleRewardCallback(OnGetBoxDoubleRewardCallback callback) {
            onGetBoxDoubleRewardCallback = callback;
            return this;
        }

        /**
         * Stores all three values and updates the views at once, so a second call overwrites the
         * first. Example: (2, 30, 1) shows "+30", the reward logo and texts, and both ad images.
         */
        public Builder setGetBoxData(int _type, int _bean, int _isAd){
            type = _type;
            bean = _bean;
            isAd = _isAd;
            // Any value other than 1, not just 2, hides both ad images.
            if(_isAd == 1){//Ad："1:有视频广告按钮   2：无视频广告按钮
                iv_getDoubleReward.setVisibility(View.VISIBLE);
                iv_getDoubleRewardHint.setVisibility(View.VISIBLE);
            }else{
                iv_getDoubleReward.setVisibility(View.GONE);
                iv_getDoubleRewardHint.setVisibility(View.GONE);
            }
            // String concatenation gives a plus sign before the number, e.g. 30 becomes "+30".
            tv_rewardBean.setText("+"+_bean);
            // Type 1 and any unlisted value fall through both branches and keep the logo and texts
            // that the layout defines.
            if(_type == 2){//type：开宝箱的类型 1每日免费   2常规点击  3未胜利点击
                iv_boxTopLogo.setBackgroundResource(R.mipmap.box_reward);
                tv_boxContent.setText("获得宝箱奖励");
                tv_boxHint.setText("恭喜获得丰厚的音浪奖励");
            }else if(_type == 3){//只获取音浪的图片
                iv_boxTopLogo.setBackgroundResource(R.mipmap.guesssong_success_no_reward);
                tv_boxContent.setText("猜对啦");
                tv_boxHint.setText("恭喜获得音浪奖励");
            }

            return this;
        }

    }

}
