/*
 * Shows the app options of a task's info as item_app rows. For each option, convert sets the title
 * and subtitle text and hands the logo to GlideHelper together with the adapter's context.
 */
package com.zalterix.guesong.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.bean.TaskSingleInfoBean;
import com.zalterix.guesong.http.glide.GlideHelper;

/**
 * app 列表查看广告适配器
 * <p>
 */
public class AppAdAdapter extends BaseQuickAdapter<TaskSingleInfoBean.OptionsDTO, BaseViewHolder> {

    public AppAdAdapter() {
        super(R.layout.item_app);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskSingleInfoBean.OptionsDTO item) {
        AppCompatTextView tvTitle = helper.getView(R.id.tv_title);
        AppCompatTextView tvSubtitle = helper.getView(R.id.tv_subtitle);
        AppCompatImageView ivUrl = helper.getView(R.id.iv_app);

        tvTitle.setText(item.getAppName());
        tvSubtitle.setText(item.getSubTitle());
        // getContext() is available here because convert only runs while the adapter is attached
        // to a RecyclerView.
        GlideHelper.loadImage(getContext(), item.getLogo(), ivUrl);
    }

}
