/*
 * Sends the installed versionName and session id to the update-config endpoint, and when an update
 * is reported shows a dialog. Its update button downloads the APK, renames it after appName and
 * the new version, and launches the system installer. mustUpdate and updateDialog are shared by
 * the check, the dialog, the download callbacks and closeMustUpdateDialog, and each new dialog
 * overwrites both. A forced-update dialog has no cancel path of its own, so it stays until
 * closeMustUpdateDialog dismisses it.
 */
package com.xp.dszb.utils.xp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.bean.UpdataConFigBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.utils.DownloadUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 版本检查：把当前 versionName 发给服务端，有新版本时弹出更新框。
 * 强制更新的框不能关闭；下载安装包失败时发出 MessageEvent.DOWNLOAD_FAILED，页面收到后调 closeMustUpdateDialog。
 */
public class XPVersionUtil extends XPBaseUtil {

    private String appName;
    /**
     * 已是最新版本时是否提示
     */
    private boolean showNoUpdateTip;
    /**
     * 请求出错时是否提示
     */
    private boolean showErrorTip;
    /**
     * Last dialog shown; checkVersion reads it to skip a check while it is visible.
     */
    private Dialog updateDialog;
    /**
     * Set from each response before the dialog is built; it decides cancel visibility,
     * cancelability and whether a finished download closes the dialog.
     */
    private boolean mustUpdate;

    /**
     * @param appName         应用名，用作下载的安装包文件名
     * @param showNoUpdateTip 已是最新版本时是否提示
     * @param showErrorTip    检查出错时是否提示
     */
    public XPVersionUtil(Context context, String appName, boolean showNoUpdateTip, boolean showErrorTip) {
        super(context);
        this.appName = appName;
        this.showNoUpdateTip = showNoUpdateTip;
        this.showErrorTip = showErrorTip;
    }

    /**
     * 检查新版本。更新框还开着时不再检查，免得定时检查叠出多个框。
     */
    public void checkVersion() {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        // Without package info no request is made and nothing is shown.
        String version = getVersionName();
        if (version == null) {
            return;
        }
        // getSessionId may open the login dialog and return empty; the request is still sent with
        // that value.
        HttpCenter.getInstance(getContext()).getMainHttpTool().getUpdataConfig(getSessionId(), version, new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] objs) {
                // A null bean or a false update flag falls to the no-update branch, which toasts
                // only when showNoUpdateTip is set.
                UpdataConFigBean bean = GsonUtil.gsonToBean(obj.optJSONObject("data"), UpdataConFigBean.class);
                if (bean != null && bean.getUpdate()) {
                    showUpdateDialog(bean);
                } else if (showNoUpdateTip) {
                    showToast("当前已是最新版本");
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] objs) {
                // Parent handling runs first; an empty desc makes showToast show nothing.
                super.error(id, obj, objs);
                if (showErrorTip) {
                    showToast(obj.optString("desc"));
                }
            }
        });
    }

    /**
     * 关闭强制更新框（安装包下载失败后调用）
     */
    public void closeMustUpdateDialog() {
        if (mustUpdate && updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    private void showUpdateDialog(final UpdataConFigBean bean) {
        mustUpdate = bean.getForceUpdate();
        updateDialog = new Dialog(getContext(), R.style.BaseDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_xp_version, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("发现新版本V" + bean.getNewVersion());
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getUpdateContent());
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        final TextView tvUpdate = view.findViewById(R.id.tv_update);
        // Forced updates get no cancel button, and the two flags below also stop back presses and
        // outside taps from closing the dialog.
        tvCancel.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is passed along so the download can show progress on it and later
                // turn it into the install button.
                downloadApk(bean, tvUpdate);
            }
        });
        updateDialog.setCancelable(!mustUpdate);
        updateDialog.setCanceledOnTouchOutside(!mustUpdate);
        updateDialog.setContentView(view);
        updateDialog.show();
    }

    private void downloadApk(final UpdataConFigBean bean, final TextView tvUpdate) {
        // Disabled while downloading so repeated taps cannot start a second download.
        tvUpdate.setEnabled(false);
        tvUpdate.setText("下载中 0%");
        final File dir = getDownloadDir();
        // Saves into app-specific external storage, or the cache directory when that is
        // unavailable.
        DownloadUtil.getInstance().download(bean.getApkUrl(), dir.getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // For example appName "demo" and version 1.2.0 give demo_1.2.0.apk; if the rename
                // fails the file is installed under its downloaded name.
                File apk = new File(dir, appName + "_" + bean.getNewVersion() + ".apk");
                if (!new File(path).renameTo(apk)) {
                    apk = new File(path);
                }
                tvUpdate.setEnabled(true);
                tvUpdate.setText("立即安装");
                final File apkFile = apk;
                // Replaces the download listener, so later taps reinstall the same file instead of
                // downloading again.
                tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installApk(apkFile);
                    }
                });
                // An optional update closes the dialog; a forced one stays up behind the
                // installer.
                if (!mustUpdate) {
                    updateDialog.dismiss();
                }
                installApk(apkFile);
            }

            @Override
            public void onDownloading(int progress) {
                tvUpdate.setText("下载中 " + progress + "%");
            }

            @Override
            public void onDownloadFailed() {
                // The button keeps its download listener, so tapping it again retries the
                // download.
                tvUpdate.setEnabled(true);
                tvUpdate.setText("立即更新");
                showToast("安装包下载失败");
                postEvent(MessageEvent.DOWNLOAD_FAILED);
            }
        });
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Android 7.0 起不能把 file:// 地址交给别的应用，经 FileProvider 给出 content:// 地址
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // getUriForFile throws unless a FileProvider with this authority covers the download
        // directory.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(intent);
        } catch (RuntimeException e) {
            // 没有能打开安装包的应用
            showToast("请到 " + apk.getParent() + " 手动安装新版本");
        }
    }

    private File getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // cache fallback.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : getContext().getCacheDir();
    }

    private String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
