/*
 * Sends form POST requests through one process-wide Volley RequestQueue built on the application
 * context. Each post wraps a StringRequest whose success and error listeners forward to the
 * VolleyHttpCallback, and onFinish follows onResponse or onFailure. Only the text map of Params
 * becomes the body; file entries are ignored.
 */
package com.quavitia.frame.dept.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Form POSTs over one Volley RequestQueue. init(Context) must run before getInstance().
 */
public class VolleyHttpUtil {

    /**
     * Set without locking, so init should run once on one thread before other threads call
     * getInstance.
     */
    private static VolleyHttpUtil instance;
    private RequestQueue mQueue;

    private VolleyHttpUtil(Context context) {
        // The application context lets the queue outlive the Context that was passed in without
        // holding it.
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void init(Context context) {
        // Later init calls are ignored, so the first context passed in is the one used.
        if (instance == null) {
            instance = new VolleyHttpUtil(context);
        }
    }

    public static VolleyHttpUtil getInstance() {
        // Returns null if init has not run.
        return instance;
    }

    public Request post(String url, VolleyHttpCallback callback) {
        return post(url, null, callback);
    }

    /**
     * Sends the string params as a UTF-8 form body.
     */
    public Request post(String url, final Params params, final VolleyHttpCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
                callback.onFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(message(error));
                callback.onFinish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Null tells Volley there is no form body, which is what the two-argument post
                // sends.
                return params == null ? null : params.getParams();
            }
        };
        return mQueue.add(request);
    }

    /**
     * Chooses the text passed to onFailure: the error's message if it has one, else its class name
     * plus the HTTP status, for example "ServerError 500", else the class name alone.
     */
    private static String message(VolleyError error) {
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        if (error.networkResponse != null) {
            return error.getClass().getSimpleName() + " " + error.networkResponse.statusCode;
        }
        return error.getClass().getSimpleName();
    }
}
