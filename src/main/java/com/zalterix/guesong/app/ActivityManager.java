/*
 * Tracks every live activity in the app through lifecycle callbacks and gives one shared instance
 * to the rest of the code. Creation appends an activity, resuming moves it to the end, and
 * destruction removes it, so the last element is the foreground one. The finish methods work on a
 * snapshot of this list and filter by exact class, and DeleteAccountActivity relies on this to
 * close everything but the login page.
 */
package com.zalterix.guesong.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类
 *
 * Keeps the living activities in order; the last one created or resumed is the top.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ActivityManager sInstance;

    /** 存活的 Activity，末尾为栈顶 */
    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * Stays null until init runs, so getApplication returns null before then.
     */
    private Application mApplication;

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    private ActivityManager() {}

    /**
     * Call this before any activity is created; activities created earlier are never added, so the
     * finish methods cannot reach them.
     */
    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity，没有时返回 null
     */
    public Activity getTopActivity() {
        // Returns null when nothing is tracked, for example before init or after the last activity
        // is destroyed.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 销毁指定类的 Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        // Loops over a copy so the list can change during the loop without breaking the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Matches the exact class only; subclasses of clazz are left running.
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁所有的 Activity，除了参数中列出的类
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        // With no arguments the keep list is empty, so every tracked activity is finished.
        List<Class<? extends Activity>> keepList = Arrays.asList(keep);
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!keepList.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 回到前台的 Activity 移到栈顶
        mActivities.remove(activity);
        // Example: with list [A, B], resuming A turns it into [B, A], so A becomes the top.
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removal on destroy stops finished activities from being held or returned as the top.
        mActivities.remove(activity);
    }
}
