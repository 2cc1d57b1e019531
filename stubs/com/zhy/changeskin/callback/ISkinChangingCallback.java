// Stand-in for zhy changeskin's com.zhy.changeskin.callback.ISkinChangingCallback (the library is
// served by no registry): progress of SkinManager.changeSkin.
package com.zhy.changeskin.callback;

public interface ISkinChangingCallback {
    void onStart();

    void onError(Exception e);

    void onComplete();
}
