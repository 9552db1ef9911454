/*
 * Shows each withdrawal tier of the sign-in page as a card titled with its amount. drawStatus 1
 * marks the tier unlocked with a check icon and a bordered background. Any other value shows how
 * many consecutive sign-in days unlock it.
 */
package com.zalterix.guesong.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.entity.SignInInfoEntity;

/**
 * 提现布局
 */
public class SignInWithdrawAdapter extends BaseQuickAdapter<SignInInfoEntity.WithdrawEntity, BaseViewHolder> {

    public SignInWithdrawAdapter() {
        super(R.layout.item_sign_in_with_draw);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInInfoEntity.WithdrawEntity item) {
        AppCompatTextView tvTitle = helper.getView(R.id.tv_title);
        AppCompatTextView tvRemark = helper.getView(R.id.tv_remark);
        AppCompatImageView ivStatus = helper.getView(R.id.iv_status);
        ConstraintLayout clBack = helper.getView(R.id.cl_back);

        // Example: dataMoney 0.3 gives "提现0.3元".
        tvTitle.setText(String.format("提现%s元", item.getDataMoney()));
        if (item.getDrawStatus() == 1) {
            tvRemark.setText("已解锁");
            ivStatus.setImageResource(R.mipmap.ic_check_white);
            clBack.setBackgroundResource(R.drawable.border_f7ce48_r8_w3);
        } else {
            // Example: dataNum 7 gives "连续签到7天解锁".
            tvRemark.setText(String.format("连续签到%s天解锁", item.getDataNum()));
            ivStatus.setImageResource(R.mipmap.ic_sign_in_with_draw_tapered);
            // A plain white color replaces the border drawable, so a recycled card loses the
            // unlocked highlight.
            clBack.setBackgroundResource(R.color.white);
        }
    }

}
