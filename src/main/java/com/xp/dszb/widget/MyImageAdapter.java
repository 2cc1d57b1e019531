/*
 * Pages through a list of image URLs: each page gets a new ImageView that is loaded through
 * GlideUtil and removed from the container when the pager destroys the page.
 */
package com.xp.dszb.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xp.dszb.utils.GlideUtil;

import java.util.List;

/**
 * 大图浏览的 ViewPager 适配器：每页一张图片，图片地址来自构造时传入的列表。
 */
public class MyImageAdapter extends PagerAdapter {

    private List<String> imageUrls;

    /**
     * The list is kept by reference; after changing it, notifyDataSetChanged is needed before the
     * pager sees the new count.
     */
    public MyImageAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, so an identity check matches it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtil.loadImage(container.getContext(), imageUrls.get(position), imageView);
        // Added before returning, because a PagerAdapter must place the page view in the container
        // itself.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
