/*
 * Lets the user edit a resale product's description and photo grid, then submits the changes.
 * actionStart passes the resale id, initData reads it, and initNetLink loads the product detail.
 * That load fills arrayList with the server image paths wrapped as File objects and appends a null
 * entry, which the grid adapter draws as the add button. Camera and gallery results are inserted
 * just before that null entry, and a cancel icon removes an entry. On submit, when the product had
 * images, the server images still in the grid are matched back to their detail ids and entries
 * whose paths contain "http" leave the upload list. Back and the title bar's left button both ask
 * for confirmation before leaving.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.bean.ImagBean;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.PhotoUtil;
import com.xp.dszb.utils.ZhihuPhotoUtil;
import com.xp.dszb.widget.dialog.SelectPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyAct extends MyTitleBarActivity {

    @BindView(R.id.rv_photo)
    RecyclerView recyclerView; //商品图片
    @BindView(R.id.edt_describe)
    EditText edtDescribe; //描述信息
    @BindView(R.id.tv_photo_number)
    TextView tvPhotoNumber; //照片数量描述
    @BindView(R.id.btn_submit)
    Button btnSubmit; //确定

    private PhotoUtil photoUtil;
    private ZhihuPhotoUtil zhihuPhotoUtil;
    private BaseRecyclerAdapter<File> recyclerAdapter;
    private SelectPhotoDialog selectPhotoDialog;

    /**
     * Product detail from the last successful load; submit does nothing while this is null, so the
     * button has no effect until the detail request succeeds.
     */
    private CommodityBean commodityBean;
    private XPCommodityDetailUtil xpCommodityDetailUtil;
    /**
     * -1 means no id was given; initNetLink then sends no detail request, and the grid never
     * receives its add-button entry.
     */
    private long goodsResaleId = -1;
    /**
     * Upper bound on photos: it caps how many server images are loaded, the figure in the counter
     * text, and how many the gallery picker may return.
     */
    private static final int IMG_NUM = 12; //上传图片的数量

    @Override
    public void initViewAndUtil() {
        photoUtil = new PhotoUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(getActivity());
        zhihuPhotoUtil = new ZhihuPhotoUtil(this);
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
        //根据id获取商品详情信息
        if(goodsResaleId != -1){
            xpCommodityDetailUtil.requestGoodsResaleGoodsDetail(goodsResaleId, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject objData = ((JSONObject)obj).optJSONObject("data");
                    commodityBean = GsonUtil.gsonToBean(objData.toString(),CommodityBean.class);
                    // When the bean is null, the grid and the description stay as they were.
                    if(commodityBean != null){
                        //上架图片
                        if(!commodityBean.getImageState().equals("0")) {  //有图片
                            List<ImagBean> list = commodityBean.getDetailsList();
                            if (list != null && list.size() > 0) {
                                arrayList.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    if (!TextUtils.isEmpty(list.get(i).getImage())) {
                                        File file = new File(list.get(i).getImage());
                                        // Entries with an empty image path are skipped, and no
                                        // more are added once IMG_NUM files are held; e.g. 15
                                        // detail images yield only the first 12.
                                        if (arrayList.size() < IMG_NUM) {
                                            arrayList.add(file);
                                        }
                                    }
                                }
                            }
                        }
                        // The null appended last is the add-button slot; every later insert goes
                        // at size()-1 so it stays the final element, which convert and the counter
                        // rely on.
                        arrayList.add(null);
                        if(recyclerAdapter!=null){
                            recyclerAdapter.notifyDataSetChanged();
                        }
                        refreshTvPhotoNumber();

                        //描述
                        if(!TextUtils.isEmpty(commodityBean.getDescribe())){
                            edtDescribe.setText(commodityBean.getDescribe());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the id under the key that actionStart writes.
        goodsResaleId = savedInstanceState.getLong("goodsResaleId");
    }

    @Override
    protected void initTitle() {
        setTitle(true,"修改");
        getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    /**
     * The right button discards the edits by finishing the activity; the left button takes no
     * action.
     */
    private void showDialog() {
        xpCommodityDetailUtil.showMySpecificDialog("确定要放弃修改该商品");
        xpCommodityDetailUtil.setDialogClickListener(new DialogClickListener(){

            @Override
            public void onClickLeft() {

            }

            @Override
            public void onClickRight() {
                finish();
            }
        });
    }
    private void initRecyclerView() {

        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(this , recyclerView);
        builder
                .size(3)
                .canScroll(false)
                .orientation(LinearLayoutManager.VERTICAL)
                .build().gridLayoutMgr();

        // Binds the last position as the add button and every other position as a photo with a
        // remove icon, so the list must end with the null placeholder.
        recyclerAdapter = new BaseRecyclerAdapter<File>(this,R.layout.item_add_photo, arrayList) {
            @Override
            public void convert(ViewHolder holder, File item, final int position) {
                final ImageView ivCancel = holder.getView(R.id.iv_cancel);
                final ImageView ivImg = holder.getView(R.id.iv_img);
                if(position == arrayList.size()-1){
                    ivCancel.setVisibility(View.GONE);
                    ivImg.setImageResource(R.drawable.return_icon_add);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A size above 12 means 12 photos plus the placeholder: size 13 shows
                            // the limit toast, while size 12 (11 photos) opens the picker dialog.
                            if(arrayList.size() > 12){
                                showToast("最多可以选12张");
                            }else{
                                showSelectPhotoStyleDialog();
                            }
                        }
                    });
                }else{
                    // java.io.File collapses "//" to "/", so a URL stored as a File reads
                    // "https:/host/..." (or "http:/host/..."); this puts the double slash back.
                    String image = item.getPath().replaceFirst("^(https?):/", "$1://");
                    GlideUtil.loadImage(getActivity(),image,ivImg);
                    // Clears any add-button listener that a recycled view still carries from the
                    // last position.
                    ivImg.setOnClickListener(null);

                    ivCancel.setVisibility(View.VISIBLE);
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the one captured at bind time; notifyDataSetChanged
                            // rebinds every row, so each listener gets its current index after the
                            // shift.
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
     * The list counts the placeholder, so the shown number is size()-1; e.g. 5 photos plus the
     * placeholder give (5/12), and with more than IMG_NUM entries the figure is capped at 12.
     */
    private void refreshTvPhotoNumber(){
        tvPhotoNumber.setText("最多上传"+IMG_NUM+"张照片 ("+
                (arrayList.size() > IMG_NUM ? IMG_NUM : arrayList.size()-1)
                +"/"+IMG_NUM+")"
        );
    }

    private void showSelectPhotoStyleDialog() {
        // The dialog and its listener are built once and reused on later taps.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(getActivity());
            selectPhotoDialog.setSelectPhotoListener(new SelectPhotoDialog.SelectPhotoListener() {
                @Override
                public void takePhoto() {
                    if(photoUtil != null){
                        photoUtil.takeCamera(false);
                    }
                }

                @Override
                public void selectPhoto() {
                    if(photoUtil != null){
                        // Asks the picker for the free slots only: 4 photos plus the placeholder
                        // is size 5, so 12-(5-1) = 8.
                        zhihuPhotoUtil.choosePhoto(IMG_NUM-(arrayList.size()-1));
                    }
                }
            });
        }
        selectPhotoDialog.show();
    }
    /**
     * Grid data: image files in display order followed by the null add-button entry, shared by the
     * adapter, the counter, the result handlers and submit.
     */
    private List<File> arrayList = new ArrayList<>();
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Every result goes to both the gallery helper and the camera helper; a success from
        // either inserts before the placeholder, e.g. three picked files added to a size-5 list
        // land at indices 4 to 6 and the placeholder moves to 7.
        super.onActivityResult(requestCode, resultCode, data);
        //图库
        zhihuPhotoUtil.onPhotoActivityResult(requestCode, resultCode, data, new ZhihuPhotoUtil.OnPhotoBackListener() {
            @Override
            public void onSuccess(List<Bitmap> bitmapList, List<File> fileList) {
                arrayList.addAll(arrayList.size()-1, fileList);
                refreshTvPhotoNumber();
                if(recyclerAdapter != null){
                    recyclerAdapter.notifyDataSetChanged();
                }
            }

        });
        //拍照
        if(photoUtil!=null){
            photoUtil.onActivityResult(requestCode, resultCode, data, new PhotoUtil.OnPhotoBackListener() {
                @Override
                public void onSuccess(Bitmap bitmap, File file) {
                    arrayList.add(arrayList.size()-1, file);
                    refreshTvPhotoNumber();
                    if(recyclerAdapter != null){
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }


    }


    /**
     * Bundles the id under "goodsResaleId", the key initData reads back.
     */
    public static void actionStart(Context context, long goodsResaleId) {

        Bundle bundle = new Bundle();
        bundle.putLong("goodsResaleId",goodsResaleId);
        IntentUtil.intentToActivity(context, ModifyAct.class, bundle);
    }


    /**
     * Ids of the server images still in the grid, sent with the update; set to null when the
     * product had no images.
     */
    List<String> detailImageIds = new ArrayList<>();
    List<File> files = new ArrayList<>();  //列表查到的图片的新添加的图片
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {

        if(commodityBean != null){
            // files is a copy of arrayList, so the removals below leave the grid's data (and a
            // retry after a failed upload) untouched.
            files = new ArrayList<>(arrayList);//修改删除后的图片 -- 新增的
            if(files !=null && files.size() >= 1){
                files.remove(files.size()-1);  //删除末尾的添加按钮占位项
            }
            // With image state "0" there are no server ids to keep, and every grid file goes into
            // the upload as it is.
            if(commodityBean.getImageState().equals("0")){//没有图片时
                detailImageIds = null;
            }else{
                detailImageIds = new ArrayList<>();
                List<ImagBean> list = commodityBean.getDetailsList();
                // Each server image's File path is turned back into its URL and compared with
                // every detail image; e.g. a grid of [URL A, local x, URL B] against details A(7),
                // B(9), C(11) gives ids ["7","9"].
                for (int i = 0; i < files.size(); i++) {  //筛选查询到数据communityBean中还存在的图片,补充未删除的图片ID
                    String image = files.get(i).getPath().replaceFirst("^(https?):/", "$1://");
                    for (int j = 0; list != null && j < list.size(); j++) {
                        if (image.equals(list.get(j).getImage())) {
                            detailImageIds.add(String.valueOf(list.get(j).getId()));
                        }
                    }
                }

                // Drops entries whose path contains "http", stepping i back after each removal so
                // the element that shifted into index i is checked too; in the example above,
                // files ends as [x].
                for (int i = 0; i < files.size(); i++) {  //files剩余的图片不能有服务器图片
                    if (files.get(i).getPath().contains("http")) {
                        files.remove(i);
                        i--;
                    }
                }
            }

            // On success the screen closes; on error it stays open with the grid untouched, so the
            // user can submit again.
            xpCommodityDetailUtil.httpGoodsUpdateMyResaleGoods(String.valueOf(commodityBean.getId()), edtDescribe.getText().toString(), detailImageIds, files, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    showToast("修改成功");
                    getActivity().finish();
                }

                @Override
                public void error(Object obj) {
                    super.error(obj);
                    showToast("上传图片失败!");
                }
            });

        }
    }
    /**
     * The back key opens the same discard confirmation as the title bar; false is returned for
     * every key, and super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
//        监听点击手机返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
        }
        return false;
    }
}
