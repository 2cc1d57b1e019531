// Stand-in for yhao floatwindow's com.yhao.floatwindow.ViewStateListener (the library is served by
// no registry): what happens to the floating window.
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    /** The app went to the background while the window is not shown on the desktop. */
    void onBackToDesktop();
}
