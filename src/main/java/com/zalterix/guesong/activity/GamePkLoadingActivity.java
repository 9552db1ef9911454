/*
 * Shows the matching screen for a PK round. The first time the window gains focus, the two player
 * panels slide in and the VS badge appears. Meanwhile a socket listener waits for the server to
 * report either an ongoing PK or a new match. Either message fills the avatars and player fields,
 * and 500 ms later the panels slide apart. The collected fields then go as extras to
 * GamePkStartActivity before this page closes. A CANCEL_MATCH message, or choosing to give up in
 * the back dialog, closes the socket and finishes the page instead.
 */
package com.zalterix.guesong.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalterix.guesong.R;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.GameSocketMessageEntity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.WsGoHelper;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.MyStrokeTextView;

/**
 * 类描述: PK游戏加载页面
 */
public class GamePkLoadingActivity extends AppActivity {
    private AppCompatImageView ivVs;

    private FrameLayout flLeft;
    private FrameLayout flRight;

    private RoundedImageView ivLeftAvatar;
    private RoundedImageView ivRightAvatar;

    private MyStrokeTextView tvWaiting;
    private AppCompatTextView tvCancel;

    // 是否已执行过入场动画
    private boolean mIsAnim = false;

    /**
     * These fields are filled by socket messages and read only by exitAnim when it builds the
     * Intent, so any left unset go through as null. mGameConfigJson holds the whole CONNECTED
     * payload as JSON; MATCH_USER does not change it, so after a match the config extra carries
     * whatever CONNECTED stored.
     */
    private String mGameConfigJson = null;
    private String mRightAvatarUrl = null;
    private String mLeftUserId = null;
    private String mRightUserId = null;

    // 游戏开始时得分
    private int mStartLeftScore = 0;
    private int mStartRightScore = 0;

