/*
 * Base for the app's activities. onCreate sets the content view from getLayoutId, attaches an
 * ImmersionBar, then calls initView and initData in that order, so views can be looked up in
 * initView and filled in initData. It also adds an empty click handler for subclasses to override
 * and a shortcut for explicit intents. The extras readers fall back when the activity was started
 * without extras. A main-thread Handler runs postDelayed tasks and is emptied in onDestroy.
 */
package com.zalterix.guesong.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;

/**
 *    desc   : Activity 技术基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** 状态栏沉浸 */
    protected ImmersionBar mImmersionBar;

    /** 延迟任务，页面销毁时一并移除 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before ImmersionBar and initView so the views already exist when initView looks
        // them up; an override of initLayout still has to set a content view.
        initLayout();
        mImmersionBar = ImmersionBar.with(this);
        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    protected void initLayout() {
        setContentView(getLayoutId());
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onClick(View view) {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        // Builds an explicit intent with this activity as the context and no extras.
        startActivity(new Intent(this, clazz));
    }

    /**
     * Runs on the main thread after the delay, unless the activity is destroyed first.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The extras of the intent this activity was started with, or null when it has none.
     */
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Bundle bundle = getBundle();
        // Gives defaultValue both when the activity has no extras and when the key is missing.
        return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
    }

    public String getString(String name) {
        Bundle bundle = getBundle();
        // Null both when there are no extras and when the key is missing or holds something other
        // than a String.
        return bundle == null ? null : bundle.getString(name);
    }

    public Serializable getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getSerializable(name);
    }

    @Override
    protected void onDestroy() {
        // A null token makes this remove every pending runnable and message on mHandler, not just
        // one of them.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
