/*
 * Collects a star rating, text and up to six photos for each good of an order, then submits them
 * as one evaluation. The goods arrive as a parcelable list in initData and are copied into the
 * shared list. Each good carries a StarCacheBean that its row writes to directly as the rating,
 * text and photos change. Each row builds its own photo grid ending in an add cell. Tapping that
 * cell records the row in selectPosition and opens a dialog offering the camera or the gallery,
 * and onActivityResult appends the returned files to that row's cache. Submitting hands all the
 * caches to StarUtil. On success it opens CommentSucceedAct with the first good's order id, posts
 * REFRESH_ORDER and SEND_COMMENT_SUCCESS, and closes the page.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.ratingbar.MyRatingBar;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.OrderGoodBean;
import com.xp.dszb.bean.StarCacheBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.StarUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.PhotoUtil;
import com.xp.dszb.utils.ZhihuPhotoUtil;
import com.xp.dszb.widget.dialog.SelectPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评价
 */
public class SendCommentAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created in initRecyclerView; the callbacks check for null before notifying it.
     */
    private BaseRecyclerAdapter<OrderGoodBean> adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Goods shown in the list and submitted; selectPosition indexes into it.
     */
    private List<OrderGoodBean> list = new ArrayList<>();
    /**
     * Camera capture helper; onActivityResult passes its results to it.
     */
    private PhotoUtil photoUtil;
    /**
     * Gallery picker helper; onActivityResult also passes its results to it.
     */
    private ZhihuPhotoUtil zhihuPhotoUtil;
    /**
     * Sends the collected caches in submitData.
     */
    private StarUtil starUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_send_comment;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "发表评价");
    }

    /**
     * Raw list read from the bundle; fillView copies it into list.
     */
    private List<OrderGoodBean> orderGoodBeanList;

    @Override
    public void initViewAndUtil() {
        photoUtil = new PhotoUtil(getActivity());
        starUtil = new StarUtil(getActivity());
        zhihuPhotoUtil = new ZhihuPhotoUtil(getActivity());
        initRecyclerView();
        fillView();
    }

    /**
     * Built on first use and reused afterwards. Its listener reads selectPosition only when
     * tapped, so it always serves the row most recently chosen.
     */
    private SelectPhotoDialog selectPhotoDialog;

    private void showSelectPhotoStyleDialog() {
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(getActivity());
            selectPhotoDialog.setSelectPhotoListener(new SelectPhotoDialog.SelectPhotoListener() {
                @Override
                public void takePhoto() {
                    if (photoUtil != null) {
                        photoUtil.takeCamera(true);
                    }
                }

                @Override
                public void selectPhoto() {
                    if (photoUtil != null) {
                        // The gallery limit is 6 minus the photos already stored for the selected
                        // row. For example, 2 stored photos allow 4 more.
                        zhihuPhotoUtil.choosePhoto(6 - list.get(selectPosition).getStarCacheBean().getImg().size());
                    }
                }
            });
        }
        selectPhotoDialog.show();
    }

    private void fillView() {
        if (orderGoodBeanList != null) {
            list.clear();
            // Fills the shared list in place so the adapter's reference stays valid.
            list.addAll(orderGoodBeanList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initNetLink() {

    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key matches the one written by actionStart.
        orderGoodBeanList = bundle.getParcelableArrayList("orderGoodBeanList");
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        if (starUtil != null){
            List<StarCacheBean> cacheBeanList = new ArrayList<>();
            // One cache per good, in list order, each holding the good's stars, text, photos and
            // orderGoodsId.
            for (OrderGoodBean orderGoodBean : list) {
                cacheBeanList.add(orderGoodBean.getStarCacheBean());
            }
            starUtil.starEvaluate(cacheBeanList, new RequestCallBack() {
                @Override
                public void success(Object obj) {

                    // The success page receives the order id of the first good in the list.
                    CommentSucceedAct.actionStart(getActivity(),list.get(0).getOrderId());

                    postEvent(MessageEvent.REFRESH_ORDER);
                    postEvent(MessageEvent.SEND_COMMENT_SUCCESS);

                    finish();
                }
            });
        }
    }

    private void initRecyclerView() {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), recyclerView);
        builder.canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<OrderGoodBean>(getActivity(), R.layout.item_send_comment, list) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodBean bean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), bean.getSkuImg(), (ImageView) holder.getView(R.id.iv_pic));
                // Each bind copies the good's id into its cache, so every row shown carries its
                // orderGoodsId when submitted.
                bean.getStarCacheBean().setOrderGoodsId(bean.getId());
                MyRatingBar ratingBar = holder.getView(R.id.rating_bar);
                ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float ratingCount) {
                        // The rating is truncated to an int, so 3.5 is stored as 3.
                        bean.getStarCacheBean().setStarNum((int) ratingCount);
                    }
                });
                final EditText editComment = holder.getView(R.id.edit_reason);
                // Row views are reused. The watcher from the previous binding is kept as a tag and
                // removed before setText. Otherwise setText would fire the old watcher and write
                // this text into another good's cache.
                Object oldWatcher = editComment.getTag(R.id.edit_reason);
                if (oldWatcher instanceof TextWatcher) {
                    editComment.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                editComment.setText(bean.getStarCacheBean().getContent());
                TextWatcher commentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        bean.getStarCacheBean().setContent(EditUtil.getEditString(editComment));
                    }
                };
                editComment.addTextChangedListener(commentWatcher);
                // The new watcher is stored so the next binding of this view can remove it.
                editComment.setTag(R.id.edit_reason, commentWatcher);

                holder.setText(R.id.tv_name, bean.getGoodsName());
                holder.setText(R.id.tv_price, "¥" + bean.getPrice());
                holder.setText(R.id.tv_num, "x" + bean.getNum());
                // The counter shows how many of the six allowed photos are stored.
                holder.setText(R.id.tv_pic_num, "最多上传6张照片 (" + bean.getStarCacheBean().getImg().size() + "/6)");

                initPhotoRecyclerView(holder, bean, position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initPhotoRecyclerView(ViewHolder holder,final OrderGoodBean bean,final  int position) {
        RecyclerView rvPhoto = holder.getView(R.id.rv_photo);
        // A new list is built on each bind: a copy of the stored files followed by the add-cell
        // placeholder.
        final List<File> files = new ArrayList<>();
        files.addAll(bean.getStarCacheBean().getImg());
        // 末尾占位，用于显示添加按钮
        files.add(null);
        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), rvPhoto);
        // Three columns and no scrolling inside the outer list.
        builder.size(3).canScroll(false).orientation(GridLayoutManager.VERTICAL).build().gridLayoutMgr();
        BaseRecyclerAdapter<File> photoAdapter = new BaseRecyclerAdapter<File>(getActivity(), R.layout.item_add_photo, files) {
            @Override
            public void convert(ViewHolder holder, final File file, final int photoPosition) {
                final ImageView ivCancel = holder.getView(R.id.iv_cancel);
                final ImageView ivImg = holder.getView(R.id.iv_img);
                // The last position always holds the null placeholder. It is drawn as the add
                // button, with no cancel icon.
                if (photoPosition == getItemCount() - 1) {
                    ivCancel.setVisibility(View.GONE);
                    ivImg.setImageResource(R.drawable.return_icon_add);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers which good the picker is for. Both the dialog's gallery
                            // limit and onActivityResult read it.
                            selectPosition = position;
                            // files includes the placeholder. With 6 stored images the size is 7,
                            // so the toast appears instead of the picker.
                            if (files.size() > 6) {
                                showToast("最多可以选6张");
                            } else {
                                showSelectPhotoStyleDialog();
                            }
                        }
                    });
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                    ivCancel.setOnClickListener(null);
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The same index is removed from the grid copy and the stored list,
                            // since the copy holds the stored files in the same order. The outer
                            // adapter then rebinds, which rebuilds this grid and its counter.
                            files.remove(photoPosition);
                            bean.getStarCacheBean().getImg().remove(photoPosition);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

                    GlideUtil.loadImage(getActivity(), file, ivImg);
                    // Clears the add listener a reused view may still carry from being the
                    // placeholder.
                    ivImg.setOnClickListener(null);
                }
            }
        };
        rvPhoto.setAdapter(photoAdapter);
    }

    /**
     * Index in list of the row whose add cell was tapped last; 0 until then.
     */
    private int selectPosition = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照片
        zhihuPhotoUtil.onPhotoActivityResult(requestCode, resultCode, data, new ZhihuPhotoUtil.OnPhotoBackListener() {
            @Override
            public void onSuccess(List<Bitmap> bitmapList, List<File> fileList) {
                // The files go to the row saved in selectPosition when its add cell was tapped.
                List<File> files = list.get(selectPosition).getStarCacheBean().getImg();

                // The picked files follow the images already there. For example, [a, b] plus [c]
                // gives [a, b, c].
                files.addAll(fileList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //拍照
        if (photoUtil != null) {
            photoUtil.onActivityResult(requestCode, resultCode, data, new PhotoUtil.OnPhotoBackListener() {
                @Override
                public void onSuccess(Bitmap bitmap, File file) {
                    // The photo is appended to the selected row's list. When more than six are
                    // already stored, the last one is replaced instead.
                    List<File> img = list.get(selectPosition).getStarCacheBean().getImg();
                    if (img.size() > 6) {
                        img.remove(img.size() - 1);
                        img.add(file);
                    } else {
                        img.add(file);
                    }

                    // Rebinding rebuilds the row's photo grid and counter from the stored list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public static void actionStart(Context context,List<OrderGoodBean> orderGoodBeanList) {
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("orderGoodBeanList", (ArrayList<? extends Parcelable>) orderGoodBeanList);
        IntentUtil.intentToActivity(context, SendCommentAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
