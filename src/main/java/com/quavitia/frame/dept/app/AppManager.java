/*
 * Holds one process-wide manager, created by init, that starts the two HTTP helpers and wraps a
 * private preferences file in which login state, base info, nav info, password and employee number
 * are kept through small typed put/get helpers. getInstance returns null until init has run once,
 * and any later init returns the first instance and ignores its argument. The push alias is built
 * from the stored login flag and employee number, so setPushAlias sets an alias only after
 * saveLogin and saveEmpNo have stored them. The update fields are held in memory only.
 */
package com.quavitia.frame.dept.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.quavitia.frame.dept.network.OkHttpUtil;
import com.quavitia.frame.dept.network.VolleyHttpUtil;

import java.util.List;

/**
 * @description  应用管理类
 */
public class AppManager {
    /**
     * Volatile so that a thread passing the unlocked check in init sees a fully built instance.
     */
    private static volatile AppManager manager;

    public static AppManager init(Application application) {
        if (manager == null) {
            synchronized (AppManager.class) {
                // Rechecked under the lock so that two threads that both saw null do not build two
                // instances.
                if (manager == null) {
                    manager = new AppManager(application);
                }
            }
        }
        return manager;
    }

    public static AppManager getInstance() {
        return manager;
    }

    private Application application;

    private AppManager(Application application) {
        OkHttpUtil.init();
        VolleyHttpUtil.init(application);
        Log.d("AppManager", "APP管理类请求网络数据-----------------------");
        preferences = application.getSharedPreferences("myj.dept.app.manager", Context.MODE_PRIVATE);
        this.application = application;
    }

    public void initJPush() {
        // The alias is cleared first. setPushAlias then sets it again only for a logged-in user
        // with a non-empty employee number; otherwise it stays cleared.
        application.initJpush();
        application.clearPushAlias();
        setPushAlias();
    }

    public void setPushAlias() {
        if (isLogin()) {
            if (!TextUtils.isEmpty(getEmpNo())) {
                Context context = application.getApplicationContext();
                // A stopped push service is resumed before the alias is set.
                if (JPushInterface.isPushStopped(context))
                    JPushInterface.resumePush(context);
                application.setPushAlias(getEmpNo());
            }
        }
    }

    /**
     * 最新版本更新地址
     */
    public String newUpdateUrl;
    /**
     * 最新版本号
     */
    public int newUpdateVersion;
    /**
     * 是否强制升级
     */
    public int mandatoryUpgrade;

    public void initBaidu() {
        try {
            // Any exception is logged and dropped, so startup continues without the map SDK.
            SDKInitializer.initialize(getContext());
        } catch (Exception e) {
            Log.e("AppManager", "百度地图初始化失败", e);
        }
    }

    public interface NavUpdateListener {
        void update(String navInfo);
    }

    protected SharedPreferences preferences;

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * These strings are the stored key names, so renaming one leaves values saved under the old
     * name unread.
     */
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_IS_BACK_FIRST = "isback";
    public static final String KEY_BASE_INFO = "base_info";
    public static final String KEY_NAV_INFO = "nav_info";
    public static final String KEY_LOGIN_IF_INFO = "login_if_info";
    public static final String KEY_HAS_PWD = "hasSavedPW"; // 是否记住密码
    public static final String KEY_PWD = "password";
    public static final String KEY_EMP_NO = "emp_no";

    public boolean isLogin() {
        return getBoolean(KEY_IS_LOGIN, false);
    }

    public void saveLogin(boolean isLogin, String baseInfo) {
        putBoolean(KEY_IS_LOGIN, isLogin);
        putString(KEY_BASE_INFO, baseInfo);
    }

    public void saveNavInfo(String navInfo) {
        putString(KEY_NAV_INFO, navInfo);
    }

    public void setIsBackfirst(boolean isBackFirst) {
        putBoolean(KEY_IS_BACK_FIRST, isBackFirst);
    }

    public Boolean getIsBackfirst() {
        return getBoolean(KEY_IS_BACK_FIRST, false);
    }

    public String getNavInfo() {
        return getString(KEY_NAV_INFO, "");
    }

    public void clearStatus() {
        // Only the login flag is reset; every other stored value stays until clearPreferences.
        putBoolean(KEY_IS_LOGIN, false);
    }

    public String getBaseInfo() {
        return getString(KEY_BASE_INFO, "");
    }

    public void saveLoginIFResult(String loginifresult) {
        putString(KEY_LOGIN_IF_INFO, loginifresult);
    }

    public String getLoginIFResult() {
        return getString(KEY_LOGIN_IF_INFO, "");
    }

    public boolean hasSavedPW() {
        return getBoolean(KEY_HAS_PWD, false);
    }

    public void setSavedPW(boolean isSave) {
        putBoolean(KEY_HAS_PWD, isSave);
    }

    public void savePW(String pwd) {
        putString(KEY_PWD, pwd);
    }

    public String getPW() {
        // With the flag off this returns an empty string, even if a password was stored earlier.
        return hasSavedPW() ? getString(KEY_PWD, "") : "";
    }

    public void saveEmpNo(String emp_no) {
        putString(KEY_EMP_NO, emp_no);
        // Sets the alias at once, without the login and empty checks that setPushAlias applies.
        application.setPushAlias(emp_no);
    }
    
    public String getEmpNo() {
        return getString(KEY_EMP_NO, "");
    }

    public void putBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // get right after a put already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void clearPreferences() {
        preferences.edit().clear().apply();
    }

    private List<NavUpdateListener> listenerList;

    public Context getContext() {
        return application.getApplicationContext();
    }

}
