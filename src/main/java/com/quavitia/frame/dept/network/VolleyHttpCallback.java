package com.quavitia.frame.dept.network;

import android.content.Context;

/**
 * Result of a VolleyHttpUtil request, delivered on the main thread; onFinish follows either result.
 */
public abstract class VolleyHttpCallback {

    private Context context;

    public VolleyHttpCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onResponse(String response);

    public abstract void onFailure(String error);

    public void onFinish() {
    }
}
