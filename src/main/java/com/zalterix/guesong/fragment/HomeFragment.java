/*
 * Runs the home screen. It sends the PK, speed and single-play tiles through a login check and an
 * optional intro dialog, manages a timed reward box, and shows the 音浪 balance. initData loads the
 * tile icons and makes the first getRewardBoxInfo call, which fills mBoxEntity and mCanGetBoxGift.
 * A pending wait starts a countdown that fetches the box again when it ends. Claiming the box,
 * sometimes after an ad, fetches the box again and animates the balance through startNumberAnim,
 * which keeps mTotalValue equal to the number on screen. getCustomerDetail refreshes the balance
 * and anti-addiction state, and checkIsPking restores a PK match still in progress from its socket
 * CONNECTED message.
 */
package com.zalterix.guesong.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.GamePkLoadingActivity;
import com.zalterix.guesong.activity.GamePkStartActivity;
import com.zalterix.guesong.activity.GameSingleLoadingActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.api.customer.GetCustomerDetailApi;
import com.zalterix.guesong.api.music.IsPkingApi;
import com.zalterix.guesong.api.task.GetOpenBoxGiftApi;
import com.zalterix.guesong.api.task.GetOpenBoxGiftInfoApi;
import com.zalterix.guesong.api.task.GetTaskListGiftInfoApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.app.AppFragment;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.TimeUtil;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.CustomerEntity;
import com.zalterix.guesong.entity.GameSocketMessageEntity;
import com.zalterix.guesong.entity.IconEntity;
import com.zalterix.guesong.entity.RewardBoxEntity;
import com.zalterix.guesong.entity.TaskListEntity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.WsGoHelper;
import com.zalterix.guesong.http.glide.GlideHelper;

import okhttp3.Call;

/**
 * The generic argument types getAttachActivity() as MainActivity, whose isLogin() and lookAd() are
 * used below.
 */
public class HomeFragment extends AppFragment<MainActivity> {

    /**
     * The Bundle stays empty, so the fragment takes no arguments and builds all its state from
     * UserCache and network calls.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Holds the balance text; getCustomerDetail replaces its click listener on every refresh.
     */
    private ConstraintLayout clYlValue;
    private AppCompatTextView tvYlValue;

    private FrameLayout flHomePk, flHomeSingle, flHomeOpen;
    //ImageView
    private AppCompatImageView ivHomeSpeed, ivHomePk, ivHomeSingle, ivHomeOpen;

    private AppCompatTextView tvBoxValue, tvTip, tvMaxPoint, tvPkNum;
    /**
     * Null until a box fetch succeeds, and set back to null when a fetch fails; the box tile and
     * openRewardBox both do nothing while it is null.
     */
    private RewardBoxEntity mBoxEntity = null;//开启游戏宝箱
    /**
     * The balance number on screen right now, written on every animation frame and used as the
     * starting point of the next animation.
     */
    private int mTotalValue = 0;//音浪总数量
    /**
     * Set only when the fetched box is claimable (wait time 0); after a claim, this is the amount
     * toasted and animated.
     */
    private int mBoxAddValue = 0;//开启游戏礼包获得的音浪
    private TaskListEntity mNewGiftEntity = null;//新人入门引导
    /**
     * True only after a fetch reports a wait time of 0; openRewardBox refuses to claim while it is
     * false.
     */
    private boolean mCanGetBoxGift = false;//是否可以领取宝箱
    private boolean mIsNewPersonCancel = false;//是否取消新人入门任务
    /**
     * The whole CONNECTED payload as JSON, passed as the "config" extra when a running PK match is
     * restored.
     */
    private String mGameConfigJson = null;
    private String mRightAvatarUrl = null;//右方（匹配到的玩家）头像
    private String mLeftUserId = null;//左方（登录账号）id
    private String mRightUserId = null;//右方（匹配到的玩家）id

    /**
     * pk游戏开始左方分数
     */
    private int mStartLeftScore = 0;

    /**
     * pk游戏开始右方分数
     */
    private int mStartRightScore = 0;

    /**
     * pk偏移量
     */
    private int mMusicListIndex = 0;

