/*
 * Blocks swiping and key navigation on a ViewPager, so pages change only through code, and
 * setCurrentItem(int) jumps without a scroll animation.
 */
package com.zalterix.guesong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // item：要切换的页面位置
        // smoothScroll：是否切换页面时要滚动
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // 不处理按键事件
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 不拦截触摸事件
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不消费触摸事件
        return false;
    }
}
