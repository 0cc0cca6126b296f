/*
 * Location picker on a map. It centers on a coordinate passed in the intent or, without one, on
 * the device position delivered asynchronously to BDPListener. Each centering clears the map and
 * drops one marker, and the first position becomes the source point of the LocBean. As the user
 * drags, the map center at the end of each gesture becomes the chosen point and the center pin
 * bounces. confirmLoc returns that point as JSON in the locJson extra, together with the extras
 * the caller passed in through the static start helpers' startActivityForResult.
 */
package com.quavitia.frame.dept.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.myj.LocBean;
import com.quavitia.frame.dept.utils.FastJsonUtils;
import com.quavitia.frame.dept.utils.LocUtils;
import com.quavitia.frame.dept.utils.Utils;
import com.quavitia.frame.dept.widget.ProgressDialog;

public class MapActivity extends BaseActivity {
    public static final String DEFAULT_COORD_TYPE = "bd09ll";
    public static final float DEFAULT_ZOOM = 18;
    /**
     * Created with the activity and reused for each location request, so repeated refreshes all
     * land in setMapStatus.
     */
    private final BDPListener mBDPListener = new BDPListener();
    private LocBean locBean;
    private LatLng mLatLng;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private SuggestionSearch mSuggestionSearch;
    private ProgressDialog locDialog;
    /**
     * Current zoom level shared by the initial centering and the zoom buttons; the zoom extra
     * overrides the default of 18.
     */
    private float zoom = DEFAULT_ZOOM;
    private String coord_type = DEFAULT_COORD_TYPE;
    /**
     * True until the first position is applied, so the source point in locBean records only the
     * first fix or initial coordinate.
     */
    private boolean isFirst = true;
    private ObjectAnimator poi_anim = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        locBean = new LocBean();
        // The source starts at 0,0 and stays there if no position arrives before confirming.
        locBean.setSrc_latitude(0);
        locBean.setSrc_longitude(0);
        zoom = getIntent().getFloatExtra("zoom", DEFAULT_ZOOM);
        coord_type = getIntent().getStringExtra("coord_type");
        if (coord_type.equals("")) {
            coord_type = DEFAULT_COORD_TYPE;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            TextView mtitle = toolbar.findViewById(R.id.toolbar_title);
            mtitle.setText(toolbar.getTitle());
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mMapView = findViewById(R.id.bmapView);

        ImageView mapPoiImageView = findViewById(R.id.map_poi);
        init();
        if (mapPoiImageView != null) {
            // Bounces the pin up 35 pixels and back over 250 ms, played once per finished map
            // movement.
            poi_anim = ObjectAnimator.ofFloat(mapPoiImageView, "translationY", new float[]{0.0F, -35.0F, 0.0F});
            poi_anim.setDuration(250L);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The toolbar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            flag = true;
            finish();
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }


    private void init() {
        // Shown only by the refresh button; setMapStatus dismisses it once a position is applied.
        locDialog = new ProgressDialog.Builder(this).message("正在定位中").create();

        mBaiduMap = mMapView.getMap();//获取BaiduMap对象
        mMapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Places the scale control once the map has loaded, so the view height is
                // available. It is offset Dp2Px of 9 from the left and Dp2Px of 60 up from the
                // bottom edge.
                int x = Utils.Dp2Px(MapActivity.this, 9);
                int y = mMapView.getHeight() - Utils.Dp2Px(MapActivity.this, 60);
                mMapView.setScaleControlPosition(new Point(x, y));
            }
        });

        boolean hasInitial = getIntent().getBooleanExtra("hasInitial", false);//判断intent是否传入了初始位置
        if (hasInitial) {
            // A caller using the start overload with coordinates sets this flag, and the location
            // service is then not queried on open.
            setMapStatus(
                    getIntent().getDoubleExtra("latitude", 0),
                    getIntent().getDoubleExtra("longitude", 0));//设置地图中心点和放大倍数
        } else {
            refreshLocation();
        }
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (poi_anim != null)//动画
                    poi_anim.start();
                // The target at the end of each gesture becomes the point returned by confirmLoc;
                // no new marker is added for it.
                mLatLng = mapStatus.target;
            }
        });


        mSuggestionSearch = SuggestionSearch.newInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();//在activity执行onResume时mMapView.onResume ()，实现地图生命周期管理
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();//在activity执行onPause时mMapView.onPause ()，实现地图生命周期管理
    }

    public void zoomIn(View view) {
        // Pre-increment changes the stored level before applying it, for example 18 becomes 19,
        // and the new level is kept for later centering.
        if (mBaiduMap != null) zoom(++zoom);
    }

    public void zoomOut(View view) {
        if (mBaiduMap != null) zoom(--zoom);
    }

    public void refreshLocation(View view) {
        if (mBaiduMap != null) {
            locDialog.show();
            refreshLocation();
        }
    }

    private void zoom(float zoom) {
        // Builds on the current status so only the zoom changes and the center stays.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).zoom(zoom).build()));
    }

    private void setMapStatus(double latitude, double longitude) {
        // Clearing removes the previous marker, so at most one marker from this method shows at a
        // time.
        mBaiduMap.clear();
        mLatLng = new LatLng(latitude, longitude);
        if (isFirst) {
            locBean.setSrc_latitude(latitude);
            locBean.setSrc_longitude(longitude);
            isFirst = false;
        }
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(mLatLng) //设置marker的位置
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location))  //设置marker图标
                .animateType(MarkerOptions.MarkerAnimateType.grow)  //生长动画
                .anchor(0.5f, 0.5f));  //设置锚点
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(mLatLng).zoom(zoom);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        if (locDialog != null) locDialog.dismiss();
        // An exception from the animation is ignored, leaving the map where it was while mLatLng
        // already holds the new point.
        try {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        } catch (Exception e) {
        }
    }

    private void refreshLocation() {
        // The position arrives later through mBDPListener, not as a return value.
        LocUtils.getLocation(getApplicationContext(), false, true, mBDPListener);
    }

    public void confirmLoc(View view) {
        Bundle bundle = getIntent().getExtras();
        // Without caller extras an empty bundle is used, so the result carries only locJson.
        if (bundle == null) bundle = new Bundle();
        handleResult(bundle);

    }

    private void handleResult(Bundle bundle) {
        // With no position yet and no finished gesture, mLatLng is null and confirming does
        // nothing, leaving the screen open.
        if (locBean != null && mLatLng != null) {
            locBean.setDest_latitude(mLatLng.latitude);
            locBean.setDest_longitude(mLatLng.longitude);
            String locJson = FastJsonUtils.toJSONString(locBean);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("locJson", locJson);
            // The caller's extras are added after locJson, so a caller extra named locJson would
            // replace it.
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    public static void start(Activity activity, int requestCode, Bundle bundle) {
        // Uses the default coordinate type, zoom 18 and no initial point, so the screen locates
        // the device.
        start(activity, DEFAULT_COORD_TYPE, DEFAULT_ZOOM, requestCode, bundle);
    }

    public static void start(Activity activity, String coord_type, float zoom, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, MapActivity.class);
        // The bundle is copied in first, so the zoom and coord_type put afterwards win over
        // same-named keys in it.
        intent.putExtras(bundle);
        intent.putExtra("zoom", zoom);
        intent.putExtra("coord_type", coord_type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity,
                             String coord_type, float zoom,
                             double latitude, double longitude,
                             int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("zoom", zoom);
        // Setting hasInitial makes init center on latitude and longitude instead of querying the
        // location.
        intent.putExtra("hasInitial", true);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("coord_type", coord_type);
        activity.startActivityForResult(intent, requestCode);
    }

    private class BDPListener implements LocUtils.OnBaiduPositonListener {

        /**
         * The listener delivers longitude first; the call swaps them into setMapStatus's latitude,
         * longitude order.
         */
        @Override
        public void onGetPositionSuccess(double longitude, double latitude) {
            if (mMapView != null && mBaiduMap != null) {
                setMapStatus(latitude, longitude);
            }
        }
    }

}
