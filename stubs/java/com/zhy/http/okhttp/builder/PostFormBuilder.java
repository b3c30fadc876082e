/*
 * Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp), see OkHttpUtils. A form POST,
 * multipart once a file is added. context(ctx) is this app's own addition: it sends the saved
 * login token as the form field "token". Null values are left out.
 */
package com.zhy.http.okhttp.builder;

import android.content.Context;
import android.text.TextUtils;

import cn.fenmerix.fly.utils.SPUtils;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Unlike okhttputils' PostFormBuilder, this one has no id or headers setters.
 */
public class PostFormBuilder {
    private String url;
    private Object tag;
    private Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = new LinkedHashMap<>(params);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.put(name, file);
        fileNames.put(name, filename);
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder context(Context context) {
        String token = (String) SPUtils.get(context, "token", "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Each file is sent as application/octet-stream, whereas okhttputils guesses the
                // media type from the file name.
                multipart.addFormDataPart(e.getKey(), fileNames.get(e.getKey()),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(body).build());
    }
}
