/*
 * Shows the task screen: the user's point balance, a progress panel for a top wheel task, and a
 * list of tasks whose rewards can be claimed, some after watching an ad. Each resume reloads the
 * balance, the top task and the list; the list is chained, with the sign-in entry fetched first
 * and then put in front of the ordinary tasks. The top task's button fetches wheel prizes, loads
 * their icons off the main thread and opens a spinning dialog, and a start request decides where
 * the wheel stops. After a spin ends or a reward is claimed, all three loads run again so the
 * balance, counts and list stay current.
 */
package com.zalterix.guesong.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SignInActivity;
import com.zalterix.guesong.adapter.TaskListAdapter;
import com.zalterix.guesong.api.customer.GetCustomerDetailApi;
import com.zalterix.guesong.api.task.GetTaskListGiftInfoApi;
import com.zalterix.guesong.api.task.GetTaskListInfoApi;
import com.zalterix.guesong.api.task.GetTaskListSignInInfoApi;
import com.zalterix.guesong.api.task.GetTaskListTurnTableInfoApi;
import com.zalterix.guesong.api.task.GetTurnTableGameApi;
import com.zalterix.guesong.api.task.GetTurnTableGameGiftApi;
import com.zalterix.guesong.api.task.SetFiveStarTaskInfoApi;
import com.zalterix.guesong.api.task.StartTurnTableGameApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.app.AppFragment;
import com.zalterix.guesong.base.action.StatusAction;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.dialog.LotteryDialog;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.CustomerEntity;
import com.zalterix.guesong.entity.LotteryEntity;
import com.zalterix.guesong.entity.NinePanStartEntity;
import com.zalterix.guesong.entity.TaskListEntity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.GaProgressBar;
import com.zalterix.guesong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TaskFragment extends AppFragment<MainActivity> implements StatusAction {
    public static TaskFragment newInstance() {
        Bundle args = new Bundle();
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private StatusLayout slBase;
    private ConstraintLayout clYlValue;
    private AppCompatTextView tvYlValue;
    private GaProgressBar pbCount;
    private AppCompatTextView tvSuperReward;
    private RecyclerView rvTask;
    private AppCompatTextView tvRemindTip;
    private ConstraintLayout clSuperReward;
    /**
     * Balance last written by the count-up animation; it is the starting point for the next
     * animation, so the first load counts up from zero.
     */
    private int mTotalValue;
    /**
     * Result of the latest spin request; it is set by startGame and read afterwards by the reward
     * dialog and by rewardGame.
     */
    private NinePanStartEntity mNineStartEntity;
    private TaskListAdapter mAdapter = new TaskListAdapter();
    /**
     * Stays null until getTaskTop succeeds; getTableGame checks it before sending a request.
     */
    private TaskListEntity mTopTaskEntity = null;
    /**
     * One animator set is shared between refreshes so a later refresh can cancel the pulsing
     * started by an earlier one.
     */
    private AnimatorSet mSuperAnimatorSet = new AnimatorSet();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return slBase;
    }

    @Override
    protected void initView() {
        slBase = findViewById(R.id.sl_base);
        clYlValue = findViewById(R.id.cl_yl_value);
        tvYlValue = findViewById(R.id.tv_yl_value);
        pbCount = findViewById(R.id.pb_count);
        tvSuperReward = findViewById(R.id.tv_super_reward);
        rvTask = findViewById(R.id.rv_task);
        tvRemindTip = findViewById(R.id.tv_remind_tip);
        clSuperReward = findViewById(R.id.cl_super_reward);
        // With no item animator, calling setList on every refresh swaps the rows without change
        // animations.
        rvTask.setItemAnimator(null);
        // The loading state stays until getTaskList calls showComplete or an error is shown.
        showLoading();
        rvTask.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTask.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A click while logged out only opens login, whatever row was tapped.
                if (UserCache.isUnLogin()){
                    startActivity(LoginWechatActivity.class);
                    return;
                }
                final TaskListEntity entity = mAdapter.getItem(position);
                // The sign-in row is the entity added by getTaskListSignIn; it opens the sign-in
                // screen with the auto-sign-in flag instead of a claim dialog.
                if (entity.isSignIn()){
                    Intent intent = new Intent(getContext(), SignInActivity.class);
                    intent.putExtra("isAutoSignIn", true);
                    startActivity(intent);
                }else if (entity.getStatus()==1){
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // When an ad is required, the claim runs only after a rewarded ad
                            // closes, and it is sent as type 1 with the entity's multiplier.
                            if (entity.getTaskAdvStatus() == 1) {
                                getAttachActivity().lookAd("YOUR_AD_POSITION_ID", new AppActivity.OnAdResultListener() {
                                    @Override
                                    public void onReward() {
                                    }
                                    @Override
                                    public void onDismiss(boolean isRewarded) {
                                        // If the ad is closed without a reward, the dialog stays
                                        // open and nothing is claimed, so the user can try again.
                                        if (!isRewarded) return;
                                        dialogInterface.dismiss();
                                        getTaskReward(1, entity.getTaskAdvNum(),entity.getTaskId(),entity.getTaskIds(),entity.getTaskSound());

                                    }
                                    @Override
                                    public void onError(int code, String message) {

                                    }
                                });
                            }else {
                                dialogInterface.dismiss();
                                // Without an ad the entity's own double status is sent as the
                                // claim type, and the multiplier counts only when it doubles.
                                getTaskReward(entity.getTaskAdvDoubleStatus(), entity.getTaskAdvDoubleStatus() == 1 ? entity.getTaskAdvNum() : 1,entity.getTaskId(),entity.getTaskIds(),entity.getTaskSound());
                            }
                        }
                    };
                   // The confirm button has an ad icon only when an ad is required. Its text is
                   // the multiplier offer when doubling is on, otherwise the watch-video text when
                   // an ad is required, otherwise a plain claim.
                   BusinessDialog.Builder builder = new BusinessDialog.Builder(getContext())
                            .setLogo(R.mipmap.ic_yl_tip_value4)
                            .setTitle("领取音浪")
                            .setMessage("恭喜你，获得音浪奖励")
                            .setValue(String.format("+%s", entity.getTaskSound()))
                            .setConfirm(entity.getTaskAdvStatus() == 1 ? R.mipmap.ic_look_ad : 0,
                                    entity.getTaskAdvDoubleStatus() == 1 ? String.format("翻%s倍领取奖励",entity.getTaskAdvNum()) : entity.getTaskAdvStatus() == 1 ? "看视频领取" : "领取",
                                    listener);
                           // When doubling is on, the cancel button still claims the reward as
                           // type 2 with multiplier 1. Otherwise it only closes the dialog.
                           // Example: sound 20 and multiplier 3 give 60 through confirm and 20
                           // through cancel.
                           builder.setCancel(entity.getTaskAdvDoubleStatus()==1?"普通领取":"不了，谢谢", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (entity.getTaskAdvDoubleStatus()==1){
                                        getTaskReward(2,1,entity.getTaskId(),entity.getTaskIds(),entity.getTaskSound());
                                    }
                                    dialogInterface.dismiss();
                                }
                            }).show();

                }else{
                    // An empty package name sends the user to the home tab. Otherwise the
                    // app-store page opens and the rating task is reported at once, without
                    // waiting for anything from the store.
                    if (entity.getTaskApkName().isEmpty()){
                        MainActivity.start(getContext(),HomeFragment.class);
                    }else{
                        Uri uri = Uri.parse("market://details?id=com.taltalia.funsong");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getAppStoreReward();
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // The same three refreshes run on activity resume and on fragment resume, so returning
        // from the login, sign-in or ad screens shows fresh data.
        getCustomerDetail();
        getTaskTop();
        getTaskListSignIn();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        getCustomerDetail();
        getTaskTop();
        getTaskListSignIn();
    }

    /**
     * The reward label pulses between full and 90% scale with no end, until getTaskTop cancels the
     * shared set.
     */
    private void startRewardAnim(){
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(tvSuperReward, "scaleX", 1f, 0.9f, 1f);
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tvSuperReward, "scaleY", 1f, 0.9f, 1f);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        mSuperAnimatorSet.playTogether(objectAnimatorX,objectAnimatorY);
        mSuperAnimatorSet.setInterpolator(new AccelerateInterpolator());
        mSuperAnimatorSet.setDuration(1000);
        mSuperAnimatorSet.start();
    }
    /**
     * Counts the balance from mTotalValue to the new value over 800 ms and writes every frame back
     * to mTotalValue. Example: shown 100, server 150 gives addValue 50 and a count 100→150. A
     * lower server value counts down, and zero does nothing.
     */
    private void startNumberAnim(int addValue){
        if (addValue==0) return;
        ValueAnimator animator = ValueAnimator.ofInt(mTotalValue,mTotalValue+addValue);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                mTotalValue = value;
                tvYlValue.setText(String.valueOf(value));
            }
        });
        animator.start();


    }
    /**
     * Loads the top wheel task and sets up its progress bar, tip text and button; the entity is
     * kept for the wheel requests.
     */
    private void getTaskTop(){
        EasyHttp.get(this).api(new GetTaskListTurnTableInfoApi()).request(new HttpCallback<BaseEntity<TaskListEntity>>(this) {
            @Override
            public void onSucceed(BaseEntity<TaskListEntity> result) {
                mTopTaskEntity = result.getData();
                // An isHideCheckin value of 1 hides the whole top panel; any other value shows it.
                clSuperReward.setVisibility(mTopTaskEntity.getIsHideCheckin()==1?View.GONE:View.VISIBLE);
                int maxValue = mTopTaskEntity.getAllNumber();
                // Progress is capped at the maximum so the tip never shows a negative count.
                // Example: allNumber 10, number 12 gives progress 10 and 0 left; number 4 gives 6
                // left.
                int currValue = mTopTaskEntity.getNumber() >= maxValue ? maxValue : mTopTaskEntity.getNumber();
                pbCount.setMax(maxValue);
                pbCount.setProgress(currValue);
                tvRemindTip.setText(String.format("继续猜对%s首歌",maxValue - currValue));
                // A remaining count of 0 or -1 means no spins can be claimed, so the pulse stops
                // and the button leads to the home tab to keep playing.
                if (mTopTaskEntity.getTnumber()==0||mTopTaskEntity.getTnumber()==-1){
                    mSuperAnimatorSet.cancel();
                    tvSuperReward.setText("去完成");
                    tvSuperReward.setBackgroundResource(R.mipmap.ic_back_btn_white);
                    tvSuperReward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.start(getContext(),HomeFragment.class);
                        }
                    });
                }else{
                    tvSuperReward.setBackgroundResource(R.mipmap.ic_back_btn_yellow);
                    tvSuperReward.setText(String.format("领奖励（剩%s次）", mTopTaskEntity.getTnumber()));
                    startRewardAnim();
                    tvSuperReward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The entity's double status is passed as the game type of the
                            // wheel-prize request.
                            getTableGame(mTopTaskEntity.getTaskAdvDoubleStatus());
                        }
                    });
                }

            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

    /**
     * Loads the customer record and updates the balance label and what a tap on the balance area
     * does.
     */
    public void getCustomerDetail(){
        EasyHttp.get(this).api(new GetCustomerDetailApi()).request(new HttpCallback<BaseEntity<CustomerEntity>>(getAttachActivity()) {
            @Override
            public void onSucceed(BaseEntity<CustomerEntity> result) {
                CustomerEntity data = result.getData();
                // An integral of -1 is the server's logged-out marker, so the label shows text and
                // a tap opens login.
                if (data.getIntegral()==-1) { //未登录
                    tvYlValue.setText("未登录");
                    clYlValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(LoginWechatActivity.class);
                        }
                    });
                }else {
                    // The animation starts from the old balance, and the next line writes the
                    // final value right away; the animation's frames then keep rewriting the label
                    // until they reach that same value.
                    startNumberAnim(data.getIntegral()-mTotalValue);
                    tvYlValue.setText(String.valueOf(data.getIntegral()));
                    UserCache.setUserInfo(UserCache.getUserInfo());
                    // Setting an empty listener replaces the login listener left from a logged-out
                    // state.
                    clYlValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

    /**
     * Second step of the list load; it needs the sign-in entity from getTaskListSignIn, so every
     * retry here starts again from that first step.
     */
    private void getTaskList(final TaskListEntity signInEntity){
        EasyHttp.get(this).api(new GetTaskListInfoApi()).request(new HttpCallback<BaseEntity<List<TaskListEntity>>>(getAttachActivity()) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                showError(e.getMessage(), new StatusLayout.OnRetryListener() {
                    @Override
                    public void onRetry(StatusLayout statusLayout) {
                        showLoading();
                        getTaskListSignIn();
                    }
                });
            }

            @Override
            public void onSucceed(BaseEntity<List<TaskListEntity>> result) {
               // The loading state ends before the result is checked, so an unsuccessful response
               // still replaces it with the error view.
               showComplete();
               if (result.isSuccess()){
                   // The sign-in row goes to the top of the list only when isHideCheckin is 2; for
                   // any other value it is left out.
                   if (signInEntity.getIsHideCheckin()==2){
                       result.getData().add(0,signInEntity);
                   }
                   mAdapter.setList(result.getData());
               }else{
                   showError(result.getMsg(), new StatusLayout.OnRetryListener() {
                       @Override
                       public void onRetry(StatusLayout statusLayout) {
                           showLoading();
                           getTaskListSignIn();
                       }
                   });
               }
            }
        });
    }
    /**
     * Claims a task reward. The toast shows the base amount times the multiplier (sound 20 × 3 →
     * 60) and does not read the reply body. Balance and list reload afterwards.
     */
    private void getTaskReward(int advDoubleStatus,final int taskAdvNum, String id,String childId,final int addValue){
        EasyHttp.get(this).api(new GetTaskListGiftInfoApi(advDoubleStatus,id,childId)).request(new HttpCallback<BaseEntity<String>>(getAttachActivity()) {
            @Override
            public void onSucceed(BaseEntity<String> result) {
               ToastHelper.showAddYlToast(addValue*taskAdvNum);
                getCustomerDetail();
                getTaskListSignIn();
            }
        });
    }
    /**
     * Reports the app-rating task; every callback is empty, so the UI does not change whether the
     * call succeeds or fails.
     */
    private void getAppStoreReward(){
        EasyHttp.get(this).api(new SetFiveStarTaskInfoApi()).request(new HttpCallback<BaseEntity<String>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(BaseEntity<String> result) {

            }
        });
    }


    /**
     * The sign-in entity must load before the task list is requested. If this request fails, the
     * error shows with a retry.
     */
    private void getTaskListSignIn(){
        // First step of the list load; the entity is marked as the sign-in row so the click
        // handler opens the sign-in screen for it.
        EasyHttp.get(this).api(new GetTaskListSignInInfoApi()).request(new HttpCallback<BaseEntity<TaskListEntity>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(BaseEntity<TaskListEntity> result) {
                TaskListEntity data = result.getData();
                data.setSignIn(true);
                getTaskList(data);
            }

            @Override
            public void onFail(Exception e) {
                showError(e.getMessage(), new StatusLayout.OnRetryListener() {
                    @Override
                    public void onRetry(StatusLayout statusLayout) {
                        showLoading();
                        getTaskListSignIn();
                    }
                });
            }
        });
    }


    /**
     * Kept between spins so the running dialog can get the stop position; hideGameDialog clears
     * it, so the next spin builds a new one.
     */
    private LotteryDialog.Builder mGameDialog = null;
    /**
     * Asks for the wheel's prize list for the top task, then hands it to the icon loader; the
     * wheel opens only if that request succeeds.
     */
    private void getTableGame(final int type){
        if (mTopTaskEntity==null) return;
        EasyHttp.get(this).api(new GetTurnTableGameApi(String.valueOf(type),mTopTaskEntity.getTaskId(),mTopTaskEntity.getTaskIds())).request(new HttpCallback<BaseEntity<List<LotteryEntity>>>(this) {
            @Override
            public void onSucceed(BaseEntity<List<LotteryEntity>> result) {
                getNinePanBmp(result.getData());
            }

        });
    }

    /**
     * Loads each prize icon on a cached background thread and keeps the list order, so bitmap i
     * belongs to prize i. The dialog opens once all icons are loaded.
     */
    private void getNinePanBmp(final List<LotteryEntity> list) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<Bitmap>>() {
            @Override
            public List<Bitmap> doInBackground() throws Throwable {
                List<Bitmap> bmpList = new ArrayList<>();
                for (LotteryEntity item : list) {
                    bmpList.add(GlideHelper.getBitmap(getContext(), item.getDataIcon()));

                }
                return bmpList;
            }

            @Override
            public void onSuccess(List<Bitmap> result) {
                showGameDialog(list, result);
            }
        });

    }
    /**
     * The pan listener is set again on each show, so its callbacks use the current prize list.
     */
    private void showGameDialog(final List<LotteryEntity> list,List<Bitmap> bmpList){
        if (mGameDialog==null){
            mGameDialog = new LotteryDialog.Builder(getContext());
        }
        mGameDialog.setData(list);
        mGameDialog.setRemainCount(mTopTaskEntity.getTnumber());
        mGameDialog.setBmp(bmpList);
        mGameDialog.show();
        mGameDialog.setOnPanListener(new LotteryDialog.Builder.OnPanListener() {
            @Override
            public void onStart() {
                startGame(list);
            }

            // After the wheel stops, the data refreshes and the dialog closes. The prize dialog is
            // then built from the result stored by startGame, and it does not open if that result
            // never came.
            @Override
            public void onEnd() {
                getCustomerDetail();
                getTaskTop();
                getTaskListSignIn();
                hideGameDialog();
                showTopRewardDialog(mNineStartEntity);
            }
        });
    }
    /**
     * Builds the prize dialog from the spin result. Type 1 is a sound amount, type 2 is money, and
     * any other type shows no value or icon and a continue-drawing label.
     */
    private void showTopRewardDialog(final NinePanStartEntity entity) {
        if (entity == null) return;
        String title = String.format("获得%s", entity.getDataName());

        final boolean isAd = entity.getIsAd() == 1;
        String messageValue = null;
        int valueIcon = 0;
        String dialogLogo = entity.getGiftIcon();
        String confirmText = "看视频领取奖励";
        if (entity.getDataType() == 1) {
            valueIcon = R.mipmap.ic_home_yl;
            if (isAd) {
                confirmText = entity.getIsDouble() == 1 ? String.format("翻%s倍领取音浪", entity.getDoubleNum()) : "看视频领取奖励";
            } else {
                confirmText = "领取";
            }
            // The sound value is cut to an int for display, so 12.7 shows as +12.
            messageValue = String.format("+%s", (int) entity.getSound());

        } else if (entity.getDataType() == 2) {
            valueIcon = R.mipmap.ic_money;
            confirmText = isAd ? "看视频领取奖励" : "领取";
            messageValue = String.format("+%s元", entity.getMoney());
        } else {
            confirmText = "太好了，继续抽奖";
        }

        new BusinessDialog.Builder(getContext())
                .setLogo(dialogLogo)
                .setTitle(title).setCancelable(false)
                .setMessage(entity.getDataDesc())
                .setValue(messageValue)
                .setValueIcon(valueIcon)
                .setCancel("不了，谢谢", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setConfirm(isAd ? R.mipmap.ic_look_ad : 0, confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With an ad, the claim and the dismissal wait for a rewarded ad to close;
                        // an unrewarded close leaves the dialog open.
                        if (isAd) {
                            getAttachActivity().lookAd("YOUR_AD_POSITION_ID", new AppActivity.OnAdResultListener() {
                                @Override
                                public void onReward() {
                                }

                                @Override
                                public void onDismiss(boolean isRewarded) {
                                    if (!isRewarded) return;
                                    rewardGame(entity.getIsDouble());
                                    dialogInterface.dismiss();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                        } else {
                            rewardGame(entity.getIsDouble());
                            dialogInterface.dismiss();
                        }
                    }
                })
                .show();
    }
    /**
     * Claims the spin prize with the result's double flag as type. A sound of -1 gets a plain
     * success toast. Otherwise type 1 multiplies, with the cast applied to the sound before the
     * multiplication: 12.7 × 2 gives 24, not 25.
     */
    private void rewardGame(final int type){
        if (mNineStartEntity ==null) return;
        EasyHttp.get(this).api(new GetTurnTableGameGiftApi(String.valueOf(type),mNineStartEntity.getTaskId(),null)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String s) {
                if (mNineStartEntity.getSound()==-1){
                    toast("领取成功");
                }else{
                    int value = type == 1 ? (int) mNineStartEntity.getSound() * mNineStartEntity.getDoubleNum() : (int) mNineStartEntity.getSound();
                    ToastHelper.showAddYlToast(value);
                }
               // The balance, top task and list are all reloaded so the remaining-spin count and
               // the button state match the server.
               getCustomerDetail();
               getTaskTop();
               getTaskListSignIn();
            }
        });
    }

    private void hideGameDialog() {
        if (mGameDialog != null) {
            mGameDialog.dismiss();
            mGameDialog = null;
        }
    }
    /**
     * Requests the actual spin result and finds the matching prize by id. The wheel's stop
     * position is 1-based, so a match at index 2 sends 3.
     */
    private void startGame(final List<LotteryEntity> list){
        EasyHttp.get(this).api(new StartTurnTableGameApi(mTopTaskEntity.getTaskId())).request(new HttpCallback<BaseEntity<NinePanStartEntity>>(this) {
            @Override
            public void onSucceed(BaseEntity<NinePanStartEntity> result) {
                if (!result.isSuccess()) return;
                mNineStartEntity = result.getData();
                // When no prize id matches, the index stays 0 and the wheel is told to stop at
                // position 1.
                int lottery = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(mNineStartEntity.getId(), list.get(i).getId())) {
                        LogHelper.e("lottery_pos", i + "");
                        lottery = i;
                        break;
                    }
                }
                // The dialog may already be gone if the user left the wheel before the reply
                // arrived; then only the stored result is updated.
                if (mGameDialog!=null) {
                    mGameDialog.setLuckPos(lottery + 1);
                }
            }
        });
    }
}
