package com.xp.api.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.api.util.PermissionTools;
import com.xp.dszb.R;

import butterknife.ButterKnife;

/**
 * 带标题栏的 Activity 基类。
 * onCreate 中依次：initData(启动参数) -> setContentView(标题栏 + layoutResID() 内容) -> ButterKnife 绑定
 * -> initSetting() -> initTitle() -> init()。
 */
public abstract class ApiTitleBarActivity extends AppCompatActivity {

    /** 标题栏整体(ll_title_bar) */
    protected View titleBar;
    private View leftLayout;
    private ImageView leftImage;
    private TextView titleText;
    private View rightLayout;
    private TextView rightText;

    /** layoutResID() 加载出的内容视图 */
    private View rootView;
    private boolean statusBarHidden = false;
    private Dialog loadingDialog;

    /** 主线程 Handler，界面做延时任务用 */
    protected Handler myHandler = new Handler(Looper.getMainLooper());

    /**
     * 内容布局 id
     */
    protected abstract int layoutResID();

    /**
     * 设置标题栏
     */
    protected abstract void initTitle();

    /**
     * 启动参数，没有参数时为空的 Bundle
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * 标题之前的通用设置
     */
    protected void initSetting() {
    }

    /**
     * 界面初始化
     */
    protected void init() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        ButterKnife.bind(this);
        // After binding: some screens put their start values into their views here (EditMobileAct).
        Bundle extras = getIntent().getExtras();
        initData(extras != null ? extras : new Bundle());
        initSetting();
        initTitle();
        init();
    }

    @Override
    protected void onDestroy() {
        myHandler.removeCallbacksAndMessages(null);
        hiddenLoading();
        super.onDestroy();
    }

    private View buildContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleBar = inflater.inflate(R.layout.title_bar, container, false);
        leftLayout = titleBar.findViewById(R.id.left_layout);
        leftImage = titleBar.findViewById(R.id.left_image);
        titleText = titleBar.findViewById(R.id.title);
        rightLayout = titleBar.findViewById(R.id.right_layout);
        rightText = titleBar.findViewById(R.id.right_text);
        leftImage.setImageResource(R.drawable.nav_icon_back);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rootView = inflater.inflate(layoutResID(), container, false);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, R.id.ll_title_bar);
        // 内容在前、标题栏在后，浮动标题时标题栏盖在内容之上
        container.addView(rootView, contentParams);
        container.addView(titleBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 内容视图(不含标题栏)
     */
    public View getRootView() {
        return rootView;
    }

    public View inflateLayout(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public int dip2Px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 收起软键盘(同 hideSoftInput)
     */
    public void hideSoftKeyboard() {
        hideSoftInput();
    }

    /*********************************** 标题栏 ***********************************/

    /**
     * @param showBack 是否显示返回键(点击即返回)
     */
    public void setTitle(boolean showBack, String title) {
        titleBar.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(showBack ? View.VISIBLE : View.GONE);
        titleText.setText(title);
    }

    /**
     * @param rightStr 右侧文字，点击见 setRightLayoutClickListener
     */
    public void setTitle(boolean showBack, String title, String rightStr) {
        setTitle(showBack, title);
        setRightText(rightStr);
    }

    /**
     * @param leftImageRes 返回键图标
     */
    public void setTitle(int leftImageRes, String title) {
        setTitle(true, title);
        setLeftImageResource(leftImageRes);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 标题栏浮于内容之上(内容占满整个界面)
     */
    public void setFloatTitle(boolean floatTitle) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        if (floatTitle) {
            params.removeRule(RelativeLayout.BELOW);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.ll_title_bar);
        }
        rootView.setLayoutParams(params);
    }

    public void setTitleBarBackgroundColor(int colorRes) {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * 返回键区域(默认点击即返回，可换成自己的点击)
     */
    public View getLeftLayout() {
        return leftLayout;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public void setLeftImageResource(int resId) {
        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(resId);
    }

    private void setRightText(String text) {
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /*********************************** 状态栏 ***********************************/

    /**
     * @param colorRes 颜色资源 id
     */
    public void setStatusBarColor(int colorRes) {
        setStatusBarColorValue(ContextCompat.getColor(this, colorRes));
    }

    /**
     * @param color 颜色值；状态栏已隐藏(透明)时不再着色
     */
    public void setStatusBarColorValue(int color) {
        if (statusBarHidden || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏深色文字
     */
    public void setStatusBarBlackFont() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏浅色文字
     */
    public void setStatusBarWhiteFont() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void hideStatusBar() {
        hideStatusBar(false);
    }

    /**
     * 状态栏透明，界面延伸到状态栏下面。
     *
     * @param contentUnder true 时内容也延伸到状态栏下；false 时只有标题栏背景延伸，标题栏内容下移一个状态栏高度
     */
    public void hideStatusBar(boolean contentUnder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        statusBarHidden = true;
        if (!contentUnder) {
            titleBar.setPadding(titleBar.getPaddingLeft(), getStatusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /*********************************** 加载框 ***********************************/

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = dip2Px(24);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(this));
            loadingDialog.setContentView(layout);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hiddenLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /*********************************** 权限 ***********************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionTools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
