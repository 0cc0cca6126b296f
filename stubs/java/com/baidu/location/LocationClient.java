// Stand-in for the Baidu location SDK (not rebuilt): after start() it delivers the device position
// (set by the run through setDevicePosition; none set = no fix) to its listeners on the main looper,
// at once and then every scan span (a span under 1000 ms means one fix). GPS on = a GPS fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static double[] devicePosition;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            double[] pos = devicePosition;
            if (pos != null) {
                BDLocation fix = new BDLocation(pos[0], pos[1],
                        option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    if (started) l.onReceiveLocation(fix);
                }
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /** The device's part: where the device is (bd09ll). */
    public static void setDevicePosition(double latitude, double longitude) {
        devicePosition = new double[]{latitude, longitude};
    }

    public LocationClient(Context context) {
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.option = option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }
}
