/*
 * Builds the user's profile page. Each resume or visibility change can fetch the order counts,
 * profile (avatar, nick, points), customer-service hotline and membership level through MineUtil,
 * and each reply fills its own views. The cached replies (headAndNickBean, memberBean, mobile)
 * decide what later taps do, and event-bus messages patch the cached profile and views in place.
 * Clicks are routed by view id to other screens, to the online chat or to a confirm-then-dial
 * dialog. mineUtil must exist before any request is made, so initViewAndUtil has to run before the
 * refresh paths.
 */
package com.xp.dszb.ui.main.fgm;

import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.MemberBean;
import com.xp.dszb.bean.OrderNumBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.ui.mine.act.AfterSaleAct;
import com.xp.dszb.ui.mine.act.InviteFirendsAct;
import com.xp.dszb.ui.mine.act.MemberCenterAct;
import com.xp.dszb.ui.mine.act.MineInfoAct;
import com.xp.dszb.ui.mine.act.MyBargainAct;
import com.xp.dszb.ui.mine.act.MyCouponsAct;
import com.xp.dszb.ui.mine.act.MyIntegralAct;
import com.xp.dszb.ui.mine.act.MyOrderAct;
import com.xp.dszb.ui.mine.act.MyStoreAct;
import com.xp.dszb.ui.mine.act.MyWallectAct;
import com.xp.dszb.ui.setting.act.AboutUsAct;
import com.xp.dszb.ui.setting.act.SettingAct;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;

import org.json.JSONObject;

/**
 * app 我的
 */
