/*
 * Shows a bottom gift picker. On init it requests one page of up to 999 gifts, splits them into
 * pages of eight, and shows each page as a four-column grid inside a horizontal, snapping list,
 * with index dots that follow the current page. One selected gift, held by reference in giftbean,
 * is highlighted across all pages. setData supplies the recipient id and the sender's points.
 * tv_reward checks the points and sends the gift. On a success response it deducts the price
 * locally, posts INTEGRAL_REFRESH and hands the gift to GiftCallBack.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.GuideIndexUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.bean.GiftBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.RecyclerViewPageChangeListenerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftDialog extends BaseCustomDialog {
    @BindView(R.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    /**
     * Called with the sent gift after a successful send.
     */
    private GiftCallBack giftCallBack;

    public interface GiftCallBack {
        void onClick(GiftBean giftBean);
    }

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    public GiftDialog(Context activity) {
        super(activity);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_gift;
    }

    @Override
    public void initDialogView(View mDialogView) {
        // The order matters: initRv creates giftList and giftAdapter, and the network response
        // fills that same list.
        ButterKnife.bind(this, mDialogView);
        initRv();
        initNetLink();
    }

    /**
     * While this stays empty, tapping tv_reward sends nothing and shows no message.
     */
    private String toAccountId = "";
    private int totalIntegral;


    /**
     * Uses tvGift, so it must run after initDialogView has bound the views.
     */
    public void setData(String accountId, int totalIntegral) {
        this.toAccountId = accountId;
        this.totalIntegral = totalIntegral;
        tvGift.setText(totalIntegral + "");
    }

    private void initNetLink() {
        HttpCenter.getInstance(getActivity()).getLiveHttpTool().httpGiftPage(getSessionId(), "1", "999", new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] resultArray) {
                if (obj != null) {
                    JSONObject jsonObject = obj.optJSONObject("data");
                    if (jsonObject != null) {
                        List<GiftBean> list = GsonUtil.gsonToList(jsonObject.optJSONArray("list"), GiftBean.class);
                        // Eight gifts per page. fixedGrouping returns null for an empty list, and
                        // then the pages and dots already shown are left as they are.
                        List<List<GiftBean>> lists = fixedGrouping(list, 8);
                        if (lists != null && lists.size() > 0) {
                            initGiftIndex(lists.size());
                            // Clearing and refilling keeps the same list instance that giftAdapter
                            // holds, so notifyDataSetChanged is enough to show the new pages.
                            giftList.clear();
                            giftList.addAll(lists);
                            if (giftAdapter != null) {
                                giftAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    @Override
    public int requestDialogBgAlpha() {
        return 0;
    }

    /**
     * Position of the selected gift within its page only, not its page index.
     */
    private int giftIndex = -1;

    private void initRv() {
        new LayoutManagerTool.Builder(getActivity(), rvGift)
                .orientation(RecyclerView.HORIZONTAL)
                .build()
                .linearLayoutMgr();
        giftList = new ArrayList<>();
        giftAdapter = new BaseRecyclerAdapter<List<GiftBean>>(getActivity(), R.layout.item_gift, giftList) {
            @Override
            public void convert(ViewHolder holder, List<GiftBean> giftBeanList, int position) {
                // Every bind of a page builds a new four-column grid manager and a new adapter
                // over that page's sublist.
                RecyclerView itemRv = holder.getView(R.id.nsRv_gift);
                new LayoutManagerTool.Builder(getActivity(), itemRv)
                        .canScroll(false)
                        .size(4)
                        .build()
                        .gridLayoutMgr();
                BaseRecyclerAdapter<GiftBean> itemAdapter = new BaseRecyclerAdapter<GiftBean>(getActivity(), R.layout.item_gift_item, giftBeanList) {
                    @Override
                    public void convert(ViewHolder holder, final GiftBean mainBeans, final int position) {
                        // The selected gift's cell gets the colorFAFAFA background and every other
                        // cell, on every page, gets white.
                        holder.getView(R.id.ll_gift_item).setBackgroundColor(mainBeans == giftbean ? ColorUtil.getColor(getActivity(), R.color.colorFAFAFA) : ColorUtil.getColor(getActivity(), R.color.white));
                        if (!TextUtils.isEmpty(mainBeans.getName()))
                            holder.setText(R.id.tv_name, mainBeans.getName());
                        holder.setText(R.id.tv_integral, mainBeans.getIntegral() + "积分");
                        GlideUtil.loadImage(getActivity(), mainBeans.getImage(), ((ImageView) holder.getView(R.id.iv_photo)));
                        holder.setOnRootClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-tapping the selected gift does nothing. A new tap records the
                                // gift that tv_reward sends and refreshes the highlight of all pages.
                                if (giftbean != mainBeans) {
                                    giftIndex = position;
                                    giftbean = mainBeans;
                                    giftAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                };

                itemRv.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
            }
        };
        // Snapping makes each fling stop on exactly one page, and the helper reports that page's
        // index to changeGiftStyle.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvGift);
        rvGift.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {
                changeGiftStyle(position);
            }
        }));
        rvGift.setAdapter(giftAdapter);
        giftAdapter.notifyDataSetChanged();
    }

    private GuideIndexUtil giftIndexUtil;

    private void initGiftIndex(int size) {
        // One dot is made per page, and the dots are rebuilt on each successful load.
        giftIndexUtil = new GuideIndexUtil(getActivity(), llGift, R.drawable.live_gift_lbd_01, R.drawable.live_gift_lbd_02, size);
        giftIndexUtil.setIndexWidth(8);
        giftIndexUtil.setIndexMargin(8);
        giftIndexUtil.initGuideIndex();
    }

    /**
     * giftIndexUtil is null until the first non-empty load, so page changes before then are
     * ignored.
     */
    private void changeGiftStyle(int position) {
        if (giftIndexUtil != null) {
            giftIndexUtil.selectIndex(position);
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Outer list of pages; each inner list holds at most eight gifts.
     */
    private List<List<GiftBean>> giftList;

    private BaseRecyclerAdapter<List<GiftBean>> giftAdapter;

    /**
     * 定量分组 将list按每n个一组拆分, 不够的自动转到下一组
     *
     * @param source 源列表
     * @param n      几个一组
     * @return 分组结果, 参数无效时为null
     */
    public <T> List<List<T>> fixedGrouping(List<T> source, int n) {
        List<List<T>> result;
        if (source != null && source.size() != 0 && n > 0) {
            result = new ArrayList<>();
            int sourceSize = source.size();
            // Ceiling division. With 19 gifts and n = 8, size = (19 + 7) / 8 = 3, giving pages of
            // items 0–7, 8–15 and 16–18.
            int size = (source.size() + n - 1) / n;
            for (int i = 0; i < size; i++) {
                List<T> subset = new ArrayList<>();
                for (int j = i * n; j < (i + 1) * n; j++) {
                    // Keeps the last, partial page from indexing past the source; above, j runs 16
                    // to 23 but only 16 to 18 are added.
                    if (j < sourceSize) {
                        subset.add(source.get(j));
                    }
                }
                result.add(subset);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Compared by reference in the page adapters, so only the same object counts as selected.
     */
    private GiftBean giftbean;

    @OnClick(R.id.tv_reward)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reward:
                if (giftbean == null) {
                    showToast("请选中礼物");
                } else {
                    // Checked against the local point count. Example: 100 points and a gift
                    // costing 120 shows the top-up toast and sends nothing.
                    if (totalIntegral < giftbean.getIntegral()) {
                        showToast("积分不足,请充值！");
                    } else {
                        // Captured so that a different gift selected before the response arrives
                        // does not change what is deducted or reported.
                        final GiftBean sentGift = giftbean;
                        if (!TextUtils.isEmpty(toAccountId))
                            HttpCenter.getInstance(getActivity()).getLiveHttpTool().httpGiftGiveSend(getSessionId(), toAccountId, sentGift.getId() + "", new SimpleErrorResultListener() {
                                @Override
                                public void normal(int id, JSONObject obj, Object[] resultArray) {
                                    // The balance is lowered locally by the gift's price on a
                                    // success response; other screens learn of it through
                                    // INTEGRAL_REFRESH.
                                    totalIntegral -= sentGift.getIntegral();
                                    tvGift.setText(totalIntegral + "");
                                    postEvent(MessageEvent.INTEGRAL_REFRESH);
                                    giftCallBack.onClick(sentGift);
                                }
                            });
                    }
                }


                break;
        }
    }
}
