/*
 * Makes each service call through postAction as two Volley requests. First it posts to the token
 * URL and reads access_token from the JSON inside the response's Result field. It then posts
 * interface, token and biz to the API URL and passes that response's Result string to the caller's
 * callback. Both URLs come from system properties with built-in defaults, and getInstance creates
 * one shared instance lazily under double-checked locking on the volatile field.
 */
package com.quavitia.frame.dept.myj;

import android.content.Context;

import com.quavitia.frame.dept.network.Params;
import com.quavitia.frame.dept.network.VolleyHttpCallback;
import com.quavitia.frame.dept.network.VolleyHttpUtil;
import com.quavitia.frame.dept.utils.Constant;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {

    /**
     * This field is read when each instance is constructed, while the static api_url is read once
     * at class load. The dept.* system properties must be set before those points to override the
     * defaults.
     */
    private final String token_url = System.getProperty("dept.token_url", "https://appser.example/CommonService.asmx/ClientToken?" +
            "grant_type=client_credential&" +
            "partner_code=PARTNER_CODE&" +
            "secret=CLIENT_SECRET");
    private static final String api_url = System.getProperty("dept.office_api_url", "https://appser.example/CommonService.asmx/Api");

    private static volatile BaseAction INSTANCE = null;
    private VolleyHttpUtil httpUtil;

    public static BaseAction getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseAction.class) {
                if (INSTANCE == null)
                    INSTANCE = new BaseAction();
            }
        }
        return INSTANCE;
    }

    public BaseAction() {
        httpUtil = VolleyHttpUtil.getInstance();
    }

    public void postAction(final Context context, final String serviceName,  final String biz, final VolleyHttpCallback handler) {
        httpUtil.post(token_url, new VolleyHttpCallback(context) {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject responseJSONObject = new JSONObject(result);
                    // The token response nests its payload as a JSON string under Result, so it is
                    // parsed a second time before access_token is read.
                    JSONObject resultObj = new JSONObject(responseJSONObject.getString("Result"));
                    String access_token = resultObj.getString("access_token");
                    Params params = new Params();
                    params.put("interface", serviceName);
                    params.put("token", access_token);
                    params.put("biz", biz);
                    Request request = httpUtil.post(api_url, params, new VolleyHttpCallback(getContext()) {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject responseJSONObject = new JSONObject(result);
                                // Only a Code equal to Constant.SUCCESS reaches the caller's
                                // onResponse. Any other code sends the server's Msg to onFailure,
                                // which forwards it to the caller.
                                if (!Constant.SUCCESS.equals(responseJSONObject.getString("Code"))) {
                                    onFailure(responseJSONObject.getString("Msg"));
                                } else {
                                    handler.onResponse(responseJSONObject.getString("Result"));
                                }
                            } catch (JSONException e) {
                                onFailure(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            handler.onFailure(message);
                        }

                        @Override
                        public void onFinish() {
                            handler.onFinish();
                        }
                    });
                    // Tags the API request with the service name so that Volley's tag-based
                    // operations, such as cancelAll, can find it.
                    request.setTag(serviceName);
                } catch (JSONException e) {
                    onFailure(e.getMessage());
                }
            }

            // A failure in the token step, including a token response that fails to parse, calls
            // the caller's onFailure and then onFinish. No API request was sent, so nothing else
            // would deliver onFinish.
            @Override
            public void onFailure(String message) {
                handler.onFailure(message);
                handler.onFinish();
            }
        });
    }

}
