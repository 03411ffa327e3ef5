/*
 * A voice-assistant chat page that binds to the Iflytek SDK service, shows the conversation in a
 * RecyclerView, and turns recognized intents into map, music and phone page switches. Once the
 * service connects, three listener groups are registered and greeting rows are added; each row
 * comes back from the presenter through addDataFinish, which appends it and speaks app replies.
 * When speaking ends, speakFinish adds an empty user row and starts understanding, and
 * responseWord then fills that row in. Destination intents search through the presenter;
 * onDataResult picks a POI and checkGoToMainNavigationView stores mParam and mVoiceType. If
 * navigation is already running, the request waits for the sure or cancel callback.
 */
package com.neusoft.qdriveauto.voice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.phone.PhoneView;
import com.neusoft.qdriveauto.voice.adapter.VoiceChatAdapter;
import com.neusoft.qdriveauto.voice.bean.VoiceChatBean;
import com.neusoft.qdriveauto.voice.helppage.VoiceHelpView;
import com.neusoft.qdriveauto.voice.inter.VoiceChatClickListener;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class VoiceView extends BaseLayoutView implements VoiceContract.View, VoiceChatClickListener {
	@ViewInject(R.id.rv_voice_list)
	private RecyclerView rv_voice_list;
	@ViewInject(R.id.iv_voice_help)
	private ImageView iv_voice_help;

	private VoiceContract.Presenter mPresenter;

	/**
	 * Holds the chat rows shared with the adapter; responseWord, viewReClick and
	 * refreshDataOrEmptyInput read the last row without a size check, so they assume at least one
	 * row exists.
	 */
	private ArrayList<VoiceChatBean> chatList = new ArrayList<VoiceChatBean>();
	private VoiceChatAdapter adapter;

	/**
	 * Set only in viewDestroy so that a connection arriving afterwards skips the greeting in
	 * initData.
	 */
	private boolean exitFlag = false;
	/**
	 * When true, the next speakFinish does not start listening; speakFinish clears it again, so
	 * exactly one automatic listen is skipped.
	 */
	private boolean errorVoiceFlag = false;
	/**
	 * Like errorVoiceFlag, but set when a home or work address is missing, so the user can tap the
	 * prompt instead of being asked to speak.
	 */
	private boolean stopUnderstandingFlag = false;
	/**
	 * Set when a re-click stops understanding while recognized text exists;
	 * refreshDataOrEmptyInput reads it to skip the empty-speech prompt and then clears it.
	 */
	private boolean reClickFlag = false;
	/**
	 * Passed to startUnderstanding after each spoken reply; every path resets it to 1, and only
	 * checkGoToMainNavigationView sets 2, just before asking whether to end the running
	 * navigation.
	 */
	private int unstandType = 1;

	private CustomLoadingDialog loadingDialog;

	/**
	 * Null until onServiceConnected and again after disconnect or viewDestroy; entry points check
	 * it, and viewReClick rebinds when it is null.
	 */
	private IflytekSDKService.MyBinder mBinder;

	/**
	 * Pending navigation request keyed by mVoiceType, built in checkGoToMainNavigationView and
	 * read by sure() and gotoMapNavigationView; viewResume and cancel() discard it.
	 */
	private Bundle mParam;
	private MyPoiBean poiData;
	private String mVoiceType = null;

	AMapNavi mAMapNavi;

	/**
	 * Opens the help page on top of this view.
	 */
	@Event(R.id.iv_voice_help)
	private void onHelpClick(ImageView view) {
		addViewToPage(4, new VoiceHelpView(getViewContext()), true);
	}

	public VoiceView(Context context) {
		super(context);
		initView(context);
		initService();
	}

	/**
	 * The bundle goes only to the superclass; the mParam field stays null until a voice request
	 * builds it.
	 */
	public VoiceView(Context context, Bundle mParam) {
		super(context, mParam);
		initView(context);
		initService();
	}

	public VoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initService();
	}

	public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		initService();
	}

	@Override
	public void setPresenter(VoiceContract.Presenter mPresenter) {
		this.mPresenter = mPresenter;
	}

	/**
	 * 初始化view
	 */
	private void initView(Context context) {
		// The layout must be inflated before initViewInject so that the injected views exist for
		// the adapter setup below.
		inflate(context, R.layout.layout_voice, this);
		// The presenter object is not kept here; mPresenter is filled only through setPresenter.
		new VoicePresenter(this);
		MyXUtils.initViewInject(this);

		// The adapter receives this same list instance, so adding or removing rows here is what
		// the adapter sees after each notify call.
		chatList = new ArrayList<VoiceChatBean>();
		adapter = new VoiceChatAdapter(getViewContext(), chatList);
		adapter.setClassifyClickListener(this);
		rv_voice_list.setAdapter(adapter);
		LinearLayoutManager manager = new LinearLayoutManager(getViewContext());
		rv_voice_list.setLayoutManager(manager);

		loadingDialog = new CustomLoadingDialog(getViewContext());

		mAMapNavi = AMapNavi.getInstance(getViewContext());
	}

	/**
	 * 初始化后台service
	 */
	private void initService() {
		// Binding is asynchronous; the binder arrives in conn, and viewDestroy unbinds with the
		// same connection object.
		Intent serviceIntent = new Intent(getViewContext(), IflytekSDKService.class);
		getViewContext().bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (IflytekSDKService.MyBinder) service;
			// Listeners are registered before the greeting is added, so the end of the spoken
			// greeting reaches speakFinish and starts listening.
			registerVoiceListener();
			if (!exitFlag) {
				initData();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
		}
	};

	private void initData() {
		unstandType = 1;
		// Click type 5 marks the clue row, which addDataFinish shows without speaking; the hello
		// row that follows is spoken.
		mPresenter.addAppData(getResources().getString(R.string.text_voice_add_clues1) + "\n"
				+ getResources().getString(R.string.text_voice_add_clues2),
				5);
		mPresenter.addAppData(getResources().getString(R.string.text_voice_hello));
	}

	/**
	 * 注册语音监听器
	 */
	private void registerVoiceListener() {
		if (mBinder != null) {
			mBinder.setSDKCallBackListener(new IflytekSDKService.SDKCallBackListener() {

				@Override
				public void speakFinish() {
					LogUtils.d("speakFinish");
					// After a reply has been spoken, an empty user row is appended and
					// understanding starts with the current unstandType; both flags are cleared
					// either way.
					if (!errorVoiceFlag && !stopUnderstandingFlag) {
						adapter.setInputFlag(true);
						mPresenter.addUserData(null, "");
						mBinder.startUnderstanding(unstandType);
					}
					errorVoiceFlag = false;
					stopUnderstandingFlag = false;
				}

				@Override
				public void understandFinish() {
					LogUtils.d("understandFinish");
					adapter.setInputFlag(false);
				}

				@Override
				public void responseWord(final String word) {
					LogUtils.d("responseWord");
					// Updates the last row only for a non-empty word that differs from its current
					// text; the row change is posted to the UI thread.
					String strChatMsg = chatList.get(chatList.size() - 1).getStrChatMsg();
					if (!StringUtils.isEmpty(word) && !word.equals(strChatMsg)) {
						((Activity) getViewContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chatList.get(chatList.size() - 1).setStrChatMsg(word);
								adapter.notifyItemChanged(chatList.size() - 1);
							}
						});
					}
				}

				@Override
				public void error() {
					LogUtils.d("error");
					// Understanding is stopped first; showErrorData then sets errorVoiceFlag so
					// the error reply is not followed by another listen.
					mBinder.stopUnderstanding(1);
					showErrorData(getViewContext().getResources().getString(R.string.text_voice_not_support));
				}

				@Override
				public void speakError() {
					// Goes through addAppErrorData, whose row is added by addErrorDataFinish
					// without being spoken.
					showNoSpeakErrorData(getViewContext().getResources().getString(R.string.text_voice_net_error));
				}

			});
			
			mBinder.setSDKVoiceCallBackListener(new IflytekSDKService.SDKVoiceCallBackListener() {

				@Override
				public void sayHello() {
					unstandType = 1;
					mPresenter.addAppData(getViewContext().getResources().getString(R.string.text_voice_hello_answer));
				}

				@Override
				public void navigationMap(String mDestination) {
					// Map navigation needs the current location as its start, so the request stops
					// here with a spoken error when none is known.
					if(MyLocationService.getmLocationBean() == null){
						showErrorData(getViewContext().getResources().getString(R.string.text_voice_no_location));
						return;
					}
					loadingDialog.showCustomDialog();
					// 设置目的地
					mPresenter.getSearchKeyData(getViewContext(), mDestination, 1,
							"KEY_NAVIGATION_MAP_END_STATION");
				}

				@Override
				public void searchStation(String mSite) {
					loadingDialog.showCustomDialog();
					// 查找站点
					mPresenter.getSearchKeyData(getViewContext(), mSite, 1,
							"KEY_SEARCH_STATION_POI");
				}

				@Override
				public void navigationPlanningCompany() {
					// 规划去公司路线
					poiData = mPresenter.getWorkPOI();
					if (poiData != null) {
						checkGoToMainNavigationView("KEY_NAVIGATION_PLANNING_COMPANY", true);
					} else {
						stopUnderstandingFlag = true;
						unstandType = 1;
						mPresenter.addAppData(getResources().getString(R.string.text_voice_no_work),
								2);
					}
				}

				@Override
				public void navigationGoHome() {
					// 规划去家的路线
					poiData = mPresenter.getHomePOI();
					if (poiData != null) {
						checkGoToMainNavigationView("KEY_NAVIGATION_GO_HOME", true);
					} else {
						stopUnderstandingFlag = true;
						unstandType = 1;
						mPresenter.addAppData(getResources().getString(R.string.text_voice_no_home),
								1);
					}
				}

				@Override
				public void navigationPlanning(String mDestination) {
					// 设置目的地，规划路线
					loadingDialog.showCustomDialog();
					mPresenter.getSearchKeyData(getViewContext(), mDestination, 1,
							"KEY_NAVIGATION_PLANNING_END_STATION");
				}

				@Override
				public void nearBySearchStation(String mSearch) {
					loadingDialog.showCustomDialog();
					mPresenter.getNearByData(getViewContext(), mSearch, 1,
							"KEY_NEARBY_SEARCH_STATION");
				}

				@Override
				public void noSpeak() {
					// 把空的对话清除
					refreshDataOrEmptyInput();
				}

				@Override
				public void navigationMapCompany() {
					// 设置公司为目的地
					poiData = mPresenter.getWorkPOI();
					// The location is checked only when a work POI exists, because a missing POI
					// produces the setting prompt instead.
					if (poiData != null) {
						if(MyLocationService.getmLocationBean() == null){
							showErrorData(getViewContext().getResources().getString(R.string.text_voice_no_location));
							return;
						}
						loadingDialog.showCustomDialog();
						checkGoToMainNavigationView("KEY_NAVIGATION_MAP_COMPANY", true);
					} else {
						stopUnderstandingFlag = true;
						unstandType = 1;
						mPresenter.addAppData(getResources().getString(R.string.text_voice_no_work),
								2);
					}
				}

				@Override
				public void navigationMapGoHome() {
					// 设置家为目的地
					poiData = mPresenter.getHomePOI();
					if (poiData != null) {
						if(MyLocationService.getmLocationBean() == null){
							showErrorData(getViewContext().getResources().getString(R.string.text_voice_no_location));
							return;
						}
						loadingDialog.showCustomDialog();
						checkGoToMainNavigationView("KEY_NAVIGATION_MAP_GO_HOME", true);
					} else {
						stopUnderstandingFlag = true;
						unstandType = 1;
						mPresenter.addAppData(getResources().getString(R.string.text_voice_no_home),
								1);
					}
				}

				@Override
				public void music(String songerName, String musicName, String channel,
						String intent) {
					// 去音乐页面
					Bundle musicBundle = new Bundle();
					musicBundle.putString("KEY_MUSIC_SINGER", songerName);
					musicBundle.putString("KEY_MUSIC_SONG_NAME", musicName);
					musicBundle.putString("KEY_MUSIC_TYPE", channel);
					musicBundle.putString("KEY_MUSIC_INTENT", intent);
					((MainPageView) getMainView()).changePage(2);
					addOrResumeMainViewToPage(1, MainMusicView.class, musicBundle,
							false, true, true);
				}

				@Override
				public void telephone(String mTelephoneName, String mTelephoneNumber) {
					// The loading dialog shown here is not dismissed on this path; viewPause or a
					// later error or result path does that.
					loadingDialog.showCustomDialog();
					// 打电话
					Bundle telephoneBundle = new Bundle();
					telephoneBundle.putString("KEY_TELEPHONE_NAME", mTelephoneName);
					telephoneBundle.putString("KEY_TELEPHONE_NUMBER", mTelephoneNumber);
					((MainPageView) getMainView()).changePage(3);
					addOrResumeMainViewToPage(2, PhoneView.class, telephoneBundle,
							false, true, true);
				}

				@Override
				public void noIdentify() {
					// Mirrors showErrorData except that the loading dialog stays as it is.
					errorVoiceFlag = true;
					String strMessage = getViewContext().getResources().getString(
							R.string.text_voice_not_support_search);
					unstandType = 1;
					mPresenter.addAppData(strMessage);
					adapter.setInputFlag(false);
					((Activity) getViewContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			});

			mBinder.setSDKSureOrCancelCallBackListener(new IflytekSDKService.SDKSureOrCancelCallBackListener() {
				@Override
				public void sure() {
					// Listening ends; if a request was waiting on the running-navigation question,
					// checkCalcRoute resumes it with the stored mVoiceType and poiData.
					adapter.setInputFlag(false);
					((Activity) getViewContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
					if (mParam != null) {
						if (mParam.containsKey("KEY_NAVIGATION_MAP_END_STATION")
								|| mParam.containsKey("KEY_NAVIGATION_PLANNING_END_STATION")
								|| mParam.containsKey("KEY_SEARCH_STATION_POI")
								|| mParam.containsKey("KEY_NEARBY_SEARCH_STATION")
								|| mParam.containsKey("KEY_NAVIGATION_PLANNING_COMPANY")
								|| mParam.containsKey("KEY_NAVIGATION_GO_HOME")
								|| mParam.containsKey("KEY_NAVIGATION_MAP_COMPANY")
								|| mParam.containsKey("KEY_NAVIGATION_MAP_GO_HOME")) {
							checkCalcRoute();
						}
					}
				}

				@Override
				public void cancel() {
					// Drops the waiting request, so a later sure() finds no mParam and does
					// nothing beyond refreshing the list.
					if (mParam != null) {
						mParam.clear();
						mParam = null;
					}
					poiData = null;
					adapter.setInputFlag(false);
					((Activity) getViewContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
		}
	}

	/**
	 * 将数据加入界面列表
	 */
	@Override
	public void addDataFinish(final VoiceChatBean data) {
		((Activity) getViewContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread: the row is appended, the list scrolls to it, and app
				// replies (type 0) other than click type 5 are spoken, which later triggers
				// speakFinish.
				chatList.add(data);
				rv_voice_list.scrollToPosition(chatList.size() - 1);
				adapter.notifyDataSetChanged();
				// 应用回复且不是提示语时
				if (data.getType() == 0 && data.getClickType() != 5 && mBinder != null) {
					// 播放语音
					mBinder.startSpeaking(data.getStrChatMsg());
				}
			}
		});
	}

	@Override
	public void addErrorDataFinish(final VoiceChatBean data) {
		((Activity) getViewContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike addDataFinish this neither scrolls nor speaks, so no speakFinish follows
				// from this row.
				chatList.add(data);
				adapter.notifyItemChanged(chatList.size() - 1);
			}
		});
	}

	@Override
	public void viewResume() {
		super.viewResume();
		// viewPause unregisters the listeners, so they are registered again here; any pending
		// navigation request is discarded.
		registerVoiceListener();
		unstandType = 1;
		if (mParam != null) {
			mParam.clear();
			mParam = null;
		}
		poiData = null;
	}

	@Override
	public void viewPause() {
		super.viewPause();
		// Stops speech and recognition while the page is hidden, but keeps the service bound.
		loadingDialog.dismissCustomDialog();
		if (mBinder != null) {
			mBinder.stopSpeaking(1);
			mBinder.stopUnderstanding(1);
			mBinder.unregisterCallBackListener();
		}
	}

	@Override
	public void viewDestroy() {
		super.viewDestroy();
		// Set before unbinding so that a connection still in flight does not add greeting rows.
		exitFlag = true;
		if (mBinder != null) {
			mBinder.stopSpeaking(1);
			mBinder.stopUnderstanding(1);
			mBinder.unregisterCallBackListener();
		}
		getViewContext().unbindService(conn);
		mBinder = null;
	}

	@Override
	public void viewReClick() {
		super.viewReClick();
		// Microphone re-click: with no binder it rebinds; while listening on an empty row it
		// removes that row and stops; while listening with text it stops via the no-argument call;
		// otherwise it adds a new spoken hello.
		errorVoiceFlag = false;
		if (mBinder != null) {
			mBinder.stopSpeaking(1);
			if (adapter.isInputFlag()) {
				if (StringUtils.isEmpty(chatList.get(chatList.size() - 1).getStrChatMsg())) {
					adapter.setInputFlag(false);
					chatList.remove(chatList.size() - 1);
					mBinder.stopUnderstanding(1);
					((Activity) getViewContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					reClickFlag = true;
					mBinder.stopUnderstanding();
				}
			} else {
				unstandType = 1;
				mPresenter.addAppData(getResources().getString(
						R.string.text_voice_hello));
			}
		} else {
			initService();
		}
	}

	/**
	 * Called from noSpeak: if the last row is still empty it is removed, and an empty-speech
	 * prompt is added unless the stop came from a re-click.
	 */
	private void refreshDataOrEmptyInput() {
		adapter.setInputFlag(false);
		((Activity) getViewContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isEmpty(chatList.get(chatList.size() - 1).getStrChatMsg())) {
					chatList.remove(chatList.size() - 1);
					// 防止点击麦克风重新获得说话时不能说出空
					if (!reClickFlag) {
						String strMessage = getViewContext().getResources().getString(
								R.string.text_voice_empty);
						mPresenter.addAppData(strMessage);
					}
				}
				adapter.notifyDataSetChanged();
				reClickFlag = false;
			}
		});
	}

	@Override
	public void onItemClickListener(int clickType, int position) {
		// Click types 1 and 2 come from the missing home and work prompts and open the map page in
		// the matching setting mode; other types are ignored.
		Bundle mapBundle = new Bundle();
		switch (clickType) {
			case 1:
				mapBundle.putBoolean("KEY_NAVIGATION_HOME_SETTING", true);
				((MainPageView) getMainView()).changePage(1);
				addOrResumeMainViewToPage(0, MapNaviView.class,
						mapBundle, false, true);
				break;
			case 2:
				mapBundle.putBoolean("KEY_NAVIGATION_WORK_SETTING", true);
				((MainPageView) getMainView()).changePage(1);
				addOrResumeMainViewToPage(0, MapNaviView.class,
						mapBundle, false, true);
				break;
		}
	}

	@Override
	public void showNetFailView() {
		showErrorData(getViewContext().getResources().getString(R.string.text_voice_net_error));
	}

	@Override
	public void showNoDataView() {
		showErrorData(getViewContext().getResources().getString(R.string.text_voice_not_support_search));
	}

	@Override
	public void onDataResult(ArrayList<MyPoiBean> poiList, final String mSearchData, String tag) {
		// poiData becomes the result whose title exactly equals the search text, or null. For
		// example, titles "X Station" and "X" with search "X" select the second; if none match,
		// the search text alone is passed on under the tag.
		if (poiList != null && poiList.size() != 0) {
			poiData = checkSearchData(poiList, mSearchData);
			if (tag.equals("KEY_NAVIGATION_MAP_END_STATION")
					|| tag.equals("KEY_NAVIGATION_PLANNING_END_STATION")
					|| tag.equals("KEY_SEARCH_STATION_POI")
					|| tag.equals("KEY_NEARBY_SEARCH_STATION")) {
				// 给予跳转选择是否开始导航
				checkGoToMainNavigationView(tag, mSearchData);
			} else {
				// Only the four search tags sent by this class proceed; any other tag is logged
				// and dropped, while the dialog is still dismissed.
				LogUtils.e("Voice search for error tag!");
			}
			loadingDialog.dismissCustomDialog();
		} else {
			showNoDataView();
			loadingDialog.dismissCustomDialog();
		}
	}

	@Override
	public void showRouteNetFailView() {
		showErrorData(getViewContext().getResources().getString(R.string.text_voice_net_error));
	}

	@Override
	public void showRouteNoDataView() {
		// 提示没有找到路线
		showErrorData(getViewContext().getResources().getString(R.string.text_voice_no_route));
	}

	@Override
	public void onRouteDataResult(ArrayList<MyRouteResultPathBean> routeList) {
		gotoMapNavigationView();
	}

	/**
	 * 判断当前搜索结果是否存在与地图搜索结果一致
	 * 
	 * @param mSearchData
	 */
	private MyPoiBean checkSearchData(ArrayList<MyPoiBean> poiList, String mSearchData) {
		// Returns the first case-sensitive exact title match, or null when no title matches.
		MyPoiBean mPoiData = null;
		for (MyPoiBean bean : poiList) {
			if (bean.getTitle().equals(mSearchData)) {
				mPoiData = bean;
				break;
			}
		}

		return mPoiData;
	}

	private void checkGoToMainNavigationView(String mVoiceType, Object b) {
		// Boolean values come from saved home or work POIs, String values from search text; either
		// is stored under the tag, which sure() later checks for.
		this.mVoiceType = mVoiceType;
		mParam = new Bundle();
		if (Boolean.class.isInstance(b)) {
			mParam.putBoolean(mVoiceType, (Boolean) b);
		} else if (String.class.isInstance(b)) {
			mParam.putString(mVoiceType, String.valueOf(b));
		} else {
			LogUtils.e("Voice value's type is error!");
			return;
		}
		// While navigation is running, no new route is started; unstandType 2 is set and a
		// question is added, and sure() or cancel() finishes the request.
		if (RouteNaviService.isNavigationOn) {
			// 当前正在进行导航，不可以进行新导航请求
			loadingDialog.dismissCustomDialog();
			unstandType = 2;
			// 提示当前正在进行导航，是否结束当前导航
			mPresenter.addAppData(getResources().getString(R.string.text_voice_stop_navigation));
		} else {
			checkCalcRoute();
		}
	}

	private void checkCalcRoute() {
		// Without a recorded tag there is no request to resume, for example when sure() arrives
		// after viewResume cleared the state.
		if (StringUtils.isEmpty(mVoiceType)) {// 如果没有识别到正常的搜索结果，则返回
			return;
		}
		// Only the three map tags with a resolved POI calculate a route first, starting from the
		// current location; the result arrives in onRouteDataResult, which opens the map page. All
		// other cases open it directly.
		if(poiData != null 
				&& (mVoiceType.equals("KEY_NAVIGATION_MAP_END_STATION") 
				|| mVoiceType.equals("KEY_NAVIGATION_MAP_COMPANY") 
				|| mVoiceType.equals("KEY_NAVIGATION_MAP_GO_HOME"))){
			if(MyLocationService.getmLocationBean() != null){
				MyPoiBean startPoi = new MyPoiBean(MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude()); 
				loadingDialog.showCustomDialog();
				mPresenter.startCalcRoute(getViewContext(), startPoi, poiData, null, mAMapNavi, null);
			} else {
				// With no location the request ends here with only a log entry.
				LogUtils.e("Voice start poi is null!");
			}
		} else {
			gotoMapNavigationView();
		}
	}

	private void gotoMapNavigationView() {
		// mParam is expected to be set here, since every caller runs after
		// checkGoToMainNavigationView has built it; the POI is added only when one was resolved.
		if (poiData != null) {
			mParam.putSerializable("KEY_MAP_NAVIGATION_MAIN_POI", poiData);
		}
		((MainPageView) getMainView()).changePage(1);
		addOrResumeMainViewToPage(0, MapNaviView.class, mParam, false,
				true, true);
	}
	
	private void showErrorData(String strMessage){
		// Stops the automatic listen after this reply, clears the listening state on the adapter,
		// and dismisses any loading dialog on the UI thread.
		errorVoiceFlag = true;
		unstandType = 1;
		mPresenter.addAppData(strMessage);
		adapter.setInputFlag(false);
		((Activity) getViewContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismissCustomDialog();
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void showNoSpeakErrorData(String strMessage){
		// Same steps as showErrorData, but the row is added through addAppErrorData, so it is
		// shown without being spoken.
		errorVoiceFlag = true;
		unstandType = 1;
		mPresenter.addAppErrorData(strMessage);
		adapter.setInputFlag(false);
		((Activity) getViewContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismissCustomDialog();
				adapter.notifyDataSetChanged();
			}
		});
	}
}
