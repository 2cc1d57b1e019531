package com.xp.api.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请。全部已授予时直接 onSuccess；否则向系统申请，结果由 Activity 的
 * onRequestPermissionsResult 转交 {@link #onRequestPermissionsResult(int, String[], int[])}，
 * 全部同意 onSuccess，否则 onCancel。
 */
public class PermissionTools {

    public interface PermissionCallBack {
        void onSuccess();

        void onCancel();
    }

    /** 未完成的申请，按请求码 */
    private static final SparseArray<PermissionCallBack> PENDING = new SparseArray<>();
    private static int nextRequestCode = 0x100;

    private final Activity activity;

    public PermissionTools(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissionDefault(PermissionCallBack callBack, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.onSuccess();
            return;
        }
        int requestCode = nextRequestCode();
        PENDING.put(requestCode, callBack);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    private static synchronized int nextRequestCode() {
        // FragmentActivity 只接受低 16 位的请求码
        nextRequestCode = nextRequestCode >= 0xFFFF ? 0x100 : nextRequestCode + 1;
        return nextRequestCode;
    }

    /**
     * 系统返回申请结果；不是本类发起的请求码忽略
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallBack callBack = PENDING.get(requestCode);
        if (callBack == null) {
            return;
        }
        PENDING.remove(requestCode);
        boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callBack.onSuccess();
        } else {
            callBack.onCancel();
        }
    }
}
