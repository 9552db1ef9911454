/*
 * Shows the player's profile header, guess statistics and an optional feed ad on the "mine"
 * screen. Each time the fragment or its host activity resumes, two GET requests refresh the
 * account header and the statistics. Each success callback parses the JSON string in the response
 * data and writes straight into the views bound in initView. The ad task configuration is fetched
 * only on the first fragment resume, and an ad loads only when that configuration's flow status is
 * 1. The parsed account is kept in a field so the avatar click can pass it to the edit screen.
 */
package com.zalterix.guesong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.tools.MbFlow;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.AboutActivity;
import com.zalterix.guesong.activity.EditUserInfoActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.api.customer.AccountInfoApi;
import com.zalterix.guesong.api.music.GuessSongTotalApi;
import com.zalterix.guesong.api.task.GetTaskSingleInfoApi;
import com.zalterix.guesong.app.AppFragment;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.AccountInfoBean;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.GuessSongTotalBean;
import com.zalterix.guesong.bean.TaskSingleInfoBean;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.Call;

/**
 *    desc   : 我的
 */
public class MineFragment extends AppFragment<MainActivity> {

    /**
     * Builds the fragment with an empty argument bundle; no values are passed in.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FrameLayout flAvatar;
    private RoundedImageView ivAvatar;
    private AppCompatTextView tvNickName,tvUserId,tvAbout;
    private AppCompatTextView tvBreakRecord,tvJsWinRate,tvBreakWinRate;
    private AppCompatTextView tvGuessRight,tvGuessFalse,tvGuessRate;

    private FrameLayout flAd;

    /**
     * Last account parsed by getAccountInfo; it stays null until the first successful response.
     */
    private AccountInfoBean accountInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        flAvatar = findViewById(R.id.fl_avatar);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickName = findViewById(R.id.tv_nickname);
        tvUserId = findViewById(R.id.tv_user_id);
        tvAbout = findViewById(R.id.tv_about);
        tvBreakRecord = findViewById(R.id.tv_break_record);
        tvJsWinRate = findViewById(R.id.tv_js_winRate);
        tvBreakWinRate = findViewById(R.id.tv_break_winRate);
        tvGuessRight = findViewById(R.id.tv_guess_right);
        tvGuessFalse = findViewById(R.id.tv_guess_false);
        tvGuessRate = findViewById(R.id.tv_guess_rate);
        flAd = findViewById(R.id.fl_ad);
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // Both data requests run on every resume, so the header and statistics are reloaded each
        // time the fragment becomes visible.
        getAccountInfo();
        getGuessSongTotal();
        // The ad configuration is requested only on the first resume, so the ad is not reloaded on
        // later resumes.
        if(first){
             getFlowConfig();
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // Repeats the two data requests when the host activity resumes, which includes coming back
        // from screens opened by the click handlers below.
        getAccountInfo();
        getGuessSongTotal();
    }

