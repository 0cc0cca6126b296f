/*
 * Asks for navigation info through BaseAction, sending the NAV_INFO interface name with a biz JSON
 * holding search and type fields. The callback is passed straight through, so it receives
 * BaseAction's Result string or its failure.
 */
package com.quavitia.frame.dept.myj;

import android.content.Context;

import com.quavitia.frame.dept.network.VolleyHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NavAction {

    public static final String NAV_INFO = "CaihuaOfficeApp.Service.GetNavInfoApi";

    private static volatile NavAction INSTANCE = null;

    public static NavAction getInstance() {
        if (INSTANCE == null) {
            synchronized (NavAction.class) {
                if (INSTANCE == null)
                    INSTANCE = new NavAction();
            }
        }
        return INSTANCE;
    }

    public void getNavInfo(Context context, VolleyHttpCallback callback) {
        JSONObject paramsJSON = new JSONObject();
        try {
            paramsJSON.put("search", "");
            // A JSONException here is only printed, and the request goes out with whatever fields
            // were added.
            paramsJSON.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAction.getInstance().postAction(context, NAV_INFO, paramsJSON.toString(), callback);
    }

}
