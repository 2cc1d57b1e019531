/*
 * Shows an invite screen that fetches a share link, turns it into a QR code image and lets the
 * user share the link. The network callback in initNetLink stores the link in url and, if it is
 * non-empty, starts a background task that encodes it. isSuccess becomes true only after that task
 * returns a bitmap, and the invite button opens the share dialog only then. The share dialog's
 * listener reads url at tap time to build the shared message.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.widget.dialog.ShareDialog;

import org.json.JSONObject;

public class InviteFirendsAct extends MyTitleBarActivity {

    @BindView(R.id.ll_a1)
    LinearLayout llA1;
    @BindView(R.id.tv_invitate)
    TextView tvInvitate;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    private ShareDialog shareDialog;
    private CommonUtil commonUtil;
    /**
     * Written by the network callback and read by both the QR task and the share listener.
     */
    private String url;
    /**
     * Stays false until a QR bitmap has been produced, and it is never reset to false afterwards.
     */
    private boolean isSuccess;

    @Override
    public void initViewAndUtil() {
        shareDialog = new ShareDialog(getActivity());
        initListener();
        commonUtil = new CommonUtil(getActivity());
        // Lets the layout draw under the status bar; onResume then sets the bar colour again each
        // time the screen returns.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);
    }

    private void initListener() {
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int state) {
                // The nickname is wrapped in literal quotes, so a nick of Bob gives the title
                // "Bob" followed by the invite text.
                commonUtil.shareDialog(state, url, "\"" + UserData.getInstance().getNick() + "\"" + "邀你下载示例应用", "源头翡翠批发市场，精品翡翠放心买。",R.mipmap.logo23,"");
            }
        });

    }

    @Override
    public void initNetLink() {
        //获取分享链接
        HttpCenter.getInstance(getActivity()).getUserHttpTool().httpShareGetInviteFriendsShareUrl(getSessionId(),new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int retcode, JSONObject json, Object[] extras) {

                // optString yields an empty string when "data" is absent, which the following
                // check treats as no link.
                url = json.optString("data");
                //生成二维码
                if(!StringUtil.isEmpty(url)){
                    // With no link, no QR is made and isSuccess stays false, so the invite button
                    // only shows the retry toast.
                    createChineseQRCodeWithLogo();
                }
            }
        });

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_invite_firends;
    }

    @OnClick({R.id.iv_back, R.id.tv_invitate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_invitate:
                if (isSuccess) {
                    shareDialog.show();
                }else{
                    showToast("生成链接失败，请重新生成");
                }
                break;
        }
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
        setTitle(true, "");
    }


    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, InviteFirendsAct.class);
    }

    /**
     * 生成分享链接的二维码
     */
    private void createChineseQRCodeWithLogo() {
        // Encoding runs off the main thread; onPostExecute runs on the UI thread, where the
        // ImageView may be updated.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Produces a 200 dp square converted to pixels for this screen's density, drawn in
                // black with no centre logo.
                return QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(InviteFirendsAct.this, 200), Color.parseColor("#000000"),null );
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed, so sharing stays blocked and the user is
                // told by a toast.
                if (bitmap != null) {
                    isSuccess = true;
                    ivQrCode.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(InviteFirendsAct.this, "生成分享二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
