/*
 * Popup window that shows a permission title and subtitle across the full screen width while
 * dimming the host activity. All setup runs from the constructor through initView, which already
 * drops the activity window to half alpha at construction. The dismiss listener restores full
 * alpha and clears the dim flag.
 */
package com.zalterix.guesong.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalterix.guesong.R;

public class PopPermissionTip extends PopupWindow {

    private Activity context;
    private String title;
    private String subtitle;

    public PopPermissionTip(Activity c, String title, String subtitle) {
        super();
        this.context = c;
        this.title = title;
        this.subtitle = subtitle;
        initView();
    }

    public void initView() {
        setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_permission, null);

        // 测量宽高
        view.measure(0, 0);
        setContentView(view);
        // 设置背景半透明
        backgroundAlpha(context, 0.5f);

        // 关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_subtitle = view.findViewById(R.id.tv_subtitle);
        tv_title.setText(title);
        tv_subtitle.setText(subtitle);

    }

    /**
     * 控制窗口背景的透明度
     *
     * @param context 目标 Activity
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The exact float comparison holds because the only calls pass the literals 1f and 0.5f.
        // Any value other than 1 turns the dim flag on.
        if (bgAlpha == 1) {
            //完全不透明时移除遮暗
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            //半透明时添加遮暗
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }
}
