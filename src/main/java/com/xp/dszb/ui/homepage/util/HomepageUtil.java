/*
 * Wraps three home-page actions around the context and session held by XPBaseUtil.
 * showCancelDialog builds a two-button confirmation. Its right button runs
 * httpFollowCancelFollowRes with type 0 and the given room id. Only after that request reports a
 * normal result is the dialog dismissed and the caller notified. initViewPager creates one
 * fragment per class by reflection and hands them to a ViewPagerFgmUtil. That helper is created
 * lazily, kept in a field and reused on later calls.
 */
package com.xp.dszb.ui.homepage.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 描述 : 首页工具类
 */
public class HomepageUtil extends XPBaseUtil {

    /**
     * Built anew on every call, so the message, roomId and callBack of this call are the ones used.
     */
    private MySpecificDialog cancelDialog;

    /**
     * Stays null until initViewPager is first called with a non-empty class array; after that, the
     * same instance is reused for every pager set up through this object.
     */
    private ViewPagerFgmUtil viewPagerFgmUtil;

    public HomepageUtil(Context context) {
        super(context);
    }

    /**
     * 显示自定义消息弹窗
     */
    public void showCancelDialog(String msg, String roomId, final RequestCallBack callBack) {
        cancelDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage(msg)//设置消息
                    .strLeft("取消")//左边的文字
                    .strRight("确定")//右边的文字
                    .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                        // The left button only closes the dialog; no request is sent and the
                        // caller's callback is never invoked.
                        @Override
                        public void onLeftBtnFun(Dialog dialog) {
                            //点击取消按钮，dialog消息
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnFun(final Dialog dialog) {
                            // Type 0 is passed, so roomId is sent as a room id. The dialog stays
                            // open while the request runs and is only dismissed from the normal
                            // response below, so an error or failure leaves it showing.
                            httpFollowCancelFollowRes(roomId, 0, new RequestCallBack() {
                                @Override
                                public void success(Object result) {
                                    dialog.dismiss();
                                    // callBack is dereferenced without a null check, so callers
                                    // must supply one; the server result is dropped and null is
                                    // passed instead.
                                    callBack.success(null);
                                }
                            });
                        }
                    })
                    .buildDialog();
        cancelDialog.showDialog();
    }

    /**
     * 初始化viewPager
     *
     * @param mViewPager TabLayout+ViewPager布局中的ViewPager
     * @param classes    字段为fragment的Class
     */
    public void initViewPager(ViewPager mViewPager, Class[] classes) {
        // An empty array does nothing at all: no fragments, no helper creation and no change to
        // the pager's current item.
        if (classes.length > 0) {

            if (viewPagerFgmUtil == null) {
                viewPagerFgmUtil = new ViewPagerFgmUtil(getActivity());
            }
            Fragment[] fragmentMy = new Fragment[classes.length];
            // Walking backwards does not change placement, since slot i is always filled from
            // classes[i].
            for (int i = fragmentMy.length - 1; i >= 0; i--) {
                try {
                    // Needs a public no-argument constructor. On InstantiationException or
                    // IllegalAccessException the stack trace is printed and that slot stays null,
                    // which is still handed to init below.
                    fragmentMy[i] = (Fragment) classes[i].newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // The null argument and the empty TabBarCallBack mean page changes are not reported
            // back to this class. The pager is then jumped to index 1, the second page, without
            // animation.
            viewPagerFgmUtil.init(mViewPager, fragmentMy
                    , null, new ViewPagerFgmUtil.TabBarCallBack() {
                        @Override
                        public void changeTabBar(int currentItem) {
                        }
                    });

            //默认显示第二页
            if (mViewPager != null)
                mViewPager.setCurrentItem(1, false);
        }
    }


    /**
     * 关注取关
     * <p>
     * int resourceType	关注类型：默认0:房间id1：商品id2：线路3：话题
     * String resourceIds	关注id多个以逗号分隔，
     */
    public void httpFollowCancelFollowRes(String resourceIds, int resourceType, final RequestCallBack callBack) {
        // Cancel-follow call shared by the dialog above; the session id comes from XPBaseUtil and
        // errors are left to LoadingErrorResultListener.
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpFollowCancelFollowRes(getSessionId(), resourceIds, resourceType, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int num, JSONObject result, Object[] other) {
                // A null callBack is allowed here, and the whole response object is forwarded
                // unchanged.
                if (callBack != null)
                    callBack.success(result);
            }
        });
    }
}
