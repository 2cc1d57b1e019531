// Stand-in for UMeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share / sign-in platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
