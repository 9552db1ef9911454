package com.zalterix.guesong.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;

/**
 *    desc   : Fragment 技术基类
 *
 * initView and initData run each time the view is created, once getView() is set. After that,
 * every onResume calls one hook: onFragmentResume(true) the first time, onActivityResume() when
 * the fragment was paused together with its activity, and onFragmentResume(false) when it was
 * paused alone (another page of the pager was shown).
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    /** 状态栏沉浸 */
    protected ImmersionBar mImmersionBar;

    /** 是否还没有可见过 */
    private boolean mFirstResume = true;
    /** 上次暂停是否随 Activity 一起暂停 */
    private boolean mPausedWithActivity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFirstResume) {
            mFirstResume = false;
            onFragmentResume(true);
        } else if (mPausedWithActivity) {
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity's own lifecycle leaves RESUMED before its fragments are paused, so it is
        // still RESUMED only when the pager paused this page alone.
        mPausedWithActivity = !requireActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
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

    /**
     * 当前页面可见时回调，first 仅第一次为 true
     */
    protected void onFragmentResume(boolean first) {
    }

    /**
     * Activity 回到前台且当前页面可见时回调
     */
    protected void onActivityResume() {
    }

    @Override
    public void onClick(View view) {
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        return (A) getActivity();
    }

    public Application getApplication() {
        return requireActivity().getApplication();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }
}
