/*
 * Runs app-level upkeep: periodic version checks, server-directed skin packages and an update
 * prompt. checkSkin asks the server whether to restore, download or apply a skin. Depending on the
 * answer, it deletes the local package, downloads a new one through DownloadUtil, or switches the
 * skin through SkinUtil and broadcasts UPDATA_SKIN on EventBus. check reads the installed
 * versionName, fetches the update config for it and, when an update is flagged, starts
 * AllenVersionChecker with one of two custom dialogs chosen by the force flag. checkUpdate
 * separately runs XPVersionUtil on a repeating cycle and shares that lazily created instance with
 * closeMustUpdateDialog.
 */
package com.xp.dszb.ui.main.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.bean.UpdataConFigBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.DownloadUtil;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.utils.xp.XPBaseUtil;
import com.xp.dszb.utils.xp.XPVersionUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class XPMainUtil extends XPBaseUtil {
    /**
     * checkSkin tests for saveDir/skin.apk to decide between deleting, downloading and switching
     * the skin.
     */
    private String saveDir = Environment.getExternalStorageDirectory() + File.separator + "ryzb_skin";
    /**
     * Stored separately from the base-class context; it is used for HTTP listeners and package
     * lookups, while getContext() serves the version checker.
     */
    private Context context;
    public XPMainUtil(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Created on the first cycle tick and reused afterwards, so closeMustUpdateDialog does nothing
     * until a cycle has run.
     */
    private XPVersionUtil xpVersionUtil;
    /**
     * 检查升级
     */
    public void checkUpdate() {
        ReciprocalUtil reciprocalUtil = new ReciprocalUtil();
        // 3 * 60 * 1000 is 180000, which is three minutes expressed in milliseconds.
        reciprocalUtil.cycle(3 * 60 * 1000, new ReciprocalUtil.OnCycleCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCycle() {
                if (xpVersionUtil == null) {
                    xpVersionUtil = new XPVersionUtil(getContext(), getContext().getResources().getString(R.string.app_name), false, false);
                }
                xpVersionUtil.checkVersion();
            }
        });
    }

    public void closeMustUpdateDialog() {
        if (xpVersionUtil != null) {
            xpVersionUtil.closeMustUpdateDialog();
        }
    }

    /**
     * 检查皮肤是否需要更新
     */
    public void checkSkin() {
        HttpCenter.getInstance(context).getMainHttpTool().checkSkin(getSessionId(), getVersionCode(), new LoadingErrorResultListener(context) {
            @Override
            public void normal(int requestCode, JSONObject resultObj, Object[] objs) {
                try {
                    // getJSONObject, getBoolean and getString throw JSONException when a key is
                    // missing or has the wrong type, so any absent field lands in the catch and no
                    // skin change happens.
                    JSONObject dataObj = resultObj.getJSONObject("data");
                    if (dataObj != null) {
                        Boolean isRecover = dataObj.getBoolean("isRecover");
                        Boolean isUpdate = dataObj.getBoolean("isUpdate");
                        String fileUrl = dataObj.getString("fileUrl");

                        // Restore takes precedence over everything, then a URL means download or
                        // switch, and otherwise the default skin is restored. Trace: isRecover
                        // false, fileUrl set, isUpdate false and skin.apk present leads to
                        // changeSkin only.
                        if (isRecover) {
                            //还原客户端默认的皮肤
                            if (new File(saveDir + "/" + "skin.apk").exists()) {
                                new File((saveDir + "/" + "skin.apk")).delete();
                                // Asks the server again after deleting the file. If the server
                                // repeats the same answer, the file no longer exists, so the
                                // delete branch is skipped and the recursion stops.
                                checkSkin();
                            }
                        } else if (fileUrl != null) {
                            //需要下载文件
                            //先判断客户端是否已经存在这个皮肤包了,不存在或需要更新时执行下载，否则切换皮肤
                            if (isUpdate || !new File(saveDir + "/" + "skin.apk").exists()) {
                                // downloadSkin calls changeSkin when the download succeeds, so on
                                // success both branches end by switching the skin.
                                downloadSkin(fileUrl, saveDir);
                            } else {
                                changeSkin();
                            }
                        } else {
                            //还原默认的皮肤
                            if (new File(saveDir + "/" + "skin.apk").exists()) {
                                new File(saveDir + "/" + "skin.apk").delete();
                                checkSkin();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    private void downloadSkin(String fileUrl, String saveDir) {
        DownloadUtil.getInstance().download(fileUrl, saveDir, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                System.out.println("下载皮肤成功");
                changeSkin();
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // A failed download is only logged; the current skin stays as it is.
                System.out.println("下载皮肤失败");
            }
        });
    }

    /**
     * 切换皮肤
     */
    private void changeSkin() {
        SkinUtil.getInstance(getActivity()).changeSkin();
        // new Handler() binds to the calling thread's Looper, so changeSkin must run on a thread
        // that has one. The UPDATA_SKIN event is posted 300 ms after the switch call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATA_SKIN));
            }
        }, 300);
    }

    /**
     *
     * 获取版本信息
     */
    public void getUpdataConfig(String version,RequestCallBack callBack){
        HttpCenter.getInstance(context).getMainHttpTool().getUpdataConfig(getSessionId(), version, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int requestCode, JSONObject resultObj, Object[] objs) {
                // Passes the whole response; check() then extracts "data" itself.
                if(resultObj!=null){
                    if(callBack!=null){
                        callBack.success(resultObj);
                    }
                }
            }
        });
    }

    public void check() {
        String version = getVersionCode();
        // Version is null when the package lookup failed, and in that case no request is made.
        if (version != null) {
            getUpdataConfig(version, new RequestCallBack() {
                @Override
                public void success(Object data) {
                    // Both branches below build the same UIData from the parsed "data" object and
                    // differ only in which dialog factory they use.
                    UpdataConFigBean updataConFigBean = GsonUtil.gsonToBean(((JSONObject) data).optJSONObject("data"), UpdataConFigBean.class);
                    if (updataConFigBean.getUpdate()) {
                        // Forced updates use createCustomDialogTwo, whose dialog can be closed
                        // neither by the back key nor by an outside touch.
                        if (updataConFigBean.getForceUpdate()) {
                            AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(UIData.create().setDownloadUrl(updataConFigBean.getApkUrl()).setContent(updataConFigBean.getUpdateContent()).setTitle(updataConFigBean.getNewVersion()))
                                    .setCustomVersionDialogListener(createCustomDialogTwo())  //监听dialog
                                    .executeMission(context);
                        } else {
                            AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(UIData.create().setDownloadUrl(updataConFigBean.getApkUrl()).setContent(updataConFigBean.getUpdateContent()).setTitle(updataConFigBean.getNewVersion()))
                                    .setCustomVersionDialogListener(createCustomDialogOne())  //监听dialog
                                    .executeMission(context);
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns the installed package's versionName, or null if the lookup throws
     * NameNotFoundException; this string is what checkSkin and check send to the server.
     */
    private String getVersionCode() {
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private CustomVersionDialogListener createCustomDialogTwo() {
        return (context, versionBundle) -> {
            Dialog dialog = new Dialog(context, R.style.BaseDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata, null);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvContent.setText(versionBundle.getContent());
            // The title text ends in "V" followed by the version, so a newVersion of "2.0" shows
            // as the prefix followed by "V2.0".
            tvTitle.setText("发现新版本V" + versionBundle.getTitle());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            return dialog;
        };
    }

    private CustomVersionDialogListener createCustomDialogOne() {
        return (context, versionBundle) -> {
            Dialog dialog = new Dialog(context, R.style.BaseDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_01, null);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvContent.setText(versionBundle.getContent());
            tvTitle.setText("发现新版本V" + versionBundle.getTitle());
            // Unlike the forced variant, setCancelable is not called here, so the Dialog default
            // lets the back key dismiss it, while an outside touch still does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            return dialog;
        };
    }

}
