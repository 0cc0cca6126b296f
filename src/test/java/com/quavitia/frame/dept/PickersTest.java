package com.quavitia.frame.dept;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.scan.CaptureActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void pageScanAnswersTheCodeInTheFrame() throws Exception {
        Harness h = login();
        h.js("scan", "{}", 3);
        assertTrue(h.current instanceof CaptureActivity);
        showFrame(h, "6901234567892");
        assertTrue(h.current instanceof MainActivity);
        JSONObject got = got(h, 3);
        assertEquals(0, got.getInt("code"));
        assertEquals("6901234567892", got.getJSONObject("data").getString("code"));
    }

    @Test
    public void countingScreenScanOpensTheRowsQuantityDialog() throws Exception {
        Harness h = login();
        h.js("secondLogin", "{}", 1);
        h.item("secondlogin_lv", 0);
        h.click("ll_pandian").clickText("继续盘点");
        h.type("et_danhao", "7").clickText("确定");
        assertTrue(h.until(10000, () -> h.texts().contains("6902088113396")));
        h.click("btn_saomiao");
        showFrame(h, "6901234567892");
        assertTrue(h.until(5000, () -> h.texts().contains("商品条码：6901234567892")));
    }

    @Test
    public void chosenImagesAndFileAreUploadedUnderTheirLocalIds() throws Exception {
        Harness h = login();
        File root = Environment.getExternalStorageDirectory();
        File dcim = new File(root, "DCIM");
        dcim.mkdirs();
        File[] images = {write(new File(dcim, "a.png"), "A"), write(new File(dcim, "b.png"), "BB"), write(new File(dcim, "c.png"), "CCC")};
        File notes = write(new File(root, "notes.txt"), "stock notes");
        MediaRows.rows = images;
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        StubServer s = Harness.server;
        String url = s.url("/upload");

        h.js("chooseImage", "{\"count\":2}", 5);
        Activity picker = h.current;
        h.item("image_grid", 0).item("image_grid", 2).click("image_confirm");
        returnResult(h, picker);
        int imagesId = got(h, 5).getJSONObject("data").getInt("localId");
        h.js("uploadImage", "{\"localId\":" + imagesId + ",\"server_url\":\"" + url + "\",\"data\":{\"shop\":\"S001\"}}", 6);
        assertTrue(h.until(10000, () -> h.pageGot().contains("callback(6")));
        JSONObject reply = got(h, 6).getJSONObject("data");
        assertEquals("上传成功", reply.getString("msg"));
        assertEquals(2, reply.getJSONArray("files").length());
        List<StubServer.Upload> up = s.uploads();
        assertEquals(2, up.size());
        assertEquals("a.png", up.get(0).fileName);
        assertEquals("images[]", up.get(0).field);
        assertArrayEquals("CCC".getBytes(), up.get(1).data);
        assertEquals("S001", s.uploadFields().get("shop"));

        h.js("chooseFile", "{}", 7);
        picker = h.current;
        ListView list = (ListView) h.view("file_list");
        int pos = 0;
        while (!"notes.txt".equals(list.getAdapter().getItem(pos))) pos++;
        h.item("file_list", pos);
        h.click("file_confirm");
        returnResult(h, picker);
        int fileId = got(h, 7).getJSONObject("data").getInt("localId");
        assertTrue(fileId != imagesId);
        h.js("uploadFile", "{\"localId\":" + fileId + ",\"server_url\":\"" + url + "\",\"data\":{\"kind\":\"doc\"}}", 8);
        assertTrue(h.until(10000, () -> h.pageGot().contains("callback(8")));
        assertEquals(0, got(h, 8).getInt("code"));
        up = s.uploads();
        assertEquals(3, up.size());
        assertEquals("files", up.get(2).field);
        assertEquals(notes.getName(), up.get(2).fileName);
        assertEquals("doc", s.uploadFields().get("kind"));
    }

    @Test
    public void uploadOfUnknownLocalIdAnswersError() throws Exception {
        Harness h = login();
        h.js("uploadFile", "{\"localId\":42,\"server_url\":\"" + Harness.server.url("/upload") + "\",\"data\":{}}", 9);
        assertEquals(1, got(h, 9).getInt("code"));
        assertTrue(Harness.server.uploads().isEmpty());
    }

    static Harness login() throws Exception {
        Harness h = new Harness().grantAll().start();
        h.type("login_edt_username", "zhangsan").type("login_edt_password", "123456").click("login_btn_login");
        assertTrue(h.until(10000, () -> h.current instanceof MainActivity));
        return h;
    }

    /** What the page's call with this identifier was answered. */
    static JSONObject got(Harness h, int id) throws Exception {
        String js = h.pageGot();
        assertTrue(js, js.startsWith("javascript:bridge.callback(" + id + ", "));
        return new JSONObject(js.substring(js.indexOf(", ") + 2, js.length() - 1));
    }

    /** The device's camera shows the scanner a frame (NV21) holding the EAN-13 code made by zxing's writer. */
    static void showFrame(Harness h, String text) throws Exception {
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(h.current);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.EAN_13, size.width * 3 / 4, size.height / 2);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int x0 = (size.width - code.getWidth()) / 2, y0 = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - x0, cy = y - y0;
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        returnResult(h, h.current);
    }

    /** The finished picker's result goes back to the screen that started it, as the system does. */
    static void returnResult(Harness h, Activity child) {
        assertTrue(child.isFinishing());
        h.pump(100);
        shadowOf(h.current).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        h.pump(300);
    }

    static File write(File f, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes());
        }
        return f;
    }

    /** The device's media store: one row per image file. */
    public static class MediaRows extends ContentProvider {
        static File[] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                Object[] row = new Object[projection.length];
                for (int p = 0; p < projection.length; p++) {
                    row[p] = projection[p].equals("_data") ? rows[i].getPath() : projection[p].equals("_display_name") ? rows[i].getName() : (Object) (1000L - i);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
