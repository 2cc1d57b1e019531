/*
 * Declares methods that swap a screen's content for replacement or no-network views, given either
 * layout ids or View objects.
 */
package com.xp.dszb.base.impl;

import android.view.View;

public interface NetworkInterface {
    void removeReplaceView();

    void setContentReplaceView();

    void setLayoutReplaceView();

    /**
     * @param layoutId 布局Id
     */
    void setReplaceView(int layoutId);

    void setNotNetView(int layoutId);

    void setReplaceView(View layoutId);

    void setNotNetView(View layoutId);
}
