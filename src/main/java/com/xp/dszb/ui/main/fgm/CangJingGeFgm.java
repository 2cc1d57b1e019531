/*
 * Shows a paged list of CangJingGeBean items. initViewAndUtil builds an adapter over
 * cangJingGeBeans and then registers XPRefreshLoadUtil, which calls getCangJingGeHome with a page
 * number and size on refresh and load-more. A response stops the spinner. A non-empty first page
 * clears the old items before refreshListData adds the new ones, and an empty page shows a toast
 * instead. Tapping a row opens CangJingGeActivity with its title and URLs; the two header views
 * open the classify and message screens.
 */
package com.xp.dszb.ui.main.fgm;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.CangJingGeBean;
import com.xp.dszb.ui.CangJingGePage.CangJingGeActivity;
import com.xp.dszb.ui.classify.act.ClassifyAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.main.util.CangJIngGeUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.XCYToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists CangJingGeBean records in a non-scrolling RecyclerView, with pull-to-refresh and paged
 * loading driven by XPRefreshLoadUtil.
 */
public class CangJingGeFgm extends MyTitleBarFragment {

    @BindView(R.id.rv)
    NoScrollRecyclerView rv;
    @BindView(R.id.refreshLayout_lb)
    SmartRefreshLayout refreshLayout;

    private List<String> list = new ArrayList<>();


    @Override
    protected int layoutResID() {
        return R.layout.fragment_cang_jing_ge;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }
    private CangJIngGeUtil cangJIngGeUtil;
    private XPRefreshLoadUtil xcyRefreshLoadUtil;
    private BaseRecyclerAdapter adapter;

    @Override
    public void initViewAndUtil(View view) {
        cangJIngGeUtil = new CangJIngGeUtil(getContext());
        xcyRefreshLoadUtil = new XPRefreshLoadUtil(getActivity(),refreshLayout);
        // The adapter is built before initRefreshLoad because startRefresh is given that adapter
        // and the list it wraps.
        initItemAdapter();
        initRefreshLoad();

        colorList.add(R.color.CangJingGeLabel_01);
        colorList.add(R.color.CangJingGeLabel_02);
        colorList.add(R.color.CangJingGeLabel_03);
        colorList.add(R.color.CangJingGeLabel_04);
        colorList.add(R.color.CangJingGeLabel_05);
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();

    }

    void initRefreshLoad(){
        // With auto refresh off, startRefresh requests the first page itself.
        xcyRefreshLoadUtil.setIsAutoRefresh(false);
        // The list passed here is the same instance the adapter was built on, so the refresh util
        // and the adapter share one list.
        xcyRefreshLoadUtil.startRefresh(cangJingGeBeans, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int current, int pageSize) {
                getCangJingGeHome(current,pageSize);
            }
        });
    }

    private int current = 1;
    private int pageSize = 10;

    void getCangJingGeHome(int current,int pageSize){
        // Page and size are sent as strings; for example, page 1 of 10 is sent as "1" and "10".
        cangJIngGeUtil.getCangJingGeHome(current + "", pageSize + "", new RequestCallBack() {
            @Override
            public void success(Object data) {
                // The spinner is stopped before the page is checked, so it also stops when the
                // page comes back empty.
                xcyRefreshLoadUtil.stopRefreshLoad();
                JSONObject obj = (JSONObject) data;
                // The "data" array is parsed here only to tell whether this page has any items.
                List<CangJingGeBean> cangJingGeBeans = GsonUtil.gsonToList(obj.optJSONArray("data").toString(), CangJingGeBean.class);
                if(cangJingGeBeans.size()>0){
                    // Page 1 is a refresh, so the old items are cleared before the new page is
                    // added. Later pages keep what is already shown; for example, page 2 adds to
                    // the first 10 items.
                    if(current==1){
                        CangJingGeFgm.this.cangJingGeBeans.clear();
                    }
                    xcyRefreshLoadUtil.refreshListData(obj,CangJingGeBean.class);
                }else{
                    // An empty page 1 shows a no-data toast, and an empty later page shows a
                    // no-more-data toast; the list is left as it was.
                    if(current==1){
                        new XCYToast(getActivity(),"暂无数据").show(0);
                    }else{
                        new XCYToast(getActivity(),"没有更多数据").show(0);
                    }
                }
            }
        });
    }

    private List<CangJingGeBean> cangJingGeBeans = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();

    void initItemAdapter(){
        // The RecyclerView gets a linear layout manager with its own scrolling turned off.
        new LayoutManagerTool
                .Builder(getActivity(), rv)
                .canScroll(false)
                .build()
                .linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<CangJingGeBean>(getContext(), R.layout.item_cang_jing_ge, cangJingGeBeans) {
            @Override
            public void convert(ViewHolder holder, CangJingGeBean cangJingGeBean,int position) {
                ImageView iv = holder.getView(R.id.iv);
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvLabel = holder.getView(R.id.tv_label);
                TextView tvCreateTime = holder.getView(R.id.tv_createTime);
                // Only the first image of each item is shown, loaded as a circle.
                GlideUtil.loadCircularImage(CangJingGeFgm.this.getContext(),cangJingGeBean.getImages().get(0),iv);
                tvTitle.setText(cangJingGeBean.getTitle());
                tvLabel.setText(cangJingGeBean.getLabel());
                tvCreateTime.setText(cangJingGeBean.getCreateTime());
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The row passes title, shareUrl and openUrl as intent extras for
                        // CangJingGeActivity to read.
                        Intent intent = new Intent(CangJingGeFgm.this.getActivity(), CangJingGeActivity.class);
                        intent.putExtra("title",cangJingGeBean.getTitle());
                        intent.putExtra("shareUrl",cangJingGeBean.getShareUrl());
                        intent.putExtra("openUrl",cangJingGeBean.getOpenUrl());
                        CangJingGeFgm.this.startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);

    }
    /**
     * Both header views share this handler and are told apart by view id.
     */
    @OnClick({R.id.ll_xunbao, R.id.rl_xiaoxi})
    public void OnViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_xunbao:
                ClassifyAct.actionStart(getContext());
                break;
            case R.id.rl_xiaoxi:
                MsgAct.actionStart(getActivity());
                break;
        }
    }
}
