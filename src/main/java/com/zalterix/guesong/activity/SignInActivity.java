/*
 * Runs the daily sign-in screen. initData builds the day pager, wires the arrows, the sign-in
 * button and the withdraw list, then calls getSignInInfo. getSignInInfo shows loading through the
 * StatusLayout, stores the result in mEntity, fills the texts and button, appends day pages of 10
 * entries, and may sign in automatically. signIn posts the sign-in and shows a reward dialog on
 * success or a progress dialog otherwise. The reward dialog's confirm calls getYlSound, and both
 * signIn and getYlSound reload the info afterwards. mEntity is the shared state: it is null until
 * a load succeeds, and signIn and the reward dialog read its task id and today's amount.
 */
package com.zalterix.guesong.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalterix.guesong.R;
import com.zalterix.guesong.adapter.SignInWithdrawAdapter;
import com.zalterix.guesong.api.task.GetSignInInfoApi;
import com.zalterix.guesong.api.task.SetUserSignInSoundApi;
import com.zalterix.guesong.api.task.UserSignInApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.action.StatusAction;
import com.zalterix.guesong.base.adapter.FragmentPagerAdapter;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.SignInInfoEntity;
import com.zalterix.guesong.entity.SignInResultEntity;
import com.zalterix.guesong.fragment.HomeFragment;
import com.zalterix.guesong.fragment.SignInDayFragment;
import com.zalterix.guesong.widget.StatusLayout;

import java.util.List;

import okhttp3.Call;

public class SignInActivity extends AppActivity implements StatusAction {
    private StatusLayout slContent;
    private ViewPager vpDay;
    private AppCompatTextView tvCurrentPage;
    private AppCompatImageView ivLast;
    private AppCompatImageView ivNext;
    private RecyclerView rvWithdraw;

    /**
     * Rows of withdrawal amounts; its list is replaced on each successful info load.
     */
    private SignInWithdrawAdapter mAdapter = new SignInWithdrawAdapter();

    /**
     * Set only in getSignInInfo's success path, so signIn requires a completed load before it can
     * read the task id.
     */
    private SignInInfoEntity mEntity = null;

    private FragmentPagerAdapter mPagerAdapter = null; // 签到分页数据

