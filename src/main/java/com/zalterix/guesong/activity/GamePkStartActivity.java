/*
 * Runs one head-to-head song-guessing match, with the local player on the left and the opponent on
 * the right. initData reads the match settings from the launch bundle, plays the clip at the
 * current index through MediaPlayerUtil and fills the option list. It then listens for socket
 * messages from WsGoHelper: these update the shared song list and index, move the scores, advance
 * to the next clip, pause the match or end it. A tapped option is sent as an answer with its
 * elapsed seconds, and a per-clip countdown sends an empty answer when time runs out. Leaving the
 * screen sends a hold-on; coming back asks the server whether the match is still on, then
 * reconnects or ends the game.
 */
package com.zalterix.guesong.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.VibrateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalterix.guesong.R;
import com.zalterix.guesong.adapter.AnswerListAdapter;
import com.zalterix.guesong.api.music.IsPkingApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.MediaPlayerUtil;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.AnswerListEntity;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.GameSocketMessageEntity;
import com.zalterix.guesong.entity.MusicEntity;
import com.zalterix.guesong.entity.PkResultEntity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.WsGoHelper;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.GaProgressBar;
import com.zalterix.guesong.widget.MyStrokeTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class GamePkStartActivity extends AppActivity {
    private AppCompatTextView tvTip;
    private MyStrokeTextView tvYlLeftValue;
    private MyStrokeTextView tvYlRightValue;
    private FrameLayout flLeft;
    private FrameLayout flRight;
    private AppCompatImageView ivUserLeftBack;
    private AppCompatImageView ivUserRightBack;
    private RecyclerView rvAnswer;
    private AppCompatImageView ivStatus;
    private GaProgressBar pbLeft;
    private LinearLayoutCompat llLeftScore;
    private LinearLayoutCompat llLeftYl;
    private LinearLayoutCompat llRightYl;
    private MyStrokeTextView tvTime;
    private GaProgressBar pbRight;
    private RoundedImageView ivLeftAvatar;
    private RoundedImageView ivRightAvatar;
    private RoundedImageView ivScoreLeftAvatar;
    private AppCompatTextView tvLeftAddScore;
    private LinearLayoutCompat llRightScore;
    private RoundedImageView ivScoreRightAvatar;
    private AppCompatTextView tvRightAddScore;
    private FrameLayout flRightStatus;
    private AppCompatImageView ivRightStatus;
    /**
     * Holds the options for the current clip; after an answer is confirmed, the chosen row's
     * status is rewritten so it redraws as right or wrong.
     */
    private AnswerListAdapter mAdapter = new AnswerListAdapter();
    /**
     * onWindowFocusChanged fires every time focus returns, so this flag limits the entrance slide
     * to the first time.
     */
    private boolean mIsInitAnim = false;
    private boolean mIsStatusAnim = false;

    private List<MusicEntity> mListMusic = new ArrayList<>(); //所有歌曲
    private MusicEntity mCurrMusicEntity = null; //当前歌曲
    /**
     * Index into mListMusic; it starts from the bundle and is overwritten by every socket message
     * that carries data.
     */
    private int mPlayIndex = 0;
    /**
     * Reference time for answer timing; the option click subtracts it from the current time.
     */
    private long mStartMillis = 0;
    private String mLeftUserId = null;
    private String mRightUserId = null;
    /**
     * Parsed from the "config" bundle JSON; supplies the clip duration, the shared maximum score
     * for both bars, and the multipliers copied into the result.
     */
    private GameSocketMessageEntity.DataEntity mConfigEntity;
    /**
     * Last value reported by the countdown, saved in onPause so a replay of the same clip can
     * resume from it.
     */
    private int mCurrSecond;
    private CountDownTimer mCountDownTimer = null;
    private SoundPool mSoundPool = null;
    private int mSuccessVoiceId = 0;
    private int mFailVoiceId = 0;
    /**
     * Name of the option the local player tapped; ANSWER_QUESTION for self uses it to find that
     * row. The timeout clears it, and changeStatus then skips the self branch.
     */
    private String mLeftChooseAnswer = null;
    /**
     * Adapter position of the tapped option, -1 until the first tap; changeStatus writes the right
     * or wrong status to this row.
     */
    private int mLeftChoosePosition = -1;
    /**
     * Allows one answer per clip: a tap clears it, and NEXT_MUSIC sets it again.
     */
    private boolean mIsCanAnswer = true;
    /**
     * Filled from the GAME_OVER message and handed to the result screen when the dialog button is
     * pressed.
     */
    private PkResultEntity mResultEntity = new PkResultEntity();
    /**
     * Set on GAME_OVER or when the player quits, so the onPause triggered by finishing does not
     * send a hold-on.
     */
    private boolean mIsGameOver = false;
    /**
     * Ensures only one game-over dialog, whether GAME_OVER or checkIsPking reaches gameOver first.
     */
    private boolean mIsShowGameOverDialog;

    /**
     * Scores carried in from the bundle, so the bars and labels start from the scores already
     * earned rather than zero.
     */
    private int mStartLeftScore = 0;
    private int mStartRightScore = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_pk_start;
    }

    @Override
    protected void initView() {
        tvTip = findViewById(R.id.tv_tip);
        tvYlLeftValue = findViewById(R.id.tv_yl_left_value);
        tvYlRightValue = findViewById(R.id.tv_yl_right_value);
        flLeft = findViewById(R.id.fl_left);
        flRight = findViewById(R.id.fl_right);
        ivUserLeftBack = findViewById(R.id.iv_user_left_back);
        ivUserRightBack = findViewById(R.id.iv_user_right_back);
        rvAnswer = findViewById(R.id.rv_answer);
        ivStatus = findViewById(R.id.iv_status);
        pbLeft = findViewById(R.id.pb_left);
        llLeftScore = findViewById(R.id.ll_left_score);
        llLeftYl = findViewById(R.id.ll_left_yl);
        llRightYl = findViewById(R.id.ll_right_yl);
        tvTime = findViewById(R.id.tv_time);
        pbRight = findViewById(R.id.pb_right);
        ivLeftAvatar = findViewById(R.id.iv_left_avatar);
        ivRightAvatar = findViewById(R.id.iv_right_avatar);
        ivScoreLeftAvatar = findViewById(R.id.iv_score_left_avatar);
        tvLeftAddScore = findViewById(R.id.tv_left_add_score);
        llRightScore = findViewById(R.id.ll_right_score);
        ivScoreRightAvatar = findViewById(R.id.iv_score_right_avatar);
        tvRightAddScore = findViewById(R.id.tv_right_add_score);
        flRightStatus = findViewById(R.id.fl_right_status);
        ivRightStatus = findViewById(R.id.iv_right_status);
        rvAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, replacing a row in changeStatus rebinds it in place without the
        // default change animation.
        rvAnswer.setItemAnimator(null);
        rvAnswer.setAdapter(mAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View widths are only known after layout, and window focus comes after the first layout,
        // so the off-screen start offsets are read here.
        if (hasFocus && !mIsInitAnim) {
            flLeft.setVisibility(View.VISIBLE);
            flRight.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            // Each left-hand view starts its own width to the left and each right-hand view its
            // own width to the right; all reach zero translation together in 200 ms.
            ObjectAnimator leftAnim = ObjectAnimator.ofFloat(flLeft, "translationX", -flLeft.getWidth(), 0);
            ObjectAnimator rightAnim = ObjectAnimator.ofFloat(flRight, "translationX", flRight.getWidth(), 0);
            ObjectAnimator leftBackAnim = ObjectAnimator.ofFloat(ivUserLeftBack, "translationX", -ivUserLeftBack.getWidth(), 0);
            ObjectAnimator rightBackAnim = ObjectAnimator.ofFloat(ivUserRightBack, "translationX", ivUserRightBack.getWidth(), 0);
            ObjectAnimator leftYlAnim = ObjectAnimator.ofFloat(llLeftYl, "translationX", -llLeftYl.getWidth(), 0);
            ObjectAnimator rightYlAnim = ObjectAnimator.ofFloat(llRightYl, "translationX", llRightYl.getWidth(), 0);
            set.playTogether(leftAnim, rightAnim, leftBackAnim, rightBackAnim, leftYlAnim, rightYlAnim);
            set.setDuration(200);
            set.start();
            mIsInitAnim = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming only closes the dialog. Cancelling sets mIsGameOver first so onPause sends no
        // hold-on, then stops the countdown, cancels the match, closes the socket and pauses the
        // music before finishing.
        new BusinessDialog.Builder(getContext()).setLogo(R.mipmap.ic_dialog_exit).setTitle("退出本局？").setMessage("退出后将失去本局音浪奖励，留下来继续猜歌吧～").setConfirm(0, "接着奏乐  接着舞", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancel("放弃音浪", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsGameOver = true;
                cancelCountDown();
                WsGoHelper.getInstance().cancelMatch();
                WsGoHelper.getInstance().close();
                MediaPlayerUtil.getInstance().pause();
                finish();
            }
        }).show();
    }

    /**
     * Snapshot taken in onPause. startTimer resumes from mPauseSecond when the clip at
     * mPauseMusicIndex is played again, e.g. paused on clip 3 with 7 seconds left gives a 7-second
     * countdown when clip 3 replays.
     */
    private int mPauseMusicIndex;
    private int mPauseSecond;

    @Override
    protected void onPause() {
        super.onPause();
        // Once the match has ended there is nothing to hold.
        if (mIsGameOver) return;
        mPauseMusicIndex = mPlayIndex;
        mPauseSecond = mCurrSecond;
        // Tells the server the player stepped away; the listener's HOLD_ON branch stops the timer,
        // the music and the socket.
        WsGoHelper.getInstance().sendHoldOn();

    }
    @Override
    protected void onDestroy() {
        mSoundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to the foreground, the server decides whether to resume or end the match.
        checkIsPking();
    }

    /**
     * While true, the player callbacks pause the clip instead of starting the countdown;
     * checkIsPking clears it before reconnecting.
     */
    private boolean mIsHoldOn = false;

    @Override
    protected void initData() {
        String config = getBundle().getString("config");
        String rightAvatarUrl = getBundle().getString("rightAvatarUrl");
        mLeftUserId = getBundle().getString("leftUserId");
        mRightUserId = getBundle().getString("rightUserId");
        mStartLeftScore = getBundle().getInt("startLeftScore");
        mStartRightScore = getBundle().getInt("startRightScore");
        mPlayIndex = getBundle().getInt("musicListIndex");
        GlideHelper.loadAvatar(getContext(), rightAvatarUrl, ivRightAvatar);
        // The config JSON is required: its clip time is used on the next line and its fields are
        // read throughout the match.
        mConfigEntity = GsonUtil.getInstance().getObject(config, GameSocketMessageEntity.DataEntity.class);
        tvTime.setText(String.valueOf(mConfigEntity.getPkMusicTime()));
        mListMusic = UserCache.getListMusic();
        // Up to 10 overlapping effect streams; the ids returned by load are what playSuccessSound
        // and playFailSound pass to play.
        mSoundPool = new SoundPool.Builder().setMaxStreams(10).build();
        mSuccessVoiceId = mSoundPool.load(this, R.raw.success, 1);
        mFailVoiceId = mSoundPool.load(this, R.raw.fail, 1);
        // Starts the clip at the bundle's index before any socket message arrives, then tells the
        // server the player is in the game.
        playMusic();
        WsGoHelper.getInstance().sendPlayGame();
        WsGoHelper.getInstance().setListener(new WsGoHelper.OnMessageListener() {
            @Override
            public void onMessage(GameSocketMessageEntity entity) {
                GameSocketMessageEntity.ChatMessageEntity chatMessage = entity.getChatMessage();
                GameSocketMessageEntity.DataEntity data = chatMessage.getData();
                if (data != null) {
                    // A non-empty next list replaces the songs and an empty one keeps the current
                    // list; the index is taken from every message that has data.
                    if (!data.getNextMusicList().isEmpty()) {
                        mListMusic = data.getNextMusicList();
                    }
                    mPlayIndex = data.getMusicListIndex();
                }
                switch (chatMessage.getType()) {
                    // Sent after the reconnect in checkIsPking; it replays the clip at the index
                    // just received, and startTimer resumes the saved second if it is the paused
                    // clip.
                    case "CONNECTED":
                        playMusic();
                        break;
                    // Self info goes into the left fields and opponent info into the right,
                    // matching the on-screen sides.
                    case "GAME_OVER":
                        mIsGameOver = true;
                        GameSocketMessageEntity.UserInfoEntity opponentInfo = data.getOpponentInfo();
                        GameSocketMessageEntity.UserInfoEntity selfInfo = data.getSelfInfo();
                        //游戏结束
                        mResultEntity.setAdMultiple(mConfigEntity.isAd());
                        mResultEntity.setPkMultiple(mConfigEntity.getPkMultiple());
                        mResultEntity.setLeftAvatar(selfInfo.getAvatarUrl());
                        mResultEntity.setLeftIsWin(selfInfo.isWin());
                        mResultEntity.setLeftRecordId(selfInfo.getRecordId());
                        mResultEntity.setLeftScore(selfInfo.getScore());
                        mResultEntity.setLeftUserId(selfInfo.getUserId());
                        mResultEntity.setLeftUserName(selfInfo.getUserName());
                        mResultEntity.setRightAvatar(opponentInfo.getAvatarUrl());
                        mResultEntity.setRightIsWin(opponentInfo.isWin());
                        mResultEntity.setRightRecordId(opponentInfo.getRecordId());
                        mResultEntity.setRightScore(opponentInfo.getScore());
                        mResultEntity.setRightUserId(opponentInfo.getUserId());
                        mResultEntity.setRightUserName(opponentInfo.getUserName());
                        // If the dialog is already open, only the result data is refreshed; the
                        // button reads mResultEntity when pressed, so it still gets these values.
                        if (mIsShowGameOverDialog) return;
                        gameOver();
                        break;
                    case "ANSWER_QUESTION":
                        // Score events arrive for both players; addProgress feeds each bar's
                        // listener, which updates the number label.
                        if (TextUtils.equals(mLeftUserId, data.getUserId())) {
                            pbLeft.addProgress(data.getAddScore());
                            changeStatus(true, mLeftChooseAnswer, data.getClassType(), data.getAddScore());
                        } else if (TextUtils.equals(mRightUserId, data.getUserId())) {
                            pbRight.addProgress(data.getAddScore());
                            changeStatus(false, null, data.getClassType(), data.getAddScore());
                        }
                        break;
                    case "NEXT_MUSIC":
                        // Answering reopens for the new clip; the index was already updated above,
                        // so playNext plays the new song.
                        mIsCanAnswer = true;
                        playNext();
                        break;
                    case "HOLD_ON":
                        // Stops everything locally and drops the socket; a clip still preparing is
                        // paused by the player callbacks because of this flag.
                        mIsHoldOn = true;
                        cancelCountDown();
                        MediaPlayerUtil.getInstance().pause();
                        WsGoHelper.getInstance().close();
                        break;
                }
            }
        });
        tvTip.setText("提示：音浪优先达到峰值者获胜");
        // Both bars share the same maximum, so equal scores fill them equally.
        pbLeft.setMax(mConfigEntity.getScoreMaxPk());
        pbRight.setMax(mConfigEntity.getScoreMaxPk());

        // The scores are padded with a space on each side, as the progress listeners below also
        // do.
        tvYlLeftValue.setText(String.format(" %s ", mStartLeftScore));
        tvYlRightValue.setText(String.format(" %s ", mStartRightScore));
        pbLeft.setProgress(mStartLeftScore);
        pbRight.setProgress(mStartRightScore);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Taps after this clip's answer, or before NEXT_MUSIC, are ignored.
                if (!mIsCanAnswer) return;
                AnswerListEntity item = mAdapter.getItem(position);
                // The clock starts when the clip is queued and again when playback is prepared, or
                // when it fails, so the answer time counts from the start of the clip rather than
                // from when the options appeared.
                long millisecond = System.currentTimeMillis() - mStartMillis;
                // Converts to seconds rounded to three places, e.g. 2345 ms gives "2.345" and 1500
                // ms gives "1.5", since the double drops trailing zeros.
                String second = String.valueOf(new BigDecimal(millisecond).divide(new BigDecimal(1000)).setScale(3, RoundingMode.HALF_UP).doubleValue());
                mLeftChooseAnswer = item.getName();
                mLeftChoosePosition = position;
                // The server's verdict comes back as an ANSWER_QUESTION message for this user id.
                WsGoHelper.getInstance().answerQuestion(item.getName(), second);
                mIsCanAnswer = false;
            }
        });
        pbLeft.setOnProgressListener(new GaProgressBar.OnProgressListener() {
            @Override
            public void onProgress(long max, long progress) {
                // Keeps the left label in step with every change to the bar, including the initial
                // setProgress.
                tvYlLeftValue.setText(String.format(" %s ", progress));
            }
        });
        pbRight.setOnProgressListener(new GaProgressBar.OnProgressListener() {
            @Override
            public void onProgress(long max, long progress) {
                tvYlRightValue.setText(String.format(" %s ", progress));
            }
        });
    }

    /**
     * Only a successful response acts: if the match is still on, the hold-on is lifted and the
     * socket reconnects, otherwise the game-over dialog is shown unless it already is. Other
     * responses do nothing.
     */
    private void checkIsPking() {
        EasyHttp.get(this).api(new IsPkingApi()).request(new HttpCallback<BaseEntity<GameSocketMessageEntity.DataEntity>>(this) {
            @Override
            public void onSucceed(BaseEntity<GameSocketMessageEntity.DataEntity> response) {
                if (response.isSuccess()) {
                    if (response.getData().isPking()) {
                        mIsHoldOn = false;
                        WsGoHelper.getInstance().connect();//重连
                    } else if (!mIsShowGameOverDialog) {
                        gameOver();//结束比赛
                    }
                }
            }
        });
    }

    /**
     * Stops the countdown, socket and music, then shows a dialog that cannot be dismissed; its
     * button is the only way on, opening the result screen and finishing this one.
     */
    private void gameOver() {
        cancelCountDown();
        WsGoHelper.getInstance().close();
        mIsShowGameOverDialog = true;
        MediaPlayerUtil.getInstance().pause();
        new BusinessDialog.Builder(getContext()).setLogo(R.mipmap.ic_dialog_game_over).setCancelable(false).setTitle("PK赛结束").setMessage("比赛结束，去查看PK赛结果吧").setConfirm(0, "查看结果", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GameOverResultActivity.startPk(getContext(), mResultEntity);
                finish();
            }
        }).show();
    }

    /**
     * 答题状态图标缩放动画
     */
    private void startStatusAnim() {
        // The verdict icon pops in from zero to full size over 500 ms and is hidden when the
        // animation ends.
        ivStatus.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivStatus, "scaleX", 0.0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivStatus, "scaleY", 0.0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener removes itself, so the set does not keep calling it if it is
                // reused.
                animatorSet.removeListener(this);
                ivStatus.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Floats a "+score" label from the chosen option's position upward by one row height while
     * fading out over 700 ms. A null view, when the answer name matched no row, shows nothing.
     */
    private void startScoreAnim(View view, int score) {
        if (null == view) return;
        llLeftScore.setVisibility(View.VISIBLE);
        tvLeftAddScore.setText(String.format("+%s", score));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int pos = location[0];
        int top = location[1];
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llLeftScore.getLayoutParams();
        // Places the label half a row height above the option's top edge, aligned with its left
        // edge.
        layoutParams.topMargin = top - view.getHeight() / 2;
        layoutParams.leftMargin = pos;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llLeftScore, "translationY", 0f, -view.getHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llLeftScore, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, alpha);
        animatorSet.setDuration(700);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet.removeListener(this);
                ivStatus.setVisibility(View.GONE);
                llLeftScore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 播放歌曲
     */
    private void playMusic() {
        // With no songs, or an index past the end, nothing plays and no countdown starts.
        if (mListMusic.isEmpty()) return;
        if (mPlayIndex > (mListMusic.size() - 1)) return;
        mCurrMusicEntity = mListMusic.get(mPlayIndex);
        String musicOptions = mCurrMusicEntity.getMusicOptions();
        // Only a comma-separated string replaces the rows, e.g. "A,B,C" gives three options.
        if (musicOptions.contains(",")) {
            String[] split = musicOptions.split(",");
            List<AnswerListEntity> entityList = new ArrayList<>();
            for (String str : split) {
                entityList.add(new AnswerListEntity(str));
            }
            mAdapter.setNewInstance(entityList);
        }
        // An answer given before the clip is ready counts from here.
        mStartMillis = System.currentTimeMillis();
        // Prepared, error and exception all end the same way, so a clip that cannot play still
        // gets a countdown and the round can finish.
        MediaPlayerUtil.getInstance().play(getContext(), mCurrMusicEntity.getMusicUrl(), new MediaPlayerUtil.OnPlayListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // During a hold-on the clip is paused as soon as it is ready and the countdown
                // stays off until reconnection replays it.
                if (mIsHoldOn) {
                    MediaPlayerUtil.getInstance().pause();
                    return;
                }
                mStartMillis = System.currentTimeMillis();
                startTimer();
                // Clears the opponent's verdict from the previous clip once the new one starts.
                flRightStatus.setVisibility(View.GONE);
                ivRightStatus.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(MediaPlayer mp) {
            }

            @Override
            public void onError(MediaPlayer mp) {
                if (mIsHoldOn) {
                    MediaPlayerUtil.getInstance().pause();
                    return;
                }
                mStartMillis = System.currentTimeMillis();
                startTimer();
                flRightStatus.setVisibility(View.GONE);
                ivRightStatus.setVisibility(View.GONE);
            }

            @Override
            public void onException(Exception e) {
                if (mIsHoldOn) {
                    MediaPlayerUtil.getInstance().pause();
                    return;
                }
                mStartMillis = System.currentTimeMillis();
                startTimer();
                flRightStatus.setVisibility(View.GONE);
                ivRightStatus.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Nulling the timer lets startTimer build a fresh one for the next clip.
     */
    private void cancelCountDown() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 开启计时
     */
    private void startTimer() {
        // A timer already running is kept, so repeated callbacks for one clip do not start a
        // second countdown.
        if (null == mCountDownTimer) {
            int second = mConfigEntity.getPkMusicTime();
            if (mPauseMusicIndex == mPlayIndex) {
                // A saved second of 0 means no tick was recorded, so the full clip time is used.
                second = mPauseSecond != 0 ? mPauseSecond : mConfigEntity.getPkMusicTime();
            }
            mCountDownTimer = new CountDownTimer(second, 1000);
            mCountDownTimer.start(new CountDownTimer.OnTimerCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onTick(int second) {
                    // Ticks arriving while the activity is finishing are ignored, so no view is
                    // updated.
                    if (isFinishing()) return;
                    mCurrSecond = second;
                    tvTime.setText(String.valueOf(second));
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) return;
                    // Time ran out: the local pick is cleared and a null answer is sent, so the
                    // server scores this clip as unanswered.
                    mLeftChooseAnswer = null;
                    WsGoHelper.getInstance().answerQuestion(null, null);
                }
            });
        }
    }

    private void playNext() {
        // Resets the label to the full time before the next clip's countdown replaces it.
        tvTime.setText(String.valueOf(mConfigEntity.getPkMusicTime()));
        cancelCountDown();
        playMusic();
    }

    private void playSuccessSound() {
        if (null != mSoundPool) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            mSoundPool.play(mSuccessVoiceId, 1, 1, 1, 0, 1.0f);
        }
    }

    private void playFailSound() {
        if (null != mSoundPool) {
            mSoundPool.play(mFailVoiceId, 1, 1, 1, 0, 1.0f);
        }
        // A wrong answer also vibrates for 200 ms, even when no sound pool exists.
        VibrateUtils.vibrate(200);
    }

    /**
     * For the local player, marks the chosen row 1 if points were scored and 2 otherwise, picks a
     * sound and icon from classType (1, 2 and 3 play success; -1 and 4 play fail) and runs the
     * score and icon animations. For the opponent, only the right-hand icon is shown.
     */
    private void changeStatus(boolean isSelf, String answer, int classType, int score) {
        if (isSelf) {
            // The timeout clears the local answer, so a verdict after it changes nothing on
            // screen.
            if (TextUtils.isEmpty(answer)) return;
            View viewByPosition = null;
            // Finds the row whose name matches the answer; its text view is where the score label
            // starts.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (TextUtils.equals(answer, mAdapter.getItem(i).getName())) {
                    viewByPosition = mAdapter.getViewByPosition(i, R.id.tv_answer);
                    break;
                }
            }
            AnswerListEntity item = mAdapter.getItem(mLeftChoosePosition);
            item.setStatus(score > 0 ? 1 : 2);
            // Replacing the item rebinds that row so it shows its new status.
            mAdapter.setData(mLeftChoosePosition, item);
            ivStatus.setVisibility(View.VISIBLE);
            if (classType == -1) {
                playFailSound();
                ivStatus.setImageResource(R.mipmap.ic_pity);
            } else if (classType == 1) {
                playSuccessSound();
                ivStatus.setImageResource(R.mipmap.ic_perfect);
            } else if (classType == 2) {
                playSuccessSound();
                ivStatus.setImageResource(R.mipmap.ic_great);
            } else if (classType == 3) {
                playSuccessSound();
                ivStatus.setImageResource(R.mipmap.ic_good);
            } else if (classType == 4) {
                playFailSound();
                ivStatus.setImageResource(R.mipmap.ic_pity);
            }
            startScoreAnim(viewByPosition, score);
            startStatusAnim();
        } else {
            // The opponent's icon stays visible until the next clip's player callback hides it.
            flRightStatus.setVisibility(View.VISIBLE);
            ivRightStatus.setVisibility(View.VISIBLE);
            if (classType == -1) {
                ivRightStatus.setImageResource(R.mipmap.ic_pity);
            } else if (classType == 1) {
                ivRightStatus.setImageResource(R.mipmap.ic_perfect);
            } else if (classType == 2) {
                ivRightStatus.setImageResource(R.mipmap.ic_great);
            } else if (classType == 3) {
                ivRightStatus.setImageResource(R.mipmap.ic_good);
            } else if (classType == 4) {
                ivRightStatus.setImageResource(R.mipmap.ic_pity);
            }
        }
    }
}
