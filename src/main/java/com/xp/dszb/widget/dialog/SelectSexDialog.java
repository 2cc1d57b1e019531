package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

/**
 * 选择性别：男 / 女 / 取消。点选后先关闭弹框再回调。
 */
public class SelectSexDialog extends BaseCustomDialog {

    private SelectSexListener selectSexListener;

    public SelectSexDialog(Context context) {
        super(context);
    }

    public void setSelectSexListener(SelectSexListener selectSexListener) {
        this.selectSexListener = selectSexListener;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_sex;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_man).setOnClickListener(this);
        view.findViewById(R.id.tv_women).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (selectSexListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_man:
                selectSexListener.man();
                break;
            case R.id.tv_women:
                selectSexListener.women();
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

    public interface SelectSexListener {
        void man();

        void women();
    }
}
