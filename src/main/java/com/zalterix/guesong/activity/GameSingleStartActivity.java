/*
 * Runs a guess-the-song game. It plays clips from a cached music list, shows each clip's
 * comma-separated options, and sends the tapped option to a server check. The "type" extra picks
 * the mode. Single mode (type 1) restarts a countdown for each song, and a wrong answer there can
 * end in a revive dialog. Timer mode keeps one countdown running across all songs and shows a
 * results dialog when it runs out. Control goes from playMusic to onPrepared, which enables
 * answering and starts the timer; a tap or a timeout then goes through checkAnswer to the API, and
 * changeStatus and startScoreAnim mark the option and move to the next song. mTickMillis,
 * mIsCanAnswer, mIsGameOver and mCountDownTimer are shared by these callbacks.
 */
package com.zalterix.guesong.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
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
import com.zalterix.guesong.api.music.CheckAnswerApi;
import com.zalterix.guesong.api.music.CheckSpeedAnswer;
import com.zalterix.guesong.api.music.GetGameMusicApi;
import com.zalterix.guesong.api.music.ResurrectionApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.MediaPlayerUtil;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.AnswerEntity;
import com.zalterix.guesong.entity.AnswerListEntity;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.MusicEntity;
import com.zalterix.guesong.entity.SingleGameConfigEntity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.widget.MyStrokeTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GameSingleStartActivity extends AppActivity {

    /**
     * Null means no countdown is live. startTimer returns early while this is non-null, so
     * cancelCountDown must reset it before a new countdown can start.
     */
    private CountDownTimer mCountDownTimer = null;
    //适配器
    private AnswerListAdapter mAdapter = new AnswerListAdapter();
    //集合
    private List<MusicEntity> mListMusic = new ArrayList<>();
    //当前音乐
    private MusicEntity mCurrMusicEntity = null;
    //配置数据
    private SingleGameConfigEntity mConfigEntity = null;

    //计时，时间
    private long mTickMillis = 0;

    //游戏中播放下标
    private int mPlayIndex = 0;
    //闯关下标
    private int mGameIndex = 1;
    /**
     * Seconds spent on the current song, to three decimals, computed from the countdown and sent
     * only by the single-mode check.
     */
    private double mSpendTime = 0;
    //游戏类型，从哪里开启游戏
    private int mType = 0;

    //是否可以点答案
    private boolean mIsCanAnswer = true;
    //是否游戏结束
    private boolean mIsGameOver = false;

    private boolean mIsStartTimer = false;

    /**
     * Wall-clock time at which the current clip finished preparing. Timer mode measures its answer
     * time from here, at millisecond precision, not from the countdown.
     */
    private long mStartMillis = 0;
    //计时模式的AnswerEntity
    private AnswerEntity mTimerAnswerEntity = null;

    /**
     * Both sound IDs are loaded once in initData and played by the success and fail helpers; the
     * pool is released in onDestroy.
     */
    private SoundPool mSoundPool = null;
    private int mSuccessVoiceId = 0;
    private int mFailVoiceId = 0;
    private MyStrokeTextView tvTime;
    private RecyclerView rvAnswer;
    private AppCompatTextView tvYlTitle;
    private AppCompatTextView tvYlValue;
    private AppCompatImageView ivStatus;
    private LinearLayoutCompat llAddScore;
    private AppCompatTextView tvAddScore;
    private RoundedImageView ivAvatar;
    private AppCompatTextView tvGameIndex;

    /**
     * Packs the mode and the config as extras, which initData reads back under the same keys
     * "type" and "entity".
     */
    public static void start(Context context, int type, SingleGameConfigEntity configEntity) {
        Intent intent = new Intent(context, GameSingleStartActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("entity", configEntity);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_single_start;
    }

    @Override
    protected void initView() {
        tvTime = findViewById(R.id.tv_time);
        rvAnswer = findViewById(R.id.rv_answer);
        tvYlTitle = findViewById(R.id.tv_yl_title);
        tvYlValue = findViewById(R.id.tv_yl_value);
        ivStatus = findViewById(R.id.iv_status);
        llAddScore = findViewById(R.id.ll_add_score);
        tvAddScore = findViewById(R.id.tv_add_score);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvGameIndex = findViewById(R.id.tv_game_index);
        tvYlTitle.setText("本局音浪");
        // Turning off the item animator lets the status change made by setData in changeStatus
        // redraw the row without the default change animation.
        rvAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAnswer.setItemAnimator(null);
        rvAnswer.setAdapter(mAdapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // A missing extra gives 0, which isSingleMode treats as timer mode.
        mType = getIntent().getIntExtra("type", 0);
        mConfigEntity = getIntent().getParcelableExtra("entity");
        tvTime.setText(String.valueOf(mConfigEntity.getTimeLimit()));
        // Primes the remaining time in milliseconds, for example a 30 s limit gives 30000, so a
        // timer-mode countdown starts from the full limit.
        mTickMillis = mConfigEntity.getTimeLimit() * 1000L;
        mListMusic = UserCache.getListMusic();
        tvGameIndex.setVisibility(isSingleMode() ? View.VISIBLE : View.GONE);
        // Allows up to ten streams at once; the success and fail clips are each loaded once with
        // priority 1.
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(10);
        mSoundPool = builder.build();
        mSuccessVoiceId = mSoundPool.load(this, R.raw.success, 1);
        mFailVoiceId = mSoundPool.load(this, R.raw.fail, 1);
        // Starts the first song at mPlayIndex 0. Answering opens only when that clip is prepared.
        playMusic();

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The flag blocks double taps and taps during result handling, until the next
                // onPrepared sets it back to true.
                if (!mIsCanAnswer) return;
                mIsCanAnswer = false;
                //暂停
                MediaPlayerUtil.getInstance().pause();
                if (isSingleMode()) { //单机模式
                    // Freezing the countdown here keeps mTickMillis at the last tick, so
                    // checkAnswer measures the time up to the tap. Timer mode leaves the countdown
                    // running.
                    cancelCountDown();
                }
                // The option's name is the text sent to the server as the answer.
                AnswerListEntity entity = mAdapter.getItem(position);
                //检测答案
                checkAnswer(position, view, entity.getName());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the shared player and the countdown so that no tick or finish callback touches
        // views after destroy, then frees the sound pool.
        MediaPlayerUtil.getInstance().pause();
        cancelCountDown();
        mSoundPool.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Keeping play only closes the dialog, so playback and the countdown carry on. Quitting
        // pauses, cancels and finishes without sending any result.
        new BusinessDialog.Builder(getContext())
                .setLogo(R.mipmap.ic_dialog_exit)
                .setTitle("退出本局？")
                .setMessage("退出后将失去本局音浪奖励，留下来继续猜歌吧～")
                .setConfirm(0, "接着奏乐  接着舞", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancel("放弃音浪", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MediaPlayerUtil.getInstance().pause();
                        cancelCountDown();
                        finish();
                    }
                }).show();

    }

    //开启计时
    private void startTimer() {
        // In timer mode onPrepared calls this for every song, but the first countdown keeps
        // running, so the limit covers the whole run.
        if (mCountDownTimer != null) return;
        // Single mode resets to the full limit for each song. Timer mode starts from whatever
        // mTickMillis already holds.
        if (isSingleMode()) {
            mTickMillis = mConfigEntity.getTimeLimit() * 1000L;
        }
        if (mCountDownTimer == null) {
            // The countdown is given whole seconds and a one-second step. For example, 30000 ms
            // gives a count of 30.
            mCountDownTimer = new CountDownTimer((int) (mTickMillis / 1000L), 1000L);
            mCountDownTimer.start(new CountDownTimer.OnTimerCallBack() {
                @Override
                public void onStart() {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(int second) {
                    // Milliseconds left. checkAnswer subtracts this from the full limit to get the
                    // time spent.
                    mTickMillis = second * 1000;
                    tvTime.setText(String.valueOf(second));
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFinish() {
                    // Skips the timeout handling if the activity is already closing.
                    if (isFinishing()) return;
                    // The missed answer is the round's only answer.
                    mIsCanAnswer = false;
                    // In timer mode, game over makes a clip that is still preparing pause instead
                    // of reopening answers.
                    if (!isSingleMode()) {
                        mIsGameOver = true;
                        MediaPlayerUtil.getInstance().pause();
                    }
                    // Shows the full limit again after the timeout.
                    tvTime.setText(String.valueOf(mConfigEntity.getTimeLimit()));
                    // A null answer with no view is the timeout signal. Timer mode routes it to
                    // the end dialog; single mode sends it to the single-mode check at position 0.
                    checkAnswer(0, null, null);
                }
            });
        }
    }

    /**
     * 关闭定时器
     */
    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Clearing the reference lets the next startTimer create a fresh countdown.
            mCountDownTimer = null;
        }
    }

    /**
     * 是否为单机模式
     */
    private boolean isSingleMode() {
        // Only type 1 is single mode; every other value runs timer mode.
        return mType == 1;
    }

    /**
     * 播放音频
     */
    private void playMusic() {
        // Returns quietly when there is no song at the index. getGameMusic restarts play if it
        // later appends to a list that had run out.
        if (mListMusic.isEmpty()) return;
        if (mPlayIndex >= mListMusic.size()) return;
        // mGameIndex counts stages from 1, while mPlayIndex counts list positions from 0. Both
        // advance together after an answer animation.
        tvGameIndex.setText(String.format("第%s关", mGameIndex));
        mCurrMusicEntity = mListMusic.get(mPlayIndex);
        //设置答案
        String optionStr = mCurrMusicEntity.getMusicOptions();
        //判断是否有逗号，有代表多个选项
        if (optionStr.contains(",")) {
            List<AnswerListEntity> list = new ArrayList<>();
            String[] optionArray = optionStr.split(",");
            for (String section : optionArray) {
                AnswerListEntity entity = new AnswerListEntity(section);
                list.add(entity);
            }
            mAdapter.setNewInstance(list);
        }
        // Answering and the countdown wait for onPrepared, so loading time is neither usable nor
        // counted.
        MediaPlayerUtil.getInstance().play(getContext(), mCurrMusicEntity.getMusicUrl(), new MediaPlayerUtil.OnPlayListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If the game ended while the clip was loading, the clip is paused and answering
                // stays disabled.
                if (mIsGameOver) {
                    MediaPlayerUtil.getInstance().pause();
                    return;
                }
                mIsCanAnswer = true;
                mStartMillis = System.currentTimeMillis();
                startTimer();
            }

            @Override
            public void onComplete(MediaPlayer mp) {
            }

            @Override
            public void onError(MediaPlayer mp) {

            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * 检测答案
     *
     * @param position 选项下标
     * @param view     选中的View
     * @param answer   选中的答案
     */
    private void checkAnswer(int position, View view, String answer) {
        // mTickMillis holds milliseconds left, so this is the time elapsed, at one-second
        // resolution. For example, a 30 s limit with the last tick at 22 gives |22000 - 30000| =
        // 8000 ms, so mSpendTime is 8.0.
        long spend = Math.abs(mTickMillis - 1000L * mConfigEntity.getTimeLimit());
        // Dividing a whole number of milliseconds by 1000 always ends in a finite decimal, so
        // divide needs no rounding mode. setScale then fixes three decimals, for example 8000
        // gives 8.000.
        mSpendTime = new BigDecimal(spend).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (isSingleMode()) { //单机模式
            checkSingleAnswer(position, view, answer);
        } else { //计时模式
            checkTimerAnswer(position, view, answer);
        }
    }

    /**
     * 计时模式
     *
     * @param position
     * @param view
     * @param answer
     */
    private void checkTimerAnswer(int position, View view, String answer) {
        // An empty answer means the countdown ran out. The end dialog shows the last server
        // result, or a new AnswerEntity if no answer was checked in this run.
        if (TextUtils.isEmpty(answer)) {
            cancelCountDown();
            MediaPlayerUtil.getInstance().pause();
            if (mTimerAnswerEntity == null) {
                mTimerAnswerEntity = new AnswerEntity();
            }
            dialogTimerOver(mTimerAnswerEntity);
            return;
        }
        long endMillis = System.currentTimeMillis();
        // Elapsed time since the clip was prepared, for example 4567 ms is sent as "4.567".
        long time = endMillis - mStartMillis;
        String stringSpendTime = String.valueOf(new BigDecimal(time).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
        CheckSpeedAnswer api = new CheckSpeedAnswer(answer, mCurrMusicEntity.getId(), mConfigEntity.getRecordId(), stringSpendTime);
        EasyHttp.post(this).api(api).request(new HttpCallback<BaseEntity<AnswerEntity>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(BaseEntity<AnswerEntity> data) {
                // Kept so that a later timeout dialog shows the latest totals. The value label
                // shows the running total score, not this answer's gain.
                mTimerAnswerEntity = data.getData();
                tvYlValue.setText(String.valueOf(mTimerAnswerEntity.getTotalScore()));
                changeStatus(position, view, mTimerAnswerEntity);
            }

        });
    }


    /**
     * 进行答案对比
     *
     * @param position
     * @param view
     * @param answer
     */
    private void checkSingleAnswer(int position, View view, String answer) {
        // Single mode sends the countdown-based time from checkAnswer instead of wall-clock time.
        CheckAnswerApi api = new CheckAnswerApi(answer, mCurrMusicEntity.getId(), mConfigEntity.getRecordId(), String.valueOf(mSpendTime));
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<BaseEntity<AnswerEntity>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(BaseEntity<AnswerEntity> data) {
                        AnswerEntity entity = data.getData();
                        tvYlValue.setText(String.valueOf(entity.getTotalScore()));
                        tvTime.setText(String.valueOf(mConfigEntity.getTimeLimit()));
                        // Has no effect when the tap already cleared the countdown, since
                        // cancelCountDown checks for null.
                        cancelCountDown();
                        changeStatus(position, view, entity);
                    }
                });
    }

    /**
     * @param isRevive 是否复活
     * @param entity
     */
    private void resurrection(boolean isRevive, AnswerEntity entity) {
        // On success, a revive clears game over and calls playMusic with the same mPlayIndex, so
        // the failed song is played again. Declining opens the results screen and closes this one.
        EasyHttp.get(this).api(new ResurrectionApi(mConfigEntity.getRecordId(), isRevive)).request(new HttpCallback<BaseEntity<String>>(this) {
            @Override
            public void onSucceed(BaseEntity<String> data) {
                if (isRevive) {//复活
                    mIsGameOver = false;
                    ToastHelper.show("复活成功");
                    playMusic();
                } else {
                    GameOverResultActivity.start(getContext(), mType, entity, mConfigEntity);
                    finish();
                }
            }
        });
    }

    /**
     * 播放成功的音频
     */
    private void playSuccessSound() {
        if (mSoundPool != null) {
            mSoundPool.play(mSuccessVoiceId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * 播放失败音频
     */
    private void playFailSound() {
        if (mSoundPool != null) {
            mSoundPool.play(mFailVoiceId, 1, 1, 1, 0, 1);
        }
        // A failure also vibrates for 200 ms, in addition to the fail sound.
        VibrateUtils.vibrate(200L);
    }

    /**
     * 改变状态
     *
     * @param position item下标
     * @param view     view
     * @param entity   AnswerEntity
     */
    private void changeStatus(int position, View view, AnswerEntity entity) {
        mIsCanAnswer = false;
        // Only single mode can lose. Class types -1 and 4 end the run there, while timer mode
        // shows them as a miss and carries on.
        boolean isFail = (entity.getClassType() == -1 || entity.getClassType() == 4) && isSingleMode();
        //游戏失败  需要判断是否能复活
        if (isFail) {
            mIsGameOver = true;
            cancelCountDown();
            MediaPlayerUtil.getInstance().pause();
            dialogResurgence(entity);
            return;
        }
        //改变成功或者失败的状态
        AnswerListEntity answerListEntity = mAdapter.getItem(position);
        answerListEntity.setStatus(entity.isRight() ? 1 : 2);
        mAdapter.setData(position, answerListEntity);

        ivStatus.setVisibility(View.VISIBLE);
        llAddScore.setVisibility(View.VISIBLE);
        // The class type picks the sound and the badge: 1, 2 and 3 count as success, while -1 and
        // 4 count as failure. In single mode, -1 and 4 have already returned above. Any other
        // value plays no sound and keeps the previous badge.
        switch (entity.getClassType()) {
            case -1://答案不正确
                playFailSound();
                ivStatus.setImageResource(R.mipmap.ic_pity);
                break;
            case 1: //完美
                playSuccessSound();
                ivStatus.setImageResource(R.mipmap.ic_perfect);
                break;
            case 2: //超赞
                playSuccessSound();
                ivStatus.setImageResource(R.mipmap.ic_great);
                break;
            case 3: //良好
                playSuccessSound();
                ivStatus.setImageResource(R.mipmap.ic_good);
                break;
            case 4: //遗憾
                playFailSound();
                ivStatus.setImageResource(R.mipmap.ic_pity);
                break;
        }
        /**开始播放动画*/
        startScoreAnim(view, entity);
    }

    private void startScoreAnim(View view, AnswerEntity entity) {
        // A timeout passes no view, so neither the animation nor the move to the next song happens
        // on that path.
        if (view == null) return;
        tvAddScore.setText(String.format("+%s", entity.getAddScore()));
        llAddScore.setVisibility(View.VISIBLE);
        ivStatus.setVisibility(View.VISIBLE);
        //获取点击View距离左、上边的距离
        int scoreX = 0;
        int scoreY = 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        scoreX = location[0];
        scoreY = location[1];
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llAddScore.getLayoutParams();
        // Places the score text two row heights above the tapped row's on-screen top, aligned with
        // its left edge. For example, a row at y 800 with height 120 gives a top margin of 560.
        layoutParams.topMargin = scoreY - view.getHeight() * 2;
        layoutParams.leftMargin = scoreX;
        // The score floats up one row height and fades over 600 ms, while the badge grows from 0
        // to full size in 200 ms. All four animations run together at a linear rate.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(llAddScore, "translationY", 0f, -view.getHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(llAddScore, "alpha", 1, 0);
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(ivStatus, "scaleX", 0, 1.0f);
        ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(ivStatus, "scaleY", 0, 1.0f);
        translateAnim.setDuration(600);
        alphaAnim.setDuration(600);
        scaleAnim.setDuration(200);
        scaleAnim1.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translateAnim, alphaAnim, scaleAnim, scaleAnim1);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the listener makes the song change run once for this animation set.
                animatorSet.removeListener(this);
                // Posting with no delay runs the song change after the animation's end callback
                // has returned.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llAddScore.setVisibility(View.GONE);
                        ivStatus.setVisibility(View.GONE);
                        //开始下一首
                        mPlayIndex++;
                        mGameIndex++;
                        playMusic();
                        //还剩10首时，加载更多音频
                        if (mPlayIndex >= (mListMusic.size() - 10)) {
                            getGameMusic();
                        }
                    }
                }, 0);
            }
        });
    }

    private void getGameMusic() {
        EasyHttp.get(this).api(new GetGameMusicApi()).request(new HttpCallback<BaseEntity<List<MusicEntity>>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(BaseEntity<List<MusicEntity>> data) {
                // Appends to the list in place. A failed fetch is ignored, and the next song
                // change retries it. Play that stopped at the end of the list goes on.
                boolean isStalled = mPlayIndex >= mListMusic.size();
                mListMusic.addAll(data.getData());
                if (isStalled) playMusic();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * The builder is kept across calls, and the isShowing check stops a repeated timeout from
     * opening a second dialog.
     */
    private BusinessDialog.Builder mTimerOverDialog = null;

    /**
     * 计时模式 显示结束
     *
     * @param entity
     */
    @SuppressLint("SetTextI18n")
    private void dialogTimerOver(AnswerEntity entity) {
        MediaPlayerUtil.getInstance().pause();
        cancelCountDown();
        if (mTimerOverDialog == null) {
            mTimerOverDialog = new BusinessDialog.Builder(getContext());
            mTimerOverDialog.setLogo(R.mipmap.ic_dialog_timer);
            mTimerOverDialog.setTitle("竞速结束");
            mTimerOverDialog.setCancelable(false);
            // The message is built once from the time limit, when the builder is first created.
            mTimerOverDialog.setMessage(String.format("%ss竞速时间已用完，快去查看结果吧。", mConfigEntity.getTimeLimit()));
        }
        if (mTimerOverDialog.isShowing()) return;
        // The confirm listener is set on every call, so it opens the results screen with the
        // entity from the latest call.
        mTimerOverDialog.setConfirm(0, "查看结果", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GameOverResultActivity.start(getContext(), mType, entity, mConfigEntity);
                finish();
            }
        }).show();
    }


    private void dialogResurgence(AnswerEntity entity) {
        String msg = null;
        String confirm = null;
        int resId = 0;
        // With no revives left there is only an acknowledge button, and it leads to the results
        // screen.
        if (entity.getSurplusResurrectionTimes() == 0) {//复活次数用完
            confirm = "知道了";
            msg = "本次闯关即将结束，希望下次再接再厉！";
        } else {
            // resId stays 0 unless the config is in ad mode, in which case it is the ad icon for
            // the confirm button.
            if (mConfigEntity.getIsAd() == 1) {//广告
                resId = R.mipmap.ic_look_ad;
            }
            // The message shows the configured maximum number of revives, and the button shows how
            // many remain.
            msg = String.format("使用复活可以继续闯关，每次闯关最高%s次复活机会。", mConfigEntity.getReviveTimes());
            confirm = String.format("立即复活x%s", entity.getSurplusResurrectionTimes());
        }
        BusinessDialog.Builder builder = new BusinessDialog.Builder(getContext());
        builder.setLogo(R.mipmap.ic_check_wrong);
        builder.setTitle(String.format("第%s关，猜错了", mGameIndex));
        builder.setMessage(msg);
        builder.setConfirm(resId, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // A config that allows no revives, or a result with none left, ends the run on the
                // results screen.
                if (mConfigEntity.getReviveTimes() > 0) {//可以复活
                    if (entity.getSurplusResurrectionTimes() == 0) {//复活次数用完
                        dialog.dismiss();
                        GameOverResultActivity.start(getContext(), mType, entity, mConfigEntity);
                        finish();
                    } else {
                        if (mConfigEntity.getIsAd() == 1) {//广告
                            // The revive happens only once the ad reports that it finished. An
                            // unfinished ad or an error leaves this dialog open.
                            lookAd("YOUR_AD_UNIT_ID", new OnAdResultListener() {
                                @Override
                                public void onDismiss(boolean isFinish) {
                                    if (isFinish) {
                                        dialog.dismiss();
                                        resurrection(true, entity);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {

                                }

                                @Override
                                public void onReward() {

                                }
                            });
                        } else {//调用复活
                            dialog.dismiss();
                            resurrection(true, entity);
                        }
                    }
                } else {//不可以复活
                    GameOverResultActivity.start(getContext(), mType, entity, mConfigEntity);
                    finish();
                }
            }
        });
        // The decline button appears only when revives remain, and it reports the refusal before
        // the results screen opens.
        if (entity.getSurplusResurrectionTimes() > 0) {//复活次数大于0才显示取消按钮
            builder.setCancel("不了，谢谢", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    resurrection(false, entity);
                }
            });
        }
        builder.show();
    }
}
