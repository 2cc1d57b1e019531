// Stand-in for UMeng social SDK (com.umeng.socialize.ShareAction). There is no WeChat / QQ / Weibo
// client here: share() hands the content to the platform at once and reports success to the listener
// once the caller's code has run on (as when the user comes back from the platform's app).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform == null || web == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("no platform or content to share"));
            }
            return;
        }
        Log.i("UMShare", "share to " + platform + " from " + activity.getClass().getSimpleName() + ": " + web);
        if (listener != null) {
            final UMShareListener l = listener;
            final SHARE_MEDIA p = platform;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onResult(p);
                }
            });
        }
    }
}
