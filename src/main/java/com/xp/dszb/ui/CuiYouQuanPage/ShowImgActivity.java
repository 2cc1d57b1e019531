/*
 * Previews a list of local image paths in a ViewPager and lets the user delete the page being
 * viewed. pathList is the shared state: the adapter reads it, removeCurrent shrinks it, and
 * backWithResult returns it under "pathList" with RESULT_OK. Every way out of the screen goes
 * through backWithResult: the back row, the system back key, and deleting the last image.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布页已选图片的预览：左右翻看，可删除当前图片；返回时把剩下的图片路径（pathList）交回发布页
 */
public class ShowImgActivity extends MyTitleBarActivity {

    @BindView(R.id.viewPager)
    ViewPager vp;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_remove)
    LinearLayout llRemove;

    private ArrayList<String> pathList = new ArrayList<>();
    private int index;
    private PagerAdapter adapter;

    @Override
    protected int layoutResID() {
        return R.layout.activity_show_img;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        ArrayList<String> list = bundle.getStringArrayList("list");
        // A missing list leaves pathList empty, so the pager has no pages.
        if (list != null) pathList.addAll(list);
        index = bundle.getInt("index");
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pathList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each path is loaded as a File, so the entries must be local file paths, not
                // URLs.
                Glide.with(getActivity()).load(new File(pathList.get(position))).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // 删除图片后让所有页重建
                return POSITION_NONE;
            }
        };
        vp.setAdapter(adapter);
        // ViewPager clamps index to the page range, and getInt gives 0 when the key is absent.
        vp.setCurrentItem(index, false);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithResult();
            }
        });
        llRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrent();
            }
        });
    }

    @Override
    public void initNetLink() {
    }

    /**
     * 删除当前图片，删完最后一张即返回
     */
    private void removeCurrent() {
        // Guards the remove below, which would throw IndexOutOfBoundsException on an empty list.
        if (pathList.isEmpty()) return;
        // Removes the page being viewed. After the notify, ViewPager clamps its current item to
        // the new count. Example: deleting the last of 3 images leaves 2, and the pager shows the
        // image at index 1.
        pathList.remove(vp.getCurrentItem());
        // ViewPager throws IllegalStateException if the adapter's count changes without this
        // notification. Because getItemPosition returns POSITION_NONE, every page is rebuilt.
        adapter.notifyDataSetChanged();
        if (pathList.isEmpty()) {
            // Deleting the last image returns an empty pathList immediately.
            backWithResult();
        }
    }

    private void backWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pathList", pathList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; backWithResult sets the result and calls finish itself.
        backWithResult();
    }
}