    @Override
    protected void initData() {
        flAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logged-out users are sent to the WeChat login screen instead of the editor.
                if(UserCache.isUnLogin()){
                    startActivity(LoginWechatActivity.class);
                    return;
                }

                // Until account info has loaded, the click is ignored, since the editor needs the
                // account object.
                if(accountInfoBean==null){
                    return;
                }

                Intent intent=new Intent(getContext(), EditUserInfoActivity.class);
                // The whole account object is passed under the key "entity", so AccountInfoBean
                // has to be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("entity",accountInfoBean);
                startActivity(intent);
            }
        });

        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AboutActivity.class);
            }
        });
    }


    //-----------------------------------接口数据-------------------------------------------------

    //获取用户信息
    private void getAccountInfo(){
        // The host activity is the listener here; AppActivity implements OnHttpListener.
        EasyHttp.get(this)
                .api(new AccountInfoApi())
                .request(new HttpCallback<BaseBean<String>>(getAttachActivity()){
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        // A null response or empty data string leaves the header showing whatever
                        // it showed before.
                        if(bean==null|| TextUtils.isEmpty(bean.getData()))return;
                            accountInfoBean=GsonUtil.getInstance().getObject(bean.getData(),AccountInfoBean.class);
                        // Copies the fresh avatar into the cached user info, so other readers of
                        // UserCache see the same avatar.
                        UserInfoBean userInfoBean=UserCache.getUserInfo();
                        userInfoBean.setAvatar(accountInfoBean.getAvatar());
                        UserCache.setUserInfo(userInfoBean);
                        GlideHelper.loadAvatar(getContext(),accountInfoBean.getAvatar(),ivAvatar);
                        // An account with no id is shown as "ID:0" rather than "ID:".
                        if(TextUtils.isEmpty(accountInfoBean.getId())){
                            tvUserId.setText("ID:0");
                        }else {
                            tvUserId.setText(String.format("ID:%s",accountInfoBean.getId()));
                        }
                        // An empty nickname is replaced by the guest label "游客".
                        tvNickName.setText(TextUtils.isEmpty(accountInfoBean.getNickName())?"游客":accountInfoBean.getNickName());
                    }
                });
    }

    //获取统计
    private void getGuessSongTotal(){
        EasyHttp.get(this)
                .api(new GuessSongTotalApi())
                .request(new HttpCallback<BaseBean<String>>(getAttachActivity()){
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        // As above, empty data keeps the previous statistics on screen.
                        if(bean==null|| TextUtils.isEmpty(bean.getData()))return;
                        GuessSongTotalBean guessSongTotalBean=GsonUtil.getInstance().getObject(bean.getData(),GuessSongTotalBean.class);
                        // Appending "" turns the count into a String; passing a bare int to
                        // setText would be read as a string resource id.
                        tvBreakRecord.setText(guessSongTotalBean.getMaxRoundEven()+"");
                        // The rate is a fraction scaled to a whole percent and truncated, not
                        // rounded: 0.6789 becomes 67.89, then 67, shown as "67%".
                        tvJsWinRate.setText(BigDecimal.valueOf(guessSongTotalBean.getSpeedRate()).movePointRight(2).setScale(0, RoundingMode.DOWN)+"%");
                        tvBreakWinRate.setText(BigDecimal.valueOf(guessSongTotalBean.getRoundRate()).movePointRight(2).setScale(0, RoundingMode.DOWN)+"%");
                        tvGuessRight.setText(guessSongTotalBean.getTotalRight()+"");
                        tvGuessFalse.setText(guessSongTotalBean.getTotalWrong()+"");
                        // Uses the same truncating conversion as the two rates above, so 0.999
                        // shows as "99%".
                        tvGuessRate.setText(BigDecimal.valueOf(guessSongTotalBean.getRightRate()).movePointRight(2).setScale(0, RoundingMode.DOWN)+"%");
                    }
                });
    }




    //------------------------------------------广告接口------------------------------------------
    private void getFlowConfig(){    //获取广告任务配置信息
        // Requests the task configuration for "flowScreen"; unlike the two requests above, the
        // callback is given this fragment rather than the host activity.
        EasyHttp.get(this)
                .api(new GetTaskSingleInfoApi("flowScreen","0"))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onSucceed(BaseBean<String> bean) {
                        if(bean==null|| TextUtils.isEmpty(bean.getData()))return;
                        TaskSingleInfoBean taskSingleInfoBean=GsonUtil.getInstance().getObject(bean.getData(),TaskSingleInfoBean.class);
                        // Only flow status 1 loads an ad; any other value leaves the ad container
                        // as it is.
                        if(taskSingleInfoBean.getFlowStatus()==1){
                            loadFlowAd();
                        }
                    }
                });
    }

    private void loadFlowAd(){
        // Skips the ad entirely when the cached app detail's isAd flag equals 2.
        if(UserCache.getApkDetail().getIsAd()==2)return;    //ads disabled for this build
        UserInfoBean userInfoBean= UserCache.getUserInfo();
        // Ad width is the screen width in dp minus 40, e.g. 1080 px at density 3 gives 360 dp, so
        // the ad is 320 dp wide.
        new MbFlow(getActivity(), "349607625979203584", userInfoBean.getId(), ConvertUtils.px2dp(ScreenUtils.getScreenWidth())-40,
                new MbFlowListener() {
                    @Override
                    public void onAdError(int i, String s) {
                        // On a load error the container is hidden so it takes no space in the
                        // layout.
                        flAd.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdShow(View view, float v) {
                    }

                    @Override
                    public void onAdDismiss(View view) {
                        // When the ad is closed its view is removed, leaving the container empty.
                        flAd.removeAllViews();
                    }

                    @Override
                    public void onAdLoad(View view) {
                        // Clearing the container before adding keeps only one ad view if the
                        // listener reports more than one load.
                        flAd.removeAllViews();
                        flAd.setVisibility(View.VISIBLE);
                        flAd.addView(view);
                    }
                });
    }

}
