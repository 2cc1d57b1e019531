/*
 * Runs a bottom dialog for a three-level area pick. The first-level items come from the caller,
 * and the second and third levels are fetched through AddressUtil using the id of the tapped item.
 * The adapter always reads the shared list field, which is refilled for each level, while
 * listSheng and listShi keep the earlier levels so the ll_sheng and ll_shi tabs can step back. The
 * selected field (1 to 3) decides what a row tap does. A tap at level 3 closes the dialog and
 * passes the joined names and the chosen id to the listener, which must be set before then.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.bean.AddAddressBean;
import com.xp.dszb.ui.mine.util.AddressUtil;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XPAddAddresssDialog extends XPBaseUtil implements View.OnClickListener {
    private AddressUtil xpAddAndEditDresssActUtil;
    private MyCustomDialog myCustomDialog;

    private LinearLayout ll_sheng;
    private LinearLayout ll_shi;
    private LinearLayout ll_qu;

    private TextView tv_sheng;
    private TextView tv_shi;
    private TextView tv_qu;

    private View v_sheng;
    private View v_shi;
    private View v_qu;

    private String shengName;
    private String shiName;
    private String quName;

    /**
     * Holds a copy of the first-level items made in setData, so tapping ll_sheng can restore them
     * after list has moved on to a deeper level.
     */
    private List<AddAddressBean> listSheng = new ArrayList<>();
    private List<AddAddressBean> listShi = new ArrayList<>();
    private List<AddAddressBean> listQU = new ArrayList<>();

    private AddAddresssDialogListener addAddresssDialogListener;
    /**
     * The same instance is handed to the adapter, so each level change must edit it in place and
     * then call notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<AddAddressBean> list = new ArrayList<>();

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<AddAddressBean> adapter;

    /** 1代表省级 2代表市级 3代表区级 */
    private int selected = 1;
    /**
     * Builds no views here; the dialog, views and adapter are created lazily by initDialog on the
     * first showDialog or hideDialog call.
     */
    public XPAddAddresssDialog(Context context) {
        super(context);
    }

    /**
     * Runs its body only while myCustomDialog is null, so views, the AddressUtil and the adapter
     * are created once and reused on every later show.
     */
    private void initDialog() {
        if (myCustomDialog == null) {
            xpAddAndEditDresssActUtil = new AddressUtil(getContext());
            myCustomDialog = new MyCustomDialog.Builder(getActivity())
                    .view(R.layout.dialog_add_address)
                    .isClickOutSide(true)
                    .gravity(MyCustomDialog.DialogGravity.CENTER_BOTTOM)
                    .viewOnclick(R.id.iv_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideDialog();
                        }
                    })
                    // 空的点击处理，下面由 setOnClickListener(this) 替换
                    .viewOnclick(R.id.ll_sheng, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .viewOnclick(R.id.ll_shi, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .viewOnclick(R.id.ll_qu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .build();

            ll_sheng = (LinearLayout) myCustomDialog.getRootView().findViewById(R.id.ll_sheng);
            ll_shi = (LinearLayout) myCustomDialog.getRootView().findViewById(R.id.ll_shi);
            ll_qu = (LinearLayout) myCustomDialog.getRootView().findViewById(R.id.ll_qu);

            ll_sheng.setOnClickListener(this);
            ll_shi.setOnClickListener(this);
            ll_qu.setOnClickListener(this);

            tv_sheng = (TextView) myCustomDialog.getRootView().findViewById(R.id.tv_sheng);
            tv_shi = (TextView) myCustomDialog.getRootView().findViewById(R.id.tv_shi);
            tv_qu = (TextView) myCustomDialog.getRootView().findViewById(R.id.tv_qu);

            v_sheng = myCustomDialog.getRootView().findViewById(R.id.v_sheng);
            v_shi = myCustomDialog.getRootView().findViewById(R.id.v_shi);
            v_qu = myCustomDialog.getRootView().findViewById(R.id.v_qu);

            recyclerView = (RecyclerView) myCustomDialog.getRootView().findViewById(R.id.recyclerView);
            new LayoutManagerTool
                    .Builder(getContext(), recyclerView)
                    .build()
                    .linearLayoutMgr();

            adapter = new BaseRecyclerAdapter<AddAddressBean>(getContext(), R.layout.dialog_add_address_item, list) {

                @Override
                public void convert(ViewHolder holder, final AddAddressBean addressBean, int position) {
                    TextView tv_address = holder.getView(R.id.tv_address);
                    tv_address.setText(addressBean.getName());
                    holder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads selected at tap time, not at bind time, so rows bound at one
                            // level still act on the level shown when they are tapped.
                            switch (selected) {
                                case 1:
                                    requestShiAddress(addressBean);
                                    break;
                                case 2:
                                    requestQuAddress(addressBean);
                                    break;
                                case 3:
                                    hideDialog();
                                    quName = addressBean.getName();
                                    // For first-, second- and third-level names A, B and C, the
                                    // listener gets "A B C" plus this item's id; shengName and
                                    // shiName were stored when the dialog advanced to levels 2 and
                                    // 3.
                                    addAddresssDialogListener.commit(shengName + " " + shiName + " " + quName, addressBean.getId());
                                    break;
                            }
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fetches the children of the tapped first-level item. Only a non-empty "data" array moves the
     * dialog to level 2, shows the tapped name in tv_sheng and reveals ll_shi; an empty array
     * leaves the dialog at level 1.
     */
    private void requestShiAddress(final AddAddressBean addressBean) {
        xpAddAndEditDresssActUtil.httpAreaGetByShiList(addressBean.getId(), new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject.optJSONArray("data").length() > 0) {
                    selected = 2;

                    tv_sheng.setTextColor(getContext().getResources().getColor(R.color.black));
                    tv_sheng.setText(addressBean.getName());
                    shengName = addressBean.getName();
                    v_sheng.setVisibility(View.GONE);
                    ll_shi.setVisibility(View.VISIBLE);

                    // listShi keeps this level's items so that tapping ll_shi after reaching level
                    // 3 can put them back into list.
                    list.clear();
                    listShi.clear();
                    listShi.addAll(GsonUtil.gsonToList(jsonObject.optJSONArray("data").toString(), AddAddressBean.class));
                    list.addAll(GsonUtil.gsonToList(jsonObject.optJSONArray("data").toString(), AddAddressBean.class));

                    // Scrolls to the top so the new, possibly shorter, list is not shown from the
                    // old scroll offset.
                    recyclerView.scrollToPosition(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same flow one level down: a non-empty "data" array moves to level 3, stores shiName, shows
     * the tapped name in tv_shi and reveals ll_qu; an empty array changes nothing.
     */
    private void requestQuAddress(final AddAddressBean addressBean) {
        xpAddAndEditDresssActUtil.httpAreaGetByQuList(addressBean.getId(), new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject.optJSONArray("data").length() > 0) {
                    selected = 3;

                    tv_shi.setTextColor(getContext().getResources().getColor(R.color.black));
                    tv_shi.setText(addressBean.getName());
                    shiName = addressBean.getName();
                    v_shi.setVisibility(View.GONE);
                    ll_qu.setVisibility(View.VISIBLE);

                    list.clear();
                    listQU.clear();
                    listQU.addAll(GsonUtil.gsonToList(jsonObject.optJSONArray("data").toString(), AddAddressBean.class));
                    list.addAll(GsonUtil.gsonToList(jsonObject.optJSONArray("data").toString(), AddAddressBean.class));

                    recyclerView.scrollToPosition(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * If the dialog exists and is hidden, it is reloaded and shown. Otherwise, on first use or
     * while already showing, initDialog runs first (it only builds when nothing exists yet), and
     * then the list is replaced and the state is reset to level 1.
     */
    public void showDialog(List<AddAddressBean> addressBeans) {
        if (myCustomDialog != null && !myCustomDialog.isShowing()) {
            list.clear();
            list.addAll(addressBeans);
            setData();
            myCustomDialog.show();
        } else {
            initDialog();
            list.clear();
            list.addAll(addressBeans);
            setData();
            myCustomDialog.show();
        }
    }

    /**
     * Resets everything to level 1: copies the current list into listSheng, clears the deeper
     * lists, puts the placeholder text in all three tabs, and shows only ll_sheng. It touches the
     * adapter and views, so initDialog must have run first.
     */
    public void setData() {
        listSheng.clear();
        listSheng.addAll(list);
        selected = 1;
        listShi.clear();
        listQU.clear();

        adapter.notifyDataSetChanged();

        v_sheng.setVisibility(View.VISIBLE);
        v_shi.setVisibility(View.VISIBLE);
        v_qu.setVisibility(View.VISIBLE);
        tv_sheng.setText("请选择");
        tv_shi.setText("请选择");
        tv_qu.setText("请选择");
        tv_sheng.setTextColor(getContext().getResources().getColor(R.color.black));
        tv_shi.setTextColor(getContext().getResources().getColor(R.color.black));
        tv_qu.setTextColor(getContext().getResources().getColor(R.color.black));
        ll_sheng.setVisibility(View.VISIBLE);
        ll_shi.setVisibility(View.INVISIBLE);
        ll_qu.setVisibility(View.INVISIBLE);
    }

    /**
     * When the dialog is not showing, this calls initDialog, which only builds the dialog if it
     * does not exist yet, instead of dismissing.
     */
    public void hideDialog() {
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.dismiss();
        } else {
            initDialog();
        }
    }

    /**
     * address is the three chosen names joined by single spaces; id is the id of the item tapped
     * at level 3.
     */
    public interface AddAddresssDialogListener {
        void commit(String address, String id);
    }

    public void setAddAddresssDialogListener(AddAddresssDialogListener addAddresssDialogListener) {
        this.addAddresssDialogListener = addAddresssDialogListener;
    }

    /**
     * Handles the tab taps that initDialog wires to this object. Taps on ll_qu match no case and
     * have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Works from any level: restores the first-level items from listSheng and resets the
            // tabs the same way setData does.
            case R.id.ll_sheng:
                list.clear();
                list.addAll(listSheng);
                recyclerView.scrollToPosition(0);
                selected = 1;
                listShi.clear();
                listQU.clear();

                v_sheng.setVisibility(View.VISIBLE);
                v_shi.setVisibility(View.VISIBLE);
                v_qu.setVisibility(View.VISIBLE);
                tv_sheng.setText("请选择");
                tv_shi.setText("请选择");
                tv_qu.setText("请选择");
                tv_sheng.setTextColor(getContext().getResources().getColor(R.color.black));
                tv_shi.setTextColor(getContext().getResources().getColor(R.color.black));
                tv_qu.setTextColor(getContext().getResources().getColor(R.color.black));
                ll_sheng.setVisibility(View.VISIBLE);
                ll_shi.setVisibility(View.INVISIBLE);
                ll_qu.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_shi:
                // Acts only once level 2 or 3 has been reached; it restores listShi, clears listQU
                // and hides ll_qu. At level 1 the tap is ignored because listShi is still empty.
                if (selected >= 2) {
                    selected = 2;
                    listQU.clear();
                    list.clear();
                    list.addAll(listShi);

                    v_shi.setVisibility(View.VISIBLE);
                    v_qu.setVisibility(View.VISIBLE);
                    tv_shi.setText("请选择");
                    tv_qu.setText("请选择");
                    tv_shi.setTextColor(getContext().getResources().getColor(R.color.black));
                    tv_qu.setTextColor(getContext().getResources().getColor(R.color.black));
                    ll_shi.setVisibility(View.VISIBLE);
                    ll_qu.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                }
                break;
        }
    }
}
