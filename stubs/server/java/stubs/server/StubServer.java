// Stand-in for the app's backend (which can't be had here), written from the app's calls
// (app.core.base.api.ApiService, app.net.SignatureInterceptor, app.net.JsonConverterFactory).
// It listens on 127.0.0.1 only and keeps its state in memory, seeded from stubs/server/seed.json.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side: routes, form parsing, the X-Signature check, the token check and the
 * {code, msg, data, ts} envelope. Besides the API (POST only) it serves GET /img/..png
 * placeholders, uploaded avatars GET /upload/.., the checkout page GET /pay/checkout?order=.. and
 * the APK of the newest version.
 */
public final class StubServer {
    /** R.string.api_sign_key. */
    static final String SIGN_KEY = "manga-app-110";

    private static final int NONE = 0, OPTIONAL = 1, REQUIRED = 2;

    /** One API call: its form, its files (multipart calls) and its user (null when anonymous). */
    static final class Req {
        final Map<String, List<String>> form;
        final Map<String, byte[]> files;
        final Store.User user;

        Req(Map<String, List<String>> form, Map<String, byte[]> files, Store.User user) {
            this.form = form;
            this.files = files;
            this.user = user;
        }

        String str(String name) {
            List<String> v = form.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            return form.getOrDefault(name, Collections.emptyList());
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        int page() {
            return num("page", 1);
        }

        int size() {
            return num("pageSize", 20);
        }
    }

