package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Stand-in for the OkHttpUtils library's text callback: the body arrives as a String. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
