/*
 * Shows the list returned by mineUtil's bargain-list request, with a live countdown on each row. A
 * one-second cycle redraws every row, and each redraw works out the time left from now. A row
 * whose bargain is still within one day of its creation time shows buy and invite buttons;
 * otherwise it shows the failure label. Buy asks the server whether the goods can be paid, then
 * opens BillAct with a one-item cart. Invite creates a bargain, shares its link and then shows
 * BargainDialog. The cycle is closed in onDestroy.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.util.ShareUtil;
import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.BargainBean;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.BargainDialog;
import com.xp.dszb.widget.dialog.ShareDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：我的砍价
 */
public class MyBargainAct extends MyTitleBarActivity {
    @BindView(R.id.rv_my_bargain)
    RecyclerView rvMyBargain;
    /**
     * Set only from the error callback of the create-bargain request and passed to BargainDialog
     * after a share; until then it is the empty string.
     */
    private String bargainPrice = "";
    /**
     * Backing list handed to the adapter, so it is refilled in place and never replaced.
     */
    private List<BargainBean> arrayList = new ArrayList<>();
    private BaseRecyclerAdapter<BargainBean> recyclerAdapter;
    /**
     * Drives the one-second redraw that keeps countdowns moving; it must be closed when the
     * activity is destroyed.
     */
    private ReciprocalUtil reciprocalUtil;
    private MineUtil mineUtil;
    /**
     * Created on the first invite tap and reused for every row; its listener is replaced on each
     * tap, so it acts on the row tapped last.
     */
    private ShareDialog shareDialog;
    private CommonUtil commonUtil;
    private XPCommodityDetailUtil xpCommodityDetailUtil;
    /**
     * Created lazily after the first completed share and reused, with its data reset before each
     * show.
     */
    private BargainDialog bargainDialog;

    @Override
    public void initViewAndUtil() {
        reciprocalUtil = new ReciprocalUtil();
        mineUtil = new MineUtil(getActivity());
        commonUtil = new CommonUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(this);
        // Runs before startCycle, so the adapter normally exists by the first tick.
        initRecyclerView();
        startCycle();
    }

