/*
 * Splash screen: it shows a fullscreen layout, then after a delay opens the main screen or the
 * login screen, depending on the login state kept by the shared AppManager, and closes itself. On
 * each resume it calls initJPush and initBaidu, posts the delayed startApp on one Handler, and
 * requests navigation info, whose "Result" is saved through AppManager. onPause clears that
 * Handler, so leaving before the delay ends cancels the pending start. The permission methods
 * check, in order, the write-settings permission, phone state and fine location. When one is
 * missing they show a rationale dialog that leads to app settings, exits, or skips ahead.
 */
package com.quavitia.frame.dept.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.myj.NavAction;
import com.quavitia.frame.dept.network.VolleyHttpCallback;

import org.json.JSONObject;

public class StartActivity extends Activity {
    /**
     * Shared singleton that holds the login state and the saved navigation info, and runs
     * initJPush and initBaidu.
     */
    private AppManager manager = AppManager.getInstance();
    /**
     * delay() clamps every wait into the range from DEFAULT_DELAY to MAX_DELAY, in milliseconds.
     */
    private static final long DEFAULT_DELAY = 1000;
    private static final long MAX_DELAY = 10000;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int READ_PHONE_STATE = 1;
    private static final int ACCESS_FINE_LOCATION = 2;
    /**
     * A single Handler, so onPause can cancel every runnable this activity posted with one call.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws; the title
        // bar is dropped and the window is made fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so each return to this screen posts another delayed startApp;
        // onPause removes the one posted before.
        delay(DEFAULT_DELAY);
        super.onResume();

    }

    @Override
    protected void onPause() {
        // A null token removes all pending callbacks and messages. Without it, startApp could
        // still fire after the user leaves, which would open the next screen and finish this one
        // in the background.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * The target is chosen when the delay fires, not when it is posted, so it uses the login state
     * at that moment.
     */
    public void startApp() {
        Intent intent;
        if (manager.isLogin()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing Back on the next screen does
        // not return here.
        finish();
    }

    private void delay(long delay) {
        // The two init calls run on every resume, before the start is scheduled.
        manager.initJPush();

        manager.initBaidu();
        // Clamp example: 500 becomes 1000 through the max, 20000 becomes 10000 through the min,
        // and DEFAULT_DELAY passes through as 1000.
        delay = Math.min(delay, MAX_DELAY);
        delay = Math.max(delay, DEFAULT_DELAY);
        // This Handler is created with the activity on the main thread, so startApp runs on the UI
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startApp();
            }
        }, delay);

        // The request goes out after the start is posted, and startApp does not wait for it. If
        // the response is slower than the delay, the next screen opens while the navigation info
        // is still whatever was saved before.
        initNavInfo();


    }

    /**
     * 获取导航信息
     */
    public void initNavInfo() {
        // The "Result" field of the JSON response is stored through saveNavInfo; an empty one
        // keeps what is stored. onFailure does nothing, and parse errors are only printed.
        NavAction.getInstance().getNavInfo(this, new VolleyHttpCallback(this) {

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("startActivity","我是请求数据-----------------------------");
                    JSONObject res = new JSONObject(response);
                    String info = res.optString("Result");
                    if (TextUtils.isEmpty(info)) {
                        onFailure("导航栏获取失败");
                        return;
                    }
                    manager.saveNavInfo(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the first missing item in the chain is handled per call. Write settings come first on
     * API 23 and above, then phone state, then location.
     */
    private void checkPermission() {
        // Settings.System.canWrite exists only from API 23 on; below that the write-settings step
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            requestWriteSettingPermission();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            checkRPSPermission();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkLocPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is ignored. Each case reads only grantResults[0], because each
        // request asks for a single permission.
        switch (requestCode) {
            case READ_PHONE_STATE:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showRPSRationale();
                } else {
                    // Once phone state is granted, the push initialisation is run again.
                    manager.initJPush();
                }
                break;
            case ACCESS_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showLocRationale();
                } else {
                    // Once location is granted, initBaidu is run again.
                    manager.initBaidu();
                }
                break;
        }
    }

    private void checkRPSPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRationale is true after an earlier denial, so the explanation dialog
            // replaces the system prompt in that case.
            if (shouldShowRationale(Manifest.permission.READ_PHONE_STATE)) {
                showRPSRationale();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
            }
        }
    }

    /**
     * Built lazily on first use and reused; its button listeners refer to this field to dismiss
     * it.
     */
    private AlertDialog rpsDialog;

    private void showRPSRationale() {
        // The first call builds and shows the dialog. Later calls only reshow it when it is
        // hidden, so repeated denials never stack dialogs.
        if (rpsDialog == null) {
            rpsDialog = new AlertDialog.Builder(this).setTitle("帮助")
                    .setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"授权\"打开\"电话\"权限。\n")
                    .setCancelable(false)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rpsDialog.dismiss();
                            // Opens this app's details page in system settings, where the user can
                            // grant the permission.
                            startAppSettings();
                        }
                    })
                    .setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rpsDialog.dismiss();
                            // Because the dialog is not cancelable, leaving through this button
                            // closes the splash.
                            finish();
                        }
                    })
                    .show();
        } else if (!rpsDialog.isShowing()) {
            rpsDialog.show();
        }
    }

    private void checkLocPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocRationale();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            }
        }
    }

    private AlertDialog locDialog;

    /**
     * Same lazy build-once pattern as showRPSRationale. Here the negative button lets the user go
     * on without location.
     */
    private void showLocRationale() {
        if (locDialog == null) {
            locDialog = new AlertDialog.Builder(this).setTitle("帮助")
                    .setMessage("当前应用缺少\"位置信息\"权限。\n\n卫星定位与百度地图等功将无法正常使用。\n\n" +
                            "请点击\"设置\"-\"授权\"打开\"位置信息\"权限。\n\n或者点击\"忽略\"跳过该设置")
                    .setCancelable(false)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            locDialog.dismiss();
                            startAppSettings();
                        }
                    })
                    .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            locDialog.dismiss();
                            // "忽略" skips location and starts the app right away, choosing the main
                            // or login screen.
                            startApp();
                        }
                    })
                    .show();
        } else if (!locDialog.isShowing()) {
            locDialog.show();
        }
    }

    private boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    private AlertDialog wsDialog;

    /**
     * TargetApi only quiets lint. The method is reached after the API 23 check in checkPermission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestWriteSettingPermission() {
        if (wsDialog == null) {
            wsDialog = new AlertDialog.Builder(this).setTitle("帮助")
                    .setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"允许修改系统设置\"开启必要权限。\n\n*该权限为百度地图修改定位方式时需求。\n")
                    .setCancelable(false)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wsDialog.dismiss();
                            startAppWriteSetting();
                        }
                    })
                    .setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wsDialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else if (!wsDialog.isShowing()) {
            wsDialog.show();
        }
    }

    private void startAppWriteSetting() {
        // ACTION_MANAGE_WRITE_SETTINGS exists only from API 23 on, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The "package:" URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Used by both rationale dialogs to send the user to grant a denied permission by hand.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


}
