/*
 * Shows the end-of-game result screen for three modes chosen by an integer type: 0 for a
 * two-player PK match, 1 for single-player levels and 2 for a timed round, while any other value
 * only shows a win logo and the score. start and startPk pack the type and Parcelable entities
 * into the Intent, and initData reads them back, fills the matching result panel, then calls
 * checkAdStatus to turn the confirm button into either a plain exit or a watch-ad button. Watching
 * an ad to the end, from that button or from the dialog built by dialogReturn, leads to
 * pkAdMultiple or checkpointsAdMultiple. Those report to the server, toast the score gained and
 * close the screen one second later. mType, mEntity, mConfig, mPkEntity and mRecordId are set once
 * in initData and read by the later click and network handlers.
 */
package com.zalterix.guesong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.music.CheckpointsAdMultipleApi;
import com.zalterix.guesong.api.music.PkAdMultipleApi;
import com.zalterix.guesong.api.music.SpeedAdMultipleApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.ToastHelper;
import com.zalterix.guesong.dialog.BusinessDialog;
import com.zalterix.guesong.entity.AnswerEntity;
import com.zalterix.guesong.entity.BaseEntity;
import com.zalterix.guesong.entity.PkResultEntity;
import com.zalterix.guesong.entity.SingleGameConfigEntity;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.MyStrokeTextView;

public class GameOverResultActivity extends AppActivity {
    private AppCompatImageView ivWinLogo;
    private AppCompatTextView tvReturnHome;

    //pk
    private ConstraintLayout clPkResult;
    private RoundedImageView ivLeftUser;
    private AppCompatImageView ivLeftCircleWin;
    private AppCompatTextView tvLeftName;
    private AppCompatTextView tvYlLeftValue;
    private RoundedImageView ivRightUser;
    private AppCompatImageView ivRightCircleWin;
    private AppCompatTextView tvRightName;
    private AppCompatTextView tvYlRightValue;
    private AppCompatTextView tvGetScoreTitle;
    private AppCompatTextView tvBottomTip;

    //单机
    private ConstraintLayout clSingleResult;
    private MyStrokeTextView tvIndexResult;
    private AppCompatImageView ivNewRecord;
    private AppCompatTextView tvTotalScore;
    private AppCompatTextView tvConfirm;
    private FrameLayout flConfirm;


    //计时
    private ConstraintLayout clTimerResult;
    private AppCompatTextView tvRightCount;
    private AppCompatTextView tvWrongCount;


    /**
     * Score and answer counts for modes 1 and 2, read from the "entity" extra. It stays null in PK
     * mode, because startPk never puts that extra.
     */
    private AnswerEntity mEntity;
    //翻倍模式需要
    private SingleGameConfigEntity mConfig;
    /**
     * Both players' names, avatars, scores and win flags for PK mode. The left side is the player
     * being rewarded, since its score and record id are the ones used for toasts and requests.
     */
    private PkResultEntity mPkEntity;
    /**
     * 0 is PK, 1 is single-player and 2 is timer. getIntExtra falls back to 0, so an Intent
     * without "type" is handled as a PK result.
     */
    private int mType = 0;
    /**
     * Set only in PK mode from the left record id, and sent with every PkAdMultipleApi request.
     */
    private String mRecordId = null;

