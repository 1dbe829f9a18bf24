package com.hs.smart.projectutils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

/**
 * Thin static wrappers around Glide 3 requests; every overload starts loading immediately and
 * returns nothing.
 */
public class GlideUtil {


    /**
     * 通过 glide 加载图片
     *
     * @param mContext        上下文
     * @param url             图片url
     * @param placeholders    占位图
     * @param err             加载错误的图
     * @param iv              响应视图
     */
    public static void loadImage(Context mContext, String url, int placeholders, int err, ImageView iv) {
        // dontAnimate makes the loaded image replace the placeholder without a transition.
        Glide.with(mContext).load(url).placeholder(placeholders).dontAnimate().error(err).into(iv);
    }

    /**
     * 加载硬盘图片
     *
     * @param mContext             上下文
     * @param file                 图片文件
     * @param placeholders         占位图
     * @param err                  加载错误的图
     * @param diskCacheStrategy    Glide缓存策略
     * @param isSkipMemoryCache    是否跳过内存缓存
     * @param iv                   响应视图
     */
    public static void loadImage(Context mContext, File file, int placeholders, int err, DiskCacheStrategy diskCacheStrategy, boolean isSkipMemoryCache, ImageView iv) {
        // The cache key includes the file's last-modified time, so a file rewritten at the same
        // path is loaded again rather than served from cache; a null file gets a signature with no
        // timestamp.
        String signature = "";
        if (file != null) {
            signature += file.lastModified() + "";
        }
        Glide.with(mContext).load(file).placeholder(placeholders).error(err).skipMemoryCache(isSkipMemoryCache).signature(new StringSignature(signature)).diskCacheStrategy(diskCacheStrategy).dontAnimate().into(iv);
    }

    /**
     * 加载硬盘图片
     *
     * @param mContext             上下文
     * @param file                 图片文件
     * @param placeholders         占位图
     * @param err                  加载错误的图
     * @param diskCacheStrategy    Glide缓存策略
     * @param isSkipMemoryCache    是否跳过内存缓存
     * @param roundDp              圆角
     * @param iv                   响应视图
     */
    public static void loadImage(Context mContext, File file, int placeholders, int err, DiskCacheStrategy diskCacheStrategy, boolean isSkipMemoryCache,int roundDp, ImageView iv) {
        String signature = "";
        if (file != null) {
            signature += file.lastModified() + "";
        }
        // Kept as a builder so the rounding transform can be added only when asked for.
        DrawableRequestBuilder<File> builder = Glide.with(mContext).load(file).placeholder(placeholders).error(err).skipMemoryCache(isSkipMemoryCache).signature(new StringSignature(signature)).diskCacheStrategy(diskCacheStrategy).dontAnimate();
        // A roundDp of 0 means no transform at all, not even CenterCrop. The order matters:
        // CenterCrop runs first, so the corners are rounded on the cropped image that fills the
        // view.
        if (roundDp != 0) {
            builder.transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, roundDp)});
        }
        builder.into(iv);
    }
    /**
     * 加载图片
     *
     * @param mContext             上下文
     * @param url                   图片url
     * @param placeholders         占位图
     * @param err                  加载错误的图
     * @param diskCacheStrategy    Glide缓存策略
     * @param isSkipMemoryCache    是否跳过内存缓存
     * @param iv                   响应视图
     */
    public static void loadImage(Context mContext, String url, int placeholders, int err, DiskCacheStrategy diskCacheStrategy, boolean isSkipMemoryCache, ImageView iv) {
        Glide.with(mContext).load(url).placeholder(placeholders).error(err).skipMemoryCache(isSkipMemoryCache).diskCacheStrategy(diskCacheStrategy).dontAnimate().into(iv);
    }


    /**
     * 加载圆角图片
     *
     * @param mContext 上下文
     * @param url  图片url
     * @param placeholders 占位图
     * @param err  加载错误的图
     * @param diskCacheStrategy Glide缓存策略
     * @param isSkipMemoryCache 是否跳过内存缓存
     * @param iv 响应视图
     * @param roundDp 圆角dp
     */
    public static void loadRoundImage(Context mContext,String url, int placeholders, int err, DiskCacheStrategy diskCacheStrategy, boolean isSkipMemoryCache,ImageView iv ,int roundDp) {
        // Unlike the File overload, there is no CenterCrop here, and the round transform is
        // applied even when roundDp is 0.
        Glide.with(mContext).load(url).placeholder(placeholders).error(err).skipMemoryCache(isSkipMemoryCache).diskCacheStrategy(diskCacheStrategy).dontAnimate().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext,roundDp)}).into(iv);
    }


    /**
     * 加载bitmap图片
     *
     * @param mContext 上下文
     * @param url  图片url
     */
    public static void loadImageAsBitmap(Context mContext, String url, final IGlideImageBitmapCallback callback) {
        // The callback runs only when the load succeeds; a failed load never calls it, and a null
        // callback just drops the result.
        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onBitmapCallback(resource);
                }
            }
        });
    }



    /**
     * 加载图片并以Drawable回调
     *
     * @param mContext 上下文
     * @param url  图片url
     */
    public static void loadImageAsDrawable(Context mContext, String url, final IGlideImageDrawableCallback callback) {
        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    // The drawable is built without a Resources object, so it uses the default
                    // density instead of the screen's.
                    callback.onDrawableCallback(new BitmapDrawable(resource));
                }
            }
        });
    }
    /**
     * 加载bitmap图片回调
     */
    public interface IGlideImageBitmapCallback {
        /**
         * Receives the decoded bitmap on success only.
         */
        void onBitmapCallback(Bitmap resource);
    }

    /**
     * Receives the loaded image wrapped as a BitmapDrawable, on success only.
     */
    public interface IGlideImageDrawableCallback {
        void onDrawableCallback(Drawable resource);
    }
}
