/*
 * Shows the discovery screen: a balance tile, a rules button, and entry images for the PK, speed,
 * single and guess-song modes. On the first data load and on each resume, setLayoutShow reads
 * cached end times from UserCache to lock the speed and single entries behind per-second
 * countdowns, while three EasyHttp requests fill in the balance, the play statistics and the rule
 * text. The two CountDownTimer fields are shared state: a non-null field means that countdown is
 * running, the startTimer methods refuse to start a second one, and the cancel methods clear the
 * field so a later resume can start a new countdown.
 */
package com.zalterix.guesong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.FindPkStartActivity;
import com.zalterix.guesong.activity.FindSingleStartActivity;
import com.zalterix.guesong.activity.FindSpeedStartActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.MyWalletActivity;
import com.zalterix.guesong.api.task.GetTaskAccountApi;
import com.zalterix.guesong.api.task.GetTaskRemarkApi;
import com.zalterix.guesong.api.task.GetTaskTotalApi;
import com.zalterix.guesong.app.AppFragment;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.TaskAccountBean;
import com.zalterix.guesong.bean.TaskTotalBean;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.RuleDialog;
import com.zalterix.guesong.http.UserCache;

import okhttp3.Call;

public class FindFragment extends AppFragment<MainActivity> {
    private ConstraintLayout cl_yl_value;
    private AppCompatTextView tv_yl_value;
    private AppCompatImageView iv_rule;

    private AppCompatImageView iv_findPk;
    private AppCompatTextView tv_findPk;
    private AppCompatImageView iv_findSpeed;
    private AppCompatTextView tv_findSpeedTime;
    private AppCompatTextView tv_findSpeedRecord;
    private AppCompatImageView iv_findSingle;
    private AppCompatTextView tv_findSingleTime;
    private AppCompatTextView tv_findSingleRecord;
    private AppCompatImageView iv_findGuessSone;

    /**
     * Rule text from GetTaskRemarkApi; it stays null until a fetch succeeds, and onClick fetches
     * it on demand while it is empty.
     */
    private String ruleDes;

    /**
     * Each field is non-null only while its countdown runs; startTimerSpeed and startTimerSingle
     * test it to avoid stacking timers, and the cancel methods reset it to null.
     */
    private CountDownTimer mCountDownTimerSpeed;
    private CountDownTimer mCountDownTimerSingle;

    public static FindFragment newInstance() {
        // The bundle carries no entries.
        Bundle args = new Bundle();

        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.param_include).init();

        cl_yl_value = findViewById(R.id.cl_yl_value);
        tv_yl_value = findViewById(R.id.tv_yl_value);
        iv_rule = findViewById(R.id.iv_rule);
        iv_findPk = findViewById(R.id.iv_findPk);
        tv_findPk = findViewById(R.id.tv_findPk);
        iv_findSpeed = findViewById(R.id.iv_findSpeed);
        tv_findSpeedTime = findViewById(R.id.tv_findSpeedTime);
        tv_findSpeedRecord = findViewById(R.id.tv_findSpeedRecord);
        iv_findSingle = findViewById(R.id.iv_findSingle);
        tv_findSingleTime = findViewById(R.id.tv_findSingleTime);
        tv_findSingleRecord = findViewById(R.id.tv_findSingleRecord);
        iv_findGuessSone = findViewById(R.id.iv_findGuessSone);

