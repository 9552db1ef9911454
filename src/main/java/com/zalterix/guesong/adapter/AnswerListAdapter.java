/*
 * Binds each answer option to an item_answer_list row, writing its name and choosing the button
 * background from its status. BaseQuickAdapter calls convert once for every row it binds.
 */
package com.zalterix.guesong.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.entity.AnswerListEntity;

/**
 * 答案选项适配器
 * <p>
 */
public class AnswerListAdapter extends BaseQuickAdapter<AnswerListEntity, BaseViewHolder> {

    /**
     * Every row uses the item_answer_list layout.
     */
    public AnswerListAdapter() {
        super(R.layout.item_answer_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerListEntity item) {

        AppCompatTextView tvAnswer = helper.getView(R.id.tv_answer);
        tvAnswer.setText(item.getName());

        // 0 = normal, 1 = correct, 2 = wrong
        switch (item.getStatus()) {
            case 0:
                tvAnswer.setBackgroundResource(R.mipmap.ic_back_btn_white);
                break;
            case 1:
                tvAnswer.setBackgroundResource(R.mipmap.ic_back_btn_green);
                break;
            case 2:
                tvAnswer.setBackgroundResource(R.mipmap.ic_back_btn_red2);
                break;
            // Any other status leaves the row's current background as it is.
            default:
                break;
        }
    }

}
