/*
 * Tracks a buyer's choice of one attribute per spec against the list of sellable SKU combinations,
 * and keeps each attribute's style in step with that choice. The constructor splits every SKU code
 * into a per-spec name array and marks attributes that appear in any SKU as clickable. clickItem
 * or setSkuCode then fill selectSkuName, which has one slot per spec. After each click the styles
 * of all specs are recomputed and the spec list is pushed to the registered SkuCallBack. Once
 * every slot is filled, clickSelectCallBack or priceCallBack find the SKU whose name array equals
 * the selection and pass it to the dialog's callback.
 */
package com.xp.dszb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.xp.dszb.bean.AttrBean;
import com.xp.dszb.bean.SkuBean;
import com.xp.dszb.bean.SkuCodeBean;
import com.xp.dszb.bean.SpecBean;
import com.xp.dszb.widget.dialog.SelectCommodityInfoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkuUtil {
    private List<SpecBean> specList;
    private List<SkuBean> skuList;
    private List<SkuCodeBean> skuCodeList;
    private String skuCode;
    /**
     * Holds one selected attribute name per spec, indexed like specList; null or empty means
     * nothing is chosen in that spec.
     */
    private String[] selectSkuName;
    private SkuCallBack skuCallBack;

    public SkuUtil(List<SkuBean> skuList, List<SpecBean> specList) {
        this.skuList = skuList;
        this.specList = specList;
        // Order matters: initCanClickType reads skuCodeList, which the previous call builds, and
        // selectSkuName is also sized there.
        initSkuCodeList();
        initCanClickType();
    }

    /**
     * 根据skuCode设置选中的sku
     */
    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
        String[] skuNames = skuCode.split(",");
        // The code must have at most specList.size() comma parts, or arraycopy throws; with fewer
        // parts, the trailing slots keep their earlier values.
        System.arraycopy(skuNames, 0, selectSkuName, 0, skuNames.length);
        for (int i = 0; i < specList.size(); i++) {
            SpecBean specBean = specList.get(i);
            for (int j = 0; j < specBean.getAttrs().size(); j++) {
                AttrBean attrBean = specBean.getAttrs().get(j);
                if (attrBean.getName().equals(selectSkuName[i])) {
                    // Only marks matching attributes as selected; other styles are left as they
                    // are and the listener is not notified.
                    attrBean.setStyle(2);
                }
            }
        }
    }

    /**
     * 初始化SKU代码列表
     */
    private void initSkuCodeList() {
        skuCodeList = new ArrayList<>();
        if (skuList != null && skuList.size() > 0) {
            for (SkuBean skuBean : skuList) {
                // Each SKU code is split on commas so that element i is its attribute name in spec
                // i. Every code needs at least as many parts as there are specs, because later
                // lookups index it by spec.
                SkuCodeBean skuCodeBean = new SkuCodeBean(skuBean.getSkuCode().split(","));
                skuCodeBean.setSkuId(skuBean.getId());
                skuCodeList.add(skuCodeBean);
            }
        }
        selectSkuName = new String[specList.size()];
    }

    /**
     * 初始化属性是否能被选中
     */
    private void initCanClickType() {
        for (int i = 0; i < specList.size(); i++) {
            SpecBean specBean = specList.get(i);
            for (AttrBean attrBean : specBean.getAttrs()) {
                for (SkuCodeBean skuCodeBean : skuCodeList) {
                    // Any SKU that uses this name at position i makes the attribute clickable,
                    // whatever the other specs hold; attributes used by no SKU keep their incoming
                    // style.
                    if (attrBean.getName().equals(skuCodeBean.getSkuArray()[i])) {
                        attrBean.setStyle(1);
                    }
                }
            }
        }
    }

    /**
     * 点击属性，当属性状态为正常、能被选中时，才可以被点击
     */
    public void clickItem(List<AttrBean> attrList, int selectIndex, AttrBean attrBean) {
        // Styles -1 and 0 are ignored; style 1 becomes selected, and style 2 toggles back to 1.
        if (attrBean.getStyle() != -1 && attrBean.getStyle() != 0) {
            //正常可点击状态切换
            if (attrBean.getStyle() != 2) {
                // Only one attribute per spec holds style 2, so the loop stops at the first one it
                // demotes.
                for (AttrBean inAttrBean : attrList) {
                    if (inAttrBean.getStyle() == 2) {
                        inAttrBean.setStyle(1);
                        break;
                    }
                }
                attrBean.setStyle(2);
                selectSkuName[selectIndex] = attrBean.getName();
            } else {
                attrBean.setStyle(1);
                // An empty string counts as no selection for the TextUtils.isEmpty checks
                // elsewhere.
                selectSkuName[selectIndex] = "";
            }

            refreshSkuSelectList();
        }

    }


    /**
     * 点击SKU之后刷新sku所有的选中状态
     */
    private void refreshSkuSelectList() {
        //设置正常、无库存、已选中
        for (int i = 0; i < specList.size(); i++) {
            // Each spec is recomputed against the selections of the other specs. Example: choosing
            // "Red" in spec 0 keeps it selected, while in spec 1 sizes sold in Red become 1 and the rest 0.
            SpecBean specBean = specList.get(i);
            for (AttrBean attrBean : specBean.getAttrs()) {
                // Style -1 is never changed here, and a selected attribute keeps style 2 even if
                // it no longer matches the other selections.
                if (attrBean.getStyle() != -1) {
                    if (attrBean.getStyle() != 2) {
                        attrBean.setStyle(0);
                    }
                    for (SkuCodeBean skuCodeBean : skuCodeList) {
                        if (attrBean.getName().equals(skuCodeBean.getSkuArray()[i]) && matchesOtherSelections(skuCodeBean, i)) {
                            if (attrBean.getStyle() != 2) {
                                attrBean.setStyle(1);
                            }
                        }
                    }
                }
            }
        }
        updateSpecList();
    }

    private boolean matchesOtherSelections(SkuCodeBean skuCodeBean, int specIndex) {
        for (int k = 0; k < selectSkuName.length; k++) {
            // Empty slots and the spec being recomputed are skipped. Example: with selection [Red,
            // empty, L] and specIndex 1, SKU [Red, M, L] matches, while SKU [Blue, M, L] fails at
            // k = 0.
            if (k != specIndex && !TextUtils.isEmpty(selectSkuName[k])
                    && !selectSkuName[k].equals(skuCodeBean.getSkuArray()[k])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击确认所调用的方法
     */
    public void clickSelectCallBack(Context context, SelectCommodityInfoDialog.SelectCallBack selectCallBack) {
        if (selectCallBack != null) {
            for (int i = 0; i < specList.size(); i++) {
                // Confirming needs a choice in every spec; the first empty one shows a toast
                // naming that spec and stops.
                if (TextUtils.isEmpty(selectSkuName[i])) {
                    Toast.makeText(context, "请选择" + specList.get(i).getValue(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            long SKU_ID = -1;
            for (int i = 0; i < skuCodeList.size(); i++) {
                SkuCodeBean skuCodeBean = skuCodeList.get(i);
                String[] skuName = skuCodeBean.getSkuArray();
                // Arrays.equals compares the length and each element, so the SKU must match every
                // selected name exactly; if several match, the last one wins.
                if (Arrays.equals(skuName, selectSkuName)) {
                    SKU_ID = skuCodeBean.getSkuId();
                }
            }
            // With no match SKU_ID stays -1; each SKU whose id equals SKU_ID gets a call, and the
            // second argument is always 0.
            for (int i = 0; i < skuList.size(); i++) {
                SkuBean skuBean = skuList.get(i);
                if (skuBean.getId() == SKU_ID) {
                    selectCallBack.callBack(skuBean, 0);
                }
            }
        }
    }


    /**
     * Does the same lookup as clickSelectCallBack, but an incomplete selection returns silently
     * instead of showing a toast.
     */
    public void priceCallBack(SelectCommodityInfoDialog.SelectCallBack selectCallBack) {
        if (selectCallBack != null) {
            for (int i = 0; i < specList.size(); i++) {
                if (TextUtils.isEmpty(selectSkuName[i])) {
                    return;
                }
            }
            long SKU_ID = -1;
            for (int i = 0; i < skuCodeList.size(); i++) {
                SkuCodeBean skuCodeBean = skuCodeList.get(i);
                String[] skuName = skuCodeBean.getSkuArray();
                if (Arrays.equals(skuName, selectSkuName)) {
                    SKU_ID = skuCodeBean.getSkuId();
                }
            }
            for (int i = 0; i < skuList.size(); i++) {
                SkuBean skuBean = skuList.get(i);
                if (skuBean.getId() == SKU_ID) {
                    selectCallBack.callBack(skuBean, 0);
                }
            }
        }
    }


    public void setSkuCallBack(SkuCallBack skuCallBack) {
        this.skuCallBack = skuCallBack;
        // Pushes the current styles at once, so the new listener starts from the initial state.
        updateSpecList();
    }

    private void updateSpecList() {
        // Without a registered listener, style changes are kept only in specList.
        if (skuCallBack != null) {
            skuCallBack.updateSpecList(specList);
        }
    }

    public interface SkuCallBack {
        void updateSpecList(List<SpecBean> specList);
    }
}
