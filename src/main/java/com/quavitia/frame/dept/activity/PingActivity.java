/*
 * Runs a ping-based network check against three fixed hosts and shows each host's average
 * round-trip time or an error state. A click on the start button disables it and starts a worker
 * thread that calls ping() for each host in turn, storing each result in a shared string field and
 * posting a message. mHandler, on the main thread, reads that field and updates the matching label
 * and icon. The APPNET message, which is always posted last, ends the run. The string "Na" is the
 * shared marker for an unreachable host, both in ping()'s return value and in the reset labels.
 */
package com.quavitia.frame.dept.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitia.frame.dept.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 *   网络诊断界面，通过PING方式查询
 */

public class PingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImagebaidu;
    private ImageView mImageoa;
    private ImageView mImageapp;
    private Button mPingbtn;
    /**
     * Written by the worker thread after its last message is posted, and read on the next click to
     * decide whether the previous results must be cleared first.
     */
    private Boolean hasRunOnce=false;
    private TextView mPingTextBaidu;
    private TextView mPingTextOa;
    private TextView mPingTextApp;
    /**
     * The worker thread fills these with ping() results, which are either a value such as "20ms"
     * or "Na". mHandler reads them and sets a successful value back to "".
     */
    private String mPingBaidu;
    private String mPingOA;
    private String mPingAPP;
    /**
     * Message codes that tie each posted message to the field and views it updates in
     * handleMessage.
     */
    protected static final int BAIDUNET = 1;
    protected static final int OANET = 2;
    protected static final int APPNET = 3;
    private FrameLayout mImageBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_ping);
        mImagebaidu = findViewById(R.id.pingimage_baidu);
        mImageoa = findViewById(R.id.pingimage_oa);
        mImageapp = findViewById(R.id.pingimage_app);
        mPingbtn = findViewById(R.id.pingstart_btn);
        mPingTextBaidu = findViewById(R.id.pingtext_baidu);
        mPingTextOa = findViewById(R.id.pingtext_oa);
        mPingTextApp = findViewById(R.id.pingtext_app);
        mImageBack = findViewById(R.id.comeback_img);
    }

    /**
     * Every host starts in the error icon state until a run reports success for it.
     */
    private void initData() {
        mImagebaidu.setImageResource(R.drawable.pingerror);
        mImageoa.setImageResource(R.drawable.pingerror);
        mImageapp.setImageResource(R.drawable.pingerror);
    }

    private void initListener() {
        mPingbtn.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
    }

    /**
     * Built during field initialisation on the UI thread, so this no-argument Handler uses the
     * main looper, and handleMessage can touch views that the worker thread must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case BAIDUNET:
                    // Any value other than "Na" counts as success and is shown as is. Only the
                    // success path clears the field, so an "Na" stays in it until the next run
                    // overwrites it.
                    if (!mPingBaidu.equals("Na")){
                        mPingTextBaidu.setText(mPingBaidu);
                        mImagebaidu.setImageResource(R.drawable.pingright);
                        mPingBaidu="";
                    }else{
                        mPingTextBaidu.setText("网络异常");
                        mImagebaidu.setImageResource(R.drawable.pingerror);
                    }
                    break;
                case OANET:
                    if (!mPingOA.equals("Na")){
                        mPingTextOa.setText(mPingOA);
                        mImageoa.setImageResource(R.drawable.pingright);
                        mPingOA="";
                    }else{
                        mPingTextOa.setText("网络异常");
                        mImageoa.setImageResource(R.drawable.pingerror);
                    }
                    break;
                case APPNET:
                    if (!mPingAPP.equals("Na")){
                        mPingTextApp.setText(mPingAPP);
                        mImageapp.setImageResource(R.drawable.pingright);
                        mPingAPP="";
                    }else{
                        mPingTextApp.setText("网络异常");
                        mImageapp.setImageResource(R.drawable.pingerror);
                    }
                    // The button is relabelled and turned on again only here, because the three
                    // messages come from one thread in order and APPNET is always the last.
                    mPingbtn.setText("重新测试");
                    mPingbtn.setEnabled(true);
                    break;
            }
        }
    };

    /** 通过PINg方式获取延时
     */
    public static String ping(String url) {
        String str = "";
        BufferedReader in = null;
        String ip = url;
        Process p = null;
        DecimalFormat mf = new DecimalFormat("#");//小数就四舍五入
        try {
            // The whole command is one string, so Runtime.exec splits it on spaces. This yields -c
            // 3 and -w 10, then the host as the last argument.
            String pingstring = "ping -c 3 -w 10 " + ip;//ping3次，超时10s
            p = Runtime.getRuntime().exec(pingstring);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // All output is read until the stream ends before waitFor is called, so the process
            // cannot block on a full output pipe. The lines are joined without separators, which
            // the parsing below relies on.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
                Log.i("TTT", "ping------------------" + stringBuffer + "\r\n");
            }
            // An exit status of 0 is the only case that is parsed. Any other status, including
            // when no reply arrives within the deadline, gives "Na".
            int status = p.waitFor();
            if (status == 0) {
                // The text is taken from two characters after the last '=' up to the last '/'. For
                // a summary ending "rtt min/avg/max/mdev = 10.0/20.0/30.0/4.0 ms", this gives
                // "10.0/20.0/30.0", so the mdev part is dropped.
                String TimeAll = stringBuffer.toString().substring(stringBuffer.lastIndexOf("=") + 2, stringBuffer.lastIndexOf("/"));
                String[] t_PingTime = TimeAll.split("/");
                Float totalMs = 0.00f;
                for (int i = 0; i < t_PingTime.length; i++) {
                    // A piece that is not a number would throw NumberFormatException here, which
                    // neither catch clause handles.
                    totalMs += Float.parseFloat(t_PingTime[i]);
                }
                // The sum is always divided by 3, whatever the piece count. In the example,
                // 10+20+30 = 60, and 60/3 formats with the "#" pattern as "20ms".
                return mf.format(totalMs/3) + "ms";
            } else {
                str = "failed~ cannot reach the IP address";
                Log.d("pingstring", str);
                return "Na";
            }

        } catch (IOException e) {
            // I/O failure and interruption both collapse into the same "Na" result as an
            // unreachable host, so callers cannot tell them apart.
            return "Na";
        } catch (InterruptedException e) {
            return "Na";
        } finally {
            // destroy() also closes the process's streams, the reader's among them.
            if (p != null) {
                p.destroy();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comeback_img:
                finish();
                break;
            case R.id.pingstart_btn:
                mPingbtn.setText("测试中");
                // The button stays off until the run's last message, so one run goes at a time.
                mPingbtn.setEnabled(false);
                // hasRunOnce becomes true only after a full run has finished, so the labels and
                // icons are reset only on later runs.
                if (hasRunOnce){
                    mPingTextBaidu.setText("Na");
                    mImagebaidu.setImageResource(R.drawable.pingerror);
                    mPingTextOa.setText("Na");
                    mImageoa.setImageResource(R.drawable.pingerror);
                    mPingTextApp.setText("Na");
                    mImageapp.setImageResource(R.drawable.pingerror);
                }
                // The three pings run one after another on this thread, each bounded by ping's
                // 10-second deadline. Each message is posted only after its field is set, so the
                // handler sees that host's fresh value.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        mPingBaidu = ping("www.baidu.com");
                        if (mPingBaidu.equals("Na")){
                            SystemClock.sleep(2000);//如果网络不通，直接睡眠2s更新UI
                        }
                        mHandler.obtainMessage(BAIDUNET).sendToTarget();

                        mPingOA = ping("oa.company.example");
                        if (mPingOA.equals("Na")){
                            SystemClock.sleep(2000);//如果网络不通，直接睡眠2s更新UI
                        }
                        mHandler.obtainMessage(OANET).sendToTarget();

                        mPingAPP = ping("workapp.company.example");
                        if (mPingAPP.equals("Na")){
                            SystemClock.sleep(2000);//如果网络不通，直接睡眠2s更新UI
                        }
                        mHandler.obtainMessage(APPNET).sendToTarget();
                        // This is set after the APPNET message is posted, so the handler may
                        // re-enable the button slightly before the flag becomes true.
                        hasRunOnce = true;
                    }
                }.start();
                break;
        }
    }
}
