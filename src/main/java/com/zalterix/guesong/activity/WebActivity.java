/*
 * Loads an agreement text from the server by its code and shows it as formatted HTML in a text
 * view. start puts the code into the intent, and initData reads it back to build the request.
 */
package com.zalterix.guesong.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.system.GetProtocolInfoApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.bean.BaseBean;

/**
 * 服务协议 / 隐私政策
 */
public class WebActivity extends AppActivity {
    /**
     * Set in initView, which runs before initData uses it in the callback.
     */
    private AppCompatTextView tvContent;

    /**
     * @param code user_greement：服务协议，privacy_greement：隐私政策
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, WebActivity.class);
        // The key "code" must match the one initData reads with getString.
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        // Runs every time the page opens; nothing is cached.
        EasyHttp.get(this)
                .api(new GetProtocolInfoApi(getString("code")))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result != null && !TextUtils.isEmpty(result.getData())) {
                            // Html.fromHtml turns the HTML into styled text for a TextView, not a
                            // web page; null or empty data leaves the view empty.
                            tvContent.setText(Html.fromHtml(result.getData()));
                        }
                    }
                });
    }
}
