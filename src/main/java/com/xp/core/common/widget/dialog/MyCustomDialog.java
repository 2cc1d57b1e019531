/*
 * Builds a dialog from a layout id and builder options. The constructor inflates the layout and
 * attaches click listeners by view id. It then makes the window transparent and applies size,
 * gravity and dimming. All options are read once, at construction, so changing the builder after
 * build has no effect on that dialog.
 */
package com.xp.core.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的对话框，用 Builder 创建：
 * <pre>
 * new MyCustomDialog.Builder(context).view(R.layout.xxx).gravity(DialogGravity.CENTER_BOTTOM)
 *         .isClickOutSide(true).viewOnclick(R.id.iv_close, listener).build();
 * </pre>
 */
public class MyCustomDialog extends Dialog {

    /**
     * 对话框在屏幕上的位置
     */
    public enum DialogGravity {
        /** 居中 */
        CENTER,
        /** 底部居中 */
        CENTER_BOTTOM,
        /** 顶部居中 */
        CENTER_TOP
    }

    private final View rootView;

    private MyCustomDialog(Builder builder) {
        super(builder.context);
        // The no-title feature has to be requested before setContentView, which would otherwise
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with no parent drops the root's layout_ sizes, which is why width and height
        // are set on the window params below.
        rootView = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(builder.clickOutSide);
        for (int i = 0; i < builder.clickListeners.size(); i++) {
            View view = rootView.findViewById(builder.clickListeners.keyAt(i));
            // Registered ids that are absent from the layout are skipped rather than failing.
            if (view != null) {
                view.setOnClickListener(builder.clickListeners.valueAt(i));
            }
        }
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show as the
            // dialog's shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = builder.width;
            params.height = builder.height;
            params.gravity = toGravity(builder.gravity);
            if (builder.bgAlpha >= 0) {
                // For example, bgAlpha 128 gives a dim amount of about 0.5.
                params.dimAmount = builder.bgAlpha / 255f;
                if (builder.bgAlpha == 0) {
                    // Zero also removes the dim flag, so nothing behind the dialog is darkened.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            window.setAttributes(params);
        }
    }

    private static int toGravity(DialogGravity gravity) {
        switch (gravity) {
            case CENTER_BOTTOM:
                // The top and bottom positions keep horizontal centering; any other value centers
                // on both axes.
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case CENTER_TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.CENTER;
        }
    }

    /**
     * 对话框的内容布局
     */
    public View getRootView() {
        return rootView;
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        /**
         * The defaults give a centered, wrap-content dialog that closes on an outside touch and
         * uses the system dim.
         */
        private boolean clickOutSide = true;
        private DialogGravity gravity = DialogGravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /** 背后变暗的程度 0-255，-1 为系统默认 */
        private int bgAlpha = -1;
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 内容布局 id
         */
        public Builder view(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 点击外部是否关闭，默认关闭
         */
        public Builder isClickOutSide(boolean clickOutSide) {
            this.clickOutSide = clickOutSide;
            return this;
        }

        public Builder gravity(DialogGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 宽(px)，默认包裹内容
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * 高(px)，默认包裹内容
         */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * 背后变暗的程度 0(不变暗)-255
         */
        public Builder bgAlpha(int bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        /**
         * 布局中某个控件的点击
         */
        public Builder viewOnclick(int viewId, View.OnClickListener listener) {
            // Registering the same id again replaces the earlier listener.
            clickListeners.put(viewId, listener);
            return this;
        }

        public MyCustomDialog build() {
            // Each call creates a new dialog from the current settings; the dialog is not shown
            // here.
            return new MyCustomDialog(this);
        }
    }
}
