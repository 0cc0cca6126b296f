package com.quavitia.frame.dept;

import com.quavitia.frame.dept.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric (the host): `mvn -q test -Dtest=AppStart [-Dsteps=...]`.
 * Starts the server stand-in, launches StartActivity, then runs the user's steps (separated by ';'):
 * type:ID=TEXT, click:ID, text:LABEL (tap a shown text or dialog button), item:LIST_ID=POS,
 * js:COMMAND=JSON (the page calling the bridge), back, wait:MS, restart. Each screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
        System.out.println("server stand-in on " + Harness.base());
    }

    @Test
    public void run() throws Exception {
        Harness h = new Harness().grantAll();
        h.start();
        int id = 1;
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String[] kv = step.split(":", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String val = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            switch (kv[0]) {
                case "type": h.type(key, val); break;
                case "click": h.click(key); break;
                case "text": h.clickText(key); break;
                case "item": h.item(key, Integer.parseInt(val)); break;
                case "js": h.js(key, val, id++); break;
                case "back": h.current.onBackPressed(); h.pump(300); break;
                case "wait": h.pump(Long.parseLong(arg)); break;
                case "restart": h.launch(StartActivity.class).advance(1100); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            h.pump(700).show(step);
            if (kv[0].equals("js")) System.out.println("  page got: " + h.pageGot());
        }
    }
}
