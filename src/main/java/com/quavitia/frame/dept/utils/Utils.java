/*
 * Small Android helpers: PNG-encoding a bitmap, converting dp to pixels for the screen density,
 * and checking whether the GPS provider is enabled.
 */
package com.quavitia.frame.dept.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;

import com.quavitia.frame.dept.app.AppManager;

import java.io.ByteArrayOutputStream;

public class Utils {

    /**
     * PNG bytes of the bitmap; recycles it afterwards when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored; compression has to come before recycle,
        // since a recycled bitmap cannot be compressed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) AppManager.getInstance().getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
