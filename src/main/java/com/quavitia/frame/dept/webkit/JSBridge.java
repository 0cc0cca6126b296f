/*
 * Connects the page in a WebView to native work. The page's call to invoke is moved to the UI
 * thread, where handle parses the parameters and wraps them with the identifier in a JSCallback.
 * The command then either goes to the JSHandler as a numbered message carrying that callback, or
 * is handled here and answered. Results that arrive later come back through the public result
 * methods, each of which fills the callback and calls loadJS. init must run before the page calls,
 * since activity, webView and handler are read on every call.
 */
package com.quavitia.frame.dept.webkit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quavitia.frame.dept.Constants;
import com.quavitia.frame.dept.JSHandler;
import com.quavitia.frame.dept.Share;
import com.quavitia.frame.dept.action.UserAction;
import com.quavitia.frame.dept.activity.LoginActivity;
import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.PingActivity;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.network.VolleyHttpCallback;
import com.quavitia.frame.dept.utils.LocUtils;
import com.quavitia.frame.dept.utils.SpUtils;
import com.quavitia.frame.dept.webkit.jsmsg.JSCall;
import com.quavitia.frame.dept.webkit.jsmsg.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's one entry: JSBridge.invoke(command, paramsJson, identifier). Device work goes to
 * JSHandler as messages; the rest is handled here. Every answer goes through JSCallback.
 */
public class JSBridge {
    public static final String NAME = "JSBridge";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile JSBridge instance;
    private MainActivity activity;
    private WebView webView;
    private JSHandler handler;
    /**
     * Holds one callback waiting on a location-permission answer; a second request before that
     * answer replaces the first.
     */
    private JSCallback bridgeJSCallback;

    private JSBridge() {
    }

    public static JSBridge getInstance() {
        if (instance == null) {
            synchronized (JSBridge.class) {
                if (instance == null) {
                    instance = new JSBridge();
                }
            }
        }
        return instance;
    }

    public void init(MainActivity activity, WebView webView, JSHandler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
    }

