/*
 * Shows a paged list of withdrawal records that grows through load-more. initView wires the list,
 * turns pull-to-refresh off, and on each load-more bumps page and calls initData. initData
 * requests that page of 10 and appends the parsed items to the adapter. A failed request rolls
 * page back, and every request end closes the load-more spinner. Tapping a record whose transfer
 * status is 4 opens a dialog with the remark passed in the intent.
 */
package com.zalterix.guesong.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zalterix.guesong.R;
import com.zalterix.guesong.adapter.RecordAdapter;
import com.zalterix.guesong.api.customer.IngotRecordApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.IngotRecordBean;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.RuleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecordActivity extends AppActivity {
    private AppCompatImageView ivBack;
    private SmartRefreshLayout refreshRecord;
    private RecyclerView rvRecord;
    /**
     * Text from the "remark" intent extra. The same text is shown for every status-4 record that
     * is tapped.
     */
    private String remark;

    private RecordAdapter recordAdapter = new RecordAdapter();


    /**
     * 1-based number of the page to request next. Load-more raises it before requesting, and a
     * failure lowers it again, e.g. 2 → 1.
     */
    private int page = 1;
    /**
     * Collects every loaded item in request order, alongside the adapter's own copy.
     */
    private List<IngotRecordBean.IngotRecordChildrenBean> ingotRecordBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.cl_bar).init();
        remark = getIntent().getStringExtra("remark");
        refreshRecord = findViewById(R.id.refresh_record);
        rvRecord = findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setAdapter(recordAdapter);
        // Only load-more gestures trigger further requests; page 1 comes from the first initData
        // call.
        refreshRecord.setEnableRefresh(false); //是否启用下拉刷新功能

        refreshRecord.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                initData();
            }
        });
        // 状态为4时显示提现失败原因
        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                IngotRecordBean.IngotRecordChildrenBean bean = recordAdapter.getItem(position);
                // Records without a transfer are ignored. Newlines in the remark become <br> tags,
                // and a null remark gives an empty body.
                if (bean.getTransfer() != null && bean.getTransfer().getStatus() == 4){
                    new RuleDialog.Builder(getContext())
                            .setRuleContent(false, true ,"提现失败原因",
                                    remark == null ? "" : remark.replaceAll("\n","<br>"))
                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                @Override
                                public void onDismiss(BaseDialog dialog) {

                                }
                            })
                            .show();
                }
            }
        });
    }


    @Override
    protected void initData() {
        //请求 提现的明细的记录
        EasyHttp.get(this)
                .api(new IngotRecordApi(page, 10))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // A null result or an empty data string appends nothing, and page stays
                        // advanced.
                        if (result != null && !TextUtils.isEmpty(result.getData())){

                            // The data field carries JSON text, which is parsed here. Its list is
                            // appended rather than replacing the old items, so pages stack in the
                            // order their responses arrive.
                            IngotRecordBean ingotRecordBean = GsonUtil.getInstance().getObject(result.getData(), IngotRecordBean.class);
                            ingotRecordBeans.addAll(ingotRecordBean.getList());
                            recordAdapter.addData(ingotRecordBean.getList());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The page is asked for again by the next load-more.
                        page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after success and failure alike, so the load-more spinner is always
                        // released.
                        super.onEnd(call);
                        // 本页加载结束，允许继续加载下一页
                        refreshRecord.finishLoadMore();
                    }
                });
    }


}
