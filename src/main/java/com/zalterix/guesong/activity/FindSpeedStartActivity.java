/*
 * Runs a timed song-guessing round. It creates a game on the server, starts a countdown of the
 * returned length and fetches clips one at a time; each clip plays, and its three answer buttons
 * unlock after two seconds. Each tap posts the chosen title. A right answer raises the correct
 * count and refreshes the animated balance, while a wrong one restarts the countdown three seconds
 * shorter and shows a penalty label. Control runs getSpeedCreate, then startTimerSpeed and
 * getMusicData, then onClick, getMusicAnswer and getMusicData again, until onTimerFinish shows the
 * result dialog. Leaving by back, the rule button or closing that dialog, or being destroyed after
 * a wrong answer, stores a cooldown one minute ahead through UserCache.setCacheSpeedTime, with the
 * shared flags keeping these paths from clashing.
 */
package com.zalterix.guesong.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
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
import com.hjq.http.request.PostRequest;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.music.SpeedCreateApi;
import com.zalterix.guesong.api.music.SpeedGetMusicAnswerApi;
import com.zalterix.guesong.api.music.SpeedGetMusicApi;
import com.zalterix.guesong.api.task.GetTaskAccountApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.MediaPlayerUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.GameMusicBean;
import com.zalterix.guesong.bean.MusicAnswerBean;
import com.zalterix.guesong.bean.SingleCreateBean;
import com.zalterix.guesong.bean.TaskAccountBean;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.GuessSongNoRewardDialog;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.widget.GaProgressBar;
import com.zalterix.guesong.widget.MyStrokeTextView;

import okhttp3.Call;

public class FindSpeedStartActivity extends AppActivity {

    private ConstraintLayout cl_yl_value;
    private AppCompatTextView tv_yl_value;
    private FrameLayout fl_speed;
    private GaProgressBar progress_bar_speed;
    private AppCompatImageView iv_progress_logo;

    private MyStrokeTextView tv_tip;
    private AppCompatImageView iv_rule;//规则
    private MyStrokeTextView tv_daojishi;//倒计时时间

    private AppCompatTextView btn_songName1;//选项
    private AppCompatTextView btn_songName2;//选项
    private AppCompatTextView btn_songName3;//选项

    private AppCompatTextView tv_errorSubtractionTime;//减少的时间

    private CountDownTimer mCountDownTimer;//倒计时
    /**
     * Latest remaining seconds reported by onTick; the wrong-answer penalty restarts the countdown
     * from this value minus three.
     */
    private int currentTime;//倒计时
    private String idCreate;//创建返回的id ,是游戏的关键id
    private String idSong;//本轮歌曲的关键id
    /**
     * Also the divisor in onTick that maps remaining seconds to the logo position, and the max of
     * the progress bar, which is not changed by later penalties.
     */
    private int speedTime;//创建返回的总时间
    /**
     * Computed once in initView from 152 dp; onTick and onTimerFinish position the logo against
     * it.
     */
    private float pxWide;//进度条的总长度，单位是px

