/*
 * Connects to an external music app's API service over an Android service binding, listens for its
 * playback events, and offers browsing, playback and play-mode calls to the UI. Binding starts in
 * startBindService, which posts a message; the handler then runs bindService, which retries a
 * limited number of times. When the connection arrives, onServiceConnected stores the API proxy,
 * sends the "hi" handshake and registers this object as the event listener. Browse requests run
 * asynchronously, turn the JSON "data" array into objects with Gson, and report a list and a
 * result code to the view passed in; code 5 starts caller verification. Paged song lists chain one
 * request per page while the reply says hasMore, adding each page to a shared list. Playback state
 * is held in fields that syncCurrentPlayInfo and onEvent refresh, and a timer polls the play
 * position while isPlaying is true.
 */
package com.neusoft.qdriveauto.music.qqmusicsync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neusoft.qdriveauto.music.newmusic.MySong;
import com.neusoft.qdriveauto.music.qqmusicsync.openid.OpenIDHelper;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A single object plays both roles: it extends the event-listener stub so it can be passed to
 * registerEventListener, and it implements ServiceConnection so that the bindService calls below
 * report the connection back to it.
 */
public class QQMusicModel extends IQQMusicApiEventListener.Stub implements ServiceConnection {
    private static final String TAG = "qqmusicmodel";

    /**
     * Null until onServiceConnected runs. The request methods check it and do nothing when it is
     * null, so their views then get no reply.
     */
    private IQQMusicApi qqMusicApi;
    private Context mContext;

    /**
     * These three fields start empty and are set only by a successful startAIDLAuth reply. A key
     * missing from that reply leaves the old value in place.
     */
    private String openId = "";
    private String openToken = "";
    private String expireTime = "";

    /**
     * The page counter for the local-song chain. Each callback advances it by one before it asks
     * for the next page.
     */
    private int myLocalPage = 0;
    /**
     * A generation number for the local-song chain. Each page-0 request raises it, and a callback
     * whose captured value no longer matches drops its page.
     */
    private int myLocalRequestId = 0;
    /**
     * Holds the pages gathered so far, and is also the lock that guards this list and the two
     * counters above.
     */
    List<MySong> myLocalSongList = new ArrayList<>();
    /**
     * The folder-song chain keeps its own page counter and list. The list is cleared only when a
     * page-0 request is made.
     */
    private int myFolderPage = 0;
    List<MySong> myFolderSongList = new ArrayList<>();

    /**
     * These fields are a snapshot of the remote player. They are written by syncCurrentPlayInfo,
     * by onEvent on binder threads and by the progress timer thread.
     */
    private MySong curPlaySong = null;
    private int curPlayState = 0;
    private long curPlayTime;
    private long totalPlayTime;
    /**
     * At most one timer is live at a time, because startProgressCallback cancels the old pair
     * before it creates a new one.
     */
    private Timer proTimer;
    private TimerTask proTimerTask;

    /**
     * The view set by startBindService. It receives connection, event and progress callbacks,
     * while each request method reports to the view passed to it.
     */
    private QQMusicView myBindQQMusicView;

    private static final int MESSAGE_IS_BIND = 222;
    /**
     * Counts bind failures in a row and goes back to 0 after a success or when the retries run
     * out. count is the limit it is compared with.
     */
    private int bindCount = 0;
    private int count = 4;

    /**
     * The no-argument Handler constructor ties to the Looper of the thread that creates the
     * singleton, so bindService runs on that thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==MESSAGE_IS_BIND){
                bindService();
            }
        }
    };

    private static QQMusicModel qqMusicModel;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private QQMusicModel(Context context) {
        this.mContext = context;
    }

    /**
     * The first caller's context is kept for the life of the singleton. Later calls get the same
     * object and their context argument is ignored.
     */
    public static QQMusicModel getInstance(Context context) {
        synchronized (QQMusicModel.class) {
            if (qqMusicModel == null) {
                qqMusicModel = new QQMusicModel(context);
            }
        }
        return qqMusicModel;
    }

