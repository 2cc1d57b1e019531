/*
 * Downloads one URL to a file in a given directory with OkHttp and reports back through a
 * listener. The request is queued asynchronously; OkHttp calls the response handler on its own
 * thread, where the body is streamed to disk in 4 KB chunks. Every listener call (progress,
 * success or failure) is posted to the main thread through a shared Handler. A file is saved under
 * the last path segment of the URL, and a later download with the same name overwrites it.
 */
package com.xp.dszb.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：用 OkHttp 把 url 下载到 saveDir，文件名取 url 最后一段（不含查询参数）。
 * 进度和结果都回调在主线程。
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    /**
     * A single client and main-thread handler are shared by every download made through the
     * singleton.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存目录，不存在时创建
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellations end here with only the failure callback.
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // Closing the response here frees the connection, since the body is never read
                    // on this path.
                    response.close();
                    failed(listener);
                    return;
                }
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name comes from the URL, so two URLs ending in the same name write to
                // the same file.
                final File file = new File(dir, getNameFromUrl(url));
                // The value is -1 when the server sends no length, and then no progress is
                // reported.
                long total = body.contentLength();
                long sum = 0;
                int lastProgress = -1;
                byte[] buf = new byte[4096];
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // With a 10000-byte file, reads of 4096, 8192 and 10000 bytes give 40,
                            // 81 and 100.
                            final int progress = (int) (sum * 100 / total);
                            // 同一个百分比只回调一次
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                // Progress is captured in a final local so each posted runnable
                                // reports its own value.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // The partly written file is removed so a broken download is not left behind;
                    // finally still closes the response before returning.
                    file.delete();
                    failed(listener);
                    return;
                } finally {
                    response.close();
                }
                // Posted only after the streams and response are closed, so the file is complete
                // when the listener gets the path.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file.getAbsolutePath());
                    }
                });
            }
        });
    }

    private void failed(final OnDownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * 例如 http://host/files/skin.apk?v=2 得到 skin.apk
     */
    private String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // A URL with no slash is returned whole, because lastIndexOf gives -1 and the substring
        // starts at 0; a URL ending in a slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         *
         * @param path 保存后的文件路径
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度，0 到 100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
