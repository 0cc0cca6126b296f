/*
 * Reads and writes string and boolean values in the private "config" preferences file, looking the
 * file up again on every call.
 */
package com.quavitia.frame.dept.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login and store fields, kept in one preferences file.
 */
public class SpUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before returning, so the value is stored once the call ends; its
        // success flag is dropped.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }
}
