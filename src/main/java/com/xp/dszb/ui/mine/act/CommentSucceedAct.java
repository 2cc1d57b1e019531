/*
 * Shows the comment-success screen, and its submit button opens MyCommentAct for the id this
 * screen was started with. actionStart stores that id under "id" and initData reads it back, so
 * both sides depend on the same key.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class CommentSucceedAct extends MyTitleBarActivity {

    @Override
    protected int layoutResID() {
        return R.layout.activity_comment_succeed;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "评价成功");

    }

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }

    private long id;
    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);
        // If the bundle has no "id" entry, Bundle.getLong returns 0.
        id = extras.getLong("id");
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Passes 1 and the id converted to text, e.g. id 42 becomes "42".
                MyCommentAct.actionStart(getActivity(),1,id + "");
                break;
        }
    }

    public static void actionStart(Context context,long id){
        Bundle bundle = new Bundle();
        bundle.putLong("id",id);
        IntentUtil.intentToActivity(context,CommentSucceedAct.class,bundle);
    }

}
