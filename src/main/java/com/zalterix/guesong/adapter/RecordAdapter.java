/*
 * Lists ingot record entries with name, time and the ingot amount turned into money. The rate is
 * read once from UserCache into ingotRate when the adapter is built. convert divides each entry's
 * ingots by that rate, keeps at most four decimals and adds a sign. Entries with a transfer get
 * their title replaced by the transfer's state.
 */
package com.zalterix.guesong.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.bean.IngotRecordBean;
import com.zalterix.guesong.http.UserCache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 列表记录明细
 * <p>
 */
public class RecordAdapter extends BaseQuickAdapter<IngotRecordBean.IngotRecordChildrenBean, BaseViewHolder> {

    /**
     * Ingots per yuan, captured at construction, so a later change in UserCache does not reach an
     * existing adapter.
     */
    private double ingotRate;

    public RecordAdapter() {
        super(R.layout.item_record);
        ingotRate = UserCache.getIngotRate();
    }

    @Override
    protected void convert(BaseViewHolder helper, IngotRecordBean.IngotRecordChildrenBean item) {

        AppCompatTextView tvTitle = helper.getView(R.id.tv_title);
        AppCompatTextView tvTime = helper.getView(R.id.tv_time);
        AppCompatTextView tvMoney = helper.getView(R.id.tv_money);
        AppCompatTextView tvTip = helper.getView(R.id.tv_tip);

        tvTitle.setText(item.getName());
        tvTime.setText(item.getCreateTime());

        // Example: 1500 ingots at rate 10000 formats to "0.1500", which strips to 0.15 and shows
        // "+0.15元".
        BigDecimal bigDecimal = new BigDecimal(String.format(Locale.ROOT, "%.4f", item.getIngot() / ingotRate));
        BigDecimal stripped = bigDecimal.stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale, e.g. "12.0000" becomes 1.2E+1; raising
        // the scale to 0 makes it print as 12.
        BigDecimal money = stripped.setScale(Math.max(stripped.scale(), 0), RoundingMode.DOWN);

        // Negative amounts already carry their minus sign, and zero gets no sign.
        if (item.getIngot() > 0) {
            tvMoney.setText("+" + money + "元");
        } else {
            tvMoney.setText(money + "元");
        }

        // Hidden first so that a recycled row does not keep the tip from an earlier failed
        // transfer.
        tvTip.setVisibility(View.GONE);

        // Transfer status 4 is shown as failed, 1 as under review and 3 as succeeded; any other
        // status keeps the entry's own name.
        if (item.getTransfer() != null) {
            if (item.getTransfer().getStatus() == 4) {
                tvTip.setVisibility(View.VISIBLE);
                tvTitle.setText("提现失败");
            } else if (item.getTransfer().getStatus() == 1) {
                tvTitle.setText("提现审核中");
            } else if (item.getTransfer().getStatus() == 3) {
                tvTitle.setText("提现成功");
            }
        }
    }

}
