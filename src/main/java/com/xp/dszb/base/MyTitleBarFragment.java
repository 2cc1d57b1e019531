/*
 * Base fragment that places each subclass layout under a shared title bar and wires ButterKnife,
 * EventBus and a no-network view. onCreateView fixes the setup order, so subclasses can rely on
 * bound views and arguments in initTitle and initViewAndUtil. Visibility is merged from the
 * user-visible hint, the hidden state and resume/pause into mIsVisible, and only a change to
 * visible calls onVisibleToUser. Network-state events show a no-network view over replaceView, and
 * reload through initNetLink when the connection returns.
 */
package com.xp.dszb.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.impl.EventBusInterface;
import com.xp.dszb.base.impl.NetworkInterface;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.utils.DialogUtil;
import com.xp.dszb.utils.MonitorNetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * MyTitleBarActivity 的 Fragment 版本。
 * onCreateView 中依次：标题栏 + layoutResID() 内容 -> ButterKnife 绑定 -> initData(参数) -> 注册 EventBus
 * -> initTitle() -> init(view)（initViewAndUtil(view)、initNetLink()）。
 * 对用户可见时（ViewPager 切到、show 出来、回到前台）调用 onVisibleToUser()。
 */
public abstract class MyTitleBarFragment extends Fragment implements EventBusInterface, NetworkInterface {

    /** 标题栏整体 */
    protected View titleBar;
    /**
     * Badge container and count text on the right of the title bar, found once in
     * buildContentView.
     */
    private View rightLayout;
    private TextView rightText;

    /** layoutResID() 加载出的内容视图 */
    private View rootView;
    /** 当前是否对用户可见 */
    protected boolean mIsVisible = false;

    /**
     * Area the no-network view is shown over; while null, network events leave the UI alone.
     */
    private View replaceView;
    /**
     * Created before init, so setNotNetView calls made from initViewAndUtil find it.
     */
    private MonitorNetworkUtils monitorNetworkUtils;

    /**
     * 内容布局 id
     */
    protected abstract int layoutResID();

    /**
     * 设置标题栏
     */
    protected abstract void initTitle();

    /**
     * 初始化view以及一些公共工具
     */
    public abstract void initViewAndUtil(View view);

    /**
     * 初始化网络链接
     */
    public abstract void initNetLink();

    /**
     * 参数（getArguments()），没有参数时为空的 Bundle
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * 界面初始化
     */
    protected void init(View view) {
        // Clears any replaceView left from an earlier view, so each new view starts without one
        // until the subclass sets it.
        removeReplaceView();
        initViewAndUtil(view);
        initNetLink();
    }