        // All six views route to onClick, which dispatches on the view id.
        iv_rule.setOnClickListener(this);
        cl_yl_value.setOnClickListener(this);
        iv_findPk.setOnClickListener(this);
        iv_findSpeed.setOnClickListener(this);
        iv_findSingle.setOnClickListener(this);
        iv_findGuessSone.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        setLayoutShow();
        getTaskAccount();
        getTaskTotal();
        // Prefetches the rule text silently; with false, the dialog is not opened and failures are
        // not shown.
        getTaskRemark(false);
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // Refreshes the cooldowns and the balance each time the fragment becomes visible; the
        // statistics and rules are not refetched here.
        super.onFragmentResume(first);
        setLayoutShow();
        getTaskAccount();
    }

    @Override
    protected void onActivityResume() {
        // Unlike onFragmentResume, this path also refetches the statistics.
        super.onActivityResume();
        setLayoutShow();
        getTaskAccount();
        getTaskTotal();
    }

    @Override
    public void onDestroy() {
        // Stops both countdowns and clears their fields.
        super.onDestroy();
        cancelCountDownSingle();
        cancelCountDownSpeed();
    }

    @Override
    public void onClick(View v) {
        // Rules and the guess-song shortcut are handled before the login check, so they work for
        // logged-out users. With no cached text, the tap starts a fetch that opens the dialog once
        // it succeeds.
        if (v.getId() == R.id.iv_rule) {
            if (TextUtils.isEmpty(ruleDes)) {
                getTaskRemark(true);
            } else {
                showRuleDialog();
            }
            return;
        }

        if (v.getId() == R.id.iv_findGuessSone) {
            // Switches MainActivity to the page at index 0 instead of starting an activity; this
            // is skipped when the fragment is detached.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).switchFragment(0);
            }
            return;
        }

        // Every remaining target needs a logged-in user; otherwise the tap opens
        // LoginWechatActivity instead.
        if (UserCache.isUnLogin()) {
            startActivity(LoginWechatActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_findPk:
                startActivity(FindPkStartActivity.class);
                break;
            case R.id.iv_findSpeed:
                startActivity(FindSpeedStartActivity.class);
                break;
            case R.id.iv_findSingle:
                startActivity(FindSingleStartActivity.class);
                break;
            case R.id.cl_yl_value:
                startActivity(MyWalletActivity.class);
                break;
        }
    }

    /**
     * Compares the cached end times with the clock at whole-second precision. Example: a speed end
     * of 90,500 ms and a now of 30,200 ms give 90 > 30, so the entry is disabled and a timer gets
     * 60,300 ms. With an end of 30,900 ms, both values truncate to 30 and the entry is unlocked
     * even though 700 ms remain.
     */
    private void setLayoutShow() {
        long speedEndTime = UserCache.getCacheSpeedTime();
        long singleEndTime = UserCache.getCacheSingleTime();
        long now = System.currentTimeMillis();

        long speedEndSecond = speedEndTime / 1000;
        long nowSecond = now / 1000;
        if (speedEndSecond > nowSecond) {
            tv_findSpeedTime.setVisibility(View.VISIBLE);
            iv_findSpeed.setEnabled(false);
            // startTimerSpeed ignores this call while a timer already runs, so repeated resumes
            // neither restart nor stack countdowns.
            startTimerSpeed(speedEndTime - now);
        } else {
            tv_findSpeedTime.setVisibility(View.GONE);
            iv_findSpeed.setEnabled(true);
        }

        long singleEndSecond = singleEndTime / 1000;
        if (singleEndSecond > nowSecond) {
            // Unlike the speed entry, the single entry hides its record text while locked and
            // shows it again once unlocked.
            tv_findSingleRecord.setVisibility(View.GONE);
            tv_findSingleTime.setVisibility(View.VISIBLE);
            iv_findSingle.setEnabled(false);
            startTimerSingle(singleEndTime - now);
        } else {
            tv_findSingleRecord.setVisibility(View.VISIBLE);
            tv_findSingleTime.setVisibility(View.GONE);
            iv_findSingle.setEnabled(true);
        }

    }

    private void getTaskAccount() {
        // The data arrives as a JSON string inside BaseBean and is parsed by GsonUtil into
        // TaskAccountBean. A null result or empty data leaves the balance text unchanged.
        EasyHttp.get(this)
                .api(new GetTaskAccountApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result != null && !TextUtils.isEmpty(result.getData())) {
                            TaskAccountBean accountBean = GsonUtil.getInstance().getObject(result.getData(), TaskAccountBean.class);
                            // Concatenating with an empty string turns the bean value into text,
                            // whatever its type.
                            tv_yl_value.setText("" + accountBean.getBean());
                        }
                    }
                });
    }


    private void getTaskTotal() {
        EasyHttp.get(this)
                .api(new GetTaskTotalApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // Drops the result when the fragment is no longer attached to an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (result != null && !TextUtils.isEmpty(result.getData())) {
                            TaskTotalBean taskTotalBean = GsonUtil.getInstance().getObject(result.getData(), TaskTotalBean.class);
                            // Shows the active-player count from getDau, then the best speed and
                            // single results formatted with %d; those two getters must return
                            // integer types or String.format throws.
                            tv_findPk.setText(taskTotalBean.getDau() + "人正在进行中");
                            tv_findSpeedRecord.setText(String.format("最高记录：%d首", taskTotalBean.getMaxSpeedEven()));
                            tv_findSingleRecord.setText(String.format("最高记录：%d关", taskTotalBean.getMaxRoundEven()));
                        }
                    }
                });
    }


    /**
     * dialog is true only for a user tap. In that case, success opens the rule dialog and a
     * non-200 code shows the server message as a toast. The silent prefetch from initData only
     * caches the text.
     */
    private void getTaskRemark(boolean dialog) {
        EasyHttp.get(this)
                .api(new GetTaskRemarkApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // Code 200 with non-empty data caches the text in ruleDes; code 200 with
                        // empty data does nothing, even when dialog is true.
                        if (result.getCode() == 200) {
                            if (result != null && !TextUtils.isEmpty(result.getData())) {
                                ruleDes = result.getData();
                                if (dialog) {
                                    showRuleDialog();
                                }
                            }
                        } else {
                            if (dialog) {
                                toast(result.getMsg());
                            }
                        }
                    }
                });
    }


    private void showRuleDialog() {
        // Shows ruleDes in a RuleDialog under a fixed heading; the dismiss listener does nothing.
        new RuleDialog.Builder(getContext())
                .setRuleContent(false, true, "规则说明", ruleDes)
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                    }
                })
                .show();
    }


    /**
     * time is the remaining milliseconds passed in from setLayoutShow. It becomes whole seconds by
     * truncation (60,300 ms gives 60), and the timer is built with that count and a 1000 ms
     * interval.
     */
    private void startTimerSpeed(long time) {
        if (mCountDownTimerSpeed != null) {
            return;
        }
        if (mCountDownTimerSpeed == null) {
            int totalSecond = (int) time / 1000;
            mCountDownTimerSpeed = new CountDownTimer(totalSecond, 1000);
            mCountDownTimerSpeed.start(new CountDownTimer.OnTimerCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onTick(int count) {
                    String tag;
                    // Pads one-digit counts with a zero (7 gives 00:07, 42 gives 00:42), followed
                    // by a fixed suffix.
                    if (count < 10) {
                        tag = "00:" + "0" + count;
                    } else {
                        tag = "00:" + count;
                    }
                    tv_findSpeedTime.setText(tag + "后再来");

                }

                @Override
                public void onFinish() {
                    // Skips the UI reset when the host activity is finishing.
                    if (getActivity().isFinishing()) return;
                    iv_findSpeed.setEnabled(true);
                    tv_findSpeedTime.setVisibility(View.GONE);
                    tv_findSpeedTime.setText("");
                    // Clearing the field lets the next setLayoutShow start a fresh timer if a new
                    // end time is cached.
                    cancelCountDownSpeed();
                }
            });

        }
    }

    /**
     * Mirrors startTimerSpeed for the single entry, with the same truncation to seconds and the
     * same guard against a second timer.
     */
    private void startTimerSingle(long time) {
        if (mCountDownTimerSingle != null) {
            return;
        }
        if (mCountDownTimerSingle == null) {
            int totalSecond = (int) time / 1000;
            mCountDownTimerSingle = new CountDownTimer(totalSecond, 1000);
            mCountDownTimerSingle.start(new CountDownTimer.OnTimerCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onTick(int count) {
                    String tag;
                    if (count < 10) {
                        tag = "00:" + "0" + count;
                    } else {
                        tag = "00:" + count;
                    }
                    tv_findSingleTime.setText(tag + "后再来");

                }

                @Override
                public void onFinish() {
                    if (getActivity().isFinishing()) return;
                    iv_findSingle.setEnabled(true);
                    // Restores the record text that setLayoutShow hid while the countdown ran.
                    tv_findSingleRecord.setVisibility(View.VISIBLE);
                    tv_findSingleTime.setVisibility(View.GONE);
                    tv_findSingleTime.setText("");
                    cancelCountDownSingle();
                }
            });

        }
    }

    /**
     * Does nothing when no timer is running; otherwise it cancels the timer and nulls the field,
     * so startTimerSpeed will create a new one.
     */
    private void cancelCountDownSpeed() {
        if (mCountDownTimerSpeed != null) {
            mCountDownTimerSpeed.cancel();
            mCountDownTimerSpeed = null;
        }
    }

    /**
     * Same for the single timer; it is called from onDestroy and from the timer's own onFinish.
     */
    private void cancelCountDownSingle() {
        if (mCountDownTimerSingle != null) {
            mCountDownTimerSingle.cancel();
            mCountDownTimerSingle = null;
        }
    }

}
