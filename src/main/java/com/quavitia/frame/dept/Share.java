/*
 * Sends a fixed share to Qzone, text or a web page to the WeChat timeline, a status to Weibo, or
 * text to the SMS composer, all through one lazily created instance. Every method uses the context
 * held in that instance, which getShare replaces, and the Qzone and Weibo paths cast it to
 * Activity. WeChat is registered on first WeChat use. Weibo posting first runs SSO authorization
 * when no valid token is stored, then calls itself again from the auth callback.
 */
package com.quavitia.frame.dept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.quavitia.frame.dept.utils.Utils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class Share {
    /**
     * Replaced by each getShare call that finds the instance already made. SMS starts an activity
     * from it.
     */
    private Context context;
    /**
     * volatile so the double-checked creation in getShare hands other threads a fully built
     * instance.
     */
    private static volatile Share share;
    private Share(Context context) {
        this.context = context;
    }
    private void setContext(Context context){
        this.context = context;
    }

    /**
     * The first call builds the instance under the class lock; a later call only swaps in its
     * context, so the shared instance works with the most recent caller's context.
     */
    public static Share getShare(Context context){
        if (share == null){
            synchronized (Share.class){
                if (share == null)
                    share = new Share(context);
            }
        } else {
            share.setContext(context);
        }
        return share;
    }
    /**
     * Shares a fixed title, summary, link and image from Constants. A new Tencent instance is made
     * on each call and no listener is passed, so the outcome is not reported back.
     */
    public void shareToQzone() {
        ArrayList<String> imgList = new ArrayList<String>();                          //String型的数组，用于存储图片的网络地址
        imgList.add(Constants.SHARE_IMAGE_PATH);
        Tencent mTencent = Tencent.createInstance(Constants.APP_ID, context.getApplicationContext());       //调用方法createInstance申请Tencent实例，其中第一个参数是APP_ID,第二个为上下文
        final Bundle params = new Bundle();                                           //params用于存储请求分享的参数
        params.putInt("req_type", 1);                                                 //分享的类型
        params.putString("title", Constants.SHARE_TITLE);                              //分享的标题
        params.putString("summary", Constants.SHARE_SUMMARY);                          //分享的摘要
        params.putString("targetUrl", Constants.SHARE_URL);                            //分享的跳转URL
        params.putStringArrayList("imageUrl", imgList);                               //分享图片的URL地址
        mTencent.shareToQzone((Activity) context, params, null);                      //调用方法shareToQzone真正实现分享功能。
    }

    /**
     * Posts plain text to the WeChat timeline. The WeChat API is registered the first time it is
     * needed.
     */
    public void shareToWeixinWithText(String text){
        // api stays null until the first WeChat share of either kind, so registration runs on that
        // call only.
        if (api == null)
            registerWeixin();
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The description is the literal word description, not the shared text.
        msg.description = "description";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current millis keeps transaction tags distinct between calls.
        req.transaction = "text"+System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }
    public void shareToWeixinWithUrl(String url , String title , String description){
        if (api == null)
            registerWeixin();
        WXWebpageObject webObject = new WXWebpageObject();
        webObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webObject);
        msg.title = title;
        msg.description = description;

        // The thumbnail is the app's Qzone share icon whatever page is shared; Utils turns it into
        // the byte array that thumbData holds.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources() , R.drawable.icon_share_qzone);
        msg.thumbData = Utils.bmpToByteArray(bitmap , true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage"+System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }
    /**
     * Posts content as a status. Without a valid mAccessToken it starts Weibo SSO authorization
     * and posts once AuthListener.onComplete has set a valid one. The context must be an Activity
     * because of the cast.
     */
    public void shareToWeibo(final String content) {
        // A fresh AuthInfo and SsoHandler replace the fields on every call, including the repeat
        // from the auth callback, so getSsoHandler returns the handler of the latest attempt.
        mAuthInfo = new AuthInfo(context,  Constants.WEIBO_APP_KEY , Constants.REDIRECT_URL , Constants.SCOPE);
        mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            mSsoHandler.authorize(new AuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    // The superclass stores the parsed token in mAccessToken first. The post is
                    // retried only if that token is valid, so an invalid result ends the flow
                    // instead of reauthorizing in a loop.
                    super.onComplete(values);
                    if (mAccessToken.isSessionValid()) shareToWeibo(content);
                }
            });
            return;
        }

        // Past the early return the token is non-null and valid.
        if (mAccessToken != null) {

            WeiboParameters params = new WeiboParameters(Constants.WEIBO_APP_KEY);
            params.put("access_token", mAccessToken.getToken());
            params.put("status", content);

            // The status update runs asynchronously and its result is only logged; the caller
            // learns nothing of success or failure.
            new AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/2/statuses/update.json", params, "POST", new RequestListener() {
                @Override
                public void onComplete(String response) {
                    Log.e("ShareWeibo---" , response);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    Log.e("ShareWeibo---" , e.getMessage());

                }
            });
        }
    }
    /**
     * Stores whatever token the authorization bundle yields, valid or not, in the shared
     * mAccessToken. Cancel and error do nothing, so the pending Weibo post is dropped.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                Log.e("WeiboWeibo", "isSessionValid");
            } else {
                String code = values.getString("code", "");
                Log.e("WeiboWeibo", "code---" + code);
            }
        }
        @Override
        public void onWeiboException(WeiboException e) {
        }
        @Override
        public void onCancel() {
        }
    }
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    /**
     * Null until registerWeixin runs on the first WeChat share.
     */
    public IWXAPI api ;
    private void registerWeixin(){
        // Binds the WeChat API to the current context and registers the app id so later sendReq
        // calls can go out.
        api = WXAPIFactory.createWXAPI(context , "YOUR_WECHAT_APP_ID" , true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    public void shareToSMS(String content) {
        // smsto: without a number opens the SMS composer with no recipient, prefilled through the
        // sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", content);
        context.startActivity(mIntent);
    }
    /**
     * Returns the handler from the latest shareToWeibo call; null before the first one.
     */
    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }
}
