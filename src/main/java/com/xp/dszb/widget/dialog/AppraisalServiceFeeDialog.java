/*
 * A bottom-anchored, full-width sheet that shows a service fee and lets the user opt in or out
 * with a checkbox. Callers open it with showDialog, which records the checkbox state before
 * showing. Finish reports the current state, while cancel restores the recorded state before
 * reporting. Unchecking the box opens an AppraisalDialog whose answer sets the box again, and the
 * agreement icon opens a protocol page.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.ui.common.act.ProtocolAct;

/**
 * desc   : 保障服务费费弹窗
 */

public class AppraisalServiceFeeDialog extends BaseCustomDialog {
    private TextView tvPrice;
    private TextView tvCancel;
    private TextView tvFinish;
    private CheckBox cbAppraisal;


    /**
     * Checkbox state captured when the sheet was last opened, restored on cancel.
     */
    private boolean preCheck;
    private OnClick onClick;

    public AppraisalServiceFeeDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_appraisal_service_fee;
    }

    @Override
    public void initDialogView(View view) {
        TextView tvText = view.findViewById(R.id.tv_text);
        SpannableString spannableString = new SpannableString("您购买的宝贝将发至平台，出具GTC证书后再发给您，并由平台提供翡翠保A承诺，" +
                "最高赔付一百万，退货来回运费全部由平台承担。");
        ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.qrdd_panel_jd_icon, ImageSpan.ALIGN_BOTTOM);
        // The image span covers index 0 to 1, so the first character of the text is drawn as the
        // icon.
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(spannableString);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        view.findViewById(R.id.iv_agreement).setOnClickListener(this);
        cbAppraisal = (CheckBox) view.findViewById(R.id.cb_appraisal);
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        cbAppraisal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_appraisal:
                showAppraisalDialog();
                break;
            case R.id.iv_agreement:
                ProtocolAct.actionStart(getActivity(), 13);
                break;
            case R.id.tv_finish:
                dismiss();
                if (onClick!=null){
                    onClick.onClick(cbAppraisal.isChecked());
                }
                break;
            case R.id.tv_cancel:
                // Cancel rolls the box back to its state at opening, so the listener receives that
                // old value, not the one the user set.
                cbAppraisal.setChecked(preCheck);
                dismiss();
                if (onClick!=null){
                    onClick.onClick(cbAppraisal.isChecked());
                }
                break;
        }

    }

    private AppraisalDialog appraisalDialog;

    /**
     * Only unchecking opens the prompt. AppraisalDialog is built once and reused, and its answer
     * overwrites the box, so the right button re-checks it.
     */
    private void showAppraisalDialog() {
        // A CheckBox toggles before its click listener runs, so isChecked here already holds the
        // new state.
        if (!cbAppraisal.isChecked()) {
            if (appraisalDialog == null) {
                appraisalDialog = new AppraisalDialog(getActivity());
                appraisalDialog.setOnClickListener(new AppraisalDialog.OnClick() {

                    @Override
                    public void commit(boolean isCheck) {
                        cbAppraisal.setChecked(isCheck);
                    }
                });
                appraisalDialog.setOutNoCanClose();
            }
            appraisalDialog.show();
        }
    }


    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    public void showDialog(String price) {
        // The dialog field comes from the base class. Nothing happens if it is null or already
        // showing, so preCheck is not overwritten while the sheet is open.
        if (dialog != null && !dialog.isShowing()) {
            preCheck = cbAppraisal.isChecked();
            setData(price);
            show();
        }

    }

    private void setData(String price) {
        // The price is inserted as raw text into HTML markup and rendered bold in green within
        // parentheses.
        Spanned spanned = Html.fromHtml("鉴定宝服务费<strong><font color='#46C596'>(¥" + price + "）</font></strong>");
        tvPrice.setText(spanned);
    }

    public void setOnClickListener(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onClick(boolean isChecked);
    }

}
