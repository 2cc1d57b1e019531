// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall.listener.AppGetInstallListener):
// receives the install parameters as a JSON text.
package com.sh.sdk.shareinstall.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String info);
}