    /**
     * 刷新
     */
    private void startCycle() {
        // Every 1000 ms the adapter rebinds all visible rows, and convert recomputes the remaining
        // time from the current clock; the null check covers a tick before the adapter is set.
        reciprocalUtil.cycle(1000, new ReciprocalUtil.OnCycleCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCycle() {
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {//关闭定时
        // Stops the cycle so that no more redraws are posted to a destroyed activity's list.
        if (reciprocalUtil != null) {
            reciprocalUtil.closeAll();
        }
        super.onDestroy();
    }

    @Override
    public void initNetLink() {
        mineUtil.httpBargainBargainList(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // An empty result leaves the rows already shown untouched rather than clearing
                // them.
                JSONArray jsonArray = ((JSONObject) obj).optJSONArray("data");
                List<BargainBean> data = GsonUtil.gsonToList(jsonArray, BargainBean.class);
                if (data.size() > 0) {
                    arrayList.clear();
                    arrayList.addAll(data);
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_bargain;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的砍价");
    }

    private void initRecyclerView() {
        LayoutManagerTool.Builder manager = new LayoutManagerTool.Builder(getActivity(), rvMyBargain);
        manager.build().linearLayoutMgr();
        // Binds one bargain; this runs again on every one-second tick, so click listeners are
        // reattached and the countdown is rewritten each time.
        recyclerAdapter = new BaseRecyclerAdapter<BargainBean>(getActivity(), R.layout.item_my_bargain, arrayList) {
            @Override
            public void convert(ViewHolder holder, BargainBean bean, int position) {
                if (!TextUtils.isEmpty(bean.getThumbnail())) {
                    GlideUtil.loadImageAppUrl(getActivity(), bean.getThumbnail(), (ImageView) holder.getView(R.id.riv_thumbnail));
                }
                if (!TextUtils.isEmpty(bean.getName())) {
                    holder.setText(R.id.tv_name, bean.getName());
                }
                // The price field is shown as the amount already cut, for example 12.5 becomes
                // "已砍12.5元".
                holder.setText(R.id.tv_price, "已砍" + bean.getPrice() + "元");
                TextView tvBargainingFailure = holder.getView(R.id.tv_bargaining_failure);//砍价失败
                TextView tvBuyNow = holder.getView(R.id.tv_buy_now);
                TextView tvInviteMyFriends = holder.getView(R.id.tv_invite_my_friends);
                TextView tvHour = holder.getView(R.id.tv_hour);
                TextView tvHour2 = holder.getView(R.id.tv_hour2);
                TextView tvMinute = holder.getView(R.id.tv_minute);
                TextView tvMinute2 = holder.getView(R.id.tv_minute2);
                TextView tvSecond = holder.getView(R.id.tv_second);
                TextView tvSecond2 = holder.getView(R.id.tv_second2);
                // Taken on each bind, so the remaining time reflects the moment of the redraw.
                Calendar nowCalendar = Calendar.getInstance();
                try {
                    // 砍价有效期为创建时间起一天
                    Calendar startCalendar = DateUtil.getCalander(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    // The deadline is creation time plus one calendar day: a bargain created at
                    // 10:00:00 expires at 10:00:00 the next day.
                    startCalendar.add(Calendar.DATE, 1);
                    // Both times are formatted to seconds, and the gap from now to the deadline is
                    // split into an array. The row counts as active when element 0 is non-negative
                    // and element 1 or 2 is too, and the same array feeds countDown.
                    long[] doTime = DateUtil.requestTimeBetweenReturnArray(DateUtil.getStrDataSecond(nowCalendar),
                            DateUtil.getStrDataSecond(startCalendar));
                    if (doTime[0] >= 0 && (doTime[1] >= 0 || doTime[2] >= 0)) {//在倒计时内
                        tvBuyNow.setVisibility(View.VISIBLE);
                        tvInviteMyFriends.setVisibility(View.VISIBLE);
                        tvBargainingFailure.setVisibility(View.GONE);
                        tvBuyNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//立即购买
                                // The server replies with a boolean in "data"; only true leads on
                                // to checkout, and anything else shows the toast.
                                xpCommodityDetailUtil.requestOrderGoodsCanPay(String.valueOf(bean.getGoodsId()), new RequestCallBack() {
                                    @Override
                                    public void success(Object obj) {
                                        JSONObject jsonObject = (JSONObject) obj;
                                        if (jsonObject != null && jsonObject.optBoolean("data")) {
                                            // Builds a one-item cart from the bargain with
                                            // quantity 1, using the goods id as the sku id and the
                                            // name as the sku code. The sku and spec lists are set
                                            // to the new bean's own current values.
                                            List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
                                            CartGoodsBean cartGoodsBean = new CartGoodsBean();
                                            cartGoodsBean.setImage(bean.getThumbnail());
                                            cartGoodsBean.setGoodsId(bean.getGoodsId());
                                            cartGoodsBean.setPrice(bean.getGoodsPrice());
                                            cartGoodsBean.setNum(1);
                                            cartGoodsBean.setName(bean.getName());
                                            cartGoodsBean.setSkuId(bean.getGoodsId());
                                            cartGoodsBean.setSkuCode(bean.getName());
                                            cartGoodsBean.setSkuList(cartGoodsBean.getSkuList());
                                            cartGoodsBean.setSpecList(cartGoodsBean.getSpecList());
                                            cartGoodsBeans.add(cartGoodsBean);
                                            BillAct.actionStart(getActivity(), 1, cartGoodsBeans, 1);
                                        } else {
                                            showToast("该商品正在被其他用户购买");
                                        }
                                    }
                                });
                            }
                        });
                        // Writes the remaining hours, minutes and seconds into the six digit
                        // views.
                        mineUtil.countDown(doTime, tvHour, tvHour2, tvMinute, tvMinute2, tvSecond, tvSecond2);//倒计时
                    } else {//砍价失败
                        tvBuyNow.setVisibility(View.GONE);
                        tvInviteMyFriends.setVisibility(View.GONE);
                        tvBargainingFailure.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    // A creation time that fails to parse is only logged, so the row's buttons
                    // keep whatever visibility the recycled view last had.
                    e.printStackTrace();
                }
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击跳转砍价详情
                        // Opens the detail screen by the bargain's own id, not the goods id.
                        BargainDetailsAct.actionStart(getActivity(), bean.getId());
                    }
                });
                holder.setOnClickListener(R.id.tv_invite_my_friends, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//邀请好友-发给朋友
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(getActivity());
                        }
                        // Replaced on every tap, so the confirmed share style applies to this
                        // row's goods.
                        shareDialog.setShareListener(new ShareDialog.ShareListener() {
                            @Override
                            public void confim(int style) {
                                // On success the returned object is used as the share link string.
                                // On error the returned object is kept as bargainPrice for the
                                // next dialog.
                                xpCommodityDetailUtil.requestBargainCreateBargain(String.valueOf(bean.getGoodsId()),
                                        new RequestCallBack() {
                                            @Override
                                            public void success(Object obj) {
                                                // The share title quotes the current user's
                                                // nickname, and the app logo is the thumbnail.
                                                commonUtil.shareDialog(style, (String) obj,
                                                        "\"" + UserData.getInstance().getNick() + "\"邀你帮忙砍价",
                                                        "源头翡翠批发市场，精品翡翠放心买。", R.mipmap.logo23, "");
                                                // A completed share opens BargainDialog with this
                                                // row's goods id and the last stored bargainPrice;
                                                // errors and cancels do nothing.
                                                commonUtil.setShareCallBack(new ShareUtil.ShareCallBack() {
                                                    @Override
                                                    public void onResult() {
                                                        if (bargainDialog == null) {
                                                            bargainDialog = new BargainDialog(getActivity());
                                                        }
                                                        bargainDialog.setData(Long.valueOf(bean.getGoodsId()), bargainPrice);
                                                        bargainDialog.show();
                                                    }

                                                    @Override
                                                    public void onError() {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                            }

                                            @Override
                                            public void error(Object obj) {
                                                bargainPrice = (String) obj;
                                            }
                                        });
                            }
                        });
                        shareDialog.show();
                    }
                });
            }
        };
        rvMyBargain.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the screen with an empty bundle; it needs no extras.
     */
    public static void actionStart(Context context) {
        Class<?> toClass = MyBargainAct.class;
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, toClass, bundle);
    }
}
