/*
 * Base for the request helpers: holds the HttpTool they post through and a missing-session guard.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.tools.log.LogUtil;
import com.xp.dszb.http.HttpTool;

public class BaseHttpTool {
    protected HttpTool httpTool;

    public BaseHttpTool(HttpTool httpTool) {
        this.httpTool = httpTool;
    }

    /**
     * Returns true, after logging an error, when sessionId is null or empty; subclasses return at
     * once on true, so no request is sent.
     */
    public boolean checkSessionIdNull(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.e("sessionId", "sessionId为null");
            return true;
        }
        return false;
    }
}
