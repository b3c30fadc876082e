/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a small working
 * replacement on okhttp3 with the members the app calls. Replies reach the callback on the main
 * looper; every failure goes to onError.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build());
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void execute(Request request, final Callback<?> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(callback, call, call.isCanceled() ? new IOException("Canceled!") : e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                if (!response.isSuccessful()) {
                    deliverError(callback, call, new IOException("request failed , reponse's code is : " + response.code()));
                    response.close();
                    return;
                }
                final Response buffered;
                try {
                    ResponseBody body = response.body();
                    buffered = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                } catch (IOException e) {
                    deliverError(callback, call, e);
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, call, buffered);
                    }
                });
            }
        });
    }

    private <T> void deliver(Callback<T> callback, Call call, Response response) {
        T result;
        try {
            // Here parseNetworkResponse runs on the main looper, on a body already read fully into
            // memory; okhttputils parses on the network thread.
            result = callback.parseNetworkResponse(response, 0);
        } catch (Exception e) {
            callback.onError(call, e, 0);
            return;
        }
        // The id handed to callbacks is always 0, unlike okhttputils, which passes the id set on
        // the request.
        callback.onResponse(result, 0);
    }

    private void deliverError(final Callback<?> callback, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
