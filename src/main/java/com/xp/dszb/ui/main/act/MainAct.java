/*
 * Hosts the main screen: a ViewPager of bottom-tab fragments, plus server links that need a login
 * session. initViewAndUtil builds the helpers and hands the tab view and fragment arrays to
 * XPGuideIndexUtil. It connects MVB and the websocket, and if notifications are off it offers to
 * open the app's settings page. After that, most work is driven by MessageEvent callbacks in
 * onEventCallBack. These switch tabs, toggle the gray overlay, refresh badges, and on login bind
 * the push client id and reconnect. Back on tab 0 needs two presses within 1000 ms to reach the
 * desktop; on any other tab it returns to tab 0.
 */
package com.xp.dszb.ui.main.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.base.SharedPreferencesTool;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.GuideIndexBean;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.config.change.UIConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.http.WebSocketUtil;
import com.xp.dszb.ui.main.util.GoodsUtil;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.ui.main.util.XPGuideIndexUtil;
import com.xp.dszb.ui.main.util.XPMainUtil;
import com.xp.dszb.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAct extends MyTitleBarActivity {
	public static boolean isUpdata = false;

	private CommonUtil commonUtil;
	/** 引导控制类（未做抽离） */
	private XPGuideIndexUtil guideIndexUtil;
	// 商品处理
	private GoodsUtil goodsUtil;
	// 我的界面处理
	private MineUtil mineUtil;
	// 程序入口接口交互处理
	private XPMainUtil xpMainUtil;

	public MainAct() {

	}

	@Override
	protected void init() {
		super.init();

	}


	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity comes back to the foreground, so the unread notice
		// count is fetched again each time.
		refreshNoticeUnReadCount(); // 刷新消息数
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected int layoutResID() {
		return R.layout.activity_main;
	}

	@Override
	protected void initTitle() {
		hideTitleBar();
	}

	@BindView(R.id.viewPager)
	ViewPager viewPager;

	@BindView(R.id.ll_guide_layout)
	LinearLayout llGuideLayout;

	@BindView(R.id.v_show_graybg)
	View vShowGraybg;

	// 底部导航Fgm
	private TextView[] tvGuideName = new TextView[UIConfig.GUIDE_NAME.length];
	/**
	 * These arrays start as empty slots sized from the UIConfig tables and are handed to
	 * GuideIndexBean in initViewAndUtil. requestCartNum later writes to tvGuideUnReadNum[2], so
	 * the guide setup has to fill that slot before a cart refresh arrives.
	 */
	private ImageView[] imgGuideIcon = new ImageView[UIConfig.GUIDE_NORMAL_ICON.length];
	private LinearLayout[] llGuide = new LinearLayout[UIConfig.GUIDE_FGM.length];
	private TextView[] tvGuideUnReadNum = new TextView[UIConfig.GUIDE_FGM.length];
	private Fragment[] fgmList = new Fragment[UIConfig.GUIDE_FGM.length];

	private ImageView[] ivOne = new ImageView[UIConfig.GUIDE_FGM.length];


	@Override
	public void initViewAndUtil() {
		commonUtil = new CommonUtil(getActivity());
		goodsUtil = new GoodsUtil(MainAct.this);
		mineUtil = new MineUtil(getActivity());
		removeReplaceView();//删除要替换的activity
		xpMainUtil = new XPMainUtil(MainAct.this);
		// guideIndexUtil has to exist before the first back press or event, because onBackPressed
		// and onEventCallBack use it without a null check.
		guideIndexUtil = new XPGuideIndexUtil(new GuideIndexBean(MainAct.this,tvGuideName,imgGuideIcon,llGuide,tvGuideUnReadNum,llGuideLayout,viewPager,fgmList,ivOne));
		guideIndexUtil.initGuide(MainAct.this);
		initListener();
		// connectMVB and startWebSocket run again on LOGIN_SUCCESS, so a user who logs in after
		// launch is connected then. startWebSocket does nothing without a session.
		commonUtil.connectMVB();
		startWebSocket();
		xpMainUtil.check(); //郑重声明

		// This local helper is built on getActivity() and used only for checkSkin; the field of
		// the same name is unchanged.
		XPMainUtil xpMainUtil = new XPMainUtil(getActivity());
		// 程序入口
		xpMainUtil.checkSkin();

		if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
			final AlertDialog dialog = new AlertDialog.Builder(MainAct.this).create();
			// The custom layout is set after show(), because an AlertDialog installs its own
			// content when it is first shown, which would replace a view set earlier.
			dialog.show();
			View inflate = View.inflate(MainAct.this, R.layout.dialog_quanxian, null);
			dialog.setContentView(inflate);
			TextView tv_confirm = inflate.findViewById(R.id.btn_confirm);
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
					Intent localIntent = new Intent();
					// NEW_TASK starts the settings screen as a separate task. On API 9 and above
					// the action plus a package URI opens this app's details page, where
					// notifications can be turned on.
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= 9) {
						localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package", getPackageName(), null));
					} else if (Build.VERSION.SDK_INT <= 8) {
						localIntent.setAction(Intent.ACTION_VIEW);
						localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
						localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
					}
					startActivity(localIntent);
				}
			});

			TextView tv_off = inflate.findViewById(R.id.btn_off);
			tv_off.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}
			});
		}
	}


	//获取安装参数
	public void getShareInstallParameters(){
		// The callback gets the install parameters as a JSON string. optString returns an empty
		// channel when the key is absent, and malformed JSON only prints the stack trace.
		ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
			@Override
			public void onGetInstallFinish(String s) {
				System.out.println("info = " + s);
				try {
					String channel = new JSONObject(s).optString("channel"); // 必须指定参数"channel"
					System.out.println("channel = " + channel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initListener() {
		vShowGraybg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// A touch on the gray overlay is consumed and posts SHOUYE_GRAY_BG with 0.
				// onEventCallBack treats any style other than 1 as hide, so tapping the overlay
				// dismisses it.
				postEvent(MessageEvent.SHOUYE_GRAY_BG, 0);
				return true;
			}
		});
	}

	private void requestCartNum() {

		// Both requests need a session, so nothing is fetched while logged out. The cart total
		// goes to the badge of tab index 2, and head and nick go into the UserData singleton.
		if (!sessionIdIsNull()) {
			goodsUtil.requestSumCartNum(new RequestCallBack() {
				@Override
				public void success(Object data) {
					Integer integer = (Integer) data;
					UnReadUtil.setUnReadText(tvGuideUnReadNum[2], integer);
				}
			});

			mineUtil.httpAccountUserMyInformation(new RequestCallBack() {
				@Override
				public void success(Object data) {
					HeadAndNickBean headAndNickBean = (HeadAndNickBean) data;
					fillUserData(headAndNickBean);
				}
			});
		}
	}

	private void fillUserData(HeadAndNickBean headAndNickBean) {
		UserData.getInstance().setHead(headAndNickBean.getHead());
		UserData.getInstance().setNick(headAndNickBean.getNick());
	}


	@Override
	public void initNetLink() {
	}



	/**
	 * 刷新消息数目
	 */
	private void refreshNoticeUnReadCount() {
		if (!sessionIdIsNull()) {
			mineUtil.httpNoticeUnReadCount(getSessionId(), new RequestCallBack() {
				@Override
				public void success(Object data) {
					JSONObject responseObject = (JSONObject) data;
					// optInt yields 0 when "data" is missing. The count is posted as UN_READ_SIZE
					// for listeners instead of being written to a badge here.
					postEvent(MessageEvent.UN_READ_SIZE, responseObject.optInt("data"));
				}
			});
		}
	}

	/**
	 * lastClickTime is static, so the double-press window is kept across MainAct instances.
	 */
	private static long lastClickTime;
	private static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * 按下返回键
	 */
	@Override
	public void onBackPressed() {
		if(guideIndexUtil.currentID==0){
			long curClickTime = System.currentTimeMillis();
			// Example: a press at 5000 ms with lastClickTime 3000 gives 2000 > 1000, so it shows
			// the toast and stores 5000. A press at 5600 gives 600 ≤ 1000 and goes to the desktop.
			// The first press ever compares against 0 and always shows the toast.
			if (curClickTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
				// 退出应用
				lastClickTime = curClickTime;
				IntentUtil.intentToDesktop(MainAct.this);
			} else {
				lastClickTime = curClickTime;
				showToast("再按一次退出应用");
			}
		}else{
			//切到饭票已上
			guideIndexUtil.changeViewPagerIndex(0);
		}
	}

	private void checkUpdate() {
		xpMainUtil.checkUpdate();
	}

	public static void actionStart(Context context) {
		DataConfig.turnToMain(context);
	}


	/**
	 * 此处处理消息的回调事件
	 */
	@Override
	public void onEventCallBack(MessageEvent event) {
		// Each event id is checked in its own if, so only the branch matching event.getId() runs.
		super.onEventCallBack(event);

		// 下载失败
		if (event.getId() == MessageEvent.DOWNLOAD_FAILED) {
			xpMainUtil.closeMustUpdateDialog();
		}

		//修改购物车数量(首页减号)
		if (event.getId() == MessageEvent.REFRESH_CART_NUM) {
			requestCartNum();

		}

		// 登录成功
		if (event.getId() == MessageEvent.LOGIN_SUCCESS) {
			requestCartNum();

			bindGetTuiId();
			commonUtil.connectMVB();
			startWebSocket();
		}

		// 主页面跳转指定页面
		if (event.getId() == MessageEvent.GOTO_MAIN) {
			Object[] message = event.getMessage();
			int index = (int) message[0];
			// Only indexes below the number of tab fragments are applied; a larger index leaves
			// the current tab as it is.
			if (index < UIConfig.GUIDE_FGM.length) {
				viewPager.setCurrentItem(index);
			}
		}

		// 是否需要显示灰色背景
		if (event.getId() == MessageEvent.SHOUYE_GRAY_BG) {
			Object[] message = event.getMessage();
			int style = (int) message[0];
			// Style 1 shows the gray overlay; any other value hides it.
			if (style == 1) {
				vShowGraybg.setVisibility(View.VISIBLE);
			} else {
				vShowGraybg.setVisibility(View.GONE);
			}
		}

		// 重连
		if (event.getId() == MessageEvent.TRY_CONNECT) {
		}

		// 通知到来,刷新一下消息红点
		if (event.getId() == MessageEvent.SYSTEM_NOTICE) {
			refreshNoticeUnReadCount();
		}

		// 指定跳转到vp上对应的fgm
		if (event.getId() == MessageEvent.MAIN_TURN_TO_ONE) {
			Object[] message = event.getMessage();
			int index = (int) message[0];
			if (viewPager != null) {
				// The pager always moves to tab 0 first. Then index 0 posts TURN_TO_LIVE, 1 posts
				// TURN_TO_SHOP, and any other index only switches the tab.
				viewPager.setCurrentItem(0);
			}
			if (index == 0) {
				postEvent(MessageEvent.TURN_TO_LIVE);
			}
			if (index == 1) {
				postEvent(MessageEvent.TURN_TO_SHOP);
			}
		}

		// 推送：使用SessionId绑定clientId

		if (event.getId() == MessageEvent.PUSH) {
			Object[] messages1 = event.getMessage();
			// message[0] carries the push client id, which is bound to the current session id. The
			// response handler is empty, so the result is not used.
			String cleintID  = (String) messages1[0];
			HttpCenter.getInstance(getActivity()).getUserHttpTool().httpAccountBindClientId(
					UserData.getInstance().getSessionId(),cleintID, new SimpleErrorResultListener() {
						@Override
						public void normal(int id, JSONObject normal, Object[] extra) {
						}
					});
		}

		// 显示直播小窗
		if (event.getId() == MessageEvent.LIVEBROADCAST_MINI) {
			Object[] messages = event.getMessage();
			// The message carries the room id at [0] and the play URL at [1], both as Strings.
			String roomId = (String) messages[0];
			String playUrl = (String) messages[1];
			showLiveBroadcastWindow(roomId,playUrl);
		}

		// 跳转到商城
		if (event.getId() == MessageEvent.JUMP_MALL) {
			guideIndexUtil.changeViewPagerIndex(0);
		}

		//更新皮肤
		if(event.getId()==MessageEvent.UPDATA_SKIN){
			guideIndexUtil.updata();
		}
	}

	/**
	 * 有会话时（启动时恢复的或刚登录的）连上服务器推送的 websocket
	 */
	private void startWebSocket() {
		if (!sessionIdIsNull()) {
			// Websocket requests carry both the session id and the user id from UserData.
			WebSocketUtil.startRequest(UserData.getInstance().getSessionId(), UserData.getInstance().getId());
		}
	}

	private void bindGetTuiId() {
		// The client id is read from the "gettuiIP" key of the preferences file of the same name,
		// with "" when nothing was saved. It is bound on login because a session id exists only
		// then.
		SharedPreferencesTool sharedPreferencesTool = new SharedPreferencesTool(getApplicationContext(),"gettuiIP");
		String clientid = (String) sharedPreferencesTool.getParam("gettuiIP","");
		HttpCenter.getInstance(getActivity()).getUserHttpTool().httpAccountBindClientId(
				UserData.getInstance().getSessionId(),clientid, new SimpleErrorResultListener() {
					@Override
					public void normal(int id, JSONObject normal, Object[] extra) {
					}
				});
	}

}
