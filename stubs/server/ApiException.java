// Stand-in for the app's shop server (project shop-webcast): an error answer.
package server;

/**
 * Thrown by a handler to answer {"code": code, "desc": desc}. 401 means "no valid session".
 */
public class ApiException extends RuntimeException {
    /** 没有有效的会话：app 走未登录/被踢下线流程 */
    public static final int NO_SESSION = 401;
    /** 一般业务错误：desc 显示给用户 */
    public static final int FAIL = 1;
    /** 第三方登录的账号还没有绑定手机号：app 打开绑定手机号界面 */
    public static final int BIND_MOBILE = 2;

    public final int code;

    public ApiException(int code, String desc) {
        super(desc);
        this.code = code;
    }

    public static ApiException fail(String desc) {
        return new ApiException(FAIL, desc);
    }
}
