/*
 * Drives the account tab: it shows the user's avatar, nickname, member level and points,
 * order-count badges and shortcuts to other screens. When the tab becomes visible it fetches
 * profile, hotline, membership and order counts through MineUtil callbacks that fill the views and
 * fields. The order counts are fetched again in onResume. Scrolling fades a compact top bar in
 * over the header, and clicks on the bound views open screens, help pages in H5Activity, a call
 * dialog or an online chat. A member-payment event passed to onEventCallBack fetches the user data
 * again.
 */
package com.xp.dszb.ui.main.fgm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.MemberBean;
import com.xp.dszb.bean.OrderNumBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.ui.mine.act.AfterSaleAct;
import com.xp.dszb.ui.mine.act.H5Activity;
import com.xp.dszb.ui.mine.act.InviteFirendsAct;
import com.xp.dszb.ui.mine.act.MineInfoAct;
import com.xp.dszb.ui.mine.act.MyBargainAct;
import com.xp.dszb.ui.mine.act.MyOrderAct;
import com.xp.dszb.ui.mine.act.MyStoreAct;
import com.xp.dszb.ui.mine.act.MyWallectAct;
import com.xp.dszb.ui.mine.act.ShoppingActivity;
import com.xp.dszb.ui.setting.act.SettingAct;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.widget.MarqueeTextView;
import com.xp.dszb.widget.MarqueeTextViewClickListener;

import org.json.JSONObject;

