/*
 * Scans QR codes with the camera and sends the decoded text to the rest of the app as a
 * REQUEST_SCAN_CODE event, then closes the page. Each onStart checks the network and asks for the
 * camera permission. Only a granted permission starts the camera, detection and the scan frame,
 * and onStop turns the camera off again. The netError flag is set from the startup check and from
 * NETWORK_STATE events, and it gates each result: while it is true a decoded code is not posted
 * and the page stays open. A text button toggles the flashlight, and openLight tracks its state.
 */
package com.xp.dszb.ui.mine.act;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.PermissionTools;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.net.NetworkStatus;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;

/**
 * 扫描
 */

public class ScanAct extends MyTitleBarActivity implements QRCodeView.Delegate {
    /**
     * Tag used when logging a failure to open the camera.
     */
    private static final String TAG = "ScanAct";

    @BindView(R.id.zxingview)
    ZXingView mZXingView;

    @BindView(R.id.tv_net_error)
    TextView tvNetError;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    /**
     * True only after a network state of -1. While it is true, onScanQRCodeSuccess does not post
     * the result or close the page.
     */
    private boolean netError = false;
    /**
     * Flashlight state as last set by the button. It starts off, so the first tap turns the light
     * on.
     */
    private boolean openLight = false;

    @Override
    protected int layoutResID() {
        return R.layout.activity_scan;
    }

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }


    @Override
    protected void initTitle() {
        // Empty title with white text and a back icon over a transparent bar, with the status bar
        // hidden, so the camera preview fills the screen.
        setTitle(true,"");
        ColorUtil.setTextColor(getTitleView(), R.color.white);
        setTitleBarBackgroundColor(R.color.transparent);
        setLeftImageResource(R.drawable.qr_icon_back);
        hideStatusBar();
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        setFloatTitle(true);
    }

    /**
     * The bundle is empty because the page takes no arguments.
     */
    public static void actionStart(Context context){
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context,ScanAct.class,bundle);
    }

    private PermissionTools permissionTools;
    /**
     * The camera is started only from onSuccess. A cancel leaves the preview off and shows no
     * message.
     */
    private void requestCameraPermission(){
        permissionTools = new PermissionTools(getActivity());
        permissionTools.requestPermissionDefault(new PermissionTools.PermissionCallBack() {
            @Override
            public void onSuccess() {
                initCamera();
            }

            @Override
            public void onCancel() {

            }
        }, Manifest.permission.CAMERA);
    }


    private void initCamera(){
        // The delegate must be set before detection starts so that decoded results reach
        // onScanQRCodeSuccess. startSpotAndShowRect then begins decoding and draws the scan frame.
        mZXingView.setDelegate(this);
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every onStart, so returning to the page rechecks the network. The
        // permission request that follows restarts the camera that onStop closed.
        checkNetWork();

        requestCameraPermission();


    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration signals that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Detection restarts one second later, so scanning continues while the page stays open,
        // which happens when netError is true.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mZXingView.startSpot(); // 重新开始识别
            }
        } ,1000);

        // Example: with netState -1 the code is ignored and scanning resumes after 1000 ms. With 0
        // or 1 the text is posted, the phone vibrates and the page closes.
        if (!netError){
            //扫到就返回这页面
            postEvent(MessageEvent.REQUEST_SCAN_CODE,result);
            vibrate();
            // Pending messages with what 0 on myHandler are cleared before the page closes.
            myHandler.removeMessages(0);
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // Only NETWORK_STATE events are handled here. The first message element is cast to int and
        // applied the same way as the startup check.
        if (event.getId() == MessageEvent.NETWORK_STATE){
            int netState = (int) event.getMessage()[0];
            changeNetWorkView(netState);
        }
    }

    //检查是否有网络
    private void checkNetWork(){
        int netState = NetworkStatus.getNetWorkState(getActivity());
        changeNetWorkView(netState);
    }

    //改变网络错误提示状态
    private void changeNetWorkView(int netState){
        // A state of 1 or 0 hides the error text and a state of -1 shows it. Any other value
        // leaves both the view and netError unchanged.
        if (netState == 1 || netState == 0){
            //有网络就隐藏
            tvNetError.setVisibility(View.GONE);
            netError = false;
        }else if (netState == -1){
            //无网络就展示
            tvNetError.setVisibility(View.VISIBLE);
            netError = true;
        }
    }

    @OnClick(R.id.tv_switch)
    public void onViewClicked() {
        // The flag is flipped first and then applied. From off, a tap sets openLight to true,
        // shows "关灯" and turns the light on.
        openLight = (!openLight);
        if (!openLight){
            tvSwitch.setText("开灯");
            mZXingView.closeFlashlight();
        }else {
            tvSwitch.setText("关灯");
            mZXingView.openFlashlight();
        }
    }
}
