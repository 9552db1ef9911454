/*
 * Shows a dialog listing apps for a task, with a title, a subtitle and a close button, and it
 * cannot be cancelled by back press or an outside tap. setData fills the text views and the
 * AppAdAdapter list from a TaskSingleInfoBean. Tapping a row passes that row's app id to
 * ToolUtils.toMarket.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalterix.guesong.R;
import com.zalterix.guesong.adapter.AppAdAdapter;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.bean.TaskSingleInfoBean;

public class AppDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final AppCompatImageView iv_close;


        private final AppCompatTextView tvTitle;
        private final AppCompatTextView tvSubtitle;
        private final RecyclerView rvApp;

        /**
         * Created with the builder and attached in the constructor, so setData only has to swap
         * its list.
         */
        private AppAdAdapter appAdapter=new AppAdAdapter();

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_app);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            // With cancelling disabled, the close icon is the dialog's own way to dismiss it.
            setCancelable(false);
            iv_close = findViewById(R.id.iv_close);
            tvTitle = findViewById(R.id.tv_title);
            tvSubtitle = findViewById(R.id.tv_subtitle);
            rvApp = findViewById(R.id.rv_app);

            iv_close.setOnClickListener(v -> dismiss());
            rvApp.setLayoutManager(new LinearLayoutManager(context));
            rvApp.setAdapter(appAdapter);
            appAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // i is the tapped row position, used to read the matching item's app id.
                    ToolUtils.toMarket(appAdapter.getItem(i).getAppId());
                }
            });


        }

        @Override
        public void dismiss() {
            // Delegates to the base dismiss with no extra work.
            super.dismiss();
        }

        /**
         * Replaces the whole list with the bean's options on each call and returns this so calls
         * can be chained.
         */
        public Builder setData(TaskSingleInfoBean taskSingleInfoBean) {
            tvTitle.setText(taskSingleInfoBean.getName());
            tvSubtitle.setText(taskSingleInfoBean.getRemark());
            appAdapter.setList(taskSingleInfoBean.getOptions());
            return this;
        }
    }
}
