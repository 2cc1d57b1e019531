/*
 * Shows the paged comments for one product in a pull-to-refresh RecyclerView. actionStart puts the
 * product id into a bundle, and initData reads it back into goodsId. initViewAndUtil builds the
 * list adapter and then wires the refresh helper, which calls back with page numbers that
 * refreshListData turns into a network request. The adapter and the refresh helper are given the
 * same list instance, so both work on one shared set of rows. Each row binds the author, time,
 * text, star rating, like state and the photos from img1 to img3, and liking a comment updates the
 * row locally after the server confirms.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hedgehog.ratingbar.RatingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.GoodsCommentBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.util.XpCommodityCommentUtil;
import com.xp.dszb.ui.view.PhotoViewAct;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityCommentAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BaseRecyclerAdapter<GoodsCommentBean> adapter;
    private XPRefreshLoadUtil xpRefreshLoadUtils;
    private XpCommodityCommentUtil commodityCommentUtil;
    /**
     * Backing data shared by the outer adapter and XPRefreshLoadUtil; replacing this reference
     * instead of mutating it would detach the two from each other.
     */
    private List<GoodsCommentBean> list = new ArrayList<>();
    /**
     * Product whose comments are requested; it is set only from the launch bundle in initData.
     */
    private long goodsId;

    @Override
    protected int layoutResID() {
        return R.layout.activity_commodity_comment;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "商品评价");
    }

    @Override
    public void initViewAndUtil() {
        commodityCommentUtil = new XpCommodityCommentUtil(getActivity());
        // initRecyclerView has to run before initRefresh, because startRefresh receives the
        // adapter field, which stays null until initRecyclerView assigns it.
        initRecyclerView();
        initRefresh();
    }

    @Override
    public void initNetLink() {

    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true)
                .build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<GoodsCommentBean>(getActivity(),R.layout.item_review_act,list) {
            @Override
            public void convert(ViewHolder holder, GoodsCommentBean o, int position) {
                CircleImageView ivAvatar = holder.getView(R.id.iv_avatar);
                RatingBar myRatingBar = holder.getView(R.id.rating_bar);
                // User info may be absent. In that case the avatar is loaded from a null url and
                // the name is set to empty, so a recycled row does not keep the previous author.
                GoodsCommentBean.UserInfoBean userInfo2Bean = o.getUserInfo();
                if (userInfo2Bean != null){
                    GlideUtil.loadImageAppUrl(getActivity(),userInfo2Bean.getHead(),ivAvatar);
                    holder.setText(R.id.tv_user_name,userInfo2Bean.getNick());
                }else {
                    GlideUtil.loadImageAppUrl(getActivity(),null,ivAvatar);
                    holder.setText(R.id.tv_user_name,"");
                }
                // Keeps the first 16 characters of the creation time, so a 19-character
                // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd HH:mm".
                holder.setText(R.id.tv_time,o.getCreateTime().substring(0,16));
                holder.setText(R.id.tv_content,o.getContent());
                myRatingBar.setStar(o.getStarNum());
                LinearLayout llLike = holder.getView(R.id.ll_like);
                LinearLayout llLiked = holder.getView(R.id.ll_liked);
                LinearLayout llZan = holder.getView(R.id.ll_zan);
                TextView tvNamNum = holder.getView(R.id.tv_zanNum);
                // The like flag is a string compared to "true", and any other value shows the like
                // button instead. In the liked state a blank count is shown as 0.
                if (o.getZan().equals("true")){
                    llLiked.setVisibility(View.VISIBLE);
                    llLike.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(o.getZanNum())){
                        tvNamNum.setText(o.getZanNum());
                    }else {
                        tvNamNum.setText("0");
                    }

                }else {
                    llLike.setVisibility(View.VISIBLE);
                    llLiked.setVisibility(View.GONE);
                    // The click listener is attached to ll_zan only in the not-liked branch, and
                    // it captures this row's bean o.
                    llZan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commodityCommentUtil.httpStartZan(String.valueOf(o.getId()), new RequestCallBack() {
                                @Override
                                public void success(Object data) {
                                    o.setZan("true");
                                    // an empty like count counts as 0
                                    long zanNum = TextUtils.isEmpty(o.getZanNum()) ? 0 : Long.valueOf(o.getZanNum());
                                    // For example, a count of "4" becomes "5", and an empty count
                                    // becomes "1".
                                    o.setZanNum(""+(zanNum+1));
                                    // Rebinding sends this row through the liked branch, which
                                    // hides ll_like and shows the new count.
                                    notifyDataSetChanged();
                                    // Posts PRODUCT_DETAILS_LIST so that handlers of that event
                                    // can react to the new like.
                                    postEvent(MessageEvent.PRODUCT_DETAILS_LIST);
                                }
                            });

                        }
                    });

                }

                NoScrollRecyclerView noScrollRecyclerView = holder.getView(R.id.onScrollRv_review);
                // The photo strip is rebuilt from this comment's images on every bind.
                initCommodityRecyclerView(getImageList(o), noScrollRecyclerView);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Collects img1, img2 and img3 in that order through StringUtil.addString2List; this local
     * list shadows the field of the same name.
     */
    private List<String> getImageList(GoodsCommentBean goodsCommentBean) {
        List<String> list = new ArrayList<>();
        StringUtil.addString2List(goodsCommentBean.getImg1(), list);
        StringUtil.addString2List(goodsCommentBean.getImg2(), list);
        StringUtil.addString2List(goodsCommentBean.getImg3(), list);
        return list;
    }

    private void initCommodityRecyclerView(List<String> list, NoScrollRecyclerView noScrollRecyclerView) {
        // A null or empty list leaves the strip untouched: no layout manager or adapter is set.
        if (list != null && list.size() > 0) {
            new LayoutManagerTool.Builder(getActivity(), noScrollRecyclerView)
                    .canScroll(false)
                    .orientation(LinearLayoutManager.HORIZONTAL)
                    .build()
                    .linearLayoutMgr();

            BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_review, list) {
                @Override
                public void convert(ViewHolder holder, String o, int position) {
                    RoundedImageView roundedImageView = holder.getView(R.id.iv_photo);
                    GlideUtil.loadImage(getActivity(), o, roundedImageView);
                    holder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer with the whole image list and the tapped index, so
                            // tapping the second photo passes position 1.
                            PhotoViewAct.actionStart(getActivity(), list, position);
                        }
                    });
                }
            };
            noScrollRecyclerView.setAdapter(adapter);
        }
    }

    private void initRefresh() {
        xpRefreshLoadUtils = new XPRefreshLoadUtil<>(this, refreshLayout);
        xpRefreshLoadUtils.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNo, int pageSize) {
                // stopRefreshLoad runs right after the request is issued, and again in each
                // request callback.
                refreshListData(pageNo, pageSize);
                xpRefreshLoadUtils.stopRefreshLoad();
            }
        });
    }

    private void refreshListData(int pageNo, int pageSize) {
        commodityCommentUtil.requestStartPageByGoods(goodsId,pageNo, pageSize, new RequestCallBack() {
            @Override
            public void success(Object data) {
                // Only the response's "data" object is passed on, for the refresh helper to parse
                // into GoodsCommentBean items.
                xpRefreshLoadUtils.refreshListData(((JSONObject)data).optJSONObject("data"), GoodsCommentBean.class);
                xpRefreshLoadUtils.stopRefreshLoad();
            }

            @Override
            public void error(Object data) {
                super.error(data);
                xpRefreshLoadUtils.stopRefreshLoad();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Bundle.getLong gives 0 when the key is missing.
        goodsId = bundle.getLong("goodsId");
    }
    /**
     * Entry point used by the detail screen's view-all link; the id travels under the "goodsId"
     * key that initData reads.
     */
    public static void actionStart(Context context,long goodsId) {
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId",goodsId);
        IntentUtil.intentToActivity(context, CommodityCommentAct.class, bundle);
    }



}
