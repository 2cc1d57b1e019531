/*
 * Lists goods evaluations in one of two modes chosen by the "style" extra. Style 2 loads store
 * comments page by page through XPRefreshLoadUtil. Style 1 loads all evaluations for one orderId
 * at once and replaces the list each time. Each row shows goods info, the reviewer, the rating,
 * the date, the text and up to six images in a three-column grid that opens PhotoViewAct. After
 * each load the list's size decides between the list and the no-comment text.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.SquareImageView;
import com.xp.core.common.widget.ratingbar.MyRatingBar;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.BaseUserInfoBean;
import com.xp.dszb.bean.EvaluationBean;
import com.xp.dszb.ui.mine.util.StarUtil;
import com.xp.dszb.ui.view.PhotoViewAct;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：我的评论
 */
public class MyCommentAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//下拉刷新
    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;
    private XPRefreshLoadUtil xpRefreshLoadUtil;
    private BaseRecyclerAdapter<EvaluationBean> adapter;
    private List<EvaluationBean> list;
    private StarUtil starUtil;
    private String orderId;
    /**
     * Read on every row bind to decide whether the refund button is shown.
     */
    private boolean canRefund = false;//是否显示退款按钮，默认false
    /**
     * Read from the extras in initData; initTitle and refreshListData both branch on it.
     */
    private int style = 1;//列表类型：1=我的评价，2=商家评价

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initTitle() {
        // Any style other than 1 gets the store-review title, including 0 when the extra is
        // missing.
        setTitle(true, style == 1 ? "我的评价" : "商家评价");
    }

    @Override
    public void initViewAndUtil() {
        starUtil = new StarUtil(getActivity());
        initRecyclerView();
        initRefresh();
    }

    @Override
    public void initNetLink() {
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        // Shared with the adapter and XPRefreshLoadUtil, which fill it in place.
        LayoutManagerTool.Builder manage = new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true);
        manage.build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<EvaluationBean>(getActivity(), R.layout.item_comment_my, list) {
            @Override
            public void convert(ViewHolder holder, EvaluationBean bean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), bean.getSkuImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getGoodsName());
                holder.setText(R.id.tv_sku, bean.getSkuCode());
                // DoubleUtil formats the price before the ¥ sign is added.
                holder.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(bean.getPrice()));
                holder.setText(R.id.tv_num, "x" + bean.getGoodsNum());
                Button btnApplyRefund = holder.getView(R.id.btn_apply_refund);
                if (canRefund) {//是否显示退款按钮
                    btnApplyRefund.setVisibility(View.VISIBLE);
                } else {
                    btnApplyRefund.setVisibility(View.GONE);
                }
                initCommentView(holder, bean, position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    //头像+昵称+评分+时间+规格+评论内容+晒图
    private void initCommentView(ViewHolder holder, EvaluationBean bean, int position) {
        BaseUserInfoBean userInfoBean = bean.getUserInfo();
        GlideUtil.loadImageAppUrl(getActivity(), userInfoBean.getHead(), (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_user_name, userInfoBean.getNick());
        MyRatingBar myRatingBar = holder.getView(R.id.rating_bar);
        myRatingBar.setStar(bean.getStarNum());
        // Keeps the first ten characters, so "yyyy-MM-dd HH:mm:ss" shows only the date; a
        // createTime shorter than ten characters throws.
        holder.setText(R.id.tv_time, bean.getCreateTime().substring(0, 10));
        holder.setText(R.id.tv_user_good_sku, bean.getSkuCode());
        holder.setText(R.id.tv_content, bean.getContent());
        initImgView(holder, bean, position);
    }

    private void initImgView(ViewHolder holder, EvaluationBean bean, int position) {
        // This local shadows the outer list field; each row rebuilds its own grid and adapter on
        // every bind.
        RecyclerView recyclerView = holder.getView(R.id.rv_commodity_photo);
        LayoutManagerTool.Builder manage = new LayoutManagerTool.Builder(getActivity(), recyclerView).size(3).canScroll(false);
        manage.build().gridLayoutMgr();
        // Images 1 to 6 are added in order, skipping empty ones. If img1 is empty and img2 is set,
        // img2 sits at position 0, and that position is what the viewer opens at.
        List<String> arrayList = new ArrayList<>();
        addImgUrl(arrayList, bean.getImg1());
        addImgUrl(arrayList, bean.getImg2());
        addImgUrl(arrayList, bean.getImg3());
        addImgUrl(arrayList, bean.getImg4());
        addImgUrl(arrayList, bean.getImg5());
        addImgUrl(arrayList, bean.getImg6());
        BaseRecyclerAdapter<String> recyclerAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_img, arrayList) {
            @Override
            public void convert(ViewHolder holder, String string, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), string, (SquareImageView) holder.getView(R.id.iv_img));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the filtered list and the inner grid position, not the outer row
                        // position.
                        PhotoViewAct.actionStart(getActivity(), arrayList, position);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void addImgUrl(List<String> list, String url) {
        if (!TextUtils.isEmpty(url)) {
            list.add(url);
        }
    }

    private void initRefresh() {
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        // The callback starts the request and then stops the refresh animation at once, before the
        // asynchronous response arrives.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshListData(currentPage, pageSize);
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * The second argument receives the page size from the refresh callback.
     */
    private void refreshListData(int currentPage, int isShow) {
        if (style == 2) {
            starUtil.requestMyComments(currentPage, isShow, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // The paged "data" object goes to XPRefreshLoadUtil, which fills the shared
                    // list. The empty state is rechecked on both success and error.
                    xpRefreshLoadUtil.refreshListData(((JSONObject) obj).optJSONObject("data"), EvaluationBean.class);
                    setStoreNoComment();
                }

                @Override
                public void error(Object obj) {
                    super.error(obj);
                    setStoreNoComment();
                }
            });
        } else if (style == 1) {
            // Style 1 ignores paging: the whole result for orderId replaces the list on every
            // refresh.
            starUtil.httpGoodsStarGoodsStarByOrderId(orderId, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONArray data = (JSONArray) obj;
                    list.clear();
                    list.addAll(GsonUtil.gsonToList(data, EvaluationBean.class));
                    adapter.notifyDataSetChanged();
                    setStoreNoComment();
                }
            });
        }
    }

    /**
     * Shows the no-comment text instead of the list when the list is empty.
     */
    public void setStoreNoComment() {
        if (list.size() > 0) {
            tvNoComment.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvNoComment.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void fillDataView(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        xpRefreshLoadUtil.refreshListData(data, Object.class);
    }

    /**
     * Leaves orderId unset, so this entry suits style 2, which does not use it.
     */
    public static void actionStart(Context context, int style) {
        Class<?> toClass = MyCommentAct.class;
        Bundle bundle = new Bundle();
        bundle.putInt("style", style);
        IntentUtil.intentToActivity(context, toClass, bundle);
    }

    public static void actionStart(Context context, int style, String orderId) {
        Class<?> toClass = MyCommentAct.class;
        Bundle bundle = new Bundle();
        bundle.putInt("style", style);
        bundle.putString("orderId", orderId);
        IntentUtil.intentToActivity(context, toClass, bundle);
    }

    @Override
    protected void initData(Bundle intent) {
        super.initData(intent);
        // getInt returns 0 when the extra is absent, and then neither load branch runs.
        style = intent.getInt("style");
        orderId = intent.getString("orderId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base onCreate.
        ButterKnife.bind(this);
    }

}
