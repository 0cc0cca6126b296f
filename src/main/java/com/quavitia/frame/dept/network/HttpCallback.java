package com.quavitia.frame.dept.network;

/**
 * Result of an OkHttpUtil request, delivered on the main thread; onFinish follows either result.
 */
public abstract class HttpCallback {

    public abstract void onResponse(String response);

    public abstract void onFailure(String error);

    public void onFinish() {
    }
}
