/*
 * Drives the page bridge's location commands after a login. chooseLocation opens MapActivity at
 * the device position or at given coordinates and returns the confirmed point. openMap opens
 * BaiduMapActivity with a marker per point and sends a marker tap to an installed map app, or
 * toasts when none is installed. getLocation offers the GPS settings while GPS is off and
 * otherwise returns the position, and getNetworkLocation returns it too. Positions are set with
 * Harness.position, and answers are read with Harness.got using the identifier passed to js.
 */
package com.quavitia.frame.dept;

import android.content.pm.PackageInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.quavitia.frame.dept.activity.BaiduMapActivity;
import com.quavitia.frame.dept.activity.MapActivity;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server for the class; each Harness created in a test resets it.
        Harness.startServer();
    }

    @Test
    public void chooseLocationCentresOnDeviceZoomsAndConfirms() throws Exception {
        // Set before login, so the map's fixes report this point.
        Harness.position(31.2304, 121.4737);
        Harness h = Harness.login("zhangsan", "123456");
        // Identifier 3 ties this call to the callback that got(3) reads back.
        h.js("chooseLocation", "{}", 3);
        assertTrue(h.current instanceof MapActivity);
        BaiduMap bm = ((MapView) h.view("bmapView")).getMap();
        // Looper time for location fixes to arrive, so the map has centred on the device by the
        // next check.
        h.advance(5100);
        assertEquals(31.2304, bm.getMapStatus().target.latitude, 1e-9);
        float zoom = bm.getMapStatus().zoom;
        h.clickText("放大");
        // Each zoom button moves by exactly one level, so two zoom-outs from zoom+1 end at zoom-1.
        assertEquals(zoom + 1, bm.getMapStatus().zoom, 0);
        h.clickText("缩小").clickText("缩小");
        assertEquals(zoom - 1, bm.getMapStatus().zoom, 0);
        h.clickText("确定");
        // The answer's data carries the chosen point as src_latitude and dest_longitude.
        JSONObject loc = h.got(3).getJSONObject("data");
        assertEquals(31.2304, loc.getDouble("src_latitude"), 1e-9);
        assertEquals(121.4737, loc.getDouble("dest_longitude"), 1e-9);
    }

    @Test
    public void chooseLocationWithPointStartsThere() throws Exception {
        Harness.position(31.2304, 121.4737);
        Harness h = Harness.login("zhangsan", "123456");
        // The given coordinates, not the device position, become the starting point.
        h.js("chooseLocation", "{\"latitude\":39.915,\"longitude\":116.404}", 4);
        h.clickText("确定");
        JSONObject loc = h.got(4).getJSONObject("data");
        assertEquals(39.915, loc.getDouble("src_latitude"), 1e-9);
        assertEquals(116.404, loc.getDouble("dest_longitude"), 1e-9);
    }

    @Test
    public void openMapMarksPointsAndTapWithoutMapAppToastsAllThree() throws Exception {
        // the page's icon host: one PNG, any other path 404
        HttpServer icons = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets the same PNG bytes, and only the status differs: 200 for /shop.png
        // and 404 otherwise, so the third point's icon fails.
        icons.createContext("/", ex -> {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_map_location.png"));
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/shop.png") ? 200 : 404, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        icons.start();
        // The port the system chose is read back to build the icon URL.
        String icon = "http://127.0.0.1:" + icons.getAddress().getPort() + "/shop.png";
        Harness h = Harness.login("zhangsan", "123456");
        // Three points, the last with an icon path that answers 404; all three must still become
        // markers.
        h.js("openMap", "{\"points\":[{\"lat\":39.915,\"lng\":116.404,\"title\":\"中山路店\",\"icon\":\"" + icon
                + "\"},{\"lat\":39.92,\"lng\":116.41,\"title\":\"仓库\",\"icon\":\"" + icon + "\"},{\"lat\":39.93,\"lng\":116.42,"
                + "\"title\":\"门店\",\"icon\":\"" + icon.replace("shop", "missing") + "\"}]}", 5);
        assertTrue(h.current instanceof BaiduMapActivity);
        BaiduMap bm = ((MapView) h.view("bmapView")).getMap();
        // Markers appear after the icon downloads finish, so the test waits up to 10 s.
        assertTrue(h.until(10000, () -> bm.getMarkers().size() == 3));
        h.marker(0);
        h.clickText("确定");
        // With no map app installed, confirming shows a toast instead of starting one.
        assertEquals("没安装百度地图或者高德地图或者腾讯地图", ShadowToast.getTextOfLatestToast());
        icons.stop(0);
        // with Baidu's map app on the device, navigation opens it
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing that package makes the same tap start an intent aimed at it.
        shadowOf(h.current.getPackageManager()).installPackage(baidu);
        h.marker(0);
        h.clickText("确定");
        // follow left this intent queued because it targets another package, so it can be taken
        // here.
        assertTrue(shadowOf(h.current).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?"));
        // the screen's location client stops with it
        Harness.position(39.915, 116.404);
        // A second instance built from the same intent, outside the Harness stack, so that its
        // lifecycle can be driven directly.
        ActivityController<BaiduMapActivity> map = Robolectric.buildActivity(BaiduMapActivity.class, h.current.getIntent()).setup();
        // Array holder, so the listener lambda can count fixes.
        int[] fixes = {0};
        map.get().mLocationClient.registerLocationListener(fix -> fixes[0]++);
        h.advance(5100);
        assertTrue(fixes[0] > 0);
        // After the screen is destroyed, its client must deliver no more fixes.
        map.pause().stop().destroy();
        int seen = fixes[0];
        // Over the next 10100 ms of looper time the count must stay the same.
        h.advance(10100);
        assertEquals(seen, fixes[0]);
    }

    @Test
    public void getLocationAsksForGpsWhenOffElseAnswersPosition() throws Exception {
        Harness.position(22.5431, 114.0579);
        // GPS is off before the call, so getLocation shows its dialog instead of answering.
        Harness.gps(false);
        Harness h = Harness.login("zhangsan", "123456");
        h.js("getLocation", "{}", 6);
        assertTrue(h.texts().contains("GPS尚未开启，是否前去开启？"));
        h.clickText("返回上一页");
        // The dialog's return choice makes the page run its header back action.
        assertEquals("javascript:bridge.header.backBtnAction();", h.pageGot());

        Harness.gps(true);
        h.js("getLocation", "{}", 7);
        // Advances looper time so that a fix arrives and is sent back for identifier 7.
        h.advance(5100);
        JSONObject pos = h.got(7).getJSONObject("data");
        assertEquals(22.5431, pos.getDouble("latitude"), 1e-9);
        assertEquals(114.0579, pos.getDouble("longitude"), 1e-9);
    }

    @Test
    public void getNetworkLocationAnswersPosition() throws Exception {
        Harness.position(22.5431, 114.0579);
        Harness h = Harness.login("zhangsan", "123456");
        h.js("getNetworkLocation", "{}", 8);
        // The answer is already there after js's own pump, with no looper advance.
        JSONObject pos = h.got(8).getJSONObject("data");
        assertEquals(22.5431, pos.getDouble("latitude"), 1e-9);
        assertEquals(114.0579, pos.getDouble("longitude"), 1e-9);
    }
}
