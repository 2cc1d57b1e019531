/*
 * Wraps Glide image loading so callers pass only a context, a source and a target view. One
 * overload only fills Glide's cache for later use. loadImageAppUrl first runs the address through
 * toAppUrl, which turns a server-relative path into a file URL and leaves full URLs untouched.
 */
package com.xp.dszb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xp.dszb.http.api.BaseCloudApi;

import java.io.File;

/**
 * Glide 加载图片。loadImage 按给的地址加载；loadImageAppUrl 的地址若是服务端的相对路径，
 * 先补成服务端文件地址（BaseCloudApi.getFileUrl）。
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the lifecycle of the given context.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 只下载进缓存，之后显示时直接取
     */
    public static void loadImage(Context context, String url) {
        // With no target view, the image is only fetched and cached.
        Glide.with(context).load(url).preload();
    }

    /**
     * 圆形图片
     */
    public static void loadCircularImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 服务端图片：相对路径补成文件地址，完整地址（http/https）原样加载
     */
    public static void loadImageAppUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(toAppUrl(url)).into(imageView);
    }

    private static String toAppUrl(String url) {
        // Null, empty and full http or https addresses go to Glide as they are.
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A leading slash is added when missing, so "img/a.png" and "/img/a.png" both become
        // getFileUrl("/img/a.png").
        return BaseCloudApi.getFileUrl(url.startsWith("/") ? url : "/" + url);
    }
}
