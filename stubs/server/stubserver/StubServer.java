// Replacement backend for the driver app (stand-in for the real server, which can't be had here):
// one HTTP server for every path the app uses (/api/..., web pages, uploaded files, APK download),
// the two websocket servers, and admin paths (/admin/...) that play the customer and the platform.
// It keeps its own state (State) and reads requests plain or in the privDecrypts encoding (Crypto).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.java_websocket.WebSocket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class StubServer {
    private static final int PAGE_SIZE = 10;

    /** A parsed request: fields (all as strings, whatever the encoding) and uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, File> files = new LinkedHashMap<>();
        JsonObject json = new JsonObject();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String s(String... keys) {
            for (String k : keys) {
                String v = f.get(k);
                if (v != null) {
                    return v;
                }
            }
            return "";
        }

        double d(String... keys) {
            try {
                String v = s(keys);
                return v.isEmpty() ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String... keys) {
            return (int) Math.round(d(keys));
        }
    }

    private final Properties props;
    public final State state = new State();
    private final String host;
    private final File filesDir;
    private HttpServer http;
    private ExecutorService executor;
    private Sockets ws1;
    private Sockets ws2;
    private final java.util.Set<String> faceTokens = new java.util.HashSet<>();

    private StubServer(Properties props) {
        this.props = props;
        this.host = setting("host", "127.0.0.1");
        String dir = setting("files.dir", "");
        try {
            this.filesDir = dir.isEmpty() ? Files.createTempDirectory("stubserver-files").toFile() : new File(dir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        filesDir.mkdirs();
        state.codeTtl = Long.parseLong(setting("code.ttl", "300"));
    }

    // ---- start / stop / programmatic API --------------------------------------------------------

    /** Starts everything with default settings; port 0 = ephemeral ports for HTTP and both sockets. */
    public static StubServer start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("stubserver.port", String.valueOf(port));
        p.setProperty("stubserver.ws1.port", String.valueOf(port == 0 ? 0 : port + 1));
        p.setProperty("stubserver.ws2.port", String.valueOf(port == 0 ? 0 : port + 2));
        return start(p);
    }

    /** Starts with these settings (keys "stubserver.*"; system properties win over them). */
    public static StubServer start(Properties p) throws IOException {
        StubServer s = new StubServer(p);
        s.startAll();
        return s;
    }

    private void startAll() throws IOException {
        String bind = setting("bind", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(bind, Integer.parseInt(setting("port", "8080"))), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        ws1 = new Sockets(1, bind, Integer.parseInt(setting("ws1.port", "8081")), this::onSocket1);
        ws2 = new Sockets(2, bind, Integer.parseInt(setting("ws2.port", "8082")), this::onSocket2);
        try {
            ws1.startAndWait();
            ws2.startAndWait();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.out.println("[stubserver] HTTP " + getBaseUrl() + "  socket 1 ws://" + host + ":" + getSocket1Port()
                + "  socket 2 ws://" + host + ":" + getSocket2Port() + "  files " + filesDir);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            ws1.stop(1000);
            ws2.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocket1Port() {
        return ws1.boundPort();
    }

    public int getSocket2Port() {
        return ws2.boundPort();
    }

    /** e.g. http://127.0.0.1:8080/ (the API is under api/). */
    public String getBaseUrl() {
        return "http://" + host + ":" + getHttpPort() + "/";
    }

    public String lastCode(String mobile) {
        return state.lastCode(mobile);
    }

    public String deliveryCode(int orderId) {
        synchronized (state) {
            State.Order o = state.orders.get(orderId);
            return o == null ? null : o.deliveryCode;
        }
    }

    /** Creates a driver with a password (certified = certify_errand 1, else 3). */
    public State.User createDriver(String mobile, String password, boolean certified) {
        synchronized (state) {
            State.User u = state.createUser(mobile, password);
            u.certifyErrand = certified ? 1 : 3;
            return u;
        }
    }

    /** Creates a waiting customer order from the same JSON as POST /admin/orders. */
    public State.Order createOrder(JsonObject order) {
        return state.createOrder(order);
    }

    /** Assigns a waiting order to a driver (uid 0 = nearest on-duty driver in dispatch mode) and pushes it. */
    public JsonObject dispatch(int orderId, int uid) {
        return adminDispatch(orderId, uid);
    }

    /** Customer (who 0) or platform (who 2) cancels an order; the driver is told on socket 1. */
    public JsonObject cancelOrder(int orderId, int who) {
        return adminCancel(orderId, who);
    }

    /** Creates a scan stroke (same JSON as POST /admin/strokes) for a driver and pushes it on socket 2. */
    public JsonObject createStroke(int uid, JsonObject stroke) {
        synchronized (state) {
            State.User u = state.users.get(uid);
            if (u == null) {
                return err(1, "no such driver");
            }
            State.Stroke s = state.createStroke(u.id, stroke);
            boolean pushed = ws2.push(u.id, driverSocketPush(s.orders.get(0).orderId, 2, 6, s.id));
            return ok(State.o("stroke_id", s.id, "order_id", s.orders.get(0).orderId, "pushed", pushed));
        }
    }

    /** Ends a driver's session (login elsewhere): token dropped, status 16 pushed on both sockets. */
    public JsonObject kick(int uid) {
        synchronized (state) {
            State.User u = state.users.get(uid);
            if (u == null) {
                return err(1, "no such driver");
            }
            u.token = "";
            boolean a = ws1.push(u.id, State.o("status", 16, "data", State.o("method", "isReceiving_Errand")).toString());
            boolean b = ws2.push(u.id, State.o("status", 16, "data", State.o("method", "DriverSocket")).toString());
            return ok(State.o("pushed", a || b));
        }
    }

    /** Whether the driver has registered an open connection on socket 2 (DriverSocket), so dispatches reach it. */
    public boolean online(int uid) {
        org.java_websocket.WebSocket conn = ws2.drivers.get(uid);
        return conn != null && conn.isOpen();
    }

    /** Drops a driver's connections on both sockets (as a server restart or a network cut does); true if any was open. */
    public boolean drop(int uid) {
        boolean dropped = false;
        for (Sockets socket : new Sockets[]{ws1, ws2}) {
            org.java_websocket.WebSocket conn = socket.drivers.remove(uid);
            if (conn != null && conn.isOpen()) {
                conn.closeConnection(1006, "dropped");
                dropped = true;
            }
        }
        return dropped;
    }

    /** Sets a setting live (same names as the system properties without "stubserver."). */
    public void set(String name, String value) {
        props.setProperty("stubserver." + name, value);
    }

    String setting(String name, String def) {
        String v = System.getProperty("stubserver." + name);
        if (v == null) {
            v = props.getProperty("stubserver." + name);
        }
        return v == null ? def : v;
    }

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        String[] keys = {"stubserver.port", "stubserver.ws1.port", "stubserver.ws2.port"};
        for (int i = 0; i < args.length && i < keys.length; i++) {
            p.setProperty(keys[i], args[i]);
        }
        StubServer s = start(p);
        System.out.println("[stubserver] base URL " + s.getBaseUrl() + " (API " + s.getBaseUrl() + "api/)");
        Thread.currentThread().join();
    }

    // ---- HTTP -------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = parse(ex);
            if (path.startsWith("/admin/")) {
                send(ex, 200, "application/json; charset=utf-8", admin(r).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/") || path.startsWith("/download/") || path.startsWith("/qrcode/")
                    || path.startsWith("/public/") || path.startsWith("/web/") || path.startsWith("/api/content/")) {
                serveGet(ex, r, path);
                return;
            }
            String api = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            JsonObject resp;
            synchronized (state) {
                resp = api(api, r);
            }
            System.out.println("[stubserver] " + r.method + " " + path + " " + r.f + " -> " + resp);
            send(ex, 200, "application/json; charset=utf-8", resp.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private Req parse(HttpExchange ex) throws Exception {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, r);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                json(JsonParser.parseString(text).getAsJsonObject(), r);
            } else {
                form(text, r);
            }
        }
        if (r.f.containsKey("privDecrypts")) {
            json(JsonParser.parseString(Crypto.decode(r.f.remove("privDecrypts"))).getAsJsonObject(), r);
        }
        return r;
    }

    private static void json(JsonObject o, Req r) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.json.add(e.getKey(), e.getValue());
            JsonElement v = e.getValue();
            if (!v.isJsonNull()) {
                r.f.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private static void form(String text, Req r) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String k = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String v = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                r.f.put(k, v);
                r.json.addProperty(k, v);
            }
        }
    }

    private void multipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) {
                break;
            }
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    String safe = file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    File out = new File(filesDir, state.nextId() + "_" + (safe.isEmpty() ? "upload" : safe));
                    Files.write(out.toPath(), content);
                    r.files.put(name.group(1), out);
                } else {
                    r.f.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private String fileUrl(File f) {
        return getBaseUrl() + "files/" + f.getName();
    }

    // ---- pages, files, APK ------------------------------------------------------------------------

    private void serveGet(HttpExchange ex, Req r, String path) throws Exception {
        if (path.startsWith("/files/")) {
            File f = new File(filesDir, new File(path.substring(7)).getName());
            if (f.isFile()) {
                send(ex, 200, Files.probeContentType(f.toPath()) == null ? "application/octet-stream"
                        : Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/download/")) {
            String apk = setting("update.apk", "");
            // with no APK configured: an empty zip archive
            byte[] bytes = apk.isEmpty() ? new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0} : Files.readAllBytes(new File(apk).toPath());
            send(ex, 200, "application/vnd.android.package-archive", bytes);
        } else if (path.startsWith("/qrcode/")) {
            send(ex, 200, "image/png", qrImage(path.substring(8).replace(".png", "")));
        } else if (path.startsWith("/api/content/app/page")) {
            int id = r.i("id");
            String title = pageTitle(id);
            send(ex, 200, "text/html; charset=utf-8", page(title, title + (r.s("city_code").isEmpty() ? ""
                    : " (" + r.s("city_code") + ")")).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/web/share-invitation")) {
            send(ex, 200, "text/html; charset=utf-8", page("邀请", "邀请码 " + path.substring(path.lastIndexOf('/') + 1))
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            String title = name.startsWith("customer_service") ? "客服中心" : "计价规则 " + name;
            send(ex, 200, "text/html; charset=utf-8", page(title, title).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String pageTitle(int id) {
        switch (id) {
            case 1: return "关于我们";
            case 2: return "司机招募";
            case 4: return "用户协议与隐私政策";
            case 10: return "计价规则";
            case 16: return "平台规则";
            case 21: return "联系我们";
            case 40: return "帮我送";
            case 41: return "接单指南";
            default: return "页面 " + id;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }

    /** The driver's invitation link as a QR code (zxing), 8 pixels a module with its quiet zone. */
    private byte[] qrImage(String uid) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(getBaseUrl() + "web/share-invitation/" + uid,
                BarcodeFormat.QR_CODE, 0, 0);
        BufferedImage img = new BufferedImage(code.getWidth() * 8, code.getHeight() * 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, code.get(x / 8, y / 8) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ---- envelope ----------------------------------------------------------------------------------

    static JsonObject ok(Object data) {
        return State.o("status", 200, "error_desc", "", "data", data);
    }

    static JsonObject ok() {
        return State.o("status", 200, "error_desc", "");
    }

    static JsonObject err(int status, String desc) {
        return State.o("status", status, "error_desc", desc);
    }

    private static final JsonObject AUTH_FAILED = err(16, "登录已失效，请重新登录");

    private static boolean validPhone(String p) {
        return p.matches("1\\d{10}");
    }

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray a = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static void where(State.User u, Req r) {
        double lat = r.d("lat");
        double lon = r.d("lon");
        if (lat != 0 || lon != 0) {
            u.lat = lat;
            u.lon = lon;
        }
    }

    // ---- the API ----------------------------------------------------------------------------------

    private JsonObject api(String api, Req r) {
        switch (api) {
            case "oauth/2.0/token": {
                // stand-in of the face service's OAuth (client credentials): any non-empty key pair gets a token
                if (r.s("client_id").isEmpty() || r.s("client_secret").isEmpty()) {
                    return State.o("error", "invalid_client", "error_description", "unknown client id");
                }
                // grant_type is never read, and a token in faceTokens never expires: any request
                // with both client_id and client_secret gets one, and it stays valid past the
                // expires_in it announces. An OAuth 2.0 token endpoint instead answers a missing
                // or unsupported grant_type with an error, and its tokens lapse.
                String token = "24." + State.randomToken();
                faceTokens.add(token);
                return State.o("access_token", token, "expires_in", 2592000);
            }
            case "rest/2.0/face/v3/person/verify":
                return faceVerify(r);
            case "config/systemSettings":
                return ok(State.o("encrypt_state", setting("encrypt_state", "0"),
                        "face_recognition", setting("face_recognition", "close"),
                        "automatic_account", setting("automatic_account", "close"),
                        "set_tim", setting("set_tim", "close"),
                        "withdrawClose", setting("withdrawClose", "open"),
                        "phone", setting("phone", "4000000000"),
                        "customer_service_site", getBaseUrl() + "public/web/static_html/customer_service.html",
                        "driver_voice", State.o("driver_destination", "已到达目的地", "driver_out", "开始接单",
                                "driver_remind", "您有进行中的订单", "driver_collect", "收车了",
                                "driver_get_on", "乘客已上车")));
            case "config/redisConfiguration":
                return ok(State.o("redis_host", setting("redis.host", "127.0.0.1"),
                        "redis_port", setting("redis.port", "6379"),
                        "redis_perfix", setting("redis.prefix", ""),
                        "wokerman_host", "ws://" + host,
                        "wokerman_port", String.valueOf(getSocket1Port()),
                        "socket_send_orders_port", String.valueOf(getSocket2Port())));
            case "version/checkUpdate": {
                int latest = Integer.parseInt(setting("update.version_code", "0"));
                if (latest <= r.i("version_code")) {
                    return err(53, "已是最新版本");
                }
                return ok(State.o("version", setting("update.version", String.valueOf(latest)),
                        "description", setting("update.description", "新版本"),
                        "is_required", Integer.parseInt(setting("update.is_required", "0")),
                        "download_type", Integer.parseInt(setting("update.download_type", "0")),
                        "url", getBaseUrl() + "download/app.apk"));
            }
            case "config/recommend/share":
                return ok(State.o("share_url", getBaseUrl() + "web/share-invitation", "share_title", "邀请好友",
                        "share_content", "注册成为跑腿骑手"));
            case "config/valuationStatic":
                return Arrays.asList(setting("fare.cities", "").split(",")).contains(r.s("city_code"))
                        ? ok() : err(117, "无城市计价规则");
            case "user/is_reg": {
                String mobile = r.s("mobile");
                if (!validPhone(mobile)) {
                    return err(5, "手机号格式不正确");
                }
                State.User u = state.userByMobile(mobile);
                return u == null ? err(7, "未注册") : u.password.isEmpty() ? err(137, "未设置密码") : ok();
            }
            case "user/sendverifycode": {
                String mobile = r.s("mobile_phone", "mobile");
                if (!validPhone(mobile)) {
                    return err(5, "手机号格式不正确");
                }
                state.issueCode(mobile, r.i("verify_type"));
                return ok();
            }
            case "user/judge_code": {
                int c = state.checkCode(r.s("mobile", "mobile_phone"), r.s("verify_code"));
                return c == 200 ? ok() : err(c, "验证码错误");
            }
            case "user/verifycodelogin": {
                String mobile = r.s("mobile_phone");
                int c = state.checkCode(mobile, r.s("verify_code"));
                if (c != 200) {
                    return err(c, "验证码错误");
                }
                State.User u = state.userByMobile(mobile);
                if (u == null) {
                    u = state.createUser(mobile, "");
                }
                state.login(u, r.s("device_id"));
                where(u, r);
                return ok(state.userEntry(u));
            }
            case "user/signin": {
                State.User u = state.userByMobile(r.s("mobile_phone"));
                if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) {
                    return err(1, "手机号或密码错误");
                }
                state.login(u, r.s("device_id"));
                where(u, r);
                return ok(state.userEntry(u));
            }
            case "user/forgetpassword":
            case "user/set_password": {
                String mobile = r.s("mobile_phone", "mobile");
                int c = state.checkCode(mobile, r.s("verify_code"));
                if (c != 200) {
                    return err(c, "验证码错误");
                }
                String pw = r.s("new_password", "password");
                if (pw.isEmpty() || !pw.equals(r.s("confirm_password"))) {
                    return err(1, "两次密码不一致");
                }
                State.User u = state.userByMobile(mobile);
                if (u == null) {
                    return err(7, "未注册");
                }
                u.password = pw;
                state.login(u, r.s("device_id"));
                where(u, r);
                return ok(state.userEntry(u));
            }
            default:
                break;
        }
        State.User u = state.auth(r.i("uid"), r.s("token"));
        if (u == null) {
            return AUTH_FAILED;
        }
        return authed(api, r, u);
    }

    private JsonObject authed(String api, Req r, State.User u) {
        switch (api) {
            case "user/personalinformation":
                return ok(state.userEntry(u));
            case "user/signout":
                u.token = "";
                u.stasus = 0;
                return ok();
            case "user/check-password":
                return u.password.equals(r.s("password")) ? ok() : err(1, "密码错误");
            case "user/sendverifycodebyuid": {
                String mobile = r.s("mobile_phone");
                if (!validPhone(mobile)) {
                    return err(5, "手机号格式不正确");
                }
                if (r.i("verify_type") == 6 && !mobile.equals(u.mobile) && state.userByMobile(mobile) != null) {
                    return err(1, "该手机号已注册");
                }
                state.issueCode(mobile, r.i("verify_type"));
                return ok();
            }
            case "user/changepassword": {
                int c = state.checkCode(u.mobile, r.s("verify_code"));
                if (c != 200) {
                    return err(c, "验证码错误");
                }
                if (r.s("new_password").isEmpty()) {
                    return err(1, "请输入密码");
                }
                u.password = r.s("new_password");
                return ok();
            }
            case "user/changemobile": {
                String mobile = r.s("new_mobile");
                int c = state.checkCode(mobile, r.s("verify_code"));
                if (c != 200) {
                    return err(c, "验证码错误");
                }
                if (state.userByMobile(mobile) != null) {
                    return err(1, "该手机号已注册");
                }
                u.mobile = mobile;
                u.token = "";
                return ok();
            }
            case "user/editprofile": {
                if (!r.s("nickname").isEmpty()) {
                    u.nickname = r.s("nickname");
                }
                File avatar = r.files.get("avatar");
                if (avatar != null) {
                    u.avatar = fileUrl(avatar);
                }
                return ok(state.userEntry(u));
            }
            case "user/setcommonaddress": {
                JsonObject a = State.o("address", r.s("address"), "address_code", r.i("address_code"),
                        "city", r.s("city"), "city_code", r.s("city_code"), "district", r.s("district"),
                        "lat", r.s("lat"), "lon", r.s("lon"));
                JsonArray list = new JsonArray();
                for (JsonElement e : u.commonAddress) {
                    if (e.getAsJsonObject().get("address_code").getAsInt() != r.i("address_code")) {
                        list.add(e);
                    }
                }
                list.add(a);
                u.commonAddress = list;
                return ok();
            }
            case "errand/dispatchVehicle":
                u.stasus = r.i("car_status");
                u.serviceType = r.s("service_type").isEmpty() ? 17 : r.i("service_type");
                return ok();
            case "user/orderReceivingMode":
                return ok(State.o("order_type", u.orderType, "type", u.sendOrdersType,
                        "start_time", u.startTime, "end_time", u.endTime));
            case "errand/setOrdersMode":
                u.orderType = r.i("order_type");
                u.sendOrdersType = r.s("type").isEmpty() ? 1 : r.i("type");
                u.startTime = (long) r.d("start_time");
                u.endTime = (long) r.d("end_time");
                return ok();
            case "express/getSendOrderLocation": {
                JsonArray a = new JsonArray();
                for (State.Location l : u.sendLocations) {
                    a.add(State.o("id", l.id, "address", l.address, "lat", l.lat, "lon", l.lon));
                }
                return ok(State.o("send_order_location", a));
            }
            case "express/setSendOrderLocation": {
                if (u.sendLocations.size() >= 3) {
                    return err(1, "最多设置3个地点");
                }
                State.Location l = new State.Location();
                l.id = state.nextId();
                l.address = r.s("address");
                l.lat = r.d("lat");
                l.lon = r.d("lon");
                u.sendLocations.add(l);
                return ok();
            }
            case "express/deleteSendOrderLocation":
                return u.sendLocations.removeIf(l -> l.id == r.i("id")) ? ok() : err(1, "地点不存在");
            case "errand/OrderInProgress":
                return ok(state.underway(u));
            case "message/unreadcount": {
                int n = 0;
                for (State.Message m : state.messages) {
                    if (m.uid == u.id && m.isReaded == 0 && m.type != 4 && m.type != 5) {
                        n++;
                    }
                }
                return ok(State.o("unread", n));
            }
            case "errand/certifications":
                return certify(r, u);
            default:
                return orders(api, r, u);
        }
    }

    /**
     * Stand-in of the face service's person/verify (the face against the photo the authority holds for a name and ID
     * number): the holder is the driver whose real name and ID number these are, the photo the ID card photo uploaded
     * with them; the score is 100 less the mean grey difference (in %) of the two pictures at 16x16.
     */
    private JsonObject faceVerify(Req r) {
        // image_type is never read, so image is always decoded as Base64. The face service's
        // person/verify also accepts the picture as a URL or a face token when image_type names
        // that form.
        String image = r.f.remove("image");
        if (!faceTokens.contains(r.s("access_token"))) {
            return State.o("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        }
        BufferedImage face = null;
        try {
            face = ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(image == null ? "" : image)));
        } catch (IllegalArgumentException | IOException e) {
            face = null;
        }
        if (face == null) {
            return State.o("error_code", 222202, "error_msg", "pic not has face");
        }
        State.User holder = null;
        for (State.User u : state.users.values()) {
            if (!u.realName.isEmpty() && u.realName.equals(r.s("name")) && u.identityCard.equalsIgnoreCase(r.s("id_card_number"))) {
                holder = u;
            }
        }
        if (holder == null) {
            return State.o("error_code", 222351, "error_msg", "id number and name not match or id number not exist");
        }
        File photo = new File(filesDir, holder.identityCardImg.substring(holder.identityCardImg.lastIndexOf('/') + 1));
        BufferedImage held = null;
        try {
            held = holder.identityCardImg.isEmpty() || !photo.isFile() ? null : ImageIO.read(photo);
        } catch (IOException e) {
            held = null;
        }
        if (held == null) {
            return State.o("error_code", 222350, "error_msg", "police picture is not exist");
        }
        double diff = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                diff += Math.abs(grey(face, x, y) - grey(held, x, y));
            }
        }
        double score = Math.round(10000 - diff / 256 / 255 * 10000) / 100.0;
        return State.o("error_code", 0, "error_msg", "SUCCESS", "result", State.o("score", score));
    }

    /** Mean grey (0-255) of the cell (x, y) of a 16x16 grid over the picture. */
    private static double grey(BufferedImage img, int x, int y) {
        int x0 = x * img.getWidth() / 16;
        int y0 = y * img.getHeight() / 16;
        int x1 = Math.max(x0 + 1, (x + 1) * img.getWidth() / 16);
        int y1 = Math.max(y0 + 1, (y + 1) * img.getHeight() / 16);
        double sum = 0;
        for (int j = y0; j < y1; j++) {
            for (int i = x0; i < x1; i++) {
                int rgb = img.getRGB(i, j);
                sum += ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000.0;
            }
        }
        return sum / ((x1 - x0) * (y1 - y0));
    }

    private JsonObject certify(Req r, State.User u) {
        if (!r.s("real_name").isEmpty()) {
            u.realName = r.s("real_name");
        }
        if (!r.s("identityCard").isEmpty()) {
            u.identityCard = r.s("identityCard");
        }
        File img = r.files.get("identityCardImg");
        if (img != null) {
            u.identityCardImg = fileUrl(img);
        }
        if (u.realName.isEmpty() || u.identityCard.isEmpty()) {
            return err(1, "请填写姓名和身份证号");
        }
        if (r.i("faceRecognition") == 1) {
            u.faceRecognition = 1;
        }
        if (!r.s("workExperience").isEmpty() || !r.s("vehicle").isEmpty()) {
            if (u.identityCardImg.isEmpty()) {
                return err(1, "请先上传身份证照片");
            }
            u.workExperience = r.s("workExperience");
            u.vehicle = r.s("vehicle");
            u.certifyErrand = 1;
            System.out.println("[stubserver] driver " + u.id + " certified");
        }
        return ok();
    }

    private State.Order driversOrder(State.User u, int id) {
        State.Order o = state.orders.get(id);
        return o != null && o.employee == u.id ? o : null;
    }

    private JsonObject orders(String api, Req r, State.User u) {
        switch (api) {
            case "errand/nearbyOrders": {
                where(u, r);
                double radius = Double.parseDouble(setting("nearby.radius", "0"));
                List<JsonObject> list = new ArrayList<>();
                for (State.Order o : state.orders.values()) {
                    JsonObject j = state.orderJson(o, u);
                    if (o.status == 0 && (radius <= 0 || j.get("pickup_distance").getAsDouble() <= radius)) {
                        list.add(j);
                    }
                }
                list.sort((a, b) -> Double.compare(a.get("pickup_distance").getAsDouble(),
                        b.get("pickup_distance").getAsDouble()));
                int size = r.s("count").isEmpty() ? PAGE_SIZE : r.i("count");
                return ok(page(list, r.s("page").isEmpty() ? r.i("by_no") : r.i("page"), size));
            }
            case "errand/grabOrder": {
                State.Order o = state.orders.get(r.i("orderId", "order_id"));
                if (o == null) {
                    return err(1, "订单不存在");
                }
                if (u.certifyErrand != 1) {
                    return err(1, "请先完成实名认证");
                }
                if (o.status != 0) {
                    return err(1, "订单已被抢");
                }
                o.status = 1;
                o.employee = u.id;
                o.acceptTime = State.now();
                return ok(State.o("order_id", o.id));
            }
            case "errand/orderList": {
                int status = r.i("order_status");
                List<JsonObject> list = new ArrayList<>();
                for (State.Order o : state.orders.values()) {
                    if (o.employee == u.id && (status == 0 || o.status == status)) {
                        list.add(0, state.orderJson(o, u));
                    }
                }
                return ok(page(list, r.i("page", "by_no"), PAGE_SIZE));
            }
            case "errand/orderInfo": {
                State.Order o = state.orders.get(r.i("orderId", "order_id"));
                if (o == null || (o.status != 0 && o.employee != u.id)) {
                    return err(1, "订单不存在");
                }
                return ok(state.orderJson(o, u));
            }
            case "errand/orderOperation": {
                State.Order o = driversOrder(u, r.i("order_id", "orderId"));
                if (o == null) {
                    return err(1, "订单不存在");
                }
                if (r.i("orderOperation") == 1) {
                    if (o.status != 1) {
                        return err(1, "订单状态已改变");
                    }
                    o.status = 2;
                    o.claimGoodsTime = State.now();
                    o.estimateDeliveryTime = o.claimGoodsTime + o.offerDuration;
                    return ok();
                }
                if (r.i("orderOperation") != 2 || o.status != 2) {
                    return err(1, "订单状态已改变");
                }
                if (o.isVerification == 1 && (o.deliveryCode.isEmpty() || !o.deliveryCode.equals(r.s("verification_code")))) {
                    return err(1, "收货码错误");
                }
                o.status = 3;
                o.deliveryTime = State.now();
                state.credit(u, o.offerPrice + o.thankFee, 1, "跑腿订单收入 " + o.orderSn);
                return ok();
            }
            case "errand/receivingValidationCode": {
                State.Order o = driversOrder(u, r.i("order_id", "orderId"));
                if (o == null || o.status != 2) {
                    return err(1, "订单状态已改变");
                }
                o.deliveryCode = State.randomDigits(6);
                System.out.println("[stubserver] delivery code of order " + o.id + " sent to recipient "
                        + o.recipientsMobile + ": " + o.deliveryCode);
                return ok();
            }
            case "errand/clientCancelOrders": {
                State.Order o = driversOrder(u, r.i("order_id", "orderId"));
                if (o == null || o.status != 1) {
                    return err(1, "订单不可取消");
                }
                o.status = 7;
                o.whoCancelOrder = 1;
                o.cancelNote = r.s("note");
                u.balance -= 5;
                u.putBalance -= 5;
                state.addTxn(u.id, 3, "取消订单违约金 " + o.orderSn, 5);
                return ok();
            }
            case "errand/commentInfo": {
                State.Order o = driversOrder(u, r.i("order_id", "orderId"));
                if (o == null) {
                    return err(1, "订单不存在");
                }
                String mobile = o.addresserMobile.length() >= 4 ? o.addresserMobile : o.recipientsMobile;
                return ok(State.o("user_info", State.o("avatar", o.customerAvatar, "mobile", mobile),
                        "order_info", State.o("origin_address", o.originAddress,
                                "origin_address_details", o.originAddressInfo,
                                "destination_address", o.destinationAddress,
                                "destination_address_details", o.destinationAddressInfo,
                                "offer_distance", o.offerDistance),
                        "comment", o.comment));
            }
            case "errand/comment": {
                State.Order o = driversOrder(u, r.i("orderId", "order_id"));
                if (o == null || o.status != 3) {
                    return err(1, "订单不可评价");
                }
                o.comment = State.o("rank", r.i("rank"), "label", r.s("label"), "content", r.s("content"));
                o.status = 4;
                return ok();
            }
            case "errand/getQrcode":
                return ok(State.o("qrCodeUrl", getBaseUrl() + "qrcode/" + u.id + ".png"));
            default:
                return wallet(api, r, u);
        }
    }

    private JsonObject wallet(String api, Req r, State.User u) {
        switch (api) {
            case "user/accountdetails": {
                int code = r.i("code");
                String month = r.s("year_month");
                java.text.SimpleDateFormat ym = new java.text.SimpleDateFormat("yyyy-MM");
                double in = 0;
                double out = 0;
                List<JsonObject> list = new ArrayList<>();
                for (State.Txn t : state.txns) {
                    boolean income = t.type == 1 || t.type == 4 || t.type == 6;
                    if (t.uid != u.id || (!month.isEmpty() && !month.equals(ym.format(new java.util.Date(t.createdAt * 1000))))) {
                        continue;
                    }
                    if (income) {
                        in += t.amount;
                    } else {
                        out += t.amount;
                    }
                    if (code == 3 || code == 0 || (code == 1) == income) {
                        list.add(0, State.o("id", t.id, "title", t.title, "type", t.type,
                                "amount", State.money(t.amount), "created_at", t.createdAt));
                    }
                }
                State.Card card = null;
                for (State.Card c : state.cards) {
                    if (c.uid == u.id) {
                        card = c;
                        break;
                    }
                }
                return ok(State.o("balance", State.money(u.balance), "monthIncome", State.money(in),
                        "monthExpenditure", State.money(out), "bank_card_id", card == null ? 0 : card.id,
                        "bank_card", card == null ? "" : card.bankCard,
                        "bank_card_type", card == null ? "" : card.bankCardType,
                        "accounts", page(list, r.i("by_no", "page"), PAGE_SIZE)));
            }
            case "bankcard/bankcardlists": {
                JsonArray a = new JsonArray();
                for (State.Card c : state.cards) {
                    if (c.uid == u.id) {
                        a.add(State.o("id", c.id, "name", c.name, "bank_card", c.bankCard,
                                "bank_card_type", c.bankCardType, "mobile", c.mobile, "city", c.city));
                    }
                }
                return ok(State.o("bankcards", a));
            }
            case "bankcard/bindbankcard": {
                int c = state.checkCode(r.s("mobile"), r.s("verify_code"));
                if (c != 200) {
                    return err(c, "验证码错误");
                }
                if (r.s("bank_card").length() < 12) {
                    return err(1, "银行卡号不正确");
                }
                State.Card card = new State.Card();
                card.id = state.nextId();
                card.uid = u.id;
                card.name = r.s("name");
                card.bankCard = r.s("bank_card");
                card.bankCardType = r.s("bank_card_type");
                card.mobile = r.s("mobile");
                card.city = r.s("city");
                card.lineNumber = r.s("line_number");
                state.cards.add(card);
                return ok();
            }
            case "bankcard/deletecard":
                return state.cards.removeIf(c -> c.uid == u.id && c.id == r.i("card_id")) ? ok() : err(1, "银行卡不存在");
            case "withdraw/applywithdraw": {
                boolean found = false;
                for (State.Card c : state.cards) {
                    found |= c.uid == u.id && c.id == r.i("card_id");
                }
                return found ? withdraw(u, "bank", r.s("card_id"), r.d("amount")) : err(1, "银行卡不存在");
            }
            case "bind/putmoney":
                return !u.aliUserid.isEmpty() && u.aliUserid.equals(r.s("user_id"))
                        ? withdraw(u, "ali", u.aliUserid, r.d("amount")) : err(1, "未绑定支付宝");
            case "bind/wx_putmoney":
                return !u.wxOpenid.isEmpty() && u.wxOpenid.equals(r.s("openid"))
                        ? withdraw(u, "wx", u.wxOpenid, r.d("price", "amount")) : err(1, "未绑定微信");
            case "bind/authinfo":
                return ok(State.o("authInfo", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                        + "&auth_type=AUTHACCOUNT&scope=kuaijie&target_id=" + State.randomToken() + "&uid=" + u.id));
            case "bind/bind_account": {
                String type = r.s("type");
                String account = r.s("account");
                if (account.isEmpty() || !(type.equals("ali") || type.equals("wx"))) {
                    return err(1, "绑定失败");
                }
                String name = u.realName.isEmpty() ? u.nickname : u.realName;
                if (type.equals("ali")) {
                    u.aliUserid = account;
                    u.aliName = name;
                } else {
                    u.wxOpenid = account;
                    u.wxName = name;
                }
                return ok(State.o("name", name));
            }
            case "bind/del_bind":
                if (r.s("type").equals("ali")) {
                    u.aliUserid = "";
                    u.aliName = "";
                } else {
                    u.wxOpenid = "";
                    u.wxName = "";
                }
                return ok();
            default:
                return messages(api, r, u);
        }
    }

    private JsonObject withdraw(State.User u, String channel, String target, double amount) {
        if (amount <= 0 || amount > u.putBalance + 1e-9) {
            return err(1, "可提现余额不足");
        }
        u.putBalance -= amount;
        u.balance -= amount;
        State.Withdrawal w = new State.Withdrawal();
        w.id = state.nextId();
        w.uid = u.id;
        w.channel = channel;
        w.target = target;
        w.amount = amount;
        w.createdAt = State.now();
        state.withdrawals.add(w);
        state.addTxn(u.id, 2, "提现", amount);
        state.addMessage(u.id, 1, "您申请的提现 " + State.money(amount) + " 元已提交", "");
        return ok();
    }

    private JsonObject messages(String api, Req r, State.User u) {
        switch (api) {
            case "message/messagelists": {
                List<JsonObject> list = new ArrayList<>();
                for (State.Message m : state.messages) {
                    if (m.uid == u.id) {
                        list.add(0, State.o("id", m.id, "user_id", m.uid, "type", m.type, "content", m.content,
                                "is_readed", m.isReaded, "url", m.url, "imgurl", m.imgurl, "created_at", m.createdAt));
                    }
                }
                int pageNo = Math.max(1, r.i("page"));
                return ok(State.o("total", list.size(), "count", Math.min(PAGE_SIZE, Math.max(0, list.size() - (pageNo - 1) * PAGE_SIZE)),
                        "more", list.size() > pageNo * PAGE_SIZE ? 1 : 0, "messages", page(list, pageNo, PAGE_SIZE)));
            }
            case "message/signread":
            case "message/deletemessage": {
                for (State.Message m : state.messages) {
                    if (m.uid == u.id && m.id == r.i("message_id")) {
                        if (api.equals("message/signread")) {
                            m.isReaded = 1;
                        } else {
                            state.messages.remove(m);
                        }
                        return ok();
                    }
                }
                return err(1, "消息不存在");
            }
            case "feedback/feedback": {
                if (r.s("content").trim().isEmpty()) {
                    return err(1, "请输入内容");
                }
                State.Feedback fb = new State.Feedback();
                fb.uid = u.id;
                fb.content = r.s("content");
                fb.time = State.now();
                state.feedbacks.add(fb);
                return ok();
            }
            default:
                return strokes(api, r, u);
        }
    }

    private JsonObject strokes(String api, Req r, State.User u) {
        switch (api) {
            case "express/strokelist": {
                List<JsonObject> list = new ArrayList<>();
                for (State.Stroke s : state.strokes.values()) {
                    if (s.driver == u.id) {
                        list.add(0, state.strokeJson(s));
                    }
                }
                return ok(State.o("strokes", page(list, r.i("by_no", "page"), PAGE_SIZE)));
            }
            case "express/strokedetails": {
                State.Stroke s = state.strokes.get(r.i("stroke_id"));
                if (s == null || s.driver != u.id) {
                    return err(1, "行程不存在");
                }
                where(u, r);
                JsonArray a = new JsonArray();
                for (State.StrokeOrder so : s.orders) {
                    a.add(state.strokeOrderJson(s, so));
                }
                return ok(State.o("stroke_id", s.id, "orders", a));
            }
            case "SweepSizeOrder/tourStart":
            case "SweepSizeOrder/arriveDestination": {
                State.Stroke s = state.strokeOfOrder(r.i("order_id"));
                if (s == null || s.driver != u.id) {
                    return err(1, "订单不存在");
                }
                boolean start = api.endsWith("tourStart");
                int need = s.orders.get(0).strokeStatus;
                if (start ? need != 100 : (need < 110 || need > 130)) {
                    return err(1, "行程状态已改变");
                }
                if (!start) {
                    where(u, r);
                    s.price = State.farePrice(s.distance);
                    state.credit(u, s.price, 1, "扫码乘车收入 " + s.orderSn);
                }
                for (State.StrokeOrder so : s.orders) {
                    so.strokeStatus = start ? 110 : 140;
                    so.orderStatus = start ? 2 : 3;
                    if (!start) {
                        so.offerPrice = s.price;
                    }
                }
                s.isStart = start ? 1 : 3;
                return ok();
            }
            case "comments/ordercomments": {
                State.Stroke s = state.strokeOfOrder(r.i("order_id"));
                if (s == null || s.driver != u.id) {
                    return err(1, "订单不存在");
                }
                boolean all = true;
                for (State.StrokeOrder so : s.orders) {
                    if (so.orderId == r.i("order_id")) {
                        so.myComment = State.o("rank", r.i("rank"), "label", r.s("label"), "content", r.s("content"));
                    }
                    all &= so.myComment != null;
                }
                s.isAllComment = all ? 1 : 0;
                return ok();
            }
            case "express/cancelorder":
            case "tailoredTaxi/cancelOrderTwo":
            case "designatedDriver/cancelOrder":
            case "taxi/cancelOrderTwo": {
                State.Stroke s = state.strokeOfOrder(r.i("order_id"));
                if (s == null || s.driver != u.id || s.isStart >= 3) {
                    return err(1, "订单不可取消");
                }
                boolean started = s.orders.get(0).strokeStatus >= 110;
                if (api.equals("express/cancelorder") && started && r.i("is_responsible") != 1) {
                    return ok(State.o("is_responsible", 1, "liquidated_damages", "5.00"));
                }
                if (started) {
                    u.balance -= 5;
                    u.putBalance -= 5;
                    state.addTxn(u.id, 3, "取消订单违约金 " + s.orderSn, 5);
                }
                for (State.StrokeOrder so : s.orders) {
                    so.orderStatus = 7;
                }
                s.isStart = 4;
                return ok(State.o("is_responsible", 0, "liquidated_damages", "0"));
            }
            default:
                return err(404, "unknown path " + api);
        }
    }

    // ---- websockets --------------------------------------------------------------------------------

    private static JsonObject content(JsonObject m) {
        return m.has("content") && m.get("content").isJsonObject() ? m.getAsJsonObject("content") : new JsonObject();
    }

    /** The driver a frame's uid and token name (null if unknown), bound to this connection, at the position it sent. */
    private State.User register(Sockets socket, WebSocket conn, JsonObject m, JsonObject c) {
        State.User u = state.auth(State.i(c, "uid", State.i(m, "uid", 0)), State.s(c, "token", ""));
        if (u != null) {
            socket.drivers.put(u.id, conn);
            double lat = State.d(c, "lat", 0);
            double lon = State.d(c, "lon", 0);
            if (lat != 0 || lon != 0) {
                u.lat = lat;
                u.lon = lon;
            }
        }
        return u;
    }

    private String onSocket1(Sockets socket, WebSocket conn, JsonObject m) {
        String method = State.s(m, "method", "");
        JsonObject c = content(m);
        synchronized (state) {
            State.User u = register(socket, conn, m, c);
            if (u == null) {
                return State.o("status", 16, "error_desc", "登录已失效", "data", State.o("method", method)).toString();
            }
            int orderId = State.i(c, "order_id", 0);
            if ("isReceiving_Errand".equals(method)) {
                State.Order o = state.orders.get(orderId);
                if (o == null) {
                    return State.o("status", 1, "error_desc", "订单不存在", "data", State.o("method", method)).toString();
                }
                return State.o("status", 200, "data", State.o("method", method, "order_id", o.id,
                        "order_status", o.status, "who_cancel_order", o.whoCancelOrder)).toString();
            }
            if ("reportedLocationTwo".equals(method)) {
                State.Stroke s = state.strokeOfOrder(orderId);
                if (s == null) {
                    return State.o("status", 1, "error_desc", "订单不存在", "data", State.o("method", method)).toString();
                }
                s.distance = Math.max(s.distance, State.i(c, "distance", 0));
                s.price = State.farePrice(s.distance);
                return State.o("status", 200, "data", State.o("method", method, "price", State.money(s.price),
                        "distance", s.distance)).toString();
            }
            return null;
        }
    }

    private String onSocket2(Sockets socket, WebSocket conn, JsonObject m) {
        String method = State.s(m, "method", "");
        JsonObject c = content(m);
        synchronized (state) {
            State.User u = register(socket, conn, m, c);
            if (u == null) {
                return State.o("status", 16, "error_desc", "登录已失效", "data", State.o("method", method)).toString();
            }
            // DriverSocket only registers the driver; orders come as pushes (no answer frame)
            return null;
        }
    }

    private static String driverSocketPush(int orderId, int serviceType, int orderType, int strokeId) {
        return State.o("status", 200, "data", State.o("method", "DriverSocket", "order_id", orderId,
                "service_type", serviceType, "order_type", orderType, "stroke_id", strokeId)).toString();
    }

    // ---- admin (customer / platform side) -----------------------------------------------------------

    private JsonObject admin(Req r) {
        String p = r.path.substring("/admin/".length());
        boolean post = "POST".equals(r.method);
        synchronized (state) {
            if (p.equals("orders") && post) {
                return ok(state.orderJson(state.createOrder(r.json), null));
            }
            if (p.equals("orders")) {
                JsonArray a = new JsonArray();
                for (State.Order o : state.orders.values()) {
                    JsonObject j = state.orderJson(o, null);
                    j.addProperty("delivery_code", o.deliveryCode);
                    j.add("comment", o.comment);
                    a.add(j);
                }
                return ok(a);
            }
            if (p.equals("dispatch")) {
                return adminDispatch(r.i("order_id", "orderId"), r.i("uid"));
            }
            if (p.equals("cancel")) {
                return adminCancel(r.i("order_id", "orderId"), r.i("who_cancel_order", "who"));
            }
            if (p.equals("users") && post) {
                if (!validPhone(r.s("mobile")) || state.userByMobile(r.s("mobile")) != null) {
                    return err(1, "bad or registered mobile");
                }
                State.User u = state.createUser(r.s("mobile"), r.s("password"));
                u.certifyErrand = r.s("certify_errand").isEmpty() ? 3 : r.i("certify_errand");
                u.realName = r.s("real_name");
                u.identityCard = r.s("identity_card");
                if (r.d("balance") > 0) {
                    state.credit(u, r.d("balance"), 4, "平台奖励");
                }
                return ok(state.userJson(u));
            }
            if (p.equals("users")) {
                JsonArray a = new JsonArray();
                for (State.User u : state.users.values()) {
                    JsonObject j = state.userJson(u);
                    j.addProperty("token", u.token);
                    a.add(j);
                }
                return ok(a);
            }
            if (p.equals("code")) {
                String code = state.lastCode(r.s("mobile"));
                return code == null ? err(1, "no code") : ok(State.o("mobile", r.s("mobile"), "code", code));
            }
            if (p.equals("messages") && post) {
                State.Message m = state.addMessage(r.i("uid"), r.s("type").isEmpty() ? 1 : r.i("type"),
                        r.s("content"), r.s("url"));
                m.imgurl = r.s("imgurl");
                return ok(State.o("id", m.id));
            }
            if (p.equals("strokes") && post) {
                return createStroke(r.i("uid"), r.json);
            }
            if (p.equals("kick")) {
                return kick(r.i("uid"));
            }
            if (p.equals("config") && post) {
                for (Map.Entry<String, String> e : r.f.entrySet()) {
                    set(e.getKey(), e.getValue());
                }
                return ok();
            }
            if (p.equals("state")) {
                return ok(State.o("users", state.users.size(), "orders", state.orders.size(),
                        "strokes", state.strokes.size(), "withdrawals", State.GSON.toJsonTree(state.withdrawals),
                        "feedback", State.GSON.toJsonTree(state.feedbacks), "codes", State.GSON.toJsonTree(state.codes)));
            }
            return err(404, "unknown admin path " + p);
        }
    }

    private JsonObject adminDispatch(int orderId, int uid) {
        synchronized (state) {
            State.Order o = state.orders.get(orderId);
            if (o == null || o.status != 0) {
                return err(1, "order not waiting");
            }
            State.User d = state.users.get(uid);
            if (uid == 0) {
                double best = Double.MAX_VALUE;
                for (State.User u : state.users.values()) {
                    double dist = State.distance(u.lat, u.lon, o.originLat, o.originLon);
                    if (u.stasus == 1 && u.orderType == 1 && u.certifyErrand == 1 && ws2.drivers.containsKey(u.id)
                            && dist < best) {
                        best = dist;
                        d = u;
                    }
                }
            }
            if (d == null) {
                return err(1, "no driver");
            }
            o.status = 1;
            o.employee = d.id;
            o.acceptTime = State.now();
            state.addMessage(d.id, 1, "系统为您派发了订单 " + o.orderSn, "");
            boolean pushed = ws2.push(d.id, driverSocketPush(o.id, 17, o.orderType, 0));
            return ok(State.o("order_id", o.id, "uid", d.id, "pushed", pushed));
        }
    }

    private JsonObject adminCancel(int orderId, int who) {
        synchronized (state) {
            State.Order o = state.orders.get(orderId);
            if (o == null || o.status >= 3) {
                return err(1, "order can't be cancelled");
            }
            o.status = 7;
            o.whoCancelOrder = who;
            boolean pushed = false;
            if (o.employee != 0) {
                state.addMessage(o.employee, 1, "订单 " + o.orderSn + " 已被" + (who == 2 ? "平台" : "用户") + "取消", "");
                pushed = ws1.push(o.employee, State.o("status", 200, "data", State.o("method", "isReceiving_Errand",
                        "order_id", o.id, "order_status", 7, "who_cancel_order", who)).toString());
            }
            return ok(State.o("order_id", o.id, "pushed", pushed));
        }
    }
}
