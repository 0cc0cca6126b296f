package com.quavitia.frame.dept.utils;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;

public class MaxUtils {

    /**
     * The wlan0 MAC address as "AA:BB:..."; where it cannot be read (no such interface), the
     * device's ANDROID_ID instead, so the value stays the same for this device.
     */
    public static String getAdresseMAC(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (sb.length() == 0) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sb.toString();
    }
}
