/*
 * A two-button prompt that closes itself on either button and reports the choice through
 * OnClick.commit: the left button reports false and the right button true.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.dszb.R;

/**
 * desc   : 保障服务费提示
 */

public class AppraisalDialog extends BaseCustomDialog {

    private OnClick onClick;
    public AppraisalDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_appraisal;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_left).setOnClickListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, for any tapped view, and happens even when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_left:
                if (onClick != null) {
                    onClick.commit(false);
                }
                break;
            case R.id.tv_right:
                if (onClick != null) {
                    onClick.commit(true);
                }
                break;
        }
    }

    public void setOnClickListener(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Receives the choice; isCheck is true only for the right button.
     */
    public interface OnClick {
        void commit(boolean isCheck);
    }
}
