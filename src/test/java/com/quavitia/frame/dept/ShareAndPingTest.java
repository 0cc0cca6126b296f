package com.quavitia.frame.dept;

import android.content.Intent;

import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.PingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        Intent sms = shadowOf(h.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("盘点完成", sms.getStringExtra("sms_body"));
    }

    @Test
    public void otherSharesReachTheirServicesAndAnswer() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        String[] calls = {"{\"type\":\"qzone\"}", "{\"type\":\"weixinText\",\"content\":\"t\"}",
                "{\"type\":\"weixinUrl\",\"url\":\"http://127.0.0.1/x\",\"title\":\"x\"}", "{\"type\":\"weibo\",\"content\":\"t\"}"};
        for (int i = 0; i < calls.length; i++) {
            h.js("share", calls[i], 10 + i);
            assertEquals(calls[i], 0, h.got(10 + i).getInt("code"));
        }
        Share share = Share.getShare(h.current);
        assertNotNull(share.api);
        assertNotNull(share.getSsoHandler());
    }

    @Test
    public void pingScreenShowsEachHostThenRetestAndBackCloses() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        h.js("ping", "{}", 4);
        assertTrue(h.current instanceof PingActivity);
        long start = System.currentTimeMillis();
        h.click("pingstart_btn");
        assertTrue(h.until(60000, () -> h.texts().contains("重新测试")));
        System.out.println("ping run took " + (System.currentTimeMillis() - start) + " ms");
        List<String> shown = h.texts();
        assertEquals(3, Collections.frequency(shown, "网络异常"));
        h.click("comeback_img");
        assertTrue(h.current instanceof MainActivity);
    }

    @Test
    public void pingGivesRoundedMeanOrNa() {
        assertTrue(PingActivity.ping("127.0.0.1").matches("[0-9]+ms"));
        assertEquals("Na", PingActivity.ping("no-such-host.invalid"));
    }
}
