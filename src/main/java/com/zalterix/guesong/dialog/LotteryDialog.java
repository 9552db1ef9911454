/*
 * Hosts a nine-cell lucky-draw panel in a non-cancelable dialog with a close icon and a
 * remaining-count label. After layout, the panel is resized to fit the background image. Callers
 * supply prize names through setData and images through setBmp. setLuckPos then sets the winning
 * cell and restarts the panel animation. The panel's start and end events are forwarded to the
 * OnPanListener when one is set.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalterix.guesong.R;
import com.zalterix.guesong.entity.LotteryEntity;
import com.zalterix.guesong.widget.NineLuckPanView;

import java.util.ArrayList;
import java.util.List;

public final class LotteryDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final NineLuckPanView nineLuckPan;
        private final AppCompatImageView ivClose;
        private final AppCompatImageView ivBack;
        private final AppCompatTextView tvRemainCount;

        private boolean mIsDouble;
        /**
         * This field is package-private and may be null, so both forwarding callbacks check it
         * before calling.
         */
        OnPanListener onPanListener;
        private List<String> mListName=new ArrayList<>();
        private String mTaskId;
        private String mTaskIds;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_lottery);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            ivBack = findViewById(R.id.iv_back);
            nineLuckPan = findViewById(R.id.nine_luck_pan);
            ivClose = findViewById(R.id.iv_close);
            tvRemainCount = findViewById(R.id.tv_remain_count);

            // 按背景尺寸调整转盘大小和位置
            ivBack.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nineLuckPan.getLayoutParams();
                    // The panel is 44 dp narrower and 24 dp shorter than the background and sits
                    // 135 dp from the top. A 300 dp wide background gives a 256 dp wide panel.
                    layoutParams.width=ivBack.getWidth()-ConvertUtils.dp2px(44);
                    layoutParams.height=ivBack.getHeight()-ConvertUtils.dp2px(24);
                    layoutParams.topMargin=ConvertUtils.dp2px(135);
                    nineLuckPan.setLayoutParams(layoutParams);
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            nineLuckPan.setOnLuckPanAnimEndListener(new NineLuckPanView.OnLuckPanAnimEndListener() {
                @Override
                public void onAnimStart() {
                    if (onPanListener!=null)
                        onPanListener.onStart();
                }

                @Override
                public void onAnimEnd(int pos,String msg) {
                    if (onPanListener!=null)
                        onPanListener.onEnd();
                }
            });

        }
        public interface OnPanListener{
            void onEnd();
            void onStart();
        }
        public Builder setOnPanListener(OnPanListener onPanListener) {
            this.onPanListener = onPanListener;
            return this;
        }

        //设置转盘的图片
        public Builder setBmp(List<Bitmap> data) {
            nineLuckPan.setImgs(data);
            return this;
        }

        public Builder setLuckPos(int luck) {
            nineLuckPan.setLuckNum(luck);
            nineLuckPan.reStartAnim();
            return this;
        }

        public Builder setRemainCount(int count) {
            // The count is formatted through %s, so 3 shows as "(剩3次)".
            tvRemainCount.setText(String.format("(剩%s次)", count));

            return this;
        }

        /**
         * The name list is rebuilt on each call, so repeated calls replace the names instead of
         * appending. The names keep the order of data, and the same list object goes to the panel
         * each time.
         */
        public Builder setData(List<LotteryEntity> data) {
            mListName.clear();
            for (int i = 0; i < data.size(); i++) {
                LotteryEntity entity = data.get(i);
                mListName.add(entity.getDataName());
            }
            nineLuckPan.setNames(mListName);
            return this;
        }

        public Builder setParams(String taskId) {
            mTaskId = taskId;
            return this;
        }
    }
}
