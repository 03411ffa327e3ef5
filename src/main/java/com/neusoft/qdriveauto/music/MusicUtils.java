/*
 * Static helpers for the music feature: checking for and launching installed apps, bringing an
 * activity to the front, reading the app's version name, turning byte arrays into bitmaps,
 * deriving a device identifier, and keeping a recently played Track list. The recent-list path
 * runs saveRecentPlayList to reorder and cap the list in memory, writeRecentListIntoSDCard to
 * persist it, and readRecentListFromSDCard to load it back; the reader only understands the format
 * the writer produces. The methods share no state besides the TAG used in log calls.
 */
package com.neusoft.qdriveauto.music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class MusicUtils {
	public static final String TAG = "MusicUtils";
	/**
	 * 检查是否安装了某个包名
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Every installed package is fetched and its name copied out; a null result leaves the
		// name list empty, so the method returns false.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/***
	 * @name openPackage
	 * @description 打开第三方App
	 * @param: [context, packageName]
	 * @return: boolean
	 */
	public static boolean openPackage(Context context, String packageName) {
		Intent intent = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			// getLaunchIntentForPackage gives null when the package is missing or has no launcher
			// entry, so setFlags then throws and the catch returns false; NEW_TASK lets the start
			// work from a context that is not an activity.
			intent = packageManager.getLaunchIntentForPackage(packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/***
	 * @name startMainAct
	 * @description 回到前台
	 * @param: [context, cls]
	 * @return: void
	 */
	public static void startMainAct(Context context, Class<?> cls) {
		Intent it = new Intent(context, cls);
		// CLEAR_TOP finishes activities above an existing instance of cls in its task so that
		// instance comes forward; failures of the send are only printed.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			PendingIntent.getActivity(context, 0, it, 0).send();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取版本号
	 *
	 * @param context
	 * @return String 版本号
	 */
	public static String GetAppVer(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;// 版本号
		} catch (Exception e) {
			return "";
		}
	}

	public static Bitmap Bytes2Bitmap(byte[] imgByte) {
		// An empty array yields null without a decode attempt.
		return imgByte.length != 0 ? BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length) : null;
	}

	public static Bitmap byteToBitmap(byte[] bs) {
		// The bytes are read as a 20 by 20 NV21 frame, which takes 600 bytes (400 luma plus 200
		// chroma), then compressed to JPEG at quality 80 and decoded, since BitmapFactory cannot
		// decode raw NV21.
		YuvImage image = new YuvImage(bs, ImageFormat.NV21, 20, 20, null);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		image.compressToJpeg(new Rect(0, 0, 20, 20), 80, bao);
		byte[] buffer = bao.toByteArray();
		Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		return bmp;
	}

	public static String getUUID(Context context) {
		String uuid = "";
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Concatenating with "" turns a null result into the text "null", so hashCode
				// below never runs on null.
				final String tmDevice = "" + tm.getDeviceId();
				final String tmSerial = "" + tm.getSimSerialNumber();
				final String androidId = "" + Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID);

				// The Android ID hash fills the high 64 bits and the device ID hash shifted left
				// 32, OR-ed with the SIM serial hash, fills the low 64; removing dashes leaves 32
				// hex digits.
				UUID deviceUuid = new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
				if (deviceUuid.toString() != null) {
					uuid = deviceUuid.toString().replace("-", "");
				}
				Log.i(TAG,
						String.format("D=%s,S=%s,A=%s,U=%s", tmDevice, tmSerial, androidId, deviceUuid.toString()));
			} else {
				Log.e(TAG, "getUUID() ERROR: input context is null!");
			}
		} catch (Exception e) {
			Log.e(TAG, "get UUID ERROR:", e);
			return "";
		}
		return uuid;
	}

	/***
	 * 用来保存播放过的数据
	 * 
	 * @param recentList
	 * @param track
	 */
	public static List<Track> saveRecentPlayList(List<Track> recentList, Track track) {
		// An equal track already present is moved to the front, a new one is inserted there, and a
		// null list is replaced by a fresh one; the passed list is changed in place and returned.
		if (recentList != null) {
			int index = recentList.indexOf(track);
			if (index != -1) {
				recentList.remove(index);
				recentList.add(0, track);
			} else {
				recentList.add(0, track);
			}
		} else {
			recentList = new ArrayList<>();
			recentList.add(0, track);
		}
		// Entries are removed from the tail down to index recentCount, so a full 30-entry list
		// gaining a track grows to 31 and loses index 30.
		if (recentList.size() > MusicConstant.recentCount) {
			// 移除第三十条后面的数据
			for (int i = recentList.size() - 1; i >= MusicConstant.recentCount; i--) {
				recentList.remove(i);
			}
		}
		return recentList;
	}

	/***
	 * 将最近播放的数据以Gson的方式存放起来
	 * 
	 * @param diskCacheDir
	 * @param name
	 * @param recentList
	 */
	public static void writeRecentListIntoSDCard(File diskCacheDir, String name, List<Track> recentList) {
		File sdCard = new File(diskCacheDir, name);
		// The list becomes a JSON string, and that String is then written with Java serialization,
		// so the file holds a serialized String rather than plain JSON; write errors are only
		// printed.
		String recent = new Gson().toJson(recentList);
		try {
			FileOutputStream fileout = new FileOutputStream(sdCard);
			try {
				ObjectOutputStream out = new ObjectOutputStream(fileout);
				out.writeObject(recent);
				out.close();
			} finally {
				fileout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 从SD卡里读取Gson的数据，用来填充最近播放数据
	 * 
	 * @param diskCacheDir
	 * @param name
	 * @return
	 */
	public static List<Track> readRecentListFromSDCard(File diskCacheDir, String name) {
		// A missing or unreadable file, or an empty saved string, leaves list null, so callers get
		// null rather than an empty list.
		File sdCard = new File(diskCacheDir, name);
		List<Track> list = null;
		try {
			FileInputStream fileInputStream = new FileInputStream(sdCard);
			String recentSaved;
			try {
				ObjectInputStream ois = new ObjectInputStream(fileInputStream);
				recentSaved = (String) ois.readObject();
				ois.close();
			} finally {
				fileInputStream.close();
			}
			if (!"".equals(recentSaved)) {
				Gson gson = new Gson();
				// The TypeToken carries the generic List<Track> type so Gson builds Track objects.
				java.lang.reflect.Type type = new TypeToken<List<Track>>() {
				}.getType();
				list = gson.fromJson(recentSaved, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/***
	 * 获取当前周和月份
	 * 
	 * @return String[] data 0： 月份
	 *         1：星期 2: 月中的某一天
	 */
	public static String[] getWeekDay() {
		String values[] = new String[3];
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeZone(TimeZone.getDefault());
		// Calendar.MONTH is zero-based, so values[0] runs from 0 for January to 11 for December.
		String month = String.valueOf(mCalendar.get(Calendar.MONTH));
		String data = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
		String weekDay = String.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK));
		Log.e(TAG, "before data:" + data + ",weekDay:" + weekDay);
		int weekIndex = 7;
		// DAY_OF_WEEK counts Sunday as 1 through Saturday as 7; this remaps to Monday 1 through
		// Sunday 7, so Sunday 1 becomes 7 and Wednesday 4 becomes 3.
		if (Integer.parseInt(weekDay) == 1) {
			weekDay = String.valueOf(weekIndex);
		} else {
			weekIndex = Integer.parseInt(weekDay) - 1;
			weekDay = String.valueOf(weekIndex);
		}
		values[0] = month;
		values[1] = weekDay;
		values[2] = data;
		return values;
	}
}
