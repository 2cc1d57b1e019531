/*
 * Account, profile, notice, sharing and configuration endpoint addresses. Each is a public static
 * string built once at class initialization by passing a relative path to getHttpUrl, which it
 * inherits from BaseCloudApi. The request helpers read these fields when posting, and the class
 * itself holds no logic. Some entries overlap: two fields point at account/findPasswordByMobile,
 * three share the configure/get endpoint, and IMG_LISTBYTYPE matches OtherCloudApi.ADS.
 */
package com.xp.dszb.http.api;

public class UserCloudApi extends BaseCloudApi{
    /**
     * The path carries a fixed name query parameter, so it reaches the same configure/get endpoint
     * as CONFIGURE_GET with the name already set; ZCXY below does the same with a different name.
     */
    public static String HYY                           = getHttpUrl("configure/get?name=hyy");//获取帮助与反馈介绍
    public static String ADS_GUIDE                     = getHttpUrl("ads/guide");//广告图
    public static String ZCXY                          = getHttpUrl("configure/get?name=zcxy");//注册协议
    public static String USER_LOGIN                    = getHttpUrl("account/login");//登录
    public static String USER_AUTHORIZE                = getHttpUrl("account/authorizeAPP");//授权登录
    public static String USER_CODE                     = getHttpUrl("account/codeByMobile");//发送验证码
    public static String ACCOUNT_REPLACEMOBILE         = getHttpUrl("account/replaceMobile");//更换手机号
    public static String ACCOUNT_CHECKCODE             = getHttpUrl("account/checkCode");//校验验证码
    public static String ACCOUNT_FINDPASSWORDBYMOBILE  = getHttpUrl("account/findPasswordByMobile");//找回密码
    public static String ACCOUNT_USER_UPDATEPAYPWD     = getHttpUrl("account/user/updatePayPwd");//设置支付密码
    public static String USER_REGISTER                 = getHttpUrl("account/registerByMobile");//注册
    public static String ACCOUNT_REGISTERBYMAIL        = getHttpUrl("account/registerByMail");//注册
    /**
     * Same path as ACCOUNT_FINDPASSWORDBYMOBILE above, so both fields reach one endpoint.
     */
    public static String USER_FIND                     = getHttpUrl("account/findPasswordByMobile");//找回密码
    /**
     * Unlike every other field here, this one is named in camel case, and callers must refer to it
     * by that exact name.
     */
    public static String userUpdatePwd                 = getHttpUrl("account/updatePwd");//修改密码
    public static String USER_LOGOUT                   = getHttpUrl("account/logout");//退出登录
    public static String LOGIN_BY_MOBILE_CODE          = getHttpUrl("account/loginByMobileCode");//验证码登录
    /**
     * PROBLEM_SAVE and SUGGEST_SAVE further down are different paths, problem/save and
     * suggest/save, even though both are labelled as feedback.
     */
    public static String PROBLEM_SAVE                  = getHttpUrl("problem/save");//意见反馈
    /**
     * Bare configure/get path with no query parameter, unlike HYY and ZCXY, which add a fixed
     * name.
     */
    public static String CONFIGURE_GET                 = getHttpUrl("configure/get");//客服
    public static String APP_VERSION_GET               = getHttpUrl("app/version/getNewAndroid");//获取版本号
    /**
     * The field name differs from its path, which is account/bdLogin; BD_LOGIN just below uses
     * account/bdMobileLogin instead.
     */
    public static String USER_UPDATE_MOBILE            = getHttpUrl("account/bdLogin");//换绑
    public static String BD_LOGIN                      = getHttpUrl("account/bdMobileLogin");//第三方登录绑定手机
    public static String USER_HOME                     = getHttpUrl("user/home");//我的首页
    public static String GET_USER_INFO                 = getHttpUrl("account/expand/getUserInfo");//获取用户信息
    public static String CONTENT_GET                 = getHttpUrl("content/get");//查询协议
    public static String UPDATE_INFO                 = getHttpUrl("account/expand/updateInfo");//修改用户信息
    /**
     * Same img/listByType path as OtherCloudApi.ADS.
     */
    public static String IMG_LISTBYTYPE              = getHttpUrl("img/listByType");//轮播图
    public static String ACCOUNT_GENUSERSIG          = getHttpUrl("account/genUserSig");//获取腾讯云密钥串
    public static String ACCOUNT_USER_MYINFORMATION          = getHttpUrl("account/user/myInformation");//获取我的资料

    public static String ACCOUNT_USER_MYMEMBER          = getHttpUrl("account/user/myMember");//我的会员

    public static String MEMBER_MEMBERLIST          = getHttpUrl("member/memberList");//分页查询会员

    public static String ACCOUNT_USER_UPDATEINFORMATION          = getHttpUrl("account/user/updateInformation");//修改基本信息
    public static String ACCOUNT_USER_INFORMATIONBYACCOUNTID          = getHttpUrl("account/user/informationByAccountId");//查看个人主页

    public static String NOTICE_PAGE          = getHttpUrl("notice/page");//查看消息
    public static String NOTICE_READ          = getHttpUrl("notice/read");//系统消息读取
    public static String NOTICE_DELMSG          = getHttpUrl("notice/delMsg");//删除某条系统消息

    public static String ACCOUNT_USER_UPDATESHOPMOBILE          = getHttpUrl("account/user/updateShopMobile");//设置预留手机号

    /**
     * The three share/ fields sit together here; each is a separate path, and no parameters are
     * built into any of them.
     */
    public static String SHARE_GETSHOPSHAREURL          = getHttpUrl("share/getShopShareUrl");//获取店铺分享链接
    public static String SHARE_GETINVITEFRIENDSSHAREURL          = getHttpUrl("share/getInviteFriendsShareUrl");//getInviteFriendsShareUrl
    public static String SHARE_SELECTBERGAINSHAREURL          = getHttpUrl("share/selectBergainShareUrl");//获取砍价分享链接


    public static String SUGGEST_SAVE          = getHttpUrl("suggest/save");//意见反馈

    public static String NOTICE_UNREADCOUNT    = getHttpUrl("notice/unReadCount");//查询消息未读数量



    public static String ACCOUNT_USER_INTEGRALORDER    = getHttpUrl("account/user/integralOrder");//积分明细

    public static String ACCOUNT_BINDCLIENTID    = getHttpUrl("account/bindClientId");//绑定推送用id

}
