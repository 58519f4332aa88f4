/*
 * Wraps Glide's RequestBuilder so every chained call returns a GlideRequest instead of the base
 * type, keeping fluent chains typed end to end. Calls the base class already offers are overridden
 * to delegate to super and cast the result back. Option setters move the builder's current options
 * into a GlideOptions when needed, apply the change there and store it in the inherited
 * requestOptions field. Each setter changes this builder and returns this, so calls in a chain
 * stack on one object and later setters see what earlier ones stored.
 */
package com.velralio.jywh.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource the finished request delivers, such as Drawable, Bitmap,
 * GifDrawable or File, and it is fixed by the class handed to the constructor.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private: GlideRequests.as builds requests through this constructor, binding each one
     * to that manager, its Glide instance and its context.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Starts a builder for a new transcode class from an existing one; getDownloadOnlyRequest uses
     * it to turn this request into a File download.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * The cast back to GlideRequest succeeds only while super returns this builder or another
     * GlideRequest; a plain RequestBuilder there would throw ClassCastException at runtime.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    /**
     * Overridden only to narrow the return type, so a chain such as
     * load(url).listener(l).centerCrop() still reaches the GlideRequest-only setters.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    /**
     * Returning GlideRequest here lets getDownloadOnlyRequest chain apply(DOWNLOAD_ONLY_OPTIONS)
     * and still hand back a GlideRequest<File>.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * centerCrop, centerInside, circleCrop and fitCenter each set a crop or fit through
     * GlideOptions; this class only forwards the call and stores the result.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Every option setter below has this shape. If the mutable options are already a
        // GlideOptions, the change is made on them. Otherwise a new GlideOptions is filled from
        // the current requestOptions via apply and changed instead. Either way the result goes
        // back into requestOptions, so after the first setter the field holds a GlideOptions and
        // later setters take the first branch.
        if (getMutableOptions() instanceof GlideOptions) requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        else requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        // The option is already stored in this builder's field before this returns, so it takes
        // effect even if a caller ignores the @CheckResult warning and drops the result.
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        else requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        else requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        return this;
    }

    /**
     * decode names the resource class to decode into; it is stored as an option, separate from the
     * transcode class fixed at construction.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).decode(resourceClass);
        else requestOptions = new GlideOptions().apply(requestOptions).decode(resourceClass);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
        else requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        else requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        else requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        else requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(downsampleStrategy);
        else requestOptions = new GlideOptions().apply(requestOptions).downsample(downsampleStrategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(format);
        else requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(format);
        return this;
    }

    /**
     * encodeQuality is annotated for 0 to 100 inclusive, but the value goes through this class
     * unchecked; any range handling happens past this point.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
        else requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
        return this;
    }

    /**
     * This error overload takes a whole fallback request builder and delegates to RequestBuilder,
     * while the Drawable and resource-id overloads below are plain options routed through
     * GlideOptions.
     */
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).error(drawable);
        else requestOptions = new GlideOptions().apply(requestOptions).error(drawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
        else requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        else requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(resourceId);
        else requestOptions = new GlideOptions().apply(requestOptions).fallback(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        else requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).format(format);
        else requestOptions = new GlideOptions().apply(requestOptions).format(format);
        return this;
    }

    /**
     * frame takes a time in microseconds, annotated as zero or more; for example, 1,500,000 means
     * the frame 1.5 seconds in.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).frame(frameTimeMicros);
        else requestOptions = new GlideOptions().apply(requestOptions).frame(frameTimeMicros);
        return this;
    }

    /**
     * Builds a separate GlideRequest<File> from this builder and applies the base class's
     * download-only options to it; only the new builder is returned, so this one keeps its own
     * transcode class.
     */
    @NonNull
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * With flag true the request is limited to what is already cached; the flag is forwarded
     * unchanged.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        else requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        return this;
    }

    /**
     * The optional setters wrap options exactly as their plain counterparts do; any difference in
     * how they behave comes from GlideOptions, not from this class.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        else requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        else requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        else requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        else requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        else requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        return this;
    }

    /**
     * This class-keyed overload ties the transformation to resources of transformClass, unlike the
     * Bitmap-only overload above it.
     */
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> transformClass, @NonNull Transformation<T> transformation) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformClass, transformation);
        else requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformClass, transformation);
        return this;
    }

    /**
     * Width and height are forwarded as given; the single-argument override below forwards its one
     * value the same way.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        else requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        else requestOptions = new GlideOptions().apply(requestOptions).override(size);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        else requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        else requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        else requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        return this;
    }

    /**
     * T ties the value type to the option, so passing a value of the wrong type to set fails at
     * compile time rather than at load time.
     */
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
        else requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).signature(key);
        else requestOptions = new GlideOptions().apply(requestOptions).signature(key);
        return this;
    }

    /**
     * sizeMultiplier is annotated for 0.0 to 1.0; for example, 0.5 asks for half the target size.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(multiplier);
        else requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(multiplier);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skip);
        else requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skip);
        return this;
    }

    /**
     * The thumbnail overloads only narrow the return type; the thumbnail request or size they take
     * is handled entirely by RequestBuilder.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @NonNull
    @Override
    @CheckResult
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        else requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        return this;
    }

    /**
     * timeoutMs is in milliseconds and annotated as zero or more; it is stored like every other
     * option.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeoutMs) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).timeout(timeoutMs);
        else requestOptions = new GlideOptions().apply(requestOptions).timeout(timeoutMs);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        else requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> transformClass, @NonNull Transformation<T> transformation) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformClass, transformation);
        else requestOptions = new GlideOptions().apply(requestOptions).transform(transformClass, transformation);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
        else requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).useAnimationPool(flag);
        else requestOptions = new GlideOptions().apply(requestOptions).useAnimationPool(flag);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        else requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }

    /**
     * The wildcard accepts transition options written for TranscodeType or any supertype of it;
     * the method is overridden only to narrow the return type.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequest<TranscodeType>) super.transition(options);
    }

    /**
     * Narrows the return type so a cloned chain keeps the GlideRequest setters; because those
     * setters change this builder in place, cloning is the way to start a second chain from a
     * shared base.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Each load overload records the model through RequestBuilder and returns this builder cast
     * back; the model types match those of GlideRequests.load.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * The annotations allow either a raw or a drawable resource id here, and null is accepted.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    /**
     * The Object overload takes any model that has no typed overload, for example a GlideUrl,
     * which is then fetched by the OkHttp loader registered in GlideConfigModule.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

}
