/*
 * Bottom sheet of share targets shown as a three-column, non-scrolling grid of six fixed entries,
 * at full width and 45% of the screen height. Tapping an entry closes the dialog and passes the
 * entry's index to ShareListener, so the caller maps indexes to actions in the order the entries
 * are added. The close icon only dismisses. Each show slides the content panel up from below.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseCustomDialog {
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private List<ShareBean> arrayList;
    private BaseRecyclerAdapter<ShareBean> recyclerAdapter;
    private ShareListener shareListener;
    private ImageView imgFinish;

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initDialogView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        imgFinish = (ImageView) view.findViewById(R.id.img_finish);
        imgFinish.setOnClickListener(this);
        initRecyclerView();
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public int requestDialogHeight() {
        // Example: a screen 1920 px tall gives (int)(1920 * 0.45) = 864 px.
        return (int) (PixelsTools.getHeightPixels(getContext()) * 0.45);

    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }


    /**
     * The adapter is attached before the list is filled, so the final notifyDataSetChanged is what
     * makes the six entries appear.
     */
    private void initRecyclerView() {
        arrayList = new ArrayList<>();
        LayoutManagerTool layoutManagerTool = new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .size(3)
                .canScroll(false)
                .build();
        layoutManagerTool.gridLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<ShareBean>(getActivity(), R.layout.item_share, arrayList) {
            @Override
            public void convert(ViewHolder holder, ShareBean shareBean, final int position) {
                holder.setImageResource(R.id.circleImg, shareBean.getImgId());
                holder.setText(R.id.tv_name, shareBean.getName());

                //弹窗点击事件
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap does nothing, not even close; dismiss runs
                        // before confim.
                        if (shareListener != null) {
                            dismiss();
                            shareListener.confim(position);
                        }


                    }
                });

            }
        };
        // The order of these adds defines the index passed to confim: 0 for the first entry
        // through 5 for the copy-link entry.
        recyclerView.setAdapter(recyclerAdapter);
        //微信好友
        arrayList.add(new ShareBean(R.drawable.home_b24, "微信好友"));
        //新浪微博
        arrayList.add(new ShareBean(R.drawable.home_b25, "新浪微博"));
        // QQ 好友
        arrayList.add(new ShareBean(R.drawable.home_b26, "QQ好友"));
        // QQ 空间
        arrayList.add(new ShareBean(R.drawable.home_b27, "QQ空间"));
        //朋友圈
        arrayList.add(new ShareBean(R.drawable.home_b28, "朋友圈"));
        //复制链接
        arrayList.add(new ShareBean(R.drawable.home_b29, "复制链接"));
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:
                dismiss();
                break;
        }
    }

    public interface ShareListener {
        void confim(int position);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }


    @Override
    public void show() {
        // The slide-in starts after the base show, on every show.
        super.show();
        startAnim();
    }


    private void startAnim() {

        // Y moves from one full panel height below (1, relative to itself) to its resting place
        // (0) over 500 ms; X stays fixed.
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        ctrlAnimation.setDuration(500);
        linearLayout.startAnimation(ctrlAnimation);
    }
}
