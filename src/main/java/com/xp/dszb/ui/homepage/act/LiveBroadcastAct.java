/*
 * Runs the viewer side of a live room: it plays the anchor's stream, runs the room chat, and
 * handles likes, follows, gifts, sharing and fan-level display. initData stores roomId, and
 * initViewAndUtil builds helpers and requests the room detail, whose success fills the header and
 * calls startPlay to enter the room. Messages from the room SDK are dispatched by a numeric cmd to
 * handlers that build TCChatEntity rows and queue them through notifyMsg on the main looper.
 * EventBus events (screen on/off, payment, upgrade, coupon) arrive through onEventCallBack and
 * feed the same state. liveRoomDetailBean, level, mPlaying and mPaused are shared by almost every
 * path; liveRoomDetailBean is null until the detail request succeeds. Leaving goes through
 * httpRoomLeaveRoom, which finishes the activity once the server replies, and onDestroy exits the
 * room.
 */
package com.xp.dszb.ui.homepage.act;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.BarrageBean;
import com.xp.dszb.bean.FanRatingGradeBean;
import com.xp.dszb.bean.GiftBean;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.LiveRoomDetailBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.homepage.msg.TCChatEntity;
import com.xp.dszb.ui.homepage.msg.TCChatMsgListAdapter;
import com.xp.dszb.ui.homepage.msg.TCSimpleUserInfo;
import com.xp.dszb.ui.homepage.util.XPLiveBroadcastActUtil;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.ui.main.util.XPHomePageUtil;
import com.xp.dszb.ui.mine.act.H5Activity;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.LongLightUtils;
import com.xp.dszb.widget.AnimationView;
import com.xp.dszb.widget.dialog.BarrageView;
import com.xp.dszb.widget.dialog.CouponDialog;
import com.xp.dszb.widget.dialog.FanRatingDialog;
import com.xp.dszb.widget.dialog.GiftDialog;
import com.xp.dszb.widget.dialog.LiveInputTextMsgDialog;
import com.xp.dszb.widget.dialog.ReviewDialog;
import com.xp.dszb.widget.dialog.ShareDialog;
import com.xp.dszb.widget.dialog.XCYDialog;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看视频直播页
 */
