/*
 * Runs a single-player guess-the-song run. At startup it creates a round on the server, and on
 * success it fetches and plays a song with three title choices. It also loads the task account,
 * whose bean count is animated into tv_yl_value. A tap on a title posts an answer for the current
 * song. A right answer raises the level, loads the next song and refreshes the account. A wrong
 * answer shows a dialog and ends the run. The fields idCreate, idSong and the isClick,
 * isAnswerFail and isCacheSuccess flags are shared by the callbacks. Every exit path writes a
 * one-minute cooldown through UserCache, and isCacheSuccess keeps onDestroy from writing it a
 * second time.
 */
package com.zalterix.guesong.activity;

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
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.music.SingleCreateRoundApi;
import com.zalterix.guesong.api.music.SingleGetMusicAnswerApi;
import com.zalterix.guesong.api.music.SingleGetMusicApi;
import com.zalterix.guesong.api.task.GetTaskAccountApi;
import com.zalterix.guesong.app.AppActivity;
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
import com.zalterix.guesong.widget.MyStrokeTextView;

import okhttp3.Call;

public class FindSingleStartActivity extends AppActivity {

    private ConstraintLayout cl_yl_value;
    private AppCompatTextView tv_yl_value;
    private FrameLayout fl_speed;
    private MyStrokeTextView tv_tip;
    private AppCompatImageView iv_rule;
    /**
     * Round id returned by getSingleCreate; the song fetch and every answer request send it, so
     * neither can run before the round exists.
     */
    private String idCreate;
    /**
     * Id of the song now playing, replaced on each successful song fetch and sent with the answer
     * so the server checks the title against that song.
     */
    private String idSong;
    /**
     * Current level, starting at 1 and raised by one per right answer; after two right answers it
     * is 3 and the tip reads 第3关.
     */
    private int numberGuang = 1;
    private AppCompatTextView btn_songName1;
    private AppCompatTextView btn_songName2;
    private AppCompatTextView btn_songName3;
    private boolean isLoadedMusic = false;//音乐是否加载过
    private boolean isAnswerFail = false;//是否回答失误
    private boolean isCacheSuccess=false;//是否已经缓存成功
    private boolean isClick=false;//答案是否点击过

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
        tv_tip = findViewById(R.id.tv_tip);
        iv_rule = findViewById(R.id.iv_rule);

        btn_songName1 = findViewById(R.id.btn_songName1);
        btn_songName2 = findViewById(R.id.btn_songName2);
        btn_songName3 = findViewById(R.id.btn_songName3);

        // The level tip is shown and the speed frame hidden on this screen.
        tv_tip.setVisibility(View.VISIBLE);
        fl_speed.setVisibility(View.GONE);
        // This text must stay an integer string, because getTaskAccount parses it with
        // Integer.parseInt as the start of the count animation.
        tv_yl_value.setText("0");
        // iv_rule is reused as the back icon here; its click handler in onClick finishes the run.
        iv_rule.setBackgroundResource(R.mipmap.find_guesssong_back);

