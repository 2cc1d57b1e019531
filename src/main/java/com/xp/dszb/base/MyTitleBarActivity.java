/*
 * Base activity for titled screens. It registers with EventBus and the skin manager around the
 * lifecycle and applies the skin's primary color to the title bar and status bar. In init it runs
 * the subclass hooks initViewAndUtil and then initNetLink. One main-thread onEvent handler reacts
 * to network changes, being kicked offline, pushed live-room and coupon dialogs, and screen on/off
 * for a floating live window, then hands the event to onEventCallBack unless a branch returned
 * early. The floating window shares mLivePlayer, playUrl and roomId between showWindow and the
 * screen event branch.
 */
package com.xp.dszb.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.base.ApiTitleBarActivity;
import com.xp.api.util.PermissionTools;
import com.xp.api.util.SharedAccount;
import com.xp.api.util.UMengAnalyticsUtil;
import com.xp.api.util.UMengUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.ActivitiesManager;
import com.xp.core.common.tools.utils.ScreenUtils;
import com.xp.dszb.R;
import com.xp.dszb.base.impl.EventBusInterface;
import com.xp.dszb.base.impl.NetworkInterface;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.login.act.LoginAct;
import com.xp.dszb.ui.mine.act.OrderInfoAct;
import com.xp.dszb.utils.DialogUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.LoginDialogUtil;
import com.xp.dszb.utils.MonitorNetworkUtils;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.widget.dialog.XCYDialog;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;
import com.zhy.changeskin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class MyTitleBarActivity extends ApiTitleBarActivity implements EventBusInterface, NetworkInterface {

    //是否已开启悬浮窗权限
    public static boolean isFloatWindowShowed = false;

    /**
     * View that the no-network view is shown over when the network drops. While it is null,
     * network events are ignored.
     */
    private View replaceView;

    /**
     * Created in initSetting. setNotNetView and the network branch of onEvent dereference it, so
     * they rely on initSetting having run first.
     */
    private MonitorNetworkUtils monitorNetworkUtils;

    /**
     * Kicked-offline dialog. It is built once and never set back to null, so only the first such
     * event shows anything.
     */
    private MySpecificDialog dialog;

    private PermissionTools permissionTools;

    /**
     * Holds the most recent payment dialog; each payForOrderId call replaces it.
     */
    private MySpecificDialog applyRefundDialog;

    /**
     * Reads the in-memory session id first and falls back to the stored account. If both are empty
     * it shows the login dialog and still returns that null or empty value, so callers must handle
     * it.
     */
    public String getSessionId() {
        UserData userData = UserData.getInstance();
        String sessionId = userData.getSessionId();
        if(sessionId == null || "".equals(sessionId)) {
            sessionId = SharedAccount.getInstance(this).getSessionId();
        }
        if (TextUtils.isEmpty(sessionId)) {
            showOtherLoginDialog();
        }
        return sessionId;
    }

    /**
     * Checks only the in-memory UserData and not the stored account, so it can return true while
     * getSessionId would still find a stored id.
     */
    public boolean sessionIdIsNull() {
        UserData data = UserData.getInstance();
        if (TextUtils.isEmpty(data.getSessionId())) {
            return true;
        }
        return false;
    }

    private void showLoginDialog() {
        LoginDialogUtil.showLoginDialog(getActivity());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration comes before super.onCreate, and onDestroy unregisters before
        // super.onDestroy, so the subscription spans the whole parent lifecycle.
        registerEventBus();
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(this);
        // The skin color is applied only when the current skin defines colorPrimary; otherwise the
        // default title bar color stays.
        if (SkinUtil.getInstance(this).isColor("colorPrimary")) {
            titleBar.setBackgroundColor(SkinUtil.getInstance(getActivity()).getColor("colorPrimary"));
            setStatusBarColorValue(SkinUtil.getInstance(getActivity()).getColor("colorPrimary"));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Handles showing and hiding the no-network view for this activity.
        monitorNetworkUtils = new MonitorNetworkUtils(getActivity());

        ScreenUtils.adaptScreen4VerticalSlide(this, 360);
    }

    @Override
    protected void init() {
        setStatusBarColor(R.color.color53D1A3);
        // Clears any replace view first, so no-network handling stays off unless initViewAndUtil
        // sets one; initNetLink runs last, after views exist.
        removeReplaceView();
        initViewAndUtil();
        initNetLink();
    }

    @Override
    public void setNotNetView(int notNetViewLayoutId) {
        // Inflates the layout id and passes the resulting view to the network monitor.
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
        // Uses the window's content frame, so the no-network view covers the whole content area.
        View view = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        setReplaceView(view);
    }

    @Override
    public void setLayoutReplaceView() {
        // Uses the activity's own root view as the area the no-network view covers.
        View view = getRootView();
        setReplaceView(view);
    }

    /**
     * Empty hook that subclasses override. onEvent calls it after its own handling.
     */
    @Override
    public void onEventCallBack(MessageEvent event) {

    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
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
     * 初始化网络链接
     */
    public abstract void initNetLink();

    /**
     * 初始化view以及一些公共工具
     */
    public abstract void initViewAndUtil();

    /**
     * Shows the dialog that DialogUtil builds for the configured login class. getSessionId calls
     * it when no session is found.
     */
    public void showOtherLoginDialog() {
        if (this != null) {
            DialogUtil util = DialogUtil.getInstance(this, DataConfig.LOGIN_CLASS);
            util.showOtherLoginDialog();
        }
    }

    /**
     * 被挤下线的dialog
     **/
    private void showLogoutDialog() {

        if (dialog == null) {
            dialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage("您的账号在别处登录，请重新登录？")
                    .strLeft("确认")
                    .myDialogCenterCallBack(new MySpecificDialog.MyDialogCenterCallBack() {
                        @Override
                        public void onCenterBtnFun(Dialog dlg) {
                            // Dismisses before logging out, since HttpLogout opens the login
                            // screen.
                            dlg.dismiss();
                            HttpLogout();
                        }
                    })
                    .buildDialog();
            dialog.showDialogOutSildeNoClose();
        }
    }

    /**
     * 网络监听EventBus回调
     * 以及挤下线事件的处理
     * 以及直播间事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        // Netstate 1 or 0 hides the no-network view and reloads through initNetLink, and -1 shows
        // it over replaceView. For example, an event carrying -1 with replaceView set calls
        // showView(replaceView). Any other value, or a null replaceView, does nothing.
        if (event.getId() == MessageEvent.NETWORK_STATE) {
            // 获取消息
            int netState = (int) event.getMessage()[0];
            // 根据不同的网络状态显示或隐藏无网络视图
            if (replaceView != null) {
                if (netState == 1 || netState == 0) {
                    monitorNetworkUtils.dismissView();
                    initNetLink();
                } else if (netState == -1) {
                    monitorNetworkUtils.showView(replaceView);
                }
            }
        }
        if (event.getId() == MessageEvent.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            // Every live instance of this base class receives the event, so only the foreground
            // activity shows the dialog.
            if (ActivitiesManager.getInstance().currentActivity() == getActivity()) {
                showLogoutDialog();
            }
        }
        //推送到直播间事件
        if (event.getId() == MessageEvent.PUSH_DIALOG
                && ActivitiesManager.getInstance().currentActivity() == getActivity()) {
            // Only a null in-memory session id skips the dialog.
            if (UserData.getInstance().getSessionId() == null) {
                return;
            }
            Object[] message = event.getMessage();
            // Message layout: item 0 is the room id and item 1 is the dialog text, both Strings.
            final String roomId = (String) message[0];
            String content = (String) message[1];
            new MySpecificDialog.Builder(getActivity())
                    .strMessage(content)
                    .strLeft("取消")
                    .strRight("去看看")
                    .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                        @Override
                        public void onLeftBtnFun(Dialog dlg) {
                            dlg.dismiss();
                        }

                        @Override
                        public void onRightBtnFun(Dialog dlg) {
                            dlg.dismiss();
                            System.out.println("执行这里");
                            // Opens the live room chosen from the push. The offline callback only
                            // logs.
                            LiveBroadcastAct.actionStart(getActivity(), roomId, new LiveBroadcastAct.LiveBroadcastListener() {
                                @Override
                                public void notOnline() {
                                    System.out.println("不在线");
                                }
                            });
                        }
                    })
                    .buildDialog().showDialog();
        }
        // Screen on/off for the floating live window: state 0 reopens it and state 1 stops
        // playback and removes it. Both branches need a player, which exists only after showWindow
        // has run on this activity.
        if (event.getId() == MessageEvent.SCREEN_ON_OR_OFF_LITTLE_LB) {
            if (ActivitiesManager.getInstance().currentActivity() != getActivity()) {
                return;
            }
            if (UserData.getInstance().getSessionId() == null) {
                return;
            }
            Object[] message = event.getMessage();
            int state = (int) message[0];
            // Reopens only if a room and URL are still remembered. The close button sets both to
            // empty, so a window the user closed stays closed.
            if (state == 0 && mLivePlayer != null) {
                if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(roomId)) {
                    showLiveBroadcastWindow(roomId, playUrl);
                }
            } else if (state == 1 && mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
                // FloatWindow.get() is checked because the window may already be gone.
                if (FloatWindow.get() != null) {
                    FloatWindow.destroy();
                }
            }
        }
        // Coupon push: item 0 is an image URL. A null or empty URL shows nothing.
        if (event.getId() == MessageEvent.PUSH_DIALOG_COUPON) {
            if (ActivitiesManager.getInstance().currentActivity() != getActivity()) {
                return;
            }
            if (UserData.getInstance().getSessionId() == null) {
                return;
            }
            Object[] message = event.getMessage();
            String targetUrl = (String) message[0];
            if (targetUrl != null && !"".equals(targetUrl)) {
                // Loads the coupon image into an inflated layout and shows it in an XCYDialog.
                View view = View.inflate(this, R.layout.dialog_push_coupon, null);
                ImageView iv = view.findViewById(R.id.iv);
                GlideUtil.loadImage(this, targetUrl, iv);
                XCYDialog dialog = new XCYDialog(this);
                dialog.showWithView(view,true,true);
            }
        }
        // Reached only if no branch above returned early.
        onEventCallBack(event);
    }

    /**
     * Shows a pay-now prompt. Choosing "去支付" fetches the order detail, opens OrderInfoAct with the
     * parsed OrderListBean, and posts IMCMD_PAYING with roomId. If the response has no "data"
     * object, nothing is opened or posted.
     */
    public void payForOrderId(final String ordeId, String title, String content, final String roomId) {
        applyRefundDialog =
                new MySpecificDialog.Builder(getActivity())
                        .strTitle(title)
                        .strMessage(content)
                        .strLeft("稍等再付")
                        .strRight("去支付")
                        .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                            @Override
                            public void onLeftBtnFun(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightBtnFun(Dialog dialog) {
                                dialog.dismiss();
                                HttpCenter.getInstance(getActivity()).getOrderHttpTool()
                                        .httpOrderDetail(getSessionId(), ordeId, new LoadingErrorResultListener(getActivity()) {
                                            @Override
                                            public void normal(int id, JSONObject obj, Object[] extraParam) {
                                                JSONObject data = obj.optJSONObject("data");
                                                if (data != null) {
                                                    OrderInfoAct.actionStart(getActivity(), GsonUtil.gsonToBean(data, OrderListBean.class));
                                                    postEvent(MessageEvent.IMCMD_PAYING, roomId);
                                                }
                                            }
                                        });
                            }
                        })
                        .buildDialog();
        applyRefundDialog.showDialogOutSildeNoClose();
    }

    /**
     * Clears the in-memory user data and the stored account, signs off analytics, and removes the
     * QQ, WeChat and Sina OAuth grants before opening the login screen.
     */
    private void HttpLogout() {
        UserData userData = UserData.getInstance();
        userData.clear();
        SharedAccount.getInstance(getActivity()).delete();
        //友盟统计
        UMengAnalyticsUtil.onProfileSignOff();
        UMengUtil.deleteOauth(getActivity(), SHARE_MEDIA.QQ);
        UMengUtil.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN);
        UMengUtil.deleteOauth(getActivity(), SHARE_MEDIA.SINA);
        LoginAct.actionStart(getActivity());
    }


    /**
     * Created on the first showWindow call and reused afterwards. The screen event branch uses it
     * to tell whether a window was ever shown.
     */
    private TXLivePlayer mLivePlayer;
    /**
     * Remembered stream URL and room id. The screen-on branch reads them, and the close button
     * sets both to "".
     */
    private String playUrl;
    private String roomId;

    /**
     * Stores the room and URL in the fields so a later screen-on event can rebuild the window,
     * then builds it.
     */
    public void showLiveBroadcastWindow(String roomId, String playUrl) {
        this.roomId = roomId;
        this.playUrl = playUrl;
        showWindow(playUrl, roomId);
    }

    private void showWindow(final String playUrl, final String roomId) {
        // A window left from an earlier call is removed so the new view, room and stream are used.
        if (FloatWindow.get() != null) {
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
            }
            FloatWindow.destroy();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.window_live_broadcast, null);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        final TXCloudVideoView txVideo = view.findViewById(R.id.video_view);

        // One player is kept across calls, but it is attached to the new view's video surface each
        // time.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }
        mLivePlayer.setPlayerView(txVideo);

        // The close button stops playback, releases the video view, and forgets the room and URL
        // before removing the window.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLivePlayer.stopPlay(true);
                txVideo.onDestroy();
                MyTitleBarActivity.this.roomId = "";
                MyTitleBarActivity.this.playUrl = "";
                if (FloatWindow.get() != null) {
                    FloatWindow.destroy();
                }
            }
        });

        // An earlier window was destroyed above, so a new one is built here.
        int widthPixels = PixelsTools.getWidthPixels(getActivity());
        int heightPixels = PixelsTools.getHeightPixels(getActivity());
        int width = PixelsTools.dip2Px(getActivity(), 140);
        int height = PixelsTools.dip2Px(getActivity(), 230);
        int offSetX = PixelsTools.dip2Px(getActivity(), 16);
        int offSetY = PixelsTools.dip2Px(getActivity(), 78);

        // Places the window at the bottom-right, 16dp from the right edge and 78dp from the
        // bottom. If dip2Px gives 420, 690, 48 and 234 px on a 1080x1920 screen, then x =
        // 1080-48-420 = 612 and y = 1920-234-690 = 996.
        int x = widthPixels - offSetX - width;
        int y = heightPixels - offSetY - height;

        FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(width) //设置悬浮控件宽高
                .setHeight(height)
                .setX(x) //设置控件初始位置
                .setY(y)
                .setFilter(false, LoginAct.class)
                .setMoveType(2)
                .setDesktopShow(true)
                .setViewStateListener(new ViewStateListener() {
                    @Override
                    public void onPositionUpdate(int x, int y) {

                    }

                    @Override
                    public void onShow() {
                        isShowFloatWindow();
                    }

                    @Override
                    public void onHide() {
                    }

                    @Override
                    public void onDismiss() {
                        isShowFloatWindow();
                    }

                    @Override
                    public void onMoveAnimStart() {

                    }

                    @Override
                    public void onMoveAnimEnd() {

                    }

                    @Override
                    public void onBackToDesktop() {
                        Log.e("asd", "onBackToDesktop: ");
                        isShowFloatWindow();
                    }
                })
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        // Playback starts only once overlay permission is granted. On failure the
                        // window is built but nothing plays.
                        isFloatWindowShowed = true;
                        mLivePlayer.startPlay(playUrl, 1);
                        System.out.println("开启了悬浮权限");
                    }

                    @Override
                    public void onFail() {
                        isFloatWindowShowed = false;
                        System.out.println("未开悬浮权限");
                    }
                })
                .setDesktopShow(false)
                .build();
        // Relies on build having just created the window. A tap stops the small player and opens
        // the full live room for the roomId passed to this call.
        FloatWindow.get().getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLivePlayer.stopPlay(true);
                txVideo.onDestroy();
                if (FloatWindow.get() != null) {
                    FloatWindow.destroy();
                }
                LiveBroadcastAct.actionStart(getActivity(), roomId, new LiveBroadcastAct.LiveBroadcastListener() {
                    @Override
                    public void notOnline() {

                    }
                });
            }
        });

    }

    private void startPlay() {

    }

    /**
     * Called from the show, dismiss and back-to-desktop callbacks to show the window again
     * whenever one exists.
     */
    private void isShowFloatWindow() {
        // FloatWindow.get() returns null once the window has been destroyed, so the show call is
        // skipped then.
        if (FloatWindow.get() != null) {
            FloatWindow.get().show();
        }
    }
}
