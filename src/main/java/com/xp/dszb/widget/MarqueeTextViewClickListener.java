package com.xp.dszb.widget;

import android.view.View;

/**
 * Adds no method; it redeclares onClick only to document its parameter.
 */
public interface MarqueeTextViewClickListener extends View.OnClickListener {
    /**
     * Handle the {@code control} being clicked.
     *
     * @param control The control that was clicked.
     */
    @Override
     void onClick(View control);
}