    /**
     * Only shown in the result dialog built by onTimerFinish.
     */
    private int numberGuang = 0;//答对题的数量
    /**
     * Set when the first clip arrives; onResume only resumes playback after that.
     */
    private boolean isLoadedMusic = false;//是否加载好了音乐
    private boolean isAnswerFail = false;//是否答错了问题，用于设置冷却时间的缓存
    private boolean isCacheSuccess = false;//是否已经设置了冷却时间的缓存
    private boolean isClick = false;//是否点击了答案
    /**
     * Reused by every wrong-answer animation and set to null in onDestroy, after which
     * setTextErrorAnimator no longer animates.
     */
    AnimatorSet set;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_single_start;
    }

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.param_include).init();
        cl_yl_value = findViewById(R.id.cl_yl_value);
        tv_yl_value = findViewById(R.id.tv_yl_value);
        fl_speed = findViewById(R.id.fl_speed);
        progress_bar_speed = findViewById(R.id.progress_bar_speed);
        iv_progress_logo = findViewById(R.id.iv_progress_logo);
        tv_tip = findViewById(R.id.tv_tip);
        iv_rule = findViewById(R.id.iv_rule);
        tv_daojishi = findViewById(R.id.tv_daojishi);
        btn_songName1 = findViewById(R.id.btn_songName1);
        btn_songName2 = findViewById(R.id.btn_songName2);
        btn_songName3 = findViewById(R.id.btn_songName3);
        tv_errorSubtractionTime = findViewById(R.id.tv_errorSubtractionTime);
        tv_tip.setVisibility(View.GONE);
        fl_speed.setVisibility(View.VISIBLE);
        tv_yl_value.setText("0");
        iv_rule.setBackgroundResource(R.mipmap.find_guesssong_back);
        //设置点击事件
        iv_rule.setOnClickListener(this);
        btn_songName1.setOnClickListener(this);
        btn_songName2.setOnClickListener(this);
        btn_songName3.setOnClickListener(this);

        // Converts 132 + 20 = 152 dp to pixels; at density 2 this gives 152 * 2 + 0.5 = 304.5.
        pxWide = dpToPx(132 + 20);
        // Created here so setTextErrorAnimator can rely on it being non-null until onDestroy.
        set = new AnimatorSet();
    }

    @Override
    protected void initData() {
        // Clips can only be fetched after this call returns the game id, so getMusicData is
        // started from its success callback rather than here.
        getSpeedCreate();
        //刷新获得元宝的数量
        getTaskAccount();
    }

    @Override
    protected void onResume() {
        // Before the first clip has loaded there is nothing to resume, hence the isLoadedMusic
        // check.
        super.onResume();
        //恢复播放音乐
        if (isLoadedMusic)
            MediaPlayerUtil.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        //暂停播放音乐
        MediaPlayerUtil.getInstance().pause();
        // Only writes the cooldown if the player answered wrong at least once and no other exit
        // path has already written it. Back, the rule button and dismissing the end dialog set
        // isCacheSuccess, so they are not written twice here.
        if (!isCacheSuccess && isAnswerFail) {
            //这种情况下，用户答错了一道题，然后点击了非返回键离开了页面或者退出了游戏，这种情况，会直接冻结一分钟
            long time = System.currentTimeMillis();
            time = time + 1 * 60 * 1000;
            UserCache.setCacheSpeedTime(time);
        }
        // Cancelling and dropping the shared set stops a running penalty animation and makes
        // setTextErrorAnimator skip any later call.
        if (set != null) {
            set.cancel();
            set = null;
        }
        // Clears the countdown so onTick and onFinish no longer touch the views once the screen is
        // gone.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerUtil.getInstance().pauseForResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the cooldown as written so onDestroy does not write it a second time.
        isCacheSuccess = true;
        long time = System.currentTimeMillis();
        // The cooldown is now plus 60 000 ms; for example, a clock reading of 1 000 000 gives 1
        // 060 000.
        time = time + 1 * 60 * 1000;
        UserCache.setCacheSpeedTime(time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The rule view acts as an exit here; it writes the cooldown whether or not any answer
            // was wrong, then closes the screen.
            case R.id.iv_rule:
                //规则
                isCacheSuccess = true;
                long time = System.currentTimeMillis();
                time = time + 1 * 60 * 1000;
                UserCache.setCacheSpeedTime(time);
                finish();
                break;
            case R.id.btn_songName1:
                // isClick blocks further answers until the next clip's data arrives in
                // getMusicData, where it is cleared, or until the answer is not taken.
                if(isClick)break;
                // Taken before the request is sent, so quick repeated taps on any of the three
                // options send at most one answer per clip.
                isClick =true;
                    getMusicAnswer(btn_songName1.getText().toString(), v);
                break;
            case R.id.btn_songName2:
                //点击数据
                if(isClick)break;
                isClick =true;
                    // Same flow as the first option, with this button's text as the answer.
                    getMusicAnswer(btn_songName2.getText().toString(), v);
                break;
            case R.id.btn_songName3:
                //点击数据
                if(isClick)break;
                isClick =true;
                    // Same flow as the first option, with this button's text as the answer.
                    getMusicAnswer(btn_songName3.getText().toString(), v);
                break;
            default:
                break;
        }
    }

    /**
     * 设置减少时间的动画效果
     */
    private void setTextErrorAnimator() {
        // Together the four animators shrink the label from full size to a tenth while fading it
        // in from transparent to opaque and lifting it 10 px, all over 500 ms.
        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_errorSubtractionTime, "scaleX", 1f
                , 0.1f);
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_errorSubtractionTime, "scaleY", 1f,
                0.1f);
        final ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(tv_errorSubtractionTime, "alpha",
                0.0f, 0.1f, 0.3f, 0.7f, 1.0f);
        final ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(tv_errorSubtractionTime
                , "translationY", 0, -10);
        // The set is null only after onDestroy, so no animation starts on a destroyed screen.
        if (set != null) {
            tv_errorSubtractionTime.setVisibility(View.VISIBLE);
            //这里使用AnimatorSet和ObjectAnimator的组合来设置属性动画，
            set.play(animatorX).with(animatorY).with(animatorTranslationY).with(animatorAlpha);
            //动画的持续时间，执行多久？
            set.setDuration(500);
            //将tv_errorSubtractionTime缩小，显现
            set.start();
            // The listener is attached to the shared set on each call, so listeners added by
            // earlier wrong answers also run when later animations end.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hiding is delayed a further 500 ms so the shrunken label stays visible
                    // briefly before it disappears.
                    Handler handler = new MyHandler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_errorSubtractionTime.setVisibility(View.GONE);
                        }
                    }, 500);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    super.onAnimationResume(animation);
                }
            });
        }
    }

    /**
     * 回答问题
     *
     * @param name
     */
    private void getMusicAnswer(String name, View view) {
        // Sends the current clip id, the game id and the chosen title; the button view is passed
        // along only so its background can show the result.
        EasyHttp.post(this)
                .api(new SpeedGetMusicAnswerApi(idSong, idCreate,name))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onSucceed(BaseBean<String> data) {
                        // An empty reply leaves the clip unanswered, so isClick is cleared to
                        // allow another attempt.
                        if(data!=null&&!TextUtils.isEmpty(data.getData())){
                            //是否答题正确
                            MusicAnswerBean musicAnswerBean = GsonUtil.getInstance().getObject(data.getData(), MusicAnswerBean.class);
                            // The clip stops on any judged answer, right or wrong, before the next
                            // clip is requested.
                            MediaPlayerUtil.getInstance().pause();
                            // An isRight value of 1 marks a correct answer; every other value is
                            // treated as wrong.
                            if(musicAnswerBean.getIsRight() ==1){
                                //设置答题正确的背景
                                view.setBackgroundResource(R.mipmap.pk_answer_right);
                                //增加答对题的数量，返回的数量
                                numberGuang++;
                                //刷新获得元宝的数量
                                getTaskAccount();
                            }else{
                                //设置答题错误的背景
                                view.setBackgroundResource(R.mipmap.pk_answer_error);
                                // Remembered so that onDestroy writes the cooldown if the screen
                                // closes by a path that did not write it.
                                isAnswerFail = true;
                                //播放时间减少的动画
                                setTextErrorAnimator();
                                //减少时间
                                cancelCountDown();
                                // The old timer is cancelled first because startTimerSpeed ignores
                                // calls while one exists; with 20 seconds left the new timer runs
                                // from 17, and with 3 or fewer left the round ends at once.
                                startTimerSpeed(currentTime-3);
                            }
                            //重新获得歌曲数据，除非时间已经用完
                            if (mCountDownTimer != null) getMusicData();
                        } else {
                            isClick = false;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The answer was not taken, so the clip may be answered again.
                        isClick = false;
                    }
                });
    }

    /**
     * 获得音乐数据
     */
    private void getMusicData() {
        // Asks the server for the next clip of the game identified by idCreate.
        EasyHttp.get(this)
                .api(new SpeedGetMusicApi(idCreate))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> data) {
                        if(data!=null&&!TextUtils.isEmpty(data.getData())){
                            if (!isLoadedMusic) {
                                isLoadedMusic = true;
                            }
                            // Re-enables answering for the new clip; the buttons themselves stay
                            // disabled for two more seconds below.
                            isClick =false;
                            GameMusicBean musicData = GsonUtil.getInstance().getObject(data.getData(), GameMusicBean.class);
                            // Kept so the next getMusicAnswer call reports which clip the answer
                            // belongs to.
                            idSong = musicData.getMusic().getId();//获得歌曲的唯一id
                            btn_songName1.setText(musicData.getMusic().getItem1());
                            btn_songName2.setText(musicData.getMusic().getItem2());
                            btn_songName3.setText(musicData.getMusic().getItem3());
                            //设置按钮背景
                            btn_songName1.setBackgroundResource(R.drawable.click_guess_song);
                            btn_songName2.setBackgroundResource(R.drawable.click_guess_song);
                            btn_songName3.setBackgroundResource(R.drawable.click_guess_song);
                            // Buttons start disabled and half transparent, so no answer can be
                            // sent during the first two seconds of playback.
                            btn_songName1.setEnabled(false);
                            btn_songName2.setEnabled(false);
                            btn_songName3.setEnabled(false);
                            btn_songName1.setAlpha(0.5f);
                            btn_songName2.setAlpha(0.5f);
                            btn_songName3.setAlpha(0.5f);
                            //播放音乐
                            MediaPlayerUtil.getInstance().play(getContext()
                                    , musicData.getMusic().getUrl(), null);
                            // The delayed task runs on the thread that created the handler, which
                            // is the UI thread here, so it may touch the views.
                            final Handler handler = new MyHandler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btn_songName1.setEnabled(true);
                                    btn_songName2.setEnabled(true);
                                    btn_songName3.setEnabled(true);
                                    btn_songName1.setAlpha(1.f);
                                    btn_songName2.setAlpha(1.f);
                                    btn_songName3.setAlpha(1.f);
                                    //两秒后，才可以选择答案
                                } }, 2000);
                            }

                        }

                });
    }

    /**
     * 创建竞速猜歌游戏
     */
    private void getSpeedCreate() {
        EasyHttp.post(this)
                .api(new SpeedCreateApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }
                    @Override
                    public void onSucceed(BaseBean<String> data) {
                        // Only a code of 200 counts as a created game; anything else shows a toast
                        // and closes the screen.
                        if(data!=null&&data.getCode() ==200){
                            SingleCreateBean createBean = GsonUtil.getInstance().getObject(data.getData(), SingleCreateBean.class);
                            // Every later clip fetch and answer is tied to this id.
                            idCreate = createBean.getId();
                            //总时间，以秒为单位
                            speedTime = createBean.getSpeedTime();
                            //显示总时间
                            progress_bar_speed.setProgress(speedTime);
                            progress_bar_speed.setMax(speedTime);
                            //开始倒计时
                            startTimerSpeed(speedTime);
                            //获得歌曲数据
                            getMusicData();
                        }else{
                            //创建竞速猜歌游戏失败
                            toast("创建竞速猜歌失败！");
                            // No cooldown is written on this path, because isAnswerFail is still
                            // false when onDestroy runs.
                            finish();
                        }
                    }
                });
    }

    /**
     * 刷新账户数据，主要是元宝的数量变化
     */
    private void getTaskAccount(){
        EasyHttp.get(this)
                .api(new GetTaskAccountApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }
                    @Override
                    public void onSucceed(BaseBean<String> data) {
                        if(data!=null&&!TextUtils.isEmpty(data.getData())){
                            TaskAccountBean taskAccountBean = GsonUtil.getInstance().getObject(data.getData(), TaskAccountBean.class);
                            //保存元宝兑换比例
                            UserCache.setIngotRate(taskAccountBean.getIngotRate());
                            // Counts up from the number currently shown to the new balance; the
                            // text starts as "0" and is only ever set to integers by the animator,
                            // so parsing it works.
                            setTextValueAnimator(Integer.parseInt(tv_yl_value.getText().toString()) ,taskAccountBean.getBean() );
                        }}
                });
    }

    /**
     * 设置动画效果
     */
    private void setTextValueAnimator(int start , int end) {
        // For example, going from 40 to 55 takes 1500 ms, with the accelerating interpolator
        // making the numbers change slowly at first and faster near the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start,end);
        valueAnimator.setDuration(1500);
        //AccelerateInterpolator，是加速
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                //设置获得金额的数值
                tv_yl_value.setText(String.valueOf(value));
            }
        });
        valueAnimator.start();
    }

    /**
     * 开始倒计时
     *
     * @param maxSecond
     */
    private void startTimerSpeed(int maxSecond) {
        // A zero or negative start, which the wrong-answer penalty can produce, ends the round
        // immediately.
        if (maxSecond <= 0) {
            //如果总的倒计时为0，就直接结束了
            onTimerFinish();
            return;
        }
        // Only one countdown may exist; callers that want to restart it must call cancelCountDown
        // first.
        if (mCountDownTimer != null) return;
        //创建倒计时，每秒回调一次
        if (mCountDownTimer == null) {
            // Counts down from maxSecond and reports the remaining seconds on each tick.
            mCountDownTimer = new CountDownTimer(maxSecond, 1000);
            //开始倒计时
            mCountDownTimer.start(new CountDownTimer.OnTimerCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onTick(int second) {
                    //设置值
                    currentTime = second;
                    progress_bar_speed.setProgress(second);
                    int minute = 0;
                    // Formats as mm:ss with zero padding; for example, 75 seconds gives minute 1
                    // and second 15, shown as " 01:15 ".
                    minute = second / 60;
                    int secondOfMinute = second % 60;
                    String minuteStr = "" + minute;
                    String secondStr = "" + secondOfMinute;
                    //进行计算
                    if (minute < 10) {
                        minuteStr = "0" + minute;
                    }
                    if (secondOfMinute < 10) {
                        secondStr = "0" + secondOfMinute;
                    }
                    //根据剩余时间设置logo的位置，pxWide是进度条的总长度
                    iv_progress_logo.setPadding(0, 0, (int) (pxWide - pxWide / speedTime*second), 0);
                    tv_daojishi.setText(" " + minuteStr + ":" + secondStr + " ");
                }

                @Override
                public void onFinish() {
                    onTimerFinish();
                }
            });
        }
    }

    /**
     * 倒计时设置为完成的样子
     */
    private void onTimerFinish() {
        // Skips the dialog when the screen is already closing, for instance after the player left.
        if (getActivity().isFinishing()) {
            return;
        }
        //暂停播放音乐
        MediaPlayerUtil.getInstance().pause();
        //时间没有了，所以需要设置为0
        tv_daojishi.setText(" 00:00 ");
        //设置Logo为零
        progress_bar_speed.setProgress(0L);
        // Full padding puts the logo in the same end position that onTick reaches at zero seconds.
        iv_progress_logo.setPadding(0, 0, (int) (pxWide), 0);
        //代表无奖励dialog
        GuessSongNoRewardDialog.Builder builder = new GuessSongNoRewardDialog.Builder(getContext());
        //设置显示的数据
        builder.setGetGuessSongNoRewardData(100, "时间到"
                , String.format("本次竞速猜对了%d首",numberGuang ), false).addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                // Closing the result dialog writes the cooldown and leaves; isCacheSuccess stops
                // onDestroy from writing it again.
                isCacheSuccess = true;
                long time = System.currentTimeMillis();
                time = time + 1 * 60 * 1000;
                UserCache.setCacheSpeedTime(time);
                finish();
            }
        }).show();
        // Clearing the timer also stops an answer that is still in flight from fetching another
        // clip, since getMusicAnswer only does that while a timer exists.
        cancelCountDown();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Nulling the reference is what lets startTimerSpeed create a new countdown after a
        // penalty.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Adds no message handling of its own; it is only used to post delayed tasks.
     */
    static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    //转换单位
    private float dpToPx(int dp) {
        // For example, 152 dp at density 3 gives 456.5 px; the added 0.5 stays in the float
        // result.
        return dp * getResources().getDisplayMetrics().density + 0.5f;
    }
}
