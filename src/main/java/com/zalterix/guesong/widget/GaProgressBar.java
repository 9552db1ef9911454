/*
 * Draws a rounded progress bar, vertical or horizontal, from a max and a current value. Colours,
 * border width, orientation and inner padding come from XML attributes in init, and the padding
 * and border are converted from dp to pixels. Callers set the max with setMax, then move the bar
 * with setProgress or addProgress, each of which triggers a redraw. onDraw recomputes every size
 * from the current view size on each pass. addProgress also reports the new values to an optional
 * listener.
 */
package com.zalterix.guesong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalterix.guesong.R;

/**
 * Orientation 0 fills bottom-up inside the padding; any other value fills left-to-right and can
 * add a border.
 */
public class GaProgressBar extends View {
    //圆角的半径
    private int mRadius = 0;
    //宽度
    private float mProgressMaxWidth;
    //高度
    private float mProgressMaxHeight;
    private float mTotalWidth, mTotalHeight;//总高,总宽
    private Paint mTotalPaint, mProgressPaint;//总的画笔;当前进度画笔
    private Paint mBorderPaint;              //边框画笔
    //当前进度的长度
    private float mYValue;

    /**
     * The max must be set to a positive value before the first draw, because onDraw divides by it.
     */
    private long mMax, mProgress;

    //进度条方向:纵向,横向
    private int mProgressOrientation;

    //进度条内边距
    private int mProgressPadding = 0;

    //边框宽度
    private int mBorderWidth;

    OnProgressListener onProgressListener;

    public GaProgressBar(Context context) {
        this(context, null);
    }

    public GaProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(attrs);
    }

    public GaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attribute defaults are black for all three colours, no border, vertical orientation and 2 dp
     * of padding.
     */
    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GaProgressBar);
        int progressColor = array.getColor(R.styleable.GaProgressBar_gpbProgressColor, Color.BLACK);
        int totalColor = array.getColor(R.styleable.GaProgressBar_gpbProgressBackColor, Color.BLACK);
        int borderColor = array.getColor(R.styleable.GaProgressBar_gpbBorderColor, Color.BLACK);
        mBorderWidth = array.getColor(R.styleable.GaProgressBar_gpbBorderWidth, 0);
        mProgressOrientation = array.getInteger(R.styleable.GaProgressBar_gpbOrientation, 0);
        mProgressPadding = array.getInteger(R.styleable.GaProgressBar_gpbProgressPadding, 2);

        array.recycle();

        // The corner radius is fixed at 22 dp for the background, the fill and the border alike.
        mRadius = ConvertUtils.dp2px(22);

        mProgressPadding = ConvertUtils.dp2px(mProgressPadding);
        mBorderWidth = ConvertUtils.dp2px(mBorderWidth);

        mTotalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTotalPaint.setColor(totalColor);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(progressColor);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are read here rather than cached at layout, so the bar follows any resize.
        mTotalHeight = getHeight();
        mTotalWidth = getWidth();

        mProgressMaxHeight = mTotalHeight - mProgressPadding * 2;
        mProgressMaxWidth = mTotalWidth - mProgressPadding * 2;

        // The clamp is written back into mProgress, so a value pushed past the max by addProgress
        // drops to the max on the next draw. The listener has already seen the larger value by
        // then.
        if (mProgress >= mMax) {
            mProgress = mMax;
        }

        if (mProgressOrientation == 0) {
            //纵向进度条
            mYValue = mProgressMaxHeight / mMax * mProgress;
            //若获取的百分比大于1  按照1进行计算
            if (mYValue >= mProgressMaxHeight) {
                mYValue = mProgressMaxHeight;
            }
        } else {
            //横向进度条
            mYValue = mProgressMaxWidth / mMax * mProgress;
            //若获取的百分比大于1  按照1进行计算
            if (mYValue >= mProgressMaxWidth) {
                mYValue = mProgressMaxWidth;
            }
        }

        if (mProgressOrientation == 0) {
            //画背景
            mTotalPaint.setStrokeWidth(mTotalWidth);
            mProgressPaint.setStrokeWidth(mTotalWidth - mProgressPadding * 2);
            canvas.drawRoundRect(0, 0, mTotalWidth, mTotalHeight, mRadius, mRadius, mTotalPaint);
            //画进度条
            canvas.drawRoundRect(mProgressPadding, mProgressPadding + (mProgressMaxHeight - mYValue), mProgressPadding + mProgressMaxWidth, mTotalHeight - mProgressPadding, mRadius, mRadius, mProgressPaint);
        } else {
            //画背景
            mTotalPaint.setStrokeWidth(mTotalHeight);
            mProgressPaint.setStrokeWidth(mTotalHeight - mProgressPadding * 2);
            canvas.drawRoundRect(0, 0, mTotalWidth, mTotalHeight, mRadius, mRadius, mTotalPaint);
            //画进度条
            if (mProgress > 0) {
                canvas.drawRoundRect(mProgressPadding, mProgressPadding, mYValue + mProgressPadding, mTotalHeight - mProgressPadding, mRadius, mRadius, mProgressPaint);
            }

            //画边框
            if (mBorderWidth > 0) {
                // Each border rect is inset by half the stroke width because a stroke is centred
                // on its path; without the inset, half of it would be clipped by the view edge.
                // The second rect outlines only the filled part, ending at the fill's right edge.
                canvas.drawRoundRect(mBorderWidth / 2, mBorderWidth / 2, mTotalWidth - mBorderWidth / 2, mTotalHeight - mBorderWidth / 2, mRadius, mRadius, mBorderPaint);
                if (mProgress > 0) {
                    canvas.drawRoundRect(mBorderWidth / 2, mBorderWidth / 2, mYValue + mProgressPadding - mBorderWidth / 2, mTotalHeight - mBorderWidth / 2, mRadius, mRadius, mBorderPaint);
                }
            }
        }
    }

    /**
     * setMax does not invalidate, so a new max shows only at the next redraw.
     */
    public void setMax(long max) {
        mMax = max;
    }

    public void setProgress(long xValue) {
        mProgress = xValue;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    /**
     * Adds a delta and notifies the listener before the redraw. The listener receives the raw,
     * unclamped sum.
     */
    public void addProgress(long xValue) {
        mProgress += xValue;

        if (onProgressListener != null) {
            onProgressListener.onProgress(mMax, mProgress);
        }

        invalidate();
    }

    public interface OnProgressListener {
        void onProgress(long max, long progress);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
}
