/*
 * Shows a paged feed of posts, each with an avatar, nickname, text, time, like count, level badges
 * and its images, and lets the user like posts or open images full screen. initViewAndUtil builds
 * the refresh helper, the request helper, the feed adapter and then the paging hookup, in that
 * order. Each page request goes from XPRefreshLoadUtil's callback to getCuiZiList, whose response
 * feeds quanZiBeans, the list the adapter draws. Row click handlers find their bean through the
 * row position stored as a view tag. A like is applied locally first and then sent to the server.
 * The static isRefreshLoad flag makes onResume reload page 1 once.
 */
package com.xp.dszb.ui.main.fgm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.goodview.GoodView;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.ImgOptionEntity;
import com.xp.dszb.bean.QuanZiBean;
import com.xp.dszb.ui.CuiYouQuanPage.PublishActivity;
import com.xp.dszb.ui.CuiYouQuanPage.ShowBigImageViewActivity;
import com.xp.dszb.ui.classify.act.ClassifyAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.main.util.CuiYouQuanUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.NoScrollGridView;
import com.xp.dszb.widget.XCYToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CuiYouQuanFgm extends MyTitleBarFragment {

    @BindView(R.id.rv)
    NoScrollRecyclerView rv;
    @BindView(R.id.refreshLayout_lb)
    SmartRefreshLayout refreshLayout;
    /**
     * Only onResume reads or writes this page number, and it sets it to 1; paged loads use the
     * page number the refresh helper passes to its callback.
     */
    private int current = 1;
    /**
     * Page size sent with every request from onResume; the helper passes its own size to the
     * callback.
     */
    private int size = 10;
    private XPRefreshLoadUtil xcyRefreshLoadUtil;
    private CuiYouQuanUtil cuiYouQuanUtil;
    private BaseRecyclerAdapter adapter;
    private BaseRecyclerAdapter adapter1;
    /**
     * Static, so one flag is shared by every instance of this fragment; when onResume finds it
     * true it clears it and reloads page 1, so each setting causes one reload.
     */
    public static boolean isRefreshLoad = false;
    /**
     * Backing list for the adapter and the refresh helper; its indexes are the row positions that
     * the click handlers read back from view tags.
     */
    private List<QuanZiBean> quanZiBeans = new ArrayList<>();
    /**
     * Floating "+1" or "-1" text shown over the like button when it is tapped.
     */
    private GoodView goodView;
    /**
     * Overwritten with the bound post's image URLs each time a row is bound; it holds only the
     * most recently bound row's images.
     */
    List<String> list1 = new ArrayList<>();
    /**
     * Reused for every image tap: it is cleared, filled with position, size and URL entries, and
     * sent to the viewer as a Parcelable list.
     */
    ArrayList<ImgOptionEntity> optionEntities = new ArrayList<>();

    @Override
    protected void initData(Bundle instanceState) {
        super.initData(instanceState);
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_cui_you_quan;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        xcyRefreshLoadUtil = new XPRefreshLoadUtil<QuanZiBean>(getActivity(),refreshLayout);
        cuiYouQuanUtil = new CuiYouQuanUtil(getContext());
        goodView = new GoodView(getContext());
        // The adapter must exist before initRefreshLoad, which hands it to the refresh helper
        // together with quanZiBeans.
        initQuanZiListAdapter();
        initRefreshLoad();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading and clearing the flag before the request means a second onResume does not reload
        // again unless the flag is set anew.
        if (isRefreshLoad){
            isRefreshLoad = false;
            current = 1;
            getCuiZiList(current,size);
        }
    }

    void initRefreshLoad(){
        // Automatic refresh is turned off; every request still goes through the callback below to
        // getCuiZiList.
        xcyRefreshLoadUtil.setIsAutoRefresh(false);
        xcyRefreshLoadUtil.startRefresh(quanZiBeans, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int current, int size) {
                getCuiZiList(current,size);
            }
        });
    }

    /**
     * The parameter current hides the field of the same name, so the page-1 checks below use the
     * requested page, not the field. Page and size are sent as strings, for example page 2 and
     * size 10 become "2" and "10".
     */
    private void getCuiZiList(final int current, int size) {
        cuiYouQuanUtil.getQuanZiList("" + current, "" + size, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // Stopped first in both success and error, so the refresh or load-more indicator
                // ends whatever the response holds.
                xcyRefreshLoadUtil.stopRefreshLoad();
                JSONObject res = (JSONObject) obj;
                // The data array is parsed here only to test whether it is empty; the helper below
                // receives the whole response.
                List<QuanZiBean> beans = GsonUtil.gsonToList(res.optJSONArray("data").toString(),QuanZiBean.class);
                // An empty page 1 clears the list and shows a toast; an empty later page only shows
                // a toast.
                if (beans.size() > 0){
                    // A non-empty first page replaces the list, so rows from earlier pages are
                    // dropped before the helper adds the new ones.
                    if (current == 1){
                        quanZiBeans.clear();
                    }
                    xcyRefreshLoadUtil.refreshListData(res,QuanZiBean.class);
                }else{
                    if (current == 1){
                        quanZiBeans.clear();
                        // The helper is not called on an empty page, so the adapter is told
                        // directly that the list was cleared.
                        adapter.notifyDataSetChanged();
                        new XCYToast(getActivity(),"暂无数据").show(0);
                    }else{
                        new XCYToast(getActivity(),"没有更多数据").show(0);
                    }
                }
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
                xcyRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * Sends the post's target id as a string. On success the server's "data" string is shown as a
     * toast; a response whose "data" cannot be read as a string is caught and only its stack trace
     * is printed.
     */
    void zan(int id){
        cuiYouQuanUtil.zan(id + "", new RequestCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    JSONObject res = (JSONObject) obj;
                    String data = res.getString("data");
                    new XCYToast(getContext(),data).show(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initQuanZiListAdapter(){
        // Rows are laid out in a vertical list with scrolling turned off on the RecyclerView.
        new LayoutManagerTool.Builder(getActivity(), rv).canScroll(false).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<QuanZiBean>(getActivity(), R.layout.item_quanzi, quanZiBeans) {
            @Override
            public void convert(ViewHolder holder, final QuanZiBean quanZiBean, final int position) {
                final NoScrollGridView gridView = ((NoScrollGridView) holder.getView(R.id.gv));
                // Each clickable view stores its row position so the handlers below can fetch the
                // matching bean from quanZiBeans.
                gridView.setTag(position);
                RoundedImageView oneIv = ((RoundedImageView) holder.getView(R.id.one_iv));
                LinearLayout llOne = holder.getView(R.id.ll_one);
                llOne.setTag(position);
                TextView title = holder.getView(R.id.tv_title);
                CircleImageView cv = holder.getView(R.id.cv_avatar);
                TextView content = holder.getView(R.id.tv_content);
                TextView time = holder.getView(R.id.tv_time);
                LinearLayout zan = holder.getView(R.id.ll_zan);
                ImageView ivZan = ((ImageView) holder.getView(R.id.iv_zan));
                ImageView ivVipLevel = ((ImageView) holder.getView(R.id.iv_vip_level));
                ImageView ivRoomLevel = ((ImageView) holder.getView(R.id.iv_room_level));
                TextView tvZanNum = holder.getView(R.id.tv_zan_num);
                zan.setTag(position);

                title.setText(quanZiBean.getNick());
                GlideUtil.loadImage(CuiYouQuanFgm.this.getActivity(),quanZiBean.getHead(),cv);
                content.setText(quanZiBean.getContent());
                time.setText(quanZiBean.getCreateTime());
                tvZanNum.setText(quanZiBean.getLikeNum() + "");

                //vip用户等级、房间等级
                switch (quanZiBean.getVipLevel()){
                    case 1:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_1);
                        break;
                    case 2:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_2);
                        break;
                    case 3:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_3);
                        break;
                    case 4:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_4);
                        break;
                    case 5:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_5);
                        break;
                    case 6:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_6);
                        break;
                    case 7:
                        ivVipLevel.setImageResource(R.mipmap.vip_level_7);
                        break;
                }

                // Room levels 1 to 6 map to drawables; any other value leaves the image as it is.
                switch (quanZiBean.getRoomLevel()){
                    case 1:
                        ivRoomLevel.setImageResource(R.drawable.level_01);
                        break;
                    case 2:
                        ivRoomLevel.setImageResource(R.drawable.level_02);
                        break;
                    case 3:
                        ivRoomLevel.setImageResource(R.drawable.level_03);
                        break;
                    case 4:
                        ivRoomLevel.setImageResource(R.drawable.level_04);
                        break;
                    case 5:
                        ivRoomLevel.setImageResource(R.drawable.level_05);
                        break;
                    case 6:
                        ivRoomLevel.setImageResource(R.drawable.level_06);
                        break;
                }
                // 0 draws the unliked icon; any other value draws the liked one.
                if (quanZiBean.getIsLike() == 0){
                    ivZan.setImageResource(R.mipmap.zuiyouquan_zan_normal);
                }else{
                    ivZan.setImageResource(R.mipmap.cuiyouquan_zan_selected);
                }

                list1 = quanZiBean.getImages();

                // A single image is sized from the post's width and height strings, scaled down by
                // width band: w=1200,h=900 gives 300x225; w=800,h=600 gives 266x200; w=700 falls
                // into the halving band (350 wide); w=300 uses wrap content. A height of 2000 or
                // more then caps the height at 600 and center-crops, so 1080x2400 becomes 270x600.
                // With no width the view is a 350x350 center crop. The height string is parsed
                // only when the width is present.
                if (list1.size() == 1){
                    oneIv.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    //设置只有一张图的时候的大小
                    ViewGroup.LayoutParams lp = oneIv.getLayoutParams();
                    if (quanZiBean.getWidth() != null){
                        int w = Integer.parseInt(quanZiBean.getWidth());
                        int h = Integer.parseInt(quanZiBean.getHeight());
                        if (w >= 1000){
                            lp.width = w/4;
                            lp.height = h/4;
                        }else if (w > 700 && w < 1000){
                            lp.width = w/3;
                            lp.height = h/3;
                        }else if (w >= 400 && w <= 700){
                            lp.width = w/2;
                            lp.height = h/2;
                        }else{
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        if (h >= 2000){
                            oneIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            lp.height = 600;
                        }
                    }else {
                        lp.width = 350;
                        lp.height = 350;
                        oneIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    oneIv.setLayoutParams(lp);
                    GlideUtil.loadImage(CuiYouQuanFgm.this.getActivity(),list1.get(0),oneIv);
                }else if (list1.size() == 4){
                    ArrayList<String> imageNames = new ArrayList<>();
                    for (String u : list1){
                        imageNames.add(u);
                    }
                    // With four URLs the list becomes [a, b, "", c, d]; grid positions count the
                    // blank slot.
                    imageNames.add(2,"");//添加空字符，为了显示结果是田字形
                    oneIv.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    GridViewItemAdapter gridViewItemAdapter = new GridViewItemAdapter(CuiYouQuanFgm.this.getContext(),R.layout.quanzi_item_grid_view_item,imageNames);
                    gridView.setAdapter(gridViewItemAdapter);
                }else{
                    ArrayList<String> imageNames = new ArrayList<>();
                    for (String u : list1){
                        imageNames.add(u);
                    }
                    oneIv.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    GridViewItemAdapter gridViewItemAdapter = new GridViewItemAdapter(CuiYouQuanFgm.this.getContext(),R.layout.quanzi_item_grid_view_item,imageNames);
                    gridView.setAdapter(gridViewItemAdapter);
                }
                // The like state is read from the bean bound to this row, but the update is
                // applied through quanZiBeans at the tagged position. Example: likeNum 5 and
                // isLike 0 become 6 and 1 and show "+1"; tapping again gives 5 and 0 and shows
                // "-1". The whole list is redrawn before the request is sent.
                zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = (int) view.getTag();
                        if (quanZiBean.getIsLike() == 0){
                            quanZiBeans.get(tag).setLikeNum(quanZiBeans.get(tag).getLikeNum()+1);
                            quanZiBeans.get(tag).setIsLike(1);
                            goodView.setText("+1");
                            goodView.show(view);
                        }else{
                            quanZiBeans.get(tag).setLikeNum(quanZiBeans.get(tag).getLikeNum()-1);
                            quanZiBeans.get(tag).setIsLike(0);
                            goodView.setText("-1");
                            goodView.show(view);
                        }
                        notifyDataSetChanged();
                        CuiYouQuanFgm.this.zan(quanZiBeans.get(tag).getTargetId());
                    }
                });
                // Opens the viewer with a one-entry list built from the single image's screen
                // position and size, using the first image URL of the tapped row's bean; no
                // position extra is sent.
                llOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click target is the wrapping layout, so the image view is looked up
                        // inside it to measure it.
                        RoundedImageView v2 = v.findViewById(R.id.one_iv);
                        int[] location = new int[2];
                        optionEntities.clear();
                        v2.getLocationOnScreen(location);
                        ImgOptionEntity entity = new ImgOptionEntity(location[0],location[1],v2.getWidth(),v2.getHeight());
                        entity.setImgUrl(quanZiBeans.get((Integer) v.getTag()).getImages().get(0));
                        optionEntities.add(entity);
                        Intent intent = new Intent(CuiYouQuanFgm.this.getActivity(), ShowBigImageViewActivity.class);
                        intent.putParcelableArrayListExtra("list",optionEntities);
                        startActivity(intent);
                        // Passing 0 and 0 turns off the default window transition for the viewer.
                        CuiYouQuanFgm.this.getActivity().overridePendingTransition(0,0);
                    }
                });
                // Every non-blank grid image is measured and added in grid order, so the viewer
                // gets all of the post's images, not just the one tapped.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        int[] location = new int[2];
                        optionEntities.clear();
                        GridViewItemAdapter gridViewItemAdapter = (GridViewItemAdapter) parent.getAdapter();
                        // Assumes every grid item is a laid-out child, so child i matches item i;
                        // in the four-image case the blank slot is skipped.
                        int pos = position2;
                        for(int i = 0; i < gridViewItemAdapter.getItems().size(); i++){
                            if ("".equals(gridViewItemAdapter.getItems().get(i))){
                                if (i < position2){
                                    // Example: with [a, b, "", c, d], tapping position 4 (d)
                                    // passes the blank at index 2, so pos becomes 3, which is d's
                                    // index among the four entries; tapping position 1 leaves pos
                                    // at 1.
                                    pos--;
                                }
                                continue;
                            }
                            RelativeLayout relativeLayout = (RelativeLayout) parent.getChildAt(i);
                            RoundedImageView iv = relativeLayout.findViewById(R.id.iv);
                            iv.getLocationOnScreen(location);
                            ImgOptionEntity entity = new ImgOptionEntity(location[0],location[1],iv.getWidth(),iv.getHeight());
                            entity.setImgUrl(gridViewItemAdapter.getItems().get(i));
                            optionEntities.add(entity);
                        }
                        Intent intent = new Intent(CuiYouQuanFgm.this.getActivity(),ShowBigImageViewActivity.class);
                        intent.putParcelableArrayListExtra("list",optionEntities);//List中放的都是实现了Parcelable接口的对象
                        // Index into the same list as optionEntities, which has no blank slot.
                        intent.putExtra("position",pos);
                        startActivity(intent);
                        CuiYouQuanFgm.this.getActivity().overridePendingTransition(0,0);

                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    //gridview的adapter
    class GridViewItemAdapter extends ArrayAdapter<String> {

        /**
         * The same list object passed to the constructor, kept so the grid click handler can map
         * grid positions back to URLs.
         */
        private List<String> items;
        private LayoutInflater inflater;
        private int resource;
        /**
         * Every getView call appends here, so a recycled view can appear more than once and the
         * list grows with each redraw.
         */
        private List<RoundedImageView> imageViews;

        public GridViewItemAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
            this.resource = resource;
            items = objects;
            imageViews = new ArrayList<>();
            imageViews.clear();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            String uri = getItem(position);
            if(convertView == null){
                // Views are inflated only when none is offered for reuse; a reused view has its
                // image replaced below, so stale images are overwritten.
                convertView = inflater.inflate(resource,null);
            }
            RoundedImageView iv = convertView.findViewById(R.id.iv);
            imageViews.add(iv);
            // The blank check must come before loading, since an empty string is a layout marker,
            // not an address.
            if ("".equals(uri)){//当等于空时加载本地图片，主要是当有四张图的时候为了美观而设
                iv.setImageResource(R.mipmap.blank);
            }else {
                GlideUtil.loadImage(CuiYouQuanFgm.this.getActivity(),uri,iv);
            }
            return convertView;
        }

        public List<String> getItems(){
            return items;
        }

        public List<RoundedImageView> getImageViews() {
            return imageViews;
        }
    }

    /**
     * ButterKnife routes clicks from these three views here: ll_xunbao opens ClassifyAct,
     * iv_goto_page opens the publish screen, and rl_xiaoxi opens MsgAct.
     */
    @OnClick({R.id.ll_xunbao, R.id.iv_goto_page,R.id.rl_xiaoxi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_xunbao:
                ClassifyAct.actionStart(getContext());
                break;
            case R.id.iv_goto_page:
                gotoPushActivity();
                break;
            case R.id.rl_xiaoxi:
                MsgAct.actionStart(getActivity());
                break;
            }
    }

    //发布
    private void gotoPushActivity() {
        // Starts PublishActivity with no extras.
        Intent intent = new Intent(getActivity(), PublishActivity.class);
        startActivity(intent);
    }

}
