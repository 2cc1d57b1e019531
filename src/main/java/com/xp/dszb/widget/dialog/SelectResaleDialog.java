package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

/**
 * 转售商品的操作：查看 / 修改 / 删除 / 取消。点选后先关闭弹框再回调。
 */
public class SelectResaleDialog extends BaseCustomDialog {

    private SelecResaleListener selecResaleListener;

    public SelectResaleDialog(Context context) {
        super(context);
    }

    public void setSelectResaleListener(SelecResaleListener selecResaleListener) {
        this.selecResaleListener = selecResaleListener;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_resale;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_see).setOnClickListener(this);
        view.findViewById(R.id.tv_modify).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (selecResaleListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_see:
                selecResaleListener.see();
                break;
            case R.id.tv_modify:
                selecResaleListener.modify();
                break;
            case R.id.tv_delete:
                selecResaleListener.delete();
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

    public interface SelecResaleListener {
        void see();

        void modify();

        void delete();
    }
}
