/*
 * Draws one cell per sign-in day. The status text says "已签到" once the day is signed, and otherwise
 * shows the day's sound value. The day type picks the label, icon, background and text color.
 */
package com.zalterix.guesong.adapter;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.entity.SignInInfoEntity;

/**
 * 签到布局
 */
public class SignInDayAdapter extends BaseQuickAdapter<SignInInfoEntity.DayEntity, BaseViewHolder> {

    public SignInDayAdapter() {
        super(R.layout.item_sign_in_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInInfoEntity.DayEntity item) {
        AppCompatTextView tvDay = helper.getView(R.id.tv_day);
        AppCompatImageView ivYl = helper.getView(R.id.iv_yl);
        AppCompatTextView tvStatus = helper.getView(R.id.tv_status);
        ConstraintLayout clParent = helper.getView(R.id.cl_parent);

        // Only signStatus 1 counts as signed; any other value shows the sound number as plain
        // text.
        tvStatus.setText(item.getSignStatus() == 1 ? "已签到" : String.valueOf(item.getSound()));

        // Type 1 labels the cell with its number (num 3 gives "3天"), type 2 is today in the
        // selected style with white text, and any other type is labelled tomorrow. Each branch
        // sets all four properties, so a recycled cell keeps no style from another type.
        if (item.getSignDayType() == 1) {
            tvDay.setText(String.format("%s天", item.getNum()));
            ivYl.setImageResource(R.mipmap.ic_sign_in_day_yl_normal);
            clParent.setBackgroundResource(R.mipmap.ic_sign_in_day_normal);
            tvStatus.setTextColor(Color.BLACK);
        } else if (item.getSignDayType() == 2) {
            tvDay.setText("今日");
            ivYl.setImageResource(R.mipmap.ic_sign_in_day_yl_select);
            clParent.setBackgroundResource(R.mipmap.ic_sign_in_day_select);
            tvStatus.setTextColor(Color.WHITE);
        } else {
            ivYl.setImageResource(R.mipmap.ic_sign_in_day_yl_normal);
            tvDay.setText("明日");
            clParent.setBackgroundResource(R.mipmap.ic_sign_in_day_normal);
            tvStatus.setTextColor(Color.BLACK);
        }

    }

}
