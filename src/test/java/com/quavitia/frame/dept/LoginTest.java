/*
 * Tests the login screen against a server started once for the class. A valid login must store the
 * credentials, user id, a timestamp and a signature in preferences, fill the app's session, set
 * the push alias, and make the next launch go straight to the main screen. Empty fields must be
 * rejected before any request is sent. A wrong password must keep the login screen with nothing
 * saved.
 */
package com.quavitia.frame.dept;

import com.quavitia.frame.dept.activity.LoginActivity;
import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.activity.StartActivity;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.utils.SpUtils;
import com.is.utils.Md5Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once per class; each Harness constructor resets it between tests.
        Harness.startServer();
    }

    private static String saved(String key) {
        // Null when the key was never stored.
        return SpUtils.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    @Test
    public void loginSavesTheUserAndTheNextStartOpensMain() throws Exception {
        Harness h = new Harness().grantAll().start();
        // With nothing saved, the splash leads to the login screen.
        assertTrue(h.current instanceof LoginActivity);
        h.type("login_edt_username", "zhangsan").type("login_edt_password", "123456").click("login_btn_login");
        assertTrue(h.until(10000, () -> h.current instanceof MainActivity));

        assertEquals("zhangsan", saved("UserName"));
        assertEquals("123456", saved("PassWord"));
        assertEquals("1001", saved("UserId"));
        // The stored password digest is compared with a fixed expected value.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", saved("md5Password"));
        // SendTime has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(saved("SendTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The signature is the upper-case MD5 of SendTime followed by the key text, recomputed
        // here from the saved time.
        assertEquals(Md5Utils.getMd5(saved("SendTime") + "YOUR_PRIVATE_KEY").toUpperCase(), saved("Sign"));
        AppManager m = AppManager.getInstance();
        assertTrue(m.isLogin());
        assertEquals("1001", m.getEmpNo());
        assertTrue(m.getBaseInfo().contains("中山路店"));
        // The push alias is the user id the login returned.
        assertEquals("1001", JPushInterface.getAlias());

        // With the login saved, relaunching the launcher screen lands on MainActivity after the
        // splash delay.
        h.launch(StartActivity.class).advance(1100);
        assertTrue(h.current instanceof MainActivity);
    }

    @Test
    public void emptyFieldsSendNothingAndWrongPasswordStays() throws Exception {
        Harness h = new Harness().grantAll().start();
        h.click("login_btn_login");
        // Nothing typed: the click ends at the username check, with a toast.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        h.type("login_edt_username", "zhangsan").click("login_btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither empty-field case reached the server.
        assertNull(Harness.server.lastRequest("Login"));

        h.type("login_edt_password", "wrong").click("login_btn_login");
        // This toast depends on the server's reply, so it is waited for.
        assertTrue(h.until(10000, () -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Harness.server.lastRequest("Login").contains("wrong"));
        // An extra pump, so that a late finish or screen change would show before the checks.
        h.pump(300);
        assertTrue(h.current instanceof LoginActivity);
        assertFalse(h.current.isFinishing());
        assertFalse(AppManager.getInstance().isLogin());
        assertNull(saved("UserId"));
    }
}
