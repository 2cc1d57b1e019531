/*
 * Collects a refund request for one order: a goods state, a reason and up to six photos, then
 * submits them through OrderUtil.refundMoneyGoods. initData reads the order id and the ids string
 * that actionStart puts in the bundle. The photo grid is backed by arrayList, whose last entry is
 * a null placeholder drawn as the add button. Photos from the picker or the camera arrive in
 * onActivityResult and are inserted before that placeholder. A successful submit posts
 * REFRESH_ORDER and REFUND_MONEY_GOODS, then shows a confirmation dialog whose button closes the
 * page.
 */
package com.xp.dszb.ui.mine.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.PhotoUtil;
import com.xp.dszb.utils.ZhihuPhotoUtil;
import com.xp.dszb.widget.dialog.SelectCommodityStateDialog;
import com.xp.dszb.widget.dialog.SelectPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：退款主界面
 */
public class ReturnedGoodsAct extends MyTitleBarActivity {
    @BindView(R.id.tv_state_click)
    TextView tvStateClick;
    @BindView(R.id.tv_photo_number)
    TextView tvPhotoNumber;
    @BindView(R.id.edit_reason)
    EditText editReason;
    @BindView(R.id.rv_photo)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private static final int IMG_NUM = 6;//最大照片数量
    private OrderUtil orderUtil;
    private BaseRecyclerAdapter<File> recyclerAdapter;
    /**
     * Picked photo files, followed by one trailing null placeholder. New photos go in before the
     * placeholder, so size minus one is the photo count.
     */
    private List<File> arrayList = new ArrayList<>();
    private SelectCommodityStateDialog selectCommodityStateDialog;
    /**
     * 订单id
     */
    private long orderId;
    /**
     * 订单中的商品id
     */
    private String ids;
    /**
     * 拍照工具
     */
    private PhotoUtil photoUtil;
    //图片选择
    private SelectPhotoDialog selectPhotoDialog;
    private ZhihuPhotoUtil zhihuPhotoUtil;
    public static final int NONE = -1;//商品状态默认
    public static final int RETURN_GOOD = 1;//退货
    public static final int REFUND = 2;//仅退款
    /**
     * Starts as NONE, so a submit without choosing a state asks the user to choose one.
     */
    private int selectType = NONE;

