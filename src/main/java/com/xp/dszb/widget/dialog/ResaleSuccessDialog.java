/*
 * Confirms a finished resale. setData stores a thumbnail, name and price, and the right button
 * passes them to FriendCircleAdvertAct before dismissing. If setData was never called, the fields
 * keep their defaults, null and 0.0. The left button just dismisses, and the title-right icon
 * opens ProtocolAct with the fixed argument 4.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xp.dszb.R;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.homepage.act.FriendCircleAdvertAct;

/**
 * @ClassName: ResaleSuccessDialog
 * @Description: 直播-转售成功
 */
public class ResaleSuccessDialog extends BaseCustomDialog {

    private String thumbnail, name;
    private double price;

    public ResaleSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_resale_success;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_left).setOnClickListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        view.findViewById(R.id.img_title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_right:
                ProtocolAct.actionStart(getActivity(), 4);
                dismiss();
                break;
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right: // 分享朋友圈
                // Uses getContext() here, while the protocol branch uses getActivity().
                FriendCircleAdvertAct.actionStart(getContext(), thumbnail, name, price);
                dismiss();
                break;
        }
    }

    /**
     * 设置数据
     *
     * @param thumbnail 缩略图
     * @param name      商品名字
     * @param price     商品价格
     */
    public void setData(String thumbnail, String name, double price) {
        this.thumbnail = thumbnail;
        this.name = name;
        this.price = price;
    }
}
