// Stand-in for yhao floatwindow's com.yhao.floatwindow.IFloatWindow (the library is served by no
// registry): the handle of a built floating window.
package com.yhao.floatwindow;

import android.view.View;

public abstract class IFloatWindow {

    public abstract void show();

    public abstract void hide();

    public abstract View getView();
}
