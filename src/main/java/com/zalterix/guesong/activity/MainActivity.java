/*
 * Hosts the app's three main pages (home, find and mine) in a NoScrollViewPager, with a row of
 * three tab icons whose images come from UserCache's IconEntity plus bundled mipmaps. changeTab
 * redraws the icons and moves the pager. switchFragment routes outside requests into it, whether
 * they come from start() through onNewIntent or from restored state. On creation the screen also
 * fetches the APK details, caches them, and shows a VersionDialog when an update is forced. Back
 * must be pressed twice to leave; that closes the game socket, moves the task back and asks
 * ActivityManager to finish all activities.
 */
package com.zalterix.guesong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.system.GetApkDetailApi;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.app.AppFragment;
import com.zalterix.guesong.base.adapter.FragmentPagerAdapter;
import com.zalterix.guesong.base.util.DoubleClickHelper;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.ApkDetailBean;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.dialog.VersionDialog;
import com.zalterix.guesong.entity.IconEntity;
import com.zalterix.guesong.fragment.FindFragment;
import com.zalterix.guesong.fragment.HomeNewFragment;
import com.zalterix.guesong.fragment.MineFragment;
import com.zalterix.guesong.http.GameSocketManager;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.NoScrollViewPager;

import okhttp3.Call;

/**
 * 首页
 */
public class MainActivity extends AppActivity {
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    private NoScrollViewPager vpContent;
    private AppCompatImageView ivTabHome, ivTabTask, ivTabMine;
    private int mSelectTabIndex = 0;
    private FragmentPagerAdapter mPagerAdapter = null;
    private HomeNewFragment mHomeFragment;
    private FindFragment mFindFragment;
    private MineFragment mMineFragment;


    /**
     * Opens the main screen with a fragment class as an extra, which onNewIntent turns into a page
     * index. FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because
     * Android requires a task for starts from such contexts.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        vpContent = findViewById(R.id.vp_content);
        ivTabHome = findViewById(R.id.iv_tab_home);
        ivTabTask = findViewById(R.id.iv_tab_task);
        ivTabMine = findViewById(R.id.iv_tab_mine);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        mHomeFragment = HomeNewFragment.newInstance();
        mFindFragment = FindFragment.newInstance();
        mMineFragment = MineFragment.newInstance();
        mPagerAdapter.addFragment(mHomeFragment);
        mPagerAdapter.addFragment(mFindFragment);
        mPagerAdapter.addFragment(mMineFragment);
        vpContent.setAdapter(mPagerAdapter);
        vpContent.setCurrentItem(0);
        // A limit equal to the page count, 3 here, keeps every page alive instead of recreating
        // pages on switches.
        vpContent.setOffscreenPageLimit(mPagerAdapter.getCount());
        // mSelectTabIndex is still 0 here, so the home icon starts selected.
        changeTab(mSelectTabIndex);
        ivTabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(0);
            }
        });
        ivTabTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(1);
            }
        });
        ivTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(2);
            }
        });
        checkVersion();
    }

    /**
     * setIntent must come first so getSerializable reads the new intent's fragment class; an index
     * of -1 from the adapter lookup is ignored by switchFragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchFragment(mPagerAdapter.getFragmentIndex((Class<?>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    /**
     * The visible page index is saved so onRestoreInstanceState can bring back the same tab after
     * the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, vpContent.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换 Fragment
     *
     * @param index 下标
     */
    public void switchFragment(int index) {
        // -1 means no matching page; any value outside 0 to 3 also leaves the pager and icons
        // unchanged.
        if (index == -1) {
            return;
        }
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            vpContent.setCurrentItem(index);
            changeTab(index);
        }
    }

    /**
     * 双击返回键退出
     */
    @Override
    public void onBackPressed() {
        // The first press only shows a toast; DoubleClickHelper decides whether this press follows
        // a recent one closely enough to count as the second.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast("再按一次退出应用");
            return;
        }
        //关闭socket连接
        GameSocketManager.getInstance().close();
        //将任务移到后台
        moveTaskToBack(false);
        // The task goes to the background first, and the activities are finished 300 ms later.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放 viewpager 的适配器
        vpContent.setAdapter(null);
    }

    /**
     * Fetches the APK details each time this screen is created. The parsed bean is cached in
     * UserCache whether or not an update is needed, and only forceUpdate == 1 shows the
     * VersionDialog, built with false as its first argument.
     */
    private void checkVersion() {
        //检查更新
        EasyHttp.get(this)
                .api(new GetApkDetailApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    // Overridden with an empty body, so HttpCallback's inherited start handling
                    // does not run for this background check.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(BaseBean<String> baseBean) {
                        if (baseBean != null && !TextUtils.isEmpty(baseBean.getData())) {
                            ApkDetailBean apkDetailBean = GsonUtil.getInstance().getObject(baseBean.getData(), ApkDetailBean.class);
                            //缓存apk详情
                            UserCache.setApkDetail(apkDetailBean);
                            if (apkDetailBean.getForceUpdate() == 1) {
                                new VersionDialog.Builder(getContext())
                                        .setVersionData(false, apkDetailBean)
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Each branch gives one tab its selected icon and the other two their normal icons, loading
     * the URL from IconEntity alongside a bundled mipmap. An index outside 0 to 2 changes no icons
     * but still moves the pager.
     */
    private void changeTab(final int index) {
        IconEntity iconEntity = UserCache.getIconEntity();
        if (index == 0) {
            GlideHelper.loadImage(this, iconEntity.getIndexSelect(), R.mipmap.ic_main_tab_home_select, ivTabHome);
            GlideHelper.loadImage(this, iconEntity.getTask(), R.mipmap.ic_main_tab_task_normal, ivTabTask);
            GlideHelper.loadImage(this, iconEntity.getHome(), R.mipmap.ic_main_tab_mine_normal, ivTabMine);
        }
        if (index == 1) {
            GlideHelper.loadImage(this, iconEntity.getIndex(), R.mipmap.ic_main_tab_home_normal, ivTabHome);
            GlideHelper.loadImage(this, iconEntity.getTaskSelect(), R.mipmap.ic_main_tab_task_select, ivTabTask);
            GlideHelper.loadImage(this, iconEntity.getHome(), R.mipmap.ic_main_tab_mine_normal, ivTabMine);
        }
        if (index == 2) {
            GlideHelper.loadImage(this, iconEntity.getIndex(), R.mipmap.ic_main_tab_home_normal, ivTabHome);
            GlideHelper.loadImage(this, iconEntity.getTask(), R.mipmap.ic_main_tab_task_normal, ivTabTask);
            GlideHelper.loadImage(this, iconEntity.getHomeSelect(), R.mipmap.ic_main_tab_mine_select, ivTabMine);
        }
        vpContent.setCurrentItem(index);
    }
}
