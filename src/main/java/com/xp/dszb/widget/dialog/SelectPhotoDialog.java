package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

/**
 * 选择图片来源：拍照 / 从相册选择 / 取消。点选后先关闭弹框再回调。
 */
public class SelectPhotoDialog extends BaseCustomDialog {

    private SelectPhotoListener selectPhotoListener;

    public SelectPhotoDialog(Context context) {
        super(context);
    }

    public void setSelectPhotoListener(SelectPhotoListener selectPhotoListener) {
        this.selectPhotoListener = selectPhotoListener;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_photo;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_select_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (selectPhotoListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_take_photo:
                selectPhotoListener.takePhoto();
                break;
            case R.id.tv_select_photo:
                selectPhotoListener.selectPhoto();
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

    public interface SelectPhotoListener {
        /**
         * 拍照
         */
        void takePhoto();

        /**
         * 从相册选择
         */
        void selectPhoto();
    }
}
