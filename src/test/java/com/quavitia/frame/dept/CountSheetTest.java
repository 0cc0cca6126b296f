package com.quavitia.frame.dept;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavitia.frame.dept.activity.IndexActivity;
import com.quavitia.frame.dept.activity.PandianActivity;
import com.quavitia.frame.dept.activity.PandianContentActivity;
import com.quavitia.frame.dept.activity.PandianDetailActivity;
import com.quavitia.frame.dept.activity.SecondLoginActivity;
import com.quavitia.frame.dept.bean.DetailsBean;
import com.quavitia.frame.dept.dao.DetailsBeanDao;
import com.quavitia.frame.dept.dao.GreenDaoManager;
import com.quavitia.frame.dept.scan.CaptureActivity;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webservice.ServiceRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Counting a stock-take sheet (PandianContentActivity) against the stand-in and the local cache. */
@RunWith(RobolectricTestRunner.class)
public class CountSheetTest {
    private static final String S2 = "STO0010002";
    private static final String NOTHING = "无盘点数据，请盘点完成后再上传\n之前数据已上传，请勿重复上传";

    @BeforeClass
    public static void server() throws Exception {
        // Started once, before the class's tests run.
        Harness.startServer();
    }

    /** Logs in as zhangsan, picks store S001, opens its sheets and taps the first row with the given action. */
    private static Harness open(String action) throws Exception {
        // Each step waits for the next screen and its content before acting, so a slow load fails
        // an assertion instead of tapping a screen that is not there yet.
        Harness h = Harness.login("zhangsan", "123456");
        // The page's secondLogin command is what opens the store list.
        h.js("secondLogin", "{}", 1);
        assertTrue(h.until(10000, () -> h.current instanceof SecondLoginActivity && ((AdapterView<?>) h.view("secondlogin_lv")).getCount() > 0));
        h.item("secondlogin_lv", 0);
        assertTrue(h.until(10000, () -> h.current instanceof IndexActivity));
        h.click("ll_pandian");
        assertTrue(h.until(10000, () -> h.current instanceof PandianActivity && h.texts().contains(action)));
        h.clickText(action);
        assertTrue(h.until(10000, () -> h.current instanceof PandianContentActivity));
        return h;
    }

    private static void register(Harness h, String gun) {
        h.type("et_danhao", gun).click("btn_sure");
        // Waits until the cache has rows and the list has laid out at least one.
        assertTrue(h.until(10000, () -> dao().count() > 0 && rows(h) > 0));
    }

