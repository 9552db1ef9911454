/*
 * Runs a guess-the-song round. It fetches a song with three title choices from the server, plays
 * the song on a loop through one shared MediaPlayer, and posts the tapped title to get a verdict
 * and a reward. Every server reply arrives as a JSON string inside BaseBean and is parsed with
 * GsonUtil into a bean. A correct or wrong answer clears gameMusicBean, and the next getMusic call
 * starts a new round once the result dialog closes. Reward dialogs, the treasure box and rewarded
 * video ads pause the song by setting isPauseMusic, and they resume it through continueMusic. The
 * balance and box progress are fetched again on each resume, so the counters follow server state.
 */
package com.zalterix.guesong.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.tools.MbInsert;
import com.mb.adsdk.tools.MbInspire;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.MyWalletActivity;
import com.zalterix.guesong.api.music.GetGameMusicApi;
import com.zalterix.guesong.api.task.GetMusicAnswerApi;
import com.zalterix.guesong.api.task.GetOpenBoxGiftInfoApi;
import com.zalterix.guesong.api.task.GetTaskAccountApi;
import com.zalterix.guesong.api.task.GetTaskReceiveGiftApi;
import com.zalterix.guesong.api.task.GetTaskRemarkApi;
import com.zalterix.guesong.api.task.GetTaskRewardVideoShowApi;
import com.zalterix.guesong.api.task.GetTaskSingleInfoApi;
import com.zalterix.guesong.app.AppFragment;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.GameMusicBean;
import com.zalterix.guesong.bean.MusicAnswerBean;
import com.zalterix.guesong.bean.RewardBoxBean;
import com.zalterix.guesong.bean.TaskAccountBean;
import com.zalterix.guesong.bean.TaskReceiveGifBean;
import com.zalterix.guesong.bean.TaskSingleInfoBean;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.BoxDialog;
import com.zalterix.guesong.dialog.GuessSongNoRewardDialog;
import com.zalterix.guesong.dialog.ReceiveGifHaveDialog;
import com.zalterix.guesong.dialog.RedPacketDialog;
import com.zalterix.guesong.dialog.RuleDialog;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.listener.OnGetBoxDoubleRewardCallback;
import com.zalterix.guesong.listener.OnGetRedPacketCallback;
import com.zalterix.guesong.listener.OnGetRewardCallback;
import com.zalterix.guesong.widget.GaProgressBar;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own View.OnClickListener, so a single onClick handles the three answer buttons, the
 * box animation, the balance area and the rule icon, dispatching by view id.
 */
public class HomeNewFragment extends AppFragment<MainActivity> implements View.OnClickListener {

    /**
     * Clickable container around the balance value; a logged-in tap opens the wallet screen.
     */
    private ConstraintLayout cl_yl_value;
    private ConstraintLayout con_parent;
    private AppCompatTextView tv_yl_value;
    private LottieAnimationView la_turnBox;//宝箱动画
    private LottieAnimationView la_turnGesture;//手势动画
    private LottieAnimationView la_bean;//果冻手势动画
    private AppCompatTextView tv_boxHint;//宝箱提示
    private AppCompatTextView tv_rewardBoxNum;//宝箱奖励个数
    private AppCompatImageView iv_boxGray;//灰色宝箱
    private AppCompatImageView iv_rule;//规则按钮
    private GaProgressBar progress_bar;//进度条
    private AppCompatTextView btn_songName1;
    private AppCompatTextView btn_songName2;
    private AppCompatTextView btn_songName3;
    /**
     * Reused by each getMusic call. It is cloned from con_parent every round, so the gesture
     * hint's anchor constraints are rebuilt from the current layout before they are applied.
     */
    private ConstraintSet constraintSet;
    /**
     * The round now on screen. Null means no song is loaded or the last one has been answered;
     * pauseMusic and continueMusic then do nothing, and onActivityResume and onAdDismiss load a
     * new song instead of resuming.
     */
    private GameMusicBean gameMusicBean;

    /**
     * Server id of the current song, sent with the chosen title in getMusicAnswer.
     */
    private String idSong;
    /**
     * Set in getMusic to the text of the button at the server's idx; the verdict itself comes from
     * the getMusicAnswer response.
     */
    private String rightAnswer = "";
    /**
     * Counts rounds in which the gesture hint appeared with no extra delay. On the tenth,
     * UserCache's finish-ten flag is set. The count lives only in this fragment instance.
     */
    private int number = 0;
    /**
     * Copied from each account response. A value of 2 sends onAdDismiss down a separate path when
     * the ad did not report a jump.
     */
    private int isReceveFirstReward = 0;//答题首次红包状态
    /**
     * True until the first account response. That first response sets the balance text directly,
     * because before it the text may not parse as a number.
     */
    private boolean isFirstLoadAccount = true;
    /**
     * A single player for every round. playMusic resets it for each song and onDestroy releases
     * it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * False from reset until onPrepared. pauseMusic and continueMusic return early while it is
     * false, because MediaPlayer pause and start are invalid before preparation finishes.
     */
    private boolean isPrepared = false;//歌曲是否已准备好
    /**
     * Set while a dialog or ad covers the game. continueMusic pauses instead of starting while it
     * is true, and onPrepared checks it so a song that finishes preparing under a dialog stays
     * silent.
     */
    private boolean isPauseMusic = false;
    /**
     * Set when the user leaves for withdrawal from the reward dialog. The next onActivityResume
     * clears it together with isPauseMusic, then resumes or reloads the song.
     */
    private boolean isWithdraw = false;
    /**
     * Rule text cached from getTaskRemark. While it is empty, the rule icon fetches it first and
     * shows the dialog on arrival.
     */
    private String ruleDes;
    /**
     * Comes from getFlowConfig's screenStatus. It is false until that response arrives, so an
     * interstitial can follow a round only afterwards.
     */
    private boolean isShowInsert = false;//是否展示插屏广告
    /**
     * Comes from flowStatus and is passed to the reward dialog with each reward.
     */
    private boolean isShowFlow = false;//是否展示信息流
    /**
     * One answer per round. The first tap sets it and later taps return at once; only getMusic
     * clears it when the next song loads, so taps made while the answer request is in flight are
     * ignored.
     */
    private boolean isClick = false;

