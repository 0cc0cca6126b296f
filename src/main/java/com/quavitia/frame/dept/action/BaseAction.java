package com.quavitia.frame.dept.action;

import android.content.Context;
import android.util.Log;

import com.quavitia.frame.dept.network.Params;
import com.quavitia.frame.dept.network.VolleyHttpCallback;
import com.quavitia.frame.dept.network.VolleyHttpUtil;

/**
 * Singleton that posts every API call to one endpoint. Each call sends the form params
 * DevelopCode, sendTime, Sign and ParamJson.
 */
public class BaseAction
{
	private VolleyHttpUtil httpUtil = VolleyHttpUtil.getInstance();
	private static final String api_url = System.getProperty("dept.api_url", "https://api.service.example/CaiHua_WXAPIServiceNew/WXAPIService.ashx");
	public static final String private_key = "YOUR_PRIVATE_KEY";
	private static volatile BaseAction INSTANCE = null;
	public static BaseAction getInstance()
	{
		if (INSTANCE == null)
		{
			synchronized (BaseAction.class)
			{
				if (INSTANCE == null)
				{
					INSTANCE = new BaseAction();
				}
			}
		}
		return INSTANCE;
	}
	/**
	 * biz is the JSON request body and is sent as ParamJson. Exceptions thrown by the caller's
	 * onResponse are caught and printed. On failure, the caller is told first and the error is
	 * logged afterwards. The caller's onFinish follows either result.
	 */
	public void postAction(Context context, String biz, String developCode, String sendTime, String sign, final VolleyHttpCallback handler)
	{
		Params params = new Params();
		params.put("DevelopCode", developCode);
		params.put("sendTime", sendTime);
		params.put("Sign", sign);
		params.put("ParamJson", biz);
		// the params carry credentials, so only the request code is logged
		Log.d("userLgoinInfo", "onResponse:------params----- DevelopCode=" + developCode);
		httpUtil.post(BaseAction.api_url, params, new VolleyHttpCallback(context){
			@Override
			public void onResponse(String response) {
				try
				{
					Log.d("userLgoinInfo", "onResponse:------postAction----- " + response);
					handler.onResponse(response);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error) {
				handler.onFailure(error);
				Log.d("userLgoinInfo", "onFailure:------postAction----- " + error);
			}
			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}
}