    /** Calls the app sends as multipart/form-data: unsigned (SignatureInterceptor signs forms
     *  only), the token in a part of its own. */
    private static final Set<String> MULTIPART = Set.of("/user/avatar");

    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Integer> auth = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/", readSeed());
        Store s = store;
        api("home/data", OPTIONAL, r -> s.home(r.user));
        api("book/sorts", NONE, r -> s.sorts(r.num("type", 0)));
        api("book/list", NONE, r -> s.bookList(r.str("id"), r.page(), r.size()));
        api("book/updates", NONE, r -> s.updates(r.str("date"), r.page(), r.size()));
        api("book/filters", NONE, r -> s.filters());
        api("book/filter", NONE, r -> s.filter(r.form, r.page(), r.size()));
        api("book/search", NONE, r -> s.search(r.str("key"), r.page(), r.size()));
        api("book/info", OPTIONAL, r -> s.bookInfo(r.user, r.str("id")));
        api("chapter/info", OPTIONAL, r -> s.chapterInfo(r.user, r.str("id"), r.num("index", 0),
                r.str("source"), r.num("autoUnlock", 0)));
        api("chapter/sources", NONE, r -> s.sources());
        api("chapter/lock", OPTIONAL, r -> s.chapterLock(r.user, r.str("id"), r.num("index", 0)));
        api("chapter/unlock", REQUIRED, r -> s.unlockChapter(r.user, r.str("id"), r.num("index", 0)));
        api("shelf/add", REQUIRED, r -> s.shelfAdd(r.user, r.str("id")));
        api("shelf/remove", REQUIRED, r -> s.shelfRemove(r.user, r.all("id")));
        api("shelf/list", REQUIRED, r -> s.shelfList(r.user, r.page(), r.size()));
        api("user/mine", OPTIONAL, r -> s.mine(r.user));
        api("user/info", REQUIRED, r -> s.userJson(r.user));
        api("user/login", NONE, r -> s.login(r.str("username"), r.str("password")));
        api("user/device-login", NONE, r -> s.deviceLogin(r.str("devId")));
        api("user/register", NONE, r -> s.register(r.str("username"), r.str("password"), r.str("captcha")));
        api("user/captcha", NONE, r -> s.sendCaptcha(r.str("username")));
        api("user/reset-password", NONE, r -> s.resetPassword(r.str("username"), r.str("password"),
                r.str("captcha")));
        api("user/logout", REQUIRED, r -> s.logout(r.str("token")));
        api("user/avatar", REQUIRED, r -> s.uploadAvatar(r.user, r.files.get("file")));
        api("user/bills", REQUIRED, r -> s.bills(r.user, r.page(), r.size()));
        api("user/exps", REQUIRED, r -> s.exps(r.user, r.page(), r.size()));
        api("message/list", REQUIRED, r -> s.messages(r.user, r.page(), r.size()));
        api("coupon/list", REQUIRED, r -> s.coupons(r.user, r.page(), r.size()));
        api("pay/info", OPTIONAL, r -> s.payInfo(r.user));
        api("pay/order", REQUIRED, r -> s.createOrder(r.user, r.str("pid"), r.num("payway", 0), r.str("cid")));
        api("pay/orders", REQUIRED, r -> s.orders(r.user, r.page(), r.size()));
        api("task/info", OPTIONAL, r -> s.taskInfo(r.user));
        api("task/checkin", REQUIRED, r -> s.checkIn(r.user));
        api("task/claim", REQUIRED, r -> s.claim(r.user, r.str("id")));
        api("app/version", NONE, r -> s.version(r.num("version", 0)));
        api("app/popups", OPTIONAL, r -> s.popups());
        api("web/script", NONE, r -> s.script(r.str("name")));
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private void api(String path, int level, Function<Req, Object> fn) {
        routes.put("/" + path, fn);
        auth.put("/" + path, level);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:port/". */
    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test only: marks an order paid, which grants its coins or membership. */
    public void markPaid(String orderId) {
        synchronized (store) {
            store.markPaid(orderId);
        }
    }

    /** The last verification code issued (and printed) for a username, or null. */
    public String lastCaptcha(String username) {
        synchronized (store) {
            return store.lastCaptcha(username);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + server.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] png;
            if (method.equals("POST") && routes.containsKey(path)) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Map<String, byte[]> files = new HashMap<>();
                Map<String, List<String>> form = MULTIPART.contains(path)
                        ? parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), files)
                        : parseForm(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", call(path, form, files, ex.getRequestHeaders()
                        .getFirst("X-Signature")).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/img/") && (png = Images.png(path)) != null) {
                send(ex, 200, "image/png", png);
            } else if (method.equals("GET") && (png = uploaded(path)) != null) {
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(png));
                send(ex, 200, type == null ? "application/octet-stream" : type, png);
            } else if (method.equals("GET") && path.equals("/pay/checkout")) {
                String page = checkout(parseForm(ex.getRequestURI().getRawQuery()));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "<h1>订单不存在</h1>" : page).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/" + store.apkPath())) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("PK\u0003\u0004 stand-in APK " + path).getBytes(StandardCharsets.US_ASCII));
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.US_ASCII));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file (GET /upload/..), or null. */
    private byte[] uploaded(String path) {
        synchronized (store) {
            return store.upload(path.substring(1));
        }
    }

    /** Runs one API call and answers its envelope. */
    private String call(String path, Map<String, List<String>> form, Map<String, byte[]> files,
            String signature) {
        int code = 0;
        String msg = "ok";
        Object data = null;
        if (!MULTIPART.contains(path) && (signature == null || !signature.equalsIgnoreCase(sign(form)))) {
            code = Store.BAD_SIGN;
            msg = "签名错误";
        } else {
            synchronized (store) {
                Store.User user = store.user(new Req(form, files, null).str("token"));
                try {
                    if (user == null && auth.get(path) == REQUIRED) {
                        throw new Store.ApiError(Store.NEED_LOGIN, "请先登录");
                    }
                    data = routes.get(path).apply(new Req(form, files, user));
                    if (data instanceof Store.Reply) {
                        msg = ((Store.Reply) data).msg;
                        data = ((Store.Reply) data).data;
                    }
                } catch (Store.ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = Store.ERR;
                    msg = "服务器错误";
                }
            }
        }
        JsonObject envelope = Store.obj("code", code, "msg", msg, "data", data, "ts", Store.now());
        return Store.GSON.toJson(envelope);
    }

    /** ApiSigner's rule: "name=value" of every field (decoded, repeats kept), sorted, joined by
     *  '&', then "&key=" + the key; MD5 in lower-case hex. */
    static String sign(Map<String, List<String>> form) {
        List<String> pairs = new ArrayList<>();
        form.forEach((name, values) -> values.forEach(v -> pairs.add(name + "=" + v)));
        Collections.sort(pairs);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((String.join("&", pairs) + "&key=" + SIGN_KEY)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An application/x-www-form-urlencoded body (or query); names keep their order and repeats. */
    static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
        }
        return form;
    }

    /**
     * A multipart/form-data body: parts with a file name go to files, the others (UTF-8 text) to
     * the form that is returned.
     */
    static Map<String, List<String>> parseMultipart(byte[] body, String contentType,
            Map<String, byte[]> files) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return form;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(b + 9).split(";")[0].replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        // a CRLF ahead of the first delimiter makes it look like the others
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int head = at + delimiter.length + 2;
            int end = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = end < 0 ? -1 : indexOf(data, delimiter, end);
            if (next < 0) {
                break;
            }
            String headers = new String(data, head, end - head, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            byte[] content = Arrays.copyOfRange(data, end + 4, next);
            if (!name.find()) {
                at = next;
                continue;
            }
            if (headers.contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                form.computeIfAbsent(name.group(1), n -> new ArrayList<>())
                        .add(new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }

    /** The web checkout page of an order: it shows the order; once paid it calls nativeApp.paid(). */
    private String checkout(Map<String, List<String>> query) {
        synchronized (store) {
            List<String> id = query.get("order");
            Store.Order o = id == null ? null : store.order(id.get(0));
            if (o == null) {
                return null;
            }
            JsonObject j = o.json;
            boolean paid = j.get("payStatus").getAsInt() == 1;
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                    + "<h1>收银台</h1><p>订单号：" + o.id + "</p><p>商品：" + escape(j.get("subject").getAsString())
                    + "</p><p>金额：￥" + String.format("%.2f", j.get("payAmount").getAsInt() / 100f) + "</p><p>状态："
                    + (paid ? "已支付" : "待支付") + "</p><p>这是本地替身服务的收银台，不能真实付款。</p>"
                    // a paid order tells the app's page (JsBridge, "nativeApp"), which then closes
                    + (paid ? "<script>if (window.nativeApp) nativeApp.paid();</script>" : "") + "</body></html>";
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** seed.json: -Dstubs.seed, else stubs/server/seed.json in the working directory, its parents,
     *  or above the compiled classes. */
    private static String readSeed() throws IOException {
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("stubs.seed");
        if (prop != null) {
            tries.add(Path.of(prop));
        }
        List<Path> roots = new ArrayList<>(List.of(Path.of("").toAbsolutePath()));
        try {
            roots.add(Path.of(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory has to do
        }
        for (Path root : roots) {
            for (Path d = root; d != null; d = d.getParent()) {
                tries.add(d.resolve("stubs/server/seed.json"));
            }
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                return Files.readString(p);
            }
        }
        throw new FileNotFoundException("stubs/server/seed.json");
    }
}
