/*
 * Shows a red-packet dialog that cannot be cancelled, displays an amount and reports a close or
 * claim tap to an OnGetRedPacketCallback. It dismisses itself after either tap. The callback must
 * be set before any tap, because both listeners call it without a check.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;
import com.zalterix.guesong.listener.OnGetRedPacketCallback;

public class RedPacketDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnGetRedPacketCallback onGetRedPacketCallback;
        private AppCompatImageView iv_close;
        private AppCompatTextView tv_price;
        private AppCompatImageView iv_getRedPacket;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_red_packet);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            setCancelable(false);

            iv_close = findViewById(R.id.iv_close);
            tv_price = findViewById(R.id.tv_price);
            iv_getRedPacket = findViewById(R.id.iv_getRedPacket);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGetRedPacketCallback.clickClose();
                    Builder.this.dismiss();
                }
            });

            iv_getRedPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGetRedPacketCallback.clickGetRedPacket();
                    Builder.this.dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        public Builder setOnGetRedPacketCallback(OnGetRedPacketCallback onGetRedPacketCallback) {
            this.onGetRedPacketCallback = onGetRedPacketCallback;
            return this;
        }

        public Builder setRedPacketData(String amount) {
            // A null or empty amount shows "0.00" and is not parsed.
            if (TextUtils.isEmpty(amount)) {
                tv_price.setText("0.00");
            }
            else {
                // Parses the amount and rounds it to two decimals: for example, "1.5" gives "1.50"
                // and "3.456" gives "3.46". A non-numeric string makes parseDouble throw
                // NumberFormatException.
                tv_price.setText(String.format("%.2f", Double.parseDouble(amount)));
            }
            return this;
        }

    }


}
