package com.quavitia.frame.dept;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.quavitia.frame.dept.activity.BaiduMapActivity;
import com.quavitia.frame.dept.activity.MapActivity;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.quavitia.frame.dept.PickersTest.got;
import static com.quavitia.frame.dept.PickersTest.login;
import static com.quavitia.frame.dept.PickersTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void chooseLocationCentresOnDeviceZoomsAndConfirms() throws Exception {
        LocationClient.setDevicePosition(31.2304, 121.4737);
        Harness h = login();
        h.js("chooseLocation", "{}", 3);
        Activity map = h.current;
        assertTrue(map instanceof MapActivity);
        BaiduMap bm = ((MapView) h.view("bmapView")).getMap();
        h.advance(5100);
        assertEquals(31.2304, bm.getMapStatus().target.latitude, 1e-9);
        float zoom = bm.getMapStatus().zoom;
        h.clickText("放大");
        assertEquals(zoom + 1, bm.getMapStatus().zoom, 0);
        h.clickText("缩小").clickText("缩小");
        assertEquals(zoom - 1, bm.getMapStatus().zoom, 0);
        h.clickText("确定");
        returnResult(h, map);
        JSONObject loc = got(h, 3).getJSONObject("data");
        assertEquals(31.2304, loc.getDouble("src_latitude"), 1e-9);
        assertEquals(121.4737, loc.getDouble("dest_longitude"), 1e-9);
    }

    @Test
    public void chooseLocationWithPointStartsThere() throws Exception {
        LocationClient.setDevicePosition(31.2304, 121.4737);
        Harness h = login();
        h.js("chooseLocation", "{\"latitude\":39.915,\"longitude\":116.404}", 4);
        Activity map = h.current;
        h.clickText("确定");
        returnResult(h, map);
        JSONObject loc = got(h, 4).getJSONObject("data");
        assertEquals(39.915, loc.getDouble("src_latitude"), 1e-9);
        assertEquals(116.404, loc.getDouble("dest_longitude"), 1e-9);
    }

    @Test
    public void openMapMarksPointsAndTapWithoutMapAppToastsAllThree() throws Exception {
        // the page's icon host: one PNG
        HttpServer icons = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        icons.createContext("/", ex -> {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_map_location.png"));
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        icons.start();
        String icon = "http://127.0.0.1:" + icons.getAddress().getPort() + "/shop.png";
        Harness h = login();
        h.js("openMap", "{\"points\":[{\"lat\":39.915,\"lng\":116.404,\"title\":\"中山路店\",\"icon\":\"" + icon
                + "\"},{\"lat\":39.92,\"lng\":116.41,\"title\":\"仓库\",\"icon\":\"" + icon + "\"}]}", 5);
        assertTrue(h.current instanceof BaiduMapActivity);
        BaiduMap bm = ((MapView) h.view("bmapView")).getMap();
        assertTrue(h.until(10000, () -> bm.getMarkers().size() == 2));
        bm.performMarkerClick(bm.getMarkers().get(0));
        h.clickText("确定");
        assertEquals("没安装百度地图或者高德地图或者腾讯地图", ShadowToast.getTextOfLatestToast());
        icons.stop(0);
    }

    @Test
    public void getLocationAsksForGpsWhenOffElseAnswersPosition() throws Exception {
        LocationClient.setDevicePosition(22.5431, 114.0579);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Harness h = login();
        h.js("getLocation", "{}", 6);
        assertTrue(h.texts().contains("GPS尚未开启，是否前去开启？"));
        h.clickText("返回上一页");
        assertEquals("javascript:bridge.header.backBtnAction();", h.pageGot());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        h.js("getLocation", "{}", 7);
        h.advance(5100);
        JSONObject pos = got(h, 7).getJSONObject("data");
        assertEquals(22.5431, pos.getDouble("latitude"), 1e-9);
        assertEquals(114.0579, pos.getDouble("longitude"), 1e-9);
    }

    @Test
    public void getNetworkLocationAnswersPosition() throws Exception {
        LocationClient.setDevicePosition(22.5431, 114.0579);
        Harness h = login();
        h.js("getNetworkLocation", "{}", 8);
        JSONObject pos = got(h, 8).getJSONObject("data");
        assertEquals(22.5431, pos.getDouble("latitude"), 1e-9);
        assertEquals(114.0579, pos.getDouble("longitude"), 1e-9);
    }
}