    @Override
    protected int layoutResID() {
        return R.layout.activity_returned_goods;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "申请退款");
    }

    @Override
    public void initViewAndUtil() {
        photoUtil = new PhotoUtil(getActivity());
        orderUtil = new OrderUtil(getActivity());
        zhihuPhotoUtil = new ZhihuPhotoUtil(this);
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
    }

    @OnClick({
            R.id.tv_state_click,
            R.id.btn_submit
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_state_click://选择商品状态
                showSelectPhotoDialog();
                break;
            case R.id.btn_submit://申请提交
                submitData();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Only the goods state and the reason are checked; photos are optional.
        if (selectType == NONE) {
            showToast("请选择商品状态");
            return;
        }

        // A null result stops the submit. Otherwise strings[0] holds the reason text passed to the
        // request.
        String strings[] = EditUtil.getEditsStringAutoTip(getActivity(), editReason);
        if (strings == null) {
            return;
        }

        // Copies at most six entries, including the placeholder if it falls within range. With two
        // photos, [f1, f2, null] becomes [f1, f2, null, null, null, null]. With six photos the
        // list has seven entries, and the placeholder at index 6 is skipped.
        File files[] = new File[IMG_NUM];
        for (int i = 0; i < arrayList.size(); i++) {
            if (i < IMG_NUM) {
                files[i] = arrayList.get(i);
            }
        }

        // The six slots are passed by position; unfilled slots stay null.
        orderUtil.refundMoneyGoods(orderId, files[0], files[1], files[2], files[3], files[4], files[5],
                strings[0], selectType, ids, new RequestCallBack() {
                    @Override
                    public void success(Object o) {
                        // ResaleInforAct finishes when it receives REFUND_MONEY_GOODS. This page
                        // itself closes only after the confirmation dialog's button is pressed.
                        postEvent(MessageEvent.REFRESH_ORDER);

                        //申请退货成功后退出此界面
                        postEvent(MessageEvent.REFUND_MONEY_GOODS);

                        confirmReturned();
                    }
                });
    }

    /**
     * 二次确认并提交成功
     */
    private void confirmReturned() {
        MySpecificDialog confirmReceiptDialog = new MySpecificDialog.Builder(getActivity())
                .strMessage("您的退款申请已提交，" + " 请等待卖家审核 ")
                .strCenter("我知道了")
                .myDialogCenterCallBack(new MySpecificDialog.MyDialogCenterCallBack() {
                    @Override
                    public void onCenterBtnFun(Dialog dialog) {
                        // The dialog is dismissed before finish so it is closed while its activity
                        // is still alive.
                        dialog.dismiss();

                        finish();
                    }
                }).buildDialog();
        ColorUtil.setTextColor(confirmReceiptDialog.getTvLeft(), R.color.color46C596);
        confirmReceiptDialog.showDialogOutSildeNoClose();
    }

    /**
     * 初始化图片列表
     */
    private void initRecyclerView() {
        //最后一项是占位作用,此子项用来上传图片的
        arrayList.add(null);
        // Three-column vertical grid with scrolling disabled.
        new LayoutManagerTool.Builder(this, recyclerView).size(3)
                .canScroll(false).orientation(LinearLayoutManager.VERTICAL).build().gridLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<File>(this, R.layout.item_add_photo, arrayList) {
            @Override
            public void convert(ViewHolder holder, File file, int position) {
                ImageView ivCancel = holder.getView(R.id.iv_cancel);
                ImageView ivImg = holder.getView(R.id.iv_img);
                // The last row is the placeholder, so it gets the add icon and no delete button.
                if (position == getItemCount() - 1) {
                    ivCancel.setVisibility(View.GONE);
                    ivImg.setImageResource(R.drawable.return_icon_add);
                    // The size check counts the placeholder: six photos make seven entries, so the
                    // toast is shown. With five photos (six entries) the source dialog opens.
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //最多6张，1表示占位项
                            if (arrayList.size() > IMG_NUM) {
                                showToast("最多可以选6张");
                            } else {
                                showSelectPhotoStyleDialog();//获取照片
                            }
                        }
                    });
                } else {
                    String path = file.getPath().replace("https:/", "https://");
                    GlideUtil.loadImage(getActivity(), path, ivImg);

                    ivCancel.setVisibility(View.VISIBLE);
                    ivCancel.setOnClickListener(null);
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the one captured when this row was bound. The full
                            // notifyDataSetChanged rebinds every row, so the rows after the
                            // removed one get fresh positions and listeners.
                            arrayList.remove(position);
                            notifyDataSetChanged();
                            refreshTvPhotoNumber();
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * 显示选择图片来源类型弹框
     */
    private void showSelectPhotoStyleDialog() {
        // Built once with its listener; later calls only show the same dialog again.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(getActivity());
            selectPhotoDialog.setSelectPhotoListener(new SelectPhotoDialog.SelectPhotoListener() {
                @Override
                public void takePhoto() {
                    if (photoUtil != null) photoUtil.takeCamera(false);
                }

                @Override
                public void selectPhoto() {
                    // Asks the picker for the remaining slots: with two photos the list has three
                    // entries, so 6 - (3 - 1) = 4 more may be chosen.
                    if (photoUtil != null)
                        zhihuPhotoUtil.choosePhoto(IMG_NUM - (arrayList.size() - 1));
                }
            });
        }
        selectPhotoDialog.show();
    }

    /**
     * 显示选择商品状态弹框
     */
    private void showSelectPhotoDialog() {
        // Built once. one() and two() set the label and selectType, which submitData then sends as
        // the refund type.
        if (selectCommodityStateDialog == null) {
            selectCommodityStateDialog = new SelectCommodityStateDialog(getActivity());
            selectCommodityStateDialog.setSelectCommodityStateListener(new SelectCommodityStateDialog.SelectCommodityStateListener() {
                @Override
                public void one() {
                    tvStateClick.setText("已收到货");
                    selectType = RETURN_GOOD;
                }

                @Override
                public void two() {
                    tvStateClick.setText("未收到货");
                    selectType = REFUND;
                }
            });
        }
        selectCommodityStateDialog.show();
    }

    /**
     * 刷新照片数量显示
     */
    private void refreshTvPhotoNumber() {
        // The count is size minus one for the placeholder, capped at six. With three photos the
        // size is 4, giving "(3/6)"; with six photos the size is 7, giving "(6/6)".
        tvPhotoNumber.setText("最多上传" + IMG_NUM + "张照片" + " (" + (arrayList.size() > IMG_NUM ? IMG_NUM : (arrayList.size() - 1)) + "/" + IMG_NUM + ")");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //调用zhihu的图片拾取器返回
        zhihuPhotoUtil.onPhotoActivityResult(requestCode, resultCode, data, new ZhihuPhotoUtil.OnPhotoBackListener() {
            @Override
            public void onSuccess(List<Bitmap> bitmaps, List<File> files) {
                // Picked files go in front of the placeholder. The empty-list branch inserts at
                // index 0 instead, since there is no placeholder to keep last.
                List<File> list = arrayList;
                if (list.size() == 0) {
                    list.addAll(0, files);
                } else {
                    list.addAll(list.size() - 1, files);
                }

                refreshTvPhotoNumber();

                if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
            }
        });

        //照片返回回调
        if (photoUtil != null) {
            photoUtil.onActivityResult(requestCode, resultCode, data, new PhotoUtil.OnPhotoBackListener() {
                @Override
                public void onSuccess(Bitmap bitmap, File file) {
                    // The camera photo is inserted just before the placeholder. Unlike the picker
                    // path, this assumes the list is not empty, because index size - 1 would be
                    // -1.
                    arrayList.add(arrayList.size() - 1, file);

                    refreshTvPhotoNumber();

                    if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Both keys match actionStart. A missing orderId reads back as 0 from Bundle.getLong.
        orderId = bundle.getLong("orderId");
        ids = bundle.getString("ids");
    }

    public static void actionStart(Context context, long orderId, String ids) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        bundle.putString("ids", ids);
        IntentUtil.intentToActivity(context, ReturnedGoodsAct.class, bundle);
    }
}
