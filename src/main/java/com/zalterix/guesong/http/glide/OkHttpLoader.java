/*
 * Glide model loader that fetches GlideUrl models as InputStreams through an OkHttp Call.Factory.
 * GlideConfig registers the Factory, Glide asks it for an OkHttpLoader, and each load gets a new
 * OkHttpFetcher holding the shared call factory and the url.
 */
package com.zalterix.guesong.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory mFactory;

    private OkHttpLoader(Call.Factory factory) {
        this.mFactory = factory;
    }

    /**
     * The GlideUrl itself is the cache key; width, height and options play no part in choosing the
     * fetcher.
     */
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        return new LoadData<>(model, new OkHttpFetcher(mFactory, model));
    }

    /**
     * Returns true for every GlideUrl, so no such model is left to another loader.
     */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * The single call factory shared by every loader this Factory builds.
         */
        private final Call.Factory mFactory;

        Factory(Call.Factory factory) {
            this.mFactory = factory;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpLoader(mFactory);
        }

        /**
         * Nothing is released here; the shared client is not closed.
         */
        @Override
        public void teardown() {
            //      no op
        }
    }
}
