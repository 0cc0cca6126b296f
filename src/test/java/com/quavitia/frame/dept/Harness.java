package com.quavitia.frame.dept;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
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
import com.quavitia.frame.dept.activity.StartActivity;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.dao.GreenDaoManager;
import com.quavitia.frame.dept.myj.NavAction;
import com.quavitia.frame.dept.network.OkHttpUtil;
import com.quavitia.frame.dept.network.VolleyHttpUtil;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webkit.JSBridge;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: starts the server stand-in and points the
 * endpoint settings at it, grants the manifest's permissions, launches screens, follows each
 * started activity and prints what every screen shows. Used by the start (AppStart) and the tests.
 */
public class Harness {
    public static StubServer server;
    public final List<String> log = new ArrayList<>();
    public Activity current;
    private final List<ActivityController<?>> stack = new ArrayList<>();
    private int toasts;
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
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        RuntimeEnvironment.getApplication().onCreate();
        WebServiceUtils_1.getInstance().setEndPoint(System.getProperty("dept.soap_url"));
    }

    public static StubServer startServer() throws java.io.IOException {
        if (server == null) {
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
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<?> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            current = (Activity) c.get();
            WebView w = findWeb(current.getWindow().getDecorView());
            if (w != null) page = w;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        pump(300);
        return this;
    }

    /** Starts the app from its launcher screen and waits past the splash delay. */
    public Harness start() {
        launch(StartActivity.class);
        show("start");
        advance(1100);
        return this;
    }

    /** Lets background work (network threads) deliver to the main looper for up to ms real time. */
    public Harness pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        follow();
        return this;
    }

    /** Advances the main looper's clock (delayed posts) and follows what it started. */
    public Harness advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return pump(200);
    }

    /** Waits until the condition holds or ms pass. */
    public boolean until(long ms, java.util.concurrent.Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + ms;
        do {
            pump(20);
            try {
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
        Intent next = sa.peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            sa.getNextStartedActivity();
            launch(next);
            show("opened " + current.getClass().getSimpleName());
        } else if (current.isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1);
            current = (Activity) stack.get(stack.size() - 1).get();
            show("back to " + current.getClass().getSimpleName());
        }
    }

    public View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = id == 0 ? null : current.findViewById(id);
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing()) v = d.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    public Harness type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return this;
    }

    public Harness click(String idName) {
        view(idName).performClick();
        return pump(500);
    }

    /** Clicks the first shown view whose text is the given text, in a showing dialog first. */
    public Harness clickText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = null;
        if (d != null && d.isShowing()) v = findText(d.getWindow().getDecorView(), text);
        if (v == null) v = findText(current.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("no text " + text);
        v.performClick();
        return pump(500);
    }

    private View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public Harness item(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return pump(500);
    }

    /** Calls the page's bridge entry as the page's script would. */
    public Harness js(String command, String params, int identifier) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface(JS_NAME);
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
        return shadowOf(page).getLastLoadedUrl();
    }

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
            out.add("| dialog:");
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof WebView) {
            out.add("[web " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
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
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        log.add(sb.toString());
        System.out.print(sb);
        return this;
    }
}
