package com.zalterix.guesong.http.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Typed request builder. Every override only casts super's result back to GlideRequest, so chained
 * calls keep this type and its extra methods. The casts hold because the parent returns this
 * builder or a copy of it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies the settings of another builder and gives the copy a new result type.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Download-only variant: the result type becomes File and DOWNLOAD_ONLY_OPTIONS are applied on
     * top of this builder's settings.
     */
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * The multiplier scales the target size and must lie between 0 and 1. For example, 0.5 loads a
     * 200x200 view at 100x100.
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float p1) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(p1);
    }

    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean p1) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(p1);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean p1) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(p1);
    }

    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean p1) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(p1);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy p1) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(p1);
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority p1) {
        return (GlideRequest<TranscodeType>) super.priority(p1);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable p1) {
        return (GlideRequest<TranscodeType>) super.placeholder(p1);
    }

    /**
     * Takes a resource id. The Drawable overload takes an object that is already built.
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(int p1) {
        return (GlideRequest<TranscodeType>) super.placeholder(p1);
    }

    /**
     * Fallback is shown when the model is null. Error is shown when a load fails.
     */
    @Override
    public GlideRequest<TranscodeType> fallback(Drawable p1) {
        return (GlideRequest<TranscodeType>) super.fallback(p1);
    }

    @Override
    public GlideRequest<TranscodeType> fallback(int p1) {
        return (GlideRequest<TranscodeType>) super.fallback(p1);
    }

    @Override
    public GlideRequest<TranscodeType> error(Drawable p1) {
        return (GlideRequest<TranscodeType>) super.error(p1);
    }

    @Override
    public GlideRequest<TranscodeType> error(int p1) {
        return (GlideRequest<TranscodeType>) super.error(p1);
    }

    @Override
    public GlideRequest<TranscodeType> theme(Resources.Theme p1) {
        return (GlideRequest<TranscodeType>) super.theme(p1);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean p1) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(p1);
    }

    @Override
    public GlideRequest<TranscodeType> override(int p1, int p2) {
        return (GlideRequest<TranscodeType>) super.override(p1, p2);
    }

    /**
     * A single value sets both width and height. override(300) equals override(300, 300).
     */
    @Override
    public GlideRequest<TranscodeType> override(int p1) {
        return (GlideRequest<TranscodeType>) super.override(p1);
    }

    @Override
    public GlideRequest<TranscodeType> signature(Key p1) {
        return (GlideRequest<TranscodeType>) super.signature(p1);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(Option<Y> p1, Y p2) {
        return (GlideRequest<TranscodeType>) super.set(p1, p2);
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> p1) {
        return (GlideRequest<TranscodeType>) super.decode(p1);
    }

    @Override
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat p1) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(p1);
    }

    /**
     * Compression quality, from 0 to 100.
     */
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int p1) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(p1);
    }

    /**
     * Frame time for video decoding, in microseconds.
     */
    @Override
    public GlideRequest<TranscodeType> frame(long p1) {
        return (GlideRequest<TranscodeType>) super.frame(p1);
    }

    @Override
    public GlideRequest<TranscodeType> format(DecodeFormat p1) {
        return (GlideRequest<TranscodeType>) super.format(p1);
    }

    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy p1) {
        return (GlideRequest<TranscodeType>) super.downsample(p1);
    }

    /**
     * Timeout in milliseconds.
     */
    @Override
    public GlideRequest<TranscodeType> timeout(int p1) {
        return (GlideRequest<TranscodeType>) super.timeout(p1);
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> p1) {
        return (GlideRequest<TranscodeType>) super.transform(p1);
    }

    /**
     * Several transformations are applied in the order given.
     */
    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... p1) {
        return (GlideRequest<TranscodeType>) super.transform(p1);
    }

    @Override
    @Deprecated
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... p1) {
        return (GlideRequest<TranscodeType>) super.transforms(p1);
    }

    @Override
    public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> p1) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p1);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> p1, Transformation<Y> p2) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p1, p2);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> transform(Class<Y> p1, Transformation<Y> p2) {
        return (GlideRequest<TranscodeType>) super.transform(p1, p2);
    }

    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * After lock(), later changes to these options are not allowed.
     */
    @Override
    public GlideRequest<TranscodeType> lock() {
        return (GlideRequest<TranscodeType>) super.lock();
    }

    /**
     * After autoClone(), each later change acts on a copy instead of this object.
     */
    @Override
    public GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> p1) {
        return (GlideRequest<TranscodeType>) super.apply(p1);
    }

    @Override
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> p1) {
        return (GlideRequest<TranscodeType>) super.transition(p1);
    }

    /**
     * Replaces any listeners already set, while addListener() appends.
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> p1) {
        return (GlideRequest<TranscodeType>) super.listener(p1);
    }

    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> p1) {
        return (GlideRequest<TranscodeType>) super.addListener(p1);
    }

    /**
     * Another request runs when this one fails, unlike the error placeholders above.
     */
    @Override
    public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> p1) {
        return (GlideRequest<TranscodeType>) super.error(p1);
    }

    @Override
    public GlideRequest<TranscodeType> error(Object p1) {
        return (GlideRequest<TranscodeType>) super.error(p1);
    }

    @Override
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> p1) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p1);
    }

    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... p1) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p1);
    }

    @Override
    public GlideRequest<TranscodeType> thumbnail(List<RequestBuilder<TranscodeType>> p1) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p1);
    }

    /**
     * Thumbnail loaded at this fraction of the target size, from 0 to 1. For example, 0.25 of
     * 400x400 gives 100x100.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float p1) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(Bitmap p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(Drawable p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(String p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(Uri p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(File p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(Integer p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(URL p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    @Override
    public GlideRequest<TranscodeType> load(byte[] p1) {
        return (GlideRequest<TranscodeType>) super.load(p1);
    }

    /**
     * The copy keeps the runtime class, so the cast back to GlideRequest holds.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
