// Stand-in for the app's servers (not rebuilt): login API, office service, SOAP data service and upload, on loopback over stubs/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StubServer {

    /** action/BaseAction.private_key: login Sign = MD5(sendTime + key), upper case. */
    static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    static final String NS = "http://www.retail.example/";
    /** OrderStr column names and the row fields they sort. */
    private static final Map<String, String> COLUMNS = new HashMap<>();
    static {
        String[] c = {"Barcode", "BCode", "AccQty", "Inventory", "RealQty", "Check", "IsCheck", "IsCheck", "Code", "Code", "Name", "Name"};
        for (int i = 0; i < c.length; i += 2) COLUMNS.put(c[i], c[i + 1]);
    }

    /** One uploaded file. */
    public static class Upload {
        public final String field, fileName;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final HttpServer server;
    private JsonArray users;
    private JsonObject office;
    private final Map<String, JsonObject> sheets = new LinkedHashMap<>();
    private final Set<String> tokens = new LinkedHashSet<>();
    private final Map<String, Map<String, String>> guns = new HashMap<>();
    private final Map<String, Set<String>> submitted = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final Map<String, String> uploadFields = new LinkedHashMap<>();
    private final Map<String, String> lastRequests = new HashMap<>();

    private StubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the seed data afresh, dropping every change made so far. */
    public synchronized void reset() throws IOException {
        String dir = System.getProperty("stub.data", "stubs/data");
        sheets.clear();
        tokens.clear();
        guns.clear();
        submitted.clear();
        uploads.clear();
        uploadFields.clear();
        lastRequests.clear();
        users = read(dir, "login.json").getAsJsonArray("users");
        office = read(dir, "office.json");
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        for (JsonElement e : read(dir, "inventory.json").getAsJsonArray("sheets")) {
            JsonObject s = e.getAsJsonObject();
            String day = LocalDate.now().plusDays(s.remove("Day").getAsInt()).format(DateTimeFormatter.BASIC_ISO_DATE);
            s.addProperty("DateTime", day + s.remove("Time").getAsString());
            sheets.put(s.get("STONo").getAsString(), s);
        }
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the app's endpoint properties (dept.*) at this server. */
    public void setEndpointProperties() {
        System.setProperty("dept.api_url", url("/WXAPIService.ashx"));
        System.setProperty("dept.token_url", url("/CommonService.asmx/ClientToken?grant_type=client_credential&partner_code="
                + office.get("partner_code").getAsString() + "&secret=" + office.get("secret").getAsString()));
        System.setProperty("dept.office_api_url", url("/CommonService.asmx/Api"));
        System.setProperty("dept.soap_url", url("/DataService.asmx"));
        System.setProperty("dept.retrofit_url", url("/"));
    }

    // ---- accessors for tests ----

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized Map<String, String> uploadFields() {
        return new LinkedHashMap<>(uploadFields);
    }

    /** The last ParamJson (login API action), biz (office interface) or RequestData (SOAP interface) received, by name. */
    public synchronized String lastRequest(String name) {
        return lastRequests.get(name);
    }

    public synchronized String sheetState(String stoNo) {
        JsonObject s = sheets.get(stoNo);
        return s == null ? null : s.get("State").getAsString();
    }

    public synchronized JsonObject sheetRow(String stoNo, String code) {
        JsonObject r = row(sheets.get(stoNo), code);
        return r == null ? null : r.deepCopy();
    }

    /** Registered gun numbers of a sheet and their MAC addresses. */
    public synchronized Map<String, String> guns(String stoNo) {
        return new TreeMap<>(guns.getOrDefault(stoNo, new TreeMap<>()));
    }

    // ---- dispatch ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
            byte[] body = buf.toByteArray();
            Map<String, String> form = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Matcher nav = Pattern.compile("/nav/(\\d+)\\.html").matcher(path);
            if (path.equals("/WXAPIService.ashx")) {
                send(ex, 200, "application/json", loginApi(form).toString());
            } else if (path.equals("/CommonService.asmx/ClientToken")) {
                send(ex, 200, "application/json", clientToken(form).toString());
            } else if (path.equals("/CommonService.asmx/Api")) {
                send(ex, 200, "application/json", officeApi(form).toString());
            } else if (path.equals("/DataService.asmx")) {
                soap(ex, body);
            } else if (path.equals("/upload")) {
                upload(ex, type, body);
            } else if (nav.matches() && navItem(Integer.parseInt(nav.group(1))) != null) {
                String name = xml(navItem(Integer.parseInt(nav.group(1))).get("navName").getAsString());
                send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>");
            } else {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString());
        }
    }

    // ---- 1. login API ----

    private JsonObject loginApi(Map<String, String> f) {
        String sendTime = f.get("sendTime");
        if (sendTime == null || !md5(sendTime + PRIVATE_KEY).toUpperCase().equals(f.get("Sign"))) {
            return reply(0, "签名错误", null);
        }
        JsonArray p;
        try {
            p = JsonParser.parseString(f.get("ParamJson")).getAsJsonArray();
        } catch (RuntimeException e) {
            return reply(0, "ParamJson格式错误", null);
        }
        String action = p.get(0).getAsString();
        JsonObject a = p.size() > 1 ? p.get(1).getAsJsonObject() : new JsonObject();
        lastRequests.put(action, f.get("ParamJson"));
        if (action.equals("Login")) {
            JsonObject u = account(str(a, "LoginUid"), str(a, "LoginPwd"));
            return u == null ? reply(0, "帐号或密码错误", null) : reply(1, "登录成功", u.getAsJsonObject("User").deepCopy());
        }
        JsonObject u = null;
        for (JsonElement e : users) {
            if (e.getAsJsonObject().getAsJsonObject("User").get("UserId").getAsString().equals(str(a, "UserId"))) u = e.getAsJsonObject();
        }
        if (u == null && (action.equals("SelectTerminal") || action.equals("Logout"))) return reply(0, "用户不存在", null);
        if (action.equals("SelectTerminal")) {
            String kw = str(a, "KeyWord");
            JsonArray list = new JsonArray();
            for (JsonElement t : u.getAsJsonArray("Terminals")) {
                if (str(t.getAsJsonObject(), "TerminalCode").contains(kw) || str(t.getAsJsonObject(), "TerminalName").contains(kw)) list.add(t.deepCopy());
            }
            return reply(1, "查询成功", list);
        }
        if (action.equals("Logout")) return reply(1, "退出成功", null);
        return reply(0, "未知的请求: " + action, null);
    }

    /** The seed user with this login name and password, or null. */
    private JsonObject account(String loginUid, String password) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (loginUid.equals(u.get("LoginUid").getAsString()) && password.equals(u.get("Password").getAsString())) return u;
        }
        return null;
    }

    /** ResponseData is "" when data is null. */
    private static JsonObject reply(int code, String status, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseStatus", status);
        if (data == null) o.addProperty("ResponseData", "");
        else o.add("ResponseData", data);
        return o;
    }

    // ---- 2. office service ----

    private JsonObject clientToken(Map<String, String> f) {
        if (!"client_credential".equals(f.get("grant_type")) || !office.get("partner_code").getAsString().equals(f.get("partner_code"))
                || !office.get("secret").getAsString().equals(f.get("secret"))) {
            return office("1", "invalid client credentials", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", token);
        JsonObject o = new JsonObject();
        o.add("Result", r);
        return o;
    }

    private JsonObject officeApi(Map<String, String> f) {
        if (!tokens.contains(f.get("token"))) return office("1", "token无效或已过期", null);
        String iface = String.valueOf(f.get("interface"));
        lastRequests.put(iface, f.get("biz"));
        JsonObject biz;
        try {
            biz = JsonParser.parseString(String.valueOf(f.get("biz"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return office("1", "biz格式错误", null);
        }
        if (iface.equals("CaihuaOfficeApp.Service.UserLogin")) return office("0", "", officeLogin(biz));
        if (!iface.equals("CaihuaOfficeApp.Service.GetNavInfoApi")) return office("1", "接口不存在: " + iface, null);
        JsonArray items = new JsonArray();
        for (JsonElement e : office.getAsJsonArray("nav")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (!n.get("navName").getAsString().contains(str(biz, "search"))) continue;
            n.addProperty("navUrl", url("/" + n.get("navUrl").getAsString()));
            items.add(n);
        }
        JsonObject r = new JsonObject();
        r.add("Result", items);
        return office("0", "", r);
    }

    /** myj/UserAction's reply: code "1" and result [the user's row], else another code and msg. */
    private JsonObject officeLogin(JsonObject biz) {
        JsonObject r = new JsonObject(), u = account(str(biz, "account"), str(biz, "pwd"));
        if (u == null) {
            r.addProperty("code", "0");
            r.addProperty("msg", "帐号或密码错误");
            return r;
        }
        JsonObject user = u.getAsJsonObject("User"), row = new JsonObject();
        row.add("UserId", user.get("UserId"));
        row.add("UserName", user.get("UserName"));
        row.add("DeptName", user.get("ShopName"));
        row.add("PosiName", user.get("JobName"));
        row.addProperty("PositionLevel", user.get("Level").getAsString());
        JsonArray rows = new JsonArray();
        rows.add(row);
        r.addProperty("code", "1");
        r.addProperty("msg", "登录成功");
        r.add("result", rows);
        return r;
    }

    /** Result is JSON text, as bean/HttpResult reads it. */
    private static JsonObject office(String code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.addProperty("Result", result == null ? null : result.toString());
        return o;
    }

    private JsonObject navItem(int id) {
        for (JsonElement e : office.getAsJsonArray("nav")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- 3. SOAP data service ----

    private void soap(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> r = new HashMap<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            NodeList reqs = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagNameNS("*", "request");
            Node invoke = reqs.getLength() == 0 ? null : reqs.item(0).getParentNode();
            if (invoke == null || !"Invoke".equals(invoke.getLocalName()) || !NS.equals(invoke.getNamespaceURI())) {
                throw new IllegalArgumentException("no Invoke request in the body");
            }
            for (Node n = reqs.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) r.put(n.getLocalName(), n.getTextContent());
            }
        } catch (Exception e) {
            send(ex, 500, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(e.getMessage())
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><InvokeResponse xmlns=\"" + NS + "\"><InvokeResult>" + xml(invoke(r).toString())
                + "</InvokeResult></InvokeResponse></soap:Body></soap:Envelope>");
    }

    private JsonObject invoke(Map<String, String> r) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"PlatFormCode", "ShopCode", "UserID"}) {
            if (!r.getOrDefault(k, "").isEmpty()) sb.append(r.get(k)).append("_");
        }
        sb.append(r.getOrDefault("Timestamp", ""));
        if (!md5(sb.toString()).toUpperCase().equals(r.get("Sign"))) return data("201", "签名错误", null);
        if (!"InventoryService".equals(r.get("Service"))) return data("201", "服务不存在: " + r.get("Service"), null);
        String iface = r.getOrDefault("Interface", "");
        lastRequests.put(iface, r.get("RequestData"));
        JsonObject q;
        try {
            q = JsonParser.parseString(r.getOrDefault("RequestData", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return data("201", "RequestData格式错误", null);
        }
        switch (iface) {
            case "GetInventoryData": return inventoryData(q);
            case "GetInventoryDetail": return inventoryDetail(q);
            case "CheckDeviceRegister": return register(q);
            case "SubmitInventory": return submit(q);
            case "OverInventory": return over(q);
            case "ForcedEndInventory": {
                JsonObject s = sheet(q);
                if (s == null) return flag("0", "盘点单不存在");
                s.addProperty("State", "1");
                return flag("1", "已强制结束盘点");
            }
            default: return data("201", "接口不存在: " + iface, null);
        }
    }

    private JsonObject inventoryData(JsonObject q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : sheets.values()) if (s.get("SCode").getAsString().equals(str(q, "SCode"))) list.add(s);
        list.sort(Comparator.comparing((JsonObject s) -> s.get("DateTime").getAsString()).reversed());
        int size = Math.max(1, num(q, "PageSize", 50)), index = num(q, "PageIndex", 1);
        JsonArray inv = new JsonArray();
        for (JsonObject s : page(list, size, index)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"STONo", "DateTime", "State"}) o.add(k, s.get(k));
            inv.add(o);
        }
        JsonObject d = flagData("1", "");
        d.addProperty("PageCnt", String.valueOf(Math.max(1, (list.size() + size - 1) / size)));
        d.addProperty("PageIndex", String.valueOf(index));
        d.add("Inventory", inv);
        return data("100", "获取成功", d);
    }

    private JsonObject inventoryDetail(JsonObject q) {
        JsonObject s = sheet(q);
        if (s == null) return data("201", "盘点单不存在: " + str(q, "STONo"), null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("Details")) rows.add(e.getAsJsonObject());
        String[] order = str(q, "OrderStr").trim().split("\\s+");
        if (!order[0].isEmpty()) {
            String col = COLUMNS.get(order[0]);
            if (col == null || order.length > 2 || order.length == 2 && !order[1].matches("(?i)asc|desc")) {
                return data("201", "OrderStr无效: " + str(q, "OrderStr"), null);
            }
            Comparator<JsonObject> c = (a, b) -> a.get(col).getAsJsonPrimitive().isNumber()
                    ? Double.compare(a.get(col).getAsDouble(), b.get(col).getAsDouble())
                    : a.get(col).getAsString().compareTo(b.get(col).getAsString());
            rows.sort(order.length == 2 && order[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        JsonArray details = new JsonArray();
        for (JsonObject row : page(rows, Math.max(1, num(q, "PageSize", 100000)), num(q, "PageIndex", 1))) {
            JsonObject o = row.deepCopy();
            o.add("Record", row.get("Check"));
            o.addProperty("IsChange", "0");
            details.add(o);
        }
        JsonObject d = flagData("1", "");
        d.add("Details", details);
        return data("100", "获取成功", d);
    }

    private JsonObject register(JsonObject q) {
        JsonObject s = sheet(q);
        if (s == null) return flag("0", "盘点单不存在");
        if (!s.get("State").getAsString().matches("[45]")) return flag("0", "盘点单不在盘点状态");
        Map<String, String> g = guns.computeIfAbsent(str(q, "STONo"), k -> new TreeMap<>());
        String rf = str(q, "RFNo"), owner = g.get(rf);
        if (owner != null && !owner.equals(str(q, "MacAddr"))) return flag("0", "枪号" + rf + "已被其他设备注册，请换一个枪号");
        g.put(rf, str(q, "MacAddr"));
        s.addProperty("State", "5");
        return flag("1", "注册成功");
    }

    private JsonObject submit(JsonObject q) {
        JsonObject s = sheet(q);
        if (s == null) return flag("0", "盘点单不存在");
        if (!s.get("State").getAsString().matches("[45]")) return flag("0", "盘点已结束，不能再提交");
        JsonArray det = q.has("Details") ? q.getAsJsonArray("Details") : new JsonArray();
        double[] deltas = new double[det.size()];
        for (int i = 0; i < det.size(); i++) {
            String code = str(det.get(i).getAsJsonObject(), "Code");
            if (row(s, code) == null) return flag("0", "商品" + code + "不在盘点单中");
            try {
                deltas[i] = Double.parseDouble(str(det.get(i).getAsJsonObject(), "Check"));
            } catch (NumberFormatException e) {
                return flag("0", "商品" + code + "的数量无效");
            }
        }
        for (int i = 0; i < det.size(); i++) {
            JsonObject row = row(s, str(det.get(i).getAsJsonObject(), "Code"));
            row.addProperty("Check", row.get("Check").getAsDouble() + deltas[i]);
            row.addProperty("IsCheck", "True");
        }
        submitted.computeIfAbsent(str(q, "STONo"), k -> new LinkedHashSet<>()).add(str(q, "RFNo"));
        s.addProperty("State", "5");
        return flag("1", "提交成功");
    }

    private JsonObject over(JsonObject q) {
        JsonObject s = sheet(q);
        if (s == null) return flag("0", "盘点单不存在");
        Set<String> done = submitted.getOrDefault(str(q, "STONo"), new LinkedHashSet<>());
        for (String rf : guns.getOrDefault(str(q, "STONo"), new TreeMap<>()).keySet()) {
            if (!done.contains(rf)) return flag("0", "枪号" + rf + "尚未提交盘点数据");
        }
        s.addProperty("State", "1");
        return flag("1", "盘点已结束");
    }

    /** The sheet named by STONo, if it belongs to SCode when that is given. */
    private JsonObject sheet(JsonObject q) {
        JsonObject s = sheets.get(str(q, "STONo"));
        return s == null || q.has("SCode") && !str(q, "SCode").equals(s.get("SCode").getAsString()) ? null : s;
    }

    private static JsonObject row(JsonObject sheet, String code) {
        if (sheet == null) return null;
        for (JsonElement e : sheet.getAsJsonArray("Details")) {
            if (e.getAsJsonObject().get("Code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static <T> List<T> page(List<T> list, int size, int index) {
        int from = Math.max(0, (index - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonObject data(String code, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseMsg", msg);
        o.add("ResponseData", d);
        return o;
    }

    private static JsonObject flagData(String flag, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("Flag", flag);
        d.addProperty("Msg", msg);
        return d;
    }

    private static JsonObject flag(String flag, String msg) {
        return data("100", msg, flagData(flag, msg));
    }

    // ---- 4. upload ----

    private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !m.find()) {
            send(ex, 400, "application/json", "{\"code\":1,\"msg\":\"multipart/form-data expected\"}");
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray files = new JsonArray();
        JsonObject fields = new JsonObject();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = group("(?i)(?:^|;)\\s*name=\"([^\"]*)\"", head), file = group("(?i)filename=\"([^\"]*)\"", head);
            if (file != null) {
                uploads.add(new Upload(name, file, content));
                JsonObject f = new JsonObject();
                f.addProperty("field", name);
                f.addProperty("name", file);
                f.addProperty("size", content.length);
                files.add(f);
            } else if (name != null) {
                uploadFields.put(name, new String(content, StandardCharsets.UTF_8));
                fields.addProperty(name, uploadFields.get(name));
            }
            pos = next;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "上传成功");
        o.add("files", files);
        o.add("fields", fields);
        send(ex, 200, "application/json", o.toString());
    }

    private static String group(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private static JsonObject read(String dir, String name) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
