/*
 * Shows how much has been cut from a price, plus a share button. Sharing closes this dialog and
 * opens a ShareDialog. Once a style is chosen, it requests a bargain record for the goods id and
 * shares the returned string through CommonUtil. When that share reports a result, a follow-up
 * BargainDialog is shown. ShareDialog, the detail helper, CommonUtil and the follow-up dialog are
 * each created on first use and kept in fields for reuse.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.RequestCallBack;
import com.xp.api.util.ShareUtil;
import com.xp.dszb.R;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.utils.CommonUtil;

public class BargainDialog extends BaseCustomDialog {

    @BindView(R.id.tv_bargain_price)
    TextView tvBargainPrice;

    private ShareDialog shareDialog;

    private long goodsId;
    private BargainDialog bargainDialog;
    private CommonUtil commonUtil;
    private String bargainPrice;
    private XPCommodityDetailUtil xpCommodityDetailUtil;

    public BargainDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_bargain;
    }

    @Override
    public void initDialogView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * The price is only rendered into the label; the bargainPrice field is not touched here.
     */
    public void setData(long goodsId,String bargainPrice) {
        this.goodsId = goodsId;
        tvBargainPrice.setText("你已经砍了"+bargainPrice+"元");
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.tv_share)
    public void onViewClicked() {
        dismiss();
        if (shareDialog==null){
            shareDialog = new ShareDialog(getActivity());
        }
        // The listener is replaced on every tap, so the reused ShareDialog calls back with this
        // dialog's goodsId.
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int style) {
                if (xpCommodityDetailUtil==null){
                    xpCommodityDetailUtil = new XPCommodityDetailUtil(getActivity());
                }
                xpCommodityDetailUtil.requestBargainCreateBargain(String.valueOf(goodsId), new RequestCallBack() {
                    @Override
                    public void success(Object obj) {

                        if (commonUtil==null) {
                            commonUtil = new CommonUtil(getActivity());
                        }
                        // The success result is cast to String and used as the share content, with
                        // the user's nickname in quotes in the title.
                        commonUtil.shareDialog(style, (String) obj, "\""+ UserData.getInstance().getNick() + "\"" + "邀你帮忙砍价", "源头翡翠批发市场，精品翡翠放心买。", R.mipmap.logo23, "");
                        commonUtil.setShareCallBack(new ShareUtil.ShareCallBack() {
                            @Override
                            public void onResult() {
                                if (bargainDialog==null){
                                    bargainDialog = new BargainDialog(getActivity());

                                }
                                // Uses the bargainPrice field, which only the error callback below
                                // assigns, so it stays null until such an error has arrived.
                                bargainDialog.setData(goodsId,bargainPrice);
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
}
