/*
 * Runs a timed song guessing match between a "mine" row and an "other" row, which show the same
 * three titles for each song. initData creates the match on the server; its response supplies the
 * match id and total time, starts the countdown and fetches the first song. A tap submits a title
 * as side a or b, and a right answer pauses the player and fetches the next song. The middle
 * button pauses and resumes the countdown, player and server match, and a null mCountDownTimer
 * tells song responses that the match is paused or over. When the countdown ends, the two
 * right-answer counts choose the result images.
 */
package com.zalterix.guesong.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.music.PkCreateApi;
import com.zalterix.guesong.api.music.PkGetMusicAnswerApi;
import com.zalterix.guesong.api.music.PkGetMusicApi;
import com.zalterix.guesong.api.music.PkGetMusicPauseApi;
import com.zalterix.guesong.api.music.PkGetMusicRestartApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.MediaPlayerUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.GameMusicBean;
import com.zalterix.guesong.bean.MusicAnswerBean;
import com.zalterix.guesong.bean.SingleCreateBean;
import com.zalterix.guesong.widget.GaProgressBar;
import com.zalterix.guesong.widget.MyStrokeTextView;

import okhttp3.Call;

public class FindPkStartActivity extends AppActivity {

    /**
     * The mine row submits its taps as side "a" and the other row as side "b"; getMusicData fills
     * both rows with the same three titles for the current song.
     */
    private AppCompatTextView tv_other_songName3;
    private AppCompatTextView tv_other_songName2;
    private AppCompatTextView tv_other_songName1;
    private AppCompatTextView tv_mine_songName1;
    private AppCompatTextView tv_mine_songName2;
    private AppCompatTextView tv_mine_songName3;
    private View view_pause;
    private AppCompatTextView tv_otherPauseText;
    private AppCompatTextView tv_minePauseText;
    private AppCompatImageView iv_otherResultState;
    private AppCompatImageView iv_mineResultState;
    private AppCompatImageView iv_closePk;
    private AppCompatImageView iv_mid_bg;


    /**
     * Both countdown labels show the same mm:ss text and both bars the same value, while the two
     * logos are padded from opposite sides as time runs down.
     */
    private MyStrokeTextView tv_otherCountdownTime;
    private MyStrokeTextView tv_mineCountdownTime;
    private GaProgressBar progress_other_bar_pk;
    private GaProgressBar progress_mine_bar_pk;
    private AppCompatImageView iv_other_progress_logo;
    private AppCompatImageView iv_mine_progress_logo;
    private AppCompatTextView tv_otherWinNumHint;
    private AppCompatTextView tv_mineWinNumHint;

