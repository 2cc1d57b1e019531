/*
 * Groups session-scoped requests for a post list, likes, upload settings and publishing a post,
 * each forwarding a non-null JSON reply to the caller's RequestCallBack. The HTTP tool is fetched
 * from HttpCenter on first use and then reused. File upload is separate: initOSS builds an OSS
 * client and records the bucket, and upLoadFile then sends a file to that bucket asynchronously.
 * initOSS must therefore run before any upload.
 */
package com.xp.dszb.ui.main.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.http.tool.CuiYouQuanHttpTool;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class CuiYouQuanUtil extends XPBaseUtil {
    Context context;

    OSS oss;
    String bucket;

    /**
     * Filled lazily by whichever request method runs first; each request method checks it for null
     * before use.
     */
    private CuiYouQuanHttpTool tool;

    public CuiYouQuanUtil(Context context) {
        super(context);
        this.context = context;
    }

    public void getQuanZiList(String current, String size, RequestCallBack callBack) {
        if (tool == null) {
            tool = HttpCenter.getInstance(context).getCuiYOuQuanHttpTool();
        }
        // A null reply or a null callBack is dropped silently, so the caller gets no signal in
        // that case.
        tool.getQuanZiList(getSessionId(), current, size, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (obj != null && callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    public void zan(String targetId, RequestCallBack callBack) {
        if (tool == null) {
            tool = HttpCenter.getInstance(context).getCuiYOuQuanHttpTool();
        }
        tool.zan(getSessionId(), targetId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (obj != null && callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    public void getUploadConfig(String type, RequestCallBack callBack) {
        if (tool == null) {
            tool = HttpCenter.getInstance(context).getCuiYOuQuanHttpTool();
        }
        tool.getUploadConfig(getSessionId(), type, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (obj != null && callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * width and height travel as strings alongside picture; this method does not check any of
     * them.
     */
    public void pushQuanZi(String content,String picture,String width,String height, RequestCallBack callBack) {
        if (tool == null) {
            tool = HttpCenter.getInstance(context).getCuiYOuQuanHttpTool();
        }

        tool.pushQuanZi(getSessionId(), content,picture,width,height, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (obj != null && callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }


    /**
     * Replaces any earlier client and bucket, so later uploads use the values from the most recent
     * call.
     */
    public OSS initOSS(String accessKeyId, String accessKeySecret,String endPoint,String bucket){
        this.bucket = bucket;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        oss = new OSSClient(context.getApplicationContext(), endPoint, credentialProvider);
        return oss;
    }

    /**
     * Precondition: initOSS has been called, otherwise oss is null here. fileName becomes the
     * object key inside the stored bucket, and FilePath is the local file that is read. finish
     * receives the completion result.
     */
    public void upLoadFile(String fileName,String FilePath,OSSCompletedCallback finish){
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, fileName, FilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only printed to standard output; callers see nothing until finish
                // runs.
                System.out.println("currentSize: " + currentSize);

            }
        });
        oss.asyncPutObject(put, finish);
    }
}
