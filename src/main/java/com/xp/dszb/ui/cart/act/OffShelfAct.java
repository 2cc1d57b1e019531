/*
 * Shows a paged list of the user's resale goods, requested with status 2, and offers actions on
 * each row. XPRefreshLoadUtil drives the paging: startRefresh is given list and adapter, and it
 * calls httpListRecord with a page index and size. refreshResaleListData then fetches that page
 * through collectUtil and hands the data object and ResaleBean class to refreshListData. Each row
 * greys the name, shows the no-goods tag and a profit figure, and opens a customer-service
 * conversation. A menu icon on each row offers viewing, editing in ModifyAct, or deleting after a
 * confirmation dialog, and tapping the row body opens the product details by its resale id.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.ResaleBean;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.main.util.ShoppingUtil;
import com.xp.dszb.ui.mine.util.CollectUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.dialog.SelectResaleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OffShelfAct extends MyTitleBarActivity {

    @BindView(R.id.sft)
    SmartRefreshLayout sft;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private BaseRecyclerAdapter<ResaleBean> adapter;
    /**
     * Backing list shared by the adapter and the refresh helper; a successful delete removes the
     * row's bean from it.
     */
    private List<ResaleBean> list = new ArrayList<>();
    private CommonUtil commonUtil;
    private ShoppingUtil shoppingUtil;
    private CollectUtil collectUtil;
    private XPRefreshLoadUtil<ResaleBean> xpRefreshLoadUtil;
    /**
     * Created on the first menu tap and reused for every row afterward.
     */
    private SelectResaleDialog selectResaleDialog;



    @Override
    public void initViewAndUtil() {
        commonUtil = new CommonUtil(getActivity());
        shoppingUtil = new ShoppingUtil(getActivity());
        collectUtil = new CollectUtil(getActivity());
        initRecyclerView();
        initListener();
    }

    /**
     * Registers a listener on shoppingUtil whose two buttons take no action.
     */
    private void initListener() {
        shoppingUtil.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onClickLeft() {

            }

            @Override
            public void onClickRight() {

            }
        });
    }

    /**
     * No request is made here; the list's requests come through the refresh callback registered in
     * initRecyclerView.
     */
    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_off_shelf;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"已下架的");
    }

    /**
     * Passes an empty bundle; the screen needs no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, OffShelfAct.class, bundle);

    }

    private void initRecyclerView() {
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(),sft);
        //集合布局管理器
        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), recyclerView);
        builder
                .canScroll(true)
                .build()
                .linearLayoutMgr();

        // Reuses the collection row layout, hiding the play icon, the left button and the
        // special-offer block and showing the no-goods tag instead.
        adapter = new BaseRecyclerAdapter<ResaleBean>(this,R.layout.item_collection, list) {
            @Override
            public void convert(ViewHolder holder,final ResaleBean bean, int position) {

                //更改部分ui
                holder.getView(R.id.img_play).setVisibility(View.GONE);
                holder.getView(R.id.tv_left).setVisibility(View.GONE);
                holder.getView(R.id.tv_noGoods).setVisibility(View.VISIBLE);

                //商品图片
                GlideUtil.loadImageAppUrl(getActivity(), bean.getThumbnail(), ((ImageView)holder.getView(R.id.iv_pic)));

                //商品名称
                holder.setText(R.id.tv_name,bean.getName());

                //原价
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));

                //利润
                TextView tvProfitPrice = holder.getView(R.id.tv_profit);
                tvProfitPrice.setVisibility(View.VISIBLE);
                // Profit is resale price minus price, both rounded to whole cents first as
                // ResaleDialog does, so 120 and 100 give "(利润￥20.0)" with no floating-point
                // noise, while the price itself goes through DoubleUtil.
                tvProfitPrice.setText("(利润￥"+(Math.round(bean.getResalePrice()*100)-Math.round(bean.getPrice()*100))/100.0+")");

                //隐藏特价标识
                holder.getView(R.id.ll_special_offer).setVisibility(View.GONE);
                ColorUtil.setTextColor(((TextView) holder.getView(R.id.tv_name)), R.color.color999999);

                //编辑、删除
                ((ImageView)holder.getView(R.id.img_collection)).setImageResource(R.drawable.com_a03);


                //联系客服
                TextView tvRight = holder.getView(R.id.tv_right);
                // Every row's right button opens the same customer-service conversation, whatever
                // the bean holds.
                tvRight.setText("联系客服");
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonUtil.startConversation();
                    }
                });

                ImageView imgCollection = holder.getView(R.id.img_collection);
                imgCollection.setOnClickListener(new View.OnClickListener() {  //查看，修改，删除
                    @Override
                    public void onClick(View view) {
                        if(selectResaleDialog == null){
                            selectResaleDialog = new SelectResaleDialog(getActivity());
                        }
                        // The listener is set again on each tap, so the shared dialog acts on the
                        // bean of the row just tapped.
                        selectResaleDialog.setSelectResaleListener(new SelectResaleDialog.SelecResaleListener() {
                            @Override
                            public void see() {
                                //查看
                                ProductDetailsAct.actionStart(1, bean.getId(), getActivity());

                            }

                            @Override
                            public void modify() {
                                //修改
                                ModifyAct.actionStart(getActivity(), bean.getGoodsResaleId());
                            }

                            // The confirm listener is set before its dialog is shown; only the
                            // right button sends the delete for this bean's id, and on success the
                            // bean leaves list and the adapter redraws without reloading the page.
                            @Override
                            public void delete() {
                                //删除
                                collectUtil.setDialogClickListener(new DialogClickListener() {
                                    @Override
                                    public void onClickLeft() {

                                    }

                                    @Override
                                    public void onClickRight() {
                                        collectUtil.httpGoodsDeleteResaleGoods(String.valueOf(bean.getId()), new RequestCallBack() {
                                            @Override
                                            public void success(Object obj) {
                                                list.remove(bean);
                                                if(adapter != null){
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                });
                                collectUtil.showMySpecificDialog("确定要删除该商品？");

                            }
                        });
                        selectResaleDialog.show();
                    }
                });



                // Unlike see in the menu, which passes 1 with the bean id, the row tap passes 2
                // with the goods resale id.
                holder.setOnClickListener(R.id.ll_details, new View.OnClickListener() {    //点击布局进入二级页面
                    @Override
                    public void onClick(View view) {
                        ProductDetailsAct.actionStart(2, bean.getGoodsResaleId(), getActivity());
                    }
                });

            }

        };
        recyclerView.setAdapter(adapter);
        // Hands list and adapter to the helper; each page it asks for comes back through
        // httpListRecord.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageIndex, int pageSize) {
                refreshResaleListData(pageIndex, pageSize);
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * The request takes pageSize before pageIndex, the reverse of the order in which they arrive
     * here.
     */
    private void refreshResaleListData(int pageIndex, int pageSize) {
        if(collectUtil != null){

            collectUtil.requestGoodsPagemyresalegoods(null, 2, pageSize, pageIndex, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject objData = ((JSONObject)obj).optJSONObject("data");
                    xpRefreshLoadUtil.refreshListData(objData, ResaleBean.class);
                    // The indicator is stopped on success and, below, on error alike, so a refresh
                    // or load-more ends either way.
                    xpRefreshLoadUtil.stopRefreshLoad();
                }

                @Override
                public void error(Object obj) {
                    super.error(obj);
                    xpRefreshLoadUtil.stopRefreshLoad();
                }
            });
        }
    }
}
