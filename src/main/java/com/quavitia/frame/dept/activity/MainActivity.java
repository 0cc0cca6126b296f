/*
 * Hosts the web app: onCreate enables JavaScript, binds JSBridge to the WebView and a JSHandler,
 * fills the nav bar and loads its first page. Native work requested by the page comes back in two
 * ways. onActivityResult turns screen results into JSHandler messages, and
 * onRequestPermissionsResult goes on with the bridge's pending call. Chosen files are stored in
 * localFiles under an id that the page later passes to uploadFile. uploadFile posts them and
 * answers that call's JSCallback, ending each of its outcomes with loadJS.
 */
package com.quavitia.frame.dept.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitia.frame.dept.Constants;
import com.quavitia.frame.dept.JSHandler;
import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.Share;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.network.HttpCallback;
import com.quavitia.frame.dept.network.OkHttpUtil;
import com.quavitia.frame.dept.network.Params;
import com.quavitia.frame.dept.webkit.JSBridge;
import com.quavitia.frame.dept.webkit.jsmsg.JSCallback;
import com.quavitia.frame.dept.widget.CustomNavBar;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The web shell: a header, the page's WebView with the JS bridge, and the bottom nav bar. Results
 * of the native screens go back to the page through JSHandler.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The result code checked for request 1; the other requests expect RESULT_OK.
     */
    private static final int SCAN_RESULT_CODE = 2;

    private WebView mWebView;
    private CustomNavBar mNavBar;
    private TextView mTitle;
    private ImageView mRightBtn;
    private JSHandler mHandler;
    private JSBridge mBridge;
    /**
     * Chosen image/file paths, kept under the localId the page gets back.
     */
    private Map<Integer, ArrayList<String>> localFiles = new HashMap<>();
    /**
     * The last id handed out; ids start at 1, because keepFiles increments before storing.
     */
    private int lastLocalId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        moveTaskToBack = true;
        initBaiduStatistics();
        mTitle = findViewById(R.id.main_header_title);
        mRightBtn = findViewById(R.id.main_header_right);
        mWebView = findViewById(R.id.main_webview);
        mNavBar = findViewById(R.id.main_nav_bar);
        findViewById(R.id.main_header_back).setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mNavBar.fixSelect(url);
            }
        });
        mHandler = new JSHandler(this);
        mBridge = JSBridge.getInstance();
        // The bridge is bound to this activity, the WebView and the handler before the page can
        // reach it.
        mBridge.init(this, mWebView, mHandler);
        // Added before setWebView loads the first page, since a JS interface only shows up in
        // pages loaded after it is added.
        mWebView.addJavascriptInterface(mBridge, JSBridge.NAME);

        // update fills the tabs, setWebView then loads the first tab's page
        mNavBar.update(AppManager.getInstance().getNavInfo());
        mNavBar.setWebView(mWebView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_header_back:
                // The header buttons only call the page's bridge.header functions; what happens
                // next is up to the page.
                mWebView.loadUrl("javascript:bridge.header.backBtnAction();");
                break;
            case R.id.main_header_right:
                mWebView.loadUrl("javascript:bridge.header.rightBtnAction();");
                break;
            default:
                break;
        }
    }

    /**
     * An icon index outside Constants.header_right_btn_icon_ids hides the right button.
     */
    public void setHeader(String title, int iconIndex) {
        mTitle.setText(title);
        // With three icons, index 2 shows the third one, and -1 or 3 hide the button.
        if (iconIndex >= 0 && iconIndex < Constants.header_right_btn_icon_ids.length) {
            mRightBtn.setImageResource(Constants.header_right_btn_icon_ids[iconIndex]);
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler sees every result before the null check, so its callback still runs when
        // data is null.
        SsoHandler ssoHandler = Share.getShare(this).getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // The other results need data; without it the page gets no message.
        if (data == null) return;
        // The selector screens copy the caller's extras bundle into their result, so an Identifier
        // put there at launch comes back here; it is 0 when absent.
        int identifier = data.getIntExtra("Identifier", 0);
        if (requestCode == 1 && resultCode == SCAN_RESULT_CODE) {
            // arg1 carries the identifier and obj the scanned code string.
            mHandler.obtainMessage(2, identifier, 0, data.getStringExtra("code")).sendToTarget();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // Both file requests keep the "select_result" list and send its new localId as arg2.
            mHandler.obtainMessage(6, identifier, keepFiles(data)).sendToTarget();
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            mHandler.obtainMessage(9, identifier, keepFiles(data)).sendToTarget();
        } else if (requestCode == 17 && resultCode == RESULT_OK) {
            mHandler.obtainMessage(18, identifier, 0, data.getStringExtra("locJson")).sendToTarget();
        }
    }

    private int keepFiles(Intent data) {
        // The first call stores under 1 and returns 1; a missing list is stored as null, which
        // uploadFile reports as an unknown localId.
        localFiles.put(++lastLocalId, data.getStringArrayListExtra("select_result"));
        return lastLocalId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts; an empty array, as from a cancelled request, counts as
        // denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The bridge keeps the call that asked for the permission, and its callback is answered
        // here.
        JSCallback callback = mBridge.getBridgeJSCallback();
        switch (requestCode) {
            case Constants.CALL_PHONE_PERMISSION_CODE:
                if (granted) {
                    // The number comes from the pending call's phone_num param.
                    String phoneNum = callback.getCall().getParams().optString("phone_num");
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
                    callback.success();
                } else {
                    callback.error("拨打电话权限被拒绝");
                }
                callback.loadJS();
                break;
            case Constants.LOCATION_PERMISSION_CODE:
            case Constants.LOCATION_PERMISSION_CODE_NEW:
                if (!granted) {
                    callback.error("定位权限被拒绝");
                    callback.loadJS();
                } else if (requestCode == Constants.LOCATION_PERMISSION_CODE) {
                    mBridge.getLocation(callback);
                } else {
                    mBridge.getNetworkLocation(callback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the files kept under localId, under filesKey, with the page's fields to serverUrl and
     * answers the page with the server's JSON reply.
     */
    public void uploadFile(final JSCallback callback, Params params, int localId, String filesKey, String serverUrl) {
        // get yields null both for an unknown id and for a stored null list.
        ArrayList<String> files = localFiles.get(localId);
        if (files == null) {
            callback.error("localId不存在: " + localId);
            callback.loadJS();
            return;
        }
        if (files.isEmpty()) {
            callback.error("没有选择文件: " + localId);
            callback.loadJS();
            return;
        }
        for (String path : files) {
            File file = new File(path);
            // The type is guessed from the extension, so a.jpg gives image/jpeg; unknown
            // extensions fall back to application/octet-stream.
            String mediaType = URLConnection.guessContentTypeFromName(file.getName());
            // Each file is added under the same filesKey, beside the page's fields already in
            // params.
            params.put(filesKey, new Params.FileWrapper(file, file.getName(), mediaType != null ? mediaType : "application/octet-stream"));
        }
        OkHttpUtil.getInstance().post(serverUrl, params, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object; anything else goes back to the page as an
                    // error carrying the raw text.
                    callback.setResult(new JSONObject(response));
                } catch (JSONException e) {
                    callback.error("返回数据错误: " + response);
                }
                callback.loadJS();
            }

            @Override
            public void onFailure(String error) {
                callback.error("上传失败: " + error);
                callback.loadJS();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
