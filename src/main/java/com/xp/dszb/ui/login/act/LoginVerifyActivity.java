/*
 * Verification-code step of phone login: it reads the mobile number from the launching intent,
 * runs a resend countdown, and submits the code once the custom input reports it complete. Two
 * Handler timers share the activity's fields: one animates the hint every 800 ms while login runs,
 * the other counts seconds until resending is allowed. On success the returned user data is
 * stored, LOGIN_SUCCESS is posted and the screen finishes; on failure the server's error text is
 * shown. Both timers are cancelled in onDestroy.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.SharedAccount;
import com.xp.api.util.UMengAnalyticsUtil;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.login.util.XPLoginUtil;
import com.xp.dszb.ui.login.util.XPRegisterUtil;
import com.xp.dszb.widget.VerifyEdittext;

import org.json.JSONObject;

public class LoginVerifyActivity extends MyTitleBarActivity {


    @BindView(R.id.tv_getcode_again)
    TextView tvGetcodeAgain;
    @BindView(R.id.verifyEdittext)
    VerifyEdittext verifyEdittext;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private String mobile;
    /**
     * When true the countdown restarts at 60 and that start value is stored through XPLoginUtil;
     * when false it resumes from XPLoginUtil.getDaoShu(). A missing extra counts as true.
     */
    private boolean isReSet;
    private XPRegisterUtil xpRegisterUtil;
    private int daoshu = 60;

    Runnable runnable;
    Handler handler;

    @Override
    protected void init() {
        super.init();
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        setStatusBarColor(R.color.touming);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getCurrentFocus is null when nothing has focus; a focused view's window token is needed
        // to dismiss the soft keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Both timers repost themselves, so they must be removed here or they keep touching views
        // of a destroyed activity. The null checks cover timers that never started.
        if (daoshuHandler != null) {
            daoshuHandler.removeCallbacks(daoshuRunnable);
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void initViewAndUtil() {

        xpRegisterUtil = new XPRegisterUtil(this);
        hideTitleBar();
        tvHint.setText("请输入验证码");
        tvHint.setTextColor(getResources().getColor(R.color.black));
        mobile = getIntent().getStringExtra("mobile");
        isReSet = getIntent().getBooleanExtra("isReSet", true);

        verifyEdittext.setOnInputListener(new VerifyEdittext.OnInputListener() {
            @Override
            public void onSucess(String code) {
                startLoadingText();
                httpMobileCodeLogin(mobile, code);
            }

            @Override
            public void onInput(String code) {
                // Once input drops below 4 characters, error text from a failed attempt is
                // replaced by the neutral black prompt.
                if (code.length() < 4) {
                    tvHint.setTextColor(getResources().getColor(R.color.black));
                    tvHint.setText("请输入验证码");
                }
            }
        });

        if (isReSet) {
            startDaoShu(60);
        } else {
            startDaoShu(XPLoginUtil.getDaoShu());
        }

    }


    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_login_verify;
    }

    @Override
    protected void initTitle() {
    }


    @OnClick({R.id.ll_back, R.id.tv_getcode_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.tv_getcode_again: {

                // The success callback is empty, so the countdown below starts on click whatever
                // the request returns; isReSet is set first so startDaoShu stores the fresh 60.
                xpRegisterUtil.getCode(mobile, 3, new LoadingErrorResultListener(this) {
                    @Override
                    public void normal(int id, JSONObject obj, Object[] data) {

                    }
                });
                isReSet = true;
                startDaoShu(60);
                break;
            }

            default: {

            }

        }
    }


    void startLoadingText() {
        tvHint.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Removing the previous loop keeps repeated submissions from running two animations on the
        // same text.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // handler自带方法实现定时器
                loadingText += ".";
                // loadingText starts at six characters and gains one dot per tick; past 11 it
                // resets, so the dots shown cycle 2,3,4,5,6,1. The field is never reset on start,
                // so a new run continues the cycle.
                if (loadingText.length() > 11) {
                    loadingText = "正在登陆中.";
                }
                tvHint.setText(loadingText);
                handler.postDelayed(this, 800);
            }
        };

        handler.post(runnable); // 开始Timer
    }

    void stopLoadingText() {
        handler.removeCallbacks(runnable);
    }

    String loadingText = "正在登陆中.";

    void showCodeErrText(String errText) {
        tvHint.setTextColor(getResources().getColor(R.color.colorErr));
        tvHint.setText(errText);
    }

    int count;
    Handler daoshuHandler;
    Runnable daoshuRunnable;

    /**
     * The first tick runs at once, so starting at 60 shows 59 immediately and the link re-enables
     * after 59 more one-second ticks, when count reaches 0.
     */
    void startDaoShu(int daoshu) {
        tvGetcodeAgain.setTextColor(getResources().getColor(R.color.glay));
        tvGetcodeAgain.setEnabled(false);
        if (isReSet) {
            XPLoginUtil.setDaoShu(daoshu);
        }

        count = daoshu;
        daoshuHandler = new Handler();
        daoshuRunnable = new Runnable() {
            @Override
            public void run() {
                // handler自带方法实现定时器
                count--;
                tvGetcodeAgain.setText(count + "秒内短信会到达您的手机 " + mobile);
                daoshuHandler.postDelayed(this, 1000);
                // The check comes after postDelayed so stopDaoShu removes the tick just queued.
                if (count <= 0) {
                    stopDaoShu();
                }
            }
        };

        daoshuHandler.post(daoshuRunnable); // 开始Timer
    }

    void stopDaoShu() {
        daoshuHandler.removeCallbacks(daoshuRunnable);
        tvGetcodeAgain.setEnabled(true);
        tvGetcodeAgain.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvGetcodeAgain.setText("重新获取验证码");
    }


    public void httpMobileCodeLogin(String mobile, String code) {

        HttpCenter.getInstance(this).getUserHttpTool()
                .httpLogin(mobile, "", "MobileCode", "", code, new LoadingErrorResultListener(this) {
                    @Override
                    public void normal(int id, JSONObject obj, Object[] data) {
                        // The raw "data" JSON is parsed into UserData and also saved unchanged,
                        // next to avatar, name and session id taken from the parsed bean.
                        String userInfo = obj.optJSONObject("data").toString();
                        UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
                        SharedAccount.getInstance(LoginVerifyActivity.this).saveAvatarAndName(UserData.getInstance().getHead(), UserData.getInstance().getNick());
                        SharedAccount.getInstance(LoginVerifyActivity.this).saveSessionId(UserData.getInstance().getSessionId());
                        SharedAccount.getInstance(context).saveUserInfo(userInfo);
                        UMengAnalyticsUtil.onProfileSignIn("手机验证码登录", String.valueOf(UserData.getInstance().getId()));
                        postEvent(MessageEvent.LOGIN_SUCCESS);
                        DataConfig.turnToMain(context);
                        stopLoadingText();
                        finish();
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object[] data) {
                        super.error(id, obj, data);
                        stopLoadingText();
                        // The server's "desc" text is shown in the error colour until onInput
                        // restores the prompt.
                        showCodeErrText(obj.optString("desc"));
                    }
                });
    }
}
