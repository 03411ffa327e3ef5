/*
 * Wraps OkHttp for GET, POST and file-download calls, each creating a fresh OkHttpClient, adding
 * optional headers through setHeader and answering through a callback interface. Every public
 * request method except getRequestSync enqueues its call, so its callbacks run on OkHttp's
 * dispatcher thread rather than the caller's; getRequestSync instead blocks inside a task handed
 * to ThreadPoolManager. A successful text response is parsed as a JSON object into a HashMap, or
 * wrapped under the "data" key when parsing fails. An HTTP error status is reported as its code,
 * while transport or I/O failures are reported as -1. Downloads stream the body into a file and
 * report progress per chunk.
 */
package com.neusoft.qdrivezeusbase.utils.okhttp;

import android.util.Log;

import com.neusoft.qdrivezeusbase.threadmanager.PriorityRunnable;
import com.neusoft.qdrivezeusbase.threadmanager.ThreadPoolManager;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.myinterface.FileCallBackInter;
import com.neusoft.qdrivezeusbase.utils.myinterface.OkHttpCallBackInter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONObject;

/**
 * 封装okhttp的工具类
 */

public class OkHttpUtils {

    private static final String TAG = OkHttpUtils.class.getName();
    private static final int REQUEST_ERROR_CODE = -1;//请求出现异常的时候的返回code
    private static final String KEY_DATA = "data";//默认的KEY值
    /**
     * Separators for the query string the GET methods build: "?" before the first pair, "&" before
     * each later pair, "=" between key and value.
     */
    private static final String QUE = "?";
    private static final String AND = "&";
    private static final String EQUAL = "=";

    /**
     * Chooses how postDownloadFile builds its body: FORM turns formData into multipart form parts,
     * JSON sends jsonData as an application/json body.
     */
    private enum REQUEST_DATA_TYPE {
        FORM, JSON
    }

    /**
     * 最基本的get同步请求
     * @param url           请求的地址
     * @param requestData   请求的参数（没有则可以为null）
     * @param callBack      回呼接口
     */
    public static void getRequestSync(final String url,final HashMap<String,String> headerData, final HashMap<String, String> requestData, final OkHttpCallBackInter callBack) {

        //这个类内有一个线程池，加入到这个容器之中的任务，就会自动执行。
        ThreadPoolManager.getInstance().execute(new PriorityRunnable(new Runnable() {
            @Override
            public void run() {
                // Stays null unless a 2xx response was read and converted, which is how the code
                // after the try knows whether to report success.
                HashMap<String, Object> successMap = null;
                try {
                    // A new client is built per request, so no connection pool or configuration is
                    // shared between calls in this class.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    String resultUrl = url;
                    boolean isFirst = true;//用来标记是否是第一个参数

                    // Pairs are appended verbatim in HashMap iteration order; for example url
                    // "base" with {a=1, b=2} becomes "base?a=1&b=2" or "base?b=2&a=1". A null or
                    // empty map leaves the URL unchanged.
                    if (requestData != null && requestData.size() > 0) {

                        //遍历参数
                        for (String key : requestData.keySet()) {
                            if (isFirst) {
                                resultUrl += QUE;
                                isFirst = false;
                            } else {
                                resultUrl += AND;
                            }
                            resultUrl += key;
                            resultUrl += EQUAL;
                            resultUrl += requestData.get(key);
                        }
                    }

                    Request.Builder requestBuilder=new Request.Builder().url(resultUrl);
                    //设置header相关数据
                    requestBuilder=setHeader(requestBuilder,headerData);

                    //如果不用okhttp获得response.body()中的string会报个错误：
                // android.os.NetworkOnMainThreadException
                //因为okhttp get同步请求在实际项目中应该放在其他的线程中去执行
                //所以这里用上面自定义的线程来执行该方法,
                Request request = requestBuilder.build();
                Call call = okHttpClient.newCall(request);
                // execute() blocks this pool thread until the response arrives or an IOException
                // is thrown, which the outer catch reports as -1.
                Response response = call.execute();
                if(response.isSuccessful()) {
                    Log.d(TAG,"response.code()=="+response.code());
                    Log.d(TAG,"response.message()=="+response.message());

                    // string() reads the whole body and closes it, so the success path needs no
                    // explicit close.
                    String body = response.body().string();
                    Log.d(TAG,"res==" + body);

                    HashMap<String, Object> resultMap = new HashMap<String, Object>();

                    // If parsing fails, resultMap is still the empty map made above, so the
                    // fallback result holds exactly one entry: "data" mapped to the raw body text.
                    try {
                        JSONObject jobj = new JSONObject(body);
                        resultMap = DataUtils.JsonObject2HashMap(jobj);
                    } catch (Exception e) {
                        e.printStackTrace();

                        //证明不是规范的json数据，解析错了
                        Log.d(TAG, "The response body is not json : " + body);
                        resultMap.put(KEY_DATA, body);
                    }

                    successMap = resultMap;
                }
                else{
                    // A non-2xx status closes the response and reports the real status, for
                    // example 404, instead of -1.
                    response.close();
                    //回呼
                    callBack.requestFail(response.code());
                }
                } catch (Exception e) {
                    // Any exception from URL building, the call or body reading ends here,
                    // including a malformed URL rejected by Request.Builder.url.
                    e.printStackTrace();
                    //回呼
                    callBack.requestFail(REQUEST_ERROR_CODE);
                }
                // Placed outside the try, so an exception thrown by requestSuccess itself is not
                // turned into a requestFail call.
                if (successMap != null) {
                    //回呼
                    callBack.requestSuccess(successMap);
                }
            }
        }));
    }

