package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

/**
 * 售后-选择货物状态：one 为“已收到货”，two 为“未收到货”。点选后先关闭弹框再回调。
 */
public class SelectCommodityStateDialog extends BaseCustomDialog {

    private SelectCommodityStateListener selectCommodityStateListener;

    public SelectCommodityStateDialog(Context context) {
        super(context);
    }

    public void setSelectCommodityStateListener(SelectCommodityStateListener selectCommodityStateListener) {
        this.selectCommodityStateListener = selectCommodityStateListener;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_commodity_state;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_one).setOnClickListener(this);
        view.findViewById(R.id.tv_two).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (selectCommodityStateListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_one:
                selectCommodityStateListener.one();
                break;
            case R.id.tv_two:
                selectCommodityStateListener.two();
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

    public interface SelectCommodityStateListener {
        /**
         * 已收到货
         */
        void one();

        /**
         * 未收到货
         */
        void two();
    }
}