    private boolean mIsAutoSignIn = false; // 是否自动签到
    private AppCompatTextView tvSignInTitle;
    private RoundedImageView ivAvatar;
    private AppCompatTextView tvSignInDesc;
    private AppCompatTextView tvSignIn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {
        slContent = findViewById(R.id.sl_content);
        vpDay = findViewById(R.id.vp_day);
        tvCurrentPage = findViewById(R.id.tv_current_page);
        ivLast = findViewById(R.id.iv_last);
        ivNext = findViewById(R.id.iv_next);
        rvWithdraw = findViewById(R.id.rv_withdraw);
        tvSignInTitle = findViewById(R.id.tv_sign_in_title);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvSignInDesc = findViewById(R.id.tv_sign_in_desc);
        tvSignIn = findViewById(R.id.tv_sign_in);

        // 设置线性列表布局
        rvWithdraw.setLayoutManager(new LinearLayoutManager(getContext()));
        rvWithdraw.setAdapter(mAdapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // 是否自动签到
        mIsAutoSignIn = getIntent().getBooleanExtra("isAutoSignIn", false);
        // 设置适配器
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        vpDay.setAdapter(mPagerAdapter);
        // The limit is taken from the pager's count at this moment, before getSignInInfo has added
        // any pages.
        vpDay.setOffscreenPageLimit(mPagerAdapter.getCount());
        vpDay.setCurrentItem(0);
        mPagerAdapter.setLazyMode(false);
        // 设置上一页不可见
        ivLast.setVisibility(View.GONE);
        // 获取签到信息
        getSignInInfo();
        // 设置监听
        vpDay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // 设置当前页
                tvCurrentPage.setText(String.format("%s/%s", vpDay.getCurrentItem() + 1, mPagerAdapter.getCount()));
                // 控制显示隐藏
                ivLast.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                // Each arrow hides at its end of the pager, so the left arrow is gone on page 0
                // and the right arrow on the last page.
                ivNext.setVisibility(position == mPagerAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This arrow is visible only away from page 0, so the target page is at least 0.
                final int page = vpDay.getCurrentItem() - 1;
                vpDay.setCurrentItem(page);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int page = vpDay.getCurrentItem() + 1;
                vpDay.setCurrentItem(page);
            }
        });
        // 签到
        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        // 提现金额
        // 点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // 1：进行提现
                if (mAdapter.getItem(position).getDrawStatus() == 1) {
                    startActivity(MyWalletActivity.class);
                }
            }
        });
    }

    /**
     * 获取签到信息
     */
    @SuppressLint("SetTextI18n")
    private void getSignInInfo() {
        EasyHttp.get(this)
                .api(new GetSignInInfoApi())
                .request(new HttpCallback<BaseEntity<SignInInfoEntity>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // 显示加载中
                        showLoading();
                    }

                    @Override
                    public void onFail(final Exception e) {
                        // Retry reruns the same request, which shows loading again before the next
                        // attempt.
                        showError(e.getMessage(), new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                getSignInInfo();
                            }
                        });
                    }

                    @Override
                    public void onSucceed(BaseEntity<SignInInfoEntity> result) {
                        // An unsuccessful response shows its message with a retry, so neither mEntity
                        // nor the views change.
                        if (!result.isSuccess()) {
                            onFail(new HttpException(result.getMsg()));
                            return;
                        }

                        // 显示完成
                        showComplete();
                        mEntity = result.getData();
                        // Both texts are formatted from the loaded counts, e.g. 3 days gives
                        // "已连续签到3天".
                        tvSignInTitle.setText(String.format("已连续签到%s天", mEntity.getSignDays()));
                        tvSignInDesc.setText(String.format("今日签到可获得%s金豆", mEntity.getSignTodaySound()));
                        // 设置签到状态
                        tvSignIn.setEnabled(mEntity.getStatus() == 2);
                        tvSignIn.setText(mEntity.getStatus() == 2 ? "签到" : "已签到");
                        tvSignIn.setBackgroundResource(mEntity.getStatus() == 1 ? R.mipmap.ic_back_btn_white : R.mipmap.ic_back_btn_yellow_4w);
                        // 每页显示最多10条
                        List<SignInInfoEntity.DayEntity> dayEntities = mEntity.getTaskGroupListSignDetailVOList();
                        final int size = dayEntities.size();
                        // Ceiling division into pages of 10, e.g. 23 entries give (23+9)/10 = 3
                        // pages: [0,10), [10,20) and [20,23). 0 entries give 0 pages.
                        int count = (size + 9) / 10;
                        // 添加数据: a reload adds only the pages the pager doesn't hold yet
                        for (int i = mPagerAdapter.getCount(); i < count; i++) {
                            // Page i covers [i*10, min(size, i*10+10)). The slice is passed to
                            // the fragment as a JSON string.
                            final String json = GsonUtil.getInstance().getJson(dayEntities.subList(i * 10, Math.min(size, 10 * (i + 1))));
                            // Pages already in the pager keep the slices they were built with;
                            // only the missing trailing pages are created from the new data.
                            mPagerAdapter.addFragment(SignInDayFragment.newInstance(json));
                        }
                        // 设置数据
                        mAdapter.setList(mEntity.getListWithdrawDetailVOS());
                        // 是否自动签到
                        if (mIsAutoSignIn && mEntity.getStatus() == 2) {
                            signIn();
                        }
                    }
                });
    }

    /**
     * 签到
     */
    private void signIn() {
        // Reads the task id from mEntity, so it relies on a completed info load.
        EasyHttp.get(this)
                .api(new UserSignInApi("2", mEntity.getTaskId(), null))
                .request(new HttpCallback<BaseEntity<SignInResultEntity>>(this) {
                    @Override
                    public void onSucceed(BaseEntity<SignInResultEntity> result) {
                        // The data is read before the success check, and both branches below use
                        // it.
                        SignInResultEntity entity = result.getData();
                        if (result.isSuccess()) {
                            // The reload runs while the dialog is shown, so the texts and button
                            // behind it update to the new status.
                            getSignInInfo();
                            new BusinessDialog.Builder(getContext())
                                    .setLogo(R.mipmap.ic_sign_in_dialog)
                                    .setTitle(entity.getTitle())
                                    .setValue(String.format("+%s", entity.getValue()))
                                    .setMessage(entity.getContent())
                                    .setConfirm(0, "领取", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Reads mEntity when clicked, so the task id and
                                            // amount may come from the info reloaded just above.
                                            getYlSound(mEntity.getTaskId(), mEntity.getSignTodaySound());
                                        }
                                    })
                                    .setCancel("不了，谢谢", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            // 值的格式为 "当前/总数"
                            long cs = 0;
                            // Example: "30/100" gives cs 30 and ts 100. "30/x" keeps cs 30 and
                            // leaves ts 0. A value with no slash leaves both at 0.
                            long ts = 0;
                            if (entity.getValue().contains("/")) {
                                try {
                                    cs = Long.parseLong(entity.getValue().split("/")[0]);
                                    ts = Long.parseLong(entity.getValue().split("/")[1]);
                                } catch (Exception e) {
                                    // 解析失败时保留默认值
                                }
                            }
                            new BusinessDialog.Builder(getContext())
                                    .setLogo(R.mipmap.ic_sign_in_dialog)
                                    .setTitle(entity.getTitle())
                                    .setMessage(entity.getContent())
                                    .setYlValueTotal(entity.getValue())
                                    .setGPbProgress(cs, ts)
                                    .setConfirm(0, "去赚音浪", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the home tab without dismissing this dialog
                                            // first.
                                            MainActivity.start(getContext(), HomeFragment.class);
                                        }
                                    })
                                    .setCancel("不了，谢谢", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    // 领取签到声音
    private void getYlSound(String id, final int sound) {
        // On success the toast shows the amount passed in by the caller, not a value from the
        // response, and the info is then reloaded.
        EasyHttp.get(this)
                .api(new SetUserSignInSoundApi(2, id, null))
                .request(new HttpCallback<BaseEntity<String>>(this) {
                    @Override
                    public void onSucceed(BaseEntity<String> result) {
                        // The toast shows the amount from the caller, and only when the result
                        // reports success.
                        if (result.isSuccess()) ToastHelper.showAddYlToast(sound);
                        // The info is reloaded whether or not the result reports success.
                        getSignInInfo();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // The StatusAction calls showLoading, showError and showComplete act on this layout.
        return slContent;
    }
}
