/*
 * Shows the user's wallet: bean and ingot balances converted to yuan, a grid of withdrawal tiers,
 * a reward-video button with a cooldown, and an optional promoted-app card. initData starts
 * independent requests that fill accountInfoBean, withdrawBean, taskAccountBean and the ad flags.
 * Tapping withdraw runs the checks in isApplyWithdraw, then may ask for WeChat authorization, may
 * play a rewarded video, and ends in applyWithdraw. The WeChat result comes back through
 * WxCallbackHelper into bindWechat. withdrawIndex is the shared state that links the grid
 * selection to every withdrawal step, and a successful withdrawal reloads the balances and the
 * tiers.
 */
package com.zalterix.guesong.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.taltalia.funsong.wxapi.WxCallbackHelper;
import com.mb.adsdk.antienums.AntiLoginEnum;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbWatchManListener;
import com.mb.adsdk.tools.MbInsert;
import com.mb.adsdk.tools.MbInspire;
import com.mb.adsdk.tools.MbVolcano;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalterix.guesong.R;
import com.zalterix.guesong.adapter.WalletMoneyAdapter;
import com.zalterix.guesong.api.customer.AccountInfoApi;
import com.zalterix.guesong.api.customer.BandWechatApi;
import com.zalterix.guesong.api.customer.FeedbackApi;
import com.zalterix.guesong.api.customer.WithdrawApi;
import com.zalterix.guesong.api.task.GetTaskAccountApi;
import com.zalterix.guesong.api.task.GetTaskReceiveGiftApi;
import com.zalterix.guesong.api.task.GetTaskRewardVideoShowApi;
import com.zalterix.guesong.api.task.GetTaskSingleInfoApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.bean.AccountInfoBean;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.TaskAccountBean;
import com.zalterix.guesong.bean.TaskReceiveGifBean;
import com.zalterix.guesong.bean.TaskSingleInfoBean;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.bean.WithdrawBean;
import com.zalterix.guesong.dialog.AppDialog;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.FeedbackDialog;
import com.zalterix.guesong.dialog.ReceiveGifHaveDialog;
import com.zalterix.guesong.dialog.RuleDialog;
import com.zalterix.guesong.dialog.WithdrawSuccessDialog;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.listener.OnClickFeedback;
import com.zalterix.guesong.listener.OnClickFeedbackCallback;
import com.zalterix.guesong.listener.OnGetRewardCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyWalletActivity extends AppActivity {

    private AppCompatTextView      tvRecord;
    private AppCompatTextView      tvMoney;
    private AppCompatTextView      tvBeanMoney;
    private AppCompatTextView      tvBean;
    private RecyclerView           rvMoney;
    private AppCompatImageView     ivVideo;
    private ConstraintLayout       clWithdraw;
    private AppCompatButton        btVideo;
    private AppCompatTextView      tvRule;
    private AppCompatImageView  ivClose;
    private AppCompatImageView  ivApp;
    private AppCompatTextView   tvTitle;
    private AppCompatTextView      tvSubtitle;
    private ConstraintLayout       clApp;
    private AppCompatTextView      tvTip;
    private LinearLayoutCompat     llTip;

    /**
     * Holds the WithdrawBean tiers; which tier is chosen is stored as the select flag on each
     * item, and the grid listener keeps exactly one flag aligned with withdrawIndex.
     */
    private WalletMoneyAdapter mAdapter = new WalletMoneyAdapter();
    /**
     * Index into withdrawBean.getOptions(); getWithdrawConfig moves it to the first tier with
     * txNumber above 0, and it keeps its previous value when no tier qualifies.
     */
    private int                withdrawIndex = 0; // 选中的提现档次

    private WithdrawBean         withdrawBean;
    private TaskAccountBean      taskAccountBean;
    private TaskSingleInfoBean   taskSingleInfoBean;
    private AccountInfoBean      accountInfoBean;
    /**
     * One reward dialog builder is reused while it is open; its dismiss listener clears this field
     * so the next reward builds a fresh dialog.
     */
    private ReceiveGifHaveDialog.Builder receiveGifHaveAdDialog;
    /**
     * Set from the flowScreen config; both stay false until that request succeeds, so loadInsert
     * does nothing before then.
     */
    private boolean isShowInsert = false;
    private boolean isShowFlow = false;

    /**
     * At most one countdown drives the video button label; the old timer is cancelled before a new
     * one starts and again in onDestroy.
     */
    private MyCount      myCount;
    private FeedbackDialog.Builder feedbackDialog;
    /**
     * Kept in fields so the onAdCache callbacks can call show on the instance that was just
     * created.
     */
    private MbInspire mbInspire;
    private MbInsert mbInsert;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.cl_bar).init();
        tvRecord = findViewById(R.id.tv_record);
        tvMoney = findViewById(R.id.tv_money);
        tvBeanMoney = findViewById(R.id.tv_bean_money);
        tvBean = findViewById(R.id.tv_bean);
        rvMoney = findViewById(R.id.rv_money);
        ivVideo = findViewById(R.id.iv_video);
        clWithdraw = findViewById(R.id.cl_withdraw);
        btVideo = findViewById(R.id.bt_video);
        tvRule = findViewById(R.id.tv_rule);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        ivClose = findViewById(R.id.iv_close);
        ivApp = findViewById(R.id.iv_app);
        clApp = findViewById(R.id.cl_app);
        tvTip = findViewById(R.id.tv_tip);
        llTip = findViewById(R.id.ll_tip);

        // Lays the tiers out in three columns separated by 10dp.
        rvMoney.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvMoney.addItemDecoration(new GridSpacingItemDecoration(3, ConvertUtils.dp2px(10), false));
        // Turns off the default change animation so the two setData refreshes on each tap update
        // in place.
        rvMoney.setItemAnimator(null);
        rvMoney.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                WithdrawBean.OptionsDTO data = mAdapter.getItem(position);
                // Taps on the tier that is already selected, or on a tier with txNumber 0, are
                // ignored. Example: tier 0 is selected and tier 2 has txNumber 1; tapping tier 2
                // flags it, clears tier 0 and sets withdrawIndex to 2. The new tier is flagged
                // before the old one is cleared.
                if (!data.isSelect() && data.getTxNumber() != 0){
                    data.setSelect(true);
                    mAdapter.setData(position, data);
                    // The video icon marks tiers whose withdrawal needs a rewarded video first
                    // (isAd 1).
                    ivVideo.setVisibility((data.getIsAd() == 1) ? View.VISIBLE : View.GONE);

                    WithdrawBean.OptionsDTO unSelect = mAdapter.getItem(withdrawIndex);
                    unSelect.setSelect(false);
                    mAdapter.setData(withdrawIndex, unSelect);

                    withdrawIndex = position;
                }
            }
        });

        // Withdrawal handling reads accountInfoBean, withdrawBean and taskAccountBean, which are
        // filled by the requests started in initData; until then a tap does nothing.
        clWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账户信息未加载时不能提现
                if (accountInfoBean == null || withdrawBean == null || taskAccountBean == null) return;
                // 异常账户
                if (accountInfoBean.getUserTag() == 3){
                    abnormalTip();
                    return;
                }

                // userTag 3 blocks withdrawal entirely; every other account goes through the tier,
                // balance and WeChat checks.
                isApplyWithdraw();
            }
        });

        btVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays a txIngot video, whose reward is claimed through getVideoReward;
                // loadInspire refuses while a stored failure cooldown is still running.
                loadInspire("txIngot");
            }
        });

        clApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taskSingleInfoBean comes from getAppConfig, and clApp is only made visible once
                // that request has filled it.
                new AppDialog.Builder(getContext())
                        .setData(taskSingleInfoBean)
                        .show();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the closed flag and raises the close count; getAppConfig reads both and
                // stops loading the card afterwards.
                clApp.setVisibility(View.GONE);
                UserCache.setCloseApp(true);
                UserCache.setCloseAppNumber(UserCache.getCloseAppNumber() + 1);
            }
        });

        // 提现记录
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecordActivity receives the failure remark from the withdrawal config under the
                // key "remark".
                startActivity(new Intent(MyWalletActivity.this, RecordActivity.class)
                        .putExtra("remark", withdrawBean.getFailRemark()));
            }
        });

        // 提现规则
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule text goes to the same dialog that receives HTML markup in abnormalTip,
                // so line breaks are turned into br tags.
                String content = withdrawBean.getRemark().replaceAll("\n", "<br>");
                new RuleDialog.Builder(getContext())
                        .setRuleContent(false, true, "提现规则", content)
                        .show();
            }
        });

        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is made visible only when getMineInfo sees userTag 3, so it reopens the
                // same restriction notice.
                abnormalTip();
            }
        });
    }

    @Override
    protected void initData() {
        // A successful WeChat login hands its authorization code to bindWechat, which carries on
        // with the pending withdrawal. Cancelled or denied logins do nothing, so the withdrawal
        // just stops there.
        WxCallbackHelper.getInstance().setOnLoginResultListener(new WxCallbackHelper.OnLoginResultListener() {
            @Override
            public void onLoginSuccess(SendAuth.Resp response) {
                bindWechat(response.code);
            }

            @Override
            public void onLoginCancel(SendAuth.Resp response) {

            }

            @Override
            public void onLoginDenied(SendAuth.Resp response) {

            }
        });

        // 获取账户
        getAccount();
        // 提现配置
        getWithdrawConfig();
        // 我的信息
        getMineInfo();
        // 看视频
        getVideoConfig();
        // 获取自营app配置
        getAppConfig();
        // 获取插屏，信息流配置
        getFlowConfig();
    }

    /**
     * Shows the bean count and converts both balances to yuan by dividing by their rates, cut to
     * two decimals toward zero. Example: bean 12345 with beanRate 10000 gives 1.2345, shown as
     * ≈1.23元. Both rates must be nonzero, because BigDecimal.divide throws on a zero divisor. This
     * runs again after a reward dialog closes and after a withdrawal.
     */
    private void getAccount(){
        EasyHttp.get(this)
                .api(new GetTaskAccountApi())
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }
                        taskAccountBean = GsonUtil.getInstance().getObject(result.getData(), TaskAccountBean.class);
                        tvBean.setText(String.valueOf(taskAccountBean.getBean()));
                        BigDecimal beanDecimal = new BigDecimal(taskAccountBean.getBean()).divide(new BigDecimal(taskAccountBean.getBeanRate()), 2, RoundingMode.DOWN);
                        tvBeanMoney.setText("≈" + beanDecimal.toString() + "元");

                        BigDecimal moneyDecimal = new BigDecimal(taskAccountBean.getIngot()).divide(new BigDecimal(taskAccountBean.getIngotRate()), 2, RoundingMode.DOWN);
                        tvMoney.setText("¥" + moneyDecimal + "元");
                    }
                });
    }

    // 小猪钱包
    private void getWithdrawConfig(){
        // Replaces withdrawBean and preselects the first tier that still has withdrawals left.
        // Example: txNumber values [0, 2, 1] select tier 1 and set withdrawIndex to 1. The video
        // icon follows that tier's isAd. Flags are set before setList so the grid draws the
        // selection on first bind. This runs again after a successful withdrawal to refresh the
        // remaining counts.
        EasyHttp.get(this)
                .api(new GetTaskSingleInfoApi("piggyBank", "0"))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }

                        withdrawBean = GsonUtil.getInstance().getObject(result.getData(), WithdrawBean.class);
                        mAdapter.setDayClear(withdrawBean.getDayClear());
                        for (WithdrawBean.OptionsDTO optionsDTO : withdrawBean.getOptions()){
                            if (optionsDTO.getTxNumber() <= 0){
                                continue;
                            }
                            optionsDTO.setSelect(true);

                            withdrawIndex = withdrawBean.getOptions().indexOf(optionsDTO);
                            ivVideo.setVisibility((optionsDTO.getIsAd() == 1) ? View.VISIBLE : View.GONE);
                            break;
                        }

                        mAdapter.setList(withdrawBean.getOptions());
                    }
                });
    }

    // 绑定微信
    private void bindWechat(String wxCode){
        // After binding succeeds, the profile is reloaded so wxOpenId gets refreshed, and the
        // withdrawal that triggered authorization continues for the currently selected tier: tiers
        // with isAd 1 play a video first, the others withdraw directly.
        EasyHttp.post(this)
                .api(new BandWechatApi(wxCode))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        getMineInfo();

                        WithdrawBean.OptionsDTO optionsDTO = withdrawBean.getOptions().get(withdrawIndex);
                        if (optionsDTO.getIsAd() == 1){
                            loadInspire("piggyBank");
                        } else {
                            applyWithdraw();
                        }
                    }
                });
    }

    // 我的信息
    private void getMineInfo(){
        // Fills accountInfoBean, which the withdraw tap needs for userTag and wxOpenId. An account
        // tagged 3 gets the tip row and sees the restriction notice at once. This reloads after
        // WeChat binding.
        EasyHttp.get(this)
                .api(new AccountInfoApi())
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }

                        accountInfoBean = GsonUtil.getInstance().getObject(result.getData(), AccountInfoBean.class);
                        if (accountInfoBean.getUserTag() == 3){
                            llTip.setVisibility(View.VISIBLE);
                            abnormalTip();
                        }
                    }
                });
    }

    // 异常提示
    private void abnormalTip(){
        // The notice is HTML and is passed to the dialog as content. Its feedback button opens a
        // FeedbackDialog whose builder is kept in feedbackDialog so that the request callback can
        // dismiss it after a successful post of content and mobile.
        String abnormalTip = "<div class='txt'>" +
                "<p>检测到您当前账号及设备存在异常，已限制提现，具体原因如下：</p>" +
                "<p>&nbsp;</p><p>1、设备行为异常:</p>" +
                "<p>设备历史上存在众包、刷单等行为异常；</p>" +
                "<p>2、设备环境异常:</p>" +
                "<p>设备环境存在作弊情况，包括脚本环境、模拟器等。</p>" +
                "<p>&nbsp;</p><p>建议您检查或更换设备，保持设备使用环境正常，如有疑问可申请反馈。</p>" +
                "</div>";

        new RuleDialog.Builder(getContext())
                .setRuleContent(true, true, "异常提示", abnormalTip)
                .setOnClickFeedback(new OnClickFeedback() {
                    @Override
                    public void clickFeedback() {
                        feedbackDialog = new FeedbackDialog.Builder(getContext());
                        feedbackDialog.setOnClickFeedback(new OnClickFeedbackCallback() {
                            @Override
                            public void clickFeedback(String content, String mobile) {
                                EasyHttp.post(MyWalletActivity.this)
                                        .api(new FeedbackApi(content, mobile))
                                        .request(new HttpCallback<BaseBean<String>>(MyWalletActivity.this) {

                                            @Override
                                            public void onSucceed(BaseBean<String> result) {
                                                super.onSucceed(result);
                                                toast("提交成功");
                                                feedbackDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        feedbackDialog.show();
                    }
                })
                .show();
    }

    // 视频配置
    private void getVideoConfig(){
        // Hides the video button when the task is closed (status 2) or is not an ad task. times is
        // the remaining cooldown in seconds. Example: times 30 starts a 30000 ms timer ticking
        // every 1000 ms, and the button stays disabled until it finishes. Any running timer is
        // cancelled first so two timers never write the label. This is called again after every
        // video closes.
        EasyHttp.get(this)
                .api(new GetTaskSingleInfoApi("txIngot"))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }
                        TaskSingleInfoBean singleInfoBean = GsonUtil.getInstance().getObject(result.getData(), TaskSingleInfoBean.class);
                        if (singleInfoBean.getStatus() == 2 || singleInfoBean.getIsAd() != 1){
                            // 关闭或非广告
                            btVideo.setVisibility(View.GONE);
                            return;
                        }

                        btVideo.setVisibility(View.VISIBLE);
                        if (singleInfoBean.getTimes() > 0){
                            btVideo.setEnabled(false);
                            if (myCount != null){
                                myCount.cancel();
                            }
                            myCount = new MyCount(singleInfoBean.getTimes() * 1000, 1000);
                            myCount.start();
                        } else {
                            btVideo.setEnabled(true);
                            btVideo.setText("看视频赚红包");
                        }
                    }
                });
    }

    // 获取插屏，信息流配置
    private void getFlowConfig(){
        // screenStatus 1 enables the interstitial after a withdrawal, and flowStatus 1 is passed
        // to the reward dialog. This config is reloaded whenever an interstitial closes.
        EasyHttp.get(this)
                .api(new GetTaskSingleInfoApi("flowScreen", "0"))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }

                        TaskSingleInfoBean singleInfoBean = GsonUtil.getInstance().getObject(result.getData(), TaskSingleInfoBean.class);
                        isShowInsert = (singleInfoBean.getScreenStatus() == 1);
                        isShowFlow = (singleInfoBean.getFlowStatus() == 1);
                    }
                });
    }

    // 判断是否可以提现
    private void isApplyWithdraw(){
        // Checks run in this order, and the first one that fails shows a toast: a selected tier,
        // withdrawals left on it, the tier lock, enough balance, then WeChat binding.
        if (withdrawIndex == -1){
            toast("请选择提现金额");
            return;
        }
        // 当前周期下用户可提现余额档次
        WithdrawBean.OptionsDTO optionsDTO = withdrawBean.getOptions().get(withdrawIndex);

        if (optionsDTO.getTxNumber() == 0){
            toast("提现次数已用完");
            return;
        }
        // 需完成前档次提现
        if (withdrawIndex > 0 && withdrawBean.getLockOption() == 1){
            WithdrawBean.OptionsDTO lastOption = withdrawBean.getOptions().get(withdrawIndex - 1);
            if (lastOption.getTxNumber() != 0){
                toast("请先提现上一档金额");
                return;
            }
        }

        // 判断用户余额是否足够
        if (taskAccountBean.getIngot() * 1.0 / taskAccountBean.getIngotRate() < optionsDTO.getAmount()){
            toast("红包余额不足");
            return;
        }

        // 判断用户是否绑定微信
        if (TextUtils.isEmpty(accountInfoBean.getWxOpenId())){
            // The withdrawal resumes in bindWechat once WeChat returns an authorization code
            // through the listener set in initData.
            authWechat();
        } else {
            if (optionsDTO.getIsAd() == 1){
                loadInspire("piggyBank");
            } else {
                applyWithdraw();
            }
        }
    }

    /**
     * Loads a rewarded video for the given task code and routes its outcome. For piggyBank it
     * always ends in applyWithdraw, even when the ad fails. Other codes claim a reward through
     * getVideoReward or store a retry cooldown.
     */
    private void loadInspire(String code){
        // 上次加载失败后的等待时间未到则不再加载
        String time = UserCache.getInspireTime("WITHDRAW_KEY");
        // The cooldown is stored as "expireSeconds-endTime", and the part after the first dash is
        // parsed as the end time. piggyBank skips this check, so a withdrawal is never delayed by
        // a video cooldown.
        if (!code.equals("piggyBank") && !TextUtils.isEmpty(time)){
            long expireTimestamp = ToolUtils.dateToStamp(time.split("-")[1]).getTime() - new Date().getTime();
            if (expireTimestamp > 0){
                ToastHelper.show("视频加载失败，请" + ToolUtils.stringForTime(expireTimestamp) + "后再试");
                return;
            }
        }

        UserInfoBean userInfoBean = UserCache.getUserInfo();
        // Extra parameters passed with the ad request: the task code, the app version and the
        // channel id.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("version", ToolUtils.getAppVersion(this, false));
        map.put("channelId", "YOUR_CHANNEL_ID");

        // The progress dialog stays up until the ad either errors or shows.
        showDialog();
        mbInspire = new MbInspire(this, "YOUR_INSPIRE_AD_ID", userInfoBean.getId(), map, new MbInspireListener() {
            @Override
            public void onAdError(int errorCode, String errorMsg, int expire) {
                hideDialog();

                if (code.equals("piggyBank")){
                    applyWithdraw();
                } else {
                    // For non-withdrawal codes, expire 0 means the daily limit is reached and
                    // nothing is stored. Otherwise expire is a wait in seconds. Example: expire 60
                    // gives waitMillis 60000 and stores "60-" followed by the time 60 seconds from
                    // now.
                    if (expire == 0){
                        ToastHelper.show("今日看视频次数已达上限，明日再来");
                        return;
                    }

                    long waitMillis = expire * 1000;
                    long timestamp = new Date().getTime() + waitMillis;
                    UserCache.setInspireTime("WITHDRAW_KEY", expire + "-" + ToolUtils.dateToString(new Date(timestamp)));
                    ToastHelper.show("视频加载失败，请" + ToolUtils.stringForTime(waitMillis) + "后再试");
                }
            }

            @Override
            public void onAdCache() {
                // The ad is shown as soon as it is cached, on the same instance that is stored in
                // mbInspire.
                mbInspire.showInspire();
            }

            @Override
            public void onAdShow() {
                // Reports to the server that the video for this code was shown; the response is
                // not used.
                hideDialog();
                EasyHttp.post(MyWalletActivity.this)
                        .api(new GetTaskRewardVideoShowApi(code))
                        .request(new HttpCallback<BaseBean<String>>(MyWalletActivity.this) {
                            @Override
                            public void onStart(Call call) {

                            }
                            @Override
                            public void onSucceed(BaseBean<String> result) {

                            }
                        });
            }

            @Override
            public void onAdReward(int amount) {
                // piggyBank rewards go straight on to the withdrawal. Other codes claim their
                // reward with an empty ad source.
                if (code.equals("piggyBank")){
                    applyWithdraw();
                } else {
                    getVideoReward(code, "");
                }
            }

            @Override
            public void onAdDismiss(Boolean rewarded) {
                // If the video closes without a reward, an account whose isReceveFirstReward is 2
                // still claims the newgift reward with ad source "1". Otherwise any open reward
                // dialog is closed. The video config is reloaded in every case so the cooldown
                // button resets.
                if (!rewarded){
                    if (taskAccountBean.getIsReceveFirstReward() == 2){
                        getVideoReward("newgift", "1");
                    } else {
                        if (receiveGifHaveAdDialog != null){
                            receiveGifHaveAdDialog.dismiss();
                            receiveGifHaveAdDialog = null;
                        }
                    }
                }

                getVideoConfig();
            }
        });
    }

    /**
     * Claims a reward of the given type and shows the result. When data is empty, the server
     * message is shown instead. The dialog builder is reused while it is open: its double button
     * plays another openIngot video, while withdraw and close both refresh the balances.
     */
    private void getVideoReward(String type, String adSource){
        EasyHttp.post(MyWalletActivity.this)
                .api(new GetTaskReceiveGiftApi(type, "1", "", adSource))
                .request(new HttpCallback<BaseBean<String>>(MyWalletActivity.this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null) return;
                        if (TextUtils.isEmpty(result.getData())) {
                            toast(result.getMsg());
                            return;
                        }

                        TaskReceiveGifBean receiveGifBean = GsonUtil.getInstance().getObject(result.getData(), TaskReceiveGifBean.class);
                        if (receiveGifHaveAdDialog == null){
                            receiveGifHaveAdDialog = new ReceiveGifHaveDialog.Builder(getContext())
                                    .setOnGetRewardCallback(new OnGetRewardCallback() {
                                        @Override
                                        public void clickContinueDouble() {
                                            loadInspire("openIngot");
                                        }

                                        @Override
                                        public void clickTiXian() {
                                            receiveGifHaveAdDialog.dismiss();
                                            getAccount();
                                        }

                                        @Override
                                        public void clickClose() {
                                            getAccount();
                                        }
                                    })
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss(BaseDialog dialog) {
                                            receiveGifHaveAdDialog = null;
                                        }
                                    });
                        }
                        receiveGifHaveAdDialog.setGetRewardData(receiveGifBean, isShowFlow);
                        receiveGifHaveAdDialog.show();
                    }
                });
    }

    // 微信授权
    private void authWechat(){
        // Sends a WeChat authorization request with scope snsapi_userinfo through api, after
        // registering the app id. The reply is delivered to WxCallbackHelper rather than returned
        // here.
        final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);

        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(this, null);
        mWeixinAPI.registerApp(WECHAT_APP_ID);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is the current time in milliseconds, which gives each request its own
        // value.
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    // 提现
    private void applyWithdraw(){
        // Converts the tier amount from yuan to fen, cutting toward zero. Example: an amount of
        // 1.5 becomes "150". That amount, the WeChat open id and the WeChat login type are handed
        // to MbVolcano before the server call.
        WithdrawBean.OptionsDTO optionsDTO = withdrawBean.getOptions().get(withdrawIndex);
        // 单位换算为分
        BigDecimal bigDecimal = new BigDecimal(optionsDTO.getAmount());
        String fen = bigDecimal.multiply(new BigDecimal(100)).setScale(0, RoundingMode.DOWN).toString();
        // The withdraw request is posted from the result callback whatever value success carries,
        // using the tier's option id and isAd.
        new MbVolcano(this, AntiLoginEnum.Wechat.getCode(), accountInfoBean.getWxOpenId(), fen, new MbWatchManListener() {
            @Override
            public void result(Boolean success) {
                showDialog();
                EasyHttp.post(MyWalletActivity.this)
                        .api(new WithdrawApi(optionsDTO.getOptionId(), "piggyBank", 1, optionsDTO.getIsAd()))
                        .request(new HttpCallback<BaseBean<String>>(MyWalletActivity.this) {

                            @Override
                            public void onStart(Call call) {
                                hideDialog();
                            }

                            @Override
                            public void onSucceed(BaseBean<String> result) {
                                // An empty response leaves everything as it is; neither the
                                // success dialog nor the refresh happens.
                                hideDialog();

                                if (result == null || TextUtils.isEmpty(result.getData())) {
                                    return;
                                }

                                // The success dialog's feedback button opens an interstitial, if
                                // one is enabled. The balances and tiers are then reloaded, which
                                // updates the remaining counts and resets the selection.
                                new WithdrawSuccessDialog.Builder(getContext())
                                        .setOnClickFeedback(new OnClickFeedback() {
                                            @Override
                                            public void clickFeedback() {
                                                loadInsert();
                                            }
                                        })
                                        .setMoney(optionsDTO.getAmount())
                                        .show();

                                getAccount();
                                getWithdrawConfig();
                            }
                        });
            }
        });
    }

    /**
     * Shows an interstitial ad only when the flowScreen config enabled it. The progress dialog
     * hides on error or on show, and the flow config is reloaded once the ad closes.
     */
    private void loadInsert(){
        if (!isShowInsert){
            return;
        }

        UserInfoBean userInfoBean = UserCache.getUserInfo();
        showDialog();
        mbInsert = new MbInsert(this, "YOUR_INSERT_AD_ID", userInfoBean.getId(), new MbInsertListener() {
            @Override
            public void onAdError(int errorCode, String errorMsg) {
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

    // 获取自营app配置
    private void getAppConfig(){
        // The promoted card is not requested once the user has closed it, or after more than two
        // closes. Example: a close count of 3 skips the request.
        Boolean isClose = UserCache.getCloseApp();
        if (UserCache.getCloseAppNumber() > 2 || isClose){
            return;
        }

        EasyHttp.get(this)
                .api(new GetTaskSingleInfoApi("selfAd", "0"))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }

                        // Keeps the config for AppDialog and fills the card with the name, remark
                        // and icon before making it visible.
                        taskSingleInfoBean = GsonUtil.getInstance().getObject(result.getData(), TaskSingleInfoBean.class);
                        tvTitle.setText(taskSingleInfoBean.getName());
                        tvSubtitle.setText(taskSingleInfoBean.getRemark());

                        GlideHelper.loadAvatar(getContext(), taskSingleInfoBean.getIcon(), ivApp);
                        clApp.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A countdown bound to btVideo that shows the remaining whole seconds and re-enables the
     * button at the end.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. Example: 29500 ms left shows 29s.
            btVideo.setText("看视频赚红包(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            btVideo.setEnabled(true);
            btVideo.setText("看视频赚红包");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks stop updating btVideo once the activity is gone.
        super.onDestroy();

        if (myCount != null){
            myCount.cancel();
        }
    }
}
