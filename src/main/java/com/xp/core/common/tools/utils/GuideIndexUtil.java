/*
 * Builds a row of dot ImageViews inside a LinearLayout and swaps their images to mark one
 * position. Set the optional width and margin before initGuideIndex, which clears the layout,
 * rebuilds the dots and selects position 0. selectIndex then only changes images, and does nothing
 * until initGuideIndex has run.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xp.core.common.tools.base.PixelsTools;

/**
 * 轮播/引导页的圆点指示器：在 LinearLayout 里放 size 个圆点，选中的用 selectedRes，其它用 unselectedRes
 */
public class GuideIndexUtil {

    private final Context context;
    private final LinearLayout layout;
    private final int selectedRes;
    private final int unselectedRes;
    private final int size;
    /** 圆点宽高(dp)，0 时按图片自身大小 */
    private int indexWidth;
    /** 圆点间距(dp) */
    private int indexMargin;
    private ImageView[] indexViews;

    public GuideIndexUtil(Context context, LinearLayout layout, int selectedRes, int unselectedRes, int size) {
        this.context = context;
        this.layout = layout;
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        this.size = size;
    }

    public void setIndexWidth(int indexWidth) {
        this.indexWidth = indexWidth;
    }

    public void setIndexMargin(int indexMargin) {
        this.indexMargin = indexMargin;
    }

    /**
     * 重新生成圆点，默认选中第一个
     */
    public void initGuideIndex() {
        layout.removeAllViews();
        indexViews = new ImageView[size];
        // Width and height both use this value, so a set width gives square dots and zero leaves
        // each dot at its drawable's own size.
        int width = indexWidth > 0 ? PixelsTools.dip2Px(context, indexWidth) : LinearLayout.LayoutParams.WRAP_CONTENT;
        int margin = PixelsTools.dip2Px(context, indexMargin);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            // The gap goes only before the second and later dots, so 4 dots with an 8 dp margin
            // have 3 gaps.
            if (i > 0) params.leftMargin = margin;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView);
            indexViews[i] = imageView;
        }
        // With size 0 the array is empty and no dot is selected.
        selectIndex(0);
    }

    /**
     * 选中第 position 个；超出范围时不选中任何一个
     */
    public void selectIndex(int position) {
        if (indexViews == null) return;
        for (int i = 0; i < indexViews.length; i++) {
            indexViews[i].setImageResource(i == position ? selectedRes : unselectedRes);
        }
    }
}