    /**
     * 变为对用户可见
     */
    protected void onVisibleToUser() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = buildContentView(inflater);
        // Binding before initData and init makes the bound views usable in initTitle and
        // initViewAndUtil.
        ButterKnife.bind(this, view);
        monitorNetworkUtils = new MonitorNetworkUtils(getActivity());
        Bundle arguments = getArguments();
        // Missing arguments become an empty Bundle, so initData never receives null.
        initData(arguments != null ? arguments : new Bundle());
        // Registered before init, so events posted while the subclass initializes reach onEvent.
        registerEventBus();
        initTitle();
        init(view);
        return view;
    }

    private View buildContentView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflating with the parent but without attaching keeps the title bar's XML layout
        // parameters until it is added below.
        titleBar = inflater.inflate(R.layout.title_bar, layout, false);
        rightLayout = titleBar.findViewById(R.id.right_layout);
        rightText = titleBar.findViewById(R.id.right_text);

        rootView = inflater.inflate(layoutResID(), layout, false);
        layout.addView(titleBar);
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves, all
        // of it once hideTitleBar makes the bar GONE.
        layout.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Paired with registration in onCreateView; a recreated view registers again.
        unregisterEventBus();
        super.onDestroyView();
    }

    /*********************************** 可见 ***********************************/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored; onResume later computes visibility from it.
        if (isResumed()) {
            changeVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            changeVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a current ViewPager page that is not hidden fires onVisibleToUser on every
        // return to the foreground, because onPause has reset mIsVisible to false.
        changeVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisible(false);
    }

    private void changeVisible(boolean visible) {
        // Repeated calls with the same value do nothing, so several true values in a row fire the
        // callback once.
        if (visible == mIsVisible) return;
        mIsVisible = visible;
        if (visible) {
            onVisibleToUser();
        }
    }

    /*********************************** 标题栏 ***********************************/

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 标题栏右侧的未读数角标，0 及以下隐藏
     */
    public void setUnReadNum(int num) {
        // 0 or a negative count hides the badge; the count is still passed to UnReadUtil.
        rightLayout.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        UnReadUtil.setUnReadText(rightText, num);
    }

    /*********************************** 公共方法 ***********************************/

    /**
     * 内容视图(不含标题栏)
     */
    public View getRootView() {
        return rootView;
    }

    public int dip2Px(int dp) {
        return PixelsTools.dip2Px(getActivity(), dp);
    }

    public View inflateLayout(int layoutId) {
        // With a null parent, root layout attributes in the XML such as width and height are not
        // applied.
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    public void showToast(String msg) {
        // Skips when detached from an Activity or when the message is null or empty.
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 内存中没有会话时取保存的会话；都没有时弹出登录框，仍返回空值
     */
    public String getSessionId() {
        // Example: with no session in memory but one in SharedAccount, the saved one is returned
        // without a dialog; with neither, the login dialog shows and the empty value is still
        // returned, so callers must check it.
        String sessionId = UserData.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = SharedAccount.getInstance(getActivity()).getSessionId();
        }
        if (TextUtils.isEmpty(sessionId)) {
            showOtherLoginDialog();
        }
        return sessionId;
    }

    /**
     * 只看内存中的 UserData
     */
    public boolean sessionIdIsNull() {
        // Can report true while SharedAccount still holds a session, unlike getSessionId.
        return TextUtils.isEmpty(UserData.getInstance().getSessionId());
    }

    private void showOtherLoginDialog() {
        // No dialog is shown while detached from an Activity.
        if (getActivity() != null) {
            DialogUtil.getInstance(getActivity(), DataConfig.LOGIN_CLASS).showOtherLoginDialog();
        }
    }

    /*********************************** 无网络视图 ***********************************/

    @Override
    public void setNotNetView(int notNetViewLayoutId) {
        monitorNetworkUtils.setNotNetView(inflateLayout(notNetViewLayoutId));
    }

    @Override
    public void setNotNetView(View notNetView) {
        monitorNetworkUtils.setNotNetView(notNetView);
    }

    @Override
    public void removeReplaceView() {
        replaceView = null;
    }

    @Override
    public void setReplaceView(View replaceView) {
        this.replaceView = replaceView;
    }

    @Override
    public void setReplaceView(int replaceViewLayoutId) {
        this.replaceView = inflateLayout(replaceViewLayoutId);
    }

    @Override
    public void setContentReplaceView() {
        // rootView's parent is the LinearLayout from buildContentView, so the no-network view
        // covers both title bar and content; getView() is used only before rootView exists.
        setReplaceView(rootView != null ? (View) rootView.getParent() : getView());
    }

    @Override
    public void setLayoutReplaceView() {
        // Covers only the content area and leaves the title bar in place.
        setReplaceView(getRootView());
    }

    /*********************************** EventBus ***********************************/

    @Override
    public void onEventCallBack(MessageEvent event) {

    }

    @Override
    public void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so the check makes repeated
        // calls do nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void postEvent(int eventId, Object... message) {
        EventBus.getDefault().post(new MessageEvent(eventId, message));
    }

    /**
     * 网络状态：1 / 0 收起无网络视图并重新加载，-1 在 replaceView 处显示无网络视图；之后交给 onEventCallBack
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Network events change nothing unless a subclass has set replaceView.
        if (event.getId() == MessageEvent.NETWORK_STATE && replaceView != null) {
            int netState = (int) event.getMessage()[0];
            // Both 1 and 0 count as connected: the no-network view is removed and data reloaded;
            // values other than 1, 0 and -1 change nothing.
            if (netState == 1 || netState == 0) {
                monitorNetworkUtils.dismissView();
                initNetLink();
            } else if (netState == -1) {
                monitorNetworkUtils.showView(replaceView);
            }
        }
        // Runs for every event, network events included, after the built-in handling.
        onEventCallBack(event);
    }
}
