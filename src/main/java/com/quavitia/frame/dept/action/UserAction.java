/*
 * Builds login, terminal-search and logout requests as JSON arrays of a command name and an
 * argument object, and sends them through BaseAction.postAction under one fixed DevelopCode. Each
 * call wraps the caller's callback: the reply is parsed and ResponseData is forwarded when
 * ResponseCode is 1, parse errors go to the caller's onFailure, and onFinish is passed straight
 * through.
 */
package com.quavitia.frame.dept.action;

import android.content.Context;
import android.widget.Toast;

import com.quavitia.frame.dept.network.VolleyHttpCallback;

import org.json.JSONObject;

public class UserAction
{
	/**
	 * volatile so the double-checked creation in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile UserAction INSTANCE = null;
	public static UserAction getInstance()
	{
		if (INSTANCE == null)
		{
			synchronized (UserAction.class)
			{
				if (INSTANCE == null)
				{
					INSTANCE = new UserAction();
				}
			}
		}
		return INSTANCE;
	}
	public void loginAction( Context context, String userName, String password, String sendTime, String sign, final VolleyHttpCallback handler){
		final String DevelopCode = "CaiHuaMiniProgram";
		// JSONObject.quote adds the quotes and escapes the credentials, so a name like a"b becomes
		// "a\"b" and cannot break the body. LoginType is always 1.
		String params = "[\"Login\",{\"LoginType\": 1,\"LoginUid\": " + JSONObject.quote(userName) + ",\"LoginPwd\": " + JSONObject.quote(password) + "}]";
		BaseAction.getInstance().postAction(context, params, DevelopCode, sendTime, sign, new VolleyHttpCallback(context){
			@Override
			public void onResponse(String response) {
				try
				{
					JSONObject responseJSONObject = new JSONObject(response);
					// All three fields are read before branching. A reply missing any of them,
					// ResponseStatus included, goes to the catch even when the code is 1.
					int responseCode = responseJSONObject.getInt("ResponseCode");
					String responseData = responseJSONObject.getString("ResponseData");
					String responseStatus = responseJSONObject.getString("ResponseStatus");
					// Code 2 hands the caller ResponseStatus instead of data through the same
					// onResponse, so the caller must tell the two apart. Any other code only shows
					// a toast, and the caller gets neither a response nor a failure.
					if(responseCode == 1){
						handler.onResponse(responseData);
					}else if (responseCode == 2){
						handler.onResponse(responseStatus);
					}else {
						Toast.makeText(context,"帐号或密码错误",Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					// Calls this wrapper's onFailure, which forwards the message to the caller's
					// handler.
					onFailure("JSON解析错误: " + e.getMessage());
				}
			}
			@Override
			public void onFailure(String error)
			{
				handler.onFailure(error);
			}
			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}

	public void getLoginListReturnInfo(Context context, String userId, String sendTime, String sign, String keyWord, final VolleyHttpCallback handler){
		final String DevelopCode = "CaiHuaMiniProgram";
		// UserId is inserted unquoted, so it must already be valid JSON; 42 gives
		// {"UserId":42,...}. KeyWord is quoted and escaped.
		String params = "[\"SelectTerminal\",{\"UserId\":" + userId + ",\"KeyWord\":" + JSONObject.quote(keyWord) + "}]";
		BaseAction.getInstance().postAction(context, params, DevelopCode, sendTime, sign, new VolleyHttpCallback(context){
			@Override
			public void onResponse(String response) {
				try
				{
					JSONObject responseJSONObject = new JSONObject(response);
					int responseCode = responseJSONObject.getInt("ResponseCode");
					String responseData = responseJSONObject.getString("ResponseData");
					// Codes other than 1 are dropped silently; only onFinish reaches the caller.
					if(responseCode == 1){
						handler.onResponse(responseData);
					}
				}
				catch(Exception e)
				{
					onFailure("JSON解析错误: " + e.getMessage());
				}
			}
			@Override
			public void onFailure(String error)
			{
				handler.onFailure(error);
			}
			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}

	public void outLoginAction( Context context, String userId, String sendTime, String sign, final VolleyHttpCallback handler){
		final String DevelopCode = "CaiHuaMiniProgram";
		// As in the search request, userId goes in unquoted as a JSON literal.
		String params = "[\"Logout\",{\"UserId\":" + userId + "}]";
		BaseAction.getInstance().postAction(context, params, DevelopCode, sendTime, sign, new VolleyHttpCallback(context){
			@Override
			public void onResponse(String response) {
				try
				{
					JSONObject responseJSONObject = new JSONObject(response);
					int responseCode = responseJSONObject.getInt("ResponseCode");
					String responseData = responseJSONObject.getString("ResponseData");
					if(responseCode == 1){
						handler.onResponse(responseData);
					}
				}
				catch(Exception e)
				{
					onFailure("JSON解析错误: " + e.getMessage());
				}
			}
			@Override
			public void onFailure(String error)
			{
				handler.onFailure(error);
			}
			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}

}
