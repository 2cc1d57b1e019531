/*
 * Edits the user's nickname. The HeadAndNickBean from the bundle prefills the field, and the
 * title's right button checks the input before sending it through AlterNameUtil.alterNick.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.ui.mine.util.AlterNameUtil;

public class EditNickNameAct extends MyTitleBarActivity {
    @BindView(R.id.edit_nick_name)
    EditText editNickName;
    /**
     * Holds the current nick; when the caller passed none it is null, which skips both the prefill
     * and the unchanged-name check.
     */
    private HeadAndNickBean headAndNickBean;
    private AlterNameUtil alterNameUtil;

    @Override
    public void initViewAndUtil() {
        alterNameUtil = new AlterNameUtil(getActivity());
        fillView();
    }

    @Override
    public void initNetLink() {

    }

    private void fillView() {
        if (headAndNickBean != null) {
            EditUtil.setText(editNickName, headAndNickBean.getNick());
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_edit_nick_name;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "编辑昵称", "确定");
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty input, more than 10 characters, then equal to
                // the current nick. An 11-character name stops at the length check; an unchanged
                // name shows a toast and closes without a request.
                String nick = EditUtil.getEditString(editNickName);
                if (TextUtils.isEmpty(nick)) {
                    showToast("请输入昵称");
                } else if (nick.length() < 1) {
                    showToast("昵称字数不能少于1位");
                } else if (nick.length() > 10) {
                    showToast("昵称字数不能大于10位");
                } else if (headAndNickBean != null && !StringUtil.isEmpty(headAndNickBean.getNick()) && headAndNickBean.getNick().equals(nick)) {
                    showToast("昵称没有更改");
                    finish();
                } else {
                    // The text is read from the field again, and the request goes out only after
                    // every check has passed.
                    alterNameUtil.alterNick(EditUtil.getEditString(editNickName), new RequestCallBack() {
                        @Override
                        public void success(Object obj) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one written by actionStart.
        headAndNickBean = bundle.getParcelable("headAndNickBean");
    }

    public static void actionStart(Context context, HeadAndNickBean headAndNickBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("headAndNickBean", headAndNickBean);
        IntentUtil.intentToActivity(context, EditNickNameAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editNickName stays null until this bind call.
        ButterKnife.bind(this);
    }
}
