/*
 * Shows the user's profile screen from a HeadAndNickBean handed in through the start bundle,
 * filling the avatar and nickname once the views are set up. Taps on the avatar, nickname and
 * address rows open their editor screens, and the sex row opens a two-choice dialog that sends a
 * change request. Results from those editors come back as MessageEvents in onEventCallBack, which
 * updates both the on-screen views and the shared headAndNickBean, so later taps pass the edited
 * values on.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.MineInfoUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.PhotoUtil;
import com.xp.dszb.widget.dialog.SelectPhotoDialog;
import com.xp.dszb.widget.dialog.SelectSexDialog;

public class MineInfoAct extends MyTitleBarActivity {

    /**
     * Read by fillView, handed to the avatar and nick editors, and kept current by
     * onEventCallBack; it stays null when the start bundle held no bean under the expected key.
     */
    private HeadAndNickBean headAndNickBean;
    private MineInfoUtil mineInfoUtil;
    private SelectSexDialog selectSexDialog;
    private SelectPhotoDialog selectPhotoDialog;
    private PhotoUtil photoUtil;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.ll_nick)
    LinearLayout llNick;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @Override
    public void initViewAndUtil() {
        photoUtil = new PhotoUtil(getActivity());
        mineInfoUtil = new MineInfoUtil(getActivity());
        fillView();
    }

    @Override
    public void initNetLink() {

    }

    /**
     * Does nothing when no bean was passed in, leaving the layout's default avatar and nickname in
     * place.
     */
    private void fillView() {
        if (headAndNickBean != null) {
            GlideUtil.loadImageAppUrl(getActivity(), headAndNickBean.getHead(), ivAvatar);
            tvNick.setText(headAndNickBean.getNick());
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的资料");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one written by actionStart; a bundle without it leaves the bean
        // null.
        headAndNickBean = bundle.getParcelable("headAndNickBean");
    }

    public static void actionStart(Context context, HeadAndNickBean headAndNickBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("headAndNickBean", headAndNickBean);
        IntentUtil.intentToActivity(context, MineInfoAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_avatar, R.id.ll_nick, R.id.ll_address, R.id.ll_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // The avatar editor gets only the current head URL string, while the nick editor
                // below gets the whole bean.
                EditAvactorAct.actionStart(getActivity(), headAndNickBean.getHead());
                break;
            case R.id.ll_nick:
                EditNickNameAct.actionStart(getActivity(), headAndNickBean);
                break;
            case R.id.ll_address:
                MyAddressAct.actionStart(getActivity());
                break;
            case R.id.ll_sex:
                showSelectSexDialog();
                break;
        }
    }

    /**
     * The dialog and its listener are built on the first tap and reused after that; man maps to 0
     * and women to 1.
     */
    private void showSelectSexDialog() {
        if (selectSexDialog == null) {
            selectSexDialog = new SelectSexDialog(getActivity());
            selectSexDialog.setSelectSexListener(new SelectSexDialog.SelectSexListener() {
                @Override
                public void man() {
                    alterSex(0);
                }

                @Override
                public void women() {
                    alterSex(1);
                }
            });
        }
        selectSexDialog.show();
    }

    private void alterSex(int sex) {
        // A request is sent only when the choice differs from the stored sex or there is no bean.
        // For example, a stored sex of 1 with women tapped calls alterSex(1), which sends nothing.
        // The success callback leaves the bean alone; it changes only when an ALTER_SEX event
        // arrives.
        if (headAndNickBean == null || headAndNickBean.getSex() != sex)
            if (mineInfoUtil != null) {
                mineInfoUtil.alterSex(sex, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                    }
                });
            }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);

        // Each event carries its new value as the first element of getMessage(); the nick and
        // avatar values are cast to String.
        if (event.getId() == MessageEvent.ALTER_NICK) {
            String nick = (String) event.getMessage()[0];
            tvNick.setText(nick);
            headAndNickBean.setNick(nick);
        }

        if (event.getId() == MessageEvent.ALTER_AVATAR) {
            String avatar = (String) event.getMessage()[0];
            headAndNickBean.setHead(avatar);
            GlideUtil.loadImageAppUrl(getActivity(), headAndNickBean.getHead(), ivAvatar);
        }

        if (event.getId() == MessageEvent.ALTER_SEX) {
            // The cast from Object to int unboxes, so the element must be an Integer or a
            // ClassCastException is thrown.
            int sex = (int) event.getMessage()[0];
            headAndNickBean.setSex(sex);
        }
    }
}
