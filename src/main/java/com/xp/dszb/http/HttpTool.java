/*
 * Routes every request through a wrapper, so the loading dialog and session expiry are handled
 * before the caller's listener runs. Each public method takes a fresh id from nextId, wraps the
 * listener with wrap, and passes url and params to OkHttpUtil as trailing arguments.
 * httpLoadPostSaveData adds a second layer that stores successful replies in SharedPreferences and
 * replays them when the network fails.
 */
package com.xp.dszb.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.http.okhttp.OkHttpUtil;
import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.core.common.tools.utils.ActivitiesManager;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 网络请求入口：各 *HttpTool 把参数交给这里，由 OkHttpUtil 发出。
 * 返回 {"code","desc","data"}：0 -> normal，401 -> 登录失效（清掉会话；带着会话被拒时发出被挤下线事件，否则弹登录框），其它 -> error。
 * LoadingErrorResultListener 在请求期间显示加载框。
 */
public class HttpTool {

    private static final String CACHE_NAME = "http_cache";

    private static HttpTool httpTool;
    /**
     * Static and overwritten by every getInstance call, so it holds whichever context was passed
     * last. cache() goes through getApplicationContext and so does not depend on that Activity.
     */
    private static Context context;
    /** 每个请求的 id，回调的第一个参数 */
    private static int requestId = 0;

    private HttpTool(Context context) {
        HttpTool.context = context;
    }

    /**
     * 每次都换成传入的 Context
     */
    public static HttpTool getInstance(Context context) {
        if (httpTool == null) {
            httpTool = new HttpTool(context);
        }
        HttpTool.context = context;
        return httpTool;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 表单 POST
     */
    public void httpLoadPost(String url, Map<String, String> params, ResultListener resultListener) {
        int id = nextId();
        // The trailing url and params are what wrap's loginOut check expects back as extra,
        // reading params from index 1.
        OkHttpUtil.getInstance().post(url, params, id, wrap(resultListener, loadingOf(resultListener)), url, params);
    }

    /**
     * 表单 POST，成功的返回按地址和参数存下；网络失败时有存过的返回就按成功交给 normal
     */
    public void httpLoadPostSaveData(final String url, final Map<String, String> params, final ResultListener resultListener) {
        int id = nextId();
        final String key = cacheKey(url, params);
        ResultListener saveListener = new ResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] extra) {
                // Overwrites any earlier reply under the same key, so the cache keeps only the
                // latest success.
                cache().edit().putString(key, obj.toString()).apply();
                if (resultListener != null) resultListener.normal(id, obj, extra);
            }

            @Override
            public void error(int id, JSONObject obj, Object[] extra) {
                if (resultListener != null) resultListener.error(id, obj, extra);
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] extra) {
                if (resultListener == null) return;
                // The fallback runs only on fail, when no reply arrived. Error replies from the
                // server pass through and are never replaced by cached data.
                String saved = cache().getString(key, null);
                if (saved != null) {
                    try {
                        // A cached reply arrives through normal with the live id and extra, so
                        // callers cannot tell it from a fresh one. If the stored text no longer
                        // parses, control falls through to fail.
                        resultListener.normal(id, new JSONObject(saved), extra);
                        return;
                    } catch (JSONException ignored) {
                    }
                }
                resultListener.fail(id, call, e, extra);
            }

            @Override
            public void loginOut(int id, JSONObject obj, Object[] extra) {
                if (resultListener != null) resultListener.loginOut(id, obj, extra);
            }
        };
        // The loading dialog is taken from the caller's listener. saveListener is a plain
        // ResultListener, so loadingOf would return null for it.
        OkHttpUtil.getInstance().post(url, params, id, wrap(saveListener, loadingOf(resultListener)), url, params);
    }

    /**
     * GET，参数拼在地址后
     */
    public void httpLoadGet(String url, Map<String, String> params, ResultListener resultListener) {
        int id = nextId();
        OkHttpUtil.getInstance().get(url, params, id, wrap(resultListener, loadingOf(resultListener)), url, params);
    }

    /**
     * multipart 上传，files 的 key 为表单字段名
     */
    public void httpLoadFile(String url, Map<String, String> params, Map<String, File> files, ResultListener resultListener) {
        int id = nextId();
        OkHttpUtil.getInstance().postFile(url, params, files, id, wrap(resultListener, loadingOf(resultListener)), url, params);
    }

    /**
     * Synchronized and pre-incremented, so ids start at 1 and no two requests share one. The int
     * wraps after 2^31-1 requests.
     */
    private static synchronized int nextId() {
        return ++requestId;
    }

    private SharedPreferences cache() {
        return context.getApplicationContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The key ignores parameter order. TreeMap sorts by name, and entries with a null key or value
     * are left out. So url "a" with {b=2, a=1} gives "a{a=1, b=2}".
     */
    private static String cacheKey(String url, Map<String, String> params) {
        Map<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return url + sorted;
    }

    /**
     * 包一层：LoadingErrorResultListener 的加载框在发出时显示、回调后关闭；401 时先处理登录失效
     */
    private static LoadingErrorResultListener loadingOf(ResultListener listener) {
        // Only a LoadingErrorResultListener gets dialog handling. Any other listener, including
        // null, yields null and no dialog.
        return listener instanceof LoadingErrorResultListener ? (LoadingErrorResultListener) listener : null;
    }

    private ResultListener wrap(final ResultListener listener, final LoadingErrorResultListener loading) {
        if (loading != null) {
            loading.showLoading();
        }
        return new ResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] extra) {
                // finally closes the dialog even if the caller's callback throws; the exception
                // still propagates.
                try {
                    if (listener != null) listener.normal(id, obj, extra);
                } finally {
                    if (loading != null) loading.dismissLoading();
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] extra) {
                try {
                    if (listener != null) listener.error(id, obj, extra);
                } finally {
                    if (loading != null) loading.dismissLoading();
                }
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] extra) {
                try {
                    if (listener != null) listener.fail(id, call, e, extra);
                } finally {
                    if (loading != null) loading.dismissLoading();
                }
            }

            @Override
            public void loginOut(int id, JSONObject obj, Object[] extra) {
                // The dialog is closed before onLoginOut may show its own, and the caller's
                // loginOut runs only after the session has been cleared.
                if (loading != null) loading.dismissLoading();
                // extra 为 (url, params)：请求带着会话被拒，就是会话已失效（被挤下线）
                onLoginOut(extra != null && extra.length > 1 && extra[1] instanceof Map
                        && !TextUtils.isEmpty((String) ((Map<?, ?>) extra[1]).get("sessionId")));
                if (listener != null) listener.loginOut(id, obj, extra);
            }
        };
    }

    /**
     * 清掉内存和保存的会话；会话失效时发出被挤下线事件（当前界面弹框，确认后去登录），
     * 没有会话时在当前界面弹出登录框
     */
    private void onLoginOut(boolean sessionRefused) {
        // The in-memory user and the stored account are cleared before any event or dialog, so
        // code that reacts already sees a signed-out state.
        UserData.getInstance().clear();
        SharedAccount.getInstance(context).delete();
        if (sessionRefused) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KICKED_OFFLINE_BY_OTHER_CLIENT));
            return;
        }
        // Uses the front Activity from ActivitiesManager first, and falls back to the stored
        // context only if it is an Activity. With an application context and no tracked Activity,
        // no dialog is shown.
        Activity activity = ActivitiesManager.getInstance().currentActivity();
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && !activity.isFinishing()) {
            DialogUtil.getInstance(activity, DataConfig.LOGIN_CLASS).showOtherLoginDialog();
        }
    }
}
