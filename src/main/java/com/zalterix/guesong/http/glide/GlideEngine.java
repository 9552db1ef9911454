/*
 * Adapts PictureSelector's ImageEngine calls to Glide through GlideApp, using one stateless
 * instance returned by createGlideEngine. Each load starts a request bound to the given context.
 * The album and grid loaders crop to fill the view, the sized loader caps the decoded size at
 * maxWidth by maxHeight, and pause and resume act on that context's request manager.
 */
package com.zalterix.guesong.http.glide;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector's image loader, over Glide.
 */
public final class GlideEngine implements ImageEngine {

    /**
     * The class keeps no state, so one instance built up front serves every caller.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        GlideApp.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        GlideApp.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        GlideApp.with(context).resumeRequests();
    }
}
