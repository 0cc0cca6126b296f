/*
 * Everything here runs on Robolectric's main looper. The constructor clears cached singletons and
 * re-runs the application's onCreate. launch builds an activity through its lifecycle and pushes
 * its controller on a stack. pump and advance run the looper and then call follow, which opens any
 * screen the current one started in this app's package, or returns to the parent when the current
 * one finishes. Queries such as view, texts, pageGot and got read the current activity, the latest
 * showing dialog and the last WebView found. startServer must run before base() or any server use;
 * the other state belongs to one Harness object.
 */
package com.quavitia.frame.dept;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavitia.frame.dept.action.BaseAction;
import com.quavitia.frame.dept.action.UserAction;
import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.StartActivity;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.dao.GreenDaoManager;
import com.quavitia.frame.dept.myj.NavAction;
import com.quavitia.frame.dept.network.OkHttpUtil;
import com.quavitia.frame.dept.network.VolleyHttpUtil;
import com.quavitia.frame.dept.scan.CaptureActivity;
import com.quavitia.frame.dept.webkit.JSBridge;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: starts the server stand-in and points the
 * endpoint settings at it, grants the manifest's permissions, launches screens, follows each
 * started activity and prints what every screen shows. Used by the start (AppStart) and the tests.
 */
public class Harness {
    /**
     * Shared by every Harness in the JVM. It is null until startServer runs, so until then the
     * constructor skips reset and base() throws NullPointerException.
     */
    public static StubServer server;
    /**
     * Every block printed by show, in order, so a test can inspect the whole transcript
     * afterwards.
     */
    public final List<String> log = new ArrayList<>();
    /**
     * The screen at the top of the stack; launch and follow move it, and view, type, click and the
     * other actions work on it.
     */
    public Activity current;
    /**
     * Controllers of launched activities, oldest first; follow pops finished ones from the end but
     * never removes the first entry.
     */
    private final List<ActivityController<?>> stack = new ArrayList<>();
    /**
     * The toast total at the last show, so show prints a toast only when the total has grown, and
     * then only the latest one.
     */
    private int toasts;
    /**
     * The most recent WebView found on a launched screen; later screens without one leave it in
     * place, so js and pageGot still reach it.
     */
    private WebView page;

    /** The app's singletons outlive a test in Robolectric's sandbox: each run starts them afresh. */
    private static final Class<?>[] SINGLETONS = {AppManager.class, VolleyHttpUtil.class, OkHttpUtil.class,
            GreenDaoManager.class, NavAction.class, com.quavitia.frame.dept.myj.BaseAction.class,
            com.quavitia.frame.dept.myj.UserAction.class, Share.class, BaseAction.class, UserAction.class, JSBridge.class};

