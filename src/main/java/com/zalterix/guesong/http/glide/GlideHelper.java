/*
 * Static shortcuts that load images through the app's GlideApp entry point into ImageViews, plus a
 * blocking Bitmap fetch. Every method first asks LifecycleUtil.isLoad whether the context may
 * still start a load. When it may not, the method returns early, or returns null.
 */
package com.zalterix.guesong.http.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.zalterix.guesong.R;
import com.zalterix.guesong.base.util.LifecycleUtil;

public class GlideHelper {

    // 加载头像
    public static void loadAvatar(Context context, String url, ImageView view) {
        if (!LifecycleUtil.isLoad(context)) return;

        GlideApp.with(context).load(url)
                .placeholder(R.mipmap.ic_normal_avatar)
                .error(R.mipmap.ic_normal_avatar)
                .into(view);
    }

    // 加载图片
    public static void loadImage(Context context, String url, ImageView view) {
        if (!LifecycleUtil.isLoad(context)) return;

        GlideApp.with(context).load(url)
                .into(view);
    }

    // 加载图片
    public static void loadImage(Context context, String url, int resId, ImageView view) {
        if (!LifecycleUtil.isLoad(context)) return;

        GlideApp.with(context).load(url)
                .placeholder(resId)
                .error(resId)
                .into(view);
    }

    // 加载图片
    public static void loadImage(Context context, String url, int resId, ImageView view, RequestListener listener) {
        if (!LifecycleUtil.isLoad(context)) return;

        // The builder is kept and changed in place, and the results of placeholder and error are
        // discarded, so this relies on each call returning this same request object; a null
        // listener just skips attaching.
        GlideRequest<Drawable> request = GlideApp.with(context).load(url);

        if (listener != null) {
            request.addListener(listener);
        }
        request.placeholder(resId);
        request.error(resId);
        request.into(view);
    }

    // 获取Bitmap位图
    public static Bitmap getBitmap(Context context, String url) {
        if (!LifecycleUtil.isLoad(context)) return null;

        try {
            // submit().get() blocks the calling thread until the bitmap is decoded, and any
            // failure, including interruption, makes the method return null.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            // Restores the interrupt status that catching InterruptedException cleared, so code
            // further up the stack can still see it.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            return null;
        }
    }
}
