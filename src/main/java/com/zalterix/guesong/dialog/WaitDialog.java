/*
 * Shows a non-cancelable, dimmed loading dialog whose icon spins while it is visible. The show
 * listener starts a rotation on ivLoading and the dismiss listener clears it, so each show begins
 * a fresh animation.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalterix.guesong.R;

public final class WaitDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final AppCompatImageView ivLoading;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_wait);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            ivLoading = findViewById(R.id.iv_loading);

            addOnShowListener(new BaseDialog.OnShowListener() {
                @Override
                public void onShow(BaseDialog dialog) {
                    loadImage();
                }
            });

            addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    ivLoading.clearAnimation();
                }
            });
        }

        /**
         * 开始加载动画
         */
        private void loadImage() {
            // Passing true makes the set share its linear interpolator with the rotation, giving
            // constant speed: one turn from 0 to 359 degrees about the view's center every 1000
            // ms, repeated until clearAnimation.
            AnimationSet as = new AnimationSet(true);
            // 以自身中心为轴，从0度旋转到359度
            RotateAnimation ra = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // -1表示无限循环，不能于AnimationSet中设置无限，只能在动画对象中设置
            ra.setRepeatCount(Animation.INFINITE);
            //设置开始动画的延迟时间
            ra.setStartOffset(0);
            //动画的执行时间
            ra.setDuration(1000);
            as.setInterpolator(new LinearInterpolator());
            as.addAnimation(ra);

            ivLoading.startAnimation(as);
        }



    }

}