    /**
     * Entry point for the non-PK modes. A non-Activity context has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added before starting.
     */
    public static void start(Context context, int type, AnswerEntity entity, SingleGameConfigEntity config) {
        Intent starter = new Intent(context, GameOverResultActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("entity", entity);
        starter.putExtra("config", config);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * Fixes the type at 0 and puts neither "entity" nor "config", so only mPkEntity is filled when
     * the screen opens this way.
     */
    public static void startPk(Context context, PkResultEntity entity) {
        Intent starter = new Intent(context, GameOverResultActivity.class);
        starter.putExtra("type", 0);
        starter.putExtra("pkEntity", entity);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_over_result;
    }

    /**
     * Only looks up views. The three result panels keep their layout visibility until initData
     * shows the one for the current mode.
     */
    @Override
    protected void initView() {
        ivWinLogo = findViewById(R.id.iv_win_logo);
        tvReturnHome = findViewById(R.id.tv_return_home);

        clPkResult = findViewById(R.id.cl_pk_result);
        clSingleResult = findViewById(R.id.cl_single_result);
        tvIndexResult = findViewById(R.id.tv_index_result);
        ivNewRecord = findViewById(R.id.iv_new_record);
        tvTotalScore = findViewById(R.id.tv_total_score);
        tvConfirm = findViewById(R.id.tv_confirm);
        flConfirm = findViewById(R.id.fl_confirm);


        //计时
        clTimerResult = findViewById(R.id.cl_timer_result);
        tvRightCount = findViewById(R.id.tv_right_count);
        tvWrongCount = findViewById(R.id.tv_wrong_count);

        ivLeftUser = findViewById(R.id.iv_left_user);
        ivLeftCircleWin = findViewById(R.id.iv_left_circle_win);
        tvLeftName = findViewById(R.id.tv_left_name);
        tvYlLeftValue = findViewById(R.id.tv_yl_left_value);
        ivRightUser = findViewById(R.id.iv_right_user);
        ivRightCircleWin = findViewById(R.id.iv_right_circle_win);
        tvRightName = findViewById(R.id.tv_right_name);
        tvYlRightValue = findViewById(R.id.tv_yl_right_value);
        tvGetScoreTitle = findViewById(R.id.tv_get_score_title);
        tvBottomTip = findViewById(R.id.tv_bottom_tip);

    }

    @Override
    public void onBackPressed() {
        // While an ad reward is still offered for a score above zero, back opens the reward dialog
        // instead of leaving. PK mode reads the flag from mPkEntity and the other modes read it
        // from mConfig.
        if (mType == 0) {
            if (mPkEntity.isAdMultiple() && mPkEntity.getLeftScore() != 0) {
                dialogReturn();
            } else {
                finish();
            }
        } else {
            if (mConfig.getIsAd() == 1 && mEntity.getTotalScore() != 0) {
                dialogReturn();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", 0);

        mEntity = getIntent().getParcelableExtra("entity");
        mConfig = getIntent().getParcelableExtra("config");
        mPkEntity = getIntent().getParcelableExtra("pkEntity");
        // If the expected entity is missing, the method returns early and the confirm button keeps
        // its layout defaults, with no click handler set.
        if (mType == 0) {
            if (mPkEntity == null) return;
            clPkResult.setVisibility(View.VISIBLE);
            GlideHelper.loadAvatar(getContext(), mPkEntity.getLeftAvatar(), ivLeftUser);
            tvLeftName.setText(mPkEntity.getLeftUserName());
            tvYlLeftValue.setText(String.valueOf(mPkEntity.getLeftScore()));
            GlideHelper.loadAvatar(getContext(), mPkEntity.getRightAvatar(), ivRightUser);
            tvRightName.setText(mPkEntity.getRightUserName());
            tvYlRightValue.setText(String.valueOf(mPkEntity.getRightScore()));
            mRecordId = mPkEntity.getLeftRecordId();
            // The two win checks are independent, so if both flags were set the right-win block,
            // applied last, would decide the logo. Neither flag set is the tie case handled below.
            if (mPkEntity.isLeftIsWin()) {
                ivWinLogo.setImageResource(R.mipmap.ic_game_win);
                ivLeftCircleWin.setVisibility(View.VISIBLE);
                ivRightCircleWin.setVisibility(View.GONE);
            }
            if (mPkEntity.isRightIsWin()) {
                ivWinLogo.setImageResource(R.mipmap.ic_game_lose);
                ivLeftCircleWin.setVisibility(View.GONE);
                ivRightCircleWin.setVisibility(View.VISIBLE);
            }

            if (!mPkEntity.isLeftIsWin() && !mPkEntity.isRightIsWin()) {
                //平局
                ivWinLogo.setImageResource(R.mipmap.ic_game_tie);
                ivLeftCircleWin.setVisibility(View.GONE);
                ivRightCircleWin.setVisibility(View.GONE);
            }

            // A left win and a loss without an ad offer share the same congratulation title. Only
            // a loss with the ad flag switches to the retrieve title and shows the bottom tip.
            if (mPkEntity.isLeftIsWin()) {
                tvGetScoreTitle.setText("恭喜获取音浪");
            } else {
                if (mPkEntity.isAdMultiple()) {
                    tvGetScoreTitle.setText("可挽回音浪");
                    tvBottomTip.setVisibility(View.VISIBLE);
                    tvBottomTip.setText("失败了，看视频可挽回音浪！");
                } else {
                    tvGetScoreTitle.setText("恭喜获取音浪");
                }
            }

            // startPk passes no config, so mConfig may be null here
            if (mPkEntity.isLeftIsWin() || (mConfig != null && mConfig.getIsAd() == 1)) {
                // Example: left score 30, a loss, and no config gives "+0". The same score after a
                // left win gives "+30".
                tvTotalScore.setText(String.format("+%s", mPkEntity.getLeftScore()));
            } else {
                tvTotalScore.setText(String.format("+%s", "0"));
            }
            // PK mode takes its ad flag and multiplier from mPkEntity rather than from a config.
            checkAdStatus(mPkEntity.isAdMultiple(), mPkEntity.getPkMultiple());
        } else {
            if (mEntity == null) return;
            if (mType == 1) {
                ivWinLogo.setImageResource(R.mipmap.ic_single_game_result);
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // when there is no new record. The stroke text shows the right-answer count.
                ivNewRecord.setVisibility(mEntity.isBest() ? View.VISIBLE : View.INVISIBLE);
                clSingleResult.setVisibility(View.VISIBLE);
                tvIndexResult.setText(String.valueOf(mEntity.getRightCount()));
            } else if (mType == 2) {
                ivWinLogo.setImageResource(R.mipmap.ic_timer_game_result);
                clTimerResult.setVisibility(View.VISIBLE);
                tvRightCount.setText(String.valueOf(mEntity.getRightCount()));
                tvWrongCount.setText(String.valueOf(mEntity.getErrorCount()));
                // The timer result is reported at once with isInit true and isAd false. Because
                // isInit is true, the success handler shows no toast and does not close the
                // screen.
                checkpointsAdMultiple(true, false);
            } else {
                ivWinLogo.setImageResource(R.mipmap.ic_game_win);
            }
            tvTotalScore.setText(String.format("+%s", mEntity.getTotalScore()));

            // Modes 1, 2 and others read the ad flag and multiplier from mConfig, so start must
            // have been given a non-null config.
            checkAdStatus(mConfig.getIsAd() == 1, mConfig.getAdMultiple());

        }

    }

    /**
     * Configures flConfirm and tvReturnHome. With no ad offer, or with a score of zero, flConfirm
     * becomes a green button that only finishes and tvReturnHome is hidden. Otherwise flConfirm
     * becomes a yellow watch-ad button, and tvReturnHome becomes visible and opens dialogReturn.
     * Example: multiple 3 puts 3 into the doubling title format.
     */
    private void checkAdStatus(boolean isAdMultiple, int multiple) {
        if (isAdMultiple) {
            // With a zero score there is nothing to multiply or retrieve, so the ad offer is
            // dropped. The early return skips the ad setup below. The score comes from mEntity in
            // modes 1 and 2 and from the left score in PK mode.
            if (mType == 1 || mType == 2) {
                if (mEntity.getTotalScore() == 0) {
                    flConfirm.setBackgroundResource(R.mipmap.ic_back_btn_green);
                    tvConfirm.setText("返回首页");
                    tvReturnHome.setVisibility(View.INVISIBLE);
                    flConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    return;
                }
            } else {
                if (mPkEntity.getLeftScore() == 0) {
                    flConfirm.setBackgroundResource(R.mipmap.ic_back_btn_green);
                    tvConfirm.setText("返回首页");
                    tvReturnHome.setVisibility(View.INVISIBLE);
                    flConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    return;
                }
            }
            String titleStr = "";
            // A PK loss offers to retrieve the lost score instead of multiplying it. Every other
            // case shows the multiplier in the title.
            if (mType == 0) {
                if (mPkEntity.isLeftIsWin()) {
                    titleStr = String.format("翻%s倍领取音浪", multiple);
                } else {
                    titleStr = "看视频挽回音浪";
                }
            } else {
                titleStr = String.format("翻%s倍领取音浪", multiple);
            }

            // Puts the ad icon at the start of the confirm text. The green exit branches do not
            // clear it, since they return before this point or run in the else branch.
            tvConfirm.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_look_ad, 0, 0, 0);
            tvConfirm.setText(titleStr);
            flConfirm.setBackgroundResource(R.mipmap.ic_back_btn_yellow);
            tvReturnHome.setVisibility(View.VISIBLE);
            flConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reward request runs only in onDismiss when the ad was actually
                    // displayed. onReward and onError are empty, so a failed ad leaves the screen
                    // unchanged and the button can be tapped again. A PK win requests a multiply
                    // (true, false) and a PK loss requests a retrieve (false, true).
                    if (mType == 0) {
                        if (mPkEntity.isLeftIsWin()) {

                            lookAd("359046060729044992", new OnAdResultListener() {
                                @Override
                                public void onDismiss(boolean isDisplay) {
                                    if (isDisplay) {
                                        pkAdMultiple(true, false);
                                    }
                                }


                                @Override
                                public void onReward() {

                                }

                                @Override
                                public void onError(int code, String msg) {

                                }
                            });
                        } else {
                            lookAd("359046060729044992", new OnAdResultListener() {
                                @Override
                                public void onDismiss(boolean isDisplay) {
                                    if (isDisplay) {
                                        pkAdMultiple(false, true);
                                    }
                                }

                                @Override
                                public void onReward() {

                                }

                                @Override
                                public void onError(int code, String msg) {

                                }
                            });
                        }

                    } else {
                        // Mode 1 uses one ad unit and every other non-PK mode uses the other one.
                        // Both lead to the same checkpointsAdMultiple call, which itself picks the
                        // API by mode.
                        String adCode;
                        if (mType == 1) {
                            adCode = "470238046076407808";
                        } else {
                            adCode = "465188814160269312";
                        }
                        lookAd(adCode, new OnAdResultListener() {
                            @Override
                            public void onDismiss(boolean isDisplay) {
                                if (isDisplay) {
                                    checkpointsAdMultiple(false, true);
                                }
                            }

                            @Override
                            public void onReward() {

                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
                    }
                }
            });
            // Instead of leaving right away, the return text gives one more chance at the ad
            // reward through the dialog.
            tvReturnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogReturn();
                }
            });
        } else {
            // Without an ad offer the screen is only an exit.
            flConfirm.setBackgroundResource(R.mipmap.ic_back_btn_green);
            tvConfirm.setText("返回首页");
            tvReturnHome.setVisibility(View.INVISIBLE);
            flConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Builds a dialog whose value previews the reward. Example: a PK win with left score 20 and
     * multiplier 2 shows "+40". A PK loss shows the unchanged left score "+20", because retrieving
     * gives back the score. A non-PK total of 15 with ad multiple 3 shows "+45". Confirm runs the
     * same ad flow as the confirm button, and cancel finishes the activity without any request.
     */
    private void dialogReturn() {
        int newScore;
        String confirmTitle = "";
        String content = "";
        String confirm = "";
        String cancel = "";

        if (mType == 0) {
            if (!mPkEntity.isLeftIsWin()) {
                content = "虽然失败，但您有可挽回音浪的机会，不要放弃哦～";
                newScore = mPkEntity.getLeftScore();
                confirmTitle = "挽回音浪";
                confirm = "看视频挽回音浪";
                cancel = "放弃音浪";
            } else {
                confirmTitle = "翻倍领取";
                content = "您有翻倍领取音浪的机会";
                newScore = mPkEntity.getLeftScore() * mPkEntity.getPkMultiple();
                confirm = String.format("翻%s倍领取音浪", mPkEntity.getPkMultiple());
                cancel = "不了，谢谢";
            }
        } else {
            confirmTitle = "翻倍领取";
            content = "您有翻倍领取音浪的机会";
            newScore = mEntity.getTotalScore() * mConfig.getAdMultiple();
            confirm = String.format("翻%s倍领取音浪", mConfig.getAdMultiple());
            cancel = "不了，谢谢";
        }
        BusinessDialog.Builder builder = new BusinessDialog.Builder(getContext());
        builder.setLogo(R.mipmap.ic_ad_multiple_5).setTitle(confirmTitle).setMessage(content)
                .setValue(String.format("+%s", newScore))
                .setConfirm(R.mipmap.ic_look_ad, confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mType == 0) {
                            if (mPkEntity.isLeftIsWin()) {

                                lookAd("359046060729044992", new OnAdResultListener() {
                                    @Override
                                    public void onDismiss(boolean isDisplay) {
                                        if (isDisplay) {
                                            // The dialog is closed only once the ad was shown, so
                                            // a failed ad leaves it open for another try. It is
                                            // closed before the request, which finishes the
                                            // activity on success.
                                            dialogInterface.dismiss();
                                            pkAdMultiple(true, false);
                                        }
                                    }


                                    @Override
                                    public void onReward() {

                                    }

                                    @Override
                                    public void onError(int code, String msg) {

                                    }
                                });
                            } else {
                                lookAd("359046060729044992", new OnAdResultListener() {
                                    @Override
                                    public void onDismiss(boolean isDisplay) {
                                        if (isDisplay) {
                                            dialogInterface.dismiss();
                                            pkAdMultiple(false, true);
                                        }
                                    }

                                    @Override
                                    public void onReward() {

                                    }

                                    @Override
                                    public void onError(int code, String msg) {

                                    }
                                });
                            }

                        } else {
                            String adCode;
                            if (mType == 1) {
                                adCode = "470238046076407808";
                            } else {
                                adCode = "465188814160269312";
                            }
                            lookAd(adCode, new OnAdResultListener() {
                                @Override
                                public void onDismiss(boolean isDisplay) {
                                    if (isDisplay) {
                                        dialogInterface.dismiss();
                                        checkpointsAdMultiple(false, true);
                                    }
                                }

                                @Override
                                public void onReward() {

                                }

                                @Override
                                public void onError(int code, String msg) {

                                }
                            });
                        }
                    }
                }).setCancel(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).show();
    }

    /**
     * Sends the multiply and retrieve flags with mRecordId. On success the toast matches the
     * dialog preview: left score times the PK multiplier when multiplying, and the plain left
     * score when retrieving. On failure nothing in this callback runs, so the screen stays open.
     */
    private void pkAdMultiple(boolean isAdMultiple, boolean isRetrieve) {
        EasyHttp.get(this).api(new PkAdMultipleApi(isAdMultiple, isRetrieve, mRecordId))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        if (isAdMultiple && !isRetrieve) {
                            ToastHelper.showAddYlToast(mPkEntity.getLeftScore() * mPkEntity.getPkMultiple());
                        } else {
                            ToastHelper.showAddYlToast(mPkEntity.getLeftScore());
                        }
                        // The one-second delay lets the score toast appear before the activity
                        // closes.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

                    }
                });
    }

    /**
     * Mode 1 uses CheckpointsAdMultipleApi and every other mode uses SpeedAdMultipleApi, both with
     * the record id from mConfig. isInit marks the report sent from initData. Only a call with
     * isInit false and isAd true, made after a displayed ad, toasts the reward and closes the
     * screen.
     */
    private void checkpointsAdMultiple(boolean isInit, boolean isAd) {
        IRequestApi api;
        if (mType == 1) {
            api = new CheckpointsAdMultipleApi(isAd, mConfig.getRecordId());
        } else {
            api = new SpeedAdMultipleApi(isAd, mConfig.getRecordId());
        }
        EasyHttp.get(this).api(api)
                .request(new HttpCallback<BaseEntity<String>>(this) {
                    @Override
                    public void onSucceed(BaseEntity<String> result) {
                        // Example: total score 15 and ad multiple 3 toast 45, matching the
                        // dialog's "+45".
                        if (!isInit && isAd) {
                            ToastHelper.showAddYlToast(mEntity.getTotalScore() * mConfig.getAdMultiple());
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }
                });
    }
}
