/*
 * Shows the first-run guide as a swipeable pager of full-screen images, with a dot indicator
 * below. The starting page and every page change go through showPage, which moves the dot and
 * swaps the skip button for the start button on the last page. Either button writes the guide_seen
 * flag to private shared preferences and opens the main screen. isGuideSeen reads that same flag,
 * so the launch screen can decide whether to come here.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.GuideIndexUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.change.DataConfig;

/**
 * 首次启动的引导页；跳过或立即体验后记下已看过，进入主页
 */
public class GuidePagesAct extends MyTitleBarActivity {

    private static final String PREFS_NAME = "guide_pages";
    private static final String KEY_GUIDE_SEEN = "guide_seen";
    /**
     * The page order and count come from this array. The adapter, the indicator and the last-page
     * test all use its length, so adding an image needs no other change.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide_page_one, R.mipmap.guide_page_two, R.mipmap.guide_page_three};

    @BindView(R.id.viewpager)
    ViewPager adViewPager;
    @BindView(R.id.tv_jump_over)
    TextView tvJumpOver;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.ll_guide_index)
    LinearLayout llGuideIndex;

    private GuideIndexUtil guideIndexUtil;

    @Override
    protected int layoutResID() {
        return R.layout.act_guide_pages;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        // The indicator gets one dot per guide image, using the selected and unselected drawables.
        guideIndexUtil = new GuideIndexUtil(getActivity(), llGuideIndex, R.drawable.home_ban_sel, R.drawable.home_ban_unsel, GUIDE_IMAGES.length);
        guideIndexUtil.setIndexWidth(8);
        guideIndexUtil.setIndexMargin(11);
        guideIndexUtil.initGuideIndex();
        adViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(GUIDE_IMAGES[position]);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        adViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // onPageSelected does not fire for the starting page, so page 0 is applied here by hand.
        showPage(0);
    }

    /**
     * 最后一页显示“立即体验”，其余页显示“跳过”
     */
    private void showPage(int position) {
        guideIndexUtil.selectIndex(position);
        // With three images the last index is 2, so pages 0 and 1 show skip and page 2 shows the
        // start button.
        boolean isLast = position == GUIDE_IMAGES.length - 1;
        tvExperience.setVisibility(isLast ? View.VISIBLE : View.GONE);
        tvJumpOver.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initNetLink() {
    }

    @OnClick({R.id.tv_jump_over, R.id.tv_experience})
    public void onViewClicked(View view) {
        // Both buttons store the flag before leaving, so the next launch goes straight to the main
        // screen.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_GUIDE_SEEN, true).apply();
        DataConfig.turnToMain(getActivity());
        finish();
    }

    /**
     * 引导页是否已看过
     */
    public static boolean isGuideSeen(Context context) {
        // Defaults to false, so a fresh install or cleared app data counts as not seen.
        return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(KEY_GUIDE_SEEN, false);
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, GuidePagesAct.class);
    }
}
