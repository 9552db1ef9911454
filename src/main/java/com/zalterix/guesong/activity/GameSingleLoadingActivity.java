/*
 * Serves as the loading page shared by the single-player and timed modes, chosen by the type extra
 * that start() passes. It shows a loading picture, fetches the mode's config, then requests the
 * songs. While the songs load, goStart checks every 500 ms and opens GameSingleStartActivity once
 * both the config and a non-empty song list are present. Pressing back or Cancel pauses those
 * checks through mIsCancel and asks whether to quit; choosing to stay resumes them.
 */
package com.zalterix.guesong.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.music.BeginCheckpointsApi;
import com.zalterix.guesong.api.music.BeginSpeedApi;
import com.zalterix.guesong.api.music.GetGameMusicApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.IconEntity;
import com.zalterix.guesong.entity.MusicEntity;
import com.zalterix.guesong.entity.SingleGameConfigEntity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideHelper;

import java.util.List;

import okhttp3.Call;

/**
 * 类描述: 单人 和 计时模式 共用的 加载页面
 */
public class GameSingleLoadingActivity extends AppActivity {
    private AppCompatImageView ivLoading;
    private AppCompatTextView tvCancel;

    /**
     * In initData the value 2 selects the timed mode, and every other value is treated as
     * single-player.
     */
    private int mType = 0;

    // 是否取消本次游戏
    private boolean mIsCancel;

    // 单人闯关 / 计时 配置数据
    private SingleGameConfigEntity mConfigEntity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_single_loading;
    }

    /**
     * 启动当前 Activity
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GameSingleLoadingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ivLoading = findViewById(R.id.iv_loading);
        tvCancel = findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", 0);
        IconEntity iconEntity = UserCache.getIconEntity();
        // Songs cached by an earlier game must not pass goStart's check.
        UserCache.clearListMusic();

        // With no custom loading picture, the bundled one is shown and the config is fetched at
        // once. Otherwise the fetch waits until loadImg finishes, whether the picture loads or
        // fails.
        if (mType == 2) {// 计时
            if (TextUtils.isEmpty(iconEntity.getSpeedLoading())) {
                ivLoading.setImageResource(R.mipmap.ic_speed_loading);
                getTimerConfigData();
            } else {
                loadImg(iconEntity.getSpeedLoading());
            }
        } else {// 单人
            if (TextUtils.isEmpty(iconEntity.getCheckpointsLoading())) {
                ivLoading.setImageResource(R.mipmap.ic_timer_loading);
                getSingleConfigData();
            } else {
                loadImg(iconEntity.getCheckpointsLoading());
            }
        }
    }

    /**
     * 返回时弹出退出确认
     */
    @Override
    public void onBackPressed() {
        // mIsCancel is set first so that any goStart already queued returns without opening the
        // game while the dialog is up.
        mIsCancel = true;
        new BusinessDialog.Builder(getContext()).setLogo(R.mipmap.ic_dialog_exit).setTitle("退出本局？").setMessage("退出后将失去本局音浪奖励，留下来继续猜歌吧～").setConfirm(0, "接着奏乐  接着舞", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                mIsCancel = false;
                // Checks stopped by the dialog restart here. If the config has not arrived yet,
                // this run returns at the null check and the later config callback starts the
                // checks again.
                goStart();
            }
        }).setCancel("放弃音浪", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                finish();
            }
        }).show();
    }

    private void loadImg(String url) {
        // Both outcomes clear the song list and fetch the config, so a picture that fails to load
        // never blocks the game. Here type 1 picks the single-player config and any other value
        // picks the timed one. Returning false lets Glide carry on with its normal handling of the
        // result.
        GlideHelper.loadImage(this, url, 0, ivLoading, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                UserCache.clearListMusic();
                if (mType == 1) {
                    getSingleConfigData();
                } else {
                    getTimerConfigData();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                UserCache.clearListMusic();
                if (mType == 1) {
                    getSingleConfigData();
                } else {
                    getTimerConfigData();
                }
                return false;
            }
        });
    }

    /**
     * 单人配置
     */
    private void getSingleConfigData() {
        EasyHttp.get(this).api(new BeginCheckpointsApi()).request(new HttpCallback<BaseEntity<SingleGameConfigEntity>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(BaseEntity<SingleGameConfigEntity> data) {
                mConfigEntity = data.getData();
                // The music request and the goStart delay run at the same time. goStart proceeds
                // once the list is non-empty.
                getGameMusic();
                goStart();
            }
        });
    }

    /**
     * 计时配置
     */
    private void getTimerConfigData() {
        EasyHttp.get(this).api(new BeginSpeedApi()).request(new HttpCallback<BaseEntity<SingleGameConfigEntity>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(BaseEntity<SingleGameConfigEntity> data) {
                mConfigEntity = data.getData();
                // This follows the same order as the single-player config: the song request is
                // sent and the checks start together.
                getGameMusic();
                goStart();
            }
        });
    }

    /**
     * 获取答题歌曲
     */
    private void getGameMusic() {
        // The list is stored only on success. On failure it stays empty, so goStart keeps
        // re-checking every 500 ms and the page stays where it is.
        EasyHttp.get(this).api(new GetGameMusicApi()).request(new HttpCallback<BaseEntity<List<MusicEntity>>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(BaseEntity<List<MusicEntity>> data) {
                UserCache.setListMusic(data.getData());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 判断去开始页
     */
    private void goStart() {
        // Each call schedules one check 500 ms later. For example, songs that arrive 1.2 s after
        // the config are seen on the third check, at 1.5 s.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page stays put if the exit dialog is open, the game has been started or there
                // is no config yet. Until the songs arrive it checks again every 500 ms.
                if (mIsCancel || isFinishing()) {
                    return;
                }

                if (mConfigEntity == null) {
                    return;
                }

                if (UserCache.getListMusic().isEmpty()) {
                    goStart();
                    return;
                }

                // finish follows so that back from the game page does not land on this loading
                // page.
                GameSingleStartActivity.start(getContext(), mType, mConfigEntity);
                finish();
            }
        }, 500);
    }
}