public class MeFragment extends MyTitleBarFragment {
    @BindView(R.id.ll_help_center)
    LinearLayout helpCenter;
    @BindView(R.id.ll_about_us)
    LinearLayout aboutUs;
    @BindView(R.id.ll_invitation)
    LinearLayout invitation;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_integralRecord)
    TextView tvIntegralRecord;
    @BindView(R.id.pb_integralRecord)
    ProgressBar pbIntegralRecord;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.marqueeTv)
    MarqueeTextView marqueeTv;
    @BindView(R.id.topbar_tv_name)
    TextView topbarTvName;
    @BindView(R.id.topbar_iv_avatar)
    CircleImageView topbarIvAvatar;
    @BindView(R.id.topView)
    RelativeLayout topView;

    /**
     * Created in initViewAndUtil; the online-support click uses it to start a conversation.
     */
    private CommonUtil commonUtil;
    @BindView(R.id.ll_my_wallect)
    LinearLayout myWallect;
    @BindView(R.id.ll_my_coupons)
    LinearLayout myCoupons;
    @BindView(R.id.ll_my_bargain)
    LinearLayout myBargain;

    /**
     * Last profile from the information request; it stays null until that request succeeds, and
     * while null, tapping the avatar requests the data again instead of opening the profile
     * screen.
     */
    private HeadAndNickBean headAndNickBean;
    /**
     * requestUserInfo and httpAccountUserMyInformation return early while this is null, so it must
     * be created before the tab is shown; requestOrderNum uses it directly.
     */
    private MineUtil mineUtil;
    /**
     * Latest membership data, kept as a field only; the progress bar and badge are set straight
     * from the callback.
     */
    private MemberBean memberBean;

    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_ship)
    TextView tvShip;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_after_sale)
    TextView tvAfterSale;
    @BindView(R.id.tv_pay_num)
    TextView tvPayNum;
    @BindView(R.id.tv_ship_num)
    TextView tvShipNum;
    @BindView(R.id.tv_receipt_num)
    TextView tvReceiptNum;
    @BindView(R.id.tv_evaluation_num)
    TextView tvEvaluationNum;
    @BindView(R.id.tv_after_sale_num)
    TextView tvAfterSaleNum;
    @BindView(R.id.rl_phone_kefu)
    RelativeLayout phoneKefu;
    @BindView(R.id.rl_online_kefu)
    RelativeLayout onlineKefu;
    /**
     * Cached call-confirmation dialog; it is set to null whenever a new hotline number arrives so
     * showDialog builds a fresh one.
     */
    private MySpecificDialog phoneKefuDialog;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rl_topBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.ll_store)
    LinearLayout store;

    /**
     * Hotline number from the content request; null until that request succeeds.
     */
    private String mobile;

    @Override
    protected void init(View v) {
        super.init(v);
        // The marquee gets an empty click listener, so tapping the ticker does nothing.
        marqueeTv.setTextArraysAndClickListener(textArrays, new MarqueeTextViewClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Two identical entries for the marquee; field initializers run at construction, so the array
     * exists before init reads it.
     */
    private String[] textArrays = {"168元购买黄金VIP享7大超值权益", "168元购买黄金VIP享7大超值权益"};

    /**
     * Fetches profile, hotline, membership and order counts each time the tab is shown; order
     * counts are also fetched from onResume.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        requestUserInfo();
        requestOrderNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the order badges, so counts changed on an order screen appear on return;
        // profile data is not fetched again here.
        requestOrderNum();
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_me;
    }


    @Override
    protected void initTitle() {
        // The layout supplies its own top bar, rlTopBar, which handleTopBar shows while scrolling.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initViewAndUtil(View view) {
        commonUtil = new CommonUtil(getActivity());
        mineUtil = new MineUtil(getActivity());
        // Registers the scroll listener once; the listener reads rlTopBar's height on every scroll
        // event rather than caching it here.
        handleTopBar();

    }

    @Override
    public void initNetLink() {

    }


    private void requestOrderNum() {
        // The callback gets the raw JSON; counts are read from its "data" object, and each one
        // goes to the badge of the matching order shortcut.
        mineUtil.httpOrderMyOrderNum(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject objData = (JSONObject) obj;
                if (objData != null) {
                    OrderNumBean bean = GsonUtil.gsonToBean(objData.optJSONObject("data"), OrderNumBean.class);
                    if (bean != null) {
                        bindDataToView(bean.getNoPay(), tvPayNum);
                        bindDataToView(bean.getNoDelivery(), tvShipNum);
                        bindDataToView(bean.getDelivery(), tvReceiptNum);
                        bindDataToView(bean.getComplete(), tvEvaluationNum);
                        bindDataToView(bean.getRefund(), tvAfterSaleNum);
                    }
                }
            }
        });
    }

    /**
     * A non-empty count is shown as text, so "0" still appears; a null or empty count hides the
     * badge with GONE, freeing its space.
     */
    private void bindDataToView(String content, TextView tvView) {
        if (!TextUtils.isEmpty(content)) {
            tvView.setVisibility(View.VISIBLE);
            tvView.setText(content);
        } else {
            tvView.setVisibility(View.GONE);
        }

    }

    private void requestUserInfo() {
        // Called on visibility, on avatar taps and on payment events; it skips everything while
        // helpers are missing or when sessionIdIsNull() reports true.
        if (mineUtil == null) {
            return;
        }
        if (sessionIdIsNull()) {
            return;
        }
        // The three requests do not depend on each other; each callback writes only its own fields
        // and views.
        httpAccountUserMyInformation();
        //获取服务热线
        mineUtil.httpContentGet(11, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The result is cast straight to String and becomes the number used by the
                // phone-support click.
                mobile = (String) obj;
                // Clearing the cache makes the next showDialog build a new dialog around this
                // number instead of the one it was first built with.
                phoneKefuDialog = null;
            }
        });
        mineUtil.httpAccountUserMymember(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                memberBean = (MemberBean) obj;
                if (memberBean != null) {
                    // Nothing is updated unless a current level is present.
                    MemberBean.NowMemberBean nowMember = memberBean.getNowMember();
                    if (nowMember != null) {
                        // Points bar and text need a next level and otherwise keep their previous
                        // state; for example, 300 points against a next level of 1000 give
                        // progress 300 of max 1000 and the text "300/1000积分".
                        if (memberBean.getNextMember() != null) {
                            setProgressBarValue(memberBean.getIntegral(), memberBean.getNextMember().getIntegral());
                            tvIntegralRecord.setText(memberBean.getIntegral() + "/" + memberBean.getNextMember().getIntegral() + "积分");
                        }
                        // The grade is cast to int and mapped to one of seven badge images; a
                        // grade outside 1 to 7 leaves the current image unchanged.
                        switch ((int) nowMember.getGrade()) {
                            case 1:
                                ivLevel.setImageResource(R.mipmap.vip_level_1);
                                break;
                            case 2:
                                ivLevel.setImageResource(R.mipmap.vip_level_2);
                                break;
                            case 3:
                                ivLevel.setImageResource(R.mipmap.vip_level_3);
                                break;
                            case 4:
                                ivLevel.setImageResource(R.mipmap.vip_level_4);
                                break;
                            case 5:
                                ivLevel.setImageResource(R.mipmap.vip_level_5);
                                break;
                            case 6:
                                ivLevel.setImageResource(R.mipmap.vip_level_6);
                                break;
                            case 7:
                                ivLevel.setImageResource(R.mipmap.vip_level_7);
                                break;
                        }

                    }
                }
            }
        });

    }

    /**
     * Fetches avatar and nickname; the stored result is used by fillView and by the avatar click.
     */
    private void httpAccountUserMyInformation() {
        if (mineUtil != null) {
            mineUtil.httpAccountUserMyInformation(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    headAndNickBean = (HeadAndNickBean) obj;
                    fillView();
                }
            });
        }
    }

    /**
     * Writes the same avatar and nickname to the header and the compact top bar so both match; a
     * null or empty head URL falls back to the bundled default avatar.
     */
    private void fillView() {
        if (headAndNickBean != null) {
            if (headAndNickBean.getHead() != null && !"".equals(headAndNickBean.getHead())) {
                GlideUtil.loadImageAppUrl(getActivity(), headAndNickBean.getHead(), ivHead);
                GlideUtil.loadImageAppUrl(getActivity(), headAndNickBean.getHead(), topbarIvAvatar);
            } else {
                ivHead.setImageResource(R.mipmap.avatar);
                topbarIvAvatar.setImageResource(R.mipmap.avatar);
            }
            tvName.setText(headAndNickBean.getNick());
            topbarTvName.setText(headAndNickBean.getNick());
        }

    }

    private void showDialog(String phone) {
        // The dialog is built once, and the number is baked into its message on that first call.
        // Later calls show the same dialog until the hotline reloads, which drops the cached one.
        if (phoneKefuDialog == null) {
            // The number is wrapped in HTML so it appears bold and coloured inside the
            // confirmation text.
            Spanned message = Html.fromHtml("确认拨打电话：<strong><font color='#46C596'>" + phone + "</font></strong> ?");
            phoneKefuDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage(message)
                    .strLeft("取消")
                    .strRight("确认")
                    .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                        @Override
                        public void onLeftBtnFun(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnFun(Dialog dialog) {
                            dialog.dismiss();
                            // Confirm dismisses first, then passes the number captured when the
                            // dialog was built to IntentUtil.callMobile.
                            IntentUtil.callMobile(getActivity(), phone);
                        }
                    }).buildDialog();

        }
        phoneKefuDialog.showDialog();
    }

    /**
     * 设定进度条的值
     *
     * @param index
     */
    void setProgressBarValue(int index, int max) {
        // Radius in pixels for setCornerRadius, shared by track and fill so their rounded ends
        // match.
        int roundRectShape = 15;
        // 背景图层，修改四周的圆角
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setCornerRadius(roundRectShape);
        bgShape.setColor(getResources().getColor(R.color.white));
        // progress layer，修改四周的圆角
        GradientDrawable progressShape = new GradientDrawable();
        progressShape.setCornerRadius(roundRectShape);
        progressShape.setColor(getResources().getColor(R.color.colorPrimary));
        // The clip layer shows the fill from the left in proportion to progress over max, which is
        // how ProgressBar draws its progress layer.
        ClipDrawable clipDrawable = new ClipDrawable(progressShape,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] progressLayers = {bgShape, clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(progressLayers);
        // ProgressBar looks up its track and fill by these ids; without them the clip layer would
        // not follow the progress level.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        // A new drawable is built on every membership update and replaces the previous one.
        pbIntegralRecord.setProgressDrawable(layerDrawable);

        // Max is set before progress because ProgressBar clamps progress to the current max;
        // setting 300 first against a smaller old max would cut it down.
        pbIntegralRecord.setMax(max);
        pbIntegralRecord.setProgress(index);
        pbIntegralRecord.setVisibility(View.VISIBLE);
    }


    /**
     * One handler for all clickable shortcuts; where the layout has two buttons for one action,
     * their ids share a case.
     */
    @OnClick({R.id.topbar_ll_msg, R.id.topbar_ll_setting, R.id.iv_head, R.id.ll_my_wallect, R.id.ll_after_sale,
            R.id.ll_my_coupons, R.id.ll_all_order, R.id.ll_pay, R.id.ll_ship, R.id.ll_receipt, R.id.ll_evaluation,
            R.id.xiaoxiBtn, R.id.shezhiBtn,
            R.id.ll_store,
            R.id.ll_gotoGeRen, R.id.ll_shoucang, R.id.ll_my_bargain, R.id.ll_tousu, R.id.rl_phone_kefu, R.id.ll_invitation, R.id.ll_help_center, R.id.ll_about_us, R.id.iv_kaitonghuangjin
            , R.id.rl_online_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shezhiBtn:
            case R.id.topbar_ll_setting:
                SettingAct.actionStart(getActivity());
                break;
            case R.id.xiaoxiBtn:
            case R.id.topbar_ll_msg:
                MsgAct.actionStart(getActivity());
                break;
            // Without profile data yet, the tap retries the user-info requests instead of opening
            // the profile screen.
            case R.id.iv_head:
                if (headAndNickBean != null) {
                    MineInfoAct.actionStart(getActivity(), headAndNickBean);
                } else {
                    requestUserInfo();
                }
                break;
            case R.id.ll_my_bargain:
                MyBargainAct.actionStart(getActivity());
                break;
            case R.id.ll_my_wallect:
                MyWallectAct.actionStart(getActivity());
                break;
            case R.id.ll_my_coupons:
                gotoH5("我的优惠劵");
                break;
            case R.id.ll_all_order:
                // MyOrderAct receives 0 for all orders and 1 to 4 for the pay, ship, receipt and
                // evaluation shortcuts.
                MyOrderAct.actionStart(getActivity(), 0);
                break;
            case R.id.ll_pay:
                MyOrderAct.actionStart(getActivity(), 1);
                break;
            case R.id.ll_ship:
                MyOrderAct.actionStart(getActivity(), 2);
                break;
            case R.id.ll_receipt:
                MyOrderAct.actionStart(getActivity(), 3);
                break;
            case R.id.ll_evaluation:
                MyOrderAct.actionStart(getActivity(), 4);
                break;

            case R.id.ll_after_sale:
                AfterSaleAct.actionStart(getActivity(), 1);
                break;
            case R.id.iv_kaitonghuangjin://开通黄金VIP
                gotoH5("开通黄金VIP会员");
                break;
            case R.id.ll_gotoGeRen:
                gotoH5("个人中心");
                break;
            case R.id.ll_shoucang:
                Intent intent = new Intent(getActivity(), ShoppingActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_phone_kefu:
                showDialog(mobile);
                break;
            case R.id.rl_online_kefu:
                commonUtil.startConversation();
                break;
            case R.id.ll_invitation:
                InviteFirendsAct.actionStart(getActivity());
                break;
            case R.id.ll_help_center:
                gotoH5("客服帮助中心");
                break;
            case R.id.ll_about_us:
                gotoH5("关于我们");
                break;
            case R.id.ll_tousu:
                gotoH5("投诉建议");
                break;
            case R.id.ll_store:
                MyStoreAct.actionStart(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * H5Activity receives the label as the "type" extra; the labels passed from onViewClicked are
     * the only values used here.
     */
    void gotoH5(String type) {
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    void handleTopBar() {

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Example with a 100 px top bar: scrollY 0 hides it, 40 shows it with alpha 0.4 ×
                // 255 = 102 when no skin colour is set, and 150 shows it fully opaque.
                int y = scrollView.getScrollY();
                int mHeight = rlTopBar.getHeight();

                if (y <= 0) {
                    rlTopBar.setVisibility(View.GONE);
                } else if (y > 0 && y <= mHeight) {
                    rlTopBar.setVisibility(View.VISIBLE);
                    float scale = (float) y / mHeight;
                    float alpha = (scale * 255);
                    // When a skin colour exists it replaces the fade, so the bar shows that colour
                    // unchanged in the middle band too.
                    if (SkinUtil.getInstance(getActivity()).isColor("colorPrimary")) {
                        rlTopBar.setBackgroundColor(SkinUtil.getInstance(getActivity()).getColor("colorPrimary"));
                    } else {
                        // Without a skin colour, alpha rises linearly with scroll until it reaches
                        // 255 at the bar's full height.
                        rlTopBar.setBackgroundColor(Color.argb((int) alpha, 0x48, 0xc6, 0x98));

                    }

                } else {
                    rlTopBar.setVisibility(View.VISIBLE);
                    if (SkinUtil.getInstance(getActivity()).isColor("colorPrimary")) {
                        rlTopBar.setBackgroundColor(SkinUtil.getInstance(getActivity()).getColor("colorPrimary"));
                    } else {
                        // Past the bar's height the fallback is the theme colour from resources
                        // rather than the argb value used while fading.
                        rlTopBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                    }

                }
            }
        });
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // Only member-payment success is handled; it fetches user and member data again so the new
        // level and points appear.
        switch (event.getId()) {
            case MessageEvent.PAY_MEMBER_SUCCESS:
                requestUserInfo();
                break;

        }


    }


}
