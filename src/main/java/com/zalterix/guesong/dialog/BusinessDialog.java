/*
 * Builds a general-purpose dialog from optional parts: logo, title, message, value, total,
 * progress bar and two buttons. The constructor inflates the layout and looks up every view once.
 * Each setter fills its view, mostly also making it visible, and returns the builder so calls can
 * be chained. A view no setter touches keeps the visibility the layout gives it. The button
 * setters forward taps to DialogInterface listeners along with the built dialog, and they never
 * dismiss it themselves.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.zalterix.guesong.R;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.GaProgressBar;

public final class BusinessDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final AppCompatImageView ivLogo;
        private final AppCompatTextView tvTitle;
        private final AppCompatTextView tvMessage;
        private final AppCompatTextView tvConfirm;
        private final AppCompatTextView tvCancel;
        private final AppCompatTextView tvValue;
        private final FrameLayout flConfirm;
        private final LinearLayoutCompat llBack;
        private final AppCompatTextView tvYlValueTotal;
        private final GaProgressBar gpb;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_business);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);

            // These lookups depend on setContentView having run just above, since all ids belong
            // to dialog_business.
            ivLogo = findViewById(R.id.iv_logo);
            tvTitle = findViewById(R.id.tv_title);
            tvMessage = findViewById(R.id.tv_message);
            tvConfirm = findViewById(R.id.tv_confirm);
            tvCancel = findViewById(R.id.tv_cancel);
            tvValue = findViewById(R.id.tv_value);
            flConfirm = findViewById(R.id.fl_confirm);
            llBack = findViewById(R.id.ll_back);
            tvYlValueTotal = findViewById(R.id.tv_yl_value_total);
            gpb = findViewById(R.id.gpb);
        }

        public Builder setLogo(int resId) {
            ivLogo.setVisibility(View.VISIBLE);
            ivLogo.setImageResource(resId);
            return this;
        }

        /**
         * Makes the logo visible before the image arrives and hands the URL, a white color
         * resource and the target view to GlideHelper.
         */
        public Builder setLogo(String url) {
            ivLogo.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(getContext(), url, R.color.white, ivLogo);
            return this;
        }

        /**
         * Replaces the background of the outer container, not of any single text view.
         */
        public Builder setBack(int backId) {
            llBack.setBackgroundResource(backId);
            return this;
        }

        public Builder setTitle(CharSequence text) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(text);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(text);
            return this;
        }

        /**
         * Null or empty text hides the value view, so passing "" clears a value that was set
         * earlier.
         */
        public Builder setValue(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                tvValue.setVisibility(View.GONE);
                return this;
            }

            tvValue.setVisibility(View.VISIBLE);
            tvValue.setText(text);
            return this;
        }

        public Builder setValueIcon(int resId) {
            tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
            return this;
        }

        /**
         * Unlike setValue, empty text returns without hiding, so the view keeps whatever
         * visibility it already had.
         */
        public Builder setYlValueTotal(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            tvYlValueTotal.setVisibility(View.VISIBLE);
            tvYlValueTotal.setText(text);
            return this;
        }

        /**
         * A zero total returns early and leaves the bar untouched. For example, (3, 10) shows it
         * with progress 3 and max 10.
         */
        public Builder setGPbProgress(long v, long t) {
            if (t == 0) {
                return this;
            }
            gpb.setVisibility(View.VISIBLE);
            // Progress is set before max, so how an out-of-range v is handled depends on
            // GaProgressBar.
            gpb.setProgress(v);
            gpb.setMax(t);
            return this;
        }

        /**
         * The icon is placed at the start side of the confirm text.
         */
        public Builder setConfirm(int icon, CharSequence text, DialogInterface.OnClickListener listener) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(text);
            tvConfirm.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
            // The listener sits on the surrounding frame, not on the text, so the whole confirm
            // area takes taps.
            flConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes 0 as the button index, not DialogInterface.BUTTON_POSITIVE, and
                        // the dialog stays open unless the listener closes it. A null listener
                        // makes the tap do nothing.
                        listener.onClick(getDialog(), 0);
                    }
                }
            });
            return this;
        }

        public Builder setCancel(CharSequence text, DialogInterface.OnClickListener listener) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(text);
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes 1 as the button index, not DialogInterface.BUTTON_NEGATIVE, so
                        // listeners shared by both buttons must check for 0 or 1.
                        listener.onClick(getDialog(), 1);
                    }
                }
            });
            return this;
        }
    }
}
