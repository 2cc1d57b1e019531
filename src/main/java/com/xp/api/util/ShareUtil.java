package com.xp.api.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享网页链接，结果转给 ShareCallBack(可不设)
 */
public class ShareUtil {

    public interface ShareCallBack {
        void onResult();

        void onError();

        void onCancel();
    }

    private final Context context;
    private ShareCallBack shareCallBack;

    /**
     * @param context 须是 Activity
     */
    public ShareUtil(Context context) {
        this.context = context;
    }

    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    /**
     * @param thumbImg 缩略图资源 id，不大于 0 时不带缩略图
     */
    public void shareUrl(SHARE_MEDIA platform, String url, String title, int thumbImg, String desc) {
        shareWeb(platform, url, title, thumbImg > 0 ? new UMImage(context, thumbImg) : null, desc);
    }

    /**
     * @param thumbPath 缩略图地址
     */
    public void shareUrl(SHARE_MEDIA platform, String url, String title, String thumbPath, String desc) {
        shareWeb(platform, url, title, new UMImage(context, thumbPath), desc);
    }

    private void shareWeb(SHARE_MEDIA platform, String url, String title, UMImage thumb, String desc) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        if (thumb != null) {
            web.setThumb(thumb);
        }
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareCallBack != null) {
                shareCallBack.onResult();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareCallBack != null) {
                shareCallBack.onError();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareCallBack != null) {
                shareCallBack.onCancel();
            }
        }
    };
}
