/*
 * Shows the buyer reviews for a live room as a bottom sheet: full screen width, 65% of screen
 * height, sliding up each time it is shown. initDialogView binds the views and builds the outer
 * adapter over an empty list. initNetLink(roomId) then fetches the comments and refills that same
 * list. Each comment row holds its own horizontal RecyclerView of up to three images, and tapping
 * one opens PhotoViewAct. The outer adapter and its list are created once and shared by the view
 * setup and the network callback.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.dszb.R;
import com.xp.dszb.bean.GoodsCommentBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.homepage.util.XpCommodityCommentUtil;
import com.xp.dszb.ui.view.PhotoViewAct;
import com.xp.dszb.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description :评论
 */
public class ReviewDialog extends BaseCustomDialog {

    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private TextView tvReviewNum;
    private ImageView imgFinish;

    /**
     * Backing list of the outer adapter, created in initRecyclerView and only ever mutated after
     * that.
     */
    private List<GoodsCommentBean> arrayList;
    private BaseRecyclerAdapter<GoodsCommentBean> recyclerAdapter;
    private XpCommodityCommentUtil xpCommodityCommentUtil;

    public ReviewDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_review;
    }

    @Override
    public void initDialogView(View view) {
        // Views are looked up before initRecyclerView runs, because the adapter setup needs
        // recyclerView to be non-null.
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayout = view.findViewById(R.id.linearLayout);
        tvReviewNum = view.findViewById(R.id.tv_review_num);
        imgFinish = view.findViewById(R.id.img_finish);
        imgFinish.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * Uses arrayList and tvReviewNum, which are only assigned in initDialogView, so this must be
     * called after the view is set up. An empty or null roomId sends no request and leaves the
     * list as it is.
     */
    public void initNetLink(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            HttpCenter.getInstance(getActivity()).getLiveHttpTool().httpRoomSelectComment(roomId, new LoadingErrorResultListener(getActivity()) {
                @Override
                public void normal(int code, JSONObject obj, Object[] select) {
                    if (obj != null) {
                        // Parses the "data" array of the response into GoodsCommentBean objects
                        // through Gson.
                        List<GoodsCommentBean> list = GsonUtil.gsonToList(obj.optJSONArray("data").toString(), GoodsCommentBean.class);
                        // The header shows the count of rows received, for example three comments
                        // give "买家评价（3）".
                        tvReviewNum.setText("买家评价（" + list.size() + "）");
                        // Every non-null response replaces the existing rows, an empty one included.
                        // The list is cleared and refilled in place instead of being replaced,
                        // so the instance handed to the adapter in initRecyclerView stays the
                        // one it shows.
                        arrayList.clear();
                        arrayList.addAll(list);
                        // The adapter is null-checked because the response arrives asynchronously,
                        // separately from view setup.
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public int requestDialogHeight() {
        // The sheet height is 65% of the screen height, truncated to an int; a 2000 px screen
        // gives 1300 px.
        return (int) (PixelsTools.getHeightPixels(getContext()) * 0.65);
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    /**
     * Wires a vertical linear layout and the single outer adapter that every later refresh
     * notifies.
     */
    private void initRecyclerView() {
        arrayList = new ArrayList<>();
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<GoodsCommentBean>(getActivity(), R.layout.item_review_dialog, arrayList) {
            @Override
            public void convert(ViewHolder holder, GoodsCommentBean goodsCommentBean, int position) {
                CircleImageView ivAvatar = holder.getView(R.id.iv_avatar);
                RatingBar myRatingBar = holder.getView(R.id.rating_bar);
                GoodsCommentBean.UserInfoBean userInfo2Bean = goodsCommentBean.getUserInfo();
                // With no user info, the avatar and nickname are cleared for this row.
                if (userInfo2Bean != null) {
                    GlideUtil.loadImageAppUrl(getActivity(), userInfo2Bean.getHead(), ivAvatar);
                    holder.setText(R.id.tv_user_name, userInfo2Bean.getNick());
                } else {
                    GlideUtil.loadImageAppUrl(getActivity(), null, ivAvatar);
                    holder.setText(R.id.tv_user_name, "");
                }
                // Only the first 16 characters of createTime are shown, so createTime must be at
                // least 16 characters long.
                holder.setText(R.id.tv_time, goodsCommentBean.getCreateTime().substring(0, 16));
                holder.setText(R.id.tv_content, goodsCommentBean.getContent());
                myRatingBar.setStar(goodsCommentBean.getStarNum());
                // A fresh image list is built from this comment on every bind, so recycled rows
                // never show another comment's photos.
                initItemRv(holder, getImageList(goodsCommentBean));
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        // At this point the list is still empty, so the first draw shows no rows until initNetLink
        // fills it.
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every bind of a comment row. It gives that row's inner RecyclerView a new
     * horizontal, non-scrolling layout manager and a new adapter over imageList.
     */
    private void initItemRv(ViewHolder holder, List<String> imageList) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(false)
                .orientation(LinearLayoutManager.HORIZONTAL)
                .build().linearLayoutMgr();
        BaseRecyclerAdapter<String> recyclerAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_review, imageList) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                RoundedImageView roundedImageView = holder.getView(R.id.iv_photo);
                GlideUtil.loadImage(getActivity(), s, roundedImageView);
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole image list and the tapped position, so the viewer opens
                        // on the photo that was tapped.
                        PhotoViewAct.actionStart(getActivity(), imageList, position);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.img_finish:
                dismiss();
                break;
        }
    }

    /**
     * Collects img1, img2 and img3 in that order through StringUtil.addString2List. How many URLs
     * end up in the list depends on that helper.
     */
    private List<String> getImageList(GoodsCommentBean goodsCommentBean) {
        List<String> list = new ArrayList<>();
        StringUtil.addString2List(goodsCommentBean.getImg1(), list);
        StringUtil.addString2List(goodsCommentBean.getImg2(), list);
        StringUtil.addString2List(goodsCommentBean.getImg3(), list);
        return list;
    }

    @Override
    public void show() {
        // The slide starts after super.show(), so it plays on the dialog that has just been shown.
        super.show();
        startAnim();
    }

    /**
     * 内容区域自下而上的平移动画
     */
    private void startAnim() {
        TranslateAnimation ctrlAnimation;
        // The Y offset runs from 1.0 to 0.0 of linearLayout's own height. The content starts one
        // full height below its resting place and ends in place after 500 ms.
        ctrlAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ctrlAnimation.setDuration(500);
        linearLayout.startAnimation(ctrlAnimation);
    }
}
