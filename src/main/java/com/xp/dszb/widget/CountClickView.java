/*
 * A quantity picker with minus and plus buttons around a number label, kept within inclusive
 * bounds that default to MIN_COUNT and MAX_COUNT. Clicks read the current number from the label,
 * step it by one and pass it to setCount. setCount either rejects the value or writes it to the
 * label and tells the listener.
 */
package com.xp.dszb.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.dszb.R;

/**
 * 购买数量加减实现自定义View
 */

public class CountClickView extends LinearLayout {

    public static final int INIT_COUNT = 1;

    public static final int MIN_COUNT = 1;

    public static final int MAX_COUNT = 1000;

    private Context mContext;

    @BindView(R.id.iv_reduce_click)
    ImageView ivReduceClick;
    @BindView(R.id.iv_add_click)
    ImageView ivAddClick;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Inclusive upper bound checked by setCount; changing it later does not re-check the number
     * already shown.
     */
    private int maxCount = MAX_COUNT;

    /**
     * Inclusive lower bound checked by setCount; with the default of 1, pressing minus at 1 tries
     * 0, which is rejected, so the label stays at 1.
     */
    private int minCount = MIN_COUNT;

    private OnClickAfterListener afterClickListener;

    public CountClickView(Context context) {
        super(context);
        initView(context);
    }

    public CountClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View.inflate(mContext, R.layout.layout_count_click_view, this);
        // Binding must follow the inflate, because the bound views only exist once the layout is
        // attached to this view.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_reduce_click, R.id.tv_num, R.id.iv_add_click})
    public void onViewClicked(View view) {

        // The label text is the only store of the count, so each click starts from what is
        // displayed; clicks on tv_num match no case and change nothing.
        int count = getCount();

        switch (view.getId()) {
            case R.id.iv_reduce_click:
                setCount(--count);
                break;
            case R.id.iv_add_click:
                setCount(++count);
                break;
        }
    }

    public void setButtonRes(int minRes, int addRes) {
        ivReduceClick.setImageResource(minRes);
        ivAddClick.setImageResource(addRes);
    }

    public void setBtnParentSize(int width, int height) {
        // Width and height are taken in dp and turned into pixels for both buttons, so callers
        // pass dp values.
        ivReduceClick.setLayoutParams(new LinearLayout.LayoutParams(PixelsTools.dip2Px(mContext, width), PixelsTools.dip2Px(mContext, height)));
        ivAddClick.setLayoutParams(new LinearLayout.LayoutParams(PixelsTools.dip2Px(mContext, width), PixelsTools.dip2Px(mContext, height)));
        LinearLayout.LayoutParams layoutParams = (LayoutParams) tvNum.getLayoutParams();
        layoutParams.height = PixelsTools.dip2Px(mContext, height);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * An empty or blank label counts as 1; otherwise the trimmed text must be a decimal integer
     * for Integer.valueOf to parse it.
     */
    public int getCount() {
        String count = tvNum.getText().toString().trim();
        return TextUtils.isEmpty(count) ? 1 : Integer.valueOf(count);
    }

    public void setCount(int count) {
        // Out-of-range values return silently, leaving the label as it was and firing no callback.
        if (count < minCount) {
            return;
        }

        if (count > maxCount) {
            return;
        }

        tvNum.setText(String.valueOf(count));
        // The listener runs after the label is updated and only for accepted values, including
        // ones set directly by callers.
        setCountCallback(count);
    }

    private void setCountCallback(int value) {
        if (null != afterClickListener) {
            afterClickListener.onAfter(value);
        }
    }

    public void setAfterClickListener(OnClickAfterListener afterListener) {
        this.afterClickListener = afterListener;
    }

    public interface OnClickAfterListener {
        void onAfter(int value);
    }
}