    private boolean isLoadedMusic = false; //是否已经加载歌曲
    /**
     * Total match length from the server, in the unit of the timer ticks; it is the bars' max and
     * the divisor that maps the remaining time to logo padding.
     */
    private int pkTime;
    /**
     * Width in pixels of 155 dp, the largest padding a progress logo gets, reached when no time is
     * left.
     */
    private float pxWide;
    /**
     * Match id returned when the match is created; every request of this screen sends it.
     */
    private String idCreate;
    /**
     * Id of the song now playing, sent with each answer so the server can judge it against that
     * song.
     */
    private String idSong;
    private int winMineNum = 0; //我猜对的个数
    private int winOtherNum = 0; //对方猜对的个数
    private boolean isSubmitMine = true; //我是否提交歌曲猜测答案
    private boolean isSubmitOther = true; //对方是否提交歌曲猜测答案
    /**
     * It is toggled only by the middle button and stays true after the match ends, where the
     * cleared isLoadedMusic keeps onResume from restarting the player.
     */
    private boolean isPlaying = true; //播放器是否播放中
    /**
     * Set when the next song arrived while the match was paused; resuming fetches it again.
     */
    private boolean isMusicPending = false;
    /**
     * Non-null only while the countdown runs; pausing and ending set it back to null, which
     * startTimerSpeed and getMusicData check.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Layout states applied by setLayoutStatus.
     */
    private final static int STATUS_PLAY = 1;
    private final static int STATUS_PAUSE = 2;
    private final static int STATUS_END = 3;
    /**
     * Last remaining time reported by the timer, from which a resumed match counts down again.
     */
    private int currentTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pk_start;
    }

    @Override
    protected void initView() {
        tv_other_songName3 = findViewById(R.id.tv_other_songName3);
        tv_other_songName2 = findViewById(R.id.tv_other_songName2);
        tv_other_songName1 = findViewById(R.id.tv_other_songName1);
        tv_mine_songName1 = findViewById(R.id.tv_mine_songName1);
        tv_mine_songName2 = findViewById(R.id.tv_mine_songName2);
        tv_mine_songName3 = findViewById(R.id.tv_mine_songName3);
        view_pause = findViewById(R.id.view_pause);
        tv_otherPauseText = findViewById(R.id.tv_otherPauseText);
        tv_minePauseText = findViewById(R.id.tv_minePauseText);
        iv_otherResultState = findViewById(R.id.iv_otherResultState);
        iv_mineResultState = findViewById(R.id.iv_mineResultState);
        iv_closePk = findViewById(R.id.iv_closePk);
        iv_mid_bg = findViewById(R.id.iv_mid_bg);
        tv_otherCountdownTime = findViewById(R.id.tv_otherCountdownTime);
        tv_mineCountdownTime = findViewById(R.id.tv_mineCountdownTime);
        progress_other_bar_pk = findViewById(R.id.progress_other_bar_pk);
        progress_mine_bar_pk = findViewById(R.id.progress_mine_bar_pk);
        iv_other_progress_logo = findViewById(R.id.iv_other_progress_logo);
        iv_mine_progress_logo = findViewById(R.id.iv_mine_progress_logo);
        tv_otherWinNumHint = findViewById(R.id.tv_otherWinNumHint);
        tv_mineWinNumHint = findViewById(R.id.tv_mineWinNumHint);

        tv_other_songName3.setOnClickListener(this);
        tv_other_songName2.setOnClickListener(this);
        tv_other_songName1.setOnClickListener(this);

        tv_mine_songName1.setOnClickListener(this);
        tv_mine_songName2.setOnClickListener(this);
        tv_mine_songName3.setOnClickListener(this);

        iv_closePk.setOnClickListener(this);
        iv_mid_bg.setOnClickListener(this);

        // The pause button stays disabled until getMusicData has shown the first song.
        iv_mid_bg.setEnabled(false);

        // At a density of 2, 155 dp gives 155 * 2 + 0.5 = 310.5 pixels.
        pxWide = dpToPx(155);
        // Starts in the play layout, with all answer buttons disabled and dimmed until a song
        // arrives.
        setLayoutStatus(STATUS_PLAY);
    }

    @Override
    protected void initData() {
        // The timer and the first song both wait for the create response.
        getPkCreate();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only while a song is loaded and the match is neither paused nor
        // ended.
        if (isLoadedMusic && isPlaying) {
            MediaPlayerUtil.getInstance().resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and cancels the countdown when the screen goes away; cancelCountDown also
        // clears the timer field.
        MediaPlayerUtil.getInstance().pause();
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseForResume is used here so that onResume can continue the same song with resume.
        MediaPlayerUtil.getInstance().pauseForResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_closePk:
                finish();
                break;
            // The middle button toggles pause; isPlaying is flipped only after the branch, so
            // inside it true means the match was running.
            case R.id.iv_mid_bg:
                if (isPlaying) {
                    setLayoutStatus(STATUS_PAUSE);
                    cancelCountDown();
                    MediaPlayerUtil.getInstance().pauseForResume();
                    getMusicPause();
                } else {
                    iv_closePk.setVisibility(View.GONE);
                    iv_mid_bg.setBackgroundResource(R.mipmap.pk_mid_logo_play);
                    view_pause.setVisibility(View.GONE);
                    tv_minePauseText.setVisibility(View.GONE);
                    tv_otherPauseText.setVisibility(View.GONE);
                    MediaPlayerUtil.getInstance().resume();
                    // The timer must exist again before the pending song is fetched, since
                    // getMusicData defers any response that arrives while mCountDownTimer is null.
                    // If currentTime is still 0, startTimerSpeed ends the match instead.
                    startTimerSpeed(currentTime);
                    getMusicRestart();
                    if (isMusicPending) {
                        isMusicPending = false;
                        getMusicData();
                    }
                }
                isPlaying = !isPlaying;
                break;
            case R.id.tv_mine_songName1:
                // The flag is cleared before the request goes out, so taps made while an answer is
                // in flight are ignored. It is set again on a wrong or failed answer, or when the
                // next song loads.
                if (isSubmitMine) {
                    isSubmitMine = false;
                    getMusicAnswer(tv_mine_songName1, "a");
                    tv_mine_songName1.setEnabled(false);
                }
                break;
            // All three mine buttons submit as side a; the tapped button is disabled so the same
            // title cannot be sent twice.
            case R.id.tv_mine_songName2:
                if (isSubmitMine) {
                    isSubmitMine = false;
                    getMusicAnswer(tv_mine_songName2, "a");
                    tv_mine_songName2.setEnabled(false);
                }
                break;
            case R.id.tv_mine_songName3:
                if (isSubmitMine) {
                    isSubmitMine = false;
                    getMusicAnswer(tv_mine_songName3, "a");
                    tv_mine_songName3.setEnabled(false);
                }
                break;
            // The other row works the same way for side b, guarded by its own flag, so the two
            // sides answer independently.
            case R.id.tv_other_songName1:
                if (isSubmitOther) {
                    isSubmitOther = false;
                    getMusicAnswer(tv_other_songName1, "b");
                    tv_other_songName1.setEnabled(false);
                }
                break;
            case R.id.tv_other_songName2:
                if (isSubmitOther) {
                    isSubmitOther = false;
                    getMusicAnswer(tv_other_songName2, "b");
                    tv_other_songName2.setEnabled(false);
                }
                break;
            case R.id.tv_other_songName3:
                if (isSubmitOther) {
                    isSubmitOther = false;
                    getMusicAnswer(tv_other_songName3, "b");
                    tv_other_songName3.setEnabled(false);
                }
                break;
        }
    }

    /**
     * 设置布局的状态
     *
     * @param type 布局状态
     */
    private void setLayoutStatus(int type) {
        // Both right-answer counts are refreshed on every state change, so a count updated in
        // getMusicAnswer appears once the next song's layout is applied or the match ends.
        tv_otherWinNumHint.setText("猜对 " + winOtherNum);
        tv_mineWinNumHint.setText("猜对 " + winMineNum);
        switch (type) {
            // Play resets each answer button to its default background, clearing right and wrong
            // marks, and leaves all six disabled at half opacity; getMusicData enables them after
            // its delay.
            case STATUS_PLAY:
                view_pause.setVisibility(View.GONE);
                iv_closePk.setVisibility(View.GONE);

                tv_minePauseText.setVisibility(View.GONE);
                tv_otherPauseText.setVisibility(View.GONE);

                iv_mineResultState.setVisibility(View.GONE);
                iv_otherResultState.setVisibility(View.GONE);

                tv_mine_songName1.setBackground(getResources().getDrawable(R.drawable.click_guess_song));
                tv_mine_songName2.setBackground(getResources().getDrawable(R.drawable.click_guess_song));
                tv_mine_songName3.setBackground(getResources().getDrawable(R.drawable.click_guess_song));

                tv_other_songName1.setBackground(getResources().getDrawable(R.drawable.click_guess_song));
                tv_other_songName2.setBackground(getResources().getDrawable(R.drawable.click_guess_song));
                tv_other_songName3.setBackground(getResources().getDrawable(R.drawable.click_guess_song));

                tv_mine_songName1.setEnabled(false);
                tv_mine_songName2.setEnabled(false);
                tv_mine_songName3.setEnabled(false);

                tv_other_songName1.setEnabled(false);
                tv_other_songName2.setEnabled(false);
                tv_other_songName3.setEnabled(false);

                tv_mine_songName1.setAlpha(0.5f);
                tv_mine_songName2.setAlpha(0.5f);
                tv_mine_songName3.setAlpha(0.5f);

                tv_other_songName1.setAlpha(0.5f);
                tv_other_songName2.setAlpha(0.5f);
                tv_other_songName3.setAlpha(0.5f);

                iv_mid_bg.setBackgroundResource(R.mipmap.pk_mid_logo_play);
                break;
            // Pause shows the overlay and the close button but leaves the answer buttons as they
            // were.
            case STATUS_PAUSE:
                view_pause.setVisibility(View.VISIBLE);
                iv_closePk.setVisibility(View.VISIBLE);

                tv_minePauseText.setVisibility(View.VISIBLE);
                tv_otherPauseText.setVisibility(View.VISIBLE);

                iv_mineResultState.setVisibility(View.GONE);
                iv_otherResultState.setVisibility(View.GONE);

                iv_mid_bg.setBackgroundResource(R.mipmap.pk_mid_logo_pause);
                break;
            // End hides all answer buttons and shows both result images, whose pictures
            // onTimerFinish chooses after this call.
            case STATUS_END:
                view_pause.setVisibility(View.GONE);
                iv_closePk.setVisibility(View.VISIBLE);

                tv_minePauseText.setVisibility(View.GONE);
                tv_otherPauseText.setVisibility(View.GONE);

                iv_mineResultState.setVisibility(View.VISIBLE);
                iv_otherResultState.setVisibility(View.VISIBLE);

                tv_mine_songName1.setVisibility(View.GONE);
                tv_mine_songName2.setVisibility(View.GONE);
                tv_mine_songName3.setVisibility(View.GONE);

                tv_other_songName1.setVisibility(View.GONE);
                tv_other_songName2.setVisibility(View.GONE);
                tv_other_songName3.setVisibility(View.GONE);

                iv_mid_bg.setBackgroundResource(R.mipmap.pk_mid_logo_pause);
                break;
        }
    }

    /**
     * 提交每首歌曲的答案
     */
    private void getMusicAnswer(TextView itemText, final String type) {
        // The tapped button's text is sent as the answer, together with the song and match ids and
        // the side.
        EasyHttp.post(this)
                .api(new PkGetMusicAnswerApi(idSong, idCreate, itemText.getText().toString(), type))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> responseObj) {
                        // An empty body is treated like a failure and lets the side answer again.
                        if (responseObj != null && !TextUtils.isEmpty(responseObj.getData())) {
                            MusicAnswerBean musicAnswerBean = GsonUtil.getInstance().getObject(responseObj.getData(), MusicAnswerBean.class);
                            // On a right answer the side's count is taken from the server's
                            // running totals rather than incremented here, and the side's flag
                            // stays cleared until the next song resets both flags.
                            if (musicAnswerBean.getIsRight() == 1) {
                                MediaPlayerUtil.getInstance().pause();
                                if (type.equals("a")) {
                                    winMineNum = musicAnswerBean.getaRight();
                                } else if (type.equals("b")) {
                                    winOtherNum = musicAnswerBean.getbRight();
                                }

                                itemText.setBackgroundResource(R.mipmap.pk_answer_right);
                                getMusicData();
                            } else {
                                // On a wrong answer only the side's flag is restored; the tapped
                                // button stays disabled, so the side may try the other two titles.
                                itemText.setBackgroundResource(R.mipmap.pk_answer_error);
                                if (type.equals("a")) {
                                    isSubmitMine = true;
                                } else if (type.equals("b")) {
                                    isSubmitOther = true;
                                }
                            }
                            itemText.setEnabled(false);
                        } else {
                            reopen();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        reopen();
                    }

                    /** The answer was not taken, so this side may answer again. */
                    private void reopen() {
                        if (type.equals("a")) {
                            isSubmitMine = true;
                        } else if (type.equals("b")) {
                            isSubmitOther = true;
                        }
                        // Unlike a wrong answer, a failed request re-enables the tapped button,
                        // since its title was never judged.
                        itemText.setEnabled(true);
                    }
                });
    }

    /**
     * 获取歌曲数据
     */
    private void getMusicData() {
        EasyHttp.get(this)
                .api(new PkGetMusicApi(idCreate))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> responseObj) {
                        if (getActivity() == null) return;
                        // No timer runs while the match is paused or after it has ended.
                        if (mCountDownTimer == null) {
                            // For example, after a right answer just before a pause, the next song
                            // comes back while paused and is dropped here; the resume branch of
                            // onClick then fetches it again. After the match ends the middle
                            // button is disabled, so the flag is not acted on.
                            isMusicPending = true;
                            return;
                        }
                        // An empty body leaves the previous song, flags and buttons as they were.
                        if (responseObj != null && !TextUtils.isEmpty(responseObj.getData())) {
                            // The first loaded song is what enables the pause button.
                            iv_mid_bg.setEnabled(true);
                            if (!isLoadedMusic) {
                                isLoadedMusic = true;
                            }
                            // Both sides may answer the new song, whatever they did on the last
                            // one.
                            isSubmitMine = true;
                            isSubmitOther = true;
                            GameMusicBean gameMusicBean = GsonUtil.getInstance().getObject(responseObj.getData(), GameMusicBean.class);
                            MediaPlayerUtil.getInstance().play(getContext(), gameMusicBean.getMusic().getUrl(), null);

                            // idSong changes here so later answers are judged against this song.
                            idSong = gameMusicBean.getMusic().getId();
                            tv_mine_songName1.setText(gameMusicBean.getMusic().getItem1());
                            tv_mine_songName2.setText(gameMusicBean.getMusic().getItem2());
                            tv_mine_songName3.setText(gameMusicBean.getMusic().getItem3());

                            tv_other_songName1.setText(gameMusicBean.getMusic().getItem1());
                            tv_other_songName2.setText(gameMusicBean.getMusic().getItem2());
                            tv_other_songName3.setText(gameMusicBean.getMusic().getItem3());
                            // This disables and dims all six buttons and clears the previous
                            // marks; the delayed task below enables them.
                            setLayoutStatus(STATUS_PLAY);

                            // After 2000 ms all six buttons are enabled at full opacity, so for
                            // the first two seconds of each song no answer can be tapped.
                            // MyHandler is built without a looper, so it posts on the looper of
                            // the thread running this callback.
                            new MyHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv_mine_songName1.setEnabled(true);
                                    tv_mine_songName2.setEnabled(true);
                                    tv_mine_songName3.setEnabled(true);

                                    tv_mine_songName1.setAlpha(1f);
                                    tv_mine_songName2.setAlpha(1f);
                                    tv_mine_songName3.setAlpha(1f);

                                    tv_other_songName1.setEnabled(true);
                                    tv_other_songName2.setEnabled(true);
                                    tv_other_songName3.setEnabled(true);

                                    tv_other_songName1.setAlpha(1f);
                                    tv_other_songName2.setAlpha(1f);
                                    tv_other_songName3.setAlpha(1f);
                                }
                            }, 2000);
                        }
                    }
                });
    }

    /**
     * 获取到歌曲的记录ID
     */
    private void getPkCreate() {
        EasyHttp.post(this)
                .api(new PkCreateApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> responseObj) {
                        // Only code 200 starts the match; any other result shows a toast and
                        // closes the screen.
                        if (responseObj != null && responseObj.getCode() == 200) {
                            SingleCreateBean singleCreateBean = GsonUtil.getInstance().getObject(responseObj.getData(), SingleCreateBean.class);
                            idCreate = singleCreateBean.getId();
                            pkTime = singleCreateBean.getPkTime();
                            // pkTime is both the starting progress and the max, so both bars start
                            // full and drain with each tick.
                            progress_mine_bar_pk.setProgress(pkTime);
                            progress_mine_bar_pk.setMax(pkTime);
                            progress_other_bar_pk.setProgress(pkTime);
                            progress_other_bar_pk.setMax(pkTime);
                            // The countdown starts before the first song request, so
                            // mCountDownTimer is set when that response arrives and the song is
                            // not deferred. With a pkTime of 0 or less the match ends at once and
                            // the song response is only marked pending.
                            startTimerSpeed(pkTime);
                            getMusicData();
                        } else {
                            toast("创建双人PK赛失败！");
                            finish();
                        }
                    }
                });
    }

    /**
     * 开始倒计时
     */
    private void startTimerSpeed(final int totalTime) {
        // A non-positive time ends the match immediately, as resuming with currentTime 0 would.
        if (totalTime <= 0) {
            onTimerFinish();
            return;
        }
        // At most one timer runs; a call while one exists is ignored, so pause must cancel and
        // clear the timer before resume can start a new one from currentTime.
        if (mCountDownTimer != null) return;
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(totalTime, 1000);
            mCountDownTimer.start(new CountDownTimer.OnTimerCallBack() {

                @Override
                public void onStart() {
                }

                @Override
                public void onTick(int secondsLeft) {
                    // currentTime keeps the latest value so a resume can continue from it.
                    currentTime = secondsLeft;
                    progress_mine_bar_pk.setProgress(secondsLeft);
                    progress_other_bar_pk.setProgress(secondsLeft);

                    // The tick value is in whole seconds: 125 becomes m = 2, s = 5 and is shown as
                    // "02:05".
                    int m = secondsLeft / 60;
                    int s = secondsLeft % 60;

                    String strM = m < 10 ? "0" + m : m + "";
                    String strS = s < 10 ? "0" + s : s + "";

                    // The padding grows from 0 at the start to pxWide at the end. With pxWide =
                    // 310.5, pkTime = 60 and 30 left, it is 310.5 - 310.5 / 60 * 30 = 155.25, cast
                    // to 155; pxWide is a float, so the division keeps its fraction. The mine logo
                    // is padded on the right and the other logo on the left.
                    iv_mine_progress_logo.setPadding(0, 0, (int) (pxWide - pxWide / pkTime * secondsLeft), 0);
                    iv_other_progress_logo.setPadding((int) (pxWide - pxWide / pkTime * secondsLeft), 0, 0, 0);
                    tv_mineCountdownTime.setText(" " + strM + ":" + strS + " ");
                    tv_otherCountdownTime.setText(" " + strM + ":" + strS + " ");
                }

                @Override
                public void onFinish() {
                    onTimerFinish();
                }
            });
        }
    }

    /**
     * 倒计时结束执行的方法
     */
    private void onTimerFinish() {
        // Nothing is updated when the screen is already finishing.
        if (getActivity().isFinishing()) return;
        // Clearing isLoadedMusic keeps onResume from restarting the player after the match.
        isLoadedMusic = false;
        MediaPlayerUtil.getInstance().pause();
        // The end values are set here rather than left to the last tick: full logo padding, 00:00
        // and empty bars.
        iv_mine_progress_logo.setPadding(0, 0, (int) pxWide, 0);
        iv_other_progress_logo.setPadding((int) pxWide, 0, 0, 0);
        tv_mineCountdownTime.setText(" 00:00 ");
        tv_otherCountdownTime.setText(" 00:00 ");
        progress_mine_bar_pk.setProgress(0);
        progress_other_bar_pk.setProgress(0);
        setLayoutStatus(STATUS_END);
        // More right answers wins; equal counts, including 0 to 0, show the draw images for both
        // sides.
        if (winMineNum > winOtherNum) {
            iv_mineResultState.setBackgroundResource(R.mipmap.pk_mine_succes);
            iv_otherResultState.setBackgroundResource(R.mipmap.pk_other_fail);
        } else if (winMineNum == winOtherNum) {
            iv_mineResultState.setBackgroundResource(R.mipmap.pk_mine_ping);
            iv_otherResultState.setBackgroundResource(R.mipmap.pk_other_ping);
        } else {
            iv_mineResultState.setBackgroundResource(R.mipmap.pk_mine_fail);
            iv_otherResultState.setBackgroundResource(R.mipmap.pk_other_succes);
        }
        iv_mid_bg.setBackgroundResource(R.mipmap.pk_mid_logo_pause);
        // Disabling the middle button ends pause and resume, so a song response that arrives from
        // now on stays pending.
        iv_mid_bg.setEnabled(false);
        // Clearing the timer also makes later song responses stop before touching the layout.
        cancelCountDown();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Setting the field to null is what marks the match as paused or ended for startTimerSpeed
        // and getMusicData.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Used only to post the delayed enable task in getMusicData; this class sends it no messages.
     */
    static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * dp转px
     */
    private float dpToPx(int dp) {
        // Adds 0.5 so that a later int cast rounds to the nearest pixel; 155 dp at density 3 gives
        // 465.5, which casts to 465.
        return dp * getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 暂停歌曲
     */
    private void getMusicPause() {
        // Only tells the server the match is paused; the response is ignored, and the local pause
        // has already happened in onClick.
        EasyHttp.post(this)
                .api(new PkGetMusicPauseApi(idCreate))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> responseObj) {

                    }
                });
    }

    /**
     * 重启歌曲
     */
    private void getMusicRestart() {
        // Tells the server the match has resumed; like the pause call, its response is ignored.
        EasyHttp.post(this)
                .api(new PkGetMusicRestartApi(idCreate))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> responseObj) {

                    }
                });
    }

}
