package com.quavitia.frame.dept.app;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: it sets up AppManager and gives it the JPush calls.
 */
public class Application extends android.app.Application {

    private static final int ALIAS_SEQUENCE = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.init(this);
    }

    public void initJpush() {
        JPushInterface.init(this);
    }

    /**
     * 清除推送别名
     */
    public void clearPushAlias() {
        JPushInterface.deleteAlias(this, ALIAS_SEQUENCE);
    }

    public void setPushAlias(String alias) {
        JPushInterface.setAlias(this, ALIAS_SEQUENCE, alias);
    }
}
