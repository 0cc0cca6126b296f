/*
 * Gets location fixes from the Baidu location SDK and reports longitude and latitude to a
 * listener, or as JSON to a web page through JSCallback. All state is static, so only one
 * LocationClient is active at a time: getLocation() calls stop() before starting a new client. One
 * LocListener instance is reused across calls, with only its target listener swapped. The client
 * delivers a fix every 5 seconds, and the first fix can be dropped. In the normal mode the first
 * accepted fix is reported and the client stopped. In the GPS-first mode the code waits for a GPS
 * fix or a 180-second timeout.
 */
package com.quavitia.frame.dept.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.webkit.jsmsg.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LocUtils {

    /**
     * 180000 ms is 3 minutes. In GPS-first mode, any fix that arrives after this long is reported.
     */
    private static final long TIME_OUT = 180000;
    /**
     * Scan span of 5000 ms: the client delivers a fix every 5 seconds until it is stopped.
     */
    private static final int UPDATE_TIME = 5000;
    /**
     * A coordinate exactly equal to this value is reported as DEFAULT_NUM, which is 0.
     */
    private static final double ERR = Double.MIN_VALUE;
    private static final double DEFAULT_NUM = 0;

    /**
     * These flags are shared between getLocation() and the listener, and each call to
     * getLocation() overwrites them.
     */
    private static boolean MGPSFirst = false;
    /**
     * LocListener clears this flag after skipping one result, and each call to getLocation() sets
     * it again from dropFirst.
     */
    private static boolean DROP_FIRST_RESULT = true;//丢弃第一次的结果
    private static Context mContext;
    private static LocationClient client = null;
    private static LocListener locListener = null;
    /**
     * Set just after client.start(). MGPSHandler uses it to measure how long the current request
     * has run.
     */
    private static long startTime;

    /**
     * The two time tests exclude each other, so one fix causes at most one report. For example, a
     * network fix at 60 s is ignored, a GPS fix at 90 s is reported, and any fix at 181 s is
     * reported.
     */
    private static void MGPSHandler(BDLocation location, OnBaiduPositonListener listener) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        if (longitude == ERR) {
            longitude = DEFAULT_NUM;
        }
        if (latitude == ERR) {
            latitude = DEFAULT_NUM;
        }

        long time = System.currentTimeMillis() - startTime;
        if (location.getLocType() == BDLocation.TypeGpsLocation &&
                time <= TIME_OUT) {
            listener.onGetPositionSuccess(longitude, latitude);
            stop();
        }

        if (time > TIME_OUT) {
            listener.onGetPositionSuccess(longitude, latitude);
            stop();
        }
    }

    public static void getLocation(Context context,
                                   boolean isMGPSFirst,
                                   boolean dropFirst,
                                   final OnBaiduPositonListener listener) {

        mContext = context;
        MGPSFirst = isMGPSFirst;
        DROP_FIRST_RESULT = dropFirst;

        LocationClientOption option = new LocationClientOption();

        // Both branches enable GPS. The flag only changes how fixes are handled in the listener.
        if (isMGPSFirst) {
            /**
             * 高精度优先，先GPS后网络
             */
            option.setOpenGps(true);
        } else {
            option.setOpenGps(true);
        }

        //坐标系别
        option.setCoorType("bd09ll");

        //更新时间
        option.setScanSpan(UPDATE_TIME);

        // The previous client is stopped and its listener unregistered before a new one is made,
        // so no older client keeps delivering fixes.
        stop();
        client = new LocationClient(context, option);

        // The listener subclass is created only once. Later calls only retarget it, and because it
        // reads the static MGPSFirst on every fix, the flags of the latest call apply.
        if (locListener == null) {
            locListener = new LocListener(listener) {
                @Override
                public void onReceiveLocation(BDLocation location,
                                              OnBaiduPositonListener listener) {

                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();

                    if (longitude == ERR) {
                        longitude = DEFAULT_NUM;
                    }
                    if (latitude == ERR) {
                        latitude = DEFAULT_NUM;
                    }

                    // With a null listener nothing is reported and the client is not stopped here,
                    // so fixes keep arriving until stop() is called.
                    if (listener != null) {
                        if (MGPSFirst) {
                            MGPSHandler(location, listener);
                        } else {
                            // Normal mode reports the first fix that passes the drop check, then
                            // stops, so each call gives one result.
                            listener.onGetPositionSuccess(longitude, latitude);
                            stop();
                        }
                    }
                }
            };
        } else {
            locListener.setListener(listener);
        }

        client.registerLocationListener(locListener);
        client.start();
        startTime = System.currentTimeMillis();

    }

    /**
     * Does nothing when no client is active. Otherwise it unregisters the shared listener, stops
     * the client and clears the reference, so a second call does nothing.
     */
    public static void stop() {
        if (client != null) {
            if (locListener != null) {
                client.unRegisterLocationListener(locListener);
            }

            client.stop();
            client = null;
        }
    }

    /**
     * If GPS is off, a dialog that cannot be cancelled is shown and no location is requested. Both
     * buttons run the page's back action, and the positive button also opens the system location
     * settings with request code 0, which requires the web view's context to be an Activity. If
     * GPS is on, a GPS-first request is started that drops its first fix.
     */
    public static void getLocation(final JSCallback callback) {
        if (!Utils.isGPSOpen()) {
            new AlertDialog
                    .Builder(callback.webView().getContext())
                    .setTitle("提示")
                    .setMessage("GPS尚未开启，是否前去开启？")
                    .setPositiveButton("GPS设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Loading a javascript: URL runs that script inside the page
                                    // shown in the web view.
                                    callback.webView().loadUrl("javascript:bridge.header.backBtnAction();");
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ((Activity) callback.webView().getContext()).startActivityForResult(intent, 0);
                                }
                            })
                    .setNegativeButton("返回上一页",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    callback.webView().loadUrl("javascript:bridge.header.backBtnAction();");
                                }
                            })
                    .setCancelable(false)
                    .show();

        } else {
            // The application context is used rather than the web view's. The two true values
            // select GPS-first mode and drop the first result.
            getLocation(AppManager.getInstance().getContext(),
                    true,
                    true,
                    new OnBaiduPositonListener() {
                        @Override
                        public void onGetPositionSuccess(double longitude,
                                                         double latitude) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("latitude", latitude);
                                jsonObject.put("longitude", longitude);
                                // On success the result is an object with latitude and longitude
                                // keys. If a JSONException occurs, the error text is set instead.
                                // loadJS() runs in both cases.
                                callback.setResult(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.error("定位异常");
                            }
                            callback.loadJS();
                        }
                    });
        }
    }

    /**
     * Not GPS-first and no dropped result, so the first fix of any type is sent back to the page.
     */
    public static void getNetWorkLocation(Context context, final JSCallback callback) {
        getLocation(context, false, false, new OnBaiduPositonListener() {
            @Override
            public void onGetPositionSuccess(double longitude, double latitude) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("latitude", latitude);
                    jsonObject.put("longitude", longitude);
                    callback.setResult(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.error("定位异常");
                }
                callback.loadJS();
            }
        });
    }

    /**
     * 百度地图定位监听
     */
    public static interface OnBaiduPositonListener {
        void onGetPositionSuccess(double longitude, double latitude);
    }

    /**
     * Adapts the SDK callback. It skips null locations and, when the flag is set, one result, then
     * hands the fix to the subclass along with the current target listener.
     */
    private static abstract class LocListener implements BDLocationListener {

        public OnBaiduPositonListener listener;

        public LocListener(OnBaiduPositonListener lis) {
            listener = lis;
        }

        public void setListener(OnBaiduPositonListener lis) {
            listener = lis;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {

                // Clearing the flag means exactly one result is skipped for each getLocation()
                // call that asked for a drop.
                if (DROP_FIRST_RESULT) {
                    DROP_FIRST_RESULT = false;
                } else {
                    onReceiveLocation(location, listener);
                }

            }

        }

        public abstract void onReceiveLocation(BDLocation location,
                                               OnBaiduPositonListener listener);

    }

    public void convert(String fromcoord) {
    }
}
