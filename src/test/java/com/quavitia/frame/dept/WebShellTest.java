/*
 * Robolectric tests that drive the app through Harness: one shared server, a login, and then
 * either clicks on views or direct calls into the web view's JS bridge. Each bridge reply is
 * checked as the exact `javascript:bridge.callback(...)` URL the activity loads into the page,
 * which the test reads back with `pageGot()`. The `ok` and `err` builders fix that reply format,
 * so any change to the callback text must be made in both places. Phone and location commands go
 * through the activity's permission request, and the tests feed the permission result in by hand.
 */
package com.quavitia.frame.dept;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitia.frame.dept.activity.LoginActivity;
import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.StartActivity;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.myj.NavBean;
import com.quavitia.frame.dept.utils.FastJsonUtils;
import com.quavitia.frame.dept.webkit.JSBridge;
import com.quavitia.frame.dept.widget.CustomNavBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {

    /**
     * Runs once for the class, so every test shares one server, while each test logs in again
     * through `Harness.login`.
     */
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    /** The page calling the bridge, without following what it opens. */
    private static void call(Harness h, String command, String json, int id) {
        ((JSBridge) shadowOf(h.web()).getJavascriptInterface(Harness.JS_NAME)).invoke(command, json, id);
        // Idling the main looper runs the work the bridge posted, such as the callback load or a
        // permission request, before the test reads it back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `data` is pasted in unquoted, so callers pass JSON text; `ok(1, "null")` gives
     * `javascript:bridge.callback(1, {"code":0,"msg":"success","data":null})`.
     */
    private static String ok(int id, String data) {
        return "javascript:bridge.callback(" + id + ", {\"code\":0,\"msg\":\"success\",\"data\":" + data + "})";
    }

    /**
     * The message is placed between quotes as given, with no escaping, and data is always null.
     */
    private static String err(int id, String msg) {
        return "javascript:bridge.callback(" + id + ", {\"code\":1,\"msg\":\"" + msg + "\",\"data\":null})";
    }

    /**
     * Works only when the view is an ImageView holding a BitmapDrawable; any other drawable throws
     * ClassCastException.
     */
    private static Bitmap icon(Harness h, String id) {
        return ((BitmapDrawable) ((ImageView) h.view(id)).getDrawable()).getBitmap();
    }

    private static int color(Harness h, String id) {
        return ((TextView) h.view(id)).getCurrentTextColor();
    }

    @Test
    public void tabsHeaderAndLogout() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        // The nav info held by AppManager after login has three entries, and these give the three
        // tab labels.
        assertEquals(3, new JSONArray(AppManager.getInstance().getNavInfo()).length());
        assertTrue(h.texts().containsAll(Arrays.asList("首页", "盘点", "我的")));
        assertEquals(Harness.base() + "/nav/1.html", h.pageGot());
        // The selected tab's label takes the app's colorPrimary, so comparing label colours shows
        // which tab is chosen.
        int selected = h.current.getResources().getColor(R.color.colorPrimary);

        h.click("page2");
        assertEquals(Harness.base() + "/nav/2.html", h.pageGot());
        assertEquals(selected, color(h, "page2Text"));
        assertNotEquals(selected, color(h, "page1Text"));
        // Here page 3 is chosen by loading its URL instead of clicking, and `pump(100)` gives the
        // bar time to select the matching tab.
        shadowOf(h.web()).performSuccessfulPageLoadClientCallbacks();
        h.web().loadUrl(Harness.base() + "/nav/3.html");
        h.pump(100);
        assertEquals(selected, color(h, "page3Text"));
        // the page shown by its URL gives up its selected icon when another tab is chosen
        NavBean mine = FastJsonUtils.getObjectsList(AppManager.getInstance().getNavInfo(), NavBean.class).get(2);
        // Entry 2 of the nav list is the third tab; `sameAs` compares the bitmaps pixel by pixel,
        // first with the selected image, then with the unselected one.
        assertTrue(icon(h, "page3Icon").sameAs(mine.getImg()));
        h.click("page1");
        assertTrue(icon(h, "page3Icon").sameAs(mine.getDisImg()));

        // A `right_icon` of 1 gives the check icon, and the reply carries data null under the same
        // id.
        h.js("setHeader", "{\"title\":\"盘点单\",\"right_icon\":1}", 1);
        assertEquals(ok(1, "null"), h.pageGot());
        assertEquals("盘点单", ((TextView) h.view("main_header_title")).getText().toString());
        ImageView right = (ImageView) h.view("main_header_right");
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(R.drawable.ic_check_white_24dp, shadowOf(right.getDrawable()).getCreatedFromResId());
        // The header buttons answer the page by calling `bridge.header` functions, not through a
        // numbered callback.
        h.click("main_header_right");
        assertEquals("javascript:bridge.header.rightBtnAction();", h.pageGot());
        h.click("main_header_back");
        assertEquals("javascript:bridge.header.backBtnAction();", h.pageGot());

        h.js("logout", "{}", 2);
        // Logout moves to LoginActivity, answers the page, sends a Logout request containing 1001
        // to the server and clears the login flag.
        assertTrue(h.until(10000, () -> h.current instanceof LoginActivity));
        assertEquals(ok(2, "null"), h.pageGot());
        assertTrue(Harness.server.lastRequest("Logout").contains("1001"));
        assertFalse(AppManager.getInstance().isLogin());
        // A fresh start after 1100 of advance still ends on LoginActivity, so the logged-out state
        // holds across a relaunch.
        h.launch(StartActivity.class).advance(1100);
        assertTrue(h.current instanceof LoginActivity);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void navBarTextSizeIsTakenAsSetAndMoreThanFourItemsShowFour() throws Exception {
        // At xhdpi the density is 2, so 14sp becomes 28 pixels at a font scale of 1; the check
        // allows 0.5 either way.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.navTextSize, "14sp").build();
        CustomNavBar bar = new CustomNavBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(28f, ((TextView) bar.findViewById(R.id.page1Text)).getTextSize(), 0.5f);
        JSONArray items = new JSONArray();
        // Five items, ids and sort 1 to 5, with empty icon strings; the bar then has to show the
        // first four.
        for (int i = 1; i <= 5; i++) {
            items.put(new JSONObject().put("id", i).put("sort", i).put("navName", "第" + i + "页").put("navUrl", "nav/" + i + ".html").put("img", "").put("disImg", ""));
        }
        bar.update(items.toString());
        for (int page : new int[]{R.id.page1, R.id.page4}) assertEquals(View.VISIBLE, bar.findViewById(page).getVisibility());
        assertEquals("第4页", ((TextView) bar.findViewById(R.id.page4Text)).getText().toString());
    }

    @Test
    public void callPhoneAsksFirstAndPermissionResultsAnswerThePage() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        MainActivity main = (MainActivity) h.current;
        ShadowActivity sa = shadowOf(main);
        // With the permission denied up front, callPhone has to ask for it instead of dialling.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);

        call(h, "callPhone", "{\"phone_num\":\"10086\"}", 3);
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        assertEquals(Constants.CALL_PHONE_PERMISSION_CODE, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, req.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, and
        // reading it here removes it, so later checks see only new starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", sa.getNextStartedActivity().getAction());
        // No system dialog runs, so the result is passed in by hand; a denial answers with error
        // id 3 and starts nothing.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals(err(3, "拨打电话权限被拒绝"), h.pageGot());
        assertNull(sa.getNextStartedActivity());

        call(h, "callPhone", "{\"phone_num\":\"10086\"}", 4);
        req = sa.getLastRequestedPermission();
        // The grant is made before the result is delivered, so the ACTION_CALL intent can start
        // with `tel:10086`.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Intent dial = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(ok(4, "null"), h.pageGot());

        call(h, "directCall", "{\"phone_num\":\"10010\"}", 5);
        assertEquals("tel:10010", sa.getNextStartedActivity().getDataString());
        assertEquals(ok(5, "null"), h.pageGot());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // The id is whatever the page passes, so 7 before 6 is fine; once permission is denied
        // again, directCall asks with the same request code.
        call(h, "directCall", "{\"phone_num\":\"10010\"}", 7);
        req = sa.getLastRequestedPermission();
        assertEquals(Constants.CALL_PHONE_PERMISSION_CODE, req.requestCode);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals(err(7, "拨打电话权限被拒绝"), h.pageGot());
        assertNull(sa.getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location uses its own request code, and a denial answers with its own error text.
        call(h, "getNetworkLocation", "{}", 6);
        req = sa.getLastRequestedPermission();
        assertEquals(Constants.LOCATION_PERMISSION_CODE_NEW, req.requestCode);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals(err(6, "定位权限被拒绝"), h.pageGot());
    }

    @Test
    public void unknownCommandsAndMissingParametersAnswerErrors() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        // The unknown-command error includes the command name; a missing phone number and a
        // non-JSON argument both give the same parameter error, and nothing is started.
        call(h, "nope", "{}", 1);
        assertEquals(err(1, "未知命令: nope"), h.pageGot());
        call(h, "callPhone", "{}", 4);
        assertEquals(err(4, "参数错误"), h.pageGot());
        call(h, "share", "not json", 5);
        assertEquals(err(5, "参数错误"), h.pageGot());
        assertNull(shadowOf(h.current).getNextStartedActivity());
    }

}
