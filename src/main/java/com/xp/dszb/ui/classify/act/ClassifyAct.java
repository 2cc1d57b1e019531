/*
 * Shows a two-pane category browser under a banner. The left list holds the top-level NextBean
 * categories. The right grid shows the children of whichever category catalogueSelect points at.
 * loadLabel fills both panes, starting with the first category. A tap on the left swaps the grid's
 * contents, and a tap on a grid item opens SearchAct with that item's id. The banner begins with
 * an empty image list, and getBannerData later updates it. BannerBeanList keeps the parsed beans
 * in the same order as the images, so a clicked position maps back to its bean's state, link and
 * ids.
 */
package com.xp.dszb.ui.classify.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.BannerBean;
import com.xp.dszb.bean.NextBean;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.homepage.act.SearchAct;
import com.xp.dszb.ui.main.util.XPHomePageUtil;
import com.xp.dszb.ui.main.util.XpClassifyUtil;
import com.xp.dszb.utils.BannerImageLoaderUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.SkinUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassifyAct extends MyTitleBarActivity {

    @BindView(R.id.rv_catalogue)
    RecyclerView rvCatalogue;
    @BindView(R.id.rv_commodity)
    RecyclerView rvCommodity;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.banner)
    Banner banner;
    private XpClassifyUtil classifyUtil;

    private List<NextBean> catalogueList;
    private BaseRecyclerAdapter<NextBean> catalogueAdapter;
    private List<NextBean> commodityList;
    private BaseRecyclerAdapter<NextBean> commodityAdapter;
    private XPHomePageUtil homePageUtil;

    /**
     * This list is handed to banner.setImages only while it is empty. Later images arrive through
     * banner.update using a new list, so this one stays empty.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Kept parallel to the banner images, so OnBannerClick can index it with the clicked position.
     */
    private List<BannerBean> BannerBeanList;
    
    /**
     * 那个目录被选择
     */
    private int catalogueSelect = 0;

    @Override
    protected int layoutResID() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        // Makes the status bar translucent over the top image, and onResume sets its colour again
        // each time the screen returns.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);
        homePageUtil = new XPHomePageUtil(getActivity());


        // The click listener and image loader are installed before the request starts, so the
        // banner is ready when getBannerData calls update.
        initBannerLB();
        getBannerData();
        classifyUtil = new XpClassifyUtil(getActivity());
        // loadLabel, which runs inside this call, fills commodityList and commodityAdapter on
        // success. Those two are created by initCommodityRecyclerView on the next line, so they
        // must exist by the time the response is delivered.
        initCatalogueRecyclerView();
        initCommodityRecyclerView();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAct.actionStart(getActivity(), 1, "");
            }
        });
    }

    void getBannerData() {
        homePageUtil.requestBanner(new RequestCallBack() {
            @Override
            public void success(Object object) {
                List<BannerBean> bannerBeans = GsonUtil.gsonToList(((JSONObject) object).optJSONArray("data"),
                        BannerBean.class);
                // A null parse leaves the banner and BannerBeanList as they were.
                if (bannerBeans != null) {
                    BannerBeanList = bannerBeans;
                    List<String> bannerLists = new ArrayList<>();
                    for (BannerBean bannerBean : bannerBeans) {
                        bannerLists.add(bannerBean.getImage());
                    }
                    banner.update(bannerLists);
                }
            }
        });
    }


    private void initBannerLB() {
        //        设置轮播图数据
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The size check guards against a click whose position has no matching bean, for
                // example before the data has loaded.
                if (BannerBeanList != null && BannerBeanList.size() > position) {
                    BannerBean bannerBean = BannerBeanList.get(position);
                    // State 2 opens the bean's link in a browser, but only when that link is
                    // non-empty. State 1 opens product details using the bean's ids. Any other
                    // state does nothing.
                    if (bannerBean.getState() == 2) {
                        if (!StringUtil.isEmpty(bannerBean.getLink())) {
                            IntentUtil.intentToBrowser(getActivity(), bannerBean.getLink());
                        }
                    } else if (bannerBean.getState() == 1) {
                        ProductDetailsAct.actionStart(1, bannerBean.getIds(), getActivity());
                    }
                }
            }
        });
        banner.setImageLoader(new BannerImageLoaderUtil());
        banner.setImages(bannerList);
        banner.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);
    }

    private void setSearchLayoutState() {

    }

    @Override
    public void initNetLink() {

    }

    private void initCatalogueRecyclerView() {
        catalogueList = new ArrayList<>();
        LayoutManagerTool layoutManagerTool
                = new LayoutManagerTool.Builder(getActivity(), rvCatalogue)
                .canScroll(true).build();
        layoutManagerTool.linearLayoutMgr();
        catalogueAdapter = new BaseRecyclerAdapter<NextBean>(getActivity(), R.layout.item_commodity_catalogue, catalogueList) {
            @Override
            public void convert(ViewHolder holder, final NextBean o, final int position) {
                RelativeLayout rlContent = holder.getView(R.id.ll_content);
                TextView tvName = holder.getView(R.id.tv_name);
                setSelectStyle(rlContent, tvName, catalogueSelect == position);

                tvName.setText(o.getName());
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked position becomes the selection, and the whole catalogue list
                        // is redrawn so the old row loses its highlight. The grid is then refilled
                        // in place with this category's children.
                        catalogueSelect = position;
                        catalogueAdapter.notifyDataSetChanged();
                        commodityList.clear();
                        commodityList.addAll(o.getNextList());
                        commodityAdapter.notifyDataSetChanged();
                    }
                });
            }

            private void setSelectStyle(RelativeLayout rlContent, TextView textView, boolean isSelect) {
                // The selected row gets a white background and 18-size text, and the others get
                // colorF8F8F8 and 13. When the skin defines colorPrimary, the selected text uses
                // that skin colour. Otherwise it uses color50CC9F, and unselected text uses
                // color444444 in both cases.
                rlContent.setBackgroundResource(isSelect ? R.color.white : R.color.colorF8F8F8);
                if (SkinUtil.getInstance(getActivity()).isColor("colorPrimary")) {
                    if (isSelect) {
                        textView.setTextColor(SkinUtil.getInstance(getActivity()).getColor("colorPrimary"));
                    } else {
                        textView.setTextColor(getActivity().getResources().getColor(R.color.color444444));
                    }
                } else {
                    ColorUtil.setTextColor(textView, isSelect ? R.color.color50CC9F : R.color.color444444);
                }
                ColorUtil.setTextSize(textView,  isSelect ? 18 : 13);
            }
        };
        rvCatalogue.setAdapter(catalogueAdapter);
        loadLabel();
    }

    /**
     * 请求分类数据
     */
    private void loadLabel() {
        classifyUtil.requestGoodsLabel(new RequestCallBack() {
            @Override
            public void success(Object object) {

                // catalogueSelect is not reset here, so after a reload the highlighted row may not
                // be the first category shown in the grid.
                List<NextBean> httpList = GsonUtil.gsonToList(((JSONObject) object).optJSONArray("data").toString(), NextBean.class);
                catalogueList.clear();
                catalogueList.addAll(httpList);
                catalogueAdapter.notifyDataSetChanged();
                // With no categories, the grid keeps whatever it held before.
                if (httpList.size() > 0) {
                    commodityList.clear();
                    commodityList.addAll(httpList.get(0).getNextList());
                    commodityAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void initCommodityRecyclerView() {
        commodityList = new ArrayList<>();
        LayoutManagerTool layoutManagerTool
                = new LayoutManagerTool.Builder(getActivity(), rvCommodity)
                .canScroll(true).size(3).space(dip2Px(18)).build();
        layoutManagerTool.gridLayoutMgr();
        commodityAdapter = new BaseRecyclerAdapter<NextBean>(getActivity(), R.layout.item_commodity_classify, commodityList) {
            @Override
            public void convert(ViewHolder holder, final NextBean bean, final int position) {
                holder.setText(R.id.tv_name, bean.getName());
                GlideUtil.loadImageAppUrl(getActivity(), bean.getImage(), (ImageView) holder.getView(R.id.iv_img));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Passes mode 3 and the child category's id. The search bar instead passes
                        // mode 1 and an empty string.
                        SearchAct.actionStart(getActivity(), 3, bean.getId());
                    }
                });
            }
        };
        rvCommodity.setAdapter(commodityAdapter);
    }

    public static void actionStart(Context context) {
        final Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ClassifyAct.class, bundle);
    }


    @OnClick({R.id.rl_xiaoxi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_xiaoxi:
                MsgAct.actionStart(getActivity());
                break;
        }
    }
}
