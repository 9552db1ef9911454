/*
 * Draws a three-by-three lottery board: the eight outer cells show prize images and names, and the
 * centre cell shows a start-button image. onSizeChanged builds the nine cell rectangles in a fixed
 * order, and onDraw paints them with the current highlight. A tap on the centre only notifies the
 * listener through onAnimStart. startAnim walks the highlight round the ring to mLuckNum, reports
 * the final cell and name through onAnimEnd, and makes the next run start from that cell.
 */
package com.zalterix.guesong.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalterix.guesong.R;
import com.zalterix.guesong.base.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class NineLuckPanView extends View {
    private  int mRectSize;
    private  int mRectPadding =0;
    private  int mRectRadius=0;
    private  int mLineWidth=0;
    private  float mStrokeWidth=5;
    private  int[] mItemColor= new int[]{Color.GREEN, Color.YELLOW};
    /**
     * True only while a press that began inside the centre cell is still down, so a drag from
     * elsewhere onto the centre is not taken as a tap.
     */
    private  boolean mClickStartFlag=false;
    private OnLuckPanAnimEndListener onLuckPanAnimEndListener;

    private int mRepeatCount = 10; //数字动画重复圈数
    private int mDuration = 3000; //动画时长基数（毫秒）
    /**
     * Expected in 0..7, an index into the ring; startAnim lands on it modulo 8 and also stores it
     * as the next start value.
     */
    private int mLuckNum = 0;//中奖位置
    public int getLuckNum() {
        return mLuckNum;
    }
    public interface OnLuckPanAnimEndListener {
        void onAnimEnd(int position, String name); //动画结束时的位置和名字
        void onAnimStart();            //点击开始按钮
    }
    public void setOnLuckPanAnimEndListener(OnLuckPanAnimEndListener onLuckPanAnimEndListener) {
        this.onLuckPanAnimEndListener = onLuckPanAnimEndListener;
    }
    /**
     * Highlighted ring cell; -1 until the first animation update, so no cell is highlighted before
     * a run.
     */
    private int mPosition=-1;
    private   Paint mPaint;
    private  Paint mLinePaint;
    private  ArrayList<RectF> mRects;
    /**
     * Animator start value; after each run it holds the previous mLuckNum, so the highlight
     * resumes where it stopped instead of restarting at cell 0.
     */
    private int mStartLuckPosition = 0;
    public NineLuckPanView(Context context) {
        this(context,null);

    }
    public NineLuckPanView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public NineLuckPanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public void setLuckNum(int mLuckNum) {
        this.mLuckNum = mLuckNum;
    }
    private  TextPaint mNamePaint=null;
    public void setImgs(List<Bitmap> imgs) {
        // Appends the start bitmap to the caller's own list, making it index 8 to match the centre
        // cell, so imgs must hold the eight prize images in ring order beforehand.
        imgs.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_start_lottery));
        this.mImgs = imgs;
        invalidate();
    }
    public void setNames(List<String> names) {
        this.mNames = names;
        invalidate();
    }
    private  List<Bitmap> mImgs = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokeWidth);
        mRects = new ArrayList<>();
        mRectPadding = ConvertUtils.dp2px(6);
        mRectRadius = ConvertUtils.dp2px(10);
        mLineWidth = ConvertUtils.dp2px(3);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(Color.BLACK);

        mNamePaint = new TextPaint();
        mNamePaint.setAntiAlias(true);
        mNamePaint.setTextSize(ConvertUtils.sp2px(12));
        mNamePaint.setColor(Color.BLACK);
        mNamePaint.setFakeBoldText(true);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a 1080px square with 18px padding gives 1080/3 - 18/3 = 354px; each cell ends on a
        // multiple of this size and starts one padding later, leaving that gap between cells.
        mRectSize = Math.min(w,h) / 3-mRectPadding/3;
        // initRect appends, so without clearing, a second size change would leave stale rectangles
        // at the fixed indexes read elsewhere.
        mRects.clear();
        initRect();
    }
    /**
     * Adds cells in clockwise ring order: 0-2 top row left to right, 3 right middle, 4-6 bottom
     * row right to left, 7 left middle, 8 centre, so counting modulo 8 walks round the board.
     */
    private void initRect() {
        for (int i = 0; i < 3; i++) {
            RectF rect =new RectF(0+mRectPadding+i*mRectSize,0+mRectPadding,(1+i)*mRectSize,mRectSize);
            mRects.add(rect);
        }
        mRects.add(new RectF(0+mRectPadding+mRectSize*2,0+mRectPadding+ mRectSize,3*mRectSize,2*mRectSize));

        for (int i = 3; i >0; i--) {
            RectF rect =new RectF(getWidth()-(4-i)*mRectSize,0+mRectPadding+2*mRectSize,getWidth()-(3-i)*mRectSize-mRectPadding,3*mRectSize);
            mRects.add(rect);
        }

        mRects.add(new RectF(0+mRectPadding,0+mRectPadding+mRectSize,mRectSize,2*mRectSize));

        //中间
        mRects.add(new RectF(mRectSize +mRectPadding,mRectPadding +mRectSize,mRectSize*2,2*mRectSize));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is what lets the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mRects.get(8).contains(event.getX(), event.getY())) {
                mClickStartFlag = true;
            } else {
                mClickStartFlag = false;
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release must also fall inside the centre cell; the view only notifies the
            // listener here and never starts the animation itself.
            if (mClickStartFlag) {
                if (mRects.get(8).contains(event.getX(), event.getY())) {
                    if (onLuckPanAnimEndListener != null) {
                        onLuckPanAnimEndListener.onAnimStart();
                    }
                }
                mClickStartFlag = false;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRects(canvas);
        drawImages(canvas);
    }
    private void drawImages(Canvas canvas) {
        // Nothing is drawn until both lists are set; after that mImgs is read for all nine cells.
        if(mImgs.isEmpty()){
            return;
        }
        if(mNames.isEmpty()){
            return;
        }
        for (int i = 0; i < mRects.size(); i++) {
        RectF rect = mRects.get(i);
            // The centre start image is scaled to the cell size minus the border width on each
            // side.
            if(i==mRects.size()-1){
                canvas.drawBitmap(Bitmap.createScaledBitmap(mImgs.get(i),mRectSize-2*mLineWidth,mRectSize-2*mLineWidth,false)
                        ,rect.centerX() - mRectSize / 2+mLineWidth ,rect.centerY() - mRectSize / 2 +mLineWidth, null);
            }else{
                // Prize images are 3/8 of a cell, e.g. 354 -> 177 -> 132px, with the name drawn
                // 40px below. mNames needs one entry per prize cell.
                float top=rect.centerY() - mRectSize / 4;
                //图片边长为矩形框一半的3/4
                Bitmap bitmap = Bitmap.createScaledBitmap(mImgs.get(i),
                        3*(mRectSize / 2)/4,
                        3*(mRectSize / 2)/4, false);
                canvas.drawBitmap(bitmap, rect.centerX() - bitmap.getWidth() / 2,top, null);
                float length = mNamePaint.measureText(mNames.get(i));
                canvas.drawText(mNames.get(i), rect.centerX() - length / 2,
                         top+bitmap.getHeight()+40, mNamePaint);
            }

        }
    }
    /**
     * Each cell is filled white, then stroked with the border paint, recoloured per cell:
     * highlight colour for mPosition, black otherwise.
     */
    private void drawRects(Canvas canvas) {
        for (int i = 0; i < mRects.size(); i++) {
            RectF rect = mRects.get(i);

            mPaint.setColor(Color.WHITE);
            if(mPosition==i){
                mLinePaint.setColor(Color.parseColor("#00FFE2"));
            }else{
                mLinePaint.setColor(Color.BLACK);
            }
            canvas.drawRoundRect(rect,mRectRadius,mRectRadius,mPaint);
            canvas.drawRoundRect(rect,mRectRadius,mRectRadius,mLinePaint);
        }

    }
    /**
     *
     * @param i 位置
     */
    public void setPosition(int i) {
        this.mPosition = i;
        LogHelper.e("end_pos", "" + i);
        invalidate();
    }
    /**
     * 设置数字滚动圈数
     */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }
    public void reStartAnim() {
        startAnim();
    }
    private void startAnim() {
        // E.g. start 0, 10 rounds and mLuckNum 3 animate 0..83; 83 % 8 = 3, so the highlight
        // circles ten times and stops on cell 3.
        ValueAnimator animator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 8 + mLuckNum);
        animator.setDuration(mDuration * 2);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int position = (int) animation.getAnimatedValue();
                // Maps the running count onto the eight ring cells; the centre, index 8, is never
                // highlighted.
                setPosition(position % 8);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStartLuckPosition = mLuckNum;//定位到后，下一次从定位的位置开始
                if (onLuckPanAnimEndListener != null) {
                    // The name is looked up by the final cell, so mNames must have an entry at that
                    // index.
                    onLuckPanAnimEndListener.onAnimEnd(mPosition,mNames.get(mPosition));
                }
            }
        });
        animator.start();
    }
}
