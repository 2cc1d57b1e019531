// Stand-in for bigkoo pickerview's com.bigkoo.pickerview.listener.OnTimeSelectListener (the library
// is served by no registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The date on the wheels when returnData was called; v is the picker's view. */
    void onTimeSelect(Date date, View v);
}
