/*
 * Shows a list of ImgOptionEntity images full screen in a ViewPager with an "n/total" counter.
 * initData copies the passed list and starting position into fields, and initViewAndUtil reads
 * them, so the list must be filled before the adapter is set. Each page change updates the counter
 * through showIndex. finish is overridden so closing the screen plays no transition animation.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.ImgOptionEntity;
import com.xp.dszb.utils.GlideUtil;

import java.util.ArrayList;

/**
 * 翠友圈图片的全屏查看：左右翻看（"list" 为各图片，"position" 为初始页），点击图片关闭
 */
public class ShowBigImageViewActivity extends MyTitleBarActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    private ArrayList<ImgOptionEntity> list = new ArrayList<>();
    private int position;

    @Override
    protected int layoutResID() {
        return R.layout.activity_show_big_image_view;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        ArrayList<ImgOptionEntity> entities = bundle.getParcelableArrayList("list");
        // A missing list leaves list empty, so the pager has no pages.
        if (entities != null) list.addAll(entities);
        // getInt returns 0 for a missing key, so the pager then opens on the first image.
        position = bundle.getInt("position");
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView that is returned as the page object itself. That is
                // why isViewFromObject can compare by identity and destroyItem can remove it
                // directly.
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.loadImage(getActivity(), list.get(position).getImgUrl(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any image closes the viewer.
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps out-of-range positions and fires no selection callback when the item
        // stays at 0, so the label is set explicitly from getCurrentItem. Example: position 7 with
        // 3 images gives item 2 and the label "3/3".
        viewPager.setCurrentItem(position, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are zero-based, so position 0 of 5 images shows "1/5".
        tvIndex.setText((position + 1) + "/" + list.size());
    }

    @Override
    public void initNetLink() {
    }

    @Override
    public void finish() {
        super.finish();
        // 与打开时一样不要切换动画
        overridePendingTransition(0, 0);
    }
}