    /**
     * This index stays 0 unless CONNECTED reports an ongoing PK, and the two starting scores
     * follow the same rule.
     */
    private int mMusicListIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_pk_loading;
    }

    @Override
    protected void initView() {
        ivVs = findViewById(R.id.iv_vs);

        flLeft = findViewById(R.id.fl_left);
        flRight = findViewById(R.id.fl_right);

        tvWaiting = findViewById(R.id.tv_waiting);
        tvCancel = findViewById(R.id.tv_cancel);

        ivLeftAvatar = findViewById(R.id.iv_left_avatar);
        ivRightAvatar = findViewById(R.id.iv_right_avatar);

        // Cancel routes through onBackPressed, so it shows the same exit confirmation as the back
        // key.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The entry animation reads the panel widths, which are only known after layout, and the
        // window gains focus after that. mIsAnim stops the animation from replaying when focus
        // comes back, for example after the exit dialog is dismissed.
        if (hasFocus && !mIsAnim) {
            initAnim();
            mIsAnim = true;
        }
    }

    @Override
    protected void initData() {
        WsGoHelper.getInstance().connect();
        // This listener drives the whole page. Each socket message is dispatched on its chat
        // message type, and any type other than the three below is ignored.
        WsGoHelper.getInstance().setListener(new WsGoHelper.OnMessageListener() {
            @Override
            public void onMessage(GameSocketMessageEntity entity) {
                GameSocketMessageEntity.ChatMessageEntity chatMessage = entity.getChatMessage();
                GameSocketMessageEntity.DataEntity data = chatMessage.getData();
                String type = chatMessage.getType();
                switch (type) {
                    case "CONNECTED":// 连接成功时
                        mGameConfigJson = GsonUtil.getInstance().getJson(data);
                        // When resuming an ongoing PK, the scores and song index saved here are
                        // passed on. The start page then receives the current values instead of
                        // the 0 defaults.
                        if (data.isPking()) {// 如果是PK中
                            UserCache.setListMusic(data.getMusicList());
                            GameSocketMessageEntity.UserInfoEntity selfInfo = data.getSelfInfo();
                            GameSocketMessageEntity.UserInfoEntity opponentInfo = data.getOpponentInfo();
                            GlideHelper.loadAvatar(getContext(), selfInfo.getAvatarUrl(), ivLeftAvatar);
                            GlideHelper.loadAvatar(getContext(), opponentInfo.getAvatarUrl(), ivRightAvatar);
                            mStartLeftScore = selfInfo.getScore();
                            mStartRightScore = opponentInfo.getScore();
                            mRightAvatarUrl = opponentInfo.getAvatarUrl();
                            mLeftUserId = selfInfo.getUserId();
                            mRightUserId = opponentInfo.getUserId();
                            mMusicListIndex = data.getMusicListIndex();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exitAnim();
                                }
                            }, 500);
                        } else {// 没有pk 开始匹配
                            // With no PK in progress, the client asks to be added to matching and
                            // the page then waits for MATCH_USER.
                            WsGoHelper.getInstance().sendAddUser();
                        }
                        break;
                    // A fresh match leaves the starting scores and mMusicListIndex at 0.
                    case "MATCH_USER":// 匹配到了人
                        UserCache.setListMusic(data.getMusicList());
                        GameSocketMessageEntity.UserInfoEntity selfInfo = data.getSelfInfo();
                        GameSocketMessageEntity.UserInfoEntity opponentInfo = data.getOpponentInfo();
                        GlideHelper.loadAvatar(getContext(), selfInfo.getAvatarUrl(), ivLeftAvatar);
                        GlideHelper.loadAvatar(getContext(), opponentInfo.getAvatarUrl(), ivRightAvatar);
                        mRightAvatarUrl = opponentInfo.getAvatarUrl();
                        mLeftUserId = selfInfo.getUserId();
                        mRightUserId = opponentInfo.getUserId();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitAnim();
                            }
                        }, 500);

                        break;
                    case "CANCEL_MATCH":// 取消匹配
                        WsGoHelper.getInstance().close();
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 返回时弹出退出确认
     */
    @Override
    public void onBackPressed() {
        // Choosing to keep playing only dismisses the dialog, and the socket stays open. Giving up
        // calls cancelMatch while the connection is still open, then closes it and finishes.
        new BusinessDialog.Builder(getContext()).setLogo(R.mipmap.ic_dialog_exit).setTitle("退出本局？").setMessage("退出后将失去本局音浪奖励，留下来继续猜歌吧～").setConfirm(0, "接着奏乐  接着舞", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).setCancel("放弃音浪", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                WsGoHelper.getInstance().cancelMatch();
                WsGoHelper.getInstance().close();
                finish();
            }
        }).show();
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        flLeft.setVisibility(View.VISIBLE);
        flRight.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each panel starts one full width off toward its own side and slides back to its laid-out
        // place. For example, a 300 px panel moves from -300 to 0 on the left and from +300 to 0
        // on the right.
        animatorSet.playTogether(ObjectAnimator.ofFloat(flLeft, "translationX", -flLeft.getWidth(), 0), ObjectAnimator.ofFloat(flRight, "translationX", flRight.getWidth(), 0));
        animatorSet.setDuration(300);
        animatorSet.start();
        // The listener is added after start(), which still catches the end because the animation
        // runs on later frames.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeListener(this);
                // The VS badge appears only after the panels land, fading in from transparent
                // while shrinking from double size. The whole entry therefore takes about 600 ms.
                ivVs.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivVs, "scaleX", 2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivVs, "scaleY", 2f, 1f);
                animatorSet.play(ObjectAnimator.ofFloat(ivVs, "alpha", 0f, 1f)).with(scaleX).with(scaleY);
                animatorSet.setDuration(300);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animatorSet.removeListener(this);
                    }
                });
            }
        });
    }

    /**
     * 退出时的动画
     */
    private void exitAnim() {
        tvWaiting.setVisibility(View.INVISIBLE);
        tvCancel.setVisibility(View.INVISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        // The panels move half the app screen width outward while the VS badge grows to four times
        // its size and fades out, all in 200 ms. With a 1080 px width the left panel ends at -540
        // and the right at +540; the halving is integer, so a 1081 px width also gives 540.
        animatorSet.playTogether(ObjectAnimator.ofFloat(flLeft, "translationX", 0, -ScreenUtils.getAppScreenWidth() / 2), ObjectAnimator.ofFloat(flRight, "translationX", 0, ScreenUtils.getAppScreenWidth() / 2), ObjectAnimator.ofFloat(ivVs, "scaleX", 1f, 4f), ObjectAnimator.ofFloat(ivVs, "scaleY", 1f, 4f), ObjectAnimator.ofFloat(ivVs, "alpha", 1f, 0f));
        animatorSet.setDuration(200);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeListener(this);
                // The Intent is built only when the exit animation ends, so the next page opens
                // after the panels have left. This page finishes right after, so back does not
                // return to matching.
                Intent intent = new Intent(getContext(), GamePkStartActivity.class);
                intent.putExtra("config", mGameConfigJson);
                intent.putExtra("rightAvatarUrl", mRightAvatarUrl);
                intent.putExtra("leftUserId", mLeftUserId);
                intent.putExtra("rightUserId", mRightUserId);
                intent.putExtra("startLeftScore", mStartLeftScore);
                intent.putExtra("startRightScore", mStartRightScore);
                intent.putExtra("musicListIndex", mMusicListIndex);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in_activity, R.anim.alpha_out_activity);
                finish();
            }
        });
    }
}