    /** Searches (or scans) a code and adds or subtracts qty in its quantity dialog. */
    private static void count(Harness h, String code, boolean scan, boolean sub, String qty) {
        if (scan) {
            Activity a = h.current;
            // Clicks the scan button directly, then idles the main looper so the scanner
            // activity's start is recorded.
            a.findViewById(R.id.btn_saomiao).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity sa = shadowOf(a);
            Intent req = sa.getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), req.getComponent().getClassName());
            // Hands back the scanner's answer, result code 2 with the code as an extra, instead of
            // running the camera.
            sa.receiveResult(req, 2, new Intent().putExtra("code", code));
        } else {
            h.type("search_commodities_edt", code).click("btn_search");
        }
        // Both paths end in the quantity dialog, recognised by a text starting with "已盘数：".
        assertTrue(h.until(5000, () -> h.texts().stream().anyMatch(t -> t.startsWith("已盘数："))));
        if (sub) h.click("rb_sub");
        h.type(sub ? "et_subshipan" : "et_addshipan", qty).click("btn_sure");
    }

    private static void submit(Harness h) {
        h.click("btn_submit").clickText("确定");
    }

    private static boolean toast(Harness h, String text) {
        return h.until(10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static DetailsBeanDao dao() {
        return GreenDaoManager.getInstance().getNewSession().getDetailsBeanDao();
    }

    private static DetailsBean row(String code) {
        // unique gives null when no row has the code, which some tests assert.
        return dao().queryBuilder().where(DetailsBeanDao.Properties.Code.eq(code)).unique();
    }

    private static int rows(Harness h) {
        // Counts the laid-out row views, not the adapter's items.
        return ((RecyclerView) h.view("rlv")).getChildCount();
    }

    private static String firstRow(Harness h) {
        // Reads the name from the first laid-out row view, so it reflects what is on screen.
        return ((TextView) ((RecyclerView) h.view("rlv")).getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The name the list's adapter gives the row at position now. */
    @SuppressWarnings("unchecked")
    private static String name(Harness h, int position) {
        RecyclerView rv = (RecyclerView) h.view("rlv");
        // Binding a fresh holder reads the adapter's current data for the position, whether or not
        // the shown rows have been redrawn.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static boolean shows(Harness h, String... run) {
        // True when the texts appear one after another, in order, among the screen's texts;
        // indexOfSubList is -1 otherwise.
        return Collections.indexOfSubList(h.texts(), Arrays.asList(run)) >= 0;
    }

    @Test
    public void countsASheetFromTheListToItsDetailView() throws Exception {
        Harness h = open("继续盘点");
        assertTrue(h.texts().contains("注册盘点枪号"));
        register(h, "99");
        assertEquals(Collections.singleton("99"), Harness.server.guns(S2).keySet());
        assertEquals(5, dao().count());
        assertEquals(6.0, row("100205").getRecord(), 0);
        // Searching barcode 6901234567892 reaches item 100205, whose record goes from 6 to 6 + 4 =
        // 10.
        count(h, "6901234567892", false, false, "4");
        assertEquals(10.0, row("100205").getRecord(), 0);
        assertTrue(shows(h, "全麦面包400g", "6901234567892", "10.0", "10.0", "已盘点"));
        // each header re-reads the cache in its order (first tap descending, the next ascending)
        String[][] sorts = {{"tv_Barcode", "矿泉水550ml"}, {"tv_AccQty", "矿泉水550ml"}, {"tv_AccQty", "东北大米5kg"},
                {"tv_IsCheck", "全麦面包400g"}, {"tv_RealQty", "矿泉水550ml"}};
        for (String[] s : sorts) {
            h.view(s[0]).performClick();
            // the rows are re-read on the main thread: until it runs, the list still holds the rows shown
            Thread.sleep(200);
            // Before the main looper turns, the adapter's first item must still match the first
            // row on screen; the wait then expects the sorted first name.
            assertEquals(s[0], firstRow(h), name(h, 0));
            assertTrue(s[0], h.until(5000, () -> s[1].equals(firstRow(h))));
        }
        submit(h);
        assertTrue(toast(h, "上传成功"));
        assertEquals(10.0, Harness.server.sheetRow(S2, "100205").get("Check").getAsDouble(), 0);
        h.click("finish");
        assertTrue(h.texts().contains("请确认数据已上传，结束盘点后将不能再次提交数据，是否继续？"));
        h.clickText("确定");
        assertTrue(h.until(10000, () -> h.texts().contains("已结束盘点，请到云平台查看并审核盘点单")));
        assertEquals("1", Harness.server.sheetState(S2));
        h.clickText("确定");
        assertTrue(h.until(10000, () -> h.current instanceof PandianActivity && h.texts().contains("查看")));
        h.clickText("查看");
        assertTrue(h.until(10000, () -> h.current instanceof PandianDetailActivity && shows(h, "全麦面包400g", "6901234567892", "10.0", "10.0")));
    }

    @Test
    public void gunNumberOnly1To99AndOneTakenByAnotherDeviceAsksAgainUntilCancel() throws Exception {
        Harness h = open("继续盘点");
        // Zero, a leading zero, 100 and an empty field are each refused with exactly one toast,
        // and the gun dialog stays up.
        for (String bad : new String[]{"0", "07", "100", ""}) {
            int before = ShadowToast.shownToastCount();
            h.type("et_danhao", bad).click("btn_sure");
            assertEquals(bad, before + 1, ShadowToast.shownToastCount());
            assertEquals("枪号仅支持数字1-99", ShadowToast.getTextOfLatestToast());
            assertTrue(h.texts().contains("注册盘点枪号"));
        }
        assertNull(Harness.server.lastRequest("CheckDeviceRegister"));
        // gun 9 is registered to this sheet from another device first
        WebServiceUtils_1.getInstance().requestWebService(new ServiceRequest("InventoryService", "CheckDeviceRegister", "", "",
                DateUtil.stringDateUtil(), "", "{\"STONo\":\"" + S2 + "\",\"RFNo\":\"9\",\"MacAddr\":\"02:00:00:00:00:09\"}"));
        h.type("et_danhao", "9").click("btn_sure");
        assertTrue(toast(h, "枪号9已被其他设备注册，请换一个枪号"));
        assertTrue(h.until(5000, () -> h.texts().contains("注册盘点枪号")));
        Activity count = h.current;
        h.click("btn_cancel");
        // Cancelling the gun dialog ends the count screen; only the other device's gun remains and
        // the cache stays empty.
        assertTrue(count.isFinishing());
        assertEquals(Collections.singleton("9"), Harness.server.guns(S2).keySet());
        assertEquals(0, dao().count());
    }

    @Test
    public void subtractingMoreThanCountedStopsAtZeroInTheCache() throws Exception {
        Harness h = open("继续盘点");
        register(h, "8");
        count(h, "6907992500133", true, true, "30");
        // Subtracting 30 leaves the record at 0, not below, and marks the row changed with
        // IsChange "1".
        assertEquals(0.0, row("71000051").getRecord(), 0);
        assertEquals("1", row("71000051").getIsChange());
        assertTrue(shows(h, "原味酸奶200g", "6907992500133", "20.0", "0.0", "已盘点"));
        // a lone decimal point counts as no amount, in the search's dialog and in a row's own
        count(h, "71000051", false, false, ".");
        // A lone "." adds nothing, so the record stays at 0.
        assertEquals(0.0, row("71000051").getRecord(), 0);
        TextView counted = (TextView) ((RecyclerView) h.view("rlv")).getChildAt(0).findViewById(R.id.tv_shipan);
        String before = counted.getText().toString();
        // Tapping the counted cell opens the row's own dialog; a lone "." there leaves the cell's
        // text as it was.
        counted.performClick();
        h.type("et_addshipan", ".").click("btn_sure");
        assertEquals(before, counted.getText().toString());
        assertFalse(h.texts().contains("| dialog:"));
    }

    @Test
    public void submitSendsOnlyTheDeltasAndNothingWhenNothingChanged() throws Exception {
        Harness h = open("继续盘点");
        register(h, "8");
        submit(h);
        // Submitting before any count shows the nothing-to-send toast and sends no request.
        assertEquals(NOTHING, ShadowToast.getTextOfLatestToast());
        assertNull(Harness.server.lastRequest("SubmitInventory"));
        count(h, "6901234567892", true, false, "4");
        count(h, "71000051", false, true, "2");
        submit(h);
        assertTrue(toast(h, "上传成功"));
        // Only changed items are sent, each with its change since the last upload: +4 for 100205
        // and -2 for 71000051, under gun 8 and store S001.
        assertEquals("{\"RFNo\":\"8\",\"SCode\":\"S001\",\"STONo\":\"" + S2 + "\",\"Details\":[{\"Code\":\"100205\",\"Check\":\"4.0\"},"
                + "{\"Code\":\"71000051\",\"Check\":\"-2.0\"}]}", Harness.server.lastRequest("SubmitInventory"));
        assertEquals(10.0, Harness.server.sheetRow(S2, "100205").get("Check").getAsDouble(), 0);
        assertEquals(16.0, Harness.server.sheetRow(S2, "71000051").get("Check").getAsDouble(), 0);
        assertTrue(h.until(5000, () -> row("100205").getCheck() == 10.0 && row("71000051").getCheck() == 16.0));
        submit(h);
        assertEquals(NOTHING, ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, Harness.server.sheetRow(S2, "100205").get("Check").getAsDouble(), 0);
    }

    @Test
    public void leavingAsksAndReopeningTheSameSheetRestoresTheCache() throws Exception {
        Harness h = open("继续盘点");
        register(h, "8");
        count(h, "6901234567892", false, false, "4");
        Activity first = h.current;
        first.onBackPressed();
        // Leaving asks for confirmation: cancel keeps the screen, and confirm finishes it.
        assertTrue(h.texts().contains("请确认数据已上传成功\n是否退出?"));
        h.clickText("取消");
        assertFalse(first.isFinishing());
        first.onBackPressed();
        h.clickText("确定");
        assertTrue(first.isFinishing());
        assertTrue(h.until(10000, () -> h.current instanceof PandianActivity && h.texts().contains("继续盘点")));
        h.clickText("继续盘点");
        assertTrue(h.until(10000, () -> h.current != first && h.current instanceof PandianContentActivity));
        // Reopening the same sheet restores the cached count without asking for a gun again, and
        // the restored 10.0 is still shown.
        assertTrue(toast(h, "恢复数据成功"));
        assertFalse(h.texts().contains("注册盘点枪号"));
        assertTrue(shows(h, "全麦面包400g", "6901234567892", "10.0", "10.0", "已盘点"));
        submit(h);
        assertTrue(toast(h, "上传成功"));
        // The first upload after reopening still sends the +4 made before leaving.
        assertEquals("{\"RFNo\":\"8\",\"SCode\":\"S001\",\"STONo\":\"" + S2 + "\",\"Details\":[{\"Code\":\"100205\",\"Check\":\"4.0\"}]}",
                Harness.server.lastRequest("SubmitInventory"));
    }

    @Test
    public void openingAnotherSheetAsksToClearTheOldCache() throws Exception {
        // Counts a different sheet first, the one behind the "开始盘点" row, so that continuing with
        // S2 finds another sheet's cache.
        Harness h = open("开始盘点");
        register(h, "7");
        h.current.onBackPressed();
        h.clickText("确定");
        assertTrue(h.until(10000, () -> h.current instanceof PandianActivity && h.texts().contains("继续盘点")));
        h.clickText("继续盘点");
        assertTrue(h.until(10000, () -> h.current instanceof PandianContentActivity && h.texts().contains("是否清除上一次的盘点数据？")));
        Activity other = h.current;
        h.clickText("取消");
        // Declining the clear closes the screen and keeps the old sheet's rows, such as 000318.
        assertTrue(other.isFinishing());
        assertNotNull(row("000318"));
        // Opening S2 directly by its STONo extra asks the same question; confirming empties the
        // cache and asks for a gun before S2's five rows load.
        h.launch(new Intent(other, PandianContentActivity.class).putExtra("STONo", S2));
        assertTrue(h.texts().contains("是否清除上一次的盘点数据？"));
        h.clickText("确定");
        assertEquals(0, dao().count());
        assertTrue(h.texts().contains("注册盘点枪号"));
        register(h, "8");
        assertNull(row("000318"));
        assertNotNull(row("5001234"));
        assertEquals(5, dao().count());
    }

    @Test
    public void finishRefusedByTheServerOffersAForcedEnd() throws Exception {
        Harness h = open("继续盘点");
        register(h, "8");
        h.click("finish").clickText("确定");
        assertTrue(h.until(10000, () -> h.texts().contains("枪号8尚未提交盘点数据\n是否强制结束？")));
        assertEquals("5", Harness.server.sheetState(S2));
        h.clickText("确定");
        assertTrue(h.until(10000, () -> h.texts().contains("已结束盘点，请到云平台查看并审核盘点单")));
        assertEquals("1", Harness.server.sheetState(S2));
    }
}
