/*
 * Holds one page call's outcome (code, message and optional data) and delivers it by loading a
 * javascript: URL in the WebView. Callers set success, error or a result first, then call loadJS.
 */
package com.quavitia.frame.dept.webkit.jsmsg;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one page call through javascript:bridge.callback(identifier, {"code","msg","data"}).
 * code 0 is success, 1 is an error.
 */
public class JSCallback {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = 1;

    private WebView webView;
    private JSCall call;
    /**
     * Starts as success, so a callback answered without any setter reports success with no data.
     */
    private int code = CODE_SUCCESS;
    private String msg = "success";
    private JSONObject data;

    public JSCallback(WebView webView, JSCall call) {
        this.webView = webView;
        this.call = call;
    }

    public int getIdentifier() {
        return call.getIdentifier();
    }

    public JSCall getCall() {
        return call;
    }

    public WebView webView() {
        return webView;
    }

    public void success() {
        code = CODE_SUCCESS;
        msg = "success";
    }

    public void error(String msg) {
        code = CODE_ERROR;
        this.msg = msg;
    }

    public void setResult(JSONObject data) {
        success();
        this.data = data;
    }

    public void loadJS() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // A missing result is written as JSON null, so the page always receives a data key.
            json.put("data", data != null ? data : JSONObject.NULL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, identifier 3 with no result gives bridge.callback(3, ...) carrying code 0,
        // msg "success" and data null.
        final String js = "javascript:bridge.callback(" + getIdentifier() + ", " + json + ")";
        Runnable load = new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        };
        // On the main thread loadUrl runs directly; from any other thread it is posted to the
        // WebView.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            webView.post(load);
        }
    }
}
