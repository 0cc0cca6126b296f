/*
 * Robolectric tests of the store list, store index and stock-take sheet screens. Each is reached
 * by logging in, calling secondLogin from the page, picking a store and opening the sheet list.
 * Helpers chain those steps: stores waits for the store list or its no-info panel, sheets waits
 * for either sheet list or the error panel, and detail opens one sheet's detail screen. The sheets
 * sit in two RecyclerViews, one per ViewPager page, and most assertions read the texts of their
 * laid-out rows by view id. Queries and sorts go to the shared StubServer, whose last request
 * bodies are checked too.
 */
package com.quavitia.frame.dept;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.frame.dept.activity.IndexActivity;
import com.quavitia.frame.dept.activity.PandianActivity;
import com.quavitia.frame.dept.activity.PandianDetailActivity;
import com.quavitia.frame.dept.activity.SecondLoginActivity;
import com.quavitia.frame.dept.utils.SpUtils;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreSheetsTest {
    /**
     * View id names of the two sheet lists, looked up through Harness.view; the page opened by
     * inventoried_weekly, pager item 1, is the one holding OLDER.
     */
    private static final String TODAY = "recycler_view_inventory_list_weekly", OLDER = "recycler_view_inventoried_list_weekly";

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    /** Logs in on the login screen, then the page asks for the store list (secondLogin). */
    private static Harness stores(String user, String password) throws Exception {
        Harness h = Harness.login(user, password);
        h.js("secondLogin", "{}", 1);
        // Either outcome ends the wait: rows in the list, or the no-info panel shown when the list
        // stays hidden.
        assertTrue(h.until(15000, () -> h.current instanceof SecondLoginActivity
                && (list(h).getCount() > 0 || h.view("secondlogin_ll_no_info").isShown())));
        return h;
    }

    /** zhangsan picks the store at position, then the stock-take entry on IndexActivity. */
    private static Harness sheets(int position) throws Exception {
        // position indexes the first test user's stores; ll_pandian on the index screen opens the
        // sheet list.
        Harness h = stores("zhangsan", "123456").item("secondlogin_lv", position).click("ll_pandian");
        // The error panel also ends the wait, so a failing sheet query still returns a Harness for
        // the error test.
        assertTrue(h.until(15000, () -> h.current instanceof PandianActivity && (h.view("ll_error").isShown()
                || rv(h, TODAY).getAdapter().getItemCount() + rv(h, OLDER).getAdapter().getItemCount() > 0)));
        return h;
    }

    private static Harness detail(String stoNo) throws Exception {
        Harness h = sheets(0);
        View row = row(h, stoNo);
        // tv_caozuo is the row's action text; for a sheet that can only be viewed, clicking it
        // opens the detail screen.
        row.findViewById(R.id.tv_caozuo).performClick();
        assertTrue(h.until(15000, () -> h.current instanceof PandianDetailActivity && rv(h, "rlv").getChildCount() > 0));
        return h;
    }

    private static ListView list(Harness h) {
        return (ListView) h.view("secondlogin_lv");
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh from the adapter, so rows off screen are read too; the cast
        // assumes each row view is a TextView.
        for (int i = 0; i < lv.getCount(); i++) out.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        return out;
    }

    private static RecyclerView rv(Harness h, String id) {
        return (RecyclerView) h.view(id);
    }

    /** The texts of one column (view id) of a list's shown rows, top to bottom. */
    private static List<String> col(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads laid-out children, not the adapter, so the order is the display order.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Searches both lists by the sheet number column and throws AssertionError when neither holds
     * the number.
     */
    private static View row(Harness h, String stoNo) {
        for (String id : new String[]{TODAY, OLDER}) {
            RecyclerView rv = rv(h, id);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (stoNo.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_danhao)).getText().toString())) return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + stoNo);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storeListQueryAndPick() throws Exception {
        Harness h = stores("zhangsan", "123456");
        // Rows read as [code]name, in the order the list shows them.
        assertEquals(Arrays.asList("[S001]中山路店", "[S002]人民路店", "[S003]解放路店"), rows(list(h)));
        // The query matches a name fragment, leaving one store.
        h.type("secondlogin_edt_shopid", "人民").click("secondlogin_btn_query");
        assertTrue(h.until(10000, () -> list(h).getCount() == 1));
        assertEquals(Arrays.asList("[S002]人民路店"), rows(list(h)));
        h.item("secondlogin_lv", 0);
        assertTrue(h.current instanceof IndexActivity);
        // Picking a store saves its code, name and platform code in shared preferences for later
        // requests.
        assertEquals("S002", SpUtils.getString(h.current, "terminalCode", ""));
        assertEquals("人民路店", SpUtils.getString(h.current, "terminalName", ""));
        assertEquals("SFA_10000", SpUtils.getString(h.current, "PlatFormCode", ""));
    }

    @Test
    public void moreThanFiveStoresShowNoInfoAndEmptyQueryAsksForCode() throws Exception {
        // This user has more than five stores, so the list is hidden and the no-info panel shown
        // in its place.
        Harness h = stores("lisi", "abc123");
        assertTrue(h.view("secondlogin_ll_no_info").isShown());
        assertEquals(View.GONE, list(h).getVisibility());
        h.click("secondlogin_btn_query");
        // An empty query asks for a store code by toast; the last SelectTerminal request carried
        // an empty KeyWord.
        assertEquals("请输入门店代码", toast());
        assertTrue(Harness.server.lastRequest("SelectTerminal").contains("\"KeyWord\":\"\""));
        // a query shows what it finds, however many
        h.type("secondlogin_edt_shopid", "S10").click("secondlogin_btn_query");
        // A query that finds seven stores lists them all, even though that is more than five.
        assertTrue(h.until(10000, () -> list(h).isShown() && list(h).getCount() == 7));
        assertEquals(View.GONE, h.view("secondlogin_ll_no_info").getVisibility());
    }

    @Test
    public void indexShowsStoreAndOpensSheets() throws Exception {
        Harness h = stores("zhangsan", "123456").item("secondlogin_lv", 2);
        assertEquals("[S003]解放路店", ((TextView) h.view("Index_activity_grey_shopname")).getText().toString());
        h.click("ll_pandian");
        assertTrue(h.current instanceof PandianActivity);
        assertEquals("[S003]解放路店", ((TextView) h.view("tv_shop")).getText().toString());
    }

    @Test
    public void sheetsSplitIntoTodayAndOlderWithLabels() throws Exception {
        Harness h = sheets(0);
        // Rows appear in the order listed here, and each status label follows from the sheet's
        // state.
        assertEquals(Arrays.asList("STO0010002", "STO0010001", "STO0010003"), col(rv(h, TODAY), R.id.tv_danhao));
        assertEquals(Arrays.asList("盘点中", "未盘点", "已审核"), col(rv(h, TODAY), R.id.tv_zhuangtai));
        assertEquals(Arrays.asList("STO0010004", "STO0010006", "STO0010005"), col(rv(h, OLDER), R.id.tv_danhao));
        assertEquals(Arrays.asList("已完成", "未盘点", "已关闭"), col(rv(h, OLDER), R.id.tv_zhuangtai));
        // Tapping the older tab turns the pager to item 1.
        h.click("inventoried_weekly");
        assertEquals(1, ((android.support.v4.view.ViewPager) h.view("viewpager")).getCurrentItem());
    }

    @Test
    public void sheetStateChoosesActionAndScreen() throws Exception {
        Harness h = sheets(0);
        // Each row gives the sheet number, its action text and the screen it opens. Sheets not yet
        // counted or in counting go to counting; audited, finished and closed sheets are only
        // viewed.
        String[][] expect = {{"STO0010001", "开始盘点", "PandianContentActivity"}, {"STO0010002", "继续盘点", "PandianContentActivity"},
                {"STO0010003", "查看", "PandianDetailActivity"}, {"STO0010004", "查看", "PandianDetailActivity"},
                {"STO0010005", "查看", "PandianDetailActivity"}, {"STO0010006", "开始盘点", "PandianContentActivity"}};
        for (String[] e : expect) {
            TextView action = (TextView) row(h, e[0]).findViewById(R.id.tv_caozuo);
            assertEquals(e[1], action.getText().toString());
            action.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // one its own click started.
            Intent next = shadowOf(h.current).getNextStartedActivity();
            assertEquals(e[0], "com.quavitia.frame.dept.activity." + e[2], next.getComponent().getClassName());
            // The sheet number travels as the STONo extra.
            assertEquals(e[0], next.getStringExtra("STONo"));
        }
        // counting a sheet leaves the list behind
        assertTrue(h.current.isFinishing());
    }

    @Test
    public void serverErrorShowsErrorPanelUntilPullToRefresh() throws Exception {
        Harness h;
        // Pointing the SOAP endpoint at a path the server lacks makes the sheet query fail; it is
        // restored in finally so later tests reach the working service.
        WebServiceUtils_1.getInstance().setEndPoint(Harness.server.url("/NoSuchService.asmx"));
        try {
            h = sheets(0);
        } finally {
            WebServiceUtils_1.getInstance().setEndPoint(System.getProperty("dept.soap_url"));
        }
        assertTrue(h.view("ll_error").isShown());
        assertEquals(View.GONE, rv(h, TODAY).getVisibility());
        // A failed sheet query shows the unknown-error toast.
        assertEquals("未知错误,请联系程序开发人员", toast());
        // the older page, still empty, shows its placeholder until the refill
        h.click("inventoried_weekly");
        assertTrue(h.texts().contains("暂无盘点单"));
        SwipeRefreshLayout swip = (SwipeRefreshLayout) h.view("swip");
        long t = SystemClock.uptimeMillis();
        // Synthesized touches: down near the top, moves in 40 px steps down to y=600, then up; a
        // drag that long starts the refresh.
        swip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) swip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swip.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation never ends: call what its end calls
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swip)).onRefresh();
        // Refreshing hides the error panel and refills TODAY with its three sheets; afterwards the
        // older page drops its placeholder and the spinner stops.
        assertTrue(h.until(15000, () -> !h.view("ll_error").isShown() && rv(h, TODAY).getChildCount() == 3));
        assertEquals(View.VISIBLE, rv(h, OLDER).getVisibility());
        assertFalse(h.texts().contains("暂无盘点单"));
        assertFalse(swip.isRefreshing());
    }

    @Test
    public void detailShowsSheetRows() throws Exception {
        Harness h = detail("STO0010003");
        assertEquals(Arrays.asList("国产纯牛奶1KG", "矿泉水550ml", "鲜鸡蛋10枚", "东北大米5kg"), col(rv(h, "rlv"), R.id.tv_name));
        // Counted quantities show as decimals, so 19 reads 19.0.
        assertEquals(Arrays.asList("19.0", "40.0", "12.0", "5.0"), col(rv(h, "rlv"), R.id.tv_shipan));
        assertEquals("[S001]中山路店", ((TextView) h.view("shop_info")).getText().toString());
    }

    @Test
    public void codeSearchFindsUnknownAndEmpty() throws Exception {
        Harness h = detail("STO0010003");
        final int[] scrolled = {-1};
        // A LinearLayoutManager that records the last scrollToPosition, which is how a found row
        // is seen; -1 means no scroll yet.
        rv(h, "rlv").setLayoutManager(new LinearLayoutManager(h.current) {
            @Override
            public void scrollToPosition(int position) {
                scrolled[0] = position;
                super.scrollToPosition(position);
            }
        });
        EditText box = (EditText) h.view("search_commodities_edt");
        // a bar code, typed and entered
        box.setText("6935284400017");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The bar code matches the row at position 2, and a hit clears the box.
        assertTrue(h.until(10000, () -> scrolled[0] == 2));
        assertEquals("", box.getText().toString());
        // an item code, searched with the button
        h.type("search_commodities_edt", "9000123456").click("btn_search");
        // An item code also hits, scrolling to position 3.
        assertTrue(h.until(10000, () -> scrolled[0] == 3));
        // The toast count is taken first because the miss's toast comes later; after a miss the
        // box keeps the code.
        int toasts = ShadowToast.shownToastCount();
        h.type("search_commodities_edt", "1234567").click("btn_search");
        assertTrue(h.until(10000, () -> ShadowToast.shownToastCount() > toasts));
        assertEquals("没有该商品", toast());
        assertEquals("1234567", box.getText().toString());
        h.type("search_commodities_edt", "").click("btn_search");
        // An empty box is refused at once, so no wait is needed.
        assertEquals("请输入商品代码", toast());
        // fewer than 6 digits: the box is cleared, nothing is searched
        int before = ShadowToast.shownToastCount();
        h.type("search_commodities_edt", "12345").click("btn_search");
        assertEquals("", box.getText().toString());
        assertEquals(before, ShadowToast.shownToastCount());
        // scrolled still holds 3 from the last hit, so the short code caused no scroll.
        assertEquals(3, scrolled[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void headerSortsDescThenAsc() throws Exception {
        Harness h = detail("STO0010004");
        // Each entry gives the header view id, the sort field sent in OrderStr, the column's view
        // id, and that column's values in descending order.
        Object[][] headers = {{"tv_Barcode", "Barcode", R.id.tv_BCode, Arrays.asList("6907992500133", "6902088113396", "6901234567892", "20600088")},
                {"tv_AccQty", "AccQty", R.id.tv_zhangmian, Arrays.asList("25.0", "16.0", "14.0", "9.0")},
                {"tv_RealQty", "RealQty", R.id.tv_shipan, Arrays.asList("22.0", "14.0", "9.0", "0.0")},
                {"tv_Check", "IsCheck", R.id.tv_caozuo, Arrays.asList("已盘点", "已盘点", "已盘点", "未盘点")}};
        for (Object[] c : headers) {
            // asc is desc reversed, since the second click must show the same values in the
            // opposite order.
            List<String> desc = (List<String>) c[3], asc = new ArrayList<>(desc);
            Collections.reverse(asc);
            for (String dir : new String[]{"Desc", "Asc"}) {
                // The first click on a header sorts descending and the second ascending, each
                // reloaded from the server.
                h.click((String) c[0]);
                List<String> want = dir.equals("Desc") ? desc : asc;
                assertTrue(c[1] + " " + dir, h.until(10000, () -> col(rv(h, "rlv"), (Integer) c[2]).equals(want)));
                // OrderStr in the last GetInventoryDetail request is the field name, a space and
                // the direction.
                assertTrue(Harness.server.lastRequest("GetInventoryDetail").contains("\"OrderStr\":\"" + c[1] + " " + dir));
            }
        }
    }
}
