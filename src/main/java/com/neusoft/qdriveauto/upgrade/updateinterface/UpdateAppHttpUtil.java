/*
 * Implements the update library's HttpManager so an APK is downloaded only when needed and then
 * installed. download reuses an existing file whose MD5 equals the expected hash given to the
 * constructor. Otherwise it downloads through OkHttpUtils and forwards progress, errors and the
 * start signal to the library's FileCallback. A fresh download is rejected on an MD5 mismatch; on
 * either path the file then goes to the callback and the system installer. The constructor must
 * run before download, because the context and hash are kept in static fields.
 */
package com.neusoft.qdriveauto.upgrade.updateinterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.neusoft.qdriveauto.upgrade.update.MD5Generator;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.myinterface.FileCallBackInter;
import com.neusoft.qdrivezeusbase.utils.okhttp.OkHttpUtils;
import com.vector.update_app.HttpManager;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

/**
 * UpdateAppHttpUtil
 */

public class UpdateAppHttpUtil implements HttpManager {
    /**
     * Static, so constructing another instance replaces the context and hash seen by every
     * instance.
     */
    private static Context myContext;
    private static String myCheckMD5;

    public UpdateAppHttpUtil(Context context, String checkMD5) {
        myContext = context;
        myCheckMD5 = checkMD5;
    }

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // Only logs the URL and never invokes the callback, so a request sent through here gets no
        // response; asyncPost behaves the same way.
        LogUtils.e("asyncGet url:" + url);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        LogUtils.e("asyncPost url:" + url);
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        String filePath = path + File.separator + fileName;
        File file = new File(filePath);
        // Starts true, so a missing file, a null context or a failure while hashing all lead to a
        // download.
        boolean isDownloadFile = true;
        if (file.exists()) {
            isDownloadFile = true;
            if (myContext != null) {
                try {
                    String localAPKVersion = MD5Generator.getMD5EncryptedFile(filePath);
                    Log.e("testuser", "localAPKVersion:" + localAPKVersion + ",myCheckMD5:" + myCheckMD5);
                    // An empty hash on either side cannot prove a match, so the file is fetched
                    // again; a null expected hash throws inside the try and also leaves the flag
                    // true.
                    if ("".equals(localAPKVersion) || "".equals(myCheckMD5)) {
                        isDownloadFile = true;
                    } else {
                        if (myCheckMD5.equals(localAPKVersion)) {
                            isDownloadFile = false;
                        } else {
                            isDownloadFile = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.e("testuser file.exists() :" + file.exists() + ",filePath:" + filePath + ",isDownloadFile:" + isDownloadFile);
        if (isDownloadFile) {
            OkHttpUtils.postRequestDownloadFileWithJSON(url, null, null, path, fileName, new FileCallBackInter() {
                @Override
                public void inProgress(long progress, long total, int id) {
                    // Reports a fraction: for example, 512 of 2048 bytes gives 0.25; a total of 0
                    // gives a non-finite float, not an exception.
                    callback.onProgress((float) progress / total, total);
                    LogUtils.e("inProgress progress:" + (float) progress / total + ",total:" + total);
                }

                @Override
                public void onError(int errorCode) {
                    callback.onError("onError code:" + errorCode);
                }

                @Override
                public void onResponse(final File file, int id) {
                    // Rejects the downloaded file before the callback or the installer sees it.
                    if (!matchesCheckMD5(file)) {
                        callback.onError("onError md5 mismatch");
                        return;
                    }
                    callback.onResponse(file);
                    //安装apk
                    installApp(myContext, file);
                }

                @Override
                public void onBefore(Request request, int id) {
                    callback.onBefore();
                }
            });
        } else {
            // The existing file already matched the expected hash, so it is passed on and
            // installed without a network request.
            callback.onResponse(file);
            //安装apk
            installApp(myContext, file);
        }
    }

    /**
     * An absent or empty expected hash accepts any file; a failure while hashing counts as a
     * mismatch.
     */
    private static boolean matchesCheckMD5(File file) {
        if (myCheckMD5 == null || "".equals(myCheckMD5)) {
            return true;
        }
        try {
            return myCheckMD5.equals(MD5Generator.getMD5EncryptedFile(file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApp(Context context, File file) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N on, the APK is shared through a FileProvider content Uri whose
            // authority is the package name plus ".fileProvider", with read access granted to the
            // installer; older versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);//对目标应用授权该Uri所代表的文件
                install.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
            } else {
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(install);
        } catch (Exception e) {
            // Failures such as a missing provider or activity go to the library's global exception
            // handler when one is set, and are dropped otherwise.
            ExceptionHandler exceptionHandler = ExceptionHandlerHelper.getInstance();
            if (exceptionHandler != null) {
                exceptionHandler.onException(e);
            }
        }
    }
}
