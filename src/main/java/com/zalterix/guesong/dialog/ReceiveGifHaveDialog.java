/*
 * Shows a reward-received dialog that converts an ingot reward into a price, animates a running
 * total, and then shows either a timed continue option or a plain summary, depending on the
 * reward's ad flag. setGetRewardData drives the display, the countdown and a one-time feed-ad
 * load. The three click listeners report to the OnGetRewardCallback and stop any countdown. State
 * kept across calls is the animated total in totalPrice, the single live timer in countDownTimer
 * and the isLoadFlow flag, so one Builder can be fed several rewards in a row.
 * setOnGetRewardCallback must be called before any button is tapped, because every listener calls
 * the callback without a check.
 */
package com.zalterix.guesong.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.tools.MbFlow;
import com.zalterix.guesong.R;
import com.zalterix.guesong.bean.TaskReceiveGifBean;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.listener.OnGetRewardCallback;

public class ReceiveGifHaveDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnGetRewardCallback onGetRewardCallback;
        private AppCompatImageView iv_close;
        private AppCompatTextView tv_currentPrice;
        private FrameLayout flAd;
        private ConstraintLayout clAd;
        private LinearLayoutCompat llAd;
        private AppCompatTextView tv_amount;
        private AppCompatTextView tvMoney2;
        private AppCompatTextView tv_goTiXian;
        private AppCompatTextView tv_continue;
        private LinearLayoutCompat ll_continue;

        /**
         * Holds the only running countdown, or null once it has finished or been cancelled.
         */
        private CountDownTimer countDownTimer;
        /**
         * Running total shown in tv_amount. It is rewritten on each animation frame, so it equals
         * the last value drawn rather than the target.
         */
        private double totalPrice = 0;
        /**
         * Set once the feed ad is requested, so repeated setGetRewardData calls on this Builder
         * request it at most once.
         */
        private boolean isLoadFlow = false;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_receive_have_ad_gif);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            // Back presses and outside taps do not close the dialog, so it can only be left
            // through the listeners below.
            setCancelable(false);

            iv_close = findViewById(R.id.iv_close);
            tv_currentPrice = findViewById(R.id.tv_currentPrice);
            flAd = findViewById(R.id.fl_ad);
            clAd = findViewById(R.id.cl_ad);
            llAd = findViewById(R.id.ll_ad);
            tv_amount = findViewById(R.id.tv_amount);
            tvMoney2 = findViewById(R.id.tv_money2);
            tv_goTiXian = findViewById(R.id.tv_goTiXian);
            tv_continue = findViewById(R.id.tv_continue);
            ll_continue = findViewById(R.id.ll_continue);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGetRewardCallback.clickClose();
                    cancelCountDown();
                    Builder.this.dismiss();
                }
            });

            ll_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike close and withdraw, this row keeps the dialog open and only stops the
                    // countdown.
                    onGetRewardCallback.clickContinueDouble();
                    cancelCountDown();
                }
            });

            tv_goTiXian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGetRewardCallback.clickTiXian();
                    cancelCountDown();
                    Builder.this.dismiss();
                }
            });


        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        public Builder setOnGetRewardCallback(OnGetRewardCallback onGetRewardCallback) {
            this.onGetRewardCallback = onGetRewardCallback;
            return this;
        }

        public Builder setGetRewardData(TaskReceiveGifBean bean, boolean isShowFlow) {

            // Converts ingots to money by dividing by the cached rate: for example, 500 ingots at
            // a rate of 10000 gives 0.05, shown as "¥0.0500".
            double ingotRate = UserCache.getIngotRate();

            double currentPrice = bean.getIngot() / ingotRate;

            String currentPriceStr = String.format("¥%.4f", currentPrice);

            // Adds onto totalPrice, which holds the last animated value, so a call made while an
            // earlier animation is still running starts from that partial value.
            double newPrice = totalPrice + currentPrice;

            tv_currentPrice.setText(currentPriceStr);

            setTextDoubleValueAnimator(totalPrice, newPrice);

            // A reward with an ad shows the ad panel and the continue row. Any existing timer is
            // cancelled first, so two timers never write the label at once.
            if (bean.getIsAd() == 1) {
                clAd.setVisibility(View.VISIBLE);
                llAd.setVisibility(View.GONE);
                ll_continue.setVisibility(View.VISIBLE);
                cancelCountDown();
                startCountDown(5000);
            } else {
                // A reward without an ad shows the new total directly in tvMoney2 and hides the
                // continue row.
                tvMoney2.setText(String.format("¥%.4f", newPrice));
                clAd.setVisibility(View.GONE);
                llAd.setVisibility(View.VISIBLE);
                ll_continue.setVisibility(View.GONE);
            }

            // The feed ad needs the app-level ad switch, the caller's isShowFlow and no earlier
            // load from this Builder.
            if (UserCache.getApkDetail().getIsAd() == 1) {
                if (isShowFlow) {
                    if (!isLoadFlow) {
                        isLoadFlow = true;
                        loadFlowAd();
                    }
                }
            }

            return this;
        }


        private void startCountDown(int millis) {
            // The continue row stays disabled until the timer's onFinish enables it again.
            ll_continue.setEnabled(false);
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time: for example, 4990 ms gives 4, so
                    // the label reads 4s. At 0 the label has no seconds suffix.
                    long sec = Math.round(millisUntilFinished / 1000);
                    if (sec == 0) {
                        tv_continue.setText(String.format("继续翻倍"));
                    } else {
                        tv_continue.setText(String.format("继续翻倍(%ss)", sec));
                    }
                }

                @Override
                public void onFinish() {
                    ll_continue.setEnabled(true);
                    // Clears the finished timer so countDownTimer is null again.
                    cancelCountDown();
                }
            }.start();
        }

        private void setTextDoubleValueAnimator(double srcValue, double dstValue) {
            // Animates from the old total to the new one over 1500 ms, speeding up as it goes. The
            // values are floats, so tv_amount shows float precision at four decimals.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat((float) srcValue, (float) dstValue);
            valueAnimator.setDuration(1500);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    @SuppressLint("DefaultLocale") String valueTextView = String.format("+%.4f", value);
                    tv_amount.setText(valueTextView);
                    totalPrice = value;
                }
            });
            valueAnimator.start();
        }

        private void cancelCountDown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        private void loadFlowAd() {
            UserInfoBean userInfo = UserCache.getUserInfo();
            // The ad width is the screen width converted from pixels to dp, minus 40 dp.
            new MbFlow(getActivity(), "YOUR_FLOW_AD_ID", userInfo.getId(), ConvertUtils.px2dp(ScreenUtils.getScreenWidth()) - 40, new MbFlowListener() {
                @Override
                public void onAdDismiss(View view) {
                    // When the ad is dismissed, its container is cleared and hidden.
                    flAd.removeAllViews();
                    flAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoad(View view) {
                    // Clears earlier content so only the newly loaded ad view is shown.
                    flAd.removeAllViews();
                    flAd.addView(view);
                }

                @Override
                public void onAdError(int i, String s) {

                }

                @Override
                public void onAdShow(View view, float v) {

                }
            });
        }

    }
}
