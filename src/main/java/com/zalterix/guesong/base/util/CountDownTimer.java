package com.zalterix.guesong.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds down on the main thread: onStart, then onTick with the full value, one
 * less each interval down to 0, then onFinish right after the tick of 0. After cancel() nothing
 * more is called.
 */
public class CountDownTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTotalSeconds;
    private final long mInterval;
    /** 剩余秒数 */
    private int mLeft;
    /** 回调，为 null 表示已取消或已结束 */
    private OnTimerCallBack mCallBack;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCallBack == null) {
                return;
            }
            mCallBack.onTick(mLeft);
            // The tick may have cancelled the timer.
            if (mCallBack == null) {
                return;
            }
            if (mLeft <= 0) {
                OnTimerCallBack callBack = mCallBack;
                mCallBack = null;
                callBack.onFinish();
                return;
            }
            mLeft--;
            mHandler.postDelayed(this, mInterval);
        }
    };

    public CountDownTimer(int totalSeconds, long intervalMillis) {
        mTotalSeconds = totalSeconds;
        mInterval = intervalMillis;
    }

    public void start(OnTimerCallBack callBack) {
        mCallBack = callBack;
        mLeft = mTotalSeconds;
        mHandler.post(() -> {
            callBack.onStart();
            mTick.run();
        });
    }

    public void cancel() {
        mCallBack = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnTimerCallBack {

        void onStart();

        void onTick(int secondsLeft);

        void onFinish();
    }
}
