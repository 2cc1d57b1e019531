/*
 * Adapts the banner library's image loading to GlideUtil. The banner calls displayImage for each
 * page, and the path object is turned into a string URL.
 */
package com.xp.dszb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：图片地址交给 GlideUtil 加载。
 */
public class BannerImageLoaderUtil extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path is passed on as a null URL rather than becoming the text "null".
        GlideUtil.loadImage(context, path == null ? null : path.toString(), imageView);
    }
}
