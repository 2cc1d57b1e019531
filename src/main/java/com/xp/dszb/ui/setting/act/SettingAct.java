/*
 * Settings screen that sends each tapped row to another screen or action: payment and login
 * password changes, phone binding, the privacy protocol, a server picker, logout through
 * XPSettingUtil, and cache clearing. The cache-size label is filled when network setup runs and
 * again after a clear. A clear first asks for confirmation in a dialog. XPSettingUtil is created
 * in initViewAndUtil and is used later for logout and for closing its must-update dialog when a
 * DOWNLOAD_FAILED event arrives, so those paths rely on initViewAndUtil having run first.
 */
package com.xp.dszb.ui.setting.act;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.appupdater.ApkInstallUtil;
import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.utils.DataCleanManager;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.api.BaseCloudApi;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.common.act.SelectServiceAct;
import com.xp.dszb.ui.setting.util.XPSettingUtil;

/**
 * 设置界面
 */
public class SettingAct extends MyTitleBarActivity {

    private XPSettingUtil xpSettingUtil;
    @BindView(R.id.tv_clear_data)
    TextView tvData;
    @BindView(R.id.tv_select_service)
    TextView tvSelectService;
    /**
     * Built on the first tap of the clear-cache row and then kept, so later taps show the same
     * dialog instance again.
     */
    private MySpecificDialog clearDataDialog;

    @Override
    protected int layoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"设置");
    }

    @Override
    public void initViewAndUtil() {
        xpSettingUtil=new XPSettingUtil(this);
        showSelectService();
    }

    private void showSelectService(){
        // The server picker row is visible only when BaseCloudApi.isRELEASE() is false; otherwise
        // it is set to GONE so it takes no space in the layout.
        tvSelectService.setVisibility(BaseCloudApi.isRELEASE()?View.GONE:View.VISIBLE);
    }

    @Override
    public void initNetLink() {
        showCacheData();

    }

    /**
     * 显示缓存的数据
     */
    private void showCacheData() {
        // Any exception while measuring the cache is only printed, and the label keeps its
        // previous text.
        try {
            tvData.setText("清除缓存 ("+ DataCleanManager.getTotalCacheSize(getActivity())+")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for other screens; it starts this activity through IntentUtil with no extras.
     */
    public static void actionStart(Context context){
        IntentUtil.intentToActivity(context, SettingAct.class);
    }



    @OnClick({R.id.tv_alter_pay_psw,R.id.tv_alter_psw,R.id.tv_bind_phone,R.id.tv_logout
              ,R.id.tv_clear_data,R.id.tv_user_privacy,R.id.tv_select_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_alter_pay_psw://支付密码
               // The stored mobile is passed without a check here, while the login-password row
               // below opens its screen only when the mobile is non-empty.
               AlterPayPswAct.actionStart(getActivity(), UserData.getInstance().getMobile());
                break;
            case R.id.tv_alter_psw://登录密码
                if (!StringUtil.isEmpty(UserData.getInstance().getMobile()))
                    AlterPswAct.actionStart(this, UserData.getInstance().getMobile());
                break;
            case R.id.tv_user_privacy://用户隐私协议
               ProtocolAct.actionStart(SettingAct.this,3);
                break;
            case R.id.tv_bind_phone:
                String strMobile=UserData.getInstance().getMobile();
                // With no stored mobile the bind screen opens with mode 1 (bind a new number);
                // otherwise the bound-number screen opens showing that number.
                if(TextUtils.isEmpty(strMobile)){
                    BindMobileAct.actionStart(this,1);
                }else {
                    BindMobileSuccessAct.actionStart(this,strMobile);
                }
                break;
            case R.id.tv_clear_data://清除缓存数据
                showClearDataDialog();
                break;
            case R.id.tv_logout://退出登录
                xpSettingUtil.logout(getSessionId());
                break;
            case R.id.tv_select_service:
               SelectServiceAct.actionStart(getActivity());
                break;
        }
    }

    /**
     * 清除缓存的数据
     */
    private void showClearDataDialog(){
        if(clearDataDialog==null) {
            clearDataDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage("确定清除缓存数据？")
                    .strLeft("取消")
                    .strRight("确定")
                    .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                        @Override
                        public void onLeftBtnFun(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnFun(Dialog dialog) {
                            dialog.dismiss();
                            clearCacheData();
                        }
                    }).buildDialog();
        }
        clearDataDialog.showDialog();
    }


    private void clearCacheData(){
        // The cache is cleared right away. The loading view then stays up for a fixed 1000 ms on
        // myHandler before the size label is recomputed and the success toast is shown.
        DataCleanManager.clearAllCache(getActivity());
        showLoading();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                showCacheData();
                showToast("缓存清除成功");
            }
        },1000);
    }

    @Override
    protected void onRestart() {
        // Calls ApkInstallUtil.openAPKFile every time the activity restarts from the stopped
        // state, before the base class handles the restart.
        ApkInstallUtil.openAPKFile(this);
        super.onRestart();
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if(event.getId()==MessageEvent.DOWNLOAD_FAILED){
            xpSettingUtil.closeMustUpdateDialog();
        }
    }
}
