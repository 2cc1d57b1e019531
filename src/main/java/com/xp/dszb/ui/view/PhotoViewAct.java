/*
 * Full-screen image browser: actionStart packs a list of image strings and a start index into a
 * Bundle and opens this activity, initData copies them into the list and position fields, and
 * initViewPager hands the list to a MyImageAdapter and jumps to the start page. The title bar and
 * status bar are hidden so the images fill the screen.
 */
package com.xp.dszb.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.viewpager.ViewPagerViewUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.widget.MyImageAdapter;
import com.xp.dszb.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewAct extends MyTitleBarActivity {

    @BindView(R.id.viewPager)
    PhotoViewPager viewPager;

    private List<View> views;

    //创建ViewPager的适配器
    private MyImageAdapter adapter;
    private ViewPagerViewUtil viewPagerViewUtil;
    /**
     * Filled by initData, which clears and refills this same instance rather than replacing it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Index of the first page shown; it is read once, when the pager is set up.
     */
    private int position;

    @Override
    public void initViewAndUtil() {
        hideStatusBar();
        initViewPager();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(){
        adapter = new MyImageAdapter(list);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the start page with no scroll animation, so the viewer
        // opens on the chosen image instead of sliding from page 0.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    public static void actionStart(Context context, List<String> list, int position) {
        Bundle bundle = new Bundle();
        // The list must be an ArrayList at runtime because of this cast; the keys "list" and
        // "position" are the ones initData reads back.
        bundle.putStringArrayList("list", (ArrayList<String>) list);
        bundle.putInt("position", position);
        IntentUtil.intentToActivity(context, PhotoViewAct.class, bundle);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        list.clear();
        list.addAll(savedInstanceState.getStringArrayList("list"));
        position = savedInstanceState.getInt("position");
    }
}
