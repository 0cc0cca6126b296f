/*
 * Robolectric tests of three request paths: the SOAP-style call through WebServiceUtils_1, the
 * login and post actions that answer through a VolleyHttpCallback, and the APIFactory call with a
 * ProgressSubscriber. Each test fires a request, then polls with Harness.until until its listener
 * has collected the expected number of results, since replies arrive asynchronously. Listeners
 * append to plain lists, so the order of arrival can be asserted, such as a response followed by
 * finish. Tests that change the shared SOAP endpoint restore it from the dept.soap_url property in
 * a finally block.
 */
package com.quavitia.frame.dept;

import android.app.Activity;
import android.app.Dialog;

import com.is.utils.Md5Utils;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.bean.PandianListBean;
import com.quavitia.frame.dept.internet.APIFactory;
import com.quavitia.frame.dept.internet.ProgressSubscriber;
import com.quavitia.frame.dept.internet.SubscriberOnNextListener;
import com.quavitia.frame.dept.myj.BaseAction;
import com.quavitia.frame.dept.myj.NavBean;
import com.quavitia.frame.dept.myj.UserAction;
import com.quavitia.frame.dept.network.VolleyHttpCallback;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webservice.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SOAP client replacement and the stand-in's data service; the office login and office API calls. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once per class, before any request is sent.
        Harness.startServer();
    }

    /** Collects what WebServiceUtils_1 reports: the bean, or "code|message" of an error. */
    static class Result implements WebServiceUtils_1.WebServiceOnNextListener<PandianListBean> {
        /**
         * One entry per callback, in arrival order; a login callback adds the marker string login.
         */
        final List<Object> got = new ArrayList<>();

        public void onNext(PandianListBean response) {
            got.add(response);
        }

        public void onError(String errorCode, String errorMsg) {
            got.add(errorCode + "|" + errorMsg);
        }

        public void onLogin(String errorCode, String errorMsg) {
            // Only records that a login callback happened; its code and message are dropped.
            got.add("login");
        }
    }

    /**
     * Builds a GetInventoryData request for one store, first page of 50, stamped with DateUtil's
     * current send time; the store code goes both in the shop argument and in the JSON body's
     * SCode.
     */
    private static ServiceRequest sheetsOf(String shop) {
        return new ServiceRequest("InventoryService", "GetInventoryData", "SFA_10000", shop,
                DateUtil.stringDateUtil(), "1001", "{\"SCode\":\"" + shop + "\",\"PageSize\":50,\"PageIndex\":1}");
    }

    /**
     * Sends one request without a progress dialog and waits up to 15 s. Exactly one callback must
     * arrive, and its object is returned for the caller to cast. If none arrives in time, the size
     * check fails rather than the wait.
     */
    private static Object send(Harness h, ServiceRequest request) {
        final Result r = new Result();
        WebServiceUtils_1.getInstance().getWebServiceRequest(r, PandianListBean.class, request, false, "",
                RuntimeEnvironment.getApplication());
        h.until(15000, () -> !r.got.isEmpty());
        assertEquals(1, r.got.size());
        return r.got.get(0);
    }

    @Test
    public void wrongSignComesBackThroughOnErrorWithTheServersMessage() {
        Harness h = new Harness();
        ServiceRequest request = sheetsOf("S001");
        // Property 7 is overwritten with a fixed 32-hex-digit value, which the server refuses as
        // the sign.
        request.setProperty(7, "0123456789ABCDEF0123456789ABCDEF");
        String error = (String) send(h, request);
        // Length above 4 means something follows "201|", so the server's own message is passed
        // through, not just the code.
        assertTrue(error, error.startsWith("201|") && error.length() > 4);
    }

    @Test
    public void transportFailuresMapToTheirMessages() throws Exception {
        Harness h = new Harness();
        int closed;
        // Binding port 0 gets a free port from the OS; closing the socket at once leaves a port
        // that refuses connections.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            WebServiceUtils_1.getInstance().setEndPoint("http://127.0.0.1:" + closed + "/DataService.asmx");
            // A refused connection gives an empty code and the port message, while a host under
            // the reserved .invalid domain fails to resolve and gives the server-address message.
            assertEquals("|端口号错误", send(h, sheetsOf("S001")));
            WebServiceUtils_1.getInstance().setEndPoint("http://no-such-host.invalid/DataService.asmx");
            assertEquals("|服务器地址错误", send(h, sheetsOf("S001")));
        } finally {
            // Restores the endpoint even when an assertion fails, because the endpoint lives in
            // the shared singleton and later tests would otherwise call the wrong address.
            WebServiceUtils_1.getInstance().setEndPoint(System.getProperty("dept.soap_url"));
        }
    }


    @Test
    public void loginsKeepTheUsersRowAWrongPasswordOrRefusedTokenFailsAndEachFinishes() throws Exception {
        Harness h = new Harness();
        final List<String> got = new ArrayList<>();
        // Appends each callback to got, so response-then-finish or failure-then-finish can be
        // checked for each call in turn.
        VolleyHttpCallback handler = new VolleyHttpCallback(RuntimeEnvironment.getApplication()) {
            public void onResponse(String response) {
                got.add(response);
            }

            public void onFailure(String message) {
                got.add("failure|" + message);
            }

            public void onFinish() {
                got.add("finish");
            }
        };
        // The right password gives two callbacks, the user's JSON row and then finish. AppManager
        // keeps the login result as a JSON array whose first row names the user.
        UserAction.getInstance().loginAction(RuntimeEnvironment.getApplication(), "zhangsan", "123456", handler);
        assertTrue(h.until(15000, () -> got.size() == 2));
        assertEquals("1001", new JSONObject(got.get(0)).getString("UserId"));
        assertEquals("finish", got.get(1));
        assertEquals("张三", new JSONArray(AppManager.getInstance().getLoginIFResult()).getJSONObject(0).getString("UserName"));
        // A wrong password gives a failure carrying the server's message, then finish, at indexes
        // 2 and 3.
        UserAction.getInstance().loginAction(RuntimeEnvironment.getApplication(), "zhangsan", "654321", handler);
        assertTrue(h.until(15000, () -> got.size() == 4));
        assertEquals(Arrays.asList("failure|帐号或密码错误", "finish"), got.subList(2, 4));

        // the token service refuses these client credentials: its reply has no access_token
        System.setProperty("dept.token_url", Harness.server.url("/CommonService.asmx/ClientToken?grant_type=client_credential"));
        BaseAction refused = new BaseAction();
        Harness.server.setEndpointProperties();
        // With the token URL changed and the endpoint properties applied again, this post must
        // fail through onFailure and still end with finish.
        refused.postAction(RuntimeEnvironment.getApplication(), "CaihuaOfficeApp.Service.UserLogin", "{}", handler);
        assertTrue(h.until(15000, () -> got.size() == 6));
        assertTrue(got.get(4), got.get(4).startsWith("failure|"));
        assertEquals("finish", got.get(5));

        // The action-package UserAction takes a send time and an upper-case MD5 of that time plus
        // a key string as its sign. The same time value must go in both places for the sign to
        // match.
        String sendTime = DateUtil.stringDateUtil();
        com.quavitia.frame.dept.action.UserAction.getInstance().loginAction(RuntimeEnvironment.getApplication(), "zhangsan", "123456",
                sendTime, Md5Utils.getMd5(sendTime + "YOUR_PRIVATE_KEY").toUpperCase(), handler);
        assertTrue(h.until(15000, () -> got.size() == 8));
        assertEquals("1001", new JSONObject(got.get(6)).getString("UserId"));
        assertEquals("finish", got.get(7));
    }

    @Test
    public void overlappingRequestsEachCloseTheDialogTheyShowed() {
        Harness h = new Harness();
        // Dialogs are shown over a built Activity rather than the application context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Result r = new Result();
        WebServiceUtils_1.getInstance().getWebServiceRequest(r, PandianListBean.class, sheetsOf("S001"), true, "加载中", screen);
        WebServiceUtils_1.getInstance().getWebServiceRequest(r, PandianListBean.class, sheetsOf("S002"), true, "加载中", screen);
        // Both requests are still in flight, so two dialogs are showing at once and each must be
        // closed by its own reply.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(h.until(15000, () -> r.got.size() == 2));
        // Every shown dialog must now be dismissed, so neither reply left its own dialog open.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    /** The GetNavInfoApi reply's Result. */
    static class NavResult {
        /**
         * Named Result so it matches the reply's key when the bean is filled.
         */
        List<NavBean> Result;
    }

    @Test
    public void officeApiThroughRetrofitGivesTheBeanOrTheServersError() {
        Harness h = new Harness();
        final List<Object> got = new ArrayList<>();
        SubscriberOnNextListener<Object> listener = new SubscriberOnNextListener<Object>() {
            public void onNext(Object o) {
                got.add(o);
            }

            public void onError(String code, String message) {
                got.add(code + "|" + message);
            }
        };
        String biz = "{\"search\":\"\",\"type\":\"0\"}";
        APIFactory.getInstance().getHttpBean(new ProgressSubscriber<>(listener, RuntimeEnvironment.getApplication(), false),
                "CaihuaOfficeApp.Service.GetNavInfoApi", biz, NavResult.class);
        assertTrue(h.until(15000, () -> got.size() == 1));
        List<NavBean> nav = ((NavResult) got.get(0)).Result;
        // Three nav entries come back; the second's name shows the list was filled from the reply.
        assertEquals(3, nav.size());
        assertEquals("盘点", nav.get(1).getNavName());
        APIFactory.getInstance().getHttpBean(new ProgressSubscriber<>(listener, RuntimeEnvironment.getApplication(), false),
                "CaihuaOfficeApp.Service.Nope", biz, NavResult.class);
        assertTrue(h.until(15000, () -> got.size() == 2));
        // An unknown method name gives code 1 and a message naming the method, delivered through
        // onError as code|message.
        assertEquals("1|接口不存在: CaihuaOfficeApp.Service.Nope", got.get(1));
    }
}