public class MineFgm extends MyTitleBarFragment {

    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.title_conten)
    TextView titleConten;
    @BindView(R.id.rl_a1)
    RelativeLayout rlA1;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_member)
    ImageView ivMember;
    @BindView(R.id.tv_my_bargain)
    TextView tvMyBargain;
    @BindView(R.id.tv_my_coupons)
    TextView tvMyCoupons;
    @BindView(R.id.tv_my_integral)
    TextView tvMyIntegral;
    /**
     * Badge for unread messages, set only from UN_READ_SIZE events.
     */
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;
    @BindView(R.id.iv_user_info)
    ImageView ivUserInfo;
    /**
     * Order-count badges; each is shown or hidden by bindDataToView depending on whether its count
     * is empty.
     */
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
    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;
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
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.tv_my_wallect)
    TextView tvMyWallect;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_online_kefu)
    TextView tvOnlineKefu;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.tv_help_center)
    TextView tvHelpCenter;
    @BindView(R.id.tv_phone_kefu)
    TextView tvPhoneKefu;
    @BindView(R.id.tv_integral_record)
    TextView tvIntegralRecord;
    @BindView(R.id.ll_open_member)
    LinearLayout llOpenMember;


    /**
     * Last profile reply; null until the first info request succeeds. Edit events update it in
     * place so it stays in step with the views.
     */
    private HeadAndNickBean headAndNickBean;
    private MineUtil mineUtil;
    private CommonUtil commonUtil;
    /**
     * Last membership reply; the member-center taps do nothing while it is null.
     */
    private MemberBean memberBean;
    private MySpecificDialog phoneKefuDialog;
    /**
     * Hotline number from content request 11; null until that request succeeds.
     */
    private String mobile;

    @Override
    protected void init(View view) {
        super.init(view);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
    }

    @Override
    public void initViewAndUtil(View view) {
        // Both helpers are tied to the host activity, and every later request goes through
        // mineUtil.
        commonUtil = new CommonUtil(getActivity());
        mineUtil = new MineUtil(getActivity());
        // Shows the login banner when no session id is held and hides it otherwise.
        showLoginView(sessionIdIsNull());
    }

    private void showDialog(String phone) {
        // The dialog is built once and reused until the hotline answer arrives again, which clears
        // it so the next call rebuilds it with that number.
        if (null == phoneKefuDialog) {

            // The prompt shows the number in bold green inside the confirmation text.
            Spanned message = Html.fromHtml(
                    "确认拨打电话：<strong>"
                            + "<font color='#46C596'>"
                            + phone
                            + "</font></strong> ?");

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
                            // Dials the phone captured when this dialog was built, not the current
                            // mobile field.
                            IntentUtil.callMobile(getActivity(), phone);
                        }
                    })
                    .buildDialog();
        }
        phoneKefuDialog.showDialog();
    }

    @Override
    public void initNetLink() {

    }

    /**
     * Set on every resume. If the fragment is hidden at that moment, the refresh waits for
     * onVisibleToUser.
     */
    private boolean refreshOrderNum = false;

    @Override
    public void onResume() {
        super.onResume();
        // Example: resumed while another tab is showing, the flag stays true and the fetch runs on
        // the next onVisibleToUser. Resumed while visible, the flag is cleared and the fetch runs
        // at once.
        refreshOrderNum = true;
        if (mIsVisible) {
            refreshOrderNum = false;
            requestOrderNum();
            requestUserInfo();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The flag is not cleared here, so after a hidden resume every later visibility change
        // fetches again until a visible resume clears it.
        if (refreshOrderNum) {
            requestOrderNum();
            requestUserInfo();
        }
    }

    private void requestOrderNum() {
        mineUtil.httpOrderMyOrderNum(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The callback passes the raw response object, and the counts sit under its "data"
                // key.
                JSONObject jObj = (JSONObject) obj;

                if (jObj != null) {
                    JSONObject dataJo = jObj.optJSONObject("data");
                    OrderNumBean orderNumBean = GsonUtil.gsonToBean(dataJo, OrderNumBean.class);
                    if (orderNumBean != null) {
                        // In order: unpaid, awaiting shipment, shipped (receipt tab), complete
                        // (evaluation tab) and refund (after-sale tab).
                        bindDataToView(orderNumBean.getNoPay(), tvPayNum);
                        bindDataToView(orderNumBean.getNoDelivery(), tvShipNum);
                        bindDataToView(orderNumBean.getDelivery(), tvReceiptNum);
                        bindDataToView(orderNumBean.getComplete(), tvEvaluationNum);
                        bindDataToView(orderNumBean.getRefund(), tvAfterSaleNum);
                    }
                }
            }
        });
    }

    /**
     * Only emptiness is checked. "3" shows "3", "0" still shows "0", and null or "" hides the
     * badge.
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
        // Without a session id nothing is requested. The three requests below are independent, so
        // their replies may arrive in any order.
        if (null != mineUtil && !sessionIdIsNull()) {

            httpAccountUserMyInformation();

            // Content id 11 returns the hotline. Dropping the cached dialog makes the next tap
            // rebuild it with the new number.
            mineUtil.httpContentGet(11, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    mobile = (String) obj;
                    phoneKefuDialog = null;
                }
            });


            mineUtil.httpAccountUserMymember(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    //后端把是否是会员包装在NowMember里面
                    memberBean = (MemberBean) obj;
                    if (memberBean != null) {
                        MemberBean.NowMemberBean nowMemberBean = memberBean.getNowMember();
                        //设置不同等级的会员图标
                        if (nowMemberBean != null && nowMemberBean.getName() != null) {
                            // Names must match exactly. Any other name leaves the current icon
                            // unchanged.
                            switch (nowMemberBean.getName()) {
                                case "白银":
                                    ivMember.setImageResource(R.drawable.vip_level_sliver1);
                                    break;
                                case "黄金":
                                    ivMember.setImageResource(R.drawable.vip_level_gold1);
                                    break;
                                case "钻石":
                                    ivMember.setImageResource(R.drawable.vip_level_diamond1);
                                    break;
                            }
                        }

                        // isMember depends only on whether nowMember is present, not on its name;
                        // a member keeps the level icon set above.
                        if (nowMemberBean == null) {//不是任何等级的会员
                            isMember = false;
                            // A non-member gets the plain tag image in place of a level icon.
                            ivMember.setImageResource(R.drawable.profile_tag_sliver);
                        } else {//是任何等级的会员
                            isMember = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Written only by the membership reply.
     */
    private boolean isMember = false;//是否是会员

    private void httpAccountUserMyInformation() {
        // Logs to standard output and skips the request when the helper is missing, for example
        // before initViewAndUtil has run.
        if (null == mineUtil) {
            System.out.println("mineUtil == null");
        } else {
            mineUtil.httpAccountUserMyInformation(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // The login banner is re-evaluated on each successful profile reply, so it
                    // follows the current session.
                    showLoginView(sessionIdIsNull());
                    headAndNickBean = (HeadAndNickBean) obj;
                    fillView();
                }
            });
        }
    }

    private void fillView() {
        if (headAndNickBean != null) {
            GlideUtil.loadImageAppUrl(
                    getActivity(),
                    headAndNickBean.getHead(),
                    ivHead);
            tvName.setText(headAndNickBean.getNick());

            // Points are shown with a suffix; for example, an integral of 120 reads "120积分".
            tvIntegralRecord.setText(headAndNickBean.getIntegral() + "积分");
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initTitle() {
        // The page draws its own header, so the base title bar is hidden.
        hideTitleBar();
        setUnReadNum(4);
    }

    @OnClick({
            R.id.iv_head,
            R.id.rl_msg,
            R.id.rl_setting,
            R.id.tv_all_order,
            R.id.tv_phone_kefu,
            R.id.tv_my_wallect,
            R.id.tv_online_kefu,
            R.id.tv_my_bargain,
            R.id.tv_help_center,
            R.id.tv_about_us,
            R.id.tv_pay,
            R.id.tv_ship,
            R.id.tv_receipt,
            R.id.tv_invitation,
            R.id.tv_evaluation,
            R.id.tv_store,
            R.id.tv_after_sale,
            R.id.tv_my_coupons,
            R.id.tv_my_integral,
            R.id.tv_integral_record,
            R.id.iv_user_info,
            R.id.rl_login,
            R.id.ll_open_member

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.iv_user_info:
                // If the profile has not loaded yet, the tap retries the load instead of opening
                // the info screen, and a later tap opens it.
                if (headAndNickBean != null) {
                    MineInfoAct.actionStart(getActivity(), headAndNickBean);
                } else {
                    requestUserInfo();
                }
                break;
            case R.id.rl_msg:
                MsgAct.actionStart(getActivity());
                break;
            case R.id.rl_login:
                // Tapping the banner only hides it; no screen is opened.
                showLoginView(false);
                break;
            case R.id.rl_setting:
                SettingAct.actionStart(getActivity());
                break;
            case R.id.tv_all_order:
                // MyOrderAct takes a tab index: 0 for all orders, 1 to 4 for the status tabs
                // below.
                MyOrderAct.actionStart(getActivity(), 0);
                break;
            case R.id.tv_my_wallect:
                MyWallectAct.actionStart(getActivity());
                break;
            case R.id.tv_online_kefu:
                commonUtil.startConversation();
                break;
            case R.id.tv_my_bargain:
                MyBargainAct.actionStart(getActivity());
                break;
            case R.id.tv_help_center:
                //使用帮助
                ProtocolAct.actionStart(getActivity(), 7);
                break;
            case R.id.tv_about_us:
                //关于我们
                AboutUsAct.actionStart(getActivity());
                break;
            case R.id.tv_pay:
                //待付款
                MyOrderAct.actionStart(getActivity(), 1);
                break;
            case R.id.tv_ship:
                //待发货
                MyOrderAct.actionStart(getActivity(), 2);
                break;
            case R.id.tv_receipt:
                //待收货
                MyOrderAct.actionStart(getActivity(), 3);
                break;
            case R.id.tv_invitation:
                //邀请好友
                InviteFirendsAct.actionStart(getActivity());
                break;
            case R.id.tv_evaluation:
                //待评价
                MyOrderAct.actionStart(getActivity(), 4);
                break;
            case R.id.tv_store:
                MyStoreAct.actionStart(getActivity());
                break;
            case R.id.tv_phone_kefu:
                //拨打电话
                showDialog(mobile);
                break;
            case R.id.tv_after_sale:
                //售后退货
                AfterSaleAct.actionStart(getActivity(), 1);
                break;
            case R.id.tv_my_coupons:
                //我的优惠券
                MyCouponsAct.actionStart(getActivity());
                break;

            case R.id.tv_my_integral:
                MyIntegralAct.actionStart(getActivity());
                break;
            // Falls through, so the points-record row opens the member center just like the
            // open-member row.
            case R.id.tv_integral_record:
                //我的积分记录
            case R.id.ll_open_member:
                //开通会员
                if (memberBean != null) {
                    MemberCenterAct.actionStart(getActivity(), memberBean);
                }
                break;
        }
    }


    private void showLoginView(boolean b) {
        if (b) {
            rlLogin.setVisibility(View.VISIBLE);
        } else {
            rlLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);

        // A login reloads profile, hotline and membership but not the order counts.
        if (event.getId() == MessageEvent.LOGIN_SUCCESS) {
            requestUserInfo();
        }
        if (event.getId() == MessageEvent.ALTER_NICK) {
            // The new value is the first payload element. It updates the view and the cached bean,
            // so the info screen opens with it.
            String nick = (String) event.getMessage()[0];
            tvName.setText(nick);
            headAndNickBean.setNick(nick);
        }
        if (event.getId() == MessageEvent.ALTER_AVATAR) {
            // The avatar is stored in the cached bean and reloaded into the header image at once.
            String avatar = (String) event.getMessage()[0];
            headAndNickBean.setHead(avatar);
            GlideUtil.loadImageAppUrl(getActivity(), avatar, ivHead);
        }

        if (event.getId() == MessageEvent.ALTER_SEX) {
            // Sex is only stored in the cached bean, since no view on this page shows it.
            int sex = (int) event.getMessage()[0];
            headAndNickBean.setSex(sex);
        }

        if (event.getId() == MessageEvent.UN_READ_SIZE) {
            int unReadSize = (int) event.getMessage()[0];
            // The count is handed to UnReadUtil, which decides how the badge shows it.
            UnReadUtil.setUnReadText(tvMsgNum, unReadSize);
        }
        if (event.getId() == MessageEvent.INTEGRAL_REFRESH) {
            //积分修改时,刷新页面
            httpAccountUserMyInformation();
        }
    }

}
