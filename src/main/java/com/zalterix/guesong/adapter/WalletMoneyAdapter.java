/*
 * Shows withdrawal amount options as selectable cells, each with its remaining withdrawal count.
 * The dayClear flag, set through setDayClear, switches the count text to a per-day wording.
 * convert reads the flag only while binding, so rows already bound keep their old text until they
 * are rebound.
 */
package com.zalterix.guesong.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.bean.WithdrawBean;

/**
 * 提现金额选项适配器
 * <p>
 */
public class WalletMoneyAdapter extends BaseQuickAdapter<WithdrawBean.OptionsDTO, BaseViewHolder> {

    /**
     * 1 turns on the per-day wording; it starts at 0.
     */
    private int dayClear;

    public WalletMoneyAdapter() {
        super(R.layout.item_wallet_money);
        dayClear = 0;
    }

    /**
     * Does not redraw rows by itself.
     */
    public void setDayClear(int dayClear) {
        this.dayClear = dayClear;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBean.OptionsDTO item) {
        LinearLayoutCompat llParent = helper.getView(R.id.ll_parent);
        AppCompatTextView tvMoney = helper.getView(R.id.tv_money);
        AppCompatTextView tvNumber = helper.getView(R.id.tv_number);

        tvMoney.setText(item.getAmount() + "元");

        if (dayClear == 1) {
            if (item.getTxNumber() == 0) {
                // In per-day mode, zero left today tells the user to come back tomorrow.
                tvNumber.setText("明日再来");
            } else {
                tvNumber.setText("今日剩" + item.getTxNumber() + "次");
            }
        } else {
            tvNumber.setText("剩" + item.getTxNumber() + "次");
        }

        // The selected state comes from the item, so moving the selection means changing isSelect
        // and rebinding.
        llParent.setSelected(item.isSelect());
        if (item.getTxNumber() == 0) {
            // Options with no withdrawals left are half transparent in both modes; the else branch
            // resets alpha so a recycled cell does not stay faded.
            llParent.setAlpha(0.5f);
        } else {
            llParent.setAlpha(1f);
        }

    }

}
