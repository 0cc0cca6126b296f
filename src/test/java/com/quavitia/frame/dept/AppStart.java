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
 * js:COMMAND=JSON (the page calling the bridge), back, wait:MS, advance:MS (the clock), restart, and
 * the device's parts: frame:CODE (the camera shows the scanner a barcode), images:A.png,B.png (the
 * media store's pictures), file:PATH=TEXT (a file on storage), position:LAT,LNG, gps:on|off,
 * marker:N (tap a map marker). {server} stands for the server stand-in's address. Each screen is
 * printed, and what the page was last given when that changes.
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
        String got = null;
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim().replace("{server}", Harness.base());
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
                case "back": h.back(); break;
                case "wait": h.pump(Long.parseLong(arg)); break;
                case "advance": h.advance(Long.parseLong(arg)); break;
                case "frame": h.frame(arg); break;
                case "images": Harness.deviceImages(arg.split(",")); break;
                case "file": Harness.deviceFile(key, val); break;
                case "position": Harness.position(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1])); break;
                case "gps": Harness.gps(arg.equals("on")); break;
                case "marker": h.marker(Integer.parseInt(arg)); break;
                case "restart": h.launch(StartActivity.class).advance(1100); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            h.pump(700).show(step);
            if (h.web() != null && !h.pageGot().equals(got)) System.out.println("  page got: " + (got = h.pageGot()));
        }
    }
}
