/*
 * Robolectric tests of the share and ping bridge calls and of PingActivity's static ping helper.
 * The share test checks the SMS intent the screen starts, the ping test drives the ping screen
 * until the retest label appears and counts its result rows, and the last test calls ping directly
 * on a reachable and an unresolvable host.
 */
package com.quavitia.frame.dept;

import android.content.Intent;

import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.PingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndPingTest {

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void smsShareOpensComposerWithText() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        h.js("share", "{\"type\":\"sms\",\"content\":\"盘点完成\"}", 3);
        assertEquals(0, h.got(3).getInt("code"));
        // The composer is not shown; its intent is read back from the activity's shadow.
        Intent sms = shadowOf(h.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("盘点完成", sms.getStringExtra("sms_body"));
    }

    @Test
    public void pingScreenShowsEachHostThenRetestAndBackCloses() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        h.js("ping", "{}", 4);
        assertTrue(h.current instanceof PingActivity);
        h.click("pingstart_btn");
        // Pinging is slow and finishes when the retest label appears, so wait up to 60 s for it.
        assertTrue(h.until(60000, () -> h.texts().contains("重新测试")));
        List<String> shown = h.texts();
        int rows = 0;
        // A host row shows either the network-error label or a whole-millisecond figure; three
        // such rows means one per host.
        for (String t : shown) if (t.equals("网络异常") || t.matches("\\d+ms")) rows++;
        assertEquals(3, rows);
        h.click("comeback_img");
        // The back image closes the ping screen and returns to the main screen.
        assertTrue(h.current instanceof MainActivity);
    }

    @Test
    public void pingGivesRoundedMeanOrNa() {
        assertTrue(PingActivity.ping("127.0.0.1").matches("[0-9]+ms"));
        // An unresolvable host gives Na instead of a time.
        assertEquals("Na", PingActivity.ping("no-such-host.invalid"));
    }
}