    /**
     * The view is told about the loss, but qqMusicApi keeps the old proxy until a new connection
     * replaces it.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.e(TAG, "onServiceDisconnected ComponentName:" + componentName);
        if (myBindQQMusicView != null) {
            myBindQQMusicView.viewOnServiceDisConnected();
        }
    }

    /**
     * The order is: wrap the binder, init the command helper, run the synchronous "hi", register
     * for events, then hand the result code to commonCmdErrorCode.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.e(TAG, "onServiceConnected ComponentName:" + componentName);
        qqMusicApi = IQQMusicApi.Stub.asInterface(iBinder);
        CommonCmd.init("phone");
        Bundle param = new Bundle();
        // sayHi sends the same two handshake values.
        param.putInt("sdkVersionCode", 10000);
        param.putString("platformType", "phone");
        // onEvent acts on four of these names; the other events are received and logged but take
        // no branch.
        List<String> eventNames = new ArrayList<>();
        eventNames.add("API_EVENT_PLAY_STATE_CHANGED");
        eventNames.add("API_EVENT_PLAY_SONG_CHANGED");
        eventNames.add("API_EVENT_PLAY_LIST_CHANGED");
        eventNames.add("API_EVENT_PLAY_MODE_CHANGED");
        eventNames.add("API_EVENT_SONG_FAVORITE_STATE_CHANGED");
        eventNames.add("API_EVENT_SONG_PLAY_ERROR");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_NO_WIFI");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_TIMER");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_WIFI_ONLY");
        try {
            // The handshake runs synchronously on the thread that delivers the connection
            // callback, before the listener is registered.
            Bundle ret = qqMusicApi.execute("hi", param);
            qqMusicApi.registerEventListener(eventNames, this);
            Log.e(TAG, "syHi ret:" + ret.getInt("code"));
            // This is the only place where the view learns the handshake code and where a non-zero
            // code starts verification.
            commonCmdErrorCode(ret);
        } catch (RemoteException e) {
            Log.e(TAG, "onServiceConnected RemoteException e:" + e.toString());
        }
    }

    /**
     * Repeats the handshake and the registration on the current connection, but only logs the
     * code. It does not notify the view or start verification, and a RemoteException is ignored.
     */
    public void sayHi() {
        CommonCmd.init("phone");
        Bundle param = new Bundle();
        param.putInt("sdkVersionCode", 10000);
        param.putString("platformType", "phone");
        List<String> eventNames = new ArrayList<>();
        eventNames.add("API_EVENT_PLAY_STATE_CHANGED");
        eventNames.add("API_EVENT_PLAY_SONG_CHANGED");
        eventNames.add("API_EVENT_PLAY_LIST_CHANGED");
        eventNames.add("API_EVENT_PLAY_MODE_CHANGED");
        eventNames.add("API_EVENT_SONG_FAVORITE_STATE_CHANGED");
        eventNames.add("API_EVENT_SONG_PLAY_ERROR");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_NO_WIFI");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_TIMER");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_WIFI_ONLY");
        try {
            Bundle ret = qqMusicApi.execute("hi", param);
            qqMusicApi.registerEventListener(eventNames, this);
            Log.e(TAG, "syHi() ret:" + ret.getInt("code"));
        } catch (RemoteException e) {
        }
    }

    /**
     * For example, code 0 is only passed on to the view. Code 3 is passed on, and
     * verifyPermissionApi then runs. A null bundle throws inside the try and is only logged.
     */
    private void commonCmdErrorCode(Bundle bundle) {
        try {
            int errorCode = bundle.getInt("code");
            if (myBindQQMusicView != null) {
                myBindQQMusicView.viewOnServiceConnected(errorCode);
            }
            Log.e(TAG, "commonCmdErrorCode onReturn code:" + errorCode);
            if (errorCode != 0) {
                verifyPermissionApi();
            }
        } catch (Exception e) {
            Log.e(TAG, "commonCmdErrorCode Exception e:" + e.toString());
        }
    }

    /**
     * Encrypts the current time in milliseconds with OpenIDHelper and passes it, with this app's
     * package name and the callback URI, to the caller-identity check.
     */
    public void verifyPermissionApi() {
        String encryptString = OpenIDHelper.getEncryptString(String.valueOf(System.currentTimeMillis()));
        CommonCmd.verifyCallerIdentity(mContext, "YOUR_APP_ID", mContext.getPackageName(), encryptString, "qqmusicapidemo://xxx");
    }

    /**
     * Opens the music app's login flow with the same callback URI used for verification.
     */
    public void loginQQMusic(Context context) {
        CommonCmd.loginQQMusic(context, "qqmusicapidemo://xxx");
    }

    public void startQQMusicProcess(Context context) {
        CommonCmd.startQQMusicProcess(context, context.getPackageName());
    }

    /**
     * Sends the encrypted timestamp as "requestAuth" and handles the reply asynchronously. Nothing
     * is sent while disconnected, and no caller is told the outcome; the result only shows in the
     * fields and the log.
     */
    public void startAIDLAuth() throws RemoteException {
        final String encryptString = OpenIDHelper.getEncryptString(String.valueOf(System.currentTimeMillis()));
        Bundle param = new Bundle();
        param.putString("encryptString", encryptString);

        if (qqMusicApi != null) {
            // onReturn runs on a binder thread of this process, not the thread that made the
            // request.
            qqMusicApi.executeAsync("requestAuth", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    boolean authOK = false;
                    try {
                        int errorCode = result.getInt("code");
                        Log.e(TAG, "startAIDLAuth onReturn code:" + errorCode);
                        // Code 0 carries an encrypted answer to check. Code 7 starts the music app
                        // and its login. Any other code is only logged.
                        switch (errorCode) {
                            case 0:
                                String encryptString1 = result.getString("encryptString");
                                // A null result from decryption ends this branch after a log line,
                                // and the three fields keep their old values.
                                String decryptString = OpenIDHelper.decryptQQMEncryptString(encryptString1);
                                if (decryptString == null) {
                                    Log.e(TAG, "auth failed code11111:" + errorCode + "authOK:" + authOK);
                                } else {
                                    JSONTokener jsonParser = new JSONTokener(decryptString);
                                    JSONObject resultJson = null;
                                    try {
                                        // If the decrypted text does not parse as a JSON object,
                                        // the exception escapes to the outer catch, which logs it
                                        // and ends the callback.
                                        resultJson = (JSONObject) jsonParser.nextValue();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // If either key is missing, that value stays null and is still
                                    // passed to checkQMSign.
                                    String sign = null;
                                    String nonce = null;
                                    try {
                                        sign = resultJson.getString("sign");
                                        nonce = resultJson.getString("nonce");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The stored values change only when the sign check passes.
                                    // Each field is read in its own try, so one missing key does
                                    // not stop the others from being read.
                                    boolean check = OpenIDHelper.checkQMSign(sign, nonce);
                                    if (check) {
                                        authOK = true;
                                        try {
                                            openId = resultJson.getString("openId");
                                        } catch (JSONException e) {
                                            Log.e(TAG, "get json openId JSONException e:" + e.toString());
                                        }
                                        try {
                                            openToken = resultJson.getString("openToken");
                                        } catch (JSONException e) {
                                            Log.e(TAG, "get json openToken JSONException e:" + e.toString());
                                        }
                                        try {
                                            expireTime = resultJson.getString("expireTime");
                                        } catch (JSONException e) {
                                            Log.e(TAG, "get json expireTime JSONException e:" + e.toString());
                                        }
                                    }
                                    // the token itself is never written to the log
                                    Log.e(TAG, "auth authOK:" + authOK + ",openId:" + openId + ",openToken:" + (openToken != null && !openToken.isEmpty() ? "<hidden>" : "") + ",expireTime:" + expireTime);
                                }
                                break;
                            case 7:
                                // The app process is started before the login request is sent.
                                startQQMusicProcess(mContext);
                                loginQQMusic(mContext);
                                break;
                            default:
                                Log.e(TAG, "auth failed code22222:" + errorCode + "authOK:" + authOK);
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "startAIDLAuth onReturn Exception e:" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Asks for folder type 1, page 0, and reports that single page. Only code 0 gives the view a
     * list; codes 5, 7 and others give null with the code.
     */
    public void requestMyFolder(final QQMusicView qqMusicView) throws RemoteException {
        final Bundle param = new Bundle();
        param.putString("folderId", "");
        param.putInt("folderType", 1);
        param.putInt("page", 0);
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getFolderList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestMyFolder onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            // A reply without "data" falls back to "[]", so the view gets an empty
                            // list instead of null.
                            String folderData = result.getString("data", "[]");
                            JsonArray jsonArray = JsonParser.parseString(folderData).getAsJsonArray();
                            List<Data.FolderInfo> folderList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                // Each element becomes one Data.FolderInfo, in the order of the
                                // array.
                                Data.FolderInfo folderInfo = new Gson().fromJson(jsonElement, Data.FolderInfo.class);
                                folderList.add(folderInfo);
                            }
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolder(folderList, errorCode);
                            }
                            break;
                        case 5:
                            // Code 5 starts caller verification before the view hears about the
                            // failure.
                            verifyPermissionApi();
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolder(null, errorCode);
                            }
                            break;
                        case 7:
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolder(null, errorCode);
                            }
                            break;
                        default:
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolder(null, errorCode);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Folder type 100, paged. For example: a page-0 call clears the list and raises the id from 1
     * to 2. Page 0 replies hasMore=true with 20 songs, so the list holds 20 and page 1 is
     * requested under id 2. Page 1 replies hasMore=false with 5 songs, so the view gets a copy of
     * all 25.
     */
    public void requestLocalSongList(final QQMusicView qqMusicView, int page) throws RemoteException {
        myLocalPage = page;
        final Bundle param = new Bundle();
        param.putString("folderId", "");
        param.putInt("folderType", 100);
        param.putInt("page", page);
        // Only page 0 clears the accumulated list, so a call with a later page appends to whatever
        // is already there. A second page-0 request clears the list and ends any chain still
        // running.
        final int requestId;
        synchronized (myLocalSongList) {
            if (page == 0) {
                myLocalSongList.clear();
                myLocalRequestId++;
            }
            requestId = myLocalRequestId;
        }
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getSongList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestLocalSongList onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            String data = result.getString("data", "[]");
                            // A reply without "hasMore" counts as having more pages, so the chain
                            // goes on to the next page.
                            boolean hasMore = result.getBoolean("hasMore", true);

                            // The page is parsed before the lock is taken, so parsing does not
                            // hold up other threads using the list.
                            JsonArray jsonArray = JsonParser.parseString(data).getAsJsonArray();
                            List<MySong> songList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                MySong song = new Gson().fromJson(jsonElement, MySong.class);
                                songList.add(song);
                            }
                            synchronized (myLocalSongList) {
                            // This break leaves the switch and releases the lock, so the page is
                            // dropped and the view gets nothing from the stale chain.
                            if (requestId != myLocalRequestId) {
                                break;
                            }
                            if (hasMore) {
                                myLocalSongList.addAll(songList);
                                myLocalPage++;
                                // The next request is issued while the lock is held. Java monitors
                                // are reentrant, so its own synchronized block on the same list
                                // does not block.
                                requestLocalSongList(qqMusicView, myLocalPage);
                            } else {
                                myLocalSongList.addAll(songList);
                                if (qqMusicView != null) {
                                    // The view receives a copy, so the next page-0 request does
                                    // not clear the list it holds.
                                    qqMusicView.responseLocalSongList(new ArrayList<>(myLocalSongList), errorCode);
                                }
                            }
                            }
                            break;
                        case 5:
                            verifyPermissionApi();
                            if (qqMusicView != null) {
                                qqMusicView.responseLocalSongList(null, errorCode);
                            }
                            break;
                        case 7:
                            // Code 7 starts the login flow, then the view gets null with the code.
                            loginQQMusic(mContext);
                            if (qqMusicView != null) {
                                qqMusicView.responseLocalSongList(null, errorCode);
                            }
                            break;
                        default:
                            if (qqMusicView != null) {
                                qqMusicView.responseLocalSongList(null, errorCode);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Asks for page 0 of the play list. Code 5 starts verification, code 7 starts login, and this
     * method sends no reply to any view.
     */
    public void requestPlayListFolderSongList(QQMusicView qqMusicView) throws RemoteException {
        final Bundle param = new Bundle();
        param.putInt("page", 0);
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getPlayList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestMyFolderSongList onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            String data = result.getString("data", "[]");
                            JsonArray jsonArray = JsonParser.parseString(data).getAsJsonArray();
                            List<MySong> songList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                MySong song = new Gson().fromJson(jsonElement, MySong.class);
                                songList.add(song);
                            }
                            break;
                        case 5:
                            verifyPermissionApi();
                            break;
                        case 7:
                            loginQQMusic(mContext);
                            break;
                    }
                }
            });
        }
    }

    /**
     * The same paging pattern as requestLocalSongList, but with no request id or lock. folderId
     * and folderType are final so that each chained page asks for the same folder.
     */
    public void requestMyFolderSongList(final QQMusicView qqMusicView, final String folderId, final int folderType, int page) throws RemoteException {
        myFolderPage = page;
        final Bundle param = new Bundle();
        param.putString("folderId", folderId);
        param.putInt("folderType", folderType);
        param.putInt("page", page);
        // Only page 0 clears, so the chained calls for pages 1 and on add to what earlier pages
        // gathered.
        if (page == 0) {
            myFolderSongList.clear();
        }
        Log.e(TAG, "requestMyFolderSongList folderId:" + folderId + ",folderType:" + folderType + "page:" + page + ",myFolderPage:" + myFolderPage);
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getSongList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestMyFolderSongList onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            String data = result.getString("data", "[]");
                            boolean hasMore = result.getBoolean("hasMore", true);
                            JsonArray jsonArray = JsonParser.parseString(data).getAsJsonArray();
                            List<MySong> songList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                MySong song = new Gson().fromJson(jsonElement, MySong.class);
                                songList.add(song);
                            }
                            // While hasMore is true, this page is added and the next page is
                            // requested. When it is false, the last page is added and the whole
                            // list goes to the view.
                            if (hasMore) {
                                myFolderSongList.addAll(songList);
                                myFolderPage++;
                                Log.e(TAG, "i like size111:" + songList.size() + ",myFolderSongList.size():" + myFolderSongList.size() + ",myFolderPage:" + myFolderPage + ",hasMore:" + hasMore);
                                requestMyFolderSongList(qqMusicView, folderId, folderType, myFolderPage);
                            } else {
                                myFolderSongList.addAll(songList);
                                Log.e(TAG, "i like size222:" + songList.size() + ",myFolderSongList.size():" + myFolderSongList.size());
                                if (qqMusicView != null) {
                                    qqMusicView.responseMyFolderSongList(myFolderSongList, errorCode);
                                }
                            }
                            break;
                        case 5:
                            verifyPermissionApi();
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolderSongList(null, errorCode);
                            }
                            break;
                        case 7:
                            loginQQMusic(mContext);
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolderSongList(null, errorCode);
                            }
                            break;
                        default:
                            if (qqMusicView != null) {
                                qqMusicView.responseMyFolderSongList(null, errorCode);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Fetches one page of the given folder and gives the view that page as a new list. Fetching
     * further pages is left to the caller through the page argument.
     */
    public void requestRankSongList(final QQMusicView qqMusicView, String folderId, int folderType, int page) throws RemoteException {
        final Bundle param = new Bundle();
        param.putString("folderId", folderId);
        param.putInt("folderType", folderType);
        param.putInt("page", page);
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getSongList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestRankSongList onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            String data = result.getString("data", "[]");
                            result.getBoolean("hasMore", true);
                            JsonArray jsonArray = JsonParser.parseString(data).getAsJsonArray();
                            List<MySong> songList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                MySong song = new Gson().fromJson(jsonElement, MySong.class);
                                songList.add(song);
                            }
                            if (qqMusicView != null) {
                                qqMusicView.responseRankSongList(songList, errorCode);
                            }
                            break;
                        case 5:
                            verifyPermissionApi();
                            if (qqMusicView != null) {
                                qqMusicView.responseRankSongList(null, errorCode);
                            }
                            break;
                        case 7:
                            loginQQMusic(mContext);
                            if (qqMusicView != null) {
                                qqMusicView.responseRankSongList(null, errorCode);
                            }
                            break;
                        default:
                            if (qqMusicView != null) {
                                qqMusicView.responseRankSongList(null, errorCode);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Folder type 2, page 0, one page. The reply codes are handled as in requestMyFolder, except
     * that code 7 also starts login.
     */
    public void requestRankFolder(final QQMusicView qqMusicView) throws RemoteException {
        final Bundle param = new Bundle();
        param.putString("folderId", "");
        param.putInt("folderType", 2);
        param.putInt("page", 0);
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getFolderList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestRankFolder onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            String folderData = result.getString("data", "[]");
                            JsonArray jsonArray = JsonParser.parseString(folderData).getAsJsonArray();
                            List<Data.FolderInfo> folderList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                Data.FolderInfo folderInfo = new Gson().fromJson(jsonElement, Data.FolderInfo.class);
                                folderList.add(folderInfo);
                            }
                            if (qqMusicView != null) {
                                qqMusicView.responseRankFolder(folderList, errorCode);
                            }
                            break;
                        case 5:
                            verifyPermissionApi();
                            if (qqMusicView != null) {
                                qqMusicView.responseRankFolder(null, errorCode);
                            }
                            break;
                        case 7:
                            loginQQMusic(mContext);
                            if (qqMusicView != null) {
                                qqMusicView.responseRankFolder(null, errorCode);
                            }
                            break;
                        default:
                            if (qqMusicView != null) {
                                qqMusicView.responseRankFolder(null, errorCode);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Folder type 3, page 0, one page. On an unhandled code, every key of the reply is also logged
     * after the view is told.
     */
    public void requestRecommendFolder(final QQMusicView qqMusicView) throws RemoteException {
        final Bundle param = new Bundle();
        param.putString("folderId", "");
        param.putInt("folderType", 3);
        param.putInt("page", 0);
        if (qqMusicApi != null) {
            qqMusicApi.executeAsync("getFolderList", param, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle result) throws RemoteException {
                    int errorCode = result.getInt("code");
                    Log.e(TAG, "requestRecommendFolder onReturn code:" + errorCode);
                    switch (errorCode) {
                        case 0:
                            String folderData = result.getString("data", "[]");
                            JsonArray jsonArray = JsonParser.parseString(folderData).getAsJsonArray();
                            List<Data.FolderInfo> folderList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                Data.FolderInfo folderInfo = new Gson().fromJson(jsonElement, Data.FolderInfo.class);
                                folderList.add(folderInfo);
                            }
                            if (qqMusicView != null) {
                                qqMusicView.responseRecommendFolder(folderList, errorCode);
                            }
                            break;
                        case 5:
                            verifyPermissionApi();
                            if (qqMusicView != null) {
                                qqMusicView.responseRecommendFolder(null, errorCode);
                            }
                            break;
                        case 7:
                            loginQQMusic(mContext);
                            if (qqMusicView != null) {
                                qqMusicView.responseRecommendFolder(null, errorCode);
                            }
                            break;
                        default:
                            if (qqMusicView != null) {
                                qqMusicView.responseRecommendFolder(null, errorCode);
                            }
                            for (String key : result.keySet()) {
                                Object value = result.get(key);
                                Log.e(TAG, "requestRecommendFolder key: " + key + ", value: " + value);
                            }
                            break;

                    }
                }
            });
        }
    }

    /**
     * Builds the mid list from every song, then asks the remote player to play the whole list
     * starting at index. For example, songs [a, b, c] with index 1 send midList [a, b, c] and
     * index 1, and b must not be empty. A null songList throws from the loop, which runs before
     * the try.
     */
    public void playSong(final QQMusicView qqMusicView, List<MySong> songList, int index) throws RemoteException {
        final Bundle param = new Bundle();
        List<String> songIdList = new ArrayList<>();
        for (int i = 0; i < songList.size(); i++) {
            songIdList.add(songList.get(i).getMid());
        }
        // The cast holds because songIdList was created as an ArrayList just above.
        param.putStringArrayList("midList", (ArrayList<String>) songIdList);
        param.putInt("index", index);
        Log.e(TAG, "songIdList: " + songIdList);
        try {
            // Only an empty mid is refused, with -100. A null mid passes this check. An index
            // outside the list throws inside the try, and the view then also gets -100.
            if (!"".equals(songIdList.get(index))) {
                // While disconnected, no request is sent and the view gets no reply.
                if (qqMusicApi != null) {
                    qqMusicApi.executeAsync("playSongMidAtIndex", param, new IQQMusicApiCallback.Stub() {
                        @Override
                        public void onReturn(Bundle result) throws RemoteException {
                            int errorCode = result.getInt("code");
                            Log.e(TAG, "playSong onReturn code:" + errorCode);
                            if (qqMusicView != null) {
                                qqMusicView.responsePlaySong(errorCode);
                            }
                            for (String key : result.keySet()) {
                                Object value = result.get(key);
                                Log.e(TAG, "key: " + key + ", value: " + value);
                            }
                        }
                    });
                }
            } else {
                if (qqMusicView != null) {
                    qqMusicView.responsePlaySong(-100);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "playSong Exception e:" + e.toString());
            if (qqMusicView != null) {
                qqMusicView.responsePlaySong(-100);
            }
        }
    }

    /**
     * Calls the remote synchronously in this order: current song, playback state, current time,
     * total time. The view gets all four and the what argument unchanged; onEvent passes 2. Any
     * exception, including one from a missing connection, is swallowed, and the view then gets no
     * reply.
     */
    public void syncCurrentPlayInfo(QQMusicView qqMusicView, int what) throws RemoteException {
        try {
            Bundle ret = qqMusicApi.execute("getCurrentSong", null);
            // A reply without "code" reads as 0 and counts as success.
            int errorCode = ret.getInt("code", 0);
            Log.e(TAG, "syncCurrentPlayInfo errorCode:" + errorCode);
            if (errorCode != 0) {
                // On a non-zero code the fields, the timer and the view are all left as they were.
                return;
            }
            // The timer is restarted before the fields are refreshed, but its first tick comes 100
            // ms later, so the new state is usually stored by then.
            startProgressCallback();
            String curSongJson = ret.getString("data");
            curPlaySong = new Gson().fromJson(curSongJson, MySong.class);
            // Each value defaults to 0 when its reply lacks "data".
            int playState = qqMusicApi.execute("getPlaybackState", null).getInt("data", 0);
            curPlayState = playState;
            curPlayTime = qqMusicApi.execute("getCurrTime", null).getLong("data", 0);
            totalPlayTime = qqMusicApi.execute("getTotalTime", null).getLong("data", 0);
            Log.e(TAG, "curSongJson==" + curSongJson + ",curPlayState:" + curPlayState + "curPlayTime:" + curPlayTime + ",totalPlayTime:" + totalPlayTime);
            if (qqMusicView != null) {
                qqMusicView.responseSyncCurrentPlayInfo(curPlaySong, curPlayState, curPlayTime, totalPlayTime, what);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any running timer with a new one. It fires first after 100 ms and then every 1000
     * ms, on the timer's own thread, so responseCurrentTime reaches the view off the main thread.
     */
    private void startProgressCallback() {
        try {
            if (proTimer != null) {
                proTimer.cancel();
                proTimer.purge();
                proTimer = null;
            }
            if (proTimerTask != null) {
                proTimerTask.cancel();
                proTimerTask = null;
            }
        } catch (Exception e) {
        }
        proTimer = new Timer();
        proTimerTask = new TimerTask() {

            @Override
            public void run() {
                // While isPlaying is false, a tick does nothing but the timer keeps running; only
                // stopProgressCallback or a restart ends it.
                if (isPlaying()) {
                    try {
                        Bundle ret = qqMusicApi.execute("getCurrTime", null);
                        curPlayTime = ret.getLong("data", 0);

                        Bundle ret2 = qqMusicApi.execute("getTotalTime", null);
                        totalPlayTime = ret2.getLong("data", 0);

                        if (myBindQQMusicView != null) {
                            myBindQQMusicView.responseCurrentTime(curPlayTime, totalPlayTime);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        try {
            proTimer.schedule(proTimerTask, 100, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call repeatedly: the null checks make a second call do nothing. It only stops
     * position polling and does not touch playback.
     */
    public void stopProgressCallback() {
        try {
            if (proTimer != null) {
                proTimer.cancel();
                proTimer.purge();
                proTimer = null;
            }
            if (proTimerTask != null) {
                proTimerTask.cancel();
                proTimerTask = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Always false while no song is known. Otherwise it is true only for the state values 1, 2, 3,
     * 4 and 10; for example, state 5 gives false. It is called on every timer tick and logs each
     * time.
     */
    public boolean isPlaying() {
        if (curPlaySong != null) {
        } else {
            return false;
        }
        Log.e(TAG, "isPlaying():" + curPlayState);
        return (curPlayState == 4 ||
                curPlayState == 1 ||
                curPlayState == 2 ||
                curPlayState == 3 ||
                curPlayState == 10);
    }

    /**
     * Chooses pause or resume from the cached state, not from the player. Neither branch changes
     * curPlayState; it is updated only by the state-change event or a later syncCurrentPlayInfo.
     * Errors, including a null proxy, are swallowed.
     */
    public void onPlayOrPause() throws RemoteException {
        if (curPlaySong != null) {
        } else {
            return;
        }
        try {
            if (isPlaying()) {
                Bundle ret = qqMusicApi.execute("pauseMusic", null);
                int errorCode = ret.getInt("code", 0);
                Log.e(TAG, "onPlayOrPause pauseMusic errorCode:" + errorCode);
            } else {
                Bundle ret = qqMusicApi.execute("resumeMusic", null);
                int errorCode = ret.getInt("code", 0);
                Log.e(TAG, "onPlayOrPause playMusic errorCode:" + errorCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike onPlayOrPause, this does not need a current song, and a RemoteException reaches the
     * caller.
     */
    public void onPlay() throws RemoteException {
        if (qqMusicApi != null) {
            Bundle ret = qqMusicApi.execute("resumeMusic", null);
            int errorCode = ret.getInt("code", 0);
            Log.e(TAG, "onPlay() playMusic errorCode:" + errorCode);
        }
    }

    /**
     * stopService calls this and catches its RemoteException itself.
     */
    public void onPause() throws RemoteException {
        if (qqMusicApi != null) {
            Bundle ret = qqMusicApi.execute("pauseMusic", null);
            int errorCode = ret.getInt("code", 0);
            Log.e(TAG, "onPause() pauseMusic errorCode:" + errorCode);
        }
    }

    /**
     * The view gets only the result code. The new song reaches the code through
     * API_EVENT_PLAY_SONG_CHANGED in onEvent.
     */
    public void skipToPrevious(QQMusicView qqMusicView) throws RemoteException {
        if (qqMusicApi != null) {
            Bundle ret = qqMusicApi.execute("skipToPrevious", null);
            int errorCode = ret.getInt("code", 0);
            if (qqMusicView != null) {
                qqMusicView.responseSkipToNextOrPrevious(errorCode);
            }
            Log.e(TAG, "skipToPrevious errorCode:" + errorCode);
        }
    }

    /**
     * Same as skipToPrevious, but also logs every key of the reply.
     */
    public void skipToNext(QQMusicView qqMusicView) throws RemoteException {
        if (qqMusicApi != null) {
            Bundle ret = qqMusicApi.execute("skipToNext", null);
            int errorCode = ret.getInt("code", 0);
            if (qqMusicView != null) {
                qqMusicView.responseSkipToNextOrPrevious(errorCode);
            }
            Log.e(TAG, "skipToNext errorCode:" + errorCode);
            for (String key : ret.keySet()) {        // for debug
                Object value = ret.get(key);
                Log.e(TAG, "key: " + key + ", value: " + value);
            }
        }
    }

    /**
     * Returns 0 when disconnected (ret stays null and getInt throws inside the try) or when the
     * reply lacks "data".
     */
    public int getPlayMode() throws RemoteException {
        Bundle ret = null;
        if (qqMusicApi != null) {
            ret = qqMusicApi.execute("getPlayMode", new Bundle());
            for (String key : ret.keySet()) {        // for debug
                Object value = ret.get(key);
                Log.i(TAG, "getPlayMode key: " + key + ", value: " + value);
            }
        }
        int mPlayMode = 0;
        try {
            mPlayMode = ret.getInt("data");
        } catch (Exception e) {
        }
        return mPlayMode;
    }

    /**
     * The reply is only logged. The view learns the new mode from the API_EVENT_PLAY_MODE_CHANGED
     * event handled in onEvent.
     */
    public void setPlayMode(int mode) throws RemoteException {
        final Bundle params = new Bundle();
        params.putInt("playMode", mode);
        Bundle ret = null;
        if (qqMusicApi != null) {
            ret = qqMusicApi.execute("setPlayMode", params);
            for (String key : ret.keySet()) {        // for debug
                Object value = ret.get(key);
                Log.i(TAG, "setPlayMode key: " + key + ", value: " + value);
            }
        }
    }

    /**
     * Runs on a binder thread and reports to the view bound at startBindService. Event names not
     * listed in the switch do nothing, and any exception, such as a null bundle, is dropped.
     */
    @Override
    public void onEvent(String string, Bundle bundle) throws RemoteException {
        Log.e(TAG, "qqmusicaidl onEvent string:" + string);
        int mPlayMode;
        try {
            switch (string) {
                case "API_EVENT_PLAY_SONG_CHANGED":
                    // A song change triggers a full resync, which also restarts the progress
                    // timer.
                    syncCurrentPlayInfo(myBindQQMusicView, 2);
                    break;
                case "API_EVENT_PLAY_STATE_CHANGED":
                    // A missing "playState" reads as 0, which isPlaying treats as not playing.
                    curPlayState = bundle.getInt("playState");
                    Log.e(TAG, "Events.API_EVENT_KEY_PLAY_STATE curPlayState:" + curPlayState);
                    if (myBindQQMusicView != null) {
                        myBindQQMusicView.responseCurrentPlayState(curPlayState);
                    }
                    break;
                case "API_EVENT_PLAY_LIST_CHANGED":
                    int size = bundle.getInt("playListSize");
                    Log.e(TAG, "Events.API_EVENT_PLAY_LIST_CHANGED size:" + size);
                    break;
                case "API_EVENT_PLAY_MODE_CHANGED":
                    mPlayMode = bundle.getInt("playMode");
                    if (myBindQQMusicView != null) {
                        myBindQQMusicView.responseChangePlayMode(mPlayMode);
                    }
                    Log.e(TAG, "Events.API_EVENT_KEY_PLAY_MODE mPlayMode:" + mPlayMode);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Makes one bind request to the music app's API service, with this object as the connection,
     * and returns whether the system accepted it. Unlike bindService, it does not start the app
     * process first and does not retry.
     */
    public boolean isBind() {
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.setPackage("com.tencent.qqmusic");
        boolean isBind = mContext.bindService(intent, QQMusicModel.this, Context.BIND_AUTO_CREATE);
        return isBind;
    }

    /**
     * The view is stored before the message is posted, so the callbacks that bindService triggers
     * already have it.
     */
    public void startBindService(QQMusicView qqMusicView) {
        myBindQQMusicView = qqMusicView;
        if(myHandler!=null) {
            myHandler.obtainMessage(MESSAGE_IS_BIND).sendToTarget();
        }
    }

    /**
     * Runs from the handler. A failed bind reposts at once, with no delay. For example, with count
     * 4: failures 1, 2 and 3 each repost, and failure 4 resets the counter to 0 and tells the view
     * it is disconnected, which makes four attempts in all. A success also resets the counter.
     */
    public boolean bindService() {
        // The app process is started before binding, so its service can be found.
        CommonCmd.startQQMusicProcess(mContext, mContext.getPackageName());
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.setPackage("com.tencent.qqmusic");
        boolean isBind = mContext.bindService(intent, QQMusicModel.this, Context.BIND_AUTO_CREATE);
        Log.e(TAG, "bindService() isBind:" + isBind);
        if (!isBind) {
            bindCount++;
            Log.e(TAG, "bindCount:" + bindCount + ",count:" + count);
            if (bindCount < count) {
                if(myHandler!=null) {
                    myHandler.obtainMessage(MESSAGE_IS_BIND).sendToTarget();
                }
            } else {
                bindCount = 0;
                if (myBindQQMusicView != null) {
                    myBindQQMusicView.viewOnServiceDisConnected();
                }
            }
        } else {
            bindCount = 0;
        }
        return isBind;
    }

    /**
     * Stops polling, then sends pause while the connection is still held, then unbinds. Errors
     * from unbinding, such as when nothing is bound, are ignored.
     */
    public void stopService() {
        stopProgressCallback();
        try {
            onPause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            mContext.unbindService(this);
        } catch (Exception e) {
        }
    }
}
