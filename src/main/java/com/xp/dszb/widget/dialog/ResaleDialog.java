/*
 * Offers resale of a goods item. setData stores the original price, thumbnail, name, id and
 * description, then fills in the resale price, a profit line and an editable description. setData
 * writes into the views found in initDialogView, so it must come after that. The right button
 * posts the resale and dismisses straight away. On success it notifies DialogClickFinish and shows
 * a reused ResaleSuccessDialog with the stored thumbnail, name and original price; on error it
 * shows the response's "desc" text.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.dszb.R;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.ui.common.act.ProtocolAct;

import org.json.JSONObject;

/**
 * @ClassName: ResaleDialog
 * @Description: 直播-转售
 */
public class ResaleDialog extends BaseCustomDialog {

    private TextView tvResalePrice, tvProfit, tvProfitPrice;
    /**
     * Created on the first success and reused, with fresh data, on later ones.
     */
    private ResaleSuccessDialog resaleSuccessDialog;
    private double price;
    private String thumbnail, name,describe;
    private EditText etContent;
    private long goodsId;
    private DialogClickFinish dialogClickFinish;

    public ResaleDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_resale;
    }

    public void setDialogClickFinish(DialogClickFinish dialogClickFinish) {
        this.dialogClickFinish = dialogClickFinish;
    }

    @Override
    public void initDialogView(View view) {
        view.findViewById(R.id.tv_left).setOnClickListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        // The title-right icon opens ProtocolAct with the fixed argument 4 and closes this dialog.
        view.findViewById(R.id.img_title_right).setOnClickListener(this);
        tvResalePrice = (TextView) view.findViewById(R.id.tv_resalePrice);
        tvProfit = (TextView) view.findViewById(R.id.tv_profit);
        tvProfitPrice = (TextView) view.findViewById(R.id.tv_profit_price);
        etContent = (EditText) view.findViewById(R.id.tv_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_right:
                ProtocolAct.actionStart(getActivity(), 4);
                dismiss();
                break;
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right: // 转售
                // Reads the description at click time, so user edits replace the value setData
                // stored.
                describe = etContent.getText().toString();
                HttpCenter.getInstance(getActivity()).getGoodsHttpTool()
                        .httpGoodsResaleGoods(getSessionId(), String.valueOf(goodsId), describe,new SimpleErrorResultListener(){
                            @Override
                            public void normal(int id, JSONObject obj, Object[] objs) {
                                if (dialogClickFinish != null) {
                                    dialogClickFinish.clickFinish();
                                }
                                if (resaleSuccessDialog == null) {
                                    resaleSuccessDialog = new ResaleSuccessDialog(getActivity());
                                }
                                resaleSuccessDialog.setData(thumbnail, name, price);
                                resaleSuccessDialog.show();
                            }

                            @Override
                            public void error(int id, JSONObject obj, Object[] objs) {
                                super.error(id, obj, objs);
                                showToast(obj.optString("desc"));
                            }
                        });

                // Runs as soon as the request is started, before its result arrives; the callbacks
                // still fire afterwards.
                dismiss();
                break;
        }
    }

    /**
     * 设置数据
     *
     * @param price         原价格
     * @param thumbnail     缩略图
     * @param name          商品名字
     * @param resalePrice   转售价格
     * @param describe      描述
     */
    public void setData(String price, String thumbnail, String name, double resalePrice, String describe,long id) {
        // price must be numeric text; for example, "12.50" parses to 12.5. Non-numeric text makes
        // Double.valueOf throw NumberFormatException.
        this.price = Double.valueOf(price);
        this.thumbnail = thumbnail;
        this.name = name;
        this.describe = describe;
        this.goodsId = id;
        this.tvResalePrice.setText("￥" + resalePrice);
        // Shows the raw values: the double prints as, for example, "15.0", while the original
        // price string appears exactly as passed.
        this.tvProfit.setText("建议利润：￥" + resalePrice + "-￥" + price + "=");
        // Subtracting whole cents avoids floating-point noise. 0.3 − 0.1 would print
        // 0.19999999999999998, but 30 − 10 = 20, and 20 / 100.0 prints 0.2. Likewise 15.0 against
        // 12.5 gives 1500 − 1250 = 250, so 2.5.
        this.tvProfitPrice.setText(((Math.round(resalePrice * 100) - Math.round(this.price * 100)) / 100.0) + "");
        this.etContent.setText(describe);
    }

    /**
     * Called only when the resale request succeeds.
     */
    public interface DialogClickFinish {
        void clickFinish();
    }

}
