/*
 * Robolectric tests of the page bridge calls for scanning, picking images and files, and uploading
 * them. Each test logs in through the Harness and calls h.js with a method name, JSON arguments
 * and a callback number. It then reads that number's reply with h.got. A picker returns a localId
 * that a later upload call passes back, so a pick must come before its upload. Uploads go to the
 * StubServer started once per class, and the assertions read its recorded files and form fields.
 */
package com.quavitia.frame.dept;

import android.widget.ListView;

import com.quavitia.frame.dept.activity.MainActivity;
import com.quavitia.frame.dept.scan.CaptureActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so the /upload URL used below exists before any test
        // asks for it.
        Harness.startServer();
    }

    @Test
    public void pageScanAnswersTheCodeInTheFrame() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        // Callback number 3 ties the later reply to this call, and h.got(3) reads the answer that
        // came back under that number.
        h.js("scan", "{}", 3);
        assertTrue(h.current instanceof CaptureActivity);
        // Feeding a decoded frame must leave the capture screen and return to the main screen
        // before the reply is read.
        h.frame("6901234567892");
        assertTrue(h.current instanceof MainActivity);
        JSONObject got = h.got(3);
        assertEquals(0, got.getInt("code"));
        assertEquals("6901234567892", got.getJSONObject("data").getString("code"));
    }

    @Test
    public void chosenImagesAndFileAreUploadedUnderTheirLocalIds() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        Harness.deviceImages("货架照片.png", "b.png", "c.png");
        Harness.deviceFile("notes.txt", "stock notes");
        StubServer s = Harness.server;
        String url = s.url("/upload");

        // Asks for up to two images; the grid clicks below tick positions 0 and 2, so the upload
        // carries the first and third device images.
        h.js("chooseImage", "{\"count\":2}", 5);
        h.item("image_grid", 0).item("image_grid", 2).click("image_confirm");
        int imagesId = h.got(5).getJSONObject("data").getInt("localId");
        h.js("uploadImage", "{\"localId\":" + imagesId + ",\"server_url\":\"" + url + "\",\"data\":{\"shop\":\"S001\"}}", 6);
        // Upload is asynchronous: wait up to 10 s until the page has received callback 6 before
        // reading it.
        assertTrue(h.until(10000, () -> h.pageGot().contains("callback(6")));
        JSONObject reply = h.got(6).getJSONObject("data");
        assertEquals("上传成功", reply.getString("msg"));
        assertEquals(2, reply.getJSONArray("files").length());
        assertEquals("货架照片.png", reply.getJSONArray("files").getJSONObject(0).getString("name"));
        // Each device image holds its own name as bytes, as the c.png check below also relies on,
        // so the size is the name's UTF-8 length, larger than its character count for a non-ASCII
        // name.
        assertEquals("货架照片.png".getBytes("UTF-8").length, reply.getJSONArray("files").getJSONObject(0).getInt("size"));
        List<StubServer.Upload> up = s.uploads();
        assertEquals(2, up.size());
        assertEquals("货架照片.png", up.get(0).fileName);
        // Images are posted under the array field images[], while the file below goes under files.
        assertEquals("images[]", up.get(0).field);
        assertArrayEquals("c.png".getBytes(), up.get(1).data);
        // Entries of the call's data object arrive as ordinary form fields beside the files.
        assertEquals("S001", s.uploadFields().get("shop"));

        h.js("chooseFile", "{}", 7);
        ListView list = (ListView) h.view("file_list");
        int pos = 0;
        while (!"notes.txt".equals(list.getAdapter().getItem(pos))) pos++;
        h.item("file_list", pos);
        h.click("file_confirm");
        int fileId = h.got(7).getJSONObject("data").getInt("localId");
        // Each pick gets its own localId, so the file's id must differ from the images' id.
        assertTrue(fileId != imagesId);
        h.js("uploadFile", "{\"localId\":" + fileId + ",\"server_url\":\"" + url + "\",\"data\":{\"kind\":\"doc\"}}", 8);
        assertTrue(h.until(10000, () -> h.pageGot().contains("callback(8")));
        assertEquals(0, h.got(8).getInt("code"));
        up = s.uploads();
        // Server uploads add up across calls: two images plus this file make three, with the file
        // last.
        assertEquals(3, up.size());
        assertEquals("files", up.get(2).field);
        assertEquals("notes.txt", up.get(2).fileName);
        assertEquals("doc", s.uploadFields().get("kind"));
    }

    @Test
    public void uploadOfUnknownLocalIdOrAnEmptyChoiceAnswersError() throws Exception {
        Harness h = Harness.login("zhangsan", "123456");
        // localId 42 was never handed out by a picker, so the call fails before anything is sent.
        h.js("uploadFile", "{\"localId\":42,\"server_url\":\"" + Harness.server.url("/upload") + "\"}", 9);
        assertEquals("localId不存在: 42", h.got(9).getString("msg"));
        h.js("chooseFile", "{}", 10);
        // Confirming with nothing ticked still yields a localId, which then maps to an empty
        // choice and gets its own error message.
        h.click("file_confirm");
        int none = h.got(10).getJSONObject("data").getInt("localId");
        h.js("uploadFile", "{\"localId\":" + none + ",\"server_url\":\"" + Harness.server.url("/upload") + "\",\"data\":{}}", 11);
        assertEquals("没有选择文件: " + none, h.got(11).getString("msg"));
        // Neither failing call reached the server.
        assertTrue(Harness.server.uploads().isEmpty());
    }
}
