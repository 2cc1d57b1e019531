/*
 * A sort-and-filter bar with four tabs: default, sales, price and filter. A click highlights the
 * chosen tab, updates its icons and reports one of the int codes to SearchCollBack. The price tab
 * toggles between descending and ascending on each click. The filter tab also opens a
 * SearchDialog, but only once a SelectSearchListener has been set.
 */
package com.xp.dszb.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.core.common.tools.base.ColorUtil;
import com.xp.dszb.R;
import com.xp.dszb.widget.dialog.SearchDialog;

public class SearchBarSelectView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private TextView tvDefault;

    private TextView tvSales;

    private TextView tvPrice;

    private TextView tvFiltrate;

    private ImageView ivPrice;

    private ImageView ivPriceUp;

    private ImageView ivFiltrate;

    /**
     * The five constants are the codes passed to SearchCollBack.response; PRICE_DESC and PRICE_ASC
     * both come from the single price tab.
     */
    public static final int DEFAULT = 1;

    public static final int SALES = 2;

    public static final int PRICE_DESC = 3;

    public static final int PRICE_ASC = 4;

    public static final int FILTRATE = 5;

    private SearchCollBack searchCollBack;

    /**
     * Created on the first filter click that has a listener, then reused for later clicks.
     */
    private SearchDialog searchDialog;

    /**
     * Without this listener the filter tab still reports FILTRATE but shows no dialog.
     */
    SearchDialog.SelectSearchListener selectSearchListener;


    public SearchBarSelectView(Context context) {
        super(context);
        initView(context);
    }

    public SearchBarSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBarSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_search_select, this);

        findViewById(R.id.tv_default).setOnClickListener(this);
        findViewById(R.id.tv_sales).setOnClickListener(this);
        findViewById(R.id.ll_price).setOnClickListener(this);
        findViewById(R.id.ll_filtrate).setOnClickListener(this);

        tvDefault = (TextView) findViewById(R.id.tv_default);
        tvSales = (TextView) findViewById(R.id.tv_sales);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvFiltrate = (TextView) findViewById(R.id.tv_filtrate);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        ivFiltrate = (ImageView) findViewById(R.id.iv_filtrate);
        ivPriceUp = (ImageView) findViewById(R.id.iv_price_up);

        // The default tab starts highlighted, but no callback fires until the user clicks.
        setTextSelect(tvDefault);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_default:
                setTextSelect(tvDefault);
                selectSearch(DEFAULT);
                break;
            case R.id.tv_sales:
                setTextSelect(tvSales);
                selectSearch(SALES);
                break;
            case R.id.ll_price:
                // setTextSelect resets every icon first, so setPriceSelect must run after it to
                // draw the arrow for the new direction.
                setTextSelect(tvPrice);
                setPriceSelect();
                break;
            case R.id.ll_filtrate:
                setTextSelect(tvFiltrate);
                setFiltrateSelect();
                break;
        }
    }

    /**
     * Paints all four labels in the unselected colour and restores the default icons, then colours
     * only the given label, so exactly one tab looks active.
     */
    private void setTextSelect(TextView text) {
        ColorUtil.setTextColor(tvDefault, R.color.color444444);
        ColorUtil.setTextColor(tvSales, R.color.color444444);
        ColorUtil.setTextColor(tvPrice, R.color.color444444);
        ColorUtil.setTextColor(tvFiltrate, R.color.color444444);

        ivFiltrate.setImageResource(R.drawable.search2_icon_3);
        ivPriceUp.setImageResource(R.drawable.search2_icon_1);
        ivPrice.setImageResource(R.drawable.search3_icon_1);

        ColorUtil.setTextColor(text, R.color.colorED1731);
    }


    private void selectSearch(int select) {

        // The callback is told before any dialog opens, so for FILTRATE the caller hears the
        // choice before the dialog appears.
        if (null != searchCollBack) {
            searchCollBack.response(select);
        }

        switch (select) {
            case DEFAULT:
                break;
            case SALES:
                break;
            case PRICE_DESC:
                break;
            case PRICE_ASC:
                break;
            case FILTRATE:
                showSearch();
                break;

        }
    }


    private void setPriceSelect() {

        // The selected flag on ivPrice holds the sort direction; setTextSelect changes only its
        // image, so the direction survives clicks on other tabs.
        boolean isUp = ivPrice.isSelected();

        ivPrice.setSelected(!isUp);

        ivPriceUp.setImageResource(!isUp ? R.drawable.search2_icon_1 : R.drawable.search3_icon_11);

        ivPrice.setImageResource(!isUp ? R.drawable.search2_icon_2 : R.drawable.search3_icon_1);

        // From the unselected start, the first price click gives PRICE_DESC, the second PRICE_ASC,
        // the third PRICE_DESC again, and so on.
        selectSearch(!isUp ? PRICE_DESC : PRICE_ASC);
    }

    private void setFiltrateSelect() {

        ivFiltrate.setImageResource(R.drawable.search3_icon_2);

        selectSearch(FILTRATE);
    }

    private void showSearch() {
        if (selectSearchListener != null) {
            if (searchDialog == null) {
                searchDialog = new SearchDialog(mContext);
            }
            // The listener is set again before each show, so a listener replaced since the last
            // show takes effect.
            searchDialog.setSelectSearchList(selectSearchListener);
            searchDialog.show();
        }
    }


    public void setSearchCollBack(SearchCollBack searchCollBack) {
        this.searchCollBack = searchCollBack;
    }

    public interface SearchCollBack {
        void response(int select);
    }

    public void setSelectSearchListener(SearchDialog.SelectSearchListener selectSearchListener) {
        this.selectSearchListener = selectSearchListener;
    }
}