    public Harness() {
        try {
            if (server != null) server.reset();
            for (Class<?> c : SINGLETONS) {
                for (Field f : c.getDeclaredFields()) {
                    // Only static, non-final fields typed as the class itself are nulled, that is,
                    // the holders of one shared instance; other static state is left as it is.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so callers of the constructor need not
            // declare them.
            throw new RuntimeException(e);
        }
        // Re-running onCreate repeats the application's start-up now that the instance fields are
        // cleared.
        RuntimeEnvironment.getApplication().onCreate();
    }

    public static StubServer startServer() throws java.io.IOException {
        // Later calls, such as each test class's @BeforeClass, reuse the first server instead of
        // starting another.
        if (server == null) {
            // Port 0 asks the system for any free port, and base() later reads the chosen one back
            // through port().
            server = StubServer.start(0);
            server.setEndpointProperties();
        }
        return server;
    }

    public static String base() {
        return "http://127.0.0.1:" + server.port();
    }

    /** Grants every permission the manifest asks for, as the device's user would. */
    public Harness grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS makes requestedPermissions hold the list declared in the manifest.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return this;
    }

    public Harness launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    public Harness launch(Intent intent) {
        try {
            // The class is recovered from the intent's component name, so intents captured by
            // follow can be relaunched; an intent without a component throws NullPointerException
            // here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the view tree is
            // attached before it is searched.
            ActivityController<?> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            current = (Activity) c.get();
            // Only a hit replaces page, so a page from an earlier screen survives screens without
            // one.
            WebView w = findWeb(current.getWindow().getDecorView());
            if (w != null) page = w;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Lets the new screen's start-up work land; through follow, this may at once open a
        // further screen it started.
        pump(300);
        return this;
    }

    /** Starts the app from its launcher screen and waits past the splash delay. */
    public Harness start() {
        launch(StartActivity.class);
        show("start");
        // Moves the looper clock 1100 ms, so posts delayed by up to that much run, then follows
        // any screen they started.
        advance(1100);
        return this;
    }

    /** Lets background work (network threads) deliver to the main looper for up to ms real time. */
    public Harness pump(long ms) {
        // This loop uses the wall clock because background threads can't be fast-forwarded: the
        // looper is idled about every 10 ms, so 300 ms gives roughly 30 passes.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        // follow runs once after the loop; screens started in a chain are still reached because
        // launch and the return branch pump again in turn.
        follow();
        return this;
    }

    /** Advances the main looper's clock (delayed posts) and follows what it started. */
    public Harness advance(long ms) {
        // idleFor moves the looper's clock and runs messages due within ms, which a plain idle()
        // leaves waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return pump(200);
    }

    /** Waits until the condition holds or ms pass. */
    public boolean until(long ms, java.util.concurrent.Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked at least once, even when ms is 0.
        do {
            pump(20);
            try {
                // An exception from the condition counts as false, so a check against a screen
                // that isn't ready yet just retries.
                if (cond.call()) return true;
            } catch (Exception ignored) {
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Opens the screen the current one started, if any (and notes a finish). */
    public void follow() {
        if (current == null) return;
        ShadowActivity sa = shadowOf(current);
        // Peeking leaves an intent for another package queued, so a test can still take and
        // inspect it.
        Intent next = sa.peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            // Taking the intent off the queue keeps the next follow from opening it again.
            sa.getNextStartedActivity();
            launch(next);
            show("opened " + current.getClass().getSimpleName());
        } else if (current.isFinishing() && stack.size() > 1) {
            Activity child = current;
            // Pops the finished screen, then any ancestors that also finished, never the root. For
            // example, with stack [Main, A, B] where B and A finish, control returns to Main.
            stack.remove(stack.size() - 1);
            while (stack.size() > 1 && ((Activity) stack.get(stack.size() - 1).get()).isFinishing()) {
                stack.remove(stack.size() - 1);
            }
            current = (Activity) stack.get(stack.size() - 1).get();
            try {
                // as the system does: a screen started for a result hands it back when it finishes
                shadowOf(current).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started with startActivity: nothing to hand back
            }
            // The return is logged before the pump so the parent's screen is captured as it was
            // first shown again.
            show("back to " + current.getClass().getSimpleName());
            pump(300);
        }
    }

    /** Logs in through the login screen from a fresh start. */
    public static Harness login(String user, String password) throws Exception {
        // A fresh Harness with permissions granted and the launcher run; the login ids must then
        // be on current, or view throws.
        final Harness h = new Harness().grantAll().start();
        h.type("login_edt_username", user).type("login_edt_password", password).click("login_btn_login");
        // Login counts as done once follow brings MainActivity to the top within 10 s.
        if (!h.until(10000, () -> h.current instanceof MainActivity)) throw new AssertionError("no login");
        return h;
    }

    /** The back key, pressed and released. */
    public Harness back() {
        // Down then up: an activity acts on back at the key-up of a tracked press, so sending only
        // one event would not go back.
        current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return pump(300);
    }

    /** The device's camera shows the open scanner a frame (NV21) holding the EAN-13 code, drawn by zxing's writer. */
    public Harness frame(String text) throws Exception {
        // The scanner keeps its camera in a private field named camera, so current must be a
        // CaptureActivity with that camera open.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(current);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is requested at 3/4 of the preview width and 1/2 of its height; 640x480 gives
        // 480x240. The text must be valid EAN-13 digits, or encode throws.
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.EAN_13, size.width * 3 / 4, size.height / 2);
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane,
        // width*height*3/2 bytes in all; 640x480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Chroma bytes stay at the neutral 128; the loop below overwrites only the first
        // width*height luminance bytes.
        Arrays.fill(frame, (byte) 128);
        // Centres the code; in the 640x480 example the offsets are (640-480)/2=80 and
        // (480-240)/2=120.
        int x0 = (size.width - code.getWidth()) / 2, y0 = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - x0, cy = y - y0;
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Luminance 0 for code modules and 255 for the white area around them.
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        // Hands the frame to whatever preview callback the scanner registered on that camera.
        shadowOf(camera).invokePreviewCallback(frame);
        return pump(500);
    }

    /** A file the device holds under its external storage. */
    public static File deviceFile(String path, String content) throws Exception {
        // The path is relative to external storage, and mkdirs creates any missing parent folders.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is written as UTF-8, and an existing file is overwritten.
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** The device's media store holds these images (files made under DCIM), newest first. */
    public static File[] deviceImages(String... names) throws Exception {
        File[] images = new File[names.length];
        // Each image file holds its own name as content, under DCIM.
        for (int i = 0; i < names.length; i++) images[i] = deviceFile("DCIM/" + names[i], names[i]);
        // Static hand-off: the provider reads these rows on every query, so a later call replaces
        // them.
        MediaRows.rows = images;
        // Registers the provider under the authority media, so content queries to that authority
        // reach MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        return images;
    }

    /** The device's position (the location stand-in's fixes) and its GPS switch. */
    public static void position(double latitude, double longitude) {
        // Kept on LocationClient's class, not on any Harness, so it also holds for the next test
        // until set again.
        LocationClient.setDevicePosition(latitude, longitude);
    }

    public static void gps(boolean on) {
        // Toggles only the GPS provider's enabled flag; other providers keep their state.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Taps the i-th marker of the current screen's map. */
    public Harness marker(int i) {
        BaiduMap map = ((MapView) view("bmapView")).getMap();
        // i indexes getMarkers() in its order; an index past the last marker throws
        // IndexOutOfBoundsException.
        map.performMarkerClick(map.getMarkers().get(i));
        return pump(300);
    }

    /** The answer the page got for its call with this identifier. */
    public JSONObject got(int identifier) throws Exception {
        String js = pageGot();
        // The bridge answers by loading javascript:bridge.callback(id, {json}), and the prefix
        // must match this identifier exactly.
        String head = "javascript:bridge.callback(" + identifier + ", ";
        if (js == null || !js.startsWith(head)) throw new AssertionError("page got " + js);
        // Strips the prefix and the closing parenthesis; javascript:bridge.callback(3, {"a":1})
        // yields {"a":1}, which must be a single JSON object.
        return new JSONObject(js.substring(head.length(), js.length() - 1));
    }

    /** The device's media store: one row per image file. */
    public static class MediaRows extends ContentProvider {
        /**
         * Set by deviceImages before the provider is created; query throws NullPointerException
         * while it is null.
         */
        static File[] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection; a null projection throws here.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                Object[] row = new Object[projection.length];
                for (int p = 0; p < projection.length; p++) {
                    // _data gets the file path and _display_name the file name; any other column
                    // gets a number falling from 1000 by row, so three images give 1000, 999 and
                    // 998, highest first.
                    row[p] = projection[p].equals("_data") ? rows[i].getPath() : projection[p].equals("_display_name") ? rows[i].getName() : (Object) (1000L - i);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up, because the rows come from the static field.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public View view(String idName) {
        // The id is looked up by name in the app's package; an unknown name gives 0, and so no
        // view.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = id == 0 ? null : current.findViewById(id);
        Dialog d = ShadowDialog.getLatestDialog();
        // Falls back to the latest dialog while it is showing, so a dialog's fields and buttons
        // can be reached by id.
        if (v == null && d != null && d.isShowing()) v = d.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    /**
     * The view must be an EditText; setText fires its text watchers as typing would.
     */
    public Harness type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return this;
    }

    public Harness click(String idName) {
        view(idName).performClick();
        // performClick runs the listener at once; the pump then lets any request it started come
        // back.
        return pump(500);
    }

    /** Clicks the first shown view whose text is the given text, in a showing dialog first. */
    public Harness clickText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = null;
        // A showing dialog is searched first because it sits above the screen and may repeat the
        // screen's texts.
        if (d != null && d.isShowing()) v = findText(d.getWindow().getDecorView(), text);
        if (v == null) v = findText(current.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("no text " + text);
        v.performClick();
        return pump(500);
    }

    private View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            // Climbs to the nearest clickable ancestor, such as a row holding the label; if none
            // is clickable, the text view itself is returned.
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first with children in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public Harness item(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        // Idles first so that pending adapter updates apply before the row view is built.
        shadowOf(Looper.getMainLooper()).idle();
        // The row view is built fresh from the adapter, and position also serves as the id passed
        // to listeners.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return pump(500);
    }

    /** Calls the page's bridge entry as the page's script would. */
    public Harness js(String command, String params, int identifier) throws Exception {
        // Looks up the object registered under JS_NAME on the last page, so a screen with a
        // WebView must have been launched.
        Object bridge = shadowOf(page).getJavascriptInterface(JS_NAME);
        // getMethods has no set order, so this takes the first annotated method found and calls it
        // with (command, params, identifier).
        for (Method m : bridge.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(bridge, command, params, identifier);
                break;
            }
        }
        return pump(500);
    }

    public static final String JS_NAME = "JSBridge";

    /** The page (WebView) of the last web shell opened. */
    public WebView web() {
        return page;
    }

    /** What the page was last given (the bridge's callback or a loaded URL). */
    public String pageGot() {
        // Only the last URL is kept, so a later load or callback replaces what got would read.
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Depth-first; returns the first WebView in the tree, or null.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The visible texts of the current screen (and its dialog), in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            // A marker line shows where the dialog's texts begin.
            out.add("| dialog:");
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that aren't shown are skipped together with their whole subtree.
        if (!v.isShown()) return;
        if (v instanceof WebView) {
            // A WebView is listed as its last loaded URL instead of its children.
            out.add("[web " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            // An empty field shows its hint in parentheses; a TextView with neither text nor hint
            // adds nothing.
            if (s.isEmpty() && t.getHint() != null) s = "(" + t.getHint() + ")";
            if (!s.isEmpty()) out.add(s);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Prints the current screen's texts and any new toast. */
    public Harness show(String what) {
        StringBuilder sb = new StringBuilder("== " + what + ": " + current.getClass().getSimpleName() + " ==\n");
        for (String t : texts()) sb.append("  ").append(t).append('\n');
        // Compares with the running total, so a toast is printed at most once across calls.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        log.add(sb.toString());
        // Echoed to standard output as well as kept in log.
        System.out.print(sb);
        return this;
    }
}
