/*
 * Lists the user's withdrawal accounts, lets the user add or delete one, and hands a chosen
 * account back by posting an event and closing. requestExtractList fills arrayList, and the
 * adapter built in initRecyclerView draws it. Adding an account through the dialog reloads the
 * list from the server, while deleting one edits the same list in place. The account passed to
 * actionStart arrives through initData as extractBeanSelect and decides which row shows the
 * selected radio drawable. Picking a row posts SELECT_EXTRACT_BEAN and finishes, and a deletion
 * posts DELETE_EXTRACT_BEAN with the removed bean.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AccountBean;
import com.xp.dszb.bean.ExtractBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.ui.mine.util.ExtractUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.widget.dialog.AddAccountDialog;

import java.util.ArrayList;
import java.util.List;

public class CashAccountAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_no_account)
    TextView tvNoAccount;

    private BaseRecyclerAdapter<ExtractBean> recyclerAdapter;
    /**
     * The adapter is constructed with this list, and the code always changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<ExtractBean> arrayList = new ArrayList<>();

    private ExtractUtil extractUtil;
    private CommonUtil commonUtil;

    @Override
    public void initViewAndUtil() {
        extractUtil = new ExtractUtil(getActivity());
        commonUtil = new CommonUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
        requestExtractList();
    }

    /**
     * Called from initNetLink and again after an account is added. A non-empty result replaces
     * arrayList's contents and shows the list. A null or empty result shows tvNoAccount and hides
     * the RecyclerView without touching arrayList.
     */
    private void requestExtractList() {
        extractUtil.httpExtractAccountList(new RequestCallBack() {
            @Override
            public void success(Object o) {
                // The callback delivers an Object, and this unchecked cast assumes the list
                // request returns a List of ExtractBean.
                List<ExtractBean> beanList = (List<ExtractBean>) o;
                if(beanList != null && beanList.size() > 0){
                    tvNoAccount.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    arrayList.clear();
                    arrayList.addAll(beanList);
                    if(recyclerAdapter != null){
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }else {
                    tvNoAccount.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_cash_account;
    }

    @Override
    protected void initTitle() {
        // Sets a back arrow and a right-hand text action, and that action opens the add-account
        // dialog.
        setTitle(true, "提现账户", "添加");
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap, replacing the earlier reference held in
                // addAccountDialog.
                addAccountDialog = new AddAccountDialog(getActivity());
                addAccountDialog.setDialogCallBack(new AddAccountDialog.DialogCallBack() {
                    @Override
                    public void onDialogOnClick(AccountBean accountBean) {
                        // A null AccountBean sends no request. Otherwise the account, name, type
                        // and number go to httpShopIntegralExchange, and only a successful reply
                        // reloads the whole list rather than inserting the bean locally.
                        if (accountBean != null) {
                            extractUtil.httpShopIntegralExchange(accountBean.getAccount(), accountBean.getName(), accountBean.getType(), accountBean.getNumber(),new RequestCallBack() {
                                @Override
                                public void success(Object o) {
                                    requestExtractList();
                                }
                            });
                        }
                    }
                });
                addAccountDialog.show();
            }
        });
    }

    /**添加账号对话框*/
    private AddAccountDialog addAccountDialog;

    private void initRecyclerView() {
        // Gives the RecyclerView a linear layout manager before the adapter is attached.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<ExtractBean>(getActivity(), R.layout.item_cash_account, arrayList) {
            @Override
            public void convert(ViewHolder holder, ExtractBean bean, int position) {
                // The row whose id matches extractBeanSelect gets the selected radio drawable. All
                // other rows get the normal one, as does every row when no account was passed in.
                if(extractBeanSelect != null && extractBeanSelect.getId() == bean.getId()){
                    holder.getView(R.id.tv_select).setBackgroundResource(R.drawable.txzh_radio_sel);
                }else {
                    holder.getView(R.id.tv_select).setBackgroundResource(R.drawable.txzh_radio_nor);
                }
                ImageView ivLogo = holder.getView(R.id.iv_logo);
                // Type 2 shows the WeChat icon, 3 the Alipay icon and 1 the bank icon. Any other
                // value leaves the ImageView's current image as it is.
                if(bean.getType() == 2){
                    ivLogo.setImageResource(R.drawable.txzh_icon_wechat);
                }else if(bean.getType() == 3){
                    ivLogo.setImageResource(R.drawable.txzh_icon_alipay);
                }else if(bean.getType() == 1){
                    ivLogo.setImageResource(R.drawable.txzh_icon_bank);
                }
                holder.setText(R.id.tv_number,bean.getAccount());
                holder.setOnClickListener(R.id.rl_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete asks for confirmation first. The left button does nothing, and
                        // only the right button sends the delete request.
                        commonUtil.showMySpecificDialog("是否要删除该账户");
                        commonUtil.setDialogClickListener(new DialogClickListener() {
                            @Override
                            public void onClickLeft() {

                            }

                            @Override
                            public void onClickRight() {
                                // The id is sent as text, e.g. id 15 becomes "15". On success the
                                // bean is removed locally, an event carries it out and the list is
                                // redrawn. The empty view appears once the last account is gone.
                                extractUtil.httpExtractAccountDelete(bean.getId() + "", new RequestCallBack() {
                                    @Override
                                    public void success(Object o) {
                                        arrayList.remove(bean);
                                        postEvent(MessageEvent.DELETE_EXTRACT_BEAN,bean);
                                        if (recyclerAdapter != null) {
                                            recyclerAdapter.notifyDataSetChanged();
                                        }
                                        if(arrayList != null && arrayList.size() > 0){
                                            tvNoAccount.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }else {
                                            tvNoAccount.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the choice and repaints so the radio moves to this row, then
                        // hands the bean out through SELECT_EXTRACT_BEAN and closes the screen.
                        extractBeanSelect = bean;
                        notifyDataSetChanged();
                        postEvent(MessageEvent.SELECT_EXTRACT_BEAN,bean);
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    private static final String PARAM_SELECT = "extractBean";
    private ExtractBean extractBeanSelect;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // This is null when actionStart was given null, and convert then highlights no row.
        extractBeanSelect = bundle.getParcelable(PARAM_SELECT);
    }

    /**
     * The account passed here is the one shown as selected, and its key must match PARAM_SELECT
     * read in initData.
     */
    public static void actionStart(Context context, ExtractBean extractBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_SELECT,extractBean);
        IntentUtil.intentToActivity(context, CashAccountAct.class,bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity.
        ButterKnife.bind(this);
    }
}
