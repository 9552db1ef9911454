/*
 * Renders the home task list, where an entry is either the sign-in streak task or a normal task.
 * For the sign-in entry, convert hides the reward and progress views and builds a colored title
 * from number/allNumber. For normal tasks it shows name, description, reward and a progress bar
 * with its count. Both branches set the visibility of the views they use, because one recycled row
 * can show either kind.
 */
package com.zalterix.guesong.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterix.guesong.R;
import com.zalterix.guesong.entity.TaskListEntity;
import com.zalterix.guesong.widget.GaProgressBar;

/**
 * 任务列表
 * <p>
 */
public class TaskListAdapter extends BaseQuickAdapter<TaskListEntity, BaseViewHolder> {

    public TaskListAdapter() {
        super(R.layout.item_home_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListEntity item) {

        AppCompatTextView tvTitle = helper.getView(R.id.tv_title);
        AppCompatTextView tvRemark = helper.getView(R.id.tv_remark);
        AppCompatTextView tvFinish = helper.getView(R.id.tv_finish);
        AppCompatTextView tvAwardCount = helper.getView(R.id.tv_award_count);
        AppCompatImageView ivYlTip = helper.getView(R.id.iv_yl_tip);
        GaProgressBar progressBar = helper.getView(R.id.pb_count);
        AppCompatTextView tvProgress = helper.getView(R.id.tv_progress);

        // isSignIn picks the layout variant; everything below depends on which branch ran.
        if(item.isSignIn()){
            ivYlTip.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvAwardCount.setVisibility(View.GONE);
            tvAwardCount.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);

            tvRemark.setText("连续签到，解锁现金提现");

            // Example: number 3 and allNumber 7 give progress "3/7" and title "已连续签到3/7天".
            String progress=String.format("%s/%s",item.getNumber(),item.getAllNumber());
            String title = String.format("%s%s%s", "已连续签到", progress, "天");

            SpannableStringBuilder titleSpan = new SpannableStringBuilder(title);
            // Characters 0 to 5 are the fixed prefix "已连续签到", colored black.
            titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Characters 5 to 5 plus the progress length cover "number/allNumber": with "3/7" that
            // is 5 to 8, colored red and underlined, leaving "天" uncolored.
            titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), 5, progress.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSpan.setSpan(new UnderlineSpan(), 5, progress.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(titleSpan);

            // Status 1 means today's sign-in is done; any other value offers the sign-in button.
            if(item.getStatus()==1){
                tvFinish.setText("已完成");
                tvFinish.setBackgroundResource(R.mipmap.ic_back_btn_white);
            }else{
                tvFinish.setText("去签到");
                tvFinish.setBackgroundResource(R.mipmap.ic_back_btn_yellow_4w);
            }
        }else{
            // Restores the views that the sign-in branch hides, since this row may have shown the
            // sign-in entry before.
            tvProgress.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tvAwardCount.setVisibility(View.VISIBLE);
            ivYlTip.setVisibility(View.VISIBLE);
            tvAwardCount.setVisibility(View.VISIBLE);

            tvTitle.setText(item.getTaskName());
            tvRemark.setText(item.getTaskDesc());
            // 0 = not done, 1 = done and claimable, otherwise claimed
            if (item.getStatus() == 0) {
                tvFinish.setBackgroundResource(R.mipmap.ic_back_btn_white);
                tvFinish.setText("去完成");
            } else if (item.getStatus() == 1) {
                tvFinish.setBackgroundResource(R.mipmap.ic_back_btn_yellow_4w);
                tvFinish.setText("领取");
            } else {
                tvFinish.setBackgroundResource(R.mipmap.ic_back_btn_white);
                tvFinish.setText("已领取");
            }

            // Example: taskSound 50 shows "+50".
            tvAwardCount.setText(String.format("+%s", item.getTaskSound()));

            // allNumber -1 marks a task with no counted target; INVISIBLE instead of GONE keeps
            // the space those views take, so the row layout does not shift.
            if(item.getAllNumber()==-1){
                progressBar.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);

                // The bar gets the raw number even when it exceeds allNumber.
                progressBar.setMax(item.getAllNumber());
                progressBar.setProgress(item.getNumber());

                // The text is capped at the target: number 9 with allNumber 5 shows "5/5".
                if (item.getNumber() >= item.getAllNumber()) {
                    tvProgress.setText(String.format("%s/%s", item.getAllNumber(), item.getAllNumber()));
                } else {
                    tvProgress.setText(String.format("%s/%s", item.getNumber(), item.getAllNumber()));
                }
            }
        }
    }
}
