/*
 * A search header with a back button, a message button with an unread badge, and a search field.
 * The back button finishes the hosting Activity and the message button opens MsgAct. Two hint
 * labels are swapped by EditUtil's empty and filled callbacks on the field. Pressing Enter sends
 * the current text to SearchCollBack.
 */
package com.xp.dszb.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.R;
import com.xp.dszb.ui.homepage.act.MsgAct;

/**
 * 添加搜索Bar
 */

public class SearchBarView extends LinearLayout {

    private Context mContext;

    @BindView(R.id.iv_back_click)
    ImageView ivBackClick;
    @BindView(R.id.tv_show_search_msg)
    TextView tvShowSearchMsg;
    @BindView(R.id.tv_unread_num_four)
    TextView tvUnreadNumFour;
    @BindView(R.id.iv_msg_click)
    ImageView ivMsgClick;
    @BindView(R.id.tv_show_search_msg2)
    TextView tvShowSearchMsg2;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.et_search)
    EditText etSearch;

    private SearchCollBack searchCollBack;

    public SearchBarView(Context context) {
        super(context);
        initView(context);
    }

    public SearchBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.mContext = context;

        View.inflate(mContext, R.layout.include_search, this);

        // Binding after the inflate gives setEditTextListener a non-null etSearch to attach to.
        ButterKnife.bind(this);

        setEditTextListener();
    }

    @OnClick({R.id.iv_back_click, R.id.iv_msg_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The context cast requires this view to be inflated with an Activity context; any
            // other context fails the cast.
            case R.id.iv_back_click:
                ((Activity) mContext).finish();
                break;
            case R.id.iv_msg_click:
                MsgAct.actionStart(mContext);
                break;
        }
    }

    public void setLeftImageViewVisibility(boolean flag) {
        if (flag) {
            ivBackClick.setVisibility(VISIBLE);
        } else {
            ivBackClick.setVisibility(GONE);
        }
    }

    public void setRightImageViewVisibility(boolean flag) {
        if (flag) {
            rlRight.setVisibility(VISIBLE);
        } else {
            rlRight.setVisibility(GONE);
        }
    }

    /**
     * The passed callback is invoked without a null check, so callers must not pass null; a field
     * click calls it instead of only focusing for typing.
     */
    public void setSearchOnClick(final SearchOnClick searchOnClick) {

        etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchOnClick.onClick();
            }
        });
    }


    private void setEditTextListener() {
        // EditUtil's haveNull callback shows the first hint and hides the second, and allFill
        // shows the second, so only one hint is visible at a time.
        EditUtil.setEditStatusListener(new EditUtil.EditStatusCallBack() {

            @Override
            public void haveNull(EditText editText) {
                tvShowSearchMsg.setVisibility(VISIBLE);
                tvShowSearchMsg2.setVisibility(GONE);
            }

            @Override
            public void allFill() {
                tvShowSearchMsg.setVisibility(GONE);
                tvShowSearchMsg2.setVisibility(VISIBLE);
            }
        }, etSearch);

        etSearch.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter counts, so one press yields one response rather than
                // one for the down and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = EditUtil.getEditString(etSearch);
                    if (searchCollBack != null) {
                        searchCollBack.response(keyword);
                    }
                }
                // Returning false leaves the key event unconsumed, so the field's default Enter
                // handling still runs.
                return false;
            }
        });
    }

    public void setTest(String values) {

        // Null or empty values are ignored, leaving the current text; otherwise the cursor moves
        // to the end of the new text.
        if (!TextUtils.isEmpty(values)) {
            etSearch.setText(values);
            etSearch.setSelection(values.length());
        }

    }

    public interface SearchOnClick {
        void onClick();
    }

    /**
     * Exposes the unread badge so the caller can set its text and visibility.
     */
    public TextView getUnReadNumView() {
        return tvUnreadNumFour;
    }

    public void setSearchCollBack(SearchCollBack searchCollBack) {
        this.searchCollBack = searchCollBack;
    }

    public interface SearchCollBack {
        void response(String keyword);
    }
}
