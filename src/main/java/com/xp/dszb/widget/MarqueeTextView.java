/*
 * Keeps a single-line TextView scrolling its text as an endless marquee by forcing selected and
 * focused state, and joins a string array with wide spacing into that one line.
 */
package com.xp.dszb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：把几段文字连成一行，不需要焦点也一直横向滚动。
 */
public class MarqueeTextView extends TextView {

    /**
     * 两段文字之间的间隔
     */
    private static final String SEPARATOR = "        ";

    public MarqueeTextView(Context context) {
        super(context);
        initView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // The marquee also needs the selected state as well as focus.
        setSelected(true);
    }

    /**
     * 设置滚动的文字和点击事件；点击整行时回调 listener，传入的 View 就是本控件。
     */
    public void setTextArraysAndClickListener(String[] textArrays, MarqueeTextViewClickListener listener) {
        // A null array shows empty text; an empty array also joins to an empty string.
        setText(textArrays == null ? "" : TextUtils.join(SEPARATOR, textArrays));
        setOnClickListener(listener);
    }

    /**
     * 跑马灯只在有焦点时滚动，这里始终当作有焦点。
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
