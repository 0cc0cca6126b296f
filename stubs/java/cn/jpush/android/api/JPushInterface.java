// Stand-in for the JPush SDK (not rebuilt): no push service; init, stop state and alias kept in memory.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean inited;
    private static String alias;

    public static void init(Context context) {
        inited = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Push counts as stopped until init or resumePush has run. */
    public static boolean isPushStopped(Context context) {
        return !inited;
    }

    public static void resumePush(Context context) {
        inited = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Test hook: the alias last set (null after deleteAlias). */
    public static String getAlias() {
        return alias;
    }
}
