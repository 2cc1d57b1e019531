/*
 * Sends HTTP requests through one shared OkHttpClient: form POST, GET with query parameters,
 * multipart upload, and file download. The post, get and postFile methods each build a Request and
 * pass it to enqueue. enqueue reads the body on OkHttp's background thread, parses it as a
 * JSONObject, and hands it to deliver or deliverFail. Those two post to the main-thread Handler,
 * so every ResultListener callback runs on the UI thread. The caller's id and extra array go back
 * to the listener as they came in, so one listener can tell its requests apart. downFile uses the
 * same client and handler but has its own callback path.
 */
package com.xp.core.common.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.xp.core.common.tools.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp3 请求：表单 POST、GET、multipart 上传、文件下载。
 * 结果解析成 JSONObject 后在主线程交给 ResultListener。
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Created lazily by getInstance. The method is synchronized so that concurrent first calls
     * still build only one client and one handler.
     */
    private static OkHttpUtil okHttpUtil;

    private final OkHttpClient client;
    private final Handler handler;

    private OkHttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // This Handler is bound to the main looper, so posted callbacks run on the UI thread no
        // matter which thread made the request.
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtil getInstance() {
        if (okHttpUtil == null) {
            okHttpUtil = new OkHttpUtil();
        }
        return okHttpUtil;
    }

    /**
     * 表单 POST（application/x-www-form-urlencoded），值为 null 的参数不发送
     */
    public void post(String url, Map<String, String> params, int id, ResultListener listener, Object... extra) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        LogUtil.e(TAG, "POST " + url + " " + params);
        // A null or fully filtered params map still sends a POST, with an empty form body.
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), id, listener, extra);
    }

    /**
     * GET，参数拼到地址后面
     */
    public void get(String url, Map<String, String> params, int id, ResultListener listener, Object... extra) {
        // HttpUrl.parse returns null for text that is not a well-formed http or https URL. In that
        // case nothing is sent, and the listener still gets fail on the main thread, with a null
        // Call.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFail(null, new IOException("bad url: " + url), id, listener, extra);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        HttpUrl full = builder.build();
        LogUtil.e(TAG, "GET " + full);
        enqueue(new Request.Builder().url(full).get().build(), id, listener, extra);
    }

    /**
     * multipart/form-data 上传：文本参数加文件，文件以 map 的 key 作为表单字段名
     */
    public void postFile(String url, Map<String, String> params, Map<String, File> files, int id,
                         ResultListener listener, Object... extra) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int paramCount = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                    paramCount++;
                }
            }
        }
        int fileCount = 0;
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                if (entry.getKey() != null && file != null) {
                    // The map key becomes the form field name, and the File's own name becomes the
                    // uploaded filename. The file content is read from disk when the body is
                    // written.
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
                    fileCount++;
                }
            }
        }
        // If neither map added a part, builder.build() would throw IllegalStateException. That is
        // why an empty field is added here.
        if (fileCount == 0 && paramCount == 0) {
            // multipart 至少要有一个部分
            builder.addFormDataPart("", "");
        }
        LogUtil.e(TAG, "UPLOAD " + url + " " + params + " files:" + fileCount);
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), id, listener, extra);
    }

    /**
     * The call runs asynchronously on OkHttp's dispatcher threads. Every path below ends in either
     * deliver or deliverFail.
     */
    private void enqueue(Request request, final int id, final ResultListener listener, final Object[] extra) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(call, e, id, listener, extra);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body becomes "". That then fails JSON parsing and is reported as a
                    // failure.
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverFail(call, e, id, listener, extra);
                    return;
                } finally {
                    // Closing in finally releases the connection even when reading throws. code()
                    // and message() can still be read after close.
                    response.close();
                }
                // Only the first 1000 characters of a long body are logged.
                LogUtil.e(TAG, call.request().url() + " -> " + response.code() + " "
                        + (body.length() > 1000 ? body.substring(0, 1000) + "..." : body));
                final JSONObject obj;
                try {
                    obj = new JSONObject(body);
                } catch (JSONException e) {
                    // A non-JSON body on a 2xx status reports the JSONException. On any other
                    // status it reports an IOException built from the status, such as "HTTP 502
                    // Bad Gateway". An error status whose body is valid JSON is not treated as a
                    // failure and goes to deliver.
                    deliverFail(call, response.isSuccessful() ? e
                            : new IOException("HTTP " + response.code() + " " + response.message()), id, listener, extra);
                    return;
                }
                deliver(obj, id, listener, extra);
            }
        });
    }

    /**
     * With no listener, the parsed result is dropped. A missing "code" reads as -1 and is routed
     * to error, so only 0 reaches normal and only 401 reaches loginOut.
     */
    private void deliver(final JSONObject obj, final int id, final ResultListener listener, final Object[] extra) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int code = obj.optInt("code", -1);
                if (code == 0) {
                    listener.normal(id, obj, extra);
                } else if (code == 401) {
                    listener.loginOut(id, obj, extra);
                } else {
                    listener.error(id, obj, extra);
                }
            }
        });
    }

    private void deliverFail(final Call call, final Exception e, final int id, final ResultListener listener, final Object[] extra) {
        // The failure is logged even when there is no listener. call is null on the bad-URL path,
        // so no URL is printed then.
        LogUtil.e(TAG, "fail " + (call == null ? "" : call.request().url()) + " " + e);
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.fail(id, call, e, extra);
            }
        });
    }

    /**
     * 下载文件到 dirPath/fileName，成功后在主线程回调；失败只记日志
     */
    public static void downFile(String url, final String dirPath, final String fileName, final OkHtttpCallBack callBack) {
        // Downloads reuse the singleton's client (same timeouts) and post their callback through
        // the same main-thread handler.
        final OkHttpUtil util = getInstance();
        util.client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the callback is never called. The caller gets no signal
                // besides the log.
                LogUtil.e(TAG, "download fail " + call.request().url() + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status or a missing body only logs and returns. The outer finally
                    // still closes the response.
                    if (!response.isSuccessful() || response.body() == null) {
                        LogUtil.e(TAG, "download fail " + call.request().url() + " HTTP " + response.code());
                        return;
                    }
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        // The mkdirs result is not checked. If the directory is missing,
                        // FileOutputStream throws FileNotFoundException, and the catch below only
                        // logs it.
                        dir.mkdirs();
                    }
                    // FileOutputStream opens without append, so an existing file with this name is
                    // overwritten.
                    final File file = new File(dir, fileName);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        // Both streams are closed before the callback is posted, so the file is
                        // fully written when onResponse receives it.
                        out.close();
                        in.close();
                    }
                    // Reached only after the whole copy succeeded. The callback then runs on the
                    // main thread.
                    if (callBack != null) {
                        util.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onResponse(file);
                            }
                        });
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "download fail " + call.request().url() + " " + e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 下载完成的回调
     */
    public interface OkHtttpCallBack {
        /**
         * Receives the written file, and is called only when the download succeeds.
         */
        void onResponse(File file);
    }
}