    private boolean mIsShowNewPeople = false;

    @Override
    protected void initView() {
        // The views must be looked up before the listeners below are attached to them.
        clYlValue = findViewById(R.id.cl_yl_value);
        tvYlValue = findViewById(R.id.tv_yl_value);
        flHomePk = findViewById(R.id.fl_home_pk);
        ivHomeSpeed = findViewById(R.id.iv_home_speed);
        flHomeSingle = findViewById(R.id.fl_home_single);
        flHomeOpen = findViewById(R.id.fl_home_open);
        ivHomePk = findViewById(R.id.iv_home_pk);
        ivHomeSingle = findViewById(R.id.iv_home_single);
        ivHomeOpen = findViewById(R.id.iv_home_open);
        tvBoxValue = findViewById(R.id.tv_box_value);
        tvTip = findViewById(R.id.tv_tip);
        tvMaxPoint = findViewById(R.id.tv_max_point);
        tvPkNum = findViewById(R.id.tv_pk_num);

        flHomePk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPk();
            }
        });
        ivHomeSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSpeed();
            }
        });
        flHomeSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSingle();
            }
        });
        flHomeOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This login check uses the activity's isLogin(), not UserCache, unlike the game
                // tiles.
                if (!getAttachActivity().isLogin()) {
                    return;
                }
                if (mBoxEntity == null) {
                    return;
                }
                // When TaskAdvStatus is 1, an ad has to be watched first. Only a dismiss with
                // isCompleted true opens the box; an ad that is skipped or fails leaves the box
                // unclaimed, because onReward and onError do nothing.
                if (mBoxEntity.getTaskAdvStatus() == 1) {
                    getAttachActivity().lookAd("YOUR_AD_SLOT_ID", new AppActivity.OnAdResultListener() {
                        @Override
                        public void onReward() {

                        }

                        @Override
                        public void onDismiss(boolean isCompleted) {
                            if (isCompleted) {
                                openRewardBox();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
                } else {
                    openRewardBox();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each icon URL from the cached IconEntity is paired with a bundled mipmap resource for
        // the same tile.
        IconEntity iconEntity = UserCache.getIconEntity();
        GlideHelper.loadImage(getContext(), iconEntity.getPk(), R.mipmap.ic_home_pk_back, ivHomePk);
        GlideHelper.loadImage(getContext(), iconEntity.getSpeed(), R.mipmap.ic_home_speed_back, ivHomeSpeed);
        GlideHelper.loadImage(getContext(), iconEntity.getCheckpoints(), R.mipmap.ic_home_single_back, ivHomeSingle);
        GlideHelper.loadImage(getContext(), iconEntity.getOpen(), R.mipmap.ic_home_open, ivHomeOpen);
        // This first box fetch starts the box cycle: fetch, then a countdown or a claimable badge,
        // then a claim, then a fetch again.
        getRewardBoxInfo();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
    }

    /**
     * 检测是否在对战中，是则连接ws房间
     */
    private void checkIsPking() {
        // Logged-out users have no match to restore, so no request is made.
        if (UserCache.isUnLogin()) {
            return;
        }
        EasyHttp.get(this)
                .api(new IsPkingApi())
                .request(new HttpCallback<BaseEntity<GameSocketMessageEntity.DataEntity>>(this) {
                    @Override
                    public void onSucceed(BaseEntity response) {
                        // An unsuccessful response or a user who is not in a match ends quietly;
                        // only an active match opens the socket and installs the listener.
                        if (!response.isSuccess()) {
                            return;
                        }
                        if (!((GameSocketMessageEntity.DataEntity) response.getData()).isPking()) {
                            return;
                        }
                        WsGoHelper.getInstance().connect();
                        WsGoHelper.getInstance().setListener(new WsGoHelper.OnMessageListener() {
                            @Override
                            public void onMessage(GameSocketMessageEntity msg) {
                                String type = msg.getChatMessage().getType();
                                GameSocketMessageEntity.DataEntity data = msg.getChatMessage().getData();
                                // Only CONNECTED is handled; any other message type falls through
                                // the switch with no effect.
                                switch (type){
                                    //房间连接
                                    case "CONNECTED":
                                        // The payload is serialized before the isPking check, so
                                        // mGameConfigJson is refreshed even when no game is
                                        // resumed.
                                        mGameConfigJson = GsonUtil.getInstance().getJson(data);
                                        // 如果已经存在房间
                                        if (data.isPking()) {
                                            // 音频地址赋值
                                            UserCache.setListMusic(data.getMusicList());
                                            GameSocketMessageEntity.UserInfoEntity selfInfo = data.getSelfInfo();
                                            GameSocketMessageEntity.UserInfoEntity opponentInfo = data.getOpponentInfo();
                                            // The own player is the left side and the opponent the
                                            // right side; their current scores become the starting
                                            // scores of the resumed game.
                                            mStartLeftScore = selfInfo.getScore();
                                            mStartRightScore = opponentInfo.getScore();
                                            mRightAvatarUrl = opponentInfo.getAvatarUrl();
                                            // 用户id
                                            mLeftUserId = selfInfo.getUserId();
                                            mRightUserId = opponentInfo.getUserId();
                                            mMusicListIndex = data.getMusicListIndex();
                                            // These extras carry the restored match state into
                                            // GamePkStartActivity: config, the right avatar, both
                                            // user ids, both scores and the music list index.
                                            Intent intent = new Intent(getContext(),GamePkStartActivity.class);
                                            intent.putExtra("config", mGameConfigJson);
                                            intent.putExtra("rightAvatarUrl", mRightAvatarUrl);
                                            intent.putExtra("leftUserId", mLeftUserId);
                                            intent.putExtra("rightUserId", mRightUserId);
                                            intent.putExtra("startLeftScore", mStartLeftScore);
                                            intent.putExtra("startRightScore", mStartRightScore);
                                            intent.putExtra("musicListIndex", mMusicListIndex);
                                            startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * 单机进入弹窗
     */
    private void dialogSingle() {
        // Logged-out users are sent to WeChat login instead of the game.
        if (UserCache.isUnLogin()) {
            startActivity(LoginWechatActivity.class);
            return;
        }
        // Both buttons start the game. "不再提示" also clears the show flag, so later taps skip the
        // dialog and go straight to mode 1.
        if (UserCache.isHomeDialogSingleShow()) {
            new BusinessDialog.Builder(getContext())
                    .setBack(R.mipmap.ic_start_single_back)
                    .setConfirm(0, "开始闯关", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GameSingleLoadingActivity.start(getContext(),1);
                        }
                    })
                    .setCancel("不再提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //不再提示弹窗
                            UserCache.setHomeDialogSingleTip(false);
                            dialog.dismiss();
                            GameSingleLoadingActivity.start(getContext(),1);
                        }
                    }).show();
        } else {
            GameSingleLoadingActivity.start(getContext(), 1);
        }
    }

    /**
     * 竞速时进入弹窗
     */
    private void dialogSpeed() {
        // Same flow as dialogSingle, but it uses the speed flag and passes mode 2 to the same
        // loading activity.
        if (UserCache.isUnLogin()) {
            startActivity(LoginWechatActivity.class);
            return;
        }
        if (UserCache.isHomeDialogSpeedShow()) {
            new BusinessDialog.Builder(getContext())
                    .setBack(R.mipmap.ic_start_speed_back)
                    .setConfirm(0, "开始竞速", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GameSingleLoadingActivity.start(getContext(),2);
                        }
                    })
                    .setCancel("不再提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserCache.setHomeDialogSpeedTip(false);
                            dialog.dismiss();
                            GameSingleLoadingActivity.start(getContext(),2);
                        }
                    }).show();
        } else {
            GameSingleLoadingActivity.start(getContext(),2);
        }
    }

    /**
     * pk模式弹窗
     */
    private void dialogPk() {
        if (UserCache.isUnLogin()) {
            startActivity(LoginWechatActivity.class);
            return;
        }
        // Both dialog buttons go through goPk; the cancel button also turns off the dialog for
        // later taps.
        if (UserCache.isHomeDialogPkShow()) {
            new BusinessDialog.Builder(getContext())
                    .setBack(R.mipmap.ic_start_pk_back)
                    .setConfirm(0, "先开一局", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goPk();
                        }
                    })
                    .setCancel("不再提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //不再提示弹窗
                            UserCache.setHomeDialogPkTip(false);
                            dialog.dismiss();
                            goPk();
                        }
                    }).show();
        } else {
            goPk();
        }
    }

    private void goPk(){
        // A second login check through the activity, separate from the UserCache check in
        // dialogPk, must pass before the PK loading screen opens.
        if (getAttachActivity().isLogin()){
            startActivity(GamePkLoadingActivity.class);
        }
    }

    /**
     * 获取礼包盒子信息
     */
    private void getRewardBoxInfo() {
        // The request arguments are passed to GetOpenBoxGiftInfoApi exactly as written.
        EasyHttp.get(this)
                .api(new GetOpenBoxGiftInfoApi("answerRight", "0"))
                .request(new HttpCallback<BaseEntity<Object>>(this) {
                    @Override
                    public void onSucceed(BaseEntity<Object> response) {
                        if (response.isSuccess()) {
                            // The data is typed as Object, so it is turned back into JSON and then
                            // parsed into RewardBoxEntity.
                            String json = GsonUtil.getInstance().getJson(response.getData());
                            mBoxEntity = GsonUtil.getInstance().getObject(json, RewardBoxEntity.class);
                            //关闭游戏宝箱
                            if (mBoxEntity.getIsHideCheckin() == 1) {
                                flHomeOpen.setVisibility(View.INVISIBLE);
                                return;
                            }
                            // Restores the enabled look, because an earlier failed fetch may have
                            // left the tile greyed out.
                            ivHomeOpen.setImageResource(R.mipmap.ic_home_open);
                            tvBoxValue.setBackgroundResource(R.drawable.shape_e59c39_r10);
                            //可以领取
                            if (mBoxEntity.getWiteTime() == 0) {
                                mCanGetBoxGift = true;
                                tvBoxValue.setText(String.format("+%s音浪", mBoxEntity.getValue()));
                                mBoxAddValue = mBoxEntity.getValue();
                            } else {
                                mCanGetBoxGift = false;
                                // Otherwise the badge shows the formatted remaining time and a
                                // countdown starts from that wait time.
                                tvBoxValue.setText(String.format("%s后领取", TimeUtil.formatSeconds(mBoxEntity.getWiteTime())));
                                startCountDown(mBoxEntity.getWiteTime());
                            }
                        } else {
                            //宝箱不可领取
                            mBoxEntity = null;
                            mCanGetBoxGift = false;

                            GlideHelper.loadImage(getContext(), response.getData() + "", R.mipmap.ic_home_open_disable, ivHomeOpen);
                            tvBoxValue.setBackgroundResource(R.drawable.shape_gray_r10);
                            tvBoxValue.setText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * 开始倒计时宝箱
     *
     * @param second
     */
    private void startCountDown(int second) {
        // The first argument is the wait time from the box entity and 1000 is the tick interval,
        // both passed to the project's CountDownTimer.
        new CountDownTimer(second, 1000)
                .start(new CountDownTimer.OnTimerCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTick(int time) {
                        // Each tick redraws the badge with the remaining time, in the same format
                        // as the first display.
                        tvBoxValue.setText(String.format("%s后领取", TimeUtil.formatSeconds(time)));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the box is fetched again instead of being
                        // marked claimable locally, so the server decides the next state.
                        getRewardBoxInfo();
                    }
                });
    }

    /**
     * 领取宝箱
     */
    private void openRewardBox() {
        // Both guards must pass: a box must be loaded, and the last fetch must have reported it
        // claimable.
        if (mBoxEntity == null) {
            return;
        }
        if(!mCanGetBoxGift){
            return;
        }
        // The arguments 2, the box's task id and null are passed to GetOpenBoxGiftApi exactly as
        // written.
        EasyHttp.get(this)
                .api(new GetOpenBoxGiftApi(2, mBoxEntity.getTaskId(), null))
                .request(new HttpCallback<BaseEntity<String>>(this) {
                    @Override
                    public void onSucceed(BaseEntity<String> response) {
                        // The toast uses mBoxAddValue saved at fetch time, while the badge shows
                        // the amount the server returned.
                        ToastHelper.showAddYlToast(mBoxAddValue);
                        tvBoxValue.setText(String.format("+%s音浪", response.getData()));
                        // Fetching again refreshes the badge and flags for the next box cycle.
                        getRewardBoxInfo();
                        // For example, with 120 shown and mBoxAddValue 50, the balance animates
                        // from 120 to 170 and mTotalValue ends at 170.
                        startNumberAnim(mBoxAddValue);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * 获取客户信息详情(音浪显示)
     */
    public void getCustomerDetail() {
        EasyHttp.get(this)
                .api(new GetCustomerDetailApi())
                .request(new HttpCallback<BaseEntity<CustomerEntity>>(this) {
                    @Override
                    public void onSucceed(BaseEntity<CustomerEntity> response) {
                        CustomerEntity entity = response.getData();

                        //是否是未登录
                        if (entity.getIntegral() == -1) {
                            tvYlValue.setText("未登录");
                            clYlValue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(LoginWechatActivity.class);
                                }
                            });
                        } else {
                            tvYlValue.setText(String.valueOf(entity.getIntegral()));
                            UserCache.setUserInfo(UserCache.getUserInfo());
                            // For a logged-in user an empty listener replaces any earlier login
                            // listener, so tapping the balance does nothing.
                            clYlValue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                        //显示动画
                        startNumberAnim(entity.getIntegral() - mTotalValue);
                        //防沉迷
                        tvTip.setVisibility(entity.getIsAddicted() == 1 ? View.VISIBLE : View.GONE);
                        //最高记录
                        tvMaxPoint.setText(String.format("最高记录%s关", entity.getMaxCheckpoints()));
                        //防沉迷弹窗
                        if (entity.getIsAddicted() == 1) {
                            dialogLimitTime();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * 防沉迷弹窗
     */
    private void dialogLimitTime() {
        new BusinessDialog.Builder(getContext())
                .setLogo(R.mipmap.ic_dialog_game_over)
                .setTitle("防沉迷提醒")
                .setMessage("今日玩了很久了，您已进入防沉迷模式，接下来只能获得少量音浪奖励，明日自动解除。")
                .setConfirm(0, "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 设置动画
     *
     * @param addNum
     */
    private void startNumberAnim(int addNum) {
        //不进行动画处理
        if (addNum <= 0) {
            return;
        }
        // Counts from the shown value to the shown value plus addNum over 800 ms, getting faster
        // toward the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mTotalValue, mTotalValue + addNum);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                // mTotalValue moves with every frame, so a second animation started partway
                // through begins from the partly animated value.
                mTotalValue = value;
                tvYlValue.setText(String.valueOf(value));
            }
        });
        valueAnimator.start();
    }

    /**
     * 领取新人入门任务奖励
     */
    private void getTaskReward(TaskListEntity entity) {
        // The double status, task id and task ids of the given task are sent with the request.
        EasyHttp.get(this)
                .api(new GetTaskListGiftInfoApi(entity.getTaskAdvDoubleStatus(), entity.getTaskId(), entity.getTaskIds()))
                .request(new HttpCallback<BaseEntity<String>>(this) {

                    @Override
                    public void onSucceed(BaseEntity<String> response) {
                        // When the server returns "0", no toast is shown and the balance is not
                        // refreshed.
                        if (TextUtils.equals("0", response.getData())) {
                            return;
                        }
                        // With double status 1, the reward is TaskSound times TaskAdvNum; for
                        // example, 20 × 2 shows 40. Otherwise it shows 20. getCustomerDetail then
                        // animates the balance to the new total.
                        ToastHelper.showAddYlToast(entity.getTaskAdvDoubleStatus() == 1 ? entity.getTaskSound() * entity.getTaskAdvNum() : entity.getTaskSound());
                        getCustomerDetail();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }
}
