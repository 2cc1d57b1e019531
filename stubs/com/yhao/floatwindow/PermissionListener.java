// Stand-in for yhao floatwindow's com.yhao.floatwindow.PermissionListener (the library is served by
// no registry): whether the system let the floating window be shown.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
