/*
 * Builds the form parameters for the account, profile, notice, share and feedback endpoints and
 * hands each map, together with the caller's ResultListener, to the shared HttpTool. Each request
 * method creates a fresh HashMap, fills it from its arguments and makes at most one call to
 * httpLoadPost, httpLoadPostSaveData or httpLoadFile. Methods that take a sessionId first test it
 * with checkSessionIdNull and send nothing when that returns true. Optional values are dropped
 * rather than sent empty: strings through TextUtils.isEmpty, which is true for null or "", and
 * ints through -1 as the skip value.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.UserCloudApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：账号、资料、消息、分享等接口
 * Lazy singleton: the httpTool passed after the first getInstance call is ignored.
 */
public class UserHttpTool extends BaseHttpTool {

    /**
     * Holds the single shared instance; it is set on the first getInstance call and never reset or
     * replaced afterwards.
     */
    private static UserHttpTool userHttpTool;

    /**
     * Private, so getInstance is the only way to build one; the HttpTool goes to the BaseHttpTool
     * constructor, and every request method below calls it through httpTool.
     */
    private UserHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static UserHttpTool getInstance(HttpTool httpTool) {
        if (userHttpTool == null) {
            userHttpTool = new UserHttpTool(httpTool);
        }
        return userHttpTool;
    }

    /**
     * 启动页广告图
     */
    public void httpAdsGuide(ResultListener resultListener) {
        // No parameters are needed, but an empty map is still passed. This method and
        // httpContentGet are the only two here that go through httpLoadPostSaveData instead of
        // httpLoadPost.
        Map<String, String> map = new HashMap<>();
        httpTool.httpLoadPostSaveData(UserCloudApi.ADS_GUIDE, map, resultListener);
    }

    /**
     * 登录 loginType：Mobile 密码登录，MobileCode 验证码登录，WeChat / QQ / Sina 第三方登录（unionId）
     */
    public void httpLogin(String mobile, String password, String loginType, String unionId, String code, ResultListener resultListener) {
        // Each credential is optional, so one method covers every login type; only loginType is
        // put unconditionally, even when it is null. Example: loginType "Mobile", mobile "m",
        // password "p", unionId null and code "" give a map holding only mobile, password and
        // loginType.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        map.put("loginType", loginType);
        if (!TextUtils.isEmpty(unionId)) {
            map.put("unionId", unionId);
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        httpTool.httpLoadPost(UserCloudApi.USER_LOGIN, map, resultListener);
    }

    /**
     * 第三方登录后绑定手机号
     */
    public void httpBdMobileLogin(String mobile, String code, String unionId, String loginType, ResultListener resultListener) {
        // Unlike httpLogin, all four values are put without any check, so a null or empty argument
        // is passed through exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("unionId", unionId);
        map.put("loginType", loginType);
        httpTool.httpLoadPost(UserCloudApi.BD_LOGIN, map, resultListener);
    }

    /**
     * 发送验证码 type：1 重设账户密码，5 支付密码等
     */
    public void httpGetCode(String mobile, int type, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The map carries strings only, so the int type is sent as its decimal text; for example 5
        // becomes "5".
        map.put("type", String.valueOf(type));
        httpTool.httpLoadPost(UserCloudApi.USER_CODE, map, resultListener);
    }

    /**
     * 手机号注册
     */
    public void httpRegisterByMobile(String mobile, String code, String password, ResultListener resultListener) {
        // None of the three values is checked or skipped here; empty strings are sent exactly as
        // they are.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        httpTool.httpLoadPost(UserCloudApi.USER_REGISTER, map, resultListener);
    }

    /**
     * 退出登录
     */
    public void httpLogout(String sessionId, ResultListener resultListener) {
        // This guard is shared by every sessionId method below. When checkSessionIdNull returns
        // true, the body is skipped, no request is made and resultListener is never called from
        // here, so a caller must not wait on a callback in that case.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.USER_LOGOUT, map, resultListener);
        }
    }

