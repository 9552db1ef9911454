/*
 * Configures the app-wide Glide instance. applyOptions puts the disk cache in a folder under the
 * app cache directory, enlarges the memory cache and bitmap pool beyond the device defaults, and
 * sets white placeholder and error colours with centre cropping for every request.
 * registerComponents routes GlideUrl loads through OkHttpLoader backed by a new OkHttpClient, and
 * parsing of manifest-declared modules is turned off.
 */
package com.zalterix.guesong.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.zalterix.guesong.R;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 描述:Glide 配置
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes (500 MiB), which still fits in an int.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {


        // The disk cache lives in a "glide" subfolder of the app's private cache directory.
        File cacheDir = new File(context.getCacheDir(), "glide");

        // 同名文件占用缓存目录路径时先删除
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }

        // 创建缓存目录
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // 使用自定义缓存目录
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(cacheDir, IMAGE_DISK_CACHE_MAX_SIZE));
        // 计算图片缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // These are Glide's default sizes for this device. Both are scaled by 1.2 below and
        // truncated by the int cast; for example, a default of 10,000,000 bytes becomes
        // 12,000,000.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 重新设置缓存大小
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));

        // 设置图片参数
        builder.setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.color.white)
                .centerCrop()
                .error(R.color.white));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace rather than append, so GlideUrl-to-InputStream loading uses OkHttpLoader in
        // place of any loader already registered for that pair.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(new OkHttpClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
