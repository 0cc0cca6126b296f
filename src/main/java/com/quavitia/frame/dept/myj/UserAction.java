/*
 * Logs a user in through BaseAction by sending account and password as the biz JSON under
 * LOGIN_SERVICE. Its own callback checks the returned payload, stores the whole result array
 * through AppManager, and gives the caller the first entry as a JSON string.
 */
package com.quavitia.frame.dept.myj;

import android.content.Context;

import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.network.VolleyHttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAction {

    public static final String LOGIN_SERVICE = "CaihuaOfficeApp.Service.UserLogin";

    private static volatile UserAction INSTANCE = null;

    public static UserAction getInstance() {
        if (INSTANCE == null) {
            synchronized (UserAction.class) {
                if (INSTANCE == null)
                    INSTANCE = new UserAction();
            }
        }
        return INSTANCE;
    }

    public void loginAction(final Context context, final String emp_no, final String password, final VolleyHttpCallback handler) {
        JSONObject paramsJSON = new JSONObject();
        try {
            paramsJSON.put("account", emp_no);
            paramsJSON.put("pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJSON.toString();
        BaseAction.getInstance().postAction(context, LOGIN_SERVICE, params, new VolleyHttpCallback(context) {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject responseJSONObject = new JSONObject(result);
                    // This second check is on the Result payload from BaseAction, which carries
                    // its own lowercase code and msg. Only "1" counts as success.
                    if (!"1".equals(responseJSONObject.getString("code"))) {
                        onFailure(responseJSONObject.getString("msg"));
                    } else {
                        // optString gives an empty string when result is absent. JSONArray rejects
                        // that, so this case ends in onFailure through the catch below.
                        JSONArray resultJSONArray = new JSONArray(responseJSONObject.optString("result"));
                        AppManager.getInstance().saveLoginIFResult(resultJSONArray.toString());
                        handler.onResponse(resultJSONArray.optJSONObject(0).toString());
                    }
                } catch (JSONException e) {
                    // The parser's message is appended to a fixed prefix before going to
                    // onFailure.
                    onFailure("JSON解析错误: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                handler.onFailure(message);
            }

            // This forwarding is needed because BaseAction calls this wrapper's onFinish, not the
            // caller's, after the API request ends.
            @Override
            public void onFinish() {
                handler.onFinish();
            }
        });
    }

}
