package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

/**
 * 钱包明细-筛选类型：回调的下标 0 全部，1 收入，2 支出。点选后先关闭弹框再回调。
 */
public class SelectWallectDetailStyleDialog extends BaseCustomDialog {

    private SelectWallectDetailStyleListener selectWallectDetailStyleListener;

    public SelectWallectDetailStyleDialog(Context context) {
        super(context);
    }

    public void setSelectSexListener(SelectWallectDetailStyleListener selectWallectDetailStyleListener) {
        this.selectWallectDetailStyleListener = selectWallectDetailStyleListener;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_wallect_detail_style;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_all).setOnClickListener(this);
        view.findViewById(R.id.tv_income).setOnClickListener(this);
        view.findViewById(R.id.tv_expend).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (selectWallectDetailStyleListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_all:
                selectWallectDetailStyleListener.confim(0);
                break;
            case R.id.tv_income:
                selectWallectDetailStyleListener.confim(1);
                break;
            case R.id.tv_expend:
                selectWallectDetailStyleListener.confim(2);
                break;
        }
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    public interface SelectWallectDetailStyleListener {
        /**
         * @param index 0 全部，1 收入，2 支出
         */
        void confim(int index);
    }
}
