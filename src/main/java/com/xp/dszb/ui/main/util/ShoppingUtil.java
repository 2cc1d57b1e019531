/*
 * Adds nothing to XPBaseUtil beyond a constructor passing context up.
 */
package com.xp.dszb.ui.main.util;

import android.content.Context;

import com.xp.dszb.utils.xp.XPBaseUtil;

public class ShoppingUtil extends XPBaseUtil {

    public ShoppingUtil(Context context) {
        super(context);
    }
}