    /**
     * 校验验证码（换绑前验证原手机号）
     */
    public void httpAccountCheckCode(String sessionId, String mobile, String code, ResultListener resultListener) {
        // Sends the same three fields as httpAccountReplaceMobile; the two methods differ only in
        // the endpoint they call.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("mobile", mobile);
            map.put("code", code);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_CHECKCODE, map, resultListener);
        }
    }

    /**
     * 更换手机号
     */
    public void httpAccountReplaceMobile(String sessionId, String mobile, String code, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("mobile", mobile);
            map.put("code", code);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_REPLACEMOBILE, map, resultListener);
        }
    }

    /**
     * 用验证码重设登录密码
     */
    public void httpAccountFindPasswordByMobile(String sessionId, String mobile, String password, String code, ResultListener resultListener) {
        // The sessionId, mobile, new password and code all go in one request, and none of them is
        // validated on the client.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("mobile", mobile);
            map.put("password", password);
            map.put("code", code);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_FINDPASSWORDBYMOBILE, map, resultListener);
        }
    }

    /**
     * 用验证码设置支付密码
     */
    public void httpAccountUserUpdatePayPwd(String sessionId, String mobile, String payPwd, String code, ResultListener resultListener) {
        // The new payment password goes under the key payPwd, not password, which keeps it apart
        // from the login-password request above.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("mobile", mobile);
            map.put("payPwd", payPwd);
            map.put("code", code);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_USER_UPDATEPAYPWD, map, resultListener);
        }
    }

    /**
     * 获取腾讯云密钥串
     */
    public void httpAccountGenUserSig(String sessionId, ResultListener resultListener) {
        // Only the sessionId is sent; the result comes back through resultListener like every
        // other call here.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_GENUSERSIG, map, resultListener);
        }
    }

    /**
     * 绑定推送用 clientId
     */
    public void httpAccountBindClientId(String sessionId, String clientId, ResultListener resultListener) {
        // The clientId is sent even when it is null or empty; only the sessionId is checked.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("clientId", clientId);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_BINDCLIENTID, map, resultListener);
        }
    }

    /**
     * 获取我的资料
     */
    public void httpAccountUserMyInformation(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_USER_MYINFORMATION, map, resultListener);
        }
    }

    /**
     * 我的会员
     */
    public void httpAccountUserMymember(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_USER_MYMEMBER, map, resultListener);
        }
    }

    /**
     * 会员等级列表
     */
    public void httpMemberMemberlist(ResultListener resultListener) {
        // Needs no session: the request has no checkSessionIdNull guard and sends an empty map.
        Map<String, String> map = new HashMap<>();
        httpTool.httpLoadPost(UserCloudApi.MEMBER_MEMBERLIST, map, resultListener);
    }

    /**
     * 积分明细
     */
    public void httpAccountUserIntegralorder(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_USER_INTEGRALORDER, map, resultListener);
        }
    }

    /**
     * 修改基本信息（multipart）：为空的项不发送，头像文件字段名 head
     */
    public void httpAccountUserUpdateInformation(String sessionId, String nick, File avatar, String realName, ResultListener resultListener) {
        // Text fields go in map and the avatar goes in a separate files map, and both are handed
        // to httpLoadFile. That call is made even when avatar is null and files stays empty.
        // Example: nick "A", realName "" and avatar null send only sessionId and nick.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            if (!TextUtils.isEmpty(nick)) {
                map.put("nick", nick);
            }
            if (!TextUtils.isEmpty(realName)) {
                map.put("realName", realName);
            }
            Map<String, File> files = new HashMap<>();
            if (avatar != null) {
                files.put("head", avatar);
            }
            httpTool.httpLoadFile(UserCloudApi.ACCOUNT_USER_UPDATEINFORMATION, map, files, resultListener);
        }
    }

    /**
     * 修改用户信息：nick、head 为空不发送，sex 为 -1 不发送
     */
    public void httpUpdateUserInfo(String sessionId, String nick, int sex, String head, ResultListener resultListener) {
        // Here head is a plain string form value, whereas httpAccountUserUpdateInformation uploads
        // a File under the same name. Example: nick null, sex 1 and head "h" send sessionId, sex
        // "1" and head.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            if (!TextUtils.isEmpty(nick)) {
                map.put("nick", nick);
            }
            // Only -1 is skipped, so a sex of 0 is still sent as "0".
            if (sex != -1) {
                map.put("sex", String.valueOf(sex));
            }
            if (!TextUtils.isEmpty(head)) {
                map.put("head", head);
            }
            httpTool.httpLoadPost(UserCloudApi.UPDATE_INFO, map, resultListener);
        }
    }

    /**
     * 设置预留手机号
     */
    public void httpAccountUserUpdateShopMobile(String sessionId, String mobile, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("mobile", mobile);
            httpTool.httpLoadPost(UserCloudApi.ACCOUNT_USER_UPDATESHOPMOBILE, map, resultListener);
        }
    }

    /**
     * 查询协议/说明内容 type
     */
    public void httpContentGet(int type, ResultListener resultListener) {
        // No session check is made; the content is chosen by type alone, and the type is sent as
        // its decimal text.
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        httpTool.httpLoadPostSaveData(UserCloudApi.CONTENT_GET, map, resultListener);
    }

    /**
     * 消息分页 state、type 为 -1 不发送
     */
    public void httpNoticePage(String sessionId, int state, int pageNumber, int pageSize, int type, ResultListener resultListener) {
        // pageNumber and pageSize have no skip value and are always sent. Example: state 0,
        // pageNumber 1, pageSize 20 and type -1 send sessionId, state "0", pageNumber "1" and
        // pageSize "20".
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            if (state != -1) {
                map.put("state", String.valueOf(state));
            }
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            if (type != -1) {
                map.put("type", String.valueOf(type));
            }
            httpTool.httpLoadPost(UserCloudApi.NOTICE_PAGE, map, resultListener);
        }
    }

    /**
     * 系统消息读取
     */
    public void httpNoticeRead(String sessionId, String id, ResultListener resultListener) {
        // httpNoticeRead and httpNoticeDelMsg build identical maps of sessionId and id; they
        // differ only in the endpoint they call.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("id", id);
            httpTool.httpLoadPost(UserCloudApi.NOTICE_READ, map, resultListener);
        }
    }

    /**
     * 删除某条系统消息
     */
    public void httpNoticeDelMsg(String sessionId, String id, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("id", id);
            httpTool.httpLoadPost(UserCloudApi.NOTICE_DELMSG, map, resultListener);
        }
    }

    /**
     * 未读消息数量
     */
    public void httpNoticeUnReadCount(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.NOTICE_UNREADCOUNT, map, resultListener);
        }
    }

    /**
     * 店铺分享链接
     */
    public void httpShareGetShopShareUrl(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.SHARE_GETSHOPSHAREURL, map, resultListener);
        }
    }

    /**
     * 邀请好友分享链接
     */
    public void httpShareGetInviteFriendsShareUrl(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(UserCloudApi.SHARE_GETINVITEFRIENDSSHAREURL, map, resultListener);
        }
    }

    /**
     * 砍价分享链接
     */
    public void httpShareSelectBergainShareUrl(String sessionId, String bargainId, ResultListener resultListener) {
        // bargainId is put without a check, so a null value is passed through as a map entry.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("bargainId", bargainId);
            httpTool.httpLoadPost(UserCloudApi.SHARE_SELECTBERGAINSHAREURL, map, resultListener);
        }
    }

    /**
     * 意见反馈
     */
    public void httpSuggestSave(String sessionId, String content, String contact, ResultListener resultListener) {
        // content is always sent, while contact is optional and dropped when it is null or empty.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("content", content);
            if (!TextUtils.isEmpty(contact)) {
                map.put("contact", contact);
            }
            httpTool.httpLoadPost(UserCloudApi.SUGGEST_SAVE, map, resultListener);
        }
    }
}
