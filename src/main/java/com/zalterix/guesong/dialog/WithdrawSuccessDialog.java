/*
 * Shows a non-cancelable dialog that reports a withdrawn amount, with a close icon and a button
 * that sends the user to rate the app in a market. Callers set the amount with setMoney and may
 * register an OnClickFeedback that runs when the close icon is tapped.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.app.AppApplication;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.listener.OnClickFeedback;

public class WithdrawSuccessDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        //关闭
        private AppCompatImageView iv_close;
        //金额
        private AppCompatTextView tvMoney;
        //去应用市场好评
        private AppCompatButton btStar;
        private OnClickFeedback onClickFeedback;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_withdraw_success);
            // 动画样式
            setAnimStyle(R.style.IOSAnimStyle);
            // 背景遮暗样式
            setBackgroundDimEnabled(true);
            // 点击外部是否可以取消
            setCancelable(false);
            iv_close = findViewById(R.id.iv_close);
            tvMoney = findViewById(R.id.tv_money);
            btStar = findViewById(R.id.bt_star);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The feedback callback is optional and runs only on the close icon, before
                    // dismissing; the rating button does not invoke it.
                    if (onClickFeedback != null) {
                        onClickFeedback.clickFeedback();
                    }
                    dismiss();
                }
            });
            btStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the star flag first makes later setMoney calls hide this button.
                    UserCache.setStar(true);
                    ToolUtils.toMarketStar(AppApplication.getApplication().getPackageName());
                    dismiss();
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

        public Builder setMoney(double money){
            // The amount is appended as Java prints a double, so 0.3 gives "0.3元" and 5 gives
            // "5.0元"; the button's visibility is only refreshed here, so it follows the layout
            // until setMoney is called.
            tvMoney.setText(money+"元");
            btStar.setVisibility(UserCache.getStar()?View.GONE:View.VISIBLE);
            return this;
        }
    }
}