public class LiveBroadcastAct extends MyTitleBarActivity implements GestureDetector.OnGestureListener,
        IMLVBLiveRoomListener, LiveInputTextMsgDialog.OnTextSendListener {
    @BindView(R.id.img_customer)
    ImageView imgCustomer;
    @BindView(R.id.cv_head)
    CircleImageView cvHead;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.ll_lb)
    LinearLayout llLb;
    @BindView(R.id.video_view)
    TXCloudVideoView mLiveView;
    @BindView(R.id.im_msg_listview)
    ListView mListViewMsg;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.tv_name_and_address)
    TextView tvNameAndAddress;
    @BindView(R.id.tv_room_introduction)
    TextView tvRoomIntroduction;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_lb_right)
    LinearLayout llLbRight;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.tv_zan_number)
    TextView tvZanNumber;
    @BindView(R.id.tv_people_size)
    TextView tvPeopleSize;
    @BindView(R.id.tv_evaluation_number)
    TextView tvEvaluationNumber;
    @BindView(R.id.iv_finish_left)
    ImageView ivFinishLeft;
    @BindView(R.id.iv_finish_right)
    ImageView ivFinishRight;
    @BindView(R.id.tv_anchor_introduction)
    TextView tvAnchorIntroduction;   //主播介绍
    @BindView(R.id.tv_announcement)
    TextView tvAnnouncement;          //公告
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.tv_msg_send)
    TextView tvMsgSend;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.img_suggestions)
    ImageView imgSuggestions;
    @BindView(R.id.img_review)
    ImageView imgReview;
    @BindView(R.id.tv_gift_number)
    TextView tvGiftNumber;
    @BindView(R.id.barrageView)
    BarrageView barrageView;
    @BindView(R.id.tv_buy_text)
    TextView tvBuyText;
    @BindView(R.id.tv_iron_value)
    TextView tvIronValue;
    @BindView(R.id.iv_iron_value)
    ImageView ivIronValue;
    @BindView(R.id.iv_iron_value_boss)
    ImageView ivIronValueBoss;
    @BindView(R.id.ll_fan_rating)
    LinearLayout llFanRating;
    @BindView(R.id.animation)
    AnimationView animation;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.ll_upGrade)
    LinearLayout llUpGrade;

    private RelativeLayout mControlLayer;
    private ImageView mIvAvatar;
    private TextView mMemberCount;
    private RecyclerView mUserAvatarList;
    private Button mBtnSwitchCamera;
    private Button mBtnLinkMic;
    private ImageView mBgImageView;
    /**
     * Fan grade id as a string, written by requestIronValue; it is null until that request
     * returns, and it travels with every outgoing room message and with locally added chat rows.
     */
    private String level;
    private long mLastLinkMicTime;
    private static final long LINK_MIC_INTERVAL = 3000;
    private boolean mIsBeingLinkMic;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private LiveInputTextMsgDialog mInputTextMsgDialog;
    private Toast mNoticeToast;
    private Timer mNoticeTimer;
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    /**
     * Local audience count, seeded from the server watch number in getData and then moved by one
     * for each join or quit message, including this viewer's own join.
     */
    private long mCurrentAudienceCount;
    private TextView mTvPusherName;
    /**
     * Bound to the main looper, so notifyMsg can be called from SDK callback threads and still
     * mutate the adapter's list on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = LiveBroadcastAct.class.getSimpleName();
    private MLVBLiveRoom mLiveRoom;
    private TXLivePlayer mLivePlayer;
    private boolean mShowLog;
    /**
     * True from the moment enterRoom is requested until stopPlay runs; it guards startPlay against
     * entering twice and stopPlay against exiting a room that was never entered.
     */
    private boolean mPlaying = false;
    /**
     * Set only after setPause and cleared only after setResume, so screen events pair up with
     * single SDK calls.
     */
    private boolean mPaused = false;

    /**
     * Empty until startPlay copies the room detail id into it; the minimise events pass it on so
     * the floating player can re-enter the same room.
     */
    private String mGroupId = "";
    private String mUserId = "";
    private String mNickname = "";
    private String mAvatar = "";
    private String mFileId = "";
    private String mTimeStamp = "";
    private String mCoverUrl = "";
    private String mTitle = "";
    private String mUrl;
    private TXCloudVideoView mTXCloudVideoView;
    private String mPusherId;
    private String mPusherAvatar;
    private String mPusherNickname;
    private List<AnchorInfo> mPusherList = new ArrayList<>();
    private long mStartPlayPts;
    private long mHeartCount;

    private ShareDialog shareDialog;
    private XPLiveBroadcastActUtil xpLiveBroadcastActUtil;
    private FanRatingGradeBean fanRatingGradeBean;
    private FanRatingDialog fanRatingDialog;
    private XPHomePageUtil xpHomePageUtil;
    private CommonUtil commonUtil;
    /**
     * Order matters: index 0 is the right-hand panel, 1 the main panel and 2 the left finish
     * image, and mLayoutStyle indexes this array.
     */
    private View[] views;
    private int screenWidthPixels;
    /**
     * Parsed room detail from getData; null until that request succeeds, which is why click
     * handlers and startPlay test or rely on it.
     */
    private LiveRoomDetailBean liveRoomDetailBean;
    private GiftDialog giftDialog;
    private ReviewDialog reviewDialog;
    private MineUtil mineUtil;
    /**
     * Account points from httpAccountUserMyInformation, handed to the gift dialog each time it
     * opens; it keeps its old value when the response is null.
     */
    private int totalIntegral;
    private UserData userData;
    /**
     * Display name sent with room messages; initViewAndUtil falls back to the mobile number when
     * the profile nick is empty.
     */
    private String nick;
    /**
     * Static, so the double-back timing is shared by every instance of this activity for the whole
     * process.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static timestamp of the last successful like, used to throttle the like broadcast to one per
     * five seconds.
     */
    private static long lastClickTime1;
    private static final int MIN_CLICK_DELAY_TIME1 = 5000;
    private String roomId;
    /**
     * Room id of the order last reported by an IMCMD_PAYING event; PAY_SUCCESS_LIVE compares it
     * with this room before announcing the payment.
     */
    private String roomId_order;
    private String avactor;
    /**
     * The five bubble images handed to AnimationView on every successful like.
     */
    private List<Drawable> drawables = new ArrayList<>();
    private CouponDialog couponDialog;

    /**
     * Turns system screen-on and screen-off broadcasts into SCREEN_ON_OR_OFF events carrying 0 for
     * on and 1 for off; onEventCallBack then resumes or pauses playback.
     */
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String SCREEN_ON = "android.intent.action.SCREEN_ON";
            String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
            if (intent.getAction().equals(SCREEN_ON)) {
                Log.e("asd", "onReceive: 亮屏");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SCREEN_ON_OR_OFF, 0));
            } else if (intent.getAction().equals(SCREEN_OFF)) {
                Log.e("asd", "onReceive: 息屏");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SCREEN_ON_OR_OFF, 1));
            }
        }
    };

    /**
     * Returning to the activity posts a screen-on event one second later, so playback resumes
     * through the same path as the screen receiver.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SCREEN_ON_OR_OFF, 0));
            }
        }, 1000);
    }

    /**
     * The status bar colour is set before super.onResume; the delayed screen-on event repeats the
     * one from onRestart, and the mPaused guard makes the second one a no-op.
     */
    @Override
    public void onResume() {
        setStatusBarColor(R.color.touming);
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SCREEN_ON_OR_OFF, 0));
            }
        }, 1000);
    }

    /**
     * Leaving the foreground posts a screen-off event one second later, which pauses the stream if
     * it is playing and not already paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SCREEN_ON_OR_OFF, 1));
            }
        }, 1000);
    }


    /**
     * Unregistering matches the registration in initBroadcastReceiver; stopPlay sends the quit
     * message and exits the room only if it is still playing, and hideNoticeToast stops any
     * repeating toast timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenOReceiver);
        stopPlay();
        hideNoticeToast();
    }

    @Override
    public void initViewAndUtil() {
        initBroadcastReceiver();
        shareDialog = new ShareDialog(getActivity());
        LongLightUtils.keepScreenLongLight(getActivity(), true);
        mineUtil = new MineUtil(getActivity());
        commonUtil = new CommonUtil(getActivity());
        // mLayoutStyle starts at 1, so the middle entry (llLb) is the panel on screen when the
        // activity opens.
        views = new View[]{llLbRight, llLb, ivFinishLeft};
        userData = UserData.getInstance();
        // The nickname falls back to the mobile number when empty, and the avatar falls back to an
        // empty string, so outgoing messages always carry a sender name.
        nick = StringUtil.isEmpty(userData.getNick()) ? userData.getMobile() : userData.getNick();
        avactor = StringUtil.isEmpty(userData.getHead()) ? "" : userData.getHead();
        xpLiveBroadcastActUtil = new XPLiveBroadcastActUtil(getActivity());
        xpHomePageUtil = new XPHomePageUtil(getActivity());
        initTitle();

        // The detector feeds onFling, which slides the three panels in views left and right.
        detector = new GestureDetector(this, this);
        initListView();
        // getData only starts the detail request; playback begins later, in its success callback.
        getData();
        initListener();
        screenWidthPixels = PixelsTools.getWidthPixels(getActivity());
        ivFinishLeft.setVisibility(View.VISIBLE);
        llLbRight.setVisibility(View.VISIBLE);

        // With equal keyframes and a 1 ms duration this just moves the panel off screen at once.
        // For example, on a 1080 px screen with a width of 0 (a view that has not been laid out
        // yet reports 0), llLbRight jumps to -1080 and ivFinishLeft to +1080, leaving llLb
        // centred.
        starAnimator(llLbRight, -(llLbRight.getWidth() + screenWidthPixels), -(llLbRight.getWidth() + screenWidthPixels),
                -(llLbRight.getWidth() + screenWidthPixels), 1);

        starAnimator(ivFinishLeft, ivFinishLeft.getWidth() + screenWidthPixels, ivFinishLeft.getWidth() + screenWidthPixels,
                ivFinishLeft.getWidth() + screenWidthPixels, 1);

        drawables.add(getResources().getDrawable(R.drawable.effect_icon_01));
        drawables.add(getResources().getDrawable(R.drawable.effect_icon_02));
        drawables.add(getResources().getDrawable(R.drawable.effect_icon_03));
        drawables.add(getResources().getDrawable(R.drawable.effect_icon_04));
        drawables.add(getResources().getDrawable(R.drawable.effect_icon_05));
    }

    /**
     * Registered once per initViewAndUtil call and unregistered in onDestroy; the two actions
     * match the strings mScreenOReceiver compares against.
     */
    private void initBroadcastReceiver() {
        IntentFilter mScreenFilter;
        mScreenFilter = new IntentFilter();
        mScreenFilter.addAction("android.intent.action.SCREEN_ON");
        mScreenFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(mScreenOReceiver, mScreenFilter);
    }

    private void initListener() {
        // On confirm, the share is sent through commonUtil with the room name and intro, then
        // reported to the server; a successful report reloads the fan level. The dialog is only
        // shown once liveRoomDetailBean and mUrl are set, so both are non-null here.
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int style) {
                System.out.println("mUrl：" + mUrl);
                commonUtil.shareDialog(style, mUrl, "我发现了一个很有趣的" + liveRoomDetailBean.getName() + "直播，大家快来围观",
                        liveRoomDetailBean.getRoomIntroduction(), -1, liveRoomDetailBean.getImage());

                xpLiveBroadcastActUtil.httpRoomAccountGetironvalue(roomId, "3", new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        requestIronValue();
                    }
                });
            }
        });
    }

    /**
     * The three values are translationX keyframes. The last argument goes straight to setDuration,
     * so it is in milliseconds: 1 is instant, 500 half a second and 30 * 1000 thirty seconds.
     */
    private void starAnimator(View tvAnnouncement, int startWidth, int middeleWidth, int endWidth, int seccond) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvAnnouncement, "translationX", startWidth, middeleWidth, endWidth);
        objectAnimator.setDuration(seccond);
        objectAnimator.start();
    }

    private void initListView() {
        // The shared room instance must be obtained here, before startPlay and the message
        // handlers use mLiveRoom.
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        //设置消息窗口
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity);
        // The adapter holds the same mArrayListChatEntity list, so any change to that list
        // followed by notifyDataSetChanged shows up in the chat view.
        mListViewMsg.setAdapter(mChatMsgListAdapter);
    }

    private void getData() {
        // On success the JSON is mapped to LiveRoomDetailBean and the header, counters and follow
        // icon are filled in. Only then does startPlay run, because entering the room needs the
        // detail id and play URL.
        xpLiveBroadcastActUtil.httpRoomSelectRoomDetail(roomId, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject data = (JSONObject) obj;
                imgGift.setVisibility(View.VISIBLE);
                liveRoomDetailBean = GsonUtil.gsonToBean(data, LiveRoomDetailBean.class);
                tvTitle1.setText(liveRoomDetailBean.getName());
                tvTitle.setText(liveRoomDetailBean.getName());
                tvRoomIntroduction.setText(liveRoomDetailBean.getRoomIntroduction());
                GlideUtil.loadImage(getActivity(), liveRoomDetailBean.getHead(), cvHead);
                tvNameAndAddress.setText(liveRoomDetailBean.getNick() + "  丨  " + liveRoomDetailBean.getAddress());
                tvAnchorIntroduction.setText(liveRoomDetailBean.getAnchorIntroduction());
                tvPeopleSize.setText(liveRoomDetailBean.getWatchNumber() + "");
                // Seeding the local counter from the server means later join and quit messages
                // adjust the real figure rather than start from zero.
                mCurrentAudienceCount = liveRoomDetailBean.getWatchNumber();
                tvRoomId.setText("ID：" + liveRoomDetailBean.getRoomNumber());
                tvZanNumber.setText(liveRoomDetailBean.getZanNumber() + "");

                setFollowLayout();
                if (!TextUtils.isEmpty(liveRoomDetailBean.getCommentNum())) {
                    tvEvaluationNumber.setText(liveRoomDetailBean.getCommentNum());
                }

                if (!StringUtil.isEmpty(liveRoomDetailBean.getAnnouncement())) {
                    tvAnnouncement.setText(liveRoomDetailBean.getAnnouncement());
                    // The announcement starts past the right edge by the screen width plus its own
                    // width and scrolls to minus the screen width over 30 s. For example, a 1080
                    // px screen and 600 px text animate from 1680 to -1080.
                    int width = screenWidthPixels + tvAnnouncement.getWidth();
                    starAnimator(tvAnnouncement, width, -screenWidthPixels, -screenWidthPixels, 30 * 1000);
                }
                startPlay();
            }
        });
    }

    private void startPlay() {
        // The mPlaying guard keeps a second call from entering the room again while a session is
        // active.
        if (!mPlaying) {
            mLiveRoom.setSelfProfile(mNickname, mAvatar);
            mLiveRoom.setListener(this);

            mGroupId = liveRoomDetailBean.getId();
            System.out.println("mGroupId:" + mGroupId);

            // The play URL gets ".flv" appended, so a detail URL ending in "/stream" is played as
            // "/stream.flv"; the minimise events build the same string.
            mLiveRoom.enterRoom(mGroupId, liveRoomDetailBean.getPlayUrl() + ".flv", mLiveView, new IMLVBLiveRoomListener.EnterRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    // A failed enter goes through showErrorAndQuit, which stops play, shows the
                    // toast and sends the leave request that finishes the activity.
                    showErrorAndQuit("加入房间失败");
                    System.out.println("errCode:" + errCode + ".......errInfo:" + errInfo);
                }

                @Override
                public void onSuccess() {
                    //进入房间后，发送进入直播间消息
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(2), nick, avactor, level, "", null);
                    // After the cmd 2 join message goes to the room, the same join is handled
                    // locally, which adds this viewer to the count and to the chat or barrage.
                    TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userData.getId(), nick, avactor, level);
                    handleAudienceJoinMsg(userInfo);

                    initListViewHistoryMsg();
                }
            });
            // Set right after the enter request is sent, not in its callback, so stopPlay treats
            // the room as entered even while enterRoom is still pending.
            mPlaying = true;
        }
    }

    //历史消息展示
    private void initListViewHistoryMsg() {
        // Replaces the chat list with the history carried in the detail response; each row is type
        // 0 with a colon after the sender name, matching handleTextMsg.
        if (liveRoomDetailBean != null) {
            List<LiveRoomDetailBean.MsgBean> msg = liveRoomDetailBean.getMsg();
            if (msg != null) {
                mArrayListChatEntity.clear();
                for (int i = 0; i < msg.size(); i++) {
                    TCChatEntity tcChatEntity = new TCChatEntity();
                    tcChatEntity.setContent(msg.get(i).getText());
                    tcChatEntity.setIronValueGrade(msg.get(i).getLevel());
                    tcChatEntity.setSenderName(msg.get(i).getNickName() + ":");
                    tcChatEntity.setType(0);
                    mArrayListChatEntity.add(tcChatEntity);
                }
                if (mChatMsgListAdapter != null) {
                    mChatMsgListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * The cmd 3 quit message is sent before exitRoom while the connection is still up. Clearing
     * the listener afterwards stops further room callbacks from reaching this activity.
     */
    private void stopPlay() {
        if (mPlaying) {
            if (mLiveRoom != null) {
                mLiveRoom.sendRoomCustomMsg(String.valueOf(3), nick, avactor, level, "", null);
                mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w(TAG, "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d(TAG, "exit room success ");
                    }
                });
                mPlaying = false;
                mLiveRoom.setListener(null);
            }
        }
    }

    @Override
    public void initNetLink() {
        // mUrl stays null until this returns, and the share paths check it, so sharing is ignored
        // until then.
        xpLiveBroadcastActUtil.httpShareSelectRoomShareUrl(roomId, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                mUrl = (String) obj;
            }
        });

        // Loads the fan level (which sets level) and the account points used by the gift dialog.
        requestIronValue();
        httpAccountUserMyInformation();
    }

    //获取账户总积分
    private void httpAccountUserMyInformation() {
        // The result only updates totalIntegral, which is read when the gift dialog opens; an
        // INTEGRAL_REFRESH event calls this again.
        if (mineUtil != null) {
            mineUtil.httpAccountUserMyInformation(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    HeadAndNickBean headAndNickBean = (HeadAndNickBean) obj;
                    if (headAndNickBean != null) {
                        totalIntegral = headAndNickBean.getIntegral();
                    }
                }
            });
        }

    }

    //请求铁值
    private void requestIronValue() {
        // On success the field fanRatingGradeBean is replaced and level becomes the string form of
        // its grade id, so later messages carry the new grade.
        xpLiveBroadcastActUtil.httpRoomAccountHome(roomId, new RequestCallBack() {
            @Override
            public void success(Object obj) {

                fanRatingGradeBean = (FanRatingGradeBean) obj;
                tvIronValue.setText("铁值" + fanRatingGradeBean.getIronValue());
                level = String.valueOf(fanRatingGradeBean.getGradeId());

                ivIronValue.setVisibility(View.VISIBLE);
                ivIronValueBoss.setVisibility(View.GONE);
                // Grade ids 1 to 4 pick the matching badge in ivIronValue, and 5 switches to the
                // separate boss image. Any other id keeps ivIronValue visible with whatever image
                // it had before.
                if (fanRatingGradeBean.getGrade().getId() == 1) {
                    ivIronValue.setImageResource(R.drawable.level_01);
                } else if (fanRatingGradeBean.getGrade().getId() == 2) {
                    ivIronValue.setImageResource(R.drawable.level_02);
                } else if (fanRatingGradeBean.getGrade().getId() == 3) {
                    ivIronValue.setImageResource(R.drawable.level_03);
                } else if (fanRatingGradeBean.getGrade().getId() == 4) {
                    ivIronValue.setImageResource(R.drawable.level_04);
                } else if (fanRatingGradeBean.getGrade().getId() == 5) {
                    ivIronValue.setVisibility(View.GONE);
                    ivIronValueBoss.setVisibility(View.VISIBLE);
                    ivIronValueBoss.setImageResource(R.drawable.level_05);
                }

                //主播等级列表
                xpLiveBroadcastActUtil.httpRoomAccountBroadcastGrade(new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        // The anchor grade list is attached to whatever bean fanRatingGradeBean
                        // holds when this reply arrives, so a newer requestIronValue result
                        // receives the list if it landed first.
                        JSONObject jsonObject = (JSONObject) obj;
                        if (jsonObject != null) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            if (jsonObject1 != null) {
                                List<FanRatingGradeBean.GradeListBean> list = GsonUtil.gsonToList(jsonObject1.optJSONArray("list"), FanRatingGradeBean.GradeListBean.class);
                                if (fanRatingGradeBean != null) {
                                    fanRatingGradeBean.setGradeList(list);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_live_broadcast;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
        hideStatusBar(true);
    }

    /**
     * Settings.canDrawOverlays needs API 23, hence the annotation; the iv_finish branch checks the
     * SDK level before calling it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.img_collection, R.id.tv_msg_send, R.id.img_like, R.id.img_gift, R.id.img_suggestions,
            R.id.iv_finish, R.id.img_share, R.id.iv_finish_left, R.id.iv_finish_right, R.id.ll_fan_rating, R.id.img_review, R.id.img_customer,
            R.id.tv_buy_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_msg_send:
                //点发送消息时隐藏消息界面
                mListViewMsg.setVisibility(View.INVISIBLE);
                // The chat list stays hidden while the input dialog is open; the dialog brings it
                // back through onVisibleListView.
                showInputMsgDialog();
                break;
            case R.id.iv_finish:
                // The leave request finishes the activity once it returns. With overlay
                // permission, or below API 23, a LIVEBROADCAST_MINI event carries the room id and
                // FLV URL so playback can continue in a floating window; without the permission
                // the activity finishes at once.
                httpRoomLeaveRoom();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                    if (liveRoomDetailBean != null && !TextUtils.isEmpty(liveRoomDetailBean.getPlayUrl())) {
                        postEvent(MessageEvent.LIVEBROADCAST_MINI, mGroupId, liveRoomDetailBean.getPlayUrl() + ".flv", mNickname, mAvatar);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_finish_left:
                // Unlike iv_finish, these two side buttons post the minimise event without
                // checking overlay permission and then finish straight away.
                httpRoomLeaveRoom();
                if (liveRoomDetailBean != null && !TextUtils.isEmpty(liveRoomDetailBean.getPlayUrl())) {
                    postEvent(MessageEvent.LIVEBROADCAST_MINI, mGroupId, liveRoomDetailBean.getPlayUrl() + ".flv", mNickname, mAvatar);
                }
                finish();
                break;
            case R.id.iv_finish_right:
                httpRoomLeaveRoom();
                if (liveRoomDetailBean != null && !TextUtils.isEmpty(liveRoomDetailBean.getPlayUrl())) {
                    postEvent(MessageEvent.LIVEBROADCAST_MINI, mGroupId, liveRoomDetailBean.getPlayUrl() + ".flv", mNickname, mAvatar);
                }
                finish();
                break;
            case R.id.img_share:
                // Sharing needs both the share URL from initNetLink and the room detail, since the
                // share text is built from the room name and intro.
                if (!StringUtil.isEmpty(mUrl) && liveRoomDetailBean != null) {
                    shareDialog.show();
                }
                break;
            case R.id.img_collection://关注
                followLive();
                break;
            case R.id.img_like://点赞
                zanLive();
                break;
            case R.id.img_gift://打赏
                // The gift dialog is created once and reused; each open refreshes its data with
                // the anchor account id and the current totalIntegral.
                if (giftDialog == null) {
                    giftDialog = new GiftDialog(getActivity());
                }
                giftDialog.setData("" + liveRoomDetailBean.getAccountId(), totalIntegral);
                giftDialog.setGiftCallBack(new GiftDialog.GiftCallBack() {
                    @Override
                    public void onClick(GiftBean giftBean) {
                        String message = GsonUtil.toJson(giftBean);
                        // A chosen gift is sent as cmd 11 with the GiftBean as JSON and shown in
                        // this viewer's own barrage; other viewers show it from
                        // onRecvRoomCustomMsg case 11.
                        mLiveRoom.sendRoomCustomMsg(String.valueOf(11), nick, avactor, level, message, null);
                        barrageView.setSentenceList(new BarrageBean(nick, level, giftBean.getImage(), giftBean.getName()));
                    }
                });
                giftDialog.show();
                break;
            case R.id.img_review://评论
                if (reviewDialog == null) {
                    reviewDialog = new ReviewDialog(getActivity());
                }
                // The review dialog reloads its data for this room each time it opens.
                reviewDialog.initNetLink(roomId);
                reviewDialog.show();
                break;
            case R.id.img_suggestions://进入投诉
                if (liveRoomDetailBean != null) {
                    SuggestionsAct.actionStart(getActivity(), "" + liveRoomDetailBean.getAccountId());
                }
                break;
            case R.id.ll_fan_rating://铁值
                if (fanRatingDialog == null) {
                    fanRatingDialog = new FanRatingDialog(getActivity());
                }
                // The dialog receives the current fan bean. Position 4 opens the message input and
                // position 2 opens sharing (with the same checks as the share button), and the
                // level is requested again after the dialog is shown.
                fanRatingDialog.setData(fanRatingGradeBean);
                fanRatingDialog.setFanRatingCallBack(new FanRatingDialog.FanRatingCallBack() {
                    @Override
                    public void onClick(int position) {
                        if (position == 4) {
                            mListViewMsg.setVisibility(View.GONE);
                            showInputMsgDialog();
                        }
                        if (position == 2 && !StringUtil.isEmpty(mUrl) && liveRoomDetailBean != null) {
                            shareDialog.show();
                        }
                    }
                });
                fanRatingDialog.show();
                requestIronValue();
                break;
            case R.id.tv_buy_text:
                ProtocolAct.actionStart(getActivity(), 5);
                break;
            case R.id.img_customer:
                commonUtil.startConversation();
                break;

            default:
                break;
        }
    }


    /**
     * Follow state toggles on the detail's flag; the icon changes only after the server confirms,
     * and only a new follow adds a local "我" chat row and broadcasts cmd 9 to the room.
     */
    public void followLive() {
        if (liveRoomDetailBean != null) {
            if (liveRoomDetailBean.isIsFollow()) {
                xpLiveBroadcastActUtil.httpFollowCancelFollowRes(roomId, 0, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        liveRoomDetailBean.setIsFollow(false);
                        setFollowLayout();
                    }
                });
            } else {
                xpLiveBroadcastActUtil.httpFollowFollowRes(roomId, 0, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        liveRoomDetailBean.setIsFollow(true);
                        setFollowLayout();

                        handleFollow("我", " 关注了该直播间");
                        mLiveRoom.sendRoomCustomMsg(String.valueOf(9), nick, avactor, level, " 关注了本直播间", null);
                    }
                });
            }
        }
    }

    /**
     * Reads liveRoomDetailBean without a null check, so it may only be called once the detail has
     * loaded.
     */
    public void setFollowLayout() {
        imgCollection.setImageDrawable(getResources().getDrawable(liveRoomDetailBean.isIsFollow() ? R.drawable.home_b14 : R.drawable.home_b02));
    }

    /**
     * Every confirmed like plays the bubbles and bumps the counter. The cmd 4 broadcast and the
     * chat row happen only when at least 5000 ms have passed since the previous confirmed like.
     */
    public void zanLive() {
        if (liveRoomDetailBean != null) {
            xpLiveBroadcastActUtil.httpRoomZan(roomId, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    animation.addBubbles(drawables);
                    long curClickTime = System.currentTimeMillis();
                    refreshZanLayout();
                    // The timestamp is updated on every like, broadcast or not. Likes at 0 s, 3 s
                    // and 9 s: the first broadcasts (the static starts at 0), the second does not
                    // (3000 < 5000), and the third does (6000 ≥ 5000).
                    if ((curClickTime - lastClickTime1) >= MIN_CLICK_DELAY_TIME1) {

                        mLiveRoom.sendRoomCustomMsg(String.valueOf(4), nick, avactor, level, "", null);
                        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userData.getId(), nick, avactor, level);
                        handlePraiseMsg(userInfo);
                    }
                    lastClickTime1 = curClickTime;
                }
            });
        }
    }

    /**
     * Called both for this viewer's likes and for cmd 4 messages from others, so the shown number
     * counts every like the client sees.
     */
    public void refreshZanLayout() {
        liveRoomDetailBean.setZanNumber(liveRoomDetailBean.getZanNumber() + 1);
        tvZanNumber.setText(liveRoomDetailBean.getZanNumber() + "");
    }

    //离开直播间
    public void httpRoomLeaveRoom() {
        // The activity finishes whether the server call succeeds or fails, so leaving never
        // depends on the network result.
        xpLiveBroadcastActUtil.httpRoomLeaveRoom(roomId, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                getActivity().finish();
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly: the first press shows a toast, and a second press within
        // 1000 ms sends the leave request and, if there is a play URL, the minimise event. For
        // example, presses at t=0 and t=800 leave, while a press at t=1500 only shows the toast
        // again.
        long curClickTime = System.currentTimeMillis();
        if (((curClickTime - lastClickTime)) <= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            httpRoomLeaveRoom();
            if (liveRoomDetailBean != null && !TextUtils.isEmpty(liveRoomDetailBean.getPlayUrl())) {
                postEvent(MessageEvent.LIVEBROADCAST_MINI, mGroupId, liveRoomDetailBean.getPlayUrl() + ".flv", mNickname, mAvatar);
            }
        } else {
            lastClickTime = curClickTime;
            showToast("再按一次退出直播间");
        }
    }

    /**
     * Static entry point that checks the room state with the server first; state 0 opens this
     * activity with roomId in the bundle, and any other state shows an offline dialog and calls
     * notOnline on the listener if one is given.
     */
    public static void actionStart(final Context context, final String roomId, final LiveBroadcastListener liveBroadcastListener) {
        final XPHomePageUtil xpHomePageUtil = new XPHomePageUtil(context);
        //请求直播间状态
        xpHomePageUtil.httpRoomSelectRoomState(roomId, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                int state = jsonObject.optInt("state");
                if (state == 0) {
                    if (isFloatWindowShowed) {
                        // A floating player that is already showing is destroyed before a new room
                        // opens, so only one stream plays.
                        FloatWindow.destroy();
                    }
                    SharedPreferences sp = context.getSharedPreferences("isShowImitsl",
                            Context.MODE_PRIVATE);
                    // The overlay-permission prompt appears only once per install; the flag is
                    // cleared with commit (synchronous) before the dialog opens, so a quick second
                    // launch skips it.
                    boolean isShowImitsl = sp.getBoolean("isShowImitsl", true);
                    if (isShowImitsl) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isShowImitsl", false);
                        editor.commit();
                        xpHomePageUtil.showLimitsDialog(new MySpecificDialog.MyDialogCallBack() {
                            @Override
                            public void onLeftBtnFun(Dialog dialog) {
                                // The left button enters the room without the permission; the
                                // right button only opens the overlay settings on API 23 and above
                                // and does not enter the room.
                                xpHomePageUtil.limitsDialogDismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("roomId", roomId);
                                IntentUtil.intentToActivity(context, LiveBroadcastAct.class, bundle);
                            }

                            @Override
                            public void onRightBtnFun(Dialog dialog) {
                                xpHomePageUtil.limitsDialogDismiss();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //启动Android权限设置界面
                                    String ACTION_MANAGE_OVERLAY_PERMISSION = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
                                    // The package URI sends the settings screen straight to this
                                    // app's overlay entry.
                                    Intent intent = new Intent(ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        xpHomePageUtil.limitsDialogDismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", roomId);
                        IntentUtil.intentToActivity(context, LiveBroadcastAct.class, bundle);
                    }
                } else {
                    xpHomePageUtil.showClearDataDialog("当前主播不在线，无法进入房间", new RequestCallBack() {
                        @Override
                        public void success(Object obj) {

                        }
                    });
                    if (liveBroadcastListener != null) {
                        liveBroadcastListener.notOnline();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding right after super.onCreate fills the @BindView fields used by the rest of the
        // activity.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // roomId comes from the "roomId" key that actionStart puts in the bundle; every room
        // request in this activity uses it.
        roomId = bundle.getString("roomId");
    }

    /**
     * Shows only the panel at index mLayoutStyle and hides the other two.
     */
    private void refreshLayou() {
        for (int i = 0; i < views.length; i++) {
            if (mLayoutStyle == i) {
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves every panel one screen width from its current translation over 500 ms. Starting from
     * [-1080, 0, 1080] on a 1080 px screen, a left swipe gives [-2160, -1080, 0] and a right swipe
     * gives [0, 1080, 2160].
     */
    private void refreshLayouA1(boolean swipeLeft) {
        for (int i = 0; i < views.length; i++) {
            // Because the start value is read from the view, a fling during a running animation
            // starts from wherever the panel is at that moment.
            int translationX = (int) views[i].getTranslationX();
            if (swipeLeft) {
                starAnimator(views[i], translationX, translationX - screenWidthPixels, translationX - screenWidthPixels, 500);
            } else {
                starAnimator(views[i], translationX, translationX + screenWidthPixels, translationX + screenWidthPixels, 500);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches that reach the activity go only to the gesture detector, which drives the panel
        // slide in onFling.
        return detector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    private GestureDetector detector;

    /**
     * Starts at 1 (the middle panel) and is kept within 0 to views.length - 1 by onFling.
     */
    private int mLayoutStyle = 1;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A horizontal move of more than 250 px counts as a fling, and the velocity threshold of 0
        // accepts any non-zero speed. For example, a drag from x=700 to x=300 (400 px) is a left
        // fling, and from 300 to 700 a right one.
        final float FLING_MIN_DISTANCE = 250, FLING_MIN_VELOCITY = 0;
        float beginX = e1.getX();
        float endX = e2.getX();
        float beginY = e1.getY();
        float endY = e2.getY();
        if (beginX - endX > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // A left fling moves toward index 2 and a right fling toward 0; at either end nothing
            // moves. The vertical branches do nothing, and false is always returned.
            if (mLayoutStyle < views.length - 1) {
                mLayoutStyle++;
                refreshLayouA1(true);
            }
        } else if (endX - beginX > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (mLayoutStyle > 0) {
                mLayoutStyle--;
                refreshLayouA1(false);
            }
        } else if (beginY - endY > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
        } else if (endY - beginY > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
        }
        return false;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //                      IMLVBLiveRoomListener
    //
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAnchorEnter(AnchorInfo pusherInfo) {

    }

    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        System.out.println("收到观众进入直播间*********");
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        System.out.println("收到观众退出直播间*********");
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }

    /////////////////////////////////////////////////////////////////////
    //
    //                      消息通道数据回调
    //
    ////////////////////////////////////////////////////////////////////
    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName,
                                  String userAvatar, String level, String message) {
        // Plain text from the room gets the same chat row as a cmd 1 custom message.
        System.out.println("收到文本信息");
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar, level);
        handleTextMsg(userInfo, message);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName,
                                    String userAvatar, String cmd, String level, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar, level);

        // cmd must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise; numbers without a case fall through to default and are
        // dropped.
        int type = Integer.valueOf(cmd);
        switch (type) {
            case 1: //文本消息
                handleTextMsg(userInfo, message);
                break;
            case 2: //进入直播间
                handleAudienceJoinMsg(userInfo);
                break;
            case 3: //退出直播间
                handleAudienceQuitMsg(userInfo);
                break;
            case 4: //点赞
                // Another viewer's like raises the local counter too, then adds the like row.
                refreshZanLayout();
                handlePraiseMsg(userInfo);
                break;
            case 5: //弹幕
                handleDanmuMsg(userInfo, message);
                break;
            case 6: //正在付款
                handlePayingMsg(userInfo, message);
                break;
            case 7: //付款成功
                handlePaySuccessMsg(userInfo, message);
                break;
            case 8: //主播消息
                handleAnchorTextMsg(userInfo, message);
                break;
            case 9: //关注
                handleFollowTextMsg(userInfo, message);
                break;
            case 10:
                //有人付款成功
                handlePayGoodNews(userInfo, message);
                break;
            case 11: //礼物
                // A gift whose JSON does not parse to a bean gives null and is not shown.
                GiftBean giftBean = GsonUtil.gsonToBean(message, GiftBean.class);
                if (giftBean != null) {
                    barrageView.setSentenceList(new BarrageBean(userInfo.nickname, userInfo.ironValueLevel, giftBean.getImage(), giftBean.getName()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The sender shown is the message text, or the user id when the message is empty; the row uses
     * type 5, the same as handlePaySuccessMsg.
     */
    private void handlePayGoodNews(TCSimpleUserInfo userInfo, String message) {
        TCChatEntity entity = new TCChatEntity();
        entity.setContent(" 付款成功");

        if (TextUtils.isEmpty(message)) {
            entity.setSenderName(userInfo.userid);
        } else {
            entity.setSenderName(message);
        }
        entity.setIronValueGrade(userInfo.ironValueLevel);
        entity.setType(5);
        notifyMsg(entity);
    }

    /**
     * The sender is the nickname, or the user id when the nickname is empty; type 5 marks a
     * payment-success row.
     */
    private void handlePaySuccessMsg(TCSimpleUserInfo userInfo, String message) {
        TCChatEntity entity = new TCChatEntity();
        entity.setContent(" 付款成功");

        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
        } else {
            entity.setSenderName(userInfo.nickname);
        }
        entity.setIronValueGrade(userInfo.ironValueLevel);
        entity.setType(5);
        notifyMsg(entity);
    }

    private void handlePayingMsg(TCSimpleUserInfo userInfo, String message) {

        // Type 4 marks a "paying" row, with the same nickname-or-id fallback as the other payment
        // rows.
        TCChatEntity entity = new TCChatEntity();
        entity.setContent(" 正在付款");

        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
        } else {
            entity.setSenderName(userInfo.nickname);
        }

        entity.setIronValueGrade(userInfo.ironValueLevel);

        entity.setType(4);
        notifyMsg(entity);
    }

    // 处理禁言
    private void handleForbiddenWords(String nick, String message) {
        // A server message shown in a dialog is followed by a local chat row under this viewer's
        // name and level.
        xpHomePageUtil.showClearDataDialog(message, new RequestCallBack() {
            @Override
            public void success(Object obj) {

            }
        });
        TCChatEntity entity = new TCChatEntity();
        entity.setContent(" 你已经被禁言");
        entity.setSenderName(nick);
        entity.setType(0);
        entity.setIronValueGrade(level);
        notifyMsg(entity);
    }

    // 处理关注通知
    private void handleFollow(String nick, String content) {
        // Adds a local type 0 row with this viewer's level; followLive uses it to echo its own
        // follow.
        TCChatEntity entity = new TCChatEntity();
        entity.setContent(content);
        entity.setSenderName(nick);
        entity.setType(0);
        entity.setIronValueGrade(level);
        notifyMsg(entity);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //                      主播逻辑相关性的回调
    //
    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRoomDestroy(String roomID) {
        // The app's roomId, not the SDK's roomID parameter, goes out with ANCHOR_OFFLINED, then
        // play stops and the activity leaves.
        postEvent(MessageEvent.ANCHOR_OFFLINED, roomId);
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        // Every SDK error code except -7 ends viewing through showErrorAndQuit.
        if (errorCode != -7) {
            showErrorAndQuit("视频流播放失败");
        }
    }

    @Override
    public void onWarning(int warningCode, String wanringMsg, Bundle bundle) {
    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //                      IM消息处理
    //
    ////////////////////////////////////////////////////////////////////////////////
    private void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        // Runs only after the detail has loaded, because the room listener is set in startPlay, so
        // liveRoomDetailBean is non-null here.
        mCurrentAudienceCount++;
        liveRoomDetailBean.setWatchNumber(mCurrentAudienceCount);
        tvPeopleSize.setText(mCurrentAudienceCount + "");
        // Viewers at level "4" or "5" are announced with a type 1 barrage entry instead of a chat
        // row; every other level, including null, gets a "通知" welcome row.
        if ("4".equals(userInfo.ironValueLevel) || "5".equals(userInfo.ironValueLevel)) {
            BarrageBean barrageBean = new BarrageBean();
            barrageBean.setLevel(userInfo.ironValueLevel);
            barrageBean.setNick(userInfo.nickname);
            barrageBean.setType(1);
            barrageView.setSentenceList(barrageBean);
        } else {
            TCChatEntity entity = new TCChatEntity();
            entity.setSenderName("通知");
            if (TextUtils.isEmpty(userInfo.nickname)) {
                entity.setContent("欢迎" + userInfo.userid + "进入该直播间");
            } else {
                entity.setContent("欢迎" + userInfo.nickname + "进入该直播间");
            }
            entity.setType(1);
            entity.setIronValueGrade(userInfo.ironValueLevel);
            notifyMsg(entity);
        }
    }


    //退出直播间
    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        // Lowers the local count and the bean's watch number by one; the count is not floored at
        // zero.
        mCurrentAudienceCount--;
        liveRoomDetailBean.setWatchNumber(mCurrentAudienceCount);
        tvPeopleSize.setText(mCurrentAudienceCount + "");
    }

    /**
     * Type 3 marks a like row; the sender falls back to the user id when the nickname is empty.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setContent(" 点赞了直播间");

        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
        } else {
            entity.setSenderName(userInfo.nickname);
        }

        entity.setType(3);
        entity.setIronValueGrade(userInfo.ironValueLevel);
        notifyMsg(entity);
    }

    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String text) {
        // Danmu messages appear as ordinary text rows, not in the barrage view.
        handleTextMsg(userInfo, text);
    }


    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        // The nickname is shown with a colon and the row is type 0, the same format as history
        // rows.
        entity.setSenderName(userInfo.nickname + ":");
        entity.setContent(text);
        entity.setType(0);
        entity.setIronValueGrade(userInfo.ironValueLevel);
        notifyMsg(entity);
    }

    public void handleAnchorTextMsg(TCSimpleUserInfo userInfo, String message) {
        TCChatEntity entity = new TCChatEntity();
        // Same layout as a text row but with type 6, which marks the anchor's messages.
        entity.setSenderName(userInfo.nickname + ":");
        entity.setContent(message);
        entity.setType(6);
        entity.setIronValueGrade(userInfo.ironValueLevel);
        notifyMsg(entity);
    }

    public void handleFollowTextMsg(TCSimpleUserInfo userInfo, String message) {
        // The incoming message text is ignored, and a fixed "关注了该直播间" text is shown under the
        // sender's name.
        handleTextMsg(userInfo, " 关注了该直播间");
    }



    private void notifyMsg(final TCChatEntity entity) {
        // Every row is posted to the main looper, even when called on it, so rows appear in call
        // order and the list is only touched on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the list passes 1000 rows, the oldest are dropped down to 900, so at 1001
                // rows it is cut to 900 and the new row makes 901. Trimming in batches avoids
                // removing a row on every message.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }


    private void showErrorAndQuit(String errorMsg) {
        // Play stops first so the quit message goes out and the listener is removed; the leave
        // request then finishes the activity.
        stopPlay();
        showToast(errorMsg);
        httpRoomLeaveRoom();
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //                        消息输入框
    //
    ////////////////////////////////////////////////////////////////////////
    private void showInputMsgDialog() {
        // The dialog is built once with this activity as its send listener; its width is reset to
        // the display width on each open, and the keyboard opens with it.
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new LiveInputTextMsgDialog(this, R.style.InputDialog);

            mInputTextMsgDialog.setmOnTextSendListener(this);
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //弹出输入法
        mInputTextMsgDialog.show();
    }

    /**
     * Counts successful sends, for the one-time server call on the tenth message.
     */
    private int sendTextNum = 0;

    @Override
    public void onTextSend(final String msg, boolean danmuOpen) {

        // The text is sent with this viewer's name, avatar and level. On success it is echoed
        // locally, since this method is the only place the sender's own text is added to the chat.
        mLiveRoom.sendRoomTextMsg(nick, avactor, level, msg,
                new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        Log.d(TAG, "sendRoomTextMsg error:");
                        //已被禁言
                        if (errCode == 10017) {
                            // Error 10017 is treated as muted and shown as a local "你已经被禁言" row;
                            // other errors are only logged.
                            TCChatEntity entity = new TCChatEntity();
                            entity.setSenderName(LiveBroadcastAct.this.nick + ":");
                            entity.setContent(" 你已经被禁言");
                            entity.setType(0);
                            entity.setIronValueGrade(level);
                            notifyMsg(entity);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "sendRoomTextMsg success:");
                        TCChatEntity entity = new TCChatEntity();
                        entity.setSenderName(nick + ":");
                        entity.setContent(msg);
                        entity.setType(0);
                        entity.setIronValueGrade(level);
                        notifyMsg(entity);
                        // Increments while the value is at most 10, so it stops at 11. The request
                        // fires only when it equals 10, which is after the tenth successful send,
                        // once per activity.
                        if (sendTextNum <= 10) {
                            sendTextNum++;
                        }

                        if (sendTextNum == 10) {
                            xpLiveBroadcastActUtil.httpRoomAccountGetironvalue(roomId, "6", new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                    requestIronValue();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onVisibleListView() {
        // Called by the input dialog, undoing the hide done when the dialog was opened.
        mListViewMsg.setVisibility(View.VISIBLE);
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //                        Toast 相关方法
    //
    ////////////////////////////////////////////////////////////////////////
    private void showNoticeToast(final String text) {
        // One toast and one Timer are reused. Each call schedules another task that shows the
        // toast right away and every 3000 ms after that, on the timer's thread, until
        // hideNoticeToast cancels them.
        if (mNoticeToast == null) {
            mNoticeToast = Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_LONG);
        }

        if (mNoticeTimer == null) {
            mNoticeTimer = new Timer();
        }

        mNoticeToast.setText(text);

        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mNoticeToast.show();
            }
        }, 0, 3000);
    }

    /**
     * Both objects are nulled after cancel, so a later showNoticeToast builds a fresh toast and
     * timer.
     */
    private void hideNoticeToast() {
        if (mNoticeToast != null) {
            mNoticeToast.cancel();
            mNoticeToast = null;
        }

        if (mNoticeTimer != null) {
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    /**
     * Called by actionStart when the room state is not 0, so the caller can react to an offline
     * anchor.
     */
    public interface LiveBroadcastListener {
        void notOnline();
    }

    @Override
    public void onEventCallBack(MessageEvent mevent) {
        super.onEventCallBack(mevent);

        // Events that arrive while the activity is finishing are ignored, so no message is sent
        // and no view is changed during teardown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mevent.getId() == MessageEvent.IMCMD_PAYING) {
            // The order's room id is kept for PAY_SUCCESS_LIVE; the cmd 6 "paying" message is sent
            // only when the order belongs to this room.
            roomId_order = (String) mevent.getMessage()[0];
            if (roomId_order.equals(roomId)) {
                mLiveRoom.sendRoomCustomMsg(String.valueOf(6), nick, avactor, level, "", null);
            }
        }

        if (mevent.getId() == MessageEvent.FORBIDDEN_NOTICE) {
            // A mute notice shows the server text in a dialog and adds a muted row under this
            // viewer's name.
            String desc = (String) mevent.getMessage()[0];
            handleForbiddenWords(nick, desc);
        }

        if (mevent.getId() == MessageEvent.LIVE_ROOM_PEOPLE_NUMBER) {
        }

        if (mevent.getId() == MessageEvent.SCREEN_ON_OR_OFF) {
            // message[0] must be an Integer, 0 for on and 1 for off, as posted by the receiver and
            // the lifecycle methods.
            int state = (int) mevent.getMessage()[0];
            // mPaused tracks the paused state. setPause sets it and setResume clears it,
            // so repeated screen-off or screen-on events make only one SDK call each.
            if (state == 0 && mPaused) {
                mLiveRoom.setResume();
                mPaused = false;
            } else if (state == 1 && mPlaying && !mPaused) {
                mLiveRoom.setPause();
                mPaused = true;
            }
        }

        if (mevent.getId() == MessageEvent.PAY_SUCCESS_LIVE) {
            // The cmd 7 payment-success message is sent only when the last paying event named this
            // room.
            if (roomId_order.equals(roomId)) {
                mLiveRoom.sendRoomCustomMsg(String.valueOf(7), nick, avactor, level, "", null);
            }
        }

        if (mevent.getId() == MessageEvent.INTEGRAL_REFRESH) {
            // Reloads the points so the gift dialog shows the new total the next time it opens.
            httpAccountUserMyInformation();
        }

        if (mevent.getId() == MessageEvent.UPGRADE) {
            //立即显示升级界面
            if (llUpGrade == null) {
                // The return skips every check below this one, though the only checks left are for
                // other event ids.
                return;
            }
            Object[] messages = mevent.getMessage();
            // message[0] is the new grade as an int and message[1] its label; grades 2 to 5 set a
            // background, and other grades keep the current one.
            final int grade = (int) messages[0];
            String grades = (String) messages[1];

            llUpGrade.setVisibility(View.VISIBLE);

            if (grade == 2) {
                tvGrade.setBackgroundResource(R.drawable.fillet_all_56ccf8_5);
            } else if (grade == 3) {
                tvGrade.setBackgroundResource(R.drawable.fillet_all_f8964f_5);
            } else if (grade == 4) {
                tvGrade.setBackgroundResource(R.drawable.fillet_all_f8c23f_5);
            } else if (grade == 5) {
                tvGrade.setBackgroundResource(R.drawable.fillet_all_f7554f_5);
            }
            if (grades != null) {
                tvGrade.setText(grades);
            }

            // The banner fades in over 500 ms and then out over 500 ms, about one second in total,
            // and is hidden when the set ends.
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(llUpGrade, "alpha", 0.0f, 1.0f);
            objectAnimator1.setDuration(500);
            final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(llUpGrade, "alpha", 1.0f, 0.0f);
            objectAnimator2.setDuration(500);
            AnimatorSet set = new AnimatorSet();
            set.play(objectAnimator1).before(objectAnimator2);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    objectAnimator1.cancel();
                    objectAnimator2.cancel();
                    llUpGrade.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }


        if (mevent.getId() == MessageEvent.SEND_LIVE_ORDER) {
            Object[] messages = mevent.getMessage();
            if (messages != null) {
                // The event carries title, content and target URL in that order; they go to
                // payForOrderId together with this room id.
                String title = (String) messages[0];
                String content = (String) messages[1];
                String targetUrl = (String) messages[2];
                payForOrderId(targetUrl, title, content, roomId);
            }
        }

        if (mevent.getId() == MessageEvent.PUSH_DIALOG_LIVE_COUPON) {    //优惠券弹框
            // The coupon dialog appears only when the response has a "data" object with name,
            // deductionPrice, restrictPrice and overTime. If any of them is missing, getJSONObject
            // or getString throws JSONException, which is caught and logged, and nothing is shown.
            xpLiveBroadcastActUtil.httpCouponAccountIsalter(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject jsonObject = (JSONObject) obj;
                    if (jsonObject != null) {
                        JSONObject data;
                        try {
                            data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                if (!"SUCCESS".equals(data)) {
                                    String name = data.getString("name");
                                    String deductionPrice = data.getString("deductionPrice");
                                    String restrictPrice = data.getString("restrictPrice");
                                    String overTime = data.getString("overTime");
                                    showPopCoupon(name, deductionPrice, restrictPrice, overTime);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    private void showPopCoupon(String name, String deductionPrice, String restrictPrice, String overTime) {
        final XCYDialog dialog = new XCYDialog(this);
        View view = View.inflate(this, R.layout.dialog_pop_youhuijuan, null);
        TextView tv_jine = view.findViewById(R.id.tv_jine);
        TextView tv_restrictPrice = view.findViewById(R.id.tv_restrictPrice);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_overTime = view.findViewById(R.id.tv_overTime);
        RelativeLayout rl_btn = view.findViewById(R.id.rl_btn);

        // The amount is shown with a currency sign and the threshold as "满…可用".
        tv_jine.setText("￥" + deductionPrice);
        tv_restrictPrice.setText("满" + restrictPrice + "可用");
        tv_name.setText(name);
        // Only the first ten characters of overTime are shown; a shorter string makes substring
        // throw StringIndexOutOfBoundsException.
        String substring = overTime.substring(0, 10);
        tv_overTime.setText("有效期至" + substring);
        dialog.showWithView(view, false, true);
        // The button closes the dialog and opens the web page titled "我的优惠劵".
        rl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gotoH5("我的优惠劵");
            }
        });

    }

    /**
     * The title goes to H5Activity as the "type" extra.
     */
    void gotoH5(String title) {
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("type", title);
        startActivity(intent);
    }

}
