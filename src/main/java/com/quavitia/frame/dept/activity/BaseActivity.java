/*
 * Common base for the app's screens. On creation it loads the saved login and terminal values from
 * shared preferences into protected fields that subclasses read. On each resume it notifies the
 * push library and checks the runtime permissions in PERMISSIONS; if any are missing, it launches
 * PermissionsActivity for a result, and a result code of 1 for that request closes the screen.
 * Subclasses can set moveTaskToBack so Back sends the whole task to the background instead of
 * finishing, and can call initBaiduStatistics to configure the statistics service.
 */
package com.quavitia.frame.dept.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.bottom.erised.Erised;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.quavitia.frame.dept.utils.PermissionsActivity;
import com.quavitia.frame.dept.utils.PermissionsChecker;
import com.quavitia.frame.dept.utils.SpUtils;

public class BaseActivity extends AppCompatActivity {


    /**
     * Request code that ties the permission screen's result back to onActivityResult here; a
     * subclass that overrides onActivityResult must call super for the close-on-denial rule to
     * apply.
     */
    private static final int REQUEST_CODE = 9999;
    /**
     * 下面是需要动态申请权限的属性
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE,//拨打电话
            Manifest.permission.ACCESS_COARSE_LOCATION,//GPS定位
            Manifest.permission.CAMERA,//相机
            Manifest.permission.SEND_SMS,//短信
            Manifest.permission.READ_EXTERNAL_STORAGE,//相册
            Manifest.permission.READ_CONTACTS,//联系人
    };

    /**
     * Loaded once in onCreate from shared preferences. Each falls back to an empty string, or
     * false for mAutoLoginFlag, when the key was never saved, and none is refreshed later in this
     * class.
     */
    protected String mUserName;
    protected String mPassWord;
    protected String mUserId;
    protected String mSendTime;
    protected String mSign;
    protected String mMd5Password;
    protected String mTerminalCode;
    protected String mTerminalName;
    protected String mPlatFormCode;
    protected boolean mAutoLoginFlag;

    private PermissionsChecker mPermissionsChecker; //权限检测器
    /**
     * When true, Back moves the task to the background and the activity stays alive; false keeps
     * normal Back handling.
     */
    protected boolean moveTaskToBack = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because onResume uses it on every resume.
        mPermissionsChecker = new PermissionsChecker(this);
        mUserName = SpUtils.getString(getApplicationContext(), "UserName", "");
        mPassWord = SpUtils.getString(getApplicationContext(), "PassWord", "");
        mUserId = SpUtils.getString(getApplicationContext(), "UserId", "");
        mSendTime = SpUtils.getString(getApplicationContext(), "SendTime", "");
        mSign = SpUtils.getString(getApplicationContext(), "Sign", "");
        mMd5Password = SpUtils.getString(getApplicationContext(), "md5Password", "");
        mTerminalCode = SpUtils.getString(getApplicationContext(), "terminalCode", "");
        mTerminalName = SpUtils.getString(getApplicationContext(), "terminalName", "");
        mPlatFormCode = SpUtils.getString(getApplicationContext(), "PlatFormCode", "");
        mAutoLoginFlag = SpUtils.getBoolean(getApplicationContext(), "autoLoginFlag", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Runs on every resume, so after returning from the permission screen the check repeats
        // and a still-missing permission opens it again.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && moveTaskToBack) {
            // Passing false moves the task back only when this activity is the task root; either
            // way the key is reported as handled.
            moveTaskToBack(false);
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    /**
     * 初始化百度统计
     */
    protected void initBaiduStatistics() {
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        Erised.init(this, "YOUR_BAIDU_STAT_APP_KEY");
        //session的持续时间
        StatService.setSessionTimeOut(30);
        //开启异常日志收集
        StatService.setOn(this, 1);
        //设置日志发送延时时长
        StatService.setLogSenderDelayed(0);
        //设置日志按时间间隔发送
        StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
        //打开debug
        StatService.setDebugOn(true);
    }
    /**
     * 处理权限
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

}
