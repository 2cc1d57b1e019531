/*
 * A context-holding helper that adds nothing to XPBaseUtil beyond its constructor.
 */
package com.xp.dszb.ui.cart.util;

import android.content.Context;

import com.xp.dszb.utils.xp.XPBaseUtil;

public class ModityUtil extends XPBaseUtil {
    public ModityUtil(Context context) {
        super(context);
    }
}
