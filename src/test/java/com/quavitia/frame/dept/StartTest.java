package com.quavitia.frame.dept;

import com.quavitia.frame.dept.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void startReachesLoginScreen() throws Exception {
        Harness h = new Harness().grantAll().start();
        assertTrue(h.current instanceof LoginActivity);
        assertTrue(h.texts().contains("(用户名)"));
    }
}
