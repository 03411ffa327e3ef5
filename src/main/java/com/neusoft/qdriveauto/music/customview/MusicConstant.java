/*
 * Holds the music feature's shared values: integer codes for view types, music sources and handler
 * messages, preference and bundle keys, and many public static mutable fields (song and folder
 * lists, selected positions, play states, view references) that any class can read and write, with
 * no synchronization here. Three helpers round it out: formatTime and formatTimeM turn
 * milliseconds or a seconds string into clock text, dip2px converts density-independent pixels to
 * pixels, and setParamSelectedSource stores a selected source and its name in shared preferences.
 */
package com.neusoft.qdriveauto.music.customview;

import android.content.Context;
import android.util.TypedValue;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.bean.CurrentPlayingTrackBean;
import com.neusoft.qdriveauto.music.musicplaylist.MusicPlayListView;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.music.newmusic.MySong;
import com.neusoft.qdriveauto.music.qqmusicsync.QQMusicView;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.tencent.qqmusic.third.api.contract.Data;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicConstant {

	public static final String MUSIC_TAG = "testwang";
	/**
	 * music view type
	 */
	public static final int VIEW_TYPE_LIKE_MUSIC = 0;
	public static final int VIEW_TYPE_QQ_MUSIC = 1;
	public static final int VIEW_TYPE_XIMALAYA_MUSIC = 2;
	public static final int VIEW_TYPE_WANGYI_MUSIC = 3;
	public static final int MUSIC_SOURCE_EVERY = 0;
	public static final int MUSIC_SOURCE_LOCAL = 1;
	public static final int MUSIC_SOURCE_RECENT = 2;
	public static final int MUSIC_SOURCE_XIMALAYA = 3;
	public static final int MUSIC_SOURCE_WANGYI = 4;
	public static final int MUSIC_SEARCH_MUSICLIST = 4;
	public static final int MUSIC_SOURCE_QQMUSIC = 5;
	public static final int MUSIC_SOURCE_SEARCH = 6;
	public static final int VIEW_TYPE_PLAY_DETAIL = 10;
	public static final int VIEW_TYPE_PLAY_BACK_ONE = 11;
	public static final int VIEW_TYPE_PLAY_BACK_SECOND = 12;
	public static final String saveRecentPlayDataName = "recent.txt";
	/**
	 * Milliseconds per second, a divisor for turning millisecond durations into seconds.
	 */
	public static final int msToSeconde = 1000;
	/**
	 * Upper bound on the recent-play list; MusicUtils.saveRecentPlayList removes every entry at
	 * index 30 or beyond.
	 */
	public static final int recentCount = 30;
	public static final int qqMusicTabCount = 4;
	/**
	 * music msg type
	 */
	public static final int XM_TAB_HANDLE = 0x30101;
	public static final int XM_ALBUM_LIST_HANDLE = 0x30102;
	public static final int MAIN_MUSIC_SHOW_TOAST = 0x11106;
	public static final int MAIN_MUSIC_UPDATE_PLAY_PAUSE = 0x11105;
	public static final int QQ_MUSIC_CONNECTED = 0x50101;
	public static final int QQ_MUSIC_NOT_LOGIN = 0x50104;
	public static final int QQ_MUSIC_MY_LIST = 0x50105;
	public static final int QQ_MUSIC_LOCAL = 0x50102;
	public static final int QQ_MUSIC_UPDATE_NEW_LIST = 0x50108;
	public static final int QQ_MUSIC_ONLINE_FOLDER = 0x50109;
	public static final int QQ_MUSIC_LOGIN_SHOW = 0x50107;
	public static final int QQ_MUSIC_RANK = 0x50110;
	public static final int QQ_MUSIC_ONLINE_RADIO = 0x50111;
	public static final int QPlay_JNI_ERROR_PROTOCOL_103 = 0x50112;
	public static final int QQ_MUSIC_CONNECT_FALD = 0x50115;
	public static final int QQMUSIC_RELOAD = 0x50113;
	public static final int QQ_MUSIC_MY_FORDER_SONG_LIST = 0x50116;
	public static final int QQ_MUSIC_REFRESH_SELECTED_ITEM = 0x50117;
	public static final int QQ_MUSIC_CUSTOM_DISMISS = 0x50118;
	public static final int QQ_MUSIC_CUSTOM_DISMISS_NO_DATA = 0x50122;
	public static final int QQ_MUSIC_SHOW_DETAIL_VIEW = 0x50119;
	public static final int QQ_MUSIC_PLAY_LIST_INDEX = 0x50121;
	public static final int QQ_MUSIC_PLAY_SONG_FATAL = 0x50120;
	public static final int QQ_MUSIC_PLAY_SONG_ROAMING = 0x50123;
	public static final int QQ_MUSIC_PERMISSION = 0x50124;
	public static final int QQ_MUSIC_SKIP_PERMISSION = 0x50125;
	public static final int QQ_MUSIC_PLAY_NULL = 0x50126;
	// 语音播放本地音乐
	public static final int SPEAK_PLAY_LOCAL_MUSIC = 1;
	// 语音播放随机音乐
	public static final int SPEAK_PLAY_RANDOM_MUSIC = 2;
	// 语音播放搜索音乐
	public static final int SPEAK_SEARCH_MUSIC = 3;

	public static final int WANG_YI_BR = 128 * 1000;
	public static final int WY_PLAY_LIST = 0x40101;
	public static final int WY_PLAY_LIST_FAIL = 0x40102;
	public static final int WY_PLAY_LIST_SUCCESS = 0x40103;
	public static final int WY_PLAY_LIST_AUBLM_FAIL = 0x40104;
	public static final int SEARCH_MAIN_MUSIC_RESULT = 0x11104;
	public static final int MUSIC_SEARCH_PLAYSTATE_RESULT = 0x105;
	public static final int WY_PLAY_LIST_URL_FAIL = 0x40105;
	/**
	 * A static field keeps the view it holds reachable until the field is overwritten or cleared.
	 */
	public static MainMusicView mainMusicView;
	public static MusicPlayListView musicPlayListView;
	/**
	 * Eleven slots, all zero until something fills them.
	 */
	public static int[] resourceIds = new int[11];
	public static List<MySong> QQLocalSongListNew = new ArrayList<MySong>();// 本地音乐歌曲
	public static List<MySong> QQMyLikeSongListNew = new ArrayList<MySong>();// 我喜欢歌曲
	public static List<MySong> QQOtherSongListNew = new ArrayList<MySong>();// 最近播放歌曲
	/**
	 * Folder lists start empty rather than null, so they can be iterated before any data arrives.
	 */
	public static List<Data.FolderInfo> QQMyFolderNew = new ArrayList<Data.FolderInfo>();
	public static List<Data.FolderInfo> QQMyNewListFolderNew = new ArrayList<Data.FolderInfo>();
	public static List<Data.FolderInfo> QQOnLineFolderNew = new ArrayList<Data.FolderInfo>();
	// 排行榜数据
	public static List<Data.FolderInfo> QQRankFolderNew = new ArrayList<Data.FolderInfo>();
	public static int qqMusicLocalIndex = 0;
	public static int qqMusicMyLikeIndex = 0;
	public static int qqMusicRecentIndex = 0;
	public static int qqMusicOtherIndex = 0;
	/**
	 * Starts at -1, a value no real list size can have.
	 */
	public static int qqMusicRankSongListSize = -1;
	public static QQMusicView qqMusicView = null;
	public static boolean QQMusic_login = false;
	public static int qqMusicPlayTabCount = -1;
	public static boolean qqMusicIsLoadSuccess = false;
	public static boolean selectedNewListCount = false;
	/**
	 * These keys are public static but not final, so any class can reassign them; a stored
	 * preference is found again only if the same key text is used for writing and reading.
	 */
	public static String BUNDLE_KEY_SELECTED_SOURCE = "bundle_key_selected_source";
	public static String KEY_SAVE_MUSIC_SELECTED = "key_save_music_selected";
	public static String KEY_SAVE_MUSIC_SELECTED_SONG_NAME = "key_save_music_selected_song_name";
	public static String KEY_SAVE_MUSIC_PLAY_SELECTED = "key_save_music_play_selected";
	public static String KEY_SAVE_MUSIC_PLAY_SELECTED_SONG_NAME = " key_save_music_play_selected_song_name";
	public static String BUNDLE_KEY_RESULT_POSITION = "bundle_key_result_position";
	public static String BUNDLE_KEY_RESULT_SOURCE_SONG_NAME = "bundle_key_result_source_song_name";

	/**
	 * Indexes 0 to 11 hold months_one through months_twelve, matching the zero-based month that
	 * MusicUtils.getWeekDay returns as text in values[0] once parsed to an int.
	 */
	public static int[] months = { R.string.new_music_months_one, R.string.new_music_months_two,
			R.string.new_music_months_three, R.string.new_music_months_four, R.string.new_music_months_five,
			R.string.new_music_months_six, R.string.new_music_months_seven, R.string.new_music_months_eight,
			R.string.new_music_months_nine, R.string.new_music_months_ten, R.string.new_music_months_eleven,
			R.string.new_music_months_twelve };
	public static int like_recent_count = 0;
	public static int like_local_count = 0;
	public static int wangyi_count = 0;
	public static int xmla_count = 0;
	public static int recentPlayCount = 0;
	public static int searchCount = 0;
	/**
	 * Item positions start at -1 because 0 is a valid first position.
	 */
	public static int wangyi_play_item = -1;
	public static int ximalaya_play_item = -1;
	public static int ximalaya_album_list_item = -1;
	public static int ximalaya_playing_item = -1;
	public static String XM_MMUSIC_TAB = "2";
	public static int XM_HOT_RANK_MUSIC_PAGE = 100;
	/**
	 * Unlike recentPlayList, these Track lists start null, so users must check for null;
	 * MusicUtils.saveRecentPlayList accepts null and returns a new list.
	 */
	public static List<Track> everyRecentList = null;
	public static List<Track> localList = null;
	public static List<Track> wangyiList = null;
	public static List<Track> ximalayaList = null;
	public static List<Track> searchList = null;
	public static String KEY_SAVE_PLAY_MODE = "key_save_play_mode";
	/**
	 * Created at class load, so it is non-null until something assigns null.
	 */
	public static CurrentPlayingTrackBean currentPlayingTrackBean = new CurrentPlayingTrackBean();
	public static int qqMusicPlayPosition = -1;
	public static int qqMusicNewListPosition = -1;
	public static int qqMusicListPosition = -1;
	public static int qqMusicRadioListPosition = -1;
	public static int currentPlayState = 0;
	public static int currentQQPlayState = 0;
	// 最近播放界面排序方式
	public static String XMLA_TRACK_SORT = "asc";
	public static int ximalayTabSelected = -1;
	public static int ximalayaTabSecectedOnly = -1;
	public static int XM_HOT_COUNT = -1;
	public static List<Track> recentPlayList = new ArrayList<Track>();
	public static File filePathFile = null;

	public static boolean QQ_MUSIC_CONNECT_STATE = false;
	public static int musicLoadCount = 20;
	public static String currentAlblmId = "";
	public static int currentDataState = 0;// 当前播放状态
	public static int currentPage = 1;
	public static boolean isLoadData = false;

	// 初始化时间格式
	public static String formatTime(long time) {
		// Unit sizes in milliseconds; dd is 86400000, which still fits in int arithmetic before
		// widening to long.
		long dd = 1000 * 60 * 60 * 24;// 天
		long hh = 1000 * 60 * 60;// 小时
		long mi = 1000 * 60;// 分钟
		long ss = 1000;// 秒
		long ff = 1;// 毫秒

		// Each unit is what remains after the larger units are taken out; 90061000 ms gives day 1,
		// hour 1, minute 1, second 1, returned as "25:01:01".
		long day = time / dd;
		long hour = (time - day * dd) / hh;
		long minute = (time - day * dd - hour * hh) / mi;
		long second = (time - day * dd - hour * hh - minute * mi) / ss;
		long millisecond = (time - day * dd - hour * hh - minute * mi - second * ss) / ff;

		String strDay = day < 10 ? "0" + day : "" + day; // 天
		String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		String strMillisecond = millisecond < 10 ? "0" + millisecond : "" + millisecond;// 毫秒
		// The millisecond text is padded to three digits, 5 becoming "005" and 42 becoming "042".
		strMillisecond = millisecond < 100 ? "0" + strMillisecond : "" + strMillisecond;
		// Minutes and seconds are returned, with whole hours (days included) in front once the time
		// reaches one hour; the millisecond part is computed but unused. 125000 ms gives "02:05",
		// and 3725000 ms (1 h 2 min 5 s) gives "01:02:05".
		if (day > 0 || hour > 0) {
			long totalHour = day * 24 + hour;
			return (totalHour < 10 ? "0" + totalHour : "" + totalHour) + ":" + strMinute + ":" + strSecond;
		}
		return strMinute + ":" + strSecond;
	}

	// 初始化时间格式
	public static String formatTimeM(String time) {
		String timeStr = "";
		int minute = 0;// 分钟
		int second = 0;// 秒
		// time is whole seconds as text, and a non-numeric string throws NumberFormatException;
		// minutes are never split into hours, so "5" gives "00:05", "125" gives "02:05" and "3725"
		// gives "62:05".
		minute = Integer.parseInt(time) / 60;
		second = Integer.parseInt(time) % 60;
		if (second > 9) {
			timeStr = String.valueOf(second);
		} else {
			timeStr = "0" + String.valueOf(second);
		}
		if (minute > 0) {
			if (minute < 10) {
				timeStr = "0" + minute + ":" + timeStr;
			} else {
				timeStr = minute + ":" + timeStr;
			}
		} else {
			timeStr = "00:" + timeStr;
		}
		return timeStr;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue, Context context) {
		// applyDimension multiplies by the display density and the cast truncates, so 10 dp at
		// density 2.0 gives 20 px and 10.5 dp at 1.5 gives 15.75, returned as 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}

	public static void setParamSelectedSource(Context mContext, int selectedSource, String sourceName) {
		// Both values go under the play-selected keys rather than KEY_SAVE_MUSIC_SELECTED, with
		// one setParam call per key.
		SharedPreferencesUtils.setParam(mContext, KEY_SAVE_MUSIC_PLAY_SELECTED, selectedSource);
		SharedPreferencesUtils.setParam(mContext, KEY_SAVE_MUSIC_PLAY_SELECTED_SONG_NAME, sourceName);
	}
}
