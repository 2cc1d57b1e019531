/*
 * Filter panel pinned to the top at full width, with a background alpha of 0. The user picks one
 * of three shipping-policy options and may type a minimum and maximum price. OK dismisses the
 * panel and reports min, max and the chosen option to the registered SelectSearchListener. Reset
 * clears both prices and returns the option to ALL without notifying anyone. The int field select
 * holds the current choice between taps.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

/**
 * Description :搜索dialog
 */
public class SearchDialog extends BaseCustomDialog {

    private TextView tvAllSelect;
    private TextView tvBaoYouSelect;
    private TextView tvTuiHuoSelect;
    private EditText etPriceLeft;
    private EditText etPriceRight;

    /**
     * These values are passed unchanged to SelectSearchListener.price as its select argument.
     */
    private static final int ALL = -1;
    private static final int BAO_YOU = 0;
    private static final int TUI_HUO = 1;
    /**
     * This starts at ALL without a call to selectFw, so the first highlight comes only from the
     * layout.
     */
    private int select = ALL;

    private SelectSearchListener selectSearchListener;

    public SearchDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_search;
    }

    @Override
    public void initDialogView(View view) {
        // Tapping the view with id view dismisses the panel without reporting anything.
        view.findViewById(R.id.view).setOnClickListener(this);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        etPriceLeft = view.findViewById(R.id.et_price_left);
        etPriceRight = view.findViewById(R.id.et_price_right);
        tvAllSelect = view.findViewById(R.id.tv_all_select);
        tvBaoYouSelect = view.findViewById(R.id.tv_bao_you_select);
        tvTuiHuoSelect = view.findViewById(R.id.tv_tui_huo_select);
        tvAllSelect.setOnClickListener(this);
        tvBaoYouSelect.setOnClickListener(this);
        tvTuiHuoSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view:
                dismiss();
                break;
            case R.id.btn_reset:
                // Reset changes only the dialog's own state; the listener is called on OK alone.
                etPriceLeft.setText("");
                etPriceRight.setText("");
                selectFw(ALL);
                break;
            case R.id.btn_ok:
                // The panel is dismissed before the fields are read; the EditTexts keep their
                // text, so the values are still there.
                dismiss();
                // The prices are passed on as strings with no parsing or range check here, so min
                // may be blank or greater than max.
                String min = EditUtil.getEditString(etPriceLeft);
                String max = EditUtil.getEditString(etPriceRight);
                // With no listener registered, OK only closes the panel.
                if (selectSearchListener != null) {
                    selectSearchListener.price(min, max, select);
                }
                break;
            case R.id.tv_all_select:
                selectFw(ALL);
                break;
            case R.id.tv_bao_you_select:
                selectFw(BAO_YOU);
                break;
            case R.id.tv_tui_huo_select:
                selectFw(TUI_HUO);
                break;
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setSelectSearchList(SelectSearchListener searchListener) {
        selectSearchListener = searchListener;
    }

    /**
     * Resets all three options to the unselected style, then highlights the one that matches type.
     * For example, BAO_YOU leaves only tvBaoYouSelect with the red background and text. A value
     * outside the three constants is still stored, but all options stay unselected.
     */
    private void selectFw(int type) {
        select = type;
        tvAllSelect.setBackgroundResource(R.drawable.fillet_all_242121_00000000_5);
        tvBaoYouSelect.setBackgroundResource(R.drawable.fillet_all_242121_00000000_5);
        tvTuiHuoSelect.setBackgroundResource(R.drawable.fillet_all_242121_00000000_5);
        ColorUtil.setTextColor(tvAllSelect, R.color.color242121);
        ColorUtil.setTextColor(tvBaoYouSelect, R.color.color242121);
        ColorUtil.setTextColor(tvTuiHuoSelect, R.color.color242121);

        switch (type) {
            case ALL:
                tvAllSelect.setBackgroundResource(R.drawable.fillet_all_ed1731_00000000_5);
                ColorUtil.setTextColor(tvAllSelect, R.color.colorE3162F);
                break;
            case BAO_YOU:
                tvBaoYouSelect.setBackgroundResource(R.drawable.fillet_all_ed1731_00000000_5);
                ColorUtil.setTextColor(tvBaoYouSelect, R.color.colorE3162F);
                break;
            case TUI_HUO:
                tvTuiHuoSelect.setBackgroundResource(R.drawable.fillet_all_ed1731_00000000_5);
                ColorUtil.setTextColor(tvTuiHuoSelect, R.color.colorE3162F);
                break;
        }
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public int requestDialogBgAlpha() {
        // An alpha of 0 leaves the area behind the panel undimmed.
        return 0;
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_TOP;
    }

    /**
     * 描述:监听选择购物政策回调
     */
    public interface SelectSearchListener {
        void price(String min, String max, int select);
    }
}
