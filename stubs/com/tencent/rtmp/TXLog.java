// Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLog): SDK logging, sent to android.util.Log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
