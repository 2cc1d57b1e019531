/*
 * Clips the ImageView's normal drawing to a circle inside its padding.
 */
package com.xp.core.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）：内容裁成控件内最大的圆
 */
public class CircleImageView extends AppCompatImageView {

    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The Path field is reset and refilled on each draw instead of being allocated every time.
        path.reset();
        // For a 100×80 content area with no padding, the circle is centered at (50, 40) with
        // radius 40.
        path.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.save();
        // The clip is set before super.onDraw so the image is drawn only inside the circle, and
        // restore removes the clip afterwards.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