    /**
     * 最基本的get异步请求
     * @param url           请求的地址
     * @param requestData   请求的参数（没有则可以为null）
     * @param callBack      回呼接口
     */
    public static void getRequestAsync(String url,HashMap<String,String> headerData, HashMap<String, String> requestData, final OkHttpCallBackInter callBack) {
        // Builds the same query string as getRequestSync but returns right after enqueueing; the
        // result arrives later on OkHttp's dispatcher thread.
        OkHttpClient okHttpClient = new OkHttpClient();//创建OkHttpClient对象。
        String resultUrl = url;
        boolean isFirst = true;//用来标记是否是第一个参数

        if (requestData != null && requestData.size() > 0) {
            for (String key : requestData.keySet()) {

                if (isFirst) {
                    resultUrl += QUE;
                    isFirst = false;
                } else {
                    resultUrl += AND;
                }
                resultUrl += key;
                resultUrl += EQUAL;
                resultUrl += requestData.get(key);
            }
        }
        Request.Builder  requestBuilder=new Request.Builder().url(resultUrl);//创建一个Request
        requestBuilder=setHeader(requestBuilder,headerData);
        Request request =requestBuilder.build();
        Call call = okHttpClient.newCall(request);//得到Call对象。
        // onFailure covers connection, timeout and cancellation errors and always reports -1; any
        // received response, including 4xx or 5xx, goes to asyncResponseTreatment.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回呼
                callBack.requestFail(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                asyncResponseTreatment(response,callBack);
            }
        });
    }

    /**
     * 最基本的post异步请求提交from表单数据
     * @param url           请求的地址
     * @param formData   请求的参数
     * @param callBack      回呼接口
     */
    public static void postRequestWithParams(String url,HashMap<String,String> headerData, HashMap<String, String> formData, final OkHttpCallBackInter callBack) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();//创建一个requestBody提交表单请求数据


        // A null or empty map still yields a POST with an empty form body; each pair is added as a
        // url-encoded form field.
        if (formData != null && formData.size() > 0) {
            for (String key : formData.keySet()) {//加入请求参数
                requestBodyBuilder.add(key, formData.get(key));
            }
        }

        Request.Builder requestBuilder =new Request.Builder().url(url).post(requestBodyBuilder.build());//创建请求体
        requestBuilder=setHeader(requestBuilder,headerData);//设置header头相关数据
        Request request =requestBuilder.build();

        //将Request封装为Call
        Call call = okHttpClient.newCall(request);

        //然后调用call.enqueue将call加入到调度队列，然后等待任务执行完成，我们在Callback中即可得到结果。
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回呼
                callBack.requestFail(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                asyncResponseTreatment(response,callBack);
            }
        });
    }


    /**
     * 最基本的post异步请求提交json数据
     * @param url           请求的地址
     * @param json      请求的json字符串
     * @param callBack      回呼接口
     */
    public static void postRequestWithJson(String url,HashMap<String,String> headerData,String json, final OkHttpCallBackInter callBack) {
        // The json string is sent as given with an application/json UTF-8 content type; this
        // method does not check that it is valid JSON.
        OkHttpClient okHttpClient = new OkHttpClient();

        //创建一个requestBody提交表单请求数据
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        //创建请求体
        Request.Builder requestBuilder=new Request.Builder().url(url).post(requestBody);
        requestBuilder=setHeader(requestBuilder,headerData);//设置header头相关数据
        Request request =requestBuilder.build();

        //将Request封装为Call
        Call call = okHttpClient.newCall(request);

        //然后调用call.enqueue将call加入到调度队列，然后等待任务执行完成，我们在Callback中即可得到结果。
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回呼
                callBack.requestFail(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                asyncResponseTreatment(response,callBack);
            }
        });
    }

    /**
     * 最基本的post异步请求提交文件
     * @param url           请求的地址
     * @param filePath      所要提交的本地文件路径
     * @param callBack      回呼接口
     */
    public static void postRequestWithFile(String url,HashMap<String,String> headerData,String filePath, final OkHttpCallBackInter callBack) {
        OkHttpClient okHttpClient = new OkHttpClient();

        // The file is opened only when OkHttp writes the request, so an unreadable path shows up
        // later through onFailure with -1, not as an exception here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("File/*"), new File(filePath));//创建一个requestBody提交表单请求数据

        Request.Builder requestBuilder=new Request.Builder().url(url).post(requestBody);//创建请求体
        requestBuilder=setHeader(requestBuilder,headerData);//设置header头相关数据
        Request request =requestBuilder.build();
        //将Request封装为Call
        Call call = okHttpClient.newCall(request);

        //然后调用call.enqueue将call加入到调度队列，然后等待任务执行完成，我们在Callback中即可得到结果。
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回呼
                callBack.requestFail(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                asyncResponseTreatment(response,callBack);
            }
        });
    }

    /**
     * 最基本的post异步请求提交数据（Map和文件）
     * @param url           请求的地址
     * @param formData   请求的参数
     * @param filePath      所要提交的本地文件路径
     * @param callBack      回呼接口
     */
    public static void postRequestWithParamsAndFile(String url, HashMap<String,String> headerData,HashMap<String, String> formData,String filePath,final OkHttpCallBackInter callBack) {
        OkHttpClient okHttpClient = new OkHttpClient();

        File file = new File(filePath);

        // Builds a multipart/form-data body: one text part per formData entry, then the file under
        // the part name "file" with its own name as the filename.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);//创建一个requestBody提交表单请求数据

        //添加一些普通的提交参数
        for (String key : formData.keySet()) {
            multipartBuilder.addFormDataPart(key, formData.get(key));
        }

        //添加需要提交的文件本身
        multipartBuilder.addFormDataPart("file",file.getName(),
                RequestBody.create(MediaType.parse("file/*"), file));

        RequestBody requestBody =multipartBuilder.build();
        Request.Builder requestBuilder =new Request.Builder().url(url).post(requestBody);//创建请求体
        requestBuilder=setHeader(requestBuilder,headerData);//设置header头相关数据
        Request request =requestBuilder.build();

        //将Request封装为Call
        Call call = okHttpClient.newCall(request);

        //然后调用call.enqueue将call加入到调度队列，然后等待任务执行完成，我们在Callback中即可得到结果。
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回呼
                callBack.requestFail(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                asyncResponseTreatment(response,callBack);
            }
        });
    }

    /**
     * 最基本的post异步请求提交流
     * @param url           请求的地址
     * @param inputStream   流数据
     * @param callBack      回呼接口
     */
    public static void postRequestWithStream(String url,HashMap<String,String> headerData,final InputStream inputStream, final OkHttpCallBackInter callBack) {
        //requestBody是一个抽象类，可以new一个出来进行实现,这个requestBody只做了一件事，
        // 那就是将流数据，通过BufferedSink对象，将流数据传递给后台
        RequestBody requestBody = new RequestBody() {
            // contentType() returns null and contentLength() keeps its default of -1, so the
            // request goes out without a Content-Type and with chunked transfer encoding.
            @Override
            public MediaType contentType() {
                return null;
            }
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Copies the caller's stream into the request in 8 KB chunks until read() returns
                // -1; the stream is read to its end here.
                byte[] buf = new byte[1024 * 8];
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    sink.write(buf, 0, len);
                }
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();

        Request.Builder  requestBuilder=new Request.Builder().url(url).post(requestBody);//创建请求体
        requestBuilder=setHeader(requestBuilder,headerData);//设置header头相关数据
        Request request =requestBuilder.build();

        //将Request封装为Call
        Call call = okHttpClient.newCall(request);

        //然后调用call.enqueue将call加入到调度队列，然后等待任务执行完成，我们在Callback中即可得到结果。
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回呼
                callBack.requestFail(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                asyncResponseTreatment(response,callBack);
            }
        });
    }

    /**
     * OkHttp下载文件
     * @param url                   请求的地址
     * @param filePath              本地保存文件的路径
     * @param fileName              本地保存的文件名（包括后缀）
     * @param callBack              回呼接口
     */
    public static void postRequestDownloadFileWithForm(String url, HashMap<String,String> headerData,HashMap<String, String> formData,String filePath, String fileName, final FileCallBackInter callBack) {

        // Passes no JSON; a null formData leaves postDownloadFile with no body, which makes the
        // request a GET.
        postDownloadFile(url,headerData,formData,null,filePath,fileName,REQUEST_DATA_TYPE.FORM,callBack);
    }

    /**
     * OkHttp下载文件
     * @param url                   请求的地址
     * @param jsonData              要发送给服务器的Json字符串
     * @param filePath              本地保存文件的路径
     * @param fileName              本地保存的文件名（包括后缀）
     * @param callBack              回呼接口
     */
    public static void postRequestDownloadFileWithJSON(String url,HashMap<String,String> headerData, String jsonData, String filePath, String fileName,final FileCallBackInter callBack) {

        // Passes no form data; jsonData for which StringUtils.isEmpty is true likewise leaves the
        // request without a body.
        postDownloadFile(url,headerData,null,jsonData,filePath,fileName,REQUEST_DATA_TYPE.JSON,callBack);
    }

    /**
     * Shared download path: builds an optional body from the chosen type, calls onBefore on the
     * caller's thread, then enqueues the call and streams a successful body into
     * filePath/fileName, reporting progress, errors and the finished file through the callback
     * from OkHttp's dispatcher thread.
     */
    public static void postDownloadFile(String url, HashMap<String,String> headerData,HashMap<String, String> formData,String jsonData, final String filePath, final String fileName, REQUEST_DATA_TYPE type, final FileCallBackInter callBack) {
        OkHttpClient okHttpClient =new OkHttpClient();

        //创建一个requestBody提交表单请求数据
        RequestBody requestBody = null;
        // requestBody stays null when FORM has no map or when JSON text is empty.
        switch (type){
            case FORM:
                if (formData == null) {
                    break;
                }

                // Form data is sent here as multipart/form-data, unlike postRequestWithParams,
                // which sends a url-encoded form.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                for (String key : formData.keySet()) {
                    multipartBuilder.addFormDataPart(key, formData.get(key));
                }
                requestBody =multipartBuilder.build();
                break;
            case JSON:
                if(!StringUtils.isEmpty(jsonData)) {
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                }
                break;
        }

        Request.Builder  requestBuilder=new Request.Builder().url(url);
        // Request.Builder uses GET unless a method is set, so a missing body turns the download
        // into a GET request.
        if(requestBody!=null){
            requestBuilder= requestBuilder.post(requestBody);
        }
        requestBuilder=setHeader(requestBuilder,headerData);//设置header头相关数据
        Request request =requestBuilder.build();

        // onBefore runs before enqueueing with the finished request; the trailing 0 is also what
        // inProgress and onResponse receive below.
        callBack.onBefore(request,0);

        //将Request封装为Call
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no response was received, so no file has been created.
                callBack.onError(REQUEST_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[8192];
                int len = 0;
                FileOutputStream fos = null;

                // An HTTP error status closes the response and reports that status; nothing is
                // written to disk.
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onError(response.code());
                    return;
                }
                File file = null;
                try {
                is = response.body().byteStream();
                // contentLength() is -1 when the server sends no length, so inProgress can receive
                // a total of -1; for 20000 bytes and full reads, progress goes 8192, 16384, 20000.
                final long total = response.body().contentLength();
                long sum = 0;

                // An IOException from here on, such as a directory that could not be made or a
                // failed read, is reported through onError.
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file = new File(dir, fileName);
                // Opening the stream creates or truncates the target, so an existing file with the
                // same name is overwritten.
                fos = new FileOutputStream(file);
                // inProgress is called after every chunk with the running byte count, on the
                // dispatcher thread.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;

                    //更新下载百分比
                    callBack.inProgress(sum, total, 0);
                }
                fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The stream is closed and set to null so the finally block does not close it
                    // again; the partly written file is then deleted so no truncated download
                    // remains.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                        fos = null;
                    }
                    if (file != null) {
                        file.delete();
                    }
                    // Returning from the catch still runs finally, which closes the response.
                    callBack.onError(REQUEST_ERROR_CODE);
                    return;
                } finally {
                    // Runs on every exit from the try, so on success both the file stream and the
                    // response are closed before onResponse is called.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    response.close();
                }
                //文件下载成功了
                callBack.onResponse(file, 0);
            }
        });
    }

    /**
     * 处理okhttp异步请求返回的数据
     * @param response
     * @param callBack
     * @throws IOException
     */
    private static void asyncResponseTreatment(Response response,OkHttpCallBackInter callBack)throws IOException{
        // Shared by every enqueued request except downloads: a 2xx body becomes the JSON-parsed
        // map, or a single "data" entry when it is not a JSON object, e.g. "[1,2]" gives
        // data=[1,2]; any other status is closed and reported as its code.
        if (response.isSuccessful()) {
            Log.d(TAG,"获取数据成功了");
            Log.d(TAG,"response.code()=="+response.code());
            // An IOException while reading the body propagates out of this method and out of
            // onResponse; this code does not call requestFail for it.
            String body = response.body().string();
            Log.d(TAG,"response.body().string()=="+body);

            HashMap<String, Object> resultMap = new HashMap<String, Object>();

            try {
                JSONObject jobj = new JSONObject(body);
                resultMap = DataUtils.JsonObject2HashMap(jobj);
            } catch (Exception e) {
                e.printStackTrace();
                //证明不是规范的json数据，解析错了
                Log.d(TAG, "The response body is not json : " + body);
                resultMap.put(KEY_DATA, body);
            }

            //回呼
            callBack.requestSuccess(resultMap);
        } else {
            response.close();
            //回呼
            callBack.requestFail(response.code());
        }
    }

    //设置header头相关数据
    private static Request.Builder setHeader(Request.Builder requestBuilder,HashMap<String,String> headerData){
        // A null or empty map returns the builder unchanged; otherwise each entry goes through
        // addHeader, which appends, so a name already set on the builder ends up with two values.
        if(headerData==null){
            return requestBuilder;
        }
        if(headerData.size()==0){
            return requestBuilder;
        }
        for (String key : headerData.keySet()){
            requestBuilder=requestBuilder.addHeader(key,headerData.get(key));
        }
        return requestBuilder;
    }
}