    /**
     * Called from the page on the WebView's bridge thread; the work runs on the UI thread.
     */
    @JavascriptInterface
    public void invoke(final String command, final String paramsJson, final int identifier) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null command into the text "null", which the switch
                // reaches as an unknown command instead of throwing.
                handle(String.valueOf(command), paramsJson, identifier);
            }
        });
    }

    private void handle(String command, String paramsJson, int identifier) {
        JSONObject params;
        try {
            // A null or empty parameter text becomes an empty object; text that is not a JSON
            // object leaves params null.
            params = TextUtils.isEmpty(paramsJson) ? new JSONObject() : new JSONObject(paramsJson);
        } catch (JSONException e) {
            params = null;
        }
        // The callback is built before the check so that even a parameter error is answered under
        // the page's identifier.
        JSCallback callback = new JSCallback(webView, new JSCall(params, identifier));
        if (params == null) {
            answer(callback, "参数错误");
            return;
        }
        // Commands passed to send get no answer here, because the callback travels with the
        // message. The other cases answer here or after their own asynchronous step.
        switch (command) {
            case "scan":
                send(1, 0, callback);
                break;
            case "callPhone":
                send(3, 0, callback);
                break;
            case "directCall":
                send(4, 0, callback);
                break;
            case "chooseImage":
                // Only chooseImage carries a value: the page's count, or 9 when absent, goes out
                // as the message's arg1.
                send(5, params.optInt("count", 9), callback);
                break;
            case "uploadImage":
                send(7, 0, callback);
                break;
            case "chooseFile":
                send(8, 0, callback);
                break;
            case "uploadFile":
                send(16, 0, callback);
                break;
            case "chooseLocation":
                send(17, 0, callback);
                break;
            case "openMap":
                send(19, 0, callback);
                break;
            case "secondLogin":
                send(20, 0, callback);
                break;
            case "getLocation":
                if (locationGranted(callback, Constants.LOCATION_PERMISSION_CODE)) getLocation(callback);
                break;
            case "getNetworkLocation":
                if (locationGranted(callback, Constants.LOCATION_PERMISSION_CODE_NEW)) getNetworkLocation(callback);
                break;
            case "setHeader":
                // optString gives "" for a missing title, and right_icon defaults to -1 when
                // absent.
                activity.setHeader(params.optString("title"), params.optInt("right_icon", -1));
                answer(callback, null);
                break;
            case "share":
                share(callback);
                break;
            case "logout":
                logout(callback);
                break;
            case "ping":
                activity.startActivity(new Intent(activity, PingActivity.class));
                answer(callback, null);
                break;
            default:
                answer(callback, "未知命令: " + command);
                break;
        }
    }

    private void send(int what, int arg1, JSCallback callback) {
        // obtainMessage takes a pooled Message; the callback rides as obj, and sendToTarget queues
        // it on the handler's looper.
        handler.obtainMessage(what, arg1, 0, callback).sendToTarget();
    }

    /**
     * Answers the page at once: success when error is null.
     */
    private void answer(JSCallback callback, String error) {
        if (error == null) {
            callback.success();
        } else {
            callback.error(error);
        }
        // loadJS delivers the answer; without it the page never hears back for this identifier.
        callback.loadJS();
    }

    /**
     * Asks for the location permission when it is missing; MainActivity continues with the
     * stored callback once the user has answered.
     */
    private boolean locationGranted(JSCallback callback, int requestCode) {
        // Only fine location is checked and requested; when it is granted, the caller continues at
        // once.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        setBridgeJSCallback(callback);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        return false;
    }

    public void getLocation(JSCallback callback) {
        LocUtils.getLocation(callback);
    }

    public void getNetworkLocation(JSCallback callback) {
        LocUtils.getNetWorkLocation(activity.getApplicationContext(), callback);
    }

    private void share(JSCallback callback) {
        // Reads the params kept in the call, which handle has already checked are not null.
        JSONObject params = callback.getCall().getParams();
        Share share = Share.getShare(activity);
        switch (params.optString("type")) {
            case "qzone":
                share.shareToQzone();
                break;
            case "weixinText":
                share.shareToWeixinWithText(params.optString("content"));
                break;
            case "weixinUrl":
                share.shareToWeixinWithUrl(params.optString("url"), params.optString("title"), params.optString("description"));
                break;
            case "weibo":
                share.shareToWeibo(params.optString("content"));
                break;
            case "sms":
                share.shareToSMS(params.optString("content"));
                break;
            default:
                answer(callback, "未知分享类型: " + params.optString("type"));
                // Returning here keeps the page from getting a second, success answer after the
                // error.
                return;
        }
        answer(callback, null);
    }

    private void logout(final JSCallback callback) {
        // The activity is captured in a final local, so the response handler finishes the activity
        // that started the logout even if init replaces the field meanwhile.
        final MainActivity main = activity;
        String userId = SpUtils.getString(main, "UserId", "");
        String sendTime = SpUtils.getString(main, "SendTime", "");
        String sign = SpUtils.getString(main, "Sign", "");
        UserAction.getInstance().outLoginAction(main, userId, sendTime, sign, new VolleyHttpCallback(main) {
            @Override
            public void onResponse(String response) {
                // On success the status is cleared and the page is answered before the login
                // screen starts and this activity finishes.
                AppManager.getInstance().clearStatus();
                answer(callback, null);
                main.startActivity(new Intent(main, LoginActivity.class));
                main.finish();
            }

            @Override
            public void onFailure(String error) {
                answer(callback, error);
            }
        });
    }

    public void scanHandle(JSCallback callback, String code) {
        // The three result methods differ only in key and error text: a scan answers {"code":
        // code}, and a pick answers {"localId": id}.
        result(callback, "code", code, "扫码结果错误");
    }

    public void chooseImageResult(JSCallback callback, int localId) {
        result(callback, "localId", localId, "选择结果错误");
    }

    public void chooseFileResult(JSCallback callback, int localId) {
        result(callback, "localId", localId, "选择结果错误");
    }

    /**
     * Answers the page with {key: value}.
     */
    private void result(JSCallback callback, String key, Object value, String error) {
        JSONObject data = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number, so the error text goes out
            // only then; setResult also marks the call as successful.
            data.put(key, value);
            callback.setResult(data);
        } catch (JSONException e) {
            callback.error(error);
        }
        // Runs after either branch, so this method answers exactly once whether put failed or not.
        callback.loadJS();
    }

    public void chooseLocationResult(JSCallback callback, String locJson) {
        try {
            // The location arrives as JSON text and is passed to the page whole as data; text that
            // does not parse sends an error instead.
            callback.setResult(new JSONObject(locJson));
        } catch (JSONException e) {
            callback.error("位置结果错误");
        }
        callback.loadJS();
    }

    public JSCallback getBridgeJSCallback() {
        return bridgeJSCallback;
    }

    public void setBridgeJSCallback(JSCallback bridgeJSCallback) {
        this.bridgeJSCallback = bridgeJSCallback;
    }
}
