/*
 * Shows the user's points balance on a screen that hides the shared title bar and provides its own
 * back button. initNetLink asks mineUtil for the account information. The callback stores the
 * returned HeadAndNickBean, and fillView writes its integral value into tvIntegral. Receiving an
 * INTEGRAL_REFRESH event repeats the same request. The other two click targets open the points
 * rules page and the points mall.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.main.util.MineUtil;

public class MyIntegralAct extends MyTitleBarActivity {

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    private MineUtil mineUtil;
    private HeadAndNickBean headAndNickBean;

    @Override
    public void initViewAndUtil() {
        mineUtil = new MineUtil(getActivity());
        // initTitle is called directly so the status bar and title bar are hidden once the views
        // exist.
        initTitle();
    }


    @Override
    public void initNetLink() {
        httpAccountUserMyInformation();
    }

    private void httpAccountUserMyInformation() {
        mineUtil.httpAccountUserMyInformation(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The success result is cast straight to HeadAndNickBean, so this request's
                // callback must deliver a parsed bean, not the JSONObject other screens read.
                headAndNickBean = (HeadAndNickBean) obj;
                fillView();
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initTitle() {
        hideStatusBar(true);
        hideTitleBar();
    }

    @Override
    protected void initData(Bundle intent) {
        super.initData(intent);
    }

    public static void actionStart(Context mContext) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(mContext, MyIntegralAct.class, bundle);
    }

    @OnClick({R.id.ll_left, R.id.rl_integral_rule, R.id.rl_integral_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ll_left acts as the back button, since the title bar is hidden.
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_integral_rule:
                ProtocolAct.actionStart(getActivity(), 15);
                break;
            case R.id.rl_integral_exchange:
                IntegralMallAct.actionStart(this);
                break;
            default:
                break;
        }
    }

    private void fillView() {
        // If no information has arrived yet, the existing text is left alone.
        if (null != headAndNickBean) {
            tvIntegral.setText("" + headAndNickBean.getIntegral());
        }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        // super runs first so the base class's event handling is kept.
        super.onEventCallBack(event);
        if (event.getId() == MessageEvent.INTEGRAL_REFRESH) {
            httpAccountUserMyInformation();
        }
    }
}
