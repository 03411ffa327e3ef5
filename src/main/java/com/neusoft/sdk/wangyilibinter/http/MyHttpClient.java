/*
 * Lazily created singleton around one OkHttpClient with 10-second connect and read time-outs. get
 * and post each build a request and enqueue it, so both return at once and the Callback receives
 * the result or failure later.
 */
package com.neusoft.sdk.wangyilibinter.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One shared okhttp client for the rank server; answers arrive on okhttp's threads.
 */
public class MyHttpClient {

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile MyHttpClient instance;
    private final OkHttpClient client;

    private MyHttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static MyHttpClient getInstance() {
        if (instance == null) {
            synchronized (MyHttpClient.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two clients.
                if (instance == null) {
                    instance = new MyHttpClient();
                }
            }
        }
        return instance;
    }

    public void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    public void post(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