        iv_rule.setOnClickListener(this);
        btn_songName1.setOnClickListener(this);
        btn_songName2.setOnClickListener(this);
        btn_songName3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The song is not fetched here: it needs idCreate, so getSingleCreate starts it from its
        // own success callback. The account fetch does not depend on the round and runs alongside.
        getSingleCreate();
        getTaskAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //音乐加载过才恢复播放
        if (isLoadedMusic) {
            MediaPlayerUtil.getInstance().resume();
        }
    }

    @Override
    protected void onDestroy() {
        MediaPlayerUtil.getInstance().pause();
        // The cooldown is written here only when a wrong answer was recorded and no other path
        // (back key, back icon, dialog dismiss) has already written it. isCacheSuccess marks that
        // it was written, so closing after a wrong answer still sets the cooldown once, for
        // example now + 60,000 ms.
        if (!isCacheSuccess&&isAnswerFail){
            //增加一分钟冷却时间
            UserCache.setCacheSingleTime(System.currentTimeMillis()+1*60*1000L);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume calls resume only after a song has loaded, so there is nothing to resume before
        // the first song plays.
        MediaPlayerUtil.getInstance().pauseForResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set so that onDestroy, which follows this finish, skips its own cooldown
        // write.
        isCacheSuccess=true;
        //增加一分钟冷却时间
        UserCache.setCacheSingleTime(System.currentTimeMillis()+1*60*1000L);
    }

    /**
     * Adds nothing to Handler; it is only used to post the delayed re-enable of the answer
     * buttons, on the looper of the thread that creates it.
     */
    static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_rule://返回
                //增加一分钟冷却时间
                isCacheSuccess=true;
                UserCache.setCacheSingleTime(System.currentTimeMillis()+1*60*1000L);
                finish();
                break;
            case R.id.btn_songName1:
                // isClick allows one answer request per round. It is cleared when the next song
                // loads successfully, or when the answer is not taken, so repeated taps on any of
                // the three buttons send nothing more.
                if (isClick){
                    return;
                }
                isClick=true;
                getMusicAnswer(btn_songName1.getText().toString(), v);
                break;
            case R.id.btn_songName2:
                if (isClick){
                    return;
                }
                isClick=true;
                getMusicAnswer(btn_songName2.getText().toString(), v);
                break;
            case R.id.btn_songName3:
                if (isClick){
                    return;
                }
                isClick=true;
                getMusicAnswer(btn_songName3.getText().toString(), v);
                break;
        }
    }

    /**
     * 答题
     */
    private void getMusicAnswer(String name, View v) {
        EasyHttp.post(this)
                .api(new SingleGetMusicAnswerApi(idSong, idCreate, name))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        // An answer is only judged when the response carries data; otherwise
                        // isClick is cleared so the player can tap again.
                        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                            MusicAnswerBean answerBean = GsonUtil.getInstance().getObject(bean.getData(), MusicAnswerBean.class);
                            //回答完成后，暂停播放
                            MediaPlayerUtil.getInstance().pause();
                            // Only the value 1 counts as right; any other value takes the
                            // wrong-answer path.
                            if (answerBean.getIsRight() == 1) {
                                //猜对后
                                v.setBackgroundResource(R.mipmap.pk_answer_right);
                                // isClick stays true until the next song loads, so taps made while
                                // it is being fetched are ignored.
                                numberGuang++;
                                tv_tip.setText("第" + numberGuang + "关");
                                //进入下一题
                                getMusicDataAndPlay();
                                getTaskAccount();
                            } else {
                                //猜错
                                v.setBackgroundResource(R.mipmap.pk_answer_error);
                                isAnswerFail = true;
                                // isAnswerFail is set before the dialog shows, so if the activity
                                // is destroyed before the dialog is dismissed, onDestroy still
                                // writes the cooldown.
                                new GuessSongNoRewardDialog.Builder(getContext())
                                        .setGetGuessSongNoRewardData(-1, String.format("第%d关猜错了，闯关结束", numberGuang), "猜错了，再接再厉哦~", false)
                                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss(BaseDialog dialog) {
                                                // Closing the dialog is the normal end of a failed
                                                // run; the flag keeps the onDestroy that follows
                                                // finish from writing the cooldown again.
                                                isCacheSuccess=true;
                                                //增加一分钟冷却时间
                                                UserCache.setCacheSingleTime(System.currentTimeMillis()+1*60*1000L);
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // No usable data came back, so the answer is treated as not sent and
                            // another tap is allowed.
                            isClick = false;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The answer was not taken, so the song may be answered again.
                        isClick = false;
                    }
                });
    }

    /**
     * 获取歌曲并播放
     */
    private void getMusicDataAndPlay() {
        EasyHttp.get(this)
                .api(new SingleGetMusicApi(idCreate))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        // If the data is empty, nothing changes: the previous titles stay on
                        // screen and isClick keeps its value.
                        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                            if (!isLoadedMusic) {
                                isLoadedMusic = true;
                            }
                            // A fresh song opens a new answer turn.
                            isClick=false;
                            GameMusicBean gameMusicBean = GsonUtil.getInstance().getObject(bean.getData(), GameMusicBean.class);
                            MediaPlayerUtil.getInstance().play(getContext(), gameMusicBean.getMusic().getUrl(), null);
                            // idSong is replaced along with the titles, so the next answer refers
                            // to this song.
                            idSong = gameMusicBean.getMusic().getId();
                            btn_songName1.setText(gameMusicBean.getMusic().getItem1());
                            btn_songName2.setText(gameMusicBean.getMusic().getItem2());
                            btn_songName3.setText(gameMusicBean.getMusic().getItem3());
                            // The right or wrong marks from the last answer are cleared.
                            btn_songName1.setBackgroundResource(R.drawable.click_guess_song);
                            btn_songName2.setBackgroundResource(R.drawable.click_guess_song);
                            btn_songName3.setBackgroundResource(R.drawable.click_guess_song);
                            // The buttons are disabled and dimmed to half opacity for 2000 ms
                            // after playback starts, so a title cannot be picked before the song
                            // has played for two seconds. The delayed runnable then enables them
                            // at full opacity.
                            btn_songName1.setEnabled(false);
                            btn_songName2.setEnabled(false);
                            btn_songName3.setEnabled(false);
                            btn_songName1.setAlpha(0.5f);
                            btn_songName2.setAlpha(0.5f);
                            btn_songName3.setAlpha(0.5f);
                            new MyHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btn_songName1.setEnabled(true);
                                    btn_songName2.setEnabled(true);
                                    btn_songName3.setEnabled(true);
                                    btn_songName1.setAlpha(1.0f);
                                    btn_songName2.setAlpha(1.0f);
                                    btn_songName3.setAlpha(1.0f);
                                }
                            }, 2000);
                        }
                    }

                    // This override does not call super, so the base callback does nothing when
                    // the request starts.
                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * 创建单人闯关
     */
    private void getSingleCreate() {
        EasyHttp.post(this)
                .api(new SingleCreateRoundApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        // Unlike the other requests, success here also needs code 200. Any other
                        // outcome shows a toast and closes the screen; since isAnswerFail is still
                        // false, no cooldown is written.
                        if (bean != null && bean.getCode() == 200) {
                            SingleCreateBean singleCreateBean = GsonUtil.getInstance().getObject(bean.getData(), SingleCreateBean.class);
                            // idCreate is stored before the first song fetch, because that request
                            // sends it.
                            idCreate = singleCreateBean.getId();
                            getMusicDataAndPlay();
                        } else {
                            toast("创建单人闯关失败");
                            finish();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * 获取任务账户
     */
    private void getTaskAccount() {
        EasyHttp.get(this)
                .api(new GetTaskAccountApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                            TaskAccountBean accountBean = GsonUtil.getInstance().getObject(bean.getData(), TaskAccountBean.class);
                            // The ingot rate is cached globally for use outside this screen.
                            UserCache.setIngotRate(accountBean.getIngotRate());
                            // The start is whatever the text shows now. If an earlier count is
                            // still running, its current value becomes the start. Example: the
                            // text shows 0 and the account has 350 beans, so it counts 0 to 350.
                            setTextValueAnimator(Integer.parseInt(tv_yl_value.getText().toString()), accountBean.getBean());
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * 数据跳动动画
     */
    private void setTextValueAnimator(int start, int end) {
        // Counts from start to end in 1500 ms; the accelerate interpolator makes the numbers
        // change slowly at first and quickly near the end. When start equals end, the value stays
        // the same throughout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画的进度值
                int value = (int) animation.getAnimatedValue();
                // Each animation frame writes the current integer, which keeps the text parseable
                // for the next getTaskAccount call.
                tv_yl_value.setText(String.valueOf(value));
            }
        });
        animator.start();
    }
}
