package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.common.act.SelectServiceAct;
import com.xp.dszb.ui.login.util.XPLoginUtil;
import com.xp.dszb.ui.login.util.XPRegisterUtil;
import com.xp.dszb.ui.mine.act.H5Activity;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginAct extends MyTitleBarActivity {
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.rl_loginbtn)
    RelativeLayout rlLoginBtn;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    /**
     * The agreement check starts ticked, and login is refused while it is unticked.
     */
    private boolean isChecked = true;
    private XPLoginUtil xpLoginUtil;
    private XPRegisterUtil xpRegisterUtil;
    /**
     * mobile is the last number a code was requested for. Together with isGetCodeucceed, it lets a
     * repeat tap with the same number skip sending a new code.
     */
    private String mobile= "";
    private boolean isGetCodeucceed=false;
    private boolean isEqual= false;
    @BindView(R.id.tv_ip_server)
    TextView tvIpServer;

    @Override
    protected void init() {
        super.init();
        hideTitleBar();
        StatusBarUtil.setTranslucent(this, 0);
        // Fade durations are in milliseconds: 800 to enter and 2500 to exit.
        Fade enterFade = (Fade) new Fade().setDuration(800);
        getWindow().setEnterTransition(enterFade);
        Fade exitFade = (Fade) new Fade().setDuration(2500);
        getWindow().setExitTransition(exitFade);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);
    }

    @Override
    public void initViewAndUtil() {
        // While tv_ip_server stays hidden, its click branch below cannot be reached.
        tvIpServer.setVisibility(View.GONE);
        rlLoginBtn.setEnabled(false);
        xpLoginUtil = new XPLoginUtil(this);
        xpRegisterUtil = new XPRegisterUtil(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only at 11 or more characters. numVerify still checks the
                // format on tap.
                if (charSequence.length()>10){
                    rlLoginBtn.setEnabled(true);
                }else {
                    rlLoginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_login2;
    }
    @Override
    protected void initTitle() {

    }

    private boolean isReSet;
    @OnClick({R.id.tv_lianxi,R.id.rl_loginbtn, R.id.text, R.id.tv_protocol,R.id.iv_check,R.id.tv_ip_server})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_loginbtn) {
            String account = editText.getText().toString().trim();
            if (!numVerify(account)) {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isChecked) {
                Toast.makeText(this, "协议未勾选", Toast.LENGTH_SHORT).show();
                return;
            }
            // The comparison must run before mobile is overwritten on the next line.
            String[] strEdit = EditUtil.getEditsStringAutoTip(this,
                    editText);
            if (strEdit[0].equals(mobile)){
                isEqual =true;
            }else {
                isEqual = false;
            }
            mobile = strEdit[0];
            // With the same number and an earlier successful code request, open the verify screen
            // with isReSet false and send no new code. Otherwise request a code and pass isReSet
            // true.
            if(isEqual && isGetCodeucceed){
                isReSet =false;
                Intent intent = new Intent(this, LoginVerifyActivity.class);
                intent.putExtra("mobile", strEdit[0]);
                intent.putExtra("isReSet", isReSet);
                startActivity(intent);
            }else {
                isReSet =true;
                xpRegisterUtil.getCode(mobile, 3, new LoadingErrorResultListener(this) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] params) {
                        // The flag is set only on success. error() clears it so the next tap asks
                        // again.
                        isGetCodeucceed = true;
                        Intent intent = new Intent(LoginAct.this, LoginVerifyActivity.class);
                        // strEdit is captured from the enclosing tap and holds the number the code
                        // was requested for.
                        intent.putExtra("mobile", strEdit[0]);
                        intent.putExtra("isReSet", isReSet);
                        startActivity(intent);
                    }

                    @Override
                    public void error(int id, JSONObject response, Object[] params) {
                        super.error(id, response, params);
                        isGetCodeucceed = false;
                    }
                });
            }
        }

        // The ids are checked with separate ifs; since each view has one id, at most one branch
        // runs per click.
        if (view.getId() == R.id.text) {
            xpLoginUtil.otherTypeLogin(SHARE_MEDIA.WEIXIN);
        }

        if (view.getId() == R.id.tv_protocol) {

            ProtocolAct.actionStart(LoginAct.this, 3);
        }

        if(view.getId()==R.id.iv_check){
            if (isChecked) {
                isChecked = false;
                ivCheck.setImageResource(R.mipmap.login_check_normal);
            } else {
                isChecked = true;
                ivCheck.setImageResource(R.mipmap.login_check_selected);
            }
        }

        if(view.getId()==R.id.tv_lianxi){
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("type","联系我们");
            startActivity(intent);
        }

        if(view.getId()==R.id.tv_ip_server){
            SelectServiceAct.actionStart(getActivity());
        }
    }

    public static void actionStart(Context context){
        IntentUtil.intentToActivity(context, LoginAct.class);
    }

    /******
     * 验证手机号格式
     * @param mobiles
     * @return
     */
    boolean numVerify(String mobiles) {
        // The whole string must match: one of the listed prefixes followed by exactly 8 digits.
        // Empty or null input returns false before matching.
        String telRegex = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