    /**
     * False between onPause and the next resume or ad dismissal. onPrepared uses it to pause a
     * song that became ready while the page was hidden.
     */
    private boolean isPageShow = true;//当前页面是否展示

    /**
     * At most one reward dialog builder is kept. getTaskReceiveGift reuses it, so a second reward
     * updates the open dialog instead of stacking a new one, and its dismiss listener sets it back
     * to null.
     */
    private ReceiveGifHaveDialog.Builder receiveGifHaveAdDialog;

    /**
     * Creates the fragment with an empty arguments bundle; the fragment reads no arguments.
     */
    public static HomeNewFragment newInstance() {
        Bundle args = new Bundle();

        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newhome;
    }

    /**
     * Binds the views and routes every clickable one to onClick; no data is loaded here.
     */
    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.param_include).init();
        cl_yl_value =  findViewById(R.id.cl_yl_value);
        con_parent =  findViewById(R.id.con_parent);

        //音浪
        tv_yl_value = findViewById(R.id.tv_yl_value);

        //宝箱动画
        la_turnBox = findViewById(R.id.la_turnBox);
        //手势动画
        la_turnGesture = findViewById(R.id.la_turnGesture);
        //果冻手势动画
        la_bean = findViewById(R.id.la_bean);
        tv_boxHint = findViewById(R.id.tv_boxHint);
        tv_rewardBoxNum = findViewById(R.id.tv_rewardBoxNum);
        iv_boxGray = findViewById(R.id.iv_boxGray);
        iv_rule = findViewById(R.id.iv_rule);
        progress_bar = findViewById(R.id.progress_bar);
        btn_songName1 = findViewById(R.id.btn_songName1);
        btn_songName2 = findViewById(R.id.btn_songName2);
        btn_songName3 = findViewById(R.id.btn_songName3);

        // The answer buttons start disabled; getMusic enables them 2 seconds after a song is
        // loaded.
        btn_songName1.setEnabled(false);
        btn_songName2.setEnabled(false);
        btn_songName3.setEnabled(false);

        constraintSet = new ConstraintSet();

        btn_songName1.setOnClickListener(this);
        btn_songName2.setOnClickListener(this);
        btn_songName3.setOnClickListener(this);
        la_turnBox.setOnClickListener(this);
        cl_yl_value.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
    }

    /**
     * Starts all first-load requests at once, and their responses may arrive in any order. If the
     * red packet reply comes before the song is prepared, isPauseMusic is already set, so
     * onPrepared pauses the song as soon as it starts.
     */
    @Override
    protected void initData() {
        getMusic();

        //获取新手红包信息
        getTaskRedPacketInfo();

        //获取宝箱奖励信息
        getRewardBoxInfo();

        //获取页面账户信息
        getTaskAccount();

        //获取规则描述
        getTaskRemark(false);

        //获取信息流开关
        getFlowConfig();
    }

    /**
     * Each time the fragment is shown again, the box and balance are refreshed and the song
     * resumes unless a dialog flag holds it paused.
     */
    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        isPageShow = true;

        getRewardBoxInfo();
        getTaskAccount();

        continueMusic();
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        getRewardBoxInfo();
        getTaskAccount();

        // Coming back from withdrawal clears the pause flag, because the reward dialog that set it
        // may be gone. If the round was already answered, a new song is fetched instead of
        // resuming.
        if (isWithdraw){
            isWithdraw = false;
            isPauseMusic = false;
            if (gameMusicBean == null){
                getMusic();
            }else {
                continueMusic();
            }

        }else {
            continueMusic();
        }
    }

    /**
     * Marks the page hidden before pausing, so a song that finishes preparing in the background is
     * paused in onPrepared.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPageShow = false;

        pauseMusic();
    }

    @Override
    public void onDestroy() {
        // Releases the player; it cannot be reused after this.
        super.onDestroy();
        if (mMediaPlayer != null){
            mMediaPlayer.release();
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        // The rule icon works without login. The first tap with no cached text fetches the rules
        // and shows them on arrival.
        if (view.getId() == R.id.iv_rule) {
            if (TextUtils.isEmpty(ruleDes)){
                getTaskRemark(true);
            }else {
                showRuleDialog();
            }
            return;
        }

        // Every other clickable view needs a logged-in user and otherwise opens the WeChat login
        // screen.
        if (UserCache.isUnLogin()){
            startActivity(LoginWechatActivity.class);
            return;
        }

        switch (view.getId()) {
            case R.id.cl_yl_value:
                startActivity(MyWalletActivity.class);
                break;

            case R.id.la_turnBox:
                // The claimable count is read back from the badge text, which getRewardBoxInfo
                // sets to a positive number or to empty. The claim only runs when the badge is
                // non-empty and not 0, and it passes type 2 to the box dialog.
                if (!TextUtils.isEmpty(tv_rewardBoxNum.getText().toString()) && Integer.parseInt(tv_rewardBoxNum.getText().toString()) != 0){
                    //领取答对奖励
                    getTaskBoxData(2, "answerRight");
                }
                break;
            case R.id.btn_songName1:

                // A second tap in the same round is dropped here.
                if (isClick) return;
                isClick = true;

                // Sends the button's displayed title as the chosen answer, so the titles set in
                // getMusic must stay on the buttons.
                getMusicAnswer(idSong, btn_songName1.getText().toString(), view);

                break;

            case R.id.btn_songName2:

                if (isClick) return;
                isClick = true;

                getMusicAnswer(idSong, btn_songName2.getText().toString(), view);
                break;

            case R.id.btn_songName3:

                if (isClick) return;
                isClick = true;

                getMusicAnswer(idSong, btn_songName3.getText().toString(), view);
                break;

            default:break;
        }

    }

    /**
     * Counts the balance text up or down over 1.5 seconds with an accelerating curve; for example,
     * 120 to 180 shows each intermediate integer. It also plays the jelly animation and refetches
     * box info, so the progress bar updates together with the balance.
     */
    private void setTextValueAnimator(int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ValueAnimator.ofInt yields Integer values, so the cast is safe here.
                int value = (int) animation.getAnimatedValue();
                tv_yl_value.setText(String.valueOf(value));
            }
        });
        animator.start();
        la_bean.playAnimation();

        getRewardBoxInfo();
    }

    /**
     * 获取答案
     */
    private void getMusicAnswer(String idSong, String hearChoice, View v) {
        //获取答题结果
        PostRequest postRequest = EasyHttp.post(this);
        // Posts the song id and chosen title. A correct answer with beans opens the box dialog, a
        // correct answer without beans or a wrong answer opens the no-reward dialog, and every
        // path ends in getMusic to start the next round.
        GetMusicAnswerApi getMusicAnswerApi = new GetMusicAnswerApi(idSong, hearChoice);

        postRequest.api(getMusicAnswerApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                // With a null result or empty data no dialog opens and isClick stays set, so
                // further taps on the buttons are ignored.
                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    //音浪盒子
                    pauseMusic();
                    // The song is paused first because pauseMusic returns early once gameMusicBean
                    // is null. Clearing it afterwards turns continueMusic into a no-op until the
                    // next song loads, so closing other dialogs cannot restart the answered song.
                    gameMusicBean = null;
                    MusicAnswerBean bean = GsonUtil.getInstance().getObject(result.getData(), MusicAnswerBean.class);
                    // An isRight of 1 marks a correct answer. v is the tapped button, so only that
                    // button gets the right or wrong background.
                    if (bean.getIsRight() == 1){
                        v.setBackgroundResource(R.mipmap.pk_answer_right);
                        // A correct answer worth 0 beans gets the no-reward dialog instead of the
                        // box, and its dismissal loads the next round.
                        if (bean.getBean() == 0){
                            new GuessSongNoRewardDialog.Builder(getContext())
                                    .setGetGuessSongNoRewardData(3, "猜对啦", "恭喜你，再接再厉哦~", true)
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss(BaseDialog dialog) {
                                            //获取游戏音乐
                                            getMusic();
                                        }
                                    })
                                    .show();

                            return;
                        }
                        // A one-element array lets the anonymous callback change a flag captured
                        // from this scope. Once the user picks the doubling ad, clickClose skips
                        // the refresh and next song, because the ad callbacks load them.
                        boolean[] isClickDoubleReward = {false};

                        new BoxDialog.Builder(getContext())
                                .setGetBoxData(3, bean.getBean(), bean.getIsAd())
                                .setOnGetBoxDoubleRewardCallback(new OnGetBoxDoubleRewardCallback() {
                                    @Override
                                    public void clickDoubleReward(int doubleNum) {
                                        isClickDoubleReward[0] = true;

                                        // BoxDialog's doubleNum becomes lookAd's type, which
                                        // selects the cooldown key, the claim code and what
                                        // happens after the ad.
                                        lookAd("YOUR_GUESS_REWARD_AD_ID", doubleNum);
                                    }

                                    @Override
                                    public void clickClose() {
                                        if (!isClickDoubleReward[0]){
                                            getTaskAccount();

                                            //获取游戏音乐
                                            getMusic();
                                        }

                                    }
                                })
                                .show();
                    }else {
                        // A wrong answer marks the tapped button and loads the next round when its
                        // dialog is dismissed.
                        v.setBackgroundResource(R.mipmap.pk_answer_error);
                        new GuessSongNoRewardDialog.Builder(getContext())
                                .setGetGuessSongNoRewardData(3, "很遗憾，猜错啦", "猜错了，再接再厉哦～", false)
                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                    @Override
                                    public void onDismiss(BaseDialog dialog) {
                                        //获取游戏音乐
                                        getMusic();
                                    }
                                })
                                .show();
                    }
                }
            }

            // The empty body replaces the callback's default onStart handling for this request.
            @Override
            public void onStart(Call call) {
            }
        });

    }

    /**
     * 获取规则描述
     */
    private void getTaskRemark(boolean isAllowShow) {
        //获取富文本信息
        GetRequest getRequest = EasyHttp.get(this);
        // isAllowShow is true only when the call comes from a tap on the rule icon. The prefetch
        // from initData caches the text silently, and error messages are shown only after a tap.
        GetTaskRemarkApi getTaskRemarkApi = new GetTaskRemarkApi();

        getRequest.api(getTaskRemarkApi).request(new HttpCallback<BaseBean<String>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result.getCode() == 200){
                    if (result == null) return;
                    if (!TextUtils.isEmpty(result.getData())){
                        ruleDes = result.getData();

                        // Opens the dialog only for the tap-triggered fetch; the first-load fetch
                        // just fills ruleDes.
                        if (isAllowShow){
                            showRuleDialog();
                        }
                    }
                }else {
                    if (isAllowShow){
                        toast(result.getMsg());
                    }
                }



            }
        });

    }

    /**
     * 获取用户游戏音乐
     */
    private void getMusic() {
        //获取游戏音乐
        GetRequest getRequest = EasyHttp.get(this);
        // Loads a round. It moves the gesture hint onto the button for the right answer, fills and
        // resets the three buttons, keeps them locked for 2 seconds while the song starts, and
        // then enables them.
        GetGameMusicApi getGameMusicApi = new GetGameMusicApi();

        getRequest.api(getGameMusicApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    gameMusicBean = GsonUtil.getInstance().getObject(result.getData(), GameMusicBean.class);
                    idSong = gameMusicBean.getMusic().getId();

                    // clone, connect, then applyTo: the clone copies the current layout so that
                    // only the gesture hint's three constraints change.
                    constraintSet.clone(con_parent);

                    int id;
                    // idx 0 maps to the first button and 1 to the second; any other value,
                    // including out-of-range ones, maps to the third.
                    if (gameMusicBean.getMusic().getIdx() == 0){
                        id = R.id.btn_songName1;
                    }else if (gameMusicBean.getMusic().getIdx() == 1){
                        id = R.id.btn_songName2;
                    }else {
                        id = R.id.btn_songName3;
                    }

                    // Answering is unlocked here, although the buttons themselves stay disabled
                    // for 2 more seconds.
                    isClick = false;
                    constraintSet.connect(la_turnGesture.getId(), ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0);
                    // A top margin of 30 pushes the hint down from the top edge of the target
                    // button.
                    constraintSet.connect(la_turnGesture.getId(), ConstraintSet.TOP, id, ConstraintSet.TOP, 30);
                    constraintSet.connect(la_turnGesture.getId(), ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0);

                    constraintSet.applyTo(con_parent);

                    btn_songName1.setText(gameMusicBean.getMusic().getItem1());
                    btn_songName2.setText(gameMusicBean.getMusic().getItem2());
                    btn_songName3.setText(gameMusicBean.getMusic().getItem3());

                    // Clears the right or wrong background left on a button by the previous round.
                    btn_songName1.setBackgroundResource(R.drawable.click_guess_song);
                    btn_songName2.setBackgroundResource(R.drawable.click_guess_song);
                    btn_songName3.setBackgroundResource(R.drawable.click_guess_song);

                    // The buttons are disabled and dimmed to half opacity until the delayed
                    // runnable restores them.
                    btn_songName1.setEnabled(false);
                    btn_songName2.setEnabled(false);
                    btn_songName3.setEnabled(false);

                    btn_songName1.setAlpha(0.5f);
                    btn_songName2.setAlpha(0.5f);
                    btn_songName3.setAlpha(0.5f);

                    if (gameMusicBean.getMusic().getIdx() == 0){
                        rightAnswer = btn_songName1.getText().toString();
                    }else if (gameMusicBean.getMusic().getIdx() == 1){
                        rightAnswer = btn_songName2.getText().toString();
                    }else {
                        rightAnswer = btn_songName3.getText().toString();
                    }

                    // The hint is hidden at once and shown again by the delayed runnables below.
                    la_turnGesture.pauseAnimation();
                    la_turnGesture.setVisibility(View.GONE);

                    playMusic();

                    // Handler() binds to the looper of the thread running this callback. After
                    // 2000 ms the buttons unlock. With the finish-ten flag set, the hint appears
                    // another 3000 ms later, 5 seconds after load; otherwise it appears at once
                    // and number increments.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_songName1.setEnabled(true);
                            btn_songName2.setEnabled(true);
                            btn_songName3.setEnabled(true);

                            btn_songName1.setAlpha(1f);
                            btn_songName2.setAlpha(1f);
                            btn_songName3.setAlpha(1f);

                            if (UserCache.isFinishTen()){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        la_turnGesture.playAnimation();
                                        la_turnGesture.setVisibility(View.VISIBLE);
                                    }
                                }, 3000);
                            }else {
                                number++;
                                // Only the exact value 10 stores the flag. For example, the tenth
                                // un-delayed round sets it, and later rounds take the delayed
                                // branch.
                                if (number == 10){
                                    UserCache.setIsFinishTen(true);
                                }

                                la_turnGesture.playAnimation();
                                la_turnGesture.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2000);

                    // An interstitial follows the round only when the round's answerPopScreen is 1
                    // and the screen switch from getFlowConfig is on.
                    if (gameMusicBean.getAnswerPopScreen() == 1 && isShowInsert){
                        loadInsert();
                    }
                }

            }

        });

    }

    /**
     * Resets the shared player and starts asynchronous preparation of the round's URL. isPrepared
     * stays false until onPrepared, so pause and resume calls made meanwhile are skipped.
     */
    private void playMusic(){
        if (gameMusicBean == null) return;
        try {
            isPrepared = false;
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(getContext(), Uri.parse(gameMusicBean.getMusic().getUrl()));
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(true);

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts the song, then pauses it at once if a dialog set isPauseMusic or the
                    // page was hidden during preparation.
                    isPrepared = true;
                    mp.start();

                    if (isPauseMusic || !isPageShow){
                        mp.pause();
                    }
                }
            });
        }catch (Exception e){

        }

    }

    /**
     * Pauses without touching isPauseMusic, so the next continueMusic restarts the song unless the
     * caller also sets that flag.
     */
    private void pauseMusic(){
        // Before the first song and after each answer there is nothing to pause. Calling pause on
        // a player with no prepared source would put MediaPlayer into its error state; a song
        // still preparing is paused by onPrepared.
        if (gameMusicBean == null || !isPrepared) return;

        mMediaPlayer.pause();

    }

    /**
     * For example, while the red packet dialog holds isPauseMusic true, onFragmentResume calls
     * this method and it pauses again instead of starting.
     */
    private void continueMusic(){
        if (gameMusicBean == null || !isPrepared) return;

        if (isPauseMusic){
            mMediaPlayer.pause();
        }else {
            mMediaPlayer.start();
        }
    }

    /**
     * 新手红包状态
     */
    private void getTaskRedPacketInfo() {
        //获取新手红包信息
        GetRequest getRequest = EasyHttp.get(this);
        // Queries the "newgift" task. Any status other than 2 pauses the song. When hasReceive is
        // 1 the gift is claimed directly with the ad and twice flags; otherwise a red packet
        // dialog offers it behind a type-1 video ad.
        GetTaskSingleInfoApi getTaskSingleInfoApi = new GetTaskSingleInfoApi("newgift", "2");

        getRequest.api(getTaskSingleInfoApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    TaskSingleInfoBean bean = GsonUtil.getInstance().getObject(result.getData(), TaskSingleInfoBean.class);
                    if (bean.getStatus() != 2){
                        pauseMusic();

                        // The flag is set after pausing, so a song still preparing is also held
                        // paused by onPrepared.
                        isPauseMusic = true;

                        if (bean.getHasReceive() == 1){
                            getTaskReceiveGift(1, bean.getCode(), true, true, false);
                        }else {
                            new RedPacketDialog.Builder(getContext())
                                    .setRedPacketData(bean.getAmount())
                                    .setOnGetRedPacketCallback(new OnGetRedPacketCallback() {
                                        @Override
                                        public void clickGetRedPacket() {
                                            // Claiming the new-user packet goes through a rewarded
                                            // video of type 1; the actual claim happens in
                                            // onAdDismiss.
                                            lookAd("YOUR_NEWGIFT_AD_ID", 1);
                                        }

                                        @Override
                                        public void clickClose() {
                                            // Closing without claiming releases the pause and
                                            // resumes the current song.
                                            isPauseMusic = false;

                                            continueMusic();
                                        }
                                    })
                                    .show();
                        }
                    }
                }

            }
        });

    }

    /**
     * Reads the interstitial and feed switches. It runs on first load and again after the reward
     * dialog or an interstitial is dismissed, so later rounds use fresh values.
     */
    private void getFlowConfig() {
        //获取插屏与信息流开关
        GetRequest getRequest = EasyHttp.get(this);
        GetTaskSingleInfoApi getTaskSingleInfoApi = new GetTaskSingleInfoApi("flowScreen", "0");

        getRequest.api(getTaskSingleInfoApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    TaskSingleInfoBean bean = GsonUtil.getInstance().getObject(result.getData(), TaskSingleInfoBean.class);
                    //0-不展示 1-展示
                    isShowInsert = bean.getScreenStatus() == 1;
                    isShowFlow = bean.getFlowStatus() == 1;
                }
            }
        });
    }

    /**
     * 调用激励视频广告
     * type 1:新人奖励 2:宝箱奖励 3:答题奖励 4:红包奖励
     */
    public void lookAd(String adId, int type) {
        //获取用户信息
        UserInfoBean bean = UserCache.getUserInfo();

        // Builds the SDK's extra parameters by type: 1 uses code newgift; 2, 3 and 4 use openIngot
        // with a name for each type. Any other type adds no code.
        Map<String, String> map = new HashMap<>();
        if (type == 1){
            map.put("code", "newgift");
            String time = UserCache.getInspireTime(UserCache.NEWGIFT_KEY);
            // A stored cooldown has the form interval-endTime, and index 1 is parsed as the end
            // time. For example, if it ends at 10:05 and the time is now 10:02, 180000 ms remain,
            // so the wait toast is shown and the ad is not loaded.
            if (!TextUtils.isEmpty(time)){
                String[] timeArr = time.split("-");
                long timeStamp = ToolUtils.dateToStamp(timeArr[1]).getTime() - (new Date().getTime());
                if (timeStamp > 0){
                    ToastHelper.show("视频加载失败，请"+ToolUtils.stringForTime(timeStamp)+"后再试");
                    return;
                }
            }
        }else if (type == 2){
            map.put("code", "openIngot");
            map.put("name", "开宝箱");

            String time = UserCache.getInspireTime(UserCache.BOX_KEY);
            if (!TextUtils.isEmpty(time)){
                String[] timeArr = time.split("-");
                long timeStamp = ToolUtils.dateToStamp(timeArr[1]).getTime() - (new Date().getTime());
                if (timeStamp > 0){
                    ToastHelper.show("视频加载失败，请"+ToolUtils.stringForTime(timeStamp)+"后再试");
                    return;
                }
            }
        }else if (type == 3){
            map.put("code", "openIngot");
            map.put("name", "猜对奖励");

            String time = UserCache.getInspireTime(UserCache.GUESSSONG_KEY);
            // On cooldown, an answer reward also refreshes the balance and loads the next song,
            // because the answer flow otherwise waits for the ad callbacks to do that.
            if (!TextUtils.isEmpty(time)){
                String[] timeArr = time.split("-");
                long timeStamp = ToolUtils.dateToStamp(timeArr[1]).getTime() - (new Date().getTime());
                if (timeStamp > 0){
                    ToastHelper.show("视频加载失败，请"+ToolUtils.stringForTime(timeStamp)+"后再试");
                    getTaskAccount();
                    getMusic();
                    return;
                }
            }
        }else if (type == 4){
            map.put("code", "openIngot");
            map.put("name", "红包奖励");

            // The withdrawal double reward uses a literal key string instead of a UserCache
            // constant, and onAdError saves under the same literal.
            String time = UserCache.getInspireTime("WITHDRAW_KEY");
            if (!TextUtils.isEmpty(time)){
                String[] timeArr = time.split("-");
                long timeStamp = ToolUtils.dateToStamp(timeArr[1]).getTime() - (new Date().getTime());
                if (timeStamp > 0){
                    ToastHelper.show("视频加载失败，请"+ToolUtils.stringForTime(timeStamp)+"后再试");
                    return;
                }
            }
        }

        // The app version and channel id are added for every type after the cooldown checks pass.
        map.put("version", ToolUtils.getAppVersion(getApplication(), false));
        map.put("channelId", "YOUR_CHANNEL_ID");

        // The loading dialog stays up until the ad fails or is shown.
        showDialog();

        // Kept in a field because onAdCache must call showInspire on this same instance.
        mbInspire = new MbInspire(getAttachActivity(), adId, bean.getId(), map, new MbInspireListener() {
            @Override
            public void onAdError(int errCode, String msg, int interval) {
                // On failure the loading dialog is hidden, the balance is refreshed, and the song
                // resumes; for type 3 the next song is also fetched.
                hideDialog();

                getTaskAccount();
                if (type == 3){
                    getTaskAccount();

                    //获取游戏音乐
                    getMusic();
                }else {
                    getTaskAccount();
                }
                isPauseMusic = false;
                continueMusic();
                LogHelper.e("mbinspire_onaderror", errCode + ":" + msg);

                // An interval of 0 means the daily video limit has been reached and no cooldown is
                // stored. Otherwise the cooldown ends interval seconds from now; for example, with
                // 300 it ends now plus 300000 ms, saved as "300-" plus that time.
                if (interval == 0){
                    ToastHelper.show("今日看视频次数已达上限，明日再来");
                }else {
                    long timeStamp = new Date().getTime();
                    String descTime = interval + "-" + ToolUtils.dateToString(new Date(timeStamp + (interval * 1000L)));
                    ToastHelper.show("视频加载失败，请"+ToolUtils.stringForTime(interval * 1000L)+"后再试");
                    // Maps the type to its cooldown key: 1 to new gift, 2 to box, 3 to guess song,
                    // and anything else to the withdrawal key. The checks at the start of lookAd
                    // read the value back.
                    UserCache.setInspireTime(type == 1 ? UserCache.NEWGIFT_KEY : (type == 2 ? UserCache.BOX_KEY : (type == 3 ? UserCache.GUESSSONG_KEY : "WITHDRAW_KEY")), descTime);
                }

            }

            @Override
            public void onAdCache() {
                LogHelper.e("mbinspire_onadcache", "onAdCache");
                // The ad is shown as soon as it has cached, so any ad that loads is displayed.
                mbInspire.showInspire();
            }

            @Override
            public void onAdShow() {
                // Reports the display to the server: newgift for type 1 and openIngot for types 2,
                // 3 and 4.
                hideDialog();

                if (type == 1){
                    getTaskRewardVideoShow("newgift");
                }else if (type == 2 || type == 3 || type == 4){
                    getTaskRewardVideoShow("openIngot");
                }
            }

            @Override
            public void onAdReward(int reward) {
                LogHelper.e("mbinspire_onadreward", "onAdReward");
            }

            @Override
            public void onAdDismiss(Boolean hasJump) {
                // The ad covered the page, so the page counts as shown again before any resume
                // logic runs.
                isPageShow = true;
                // When the SDK reports hasJump, the reward is claimed with hasAd set, and the
                // reward dialog's close callback then takes over music and round handling.
                if (hasJump) {

                    if (type == 1){
                        getTaskReceiveGift(type, "newgift", true, false, false);
                    }else if (type == 2 || type == 3 || type == 4){
                        getTaskReceiveGift(type, "openIngot", true, false, false);
                    }
                }else {
                    // With isReceveFirstReward at 2, type 1 claims the gift with hasFinish set and
                    // type 3 moves on to the next song; other types take no action here.
                    if (isReceveFirstReward == 2){
                        if (type == 1){
                            getTaskReceiveGift(type, "newgift", true, false, true);
                        }else if (type == 3){
                            getTaskAccount();

                            //获取游戏音乐
                            getMusic();
                        }
                    }else {

                        // Otherwise any open reward dialog is closed and the pause is lifted. Type
                        // 3 loads a new round; other types resume the current song, or load one if
                        // the round was already answered.
                        if (receiveGifHaveAdDialog != null){
                            receiveGifHaveAdDialog.dismiss();
                            receiveGifHaveAdDialog = null;
                        }

                        isPauseMusic = false;
                        if (type == 3){
                            getTaskAccount();
                            System.out.println("1111111231232激励视频1111");
                            //获取游戏音乐
                            getMusic();
                        }else {
                            if (gameMusicBean == null){
                                getTaskAccount();

                                //获取游戏音乐
                                getMusic();
                            }else {
                                continueMusic();
                            }
                        }
                    }

                }
                LogHelper.e("MbInspire_onAdDismiss", "onAdDismiss");
            }
        });
    }

    /**
     * 宝箱数据
     */
    private void getTaskBoxData(int type, String code) {
        //获取宝箱信息
        PostRequest postRequest = EasyHttp.post(this);
        // Claims the box with all three ad flags empty. On success it pauses the song and opens
        // the box dialog with the given type; on close it resumes, and the double option leads to
        // a rewarded ad.
        GetTaskReceiveGiftApi getTaskReceiveGiftApi = new GetTaskReceiveGiftApi(code, "", "", "");

        postRequest.api(getTaskReceiveGiftApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result != null && !TextUtils.isEmpty(result.getData())){
                    TaskReceiveGifBean bean = GsonUtil.getInstance().getObject(result.getData(), TaskReceiveGifBean.class);
                    isPauseMusic = true;
                    pauseMusic();
                    boolean[] isClickDoubleReward = {false};

                    new BoxDialog.Builder(getContext())
                            .setGetBoxData(type, bean.getBean(), bean.getIsAd())
                            .setOnGetBoxDoubleRewardCallback(new OnGetBoxDoubleRewardCallback() {
                                @Override
                                public void clickDoubleReward(int doubleNum) {
                                    isClickDoubleReward[0] = true;

                                    lookAd("YOUR_BOX_AD_ID", doubleNum);
                                }

                                @Override
                                public void clickClose() {
                                    // A refresh is only needed when no ad was started, because the
                                    // ad callbacks refresh the balance themselves.
                                    if (!isClickDoubleReward[0]){
                                        getTaskAccount();
                                    }

                                    isPauseMusic = false;

                                    continueMusic();
                                }
                            })
                            .show();
                }else {
                    // The else branch also covers a result with empty data, which shows the server
                    // message.
                    toast(result.getMsg());
                }
            }
        });

    }

    /**
     * 领取礼物
     */
    private void getTaskReceiveGift(int type, String code, boolean hasAd, boolean hasTwice, boolean hasFinish) {
        PostRequest postRequest = EasyHttp.post(this);
        // Each boolean becomes "1" when set and "" otherwise. For example, hasAd true, hasTwice
        // false and hasFinish true give (code, "1", "", "1").
        GetTaskReceiveGiftApi getTaskReceiveGiftApi = new GetTaskReceiveGiftApi(code, hasAd ? "1" : "", hasTwice ? "1" : "", !hasFinish ? "" : "1");
        postRequest.api(getTaskReceiveGiftApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    TaskReceiveGifBean bean = GsonUtil.getInstance().getObject(result.getData(), TaskReceiveGifBean.class);

                    // The dialog is built only when none is open. Later rewards reuse the same
                    // builder, and only the data set below changes.
                    if (receiveGifHaveAdDialog == null){
                        receiveGifHaveAdDialog = new ReceiveGifHaveDialog.Builder(getContext())
                                .setOnGetRewardCallback(new OnGetRewardCallback() {
                                    @Override
                                    public void clickContinueDouble() {
                                        // Continuing to double runs a type-4 video, and its
                                        // dismissal can update this same dialog.
                                        lookAd("YOUR_WITHDRAW_AD_ID", 4);
                                    }

                                    @Override
                                    public void clickTiXian() {
                                        // The flag is set before leaving so that onActivityResume
                                        // clears the pause on return. An unlogged user goes to
                                        // login with the isWithdraw extra.
                                        isWithdraw = true;

                                        if (UserCache.isUnLogin()){
                                            startActivity(new Intent(getActivity(), LoginWechatActivity.class).putExtra("isWithdraw", true));
                                        }else {
                                            startActivity(MyWalletActivity.class);
                                        }
                                    }

                                    @Override
                                    public void clickClose() {
                                        isPauseMusic = false;

                                        // Closing after an answer reward moves on to the next
                                        // song; other rewards resume the current one.
                                        if (type == 3){
                                            getTaskAccount();

                                            //获取游戏音乐
                                            getMusic();
                                        }else {
                                            continueMusic();
                                        }
                                    }
                                })
                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                    @Override
                                    public void onDismiss(BaseDialog dialog) {
                                        // Setting the field to null makes the next reward build a
                                        // new dialog. The flow switches are also fetched again.
                                        receiveGifHaveAdDialog = null;

                                        getFlowConfig();
                                    }
                                });
                    }


                    // isShowFlow is read at this moment, so a getFlowConfig reply that arrives
                    // later does not change this showing.
                    receiveGifHaveAdDialog.setGetRewardData(bean, isShowFlow);
                    receiveGifHaveAdDialog.show();
                }
            }
        });

    }

    /**
     * 获取账户信息
     */
    private void getTaskAccount() {
        //获取页面账户信息
        GetRequest getRequest = EasyHttp.get(this);
        // Refreshes isReceveFirstReward, the stored ingot rate and the balance text from the
        // account endpoint.
        GetTaskAccountApi getTaskAccountApi = new GetTaskAccountApi();

        getRequest.api(getTaskAccountApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {

                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    TaskAccountBean taskAccountBean = GsonUtil.getInstance().getObject(result.getData(), TaskAccountBean.class);

                    isReceveFirstReward = taskAccountBean.getIsReceveFirstReward();

                    UserCache.setIngotRate(taskAccountBean.getIngotRate());

                    // The first load, or an unchanged value, sets the text directly. Otherwise the
                    // displayed number animates to the new one; for example, 120 shown and 180
                    // returned counts up over 1.5 seconds.
                    if (isFirstLoadAccount || Integer.parseInt(tv_yl_value.getText().toString()) == taskAccountBean.getBean()){
                        isFirstLoadAccount = false;
                        tv_yl_value.setText(""+taskAccountBean.getBean());
                    }else {
                        setTextValueAnimator(Integer.parseInt(tv_yl_value.getText().toString()), taskAccountBean.getBean());
                    }

                }

            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * 获取宝箱奖励信息
     */
    private void getRewardBoxInfo() {
        //获取页面宝箱信息
        GetRequest getRequest = EasyHttp.get(this);
        // Fetches the answerRight box state and drives the bar, the badge and the hint from it.
        GetOpenBoxGiftInfoApi getOpenBoxGiftInfoApi = new GetOpenBoxGiftInfoApi("answerRight", "0");

        getRequest.api(getOpenBoxGiftInfoApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {
                if (result == null) return;

                if (!TextUtils.isEmpty(result.getData())){
                    progress_bar.setVisibility(View.VISIBLE);
                    tv_boxHint.setVisibility(View.VISIBLE);

                    progress_bar.setMax(100);

                    RewardBoxBean rewardBox = GsonUtil.getInstance().getObject(result.getData(), RewardBoxBean.class);
                    // Progress is (target − current) / target, rounded to two decimals and scaled
                    // to 0–100. For example, target 5 and current 2 give 0.60, which is 60.
                    // Locale.ROOT keeps a '.' decimal separator so that parseDouble accepts the
                    // string.
                    String schedule = String.format(Locale.ROOT, "%.2f", ((rewardBox.getTargetNum() - rewardBox.getCurrentNum())) / ((double) rewardBox.getTargetNum()));
                    int progress = (int) (Double.parseDouble(schedule) * 100);
                    progress_bar.setProgress(progress);

                    // The badge shows the claimable count. When the count is 0 the badge is
                    // cleared and hidden, which is the text onClick checks before a box claim.
                    if (rewardBox.getRewardNum() > 0){
                        tv_rewardBoxNum.setText(""+rewardBox.getRewardNum());
                        tv_rewardBoxNum.setVisibility(View.VISIBLE);
                    }else {
                        tv_rewardBoxNum.setText("");
                        tv_rewardBoxNum.setVisibility(View.GONE);
                    }

                    // A status of 2 fills the bar. With rewards left the box animates; without
                    // them the gray box replaces it and the bar turns gray.
                    if (rewardBox.getStatus() == 2){
                        if (rewardBox.getRewardNum() > 0){
                            tv_boxHint.setText("音浪宝箱还有丰厚奖励可领取～");
                            iv_boxGray.setVisibility(View.GONE);
                            la_turnBox.setVisibility(View.VISIBLE);
                            la_turnBox.playAnimation();
                            progress_bar.setProgress(100);
                        }else {
                            tv_boxHint.setText("今日宝箱领取次数已完成，明日再来～");
                            iv_boxGray.setVisibility(View.VISIBLE);
                            la_turnBox.setVisibility(View.INVISIBLE);
                            la_turnBox.pauseAnimation();
                            progress_bar.setProgress(100);
                            progress_bar.setProgressColor(getResources().getColor(R.color.color_666));
                        }
                    }else {
                        // Shows currentNum in the hint, the same number the bar subtracts from the
                        // target.
                        tv_boxHint.setText(String.format("继续猜对%d题，可获得音浪宝箱丰厚奖励", rewardBox.getCurrentNum()));
                        iv_boxGray.setVisibility(View.GONE);
                        la_turnBox.setVisibility(View.VISIBLE);

                        // The box animates only when a reward is claimable; otherwise it rests on
                        // its first frame.
                        if (rewardBox.getRewardNum() > 0){
                            la_turnBox.playAnimation();
                        }else {
                            la_turnBox.setProgress(0);
                            la_turnBox.pauseAnimation();
                        }
                    }

                }

            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * 激励视频：行为接口
     */
    private void getTaskRewardVideoShow(String code) {
        //上报激励视频展示
        PostRequest postRequest = EasyHttp.post(this);
        // Only reports that a rewarded video was shown; the response is ignored.
        GetTaskRewardVideoShowApi getTaskRewardVideoShowApi = new GetTaskRewardVideoShowApi(code);

        postRequest.api(getTaskRewardVideoShowApi).request(new HttpCallback<BaseBean<String>>(this) {

            @Override
            public void onSucceed(BaseBean<String> result) {

            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * 显示规则描述
     */
    private void showRuleDialog() {
        // Pauses without setting isPauseMusic, so dismissing the dialog restarts the song unless
        // another pause flag is active.
        pauseMusic();
        new RuleDialog.Builder(getContext())
                .setRuleContent(false, true, "规则说明", ruleDes)
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        continueMusic();
                    }
                })
                .show();
    }

    /**
     * Kept in a field because onAdCache calls showInsert on this same instance.
     */
    private MbInsert mbInsert;
    private MbInspire mbInspire;

    /**
     * Shows a loading dialog, displays the interstitial once it has cached, and hides the loading
     * dialog on error or display. Dismissal fetches the flow switches again. The song is not
     * paused for the interstitial.
     */
    private void loadInsert() {
        //获取用户信息
        UserInfoBean bean = UserCache.getUserInfo();

        showDialog();
        mbInsert = new MbInsert(getActivity(), "YOUR_INSERT_AD_ID", bean.getId(), new MbInsertListener() {
            @Override
            public void onAdError(int errCode, String msg) {
                hideDialog();
            }

            @Override
            public void onAdCache() {
                mbInsert.showInsert();
            }

            @Override
            public void onAdShow() {
                hideDialog();
            }

            @Override
            public void onAdDismiss() {
                getFlowConfig();
            }
        });
    }
}
