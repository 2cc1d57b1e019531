/*
 * Callback pair for a two-button confirmation dialog, left and right.
 */
package com.xp.dszb.listener;

/**
 * description: 确认对话框
 */
public interface DialogClickListener {

    void onClickLeft();

    void onClickRight();
}
