package com.quavitia.frame.dept;

import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.bean.PandianListBean;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webservice.ServiceRequest;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SOAP client replacement, the stand-in's data service and the nav request, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    /** Collects what WebServiceUtils_1 reports: the bean, or "code|message" of an error. */
    static class Result implements WebServiceUtils_1.WebServiceOnNextListener<PandianListBean> {
        final List<Object> got = new ArrayList<>();

        public void onNext(PandianListBean response) {
            got.add(response);
        }

        public void onError(String errorCode, String errorMsg) {
            got.add(errorCode + "|" + errorMsg);
        }

        public void onLogin(String errorCode, String errorMsg) {
            got.add("login");
        }
    }

    private static ServiceRequest sheetsOf(String shop) {
        return new ServiceRequest("InventoryService", "GetInventoryData", "SFA_10000", shop,
                DateUtil.stringDateUtil(), "1001", "{\"SCode\":\"" + shop + "\",\"PageSize\":50,\"PageIndex\":1}");
    }

    private static Object send(Harness h, ServiceRequest request) {
        final Result r = new Result();
        WebServiceUtils_1.getInstance().getWebServiceRequest(r, PandianListBean.class, request, false, "",
                RuntimeEnvironment.getApplication());
        h.until(15000, () -> !r.got.isEmpty());
        assertEquals(1, r.got.size());
        return r.got.get(0);
    }

    @Test
    public void sheetsComeBackAsTheParsedBean() {
        Harness h = new Harness();
        PandianListBean bean = (PandianListBean) send(h, sheetsOf("S001"));
        assertEquals("100", bean.getResponseCode());
        List<String> numbers = new ArrayList<>();
        for (PandianListBean.ResponseDataBean.InventoryBean b : bean.getResponseData().getInventory()) {
            numbers.add(b.getSTONo());
        }
        assertEquals(6, numbers.size());
        assertTrue(numbers.contains("STO0010001") && numbers.contains("STO0010006"));
    }

    @Test
    public void wrongSignComesBackThroughOnErrorWithTheServersMessage() {
        Harness h = new Harness();
        ServiceRequest request = sheetsOf("S001");
        request.setProperty(7, "0123456789ABCDEF0123456789ABCDEF");
        String error = (String) send(h, request);
        assertTrue(error, error.startsWith("201|") && error.length() > 4);
    }

    @Test
    public void transportFailuresMapToTheirMessages() throws Exception {
        Harness h = new Harness();
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            WebServiceUtils_1.getInstance().setEndPoint("http://127.0.0.1:" + closed + "/DataService.asmx");
            assertEquals("|端口号错误", send(h, sheetsOf("S001")));
            WebServiceUtils_1.getInstance().setEndPoint("http://no-such-host.invalid/DataService.asmx");
            assertEquals("|服务器地址错误", send(h, sheetsOf("S001")));
        } finally {
            WebServiceUtils_1.getInstance().setEndPoint(System.getProperty("dept.soap_url"));
        }
    }

    @Test
    public void startSavesTheNavItemsOfTheOfficeService() throws Exception {
        Harness h = new Harness().grantAll().start();
        JSONArray nav = new JSONArray(AppManager.getInstance().getNavInfo());
        assertEquals(3, nav.length());
        assertEquals(Harness.server.url("/nav/1.html"), nav.getJSONObject(0).getString("navUrl"));
    }
}
