/*
 * Clips an AppCompatImageView to a rounded rectangle whose eight corner radii are set with setRids
 * in dp, converted once to pixels and kept in radii. onDraw rebuilds the clip path from the
 * current size on every draw, so a resize needs no extra call. Until setRids runs, all radii are
 * zero and the corners stay square.
 */
package com.xp.core.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：用 setRids 设置四个角的圆角半径(dp)
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Reused on every draw instead of allocating new objects inside onDraw.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /** 8 个值(px)：左上 x,y，右上 x,y，右下 x,y，左下 x,y */
    private final float[] radii = new float[8];

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 圆角半径(dp)，顺序为 左上 x,y，右上 x,y，右下 x,y，左下 x,y
     */
    public void setRids(float leftTopX, float leftTopY, float rightTopX, float rightTopY,
                        float rightBottomX, float rightBottomY, float leftBottomX, float leftBottomY) {
        // Each dp value is multiplied by the density, e.g. 8dp at density 2.0 becomes 16px.
        float density = getResources().getDisplayMetrics().density;
        float[] values = {leftTopX, leftTopY, rightTopX, rightTopY, rightBottomX, rightBottomY, leftBottomX, leftBottomY};
        for (int i = 0; i < values.length; i++) {
            radii[i] = values[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the reset, each draw would add another rounded rectangle to the same path.
        path.reset();
        // The clip covers the whole view bounds, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // save and restore keep the clip limited to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
