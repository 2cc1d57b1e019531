/*
 * Plugs the app's Glide-based loading into the picker library's ImageLoader hook; displayImage
 * passes its three arguments to GlideUtil unchanged.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import android.content.Context;
import android.widget.ImageView;

import com.xp.dszb.utils.GlideUtil;

import me.wangyi.imagepicker.ImageLoader;

/**
 * 选图页面的图片加载：本地图片路径交给 GlideUtil 加载。
 */
public class MyImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        GlideUtil.loadImage(context, path, imageView);
    }
}
