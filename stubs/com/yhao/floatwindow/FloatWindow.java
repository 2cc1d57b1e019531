// Stand-in for yhao floatwindow's com.yhao.floatwindow.FloatWindow (the library is served by no
// registry). FloatWindow.with(context)...build() puts the view in a window over the screen
// (WindowManager, TYPE_APPLICATION_OVERLAY) and tells the PermissionListener whether the system let
// it show; get() is the built window's handle, destroy() removes it. The filter shows or hides the
// window as the listed activities come to the front, and without desktop show it hides when the app
// goes to the background. A move type of 2 or more lets the user drag it.
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

public class FloatWindow {

    private static Window window;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The window built last, or null when there is none (or it was destroyed). */
    public static IFloatWindow get() {
        return window;
    }

    public static void destroy() {
        if (window != null) {
            Window destroyed = window;
            window = null;
            destroyed.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private boolean filterShow = true;
        private List<Class<?>> filterActivities;
        private int moveType;
        private boolean desktopShow;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** show true: the window shows only on these activities; false: on all but these. */
        public Builder setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filterActivities = Arrays.asList(activities);
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** Whether the window stays shown while the app is in the background. */
        public Builder setDesktopShow(boolean show) {
            desktopShow = show;
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            viewStateListener = listener;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        /** Builds the window (replacing an earlier one) and shows it. */
        public void build() {
            // Each build here replaces the earlier window, unlike the library, which keeps windows
            // by tag and throws when a second one is built under a tag already in use.
            destroy();
            window = new Window(this);
            boolean shown = window.add();
            window.watchActivities();
            if (permissionListener != null) {
                if (shown) {
                    permissionListener.onSuccess();
                } else {
                    // When the system refuses the overlay, this stub only reports failure, where
                    // the library asks the user for the overlay permission.
                    permissionListener.onFail();
                }
            }
        }
    }

    private static class Window extends IFloatWindow implements Application.ActivityLifecycleCallbacks {
        private final Builder b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private boolean shown;
        private int startedActivities;

        Window(Builder builder) {
            b = builder;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = b.width;
            params.height = b.height;
            params.x = b.x;
            params.y = b.y;
            // Here any move type from 2 up lets the window be dragged freely. The library's slide
            // and back types also animate the window to the screen edge or back to its start after
            // release, which this stub never does, so onMoveAnimStart and onMoveAnimEnd are never
            // called.
            if (b.moveType >= 2) {
                b.view.setOnTouchListener(new DragListener());
            }
        }

        /** Adds the view to the window manager; false when the system refuses the overlay. */
        boolean add() {
            try {
                windowManager.addView(b.view, params);
                shown = true;
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        void watchActivities() {
            Context app = b.context.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void show() {
            if (!shown && add() && b.viewStateListener != null) {
                b.viewStateListener.onShow();
            }
        }

        @Override
        public void hide() {
            if (shown) {
                windowManager.removeView(b.view);
                shown = false;
                if (b.viewStateListener != null) {
                    b.viewStateListener.onHide();
                }
            }
        }

        @Override
        public View getView() {
            return b.view;
        }

        void dismiss() {
            Context app = b.context.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).unregisterActivityLifecycleCallbacks(this);
            }
            if (shown) {
                windowManager.removeView(b.view);
                shown = false;
            }
            if (b.viewStateListener != null) {
                b.viewStateListener.onDismiss();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (b.filterActivities == null) {
                return;
            }
            boolean listed = b.filterActivities.contains(activity.getClass());
            if (listed == b.filterShow) {
                show();
            } else {
                hide();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities <= 0 && !b.desktopShow) {
                startedActivities = 0;
                hide();
                if (b.viewStateListener != null) {
                    b.viewStateListener.onBackToDesktop();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /** Moves the window with the finger once it has moved past the touch slop. */
        private class DragListener implements View.OnTouchListener {
            private float downRawX;
            private float downRawY;
            private int startX;
            private int startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (!dragging && Math.hypot(dx, dy) > slop) {
                            dragging = true;
                            v.setPressed(false);
                        }
                        if (dragging && shown) {
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            windowManager.updateViewLayout(b.view, params);
                            if (b.viewStateListener != null) {
                                b.viewStateListener.onPositionUpdate(params.x, params.y);
                            }
                        }
                        return dragging;
                    default:
                        return dragging;
                }
            }
        }
    }
}
