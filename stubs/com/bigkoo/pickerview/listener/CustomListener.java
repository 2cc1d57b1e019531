// Stand-in for bigkoo pickerview's com.bigkoo.pickerview.listener.CustomListener (the library is
// served by no registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called once with the inflated custom layout, to wire its buttons. */
    void customLayout(View v);
}
