/*
 * Carries out JavaScript bridge requests on the handler's thread. The message's what selects an
 * action, and obj carries the page call's JSCallback. Actions that open another screen (scan,
 * image pick, file pick, map location) store the callback in callbackMap under its identifier and
 * put that identifier into the launch extras. A later message then brings the identifier back in
 * arg1, so the stored callback can be looked up and passed to JSBridge with the result. Phone
 * calls answer the callback at once, or leave it on JSBridge while permission is requested.
 * Uploads are passed to MainActivity.
 */
package com.quavitia.frame.dept;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fs.FileSelector;
import com.is.activity.ImageSelectorActivity2;
import com.is.model.SelectMode;
import com.quavitia.frame.dept.activity.BaiduMapActivity;
import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.MapActivity;
import com.quavitia.frame.dept.activity.MapBean;
import com.quavitia.frame.dept.activity.SecondLoginActivity;
import com.quavitia.frame.dept.network.Params;
import com.quavitia.frame.dept.scan.CaptureActivity;
import com.quavitia.frame.dept.webkit.JSBridge;
import com.quavitia.frame.dept.webkit.jsmsg.JSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSHandler extends Handler {

    protected JSBridge bridge;
    private MainActivity activity;
    /**
     * Pending callbacks keyed by identifier. Nothing in this class removes them, so a repeated
     * identifier overwrites the earlier callback.
     */
    protected Map<Integer, JSCallback> callbackMap;

    public JSHandler(MainActivity activity) {
        this.activity = activity;
        this.callbackMap = new HashMap<>();
        this.bridge = JSBridge.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        // Every branch needs the activity to start screens or check permissions, so messages are
        // ignored without it.
        if (activity == null) return;
        switch (msg.what) {
            // 打开扫一扫
            case 1:
                JSCallback scanCall = (JSCallback) msg.obj;
                callbackMap.put(scanCall.getIdentifier(), scanCall);
                Intent intentScan = new Intent(activity, CaptureActivity.class);
                Bundle extrasScan = new Bundle();
                // The identifier travels in the extras under "Identifier" so the scan result can
                // be routed back; request code 1 matches this case.
                extrasScan.putInt("Identifier", scanCall.getIdentifier());
                intentScan.putExtras(extrasScan);
                activity.startActivityForResult(intentScan, 1);
                break;
            // 扫码结果回调
            case 2:
                // arg1 must be an identifier stored by case 1; an unknown identifier hands null to
                // scanHandle.
                bridge.scanHandle(callbackMap.get(msg.arg1), (String) msg.obj);
                break;
            // 拨打电话（先检测权限）
            case 3:
                JSCallback callphoneCall = (JSCallback) msg.obj;
                String phoneNum = null;
                try {
                    // getString throws when phone_num is missing, so the page gets a parameter
                    // error and no call is placed.
                    phoneNum = callphoneCall.getCall().getParams().getString("phone_num");
                } catch (JSONException e) {
                    callphoneCall.error("参数错误");
                    callphoneCall.loadJS();
                    break;
                }
                // 检测权限
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale is false both on a first request and
                    // after the user has blocked further prompts, so the toast can appear in
                    // either case.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(activity, "权限请求已经被取消提醒", Toast.LENGTH_SHORT).show();
                    }
                    // The callback is parked on JSBridge because the permission answer arrives
                    // outside this handler, which then has to complete the call.
                    JSBridge.getInstance().setBridgeJSCallback(callphoneCall);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, Constants.CALL_PHONE_PERMISSION_CODE);
                } else {
                    // ACTION_CALL dials without user confirmation and needs CALL_PHONE, hence the
                    // check above. Success is reported as soon as the dialer starts, not when the
                    // call connects.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    activity.startActivity(intent);
                    callphoneCall.success();
                    callphoneCall.loadJS();
                }
                break;
            // 直接拨打电话
            case 4:
                JSCallback callPhoneCall = (JSCallback) msg.obj;
                String callPhoneNum = null;
                try {
                    callPhoneNum = callPhoneCall.getCall().getParams().getString("phone_num");
                } catch (JSONException e) {
                    callPhoneCall.error("参数错误");
                    callPhoneCall.loadJS();
                    break;
                }
                // 没有权限时先请求，用户允许后由 MainActivity 拨打
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Same flow as case 3, but without the rationale toast; the break skips the
                    // direct dial below.
                    JSBridge.getInstance().setBridgeJSCallback(callPhoneCall);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, Constants.CALL_PHONE_PERMISSION_CODE);
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhoneNum));
                activity.startActivity(intent);
                callPhoneCall.success();
                callPhoneCall.loadJS();
                break;
            case 5:
                Bundle extrasImage = new Bundle();
                JSCallback callImage = (JSCallback) msg.obj;
                extrasImage.putInt("Identifier", callImage.getIdentifier());
                callbackMap.put(callImage.getIdentifier(), callImage);
                // arg1 is the selection limit: a value above 1 chooses multiple mode, otherwise
                // single, so 3 allows three images and 1 allows one. Request code 5 matches this
                // case.
                ImageSelectorActivity2.start(activity, msg.arg1, msg.arg1 > 1 ? SelectMode.MULTIPLE : SelectMode.SINGLE, true, true, true, 5, extrasImage);
                break;
            case 6:
                // arg1 finds the stored callback and arg2 is passed through as the pick result.
                bridge.chooseImageResult(callbackMap.get(msg.arg1), msg.arg2);
                break;
            case 7:
                // Image uploads default the file field name to "images"; case 16 uses "files".
                uploadFile((JSCallback) msg.obj, "images");
                break;
            case 8:
                Bundle extrasFile = new Bundle();
                JSCallback callFile = (JSCallback) msg.obj;
                extrasFile.putInt("Identifier", callFile.getIdentifier());
                callbackMap.put(callFile.getIdentifier(), callFile);
                // Request code 8 matches this case; the result comes back as message 9.
                FileSelector.open(activity, 8, extrasFile);
                break;
            case 9:
                bridge.chooseFileResult(callbackMap.get(msg.arg1), msg.arg2);
                break;
            case 16:
                uploadFile((JSCallback) msg.obj, "files");
                break;
            case 17:
                Bundle extrasLoc = new Bundle();
                JSCallback callLoc = (JSCallback) msg.obj;
                extrasLoc.putInt("Identifier", callLoc.getIdentifier());
                // 获取参数
                JSONObject chooseLocParams = callLoc.getCall().getParams();
                // 输入参数默认值
                final float zoom = chooseLocParams != null ? chooseLocParams.optInt("zoom", -1) >= 0.0f ? chooseLocParams.optInt("zoom", -1) : 18.0f : -1.0f;
                // Coordinates are always treated as bd09ll, whatever the page sends.
                final String coord_type = "bd09ll";
                double latitude = chooseLocParams != null ? chooseLocParams.optDouble("latitude", -1) : -1.0f;
                double longitude = chooseLocParams != null ? chooseLocParams.optDouble("longitude", -1) : -1.0f;
                callbackMap.put(callLoc.getIdentifier(), callLoc);
                // A start point is passed only when both values differ from -1. For example,
                // latitude 39.9 with no longitude takes the overload without coordinates.
                if (latitude != -1 && longitude != -1) {
                    MapActivity.start(activity, coord_type, zoom, latitude, longitude, 17, extrasLoc);
                } else {
                    MapActivity.start(activity, coord_type, zoom, 17, extrasLoc);
                }
                break;
            case 18:
                bridge.chooseLocationResult(callbackMap.get(msg.arg1), (String) msg.obj);
                break;
            case 19:
                //百度地图
                JSCallback callBaidu = (JSCallback) msg.obj;
                // The whole parameter object is re-serialized and bound to MapBean by fastjson, so
                // page field names must match MapBean's properties. No callback is stored for this
                // action.
                String baiduJson = callBaidu.getCall().getParams().toString();
                MapBean mapBean = JSON.parseObject(baiduJson, MapBean.class);
                BaiduMapActivity.start(activity, 19, mapBean);
                break;
            case 20:
                //二次登录
                SecondLoginActivity.start(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the callback first, then builds upload parameters from the call. If the call has no
     * params, the callback stays stored but nothing is uploaded or answered here.
     */
    private void uploadFile(JSCallback callFile, String defFileKey) {
        callbackMap.put(callFile.getIdentifier(), callFile);
        JSONObject jsonParams = callFile.getCall().getParams();

        if (jsonParams != null) {
            Params params = new Params();
            JSONObject data = jsonParams.optJSONObject("data");
            // A missing data object becomes empty, so the upload still proceeds with no extra
            // fields.
            if (data == null) data = new JSONObject();

            for (Iterator it = data.keys(); it.hasNext(); ) {
                String name = (String) it.next();
                // The blank check trims, but the untrimmed value is stored: " a " is sent as " a
                // ", while "  " is dropped.
                String value = data.optString(name, "").trim();
                if (!"".equals(value)) {
                    params.put(name, data.optString(name));
                }
            }
            // A missing localId becomes 0, a missing files_key falls back to defFileKey, and a
            // missing server_url becomes an empty string.
            activity.uploadFile(callFile, params, jsonParams.optInt("localId"), jsonParams.optString("files_key", defFileKey), jsonParams.optString("server_url"));
        }
    }
}
