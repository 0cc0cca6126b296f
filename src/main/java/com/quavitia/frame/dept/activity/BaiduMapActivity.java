/*
 * Shows the points of a MapBean on a Baidu map and lets the user start driving navigation to a
 * tapped point in an installed map app. onCreate reads the bean passed by start, centres on the
 * first point and adds one marker per point once Glide has loaded its icon. Tapping a marker asks
 * for confirmation, then tries the Baidu Map app, falls back to Gaode with converted coordinates,
 * then to Tencent Maps, and finally shows a toast. A location client is configured, started when
 * permission allows, and stopped with the map in onDestroy.
 */
package com.quavitia.frame.dept.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.is.utils.GPSUtil;
import com.quavitia.frame.dept.R;

import java.net.URISyntaxException;

public class BaiduMapActivity extends AppCompatActivity {

    MapView mMapView = null;
    BaiduMap mBaiduMap;
    boolean isFirstLoc = true; // 是否首次定位
    public LocationClient mLocationClient = null;
    private MapBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 设置普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // show runs a few lines later and reads this bean at once, so the intent must carry the
        // map extra, as start supplies.
        data = (MapBean) getIntent().getSerializableExtra("map");
        // Created before initView, which sets its options and may start it.
        mLocationClient = new LocationClient(getApplicationContext());
        mBaiduMap.setMyLocationEnabled(true);
        initView();
        show();
        // The confirm button passes the marker's position, where show placed it, to the
        // Baidu-first navigation chain; cancel only closes the dialog.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(BaiduMapActivity.this);
                normalDialog.setTitle("提示");
                normalDialog.setMessage("是否开始导航?");
                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setUpBaiduAPPByMine(marker.getPosition().latitude, marker.getPosition().longitude);
                    }
                });
                normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                normalDialog.show();
                return false;
            }
        });
    }

    /**
     * Second step of the chain: opens a Gaode driving route from the current location to the
     * point. If Gaode is missing, the same coordinates go to the Tencent step.
     */
    void setUpGaodeAppByMine(double lat, double lng) {

        Intent intent = null;
        try {
            // Intent.getIntent parses the URI string; a URISyntaxException is printed and no app
            // opens.
            intent = Intent.getIntent("androidamap://route?sourceApplication=softname" + "&sname=我的位置&dlat=" + lat
                    + "&dlon=" + lng + "&dev=0&m=0&t=0");
            if (isAppInstalled("com.autonavi.minimap")) {
                startActivity(intent);
            } else {
                setUpTencentAppByMine(lat, lng);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Last step: plans a driving route in Tencent Maps with an empty start and the target as
     * lat,lng. Without Tencent Maps the user only sees a toast naming all three apps.
     */
    void setUpTencentAppByMine(double lat, double lng) {

        Intent intent = null;
        try {
            intent = Intent.getIntent("qqmap://map/routeplan?type=drive&from=" + "&fromcoord=" + "" + "&to=" + "目的地"
                    + "&tocoord=" + lat + "," + lng + "&policy=0" + "&referer=appName");
            if (isAppInstalled("com.tencent.map")) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "没安装百度地图或者高德地图或者腾讯地图", Toast.LENGTH_SHORT).show();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * First step: asks the Baidu Map app for driving directions using the coordinates exactly as
     * the marker holds them.
     */
    void setUpBaiduAPPByMine(double lat, double lng) {

        Intent intent = null;
        try {
            intent = Intent
                    .getIntent("baidumap://map/direction?origin=我的位置" + "&destination=" + lat + "," + lng + "&mode=driving");
            if (isAppInstalled("com.baidu.BaiduMap")) {
                startActivity(intent); // 启动调用
            } else { // 未安装
                // 未安装百度地图APP时，转换坐标后尝试高德地图
                double[] gcj02 = GPSUtil.bd09_To_Gcj02(lat, lng);
                // The pair returned by bd09_To_Gcj02 is passed as latitude then longitude, so
                // Gaode and Tencent get the converted values, never the ones given to Baidu.
                setUpGaodeAppByMine(gcj02[0], gcj02[1]);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * A package counts as installed when the package manager knows it; the manifest's queries name
     * the three map apps, so that it may see them.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 asks only for basic info; the lookup is used just to see whether it throws.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void show() {
        // The size check keeps get(0) from failing on a bean without points. Only the first point
        // is centred, at zoom 15.
        if (data.getPoints().size() != 0) {
            LatLng ll = new LatLng(data.getPoints().get(0).getLat(), data.getPoints().get(0).getLng());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(15.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        for (int i = 0; i < data.getPoints().size(); i++) {
            // Each point gets its own inflated view, since fromView snapshots the view when the
            // marker is built and a shared view would be overwritten by later loads.
            final View markerView = LayoutInflater.from(this).inflate(R.layout.icon_layout, null);
            final TextView text = markerView.findViewById(R.id.text);
            final ImageView img = markerView.findViewById(R.id.src);
            text.setText(data.getPoints().get(i).getTitle());
            // Copied into a final local so the Glide callback, which runs later, can index this
            // point.
            final int finalI = i;
            // The icon loads asynchronously at 100 by 100, so markers appear as loads finish, not
            // in list order. A failed load falls back to the launcher icon, and that point still
            // gets a marker.
            Glide.with(this).load(data.getPoints().get(i).getIcon()).error(R.mipmap.ic_launcher).override(100, 100).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    addMarker(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    addMarker(errorDrawable);
                }

                private void addMarker(Drawable icon) {
                    // The image must be set before fromView renders the view into the marker
                    // bitmap.
                    img.setImageDrawable(icon);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromView(markerView);
                    OverlayOptions option = new MarkerOptions()
                            .position(new LatLng(data.getPoints().get(finalI).getLat(), data.getPoints().get(finalI).getLng()))
                            .icon(bitmap);
                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                }
            });
        }
    }


    /**
     * Its callback is empty, so received locations are ignored.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

        }
    }

    /**
     * Requests high-accuracy bd09ll fixes every 5000 ms with GPS. The client is started here only
     * when coarse location is already granted or the device is below Android 6.0; otherwise only
     * the permission prompt is shown.
     */
    private void initView() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度
        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(5000);
        //设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);
        //使用gps
        option.setLocationNotify(true);
        //GPS有效时输出GPS结果
        option.setIgnoreKillProcess(false);
        //设置stop的时候是否杀死定位进程
        option.setEnableSimulateGps(false);
        //设置是否需要GPS仿真结果
        mLocationClient.setLocOption(option);
//检测访问位置权限
        int REQUESTPERMISSION =1;//请求授权码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断是否Android6.0以上版本
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
//弹窗需要用户手动确认
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUESTPERMISSION);
            } else {//已经获得权限
                mLocationClient.start();
            }
        } else {
            mLocationClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates, then destroys the map view, releasing both with the activity.
        mLocationClient.stop();
        mMapView.onDestroy();
    }

    /**
     * Opens the map for a result under the given request code. The bean travels as a Serializable
     * extra under the key map, which onCreate reads back.
     */
    public static void start(Activity activity, int code, MapBean mapBean) {
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", mapBean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, code);
    }

}
