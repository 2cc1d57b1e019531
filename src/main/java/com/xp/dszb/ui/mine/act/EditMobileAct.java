/*
 * Edits a contact number. The number from the bundle is prefilled, and the title's right button
 * sends the trimmed input with the session id to httpAccountUserUpdateShopMobile. On a normal
 * reply it posts STORE_MOBILE with the number, shows a toast and closes.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;

import org.json.JSONObject;

public class EditMobileAct extends MyTitleBarActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_edit_mobile;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "编辑联系电话", "保存");
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and fails the check, so the tap then does
                // nothing and shows no message.
                String mobile = etMobile.getText().toString().trim();
                if (!StringUtil.isEmpty(mobile)) {
                    HttpCenter.getInstance(getActivity()).getUserHttpTool().httpAccountUserUpdateShopMobile(getSessionId(), mobile, new LoadingErrorResultListener(getActivity()) {
                        @Override
                        public void normal(int id, JSONObject object, Object[] s) {
                            // The event carries the same trimmed string that was sent in the
                            // request.
                            postEvent(MessageEvent.STORE_MOBILE, mobile);
                            showToast("保存成功");
                            finish();
                        }
                    });

                }
            }
        });
    }

    public static void actionStart(Context context, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        IntentUtil.intentToActivity(context, EditMobileAct.class, bundle);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        String mobile = bundle.getString("mobile");
        // A missing or empty number leaves the field as it is. Otherwise the cursor goes to the
        // end: an 11-character number puts it at position 11.
        if (!StringUtil.isEmpty(mobile)) {
            etMobile.setText(mobile);
            etMobile.setSelection(mobile.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // etMobile is assigned only by this bind call.
        ButterKnife.bind(this);
    }
}
