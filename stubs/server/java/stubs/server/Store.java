// Stand-in for the app's backend (which can't be had here), written from the app's calls
// (app.core.base.api.ApiService): the catalogue of seed.json and every user's state, in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The rules of every call. Methods answer the envelope's data (a JSON tree), a {@link Reply} for
 * Result-typed calls, or throw {@link ApiError}. Callers hold the store's lock.
 */
final class Store {
    static final int ERR = 1000, BAD_SIGN = 1001, NO_BOOK = 1002, NO_COIN = 1003, CHECKED_IN = 1004,
            NO_CLAIM = 1005, BAD_LOGIN = 1006, BAD_CAPTCHA = 1007, USER_EXISTS = 1008,
            BAD_COUPON = 1009, NEED_LOGIN = 2001;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Fields of book/filter that are not filter groups. */
    static final Set<String> NOT_FILTERS = Set.of("page", "pageSize", "key", "token", "devId",
            "devModel", "devBrand", "osName", "osVersion", "version", "platform", "env", "channel", "nonce");

    /** A non-zero answer. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A code-0 answer of a Result-typed call, with its message. */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static final class Chapter {
        int idx, free, pages;
        String name, section;
        long ctime;
    }

    static final class Book {
        String id, name, author, intro;
        String[] alias, tags;
        int end, viewCnt, likeCnt, cost;
        final List<Chapter> chapters = new ArrayList<>();

        Chapter last() {
            return chapters.get(chapters.size() - 1);
        }
    }

    static final class User {
        String id, username, password, devId, name;
        /** The uploaded avatar's URL; null: the drawn one. */
        String avatar;
        int coin, exp, vipStatus, streak;
        long vipEnd;
        LocalDate checkIn;
        final Map<String, Long> shelf = new LinkedHashMap<>();
        final Map<String, Integer> viewed = new HashMap<>(), progress = new HashMap<>();
        final Set<String> unlocked = new HashSet<>(), claimed = new HashSet<>(), seen = new HashSet<>();
        final List<JsonObject> bills = new ArrayList<>(), exps = new ArrayList<>(),
                coupons = new ArrayList<>(), messages = new ArrayList<>(), orders = new ArrayList<>();
        final Set<JsonObject> unread = Collections.newSetFromMap(new IdentityHashMap<>());
    }

    /** An order; "json" is what pay/orders shows. */
    static final class Order {
        String id;
        User user;
        JsonObject product, coupon, json;
    }

    final String base;
    final ZoneId zone = ZoneId.systemDefault();
    private final JsonObject seed;
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>(), guests = new HashMap<>(),
            sessions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** Uploaded files by path ("upload/avatar/<user id>-<n>.jpg"), as sent. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    Store(String base, String seedText) {
        this.base = base;
        seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        long start = now();
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = GSON.fromJson(o, Book.class);
            JsonArray rows = o.getAsJsonArray("rows");
            // the last chapter is "updated" days old; the ones before it come a week apart
            long latest = start - n++ * 1500L - o.get("updated").getAsInt() * 86400L;
            for (int i = 0; i < rows.size(); i++) {
                JsonArray r = rows.get(i).getAsJsonArray();
                Chapter c = new Chapter();
                c.idx = i + 1;
                c.name = r.get(0).getAsString();
                c.section = r.get(1).getAsString();
                c.free = r.get(2).getAsInt();
                c.pages = r.get(3).getAsInt();
                c.ctime = latest - (rows.size() - 1 - i) * 7 * 86400L;
                b.chapters.add(c);
            }
            books.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "name"));
            u.username = s(o, "username");
            u.password = s(o, "password");
            users.put(u.username, u);
            event(u, "register");
        }
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    LocalDate today() {
        return LocalDate.now(zone);
    }

    static String s(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static int i(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    /** A JSON object of name/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    private List<JsonObject> objects(String... path) {
        JsonElement e = seed;
        for (String p : path) {
            e = e.getAsJsonObject().get(p);
        }
        List<JsonObject> list = new ArrayList<>();
        e.getAsJsonArray().forEach(x -> list.add(x.getAsJsonObject()));
        return list;
    }

    /** One page of a whole list: {list, page, perPage, total}. */
    static <T> JsonObject page(List<T> all, int page, int size, Function<T, JsonElement> f) {
        page = Math.max(page, 1);
        size = size <= 0 ? 20 : Math.min(size, 100);
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
            list.add(f.apply(all.get(k)));
        }
        return obj("list", list, "page", page, "perPage", size, "total", all.size());
    }

    JsonObject bookJson(Book b) {
        return obj("id", b.id, "name", b.name, "alias", b.alias, "author", b.author, "intro", b.intro,
                "coverP", base + "img/cover/" + b.id + ".png", "coverL", base + "img/coverl/" + b.id + ".png",
                "end", b.end, "lastChapter", b.last().name, "lastUtime", b.last().ctime,
                "viewCnt", b.viewCnt, "likeCnt", b.likeCnt, "tags", b.tags);
    }

    private JsonObject books(List<Book> list, int page, int size) {
        return page(list, page, size, this::bookJson);
    }

    Book book(String id) {
        Book b = id == null ? null : books.get(id);
        if (b == null) {
            throw new ApiError(NO_BOOK, "漫画不存在");
        }
        return b;
    }

    private static Chapter chapter(Book b, int idx) {
        for (Chapter c : b.chapters) {
            if (c.idx == idx) {
                return c;
            }
        }
        throw new ApiError(NO_BOOK, "章节不存在");
    }

    // ---- users ----

    User user(String token) {
        return token == null ? null : sessions.get(token);
    }

    private String session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    /** A new account with the welcome gifts: coins, coupons and messages. */
    private User newUser(String name) {
        User u = new User();
        u.id = "u" + (++seq);
        u.name = name;
        JsonObject welcome = seed.getAsJsonObject("welcome");
        coins(u, i(welcome, "coin"), "新人礼包");
        long now = now();
        int n = 0;
        for (JsonObject t : objects("couponTemplates")) {
            JsonObject c = t.deepCopy();
            int days = i(c, "days");
            c.remove("days");
            c.addProperty("id", u.id + "-c" + (++n));
            c.addProperty("endTime", days > 0 ? now + days * 86400L : 0);
            c.addProperty("status", 0);
            u.coupons.add(c);
        }
        for (JsonObject t : objects("messages")) {
            JsonObject m = t.deepCopy();
            m.addProperty("ctime", now - i(m, "ago") * 3600L);
            m.remove("ago");
            u.messages.add(m);
            u.unread.add(m);
        }
        return u;
    }

    private static void coins(User u, int qty, String remark) {
        if (qty != 0) {
            u.coin += qty;
            u.bills.add(0, obj("remark", remark, "type", qty < 0 ? 0 : 1, "qty", qty, "ctime", now()));
        }
    }

    private static void exp(User u, int qty, String remark) {
        if (qty != 0) {
            u.exp += qty;
            u.exps.add(0, obj("remark", remark, "type", qty < 0 ? 0 : 1, "qty", qty, "ctime", now()));
        }
    }

    static boolean vip(User u) {
        return u != null && u.vipStatus > 0 && (u.vipEnd == -1 || u.vipEnd > now());
    }

    JsonObject userJson(User u) {
        return u == null ? null : obj("name", u.name,
                "avatar", u.avatar != null ? u.avatar : base + "img/avatar/" + u.id + ".png",
                "vipStatus", vip(u) ? 1 : 0, "vipEndTime", u.vipEnd, "coin", u.coin, "exp", u.exp);
    }

    private static boolean usable(JsonObject c) {
        long end = c.get("endTime").getAsLong();
        return i(c, "status") == 0 && (end <= 0 || end > now());
    }

    private static int cpsCnt(User u) {
        return u == null ? 0 : (int) u.coupons.stream().filter(Store::usable).count();
    }

    private static int unread(User u) {
        return u == null ? 0 : u.unread.size();
    }

    private int checkedIn(User u) {
        return u != null && today().equals(u.checkIn) ? 1 : 0;
    }

    // ---- catalogue ----

    /** The books of a tile area or ranking: explicit "ids", or a "tag"/"end" filter and a "sort". */
    private List<Book> list(JsonObject spec) {
        if (spec.has("ids")) {
            List<Book> list = new ArrayList<>();
            spec.getAsJsonArray("ids").forEach(id -> list.add(books.get(id.getAsString())));
            return list;
        }
        String tag = s(spec, "tag");
        List<Book> list = books.values().stream()
                .filter(b -> tag.isEmpty() || List.of(b.tags).contains(tag))
                .filter(b -> !spec.has("end") || (b.end != 0) == (i(spec, "end") != 0))
                .collect(Collectors.toList());
        sort(list, s(spec, "sort"));
        return list;
    }

    private static void sort(List<Book> list, String by) {
        Comparator<Book> c;
        switch (by) {
            case "view":
                c = Comparator.comparingInt(b -> -b.viewCnt);
                break;
            case "like":
                c = Comparator.comparingInt(b -> -b.likeCnt);
                break;
            case "utime":
                c = Comparator.comparingLong(b -> -b.last().ctime);
                break;
            case "new":
                c = Comparator.comparingLong(b -> -b.chapters.get(0).ctime);
                break;
            default:
                return;
        }
        list.sort(c);
    }

    JsonObject home(User u) {
        JsonArray areas = new JsonArray();
        for (JsonObject a : objects("home", "tileAreas")) {
            areas.add(obj("id", s(a, "id"), "name", s(a, "name"), "layout", s(a, "layout"),
                    "page", books(list(a), 1, i(a, "size"))));
        }
        JsonObject h = seed.getAsJsonObject("home");
        return obj("banner", obj("items", h.get("banners")), "quickLink", obj("items", h.get("quickLinks")),
                "tileArea", obj("items", areas), "notice", obj("items", h.get("notices")),
                "newMsg", unread(u), "checkIn", checkedIn(u));
    }

    JsonArray sorts(int type) {
        JsonArray a = new JsonArray();
        if (type == 0) {
            objects("rankings").forEach(r -> a.add(obj("id", s(r, "id"), "name", s(r, "name"))));
        }
        return a;
    }

    JsonObject bookList(String id, int page, int size) {
        for (String group : new String[]{"rankings", "tileAreas"}) {
            for (JsonObject spec : group.equals("rankings") ? objects(group) : objects("home", group)) {
                if (s(spec, "id").equals(id)) {
                    return books(list(spec), page, size);
                }
            }
        }
        throw new ApiError(ERR, "列表不存在");
    }

    JsonObject updates(String date, int page, int size) {
        LocalDate day;
        try {
            day = LocalDate.parse(date == null ? "" : date);
        } catch (DateTimeParseException e) {
            throw new ApiError(ERR, "日期格式错误");
        }
        Map<Book, Long> times = new HashMap<>();
        for (Book b : books.values()) {
            for (Chapter c : b.chapters) {
                if (Instant.ofEpochSecond(c.ctime).atZone(zone).toLocalDate().equals(day)) {
                    times.merge(b, c.ctime, Math::max);
                }
            }
        }
        List<Book> list = new ArrayList<>(times.keySet());
        list.sort(Comparator.comparingLong(b -> -times.get(b)));
        return books(list, page, size);
    }

    JsonObject filters() {
        return obj("groups", seed.get("filters"));
    }

    private static boolean matches(Book b, String key) {
        String k = key.toLowerCase();
        if (b.name.toLowerCase().contains(k)) {
            return true;
        }
        for (String a : b.alias) {
            if (a.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Groups: "tag" (option name is a tag), "status" (1 ongoing, 2 finished), "order" (1 views,
     *  2 update time, 3 likes); option "0" is "all". */
    JsonObject filter(Map<String, List<String>> form, int page, int size) {
        String key = form.containsKey("key") ? form.get("key").get(0).trim() : "";
        List<Book> list = books.values().stream().filter(b -> key.isEmpty() || matches(b, key))
                .collect(Collectors.toList());
        for (Map.Entry<String, List<String>> f : form.entrySet()) {
            String value = f.getValue().isEmpty() ? "" : f.getValue().get(0);
            if (NOT_FILTERS.contains(f.getKey()) || value.isEmpty() || value.equals("0")) {
                continue;
            }
            switch (f.getKey()) {
                case "tag":
                    String tag = optionName("tag", value);
                    list.removeIf(b -> !List.of(b.tags).contains(tag));
                    break;
                case "status":
                    list.removeIf(b -> (b.end != 0) != value.equals("2"));
                    break;
                case "order":
                    sort(list, value.equals("1") ? "view" : value.equals("2") ? "utime" : "like");
                    break;
                default:
            }
        }
        return books(list, page, size);
    }

    private String optionName(String group, String id) {
        for (JsonObject g : objects("filters")) {
            if (s(g, "id").equals(group)) {
                for (JsonElement o : g.getAsJsonArray("options")) {
                    if (s(o.getAsJsonObject(), "id").equals(id)) {
                        return s(o.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return "";
    }

    JsonObject search(String key, int page, int size) {
        String k = key == null ? "" : key.trim();
        List<Book> list = k.isEmpty() ? List.of()
                : books.values().stream().filter(b -> matches(b, k)).collect(Collectors.toList());
        return books(list, page, size);
    }

    JsonObject bookInfo(User u, String id) {
        Book b = book(id);
        JsonArray chapters = new JsonArray();
        for (Chapter c : b.chapters) {
            chapters.add(obj("bid", b.id, "idx", c.idx, "name", c.name, "section", c.section,
                    "ctime", c.ctime, "free", c.free));
        }
        Set<String> tags = Set.of(b.tags);
        Map<Book, Long> shared = new HashMap<>();
        books.values().forEach(o -> shared.put(o, List.of(o.tags).stream().filter(tags::contains).count()));
        List<Book> related = books.values().stream().filter(o -> o != b && shared.get(o) > 0)
                .sorted(Comparator.comparingLong((Book o) -> -shared.get(o)).thenComparingInt(o -> -o.viewCnt))
                .limit(6).collect(Collectors.toList());
        JsonArray rel = new JsonArray();
        related.forEach(o -> rel.add(bookJson(o)));
        return obj("info", bookJson(b), "chapters", chapters,
                "viewed", u == null ? 0 : u.viewed.getOrDefault(b.id, 0),
                "liked", u != null && u.shelf.containsKey(b.id) ? 1 : 0, "related", rel);
    }

    // ---- reading ----

    JsonArray sources() {
        return seed.getAsJsonArray("sources");
    }

    private static boolean readable(User u, Book b, Chapter c) {
        return c.free != 0 || vip(u) || (u != null && u.unlocked.contains(b.id + "#" + c.idx));
    }

    private static int cost(Book b, Chapter c) {
        return c.free != 0 ? 0 : b.cost;
    }

    private void unlock(User u, Book b, Chapter c) {
        coins(u, -cost(b, c), "解锁《" + b.name + "》" + c.name);
        u.unlocked.add(b.id + "#" + c.idx);
        event(u, "unlock");
    }

    JsonObject chapterInfo(User u, String id, int index, String source, int autoUnlock) {
        Book b = book(id);
        Chapter c = chapter(b, index);
        if (!readable(u, b, c) && autoUnlock == 1 && u != null && u.coin >= cost(b, c)) {
            unlock(u, b, c);
        }
        boolean ok = readable(u, b, c);
        String line = s(sources().get(0).getAsJsonObject(), "id");
        for (JsonElement e : sources()) {
            if (s(e.getAsJsonObject(), "id").equals(source)) {
                line = source;
            }
        }
        String[] images = new String[ok ? c.pages : 0];
        for (int k = 0; k < images.length; k++) {
            images[k] = base + "img/page/" + line + "/" + b.id + "/" + c.idx + "/" + (k + 1) + ".png?w=720&h=1024";
        }
        if (ok && u != null) {
            u.viewed.put(b.id, c.idx);
            if (u.seen.add(today() + "|" + b.id + "#" + c.idx)) {
                event(u, "read");
            }
        }
        return obj("name", c.name, "idx", c.idx, "free", ok ? 1 : 0, "cost", cost(b, c), "version", 0,
                "images", images, "book", bookJson(b), "wallet", u == null ? null : obj("coin", u.coin));
    }

    JsonObject chapterLock(User u, String id, int index) {
        Book b = book(id);
        return obj("price", cost(b, chapter(b, index)), "balance", u == null ? 0 : u.coin, "vip", vip(u) ? 1 : 0);
    }

    Reply unlockChapter(User u, String id, int index) {
        Book b = book(id);
        Chapter c = chapter(b, index);
        if (readable(u, b, c)) {
            return new Reply("已解锁", null);
        }
        if (u.coin < cost(b, c)) {
            throw new ApiError(NO_COIN, "书币不足");
        }
        unlock(u, b, c);
        return new Reply("解锁成功，消耗" + cost(b, c) + "书币", null);
    }

    // ---- shelf ----

    Reply shelfAdd(User u, String id) {
        book(id);
        if (!u.shelf.containsKey(id)) {
            u.shelf.put(id, now());
            event(u, "shelf");
        }
        return new Reply("已加入书架", null);
    }

    Reply shelfRemove(User u, List<String> ids) {
        ids.forEach(u.shelf::remove);
        return new Reply("已移出书架", null);
    }

    JsonObject shelfList(User u, int page, int size) {
        List<Book> list = new ArrayList<>();
        u.shelf.keySet().forEach(id -> list.add(0, books.get(id)));
        return books(list, page, size);
    }

    // ---- account ----

    /** Keeps the image as the user's new avatar, at a new URL (so no cache shows the old one). */
    Reply uploadAvatar(User u, byte[] image) {
        if (image == null || image.length == 0) {
            throw new ApiError(ERR, "请选择图片");
        }
        String path = "upload/avatar/" + u.id + "-" + (++seq) + ".jpg";
        uploads.put(path, image);
        u.avatar = base + path;
        return new Reply("头像已更新", u.avatar);
    }

    /** An uploaded file by its path, or null. */
    byte[] upload(String path) {
        return uploads.get(path);
    }

    JsonObject mine(User u) {
        JsonArray funcs = new JsonArray();
        for (JsonObject f : objects("funcs")) {
            JsonObject c = f.deepCopy();
            c.addProperty("badge", i(c, "id") == 1005 ? unread(u) : 0);
            funcs.add(c);
        }
        return obj("user", userJson(u), "cpsCnt", cpsCnt(u), "funcs", funcs, "newMsg", unread(u),
                "checkIn", checkedIn(u));
    }

    Reply login(String username, String password) {
        User u = username == null ? null : users.get(username);
        if (u == null || !u.password.equals(password)) {
            throw new ApiError(BAD_LOGIN, "账号或密码错误");
        }
        return new Reply("登录成功", session(u));
    }

    Reply deviceLogin(String devId) {
        if (devId == null || devId.isBlank()) {
            throw new ApiError(ERR, "缺少设备标识");
        }
        User u = guests.computeIfAbsent(devId, d -> newUser("游客" + d.substring(Math.max(0, d.length() - 4))));
        u.devId = devId;
        return new Reply("登录成功", session(u));
    }

    Reply sendCaptcha(String username) {
        if (username == null || username.isBlank()) {
            throw new ApiError(ERR, "请输入手机号或邮箱");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(username, code);
        System.out.println("[stub-server] verification code for " + username + ": " + code);
        return new Reply("验证码已发送", null);
    }

    String lastCaptcha(String username) {
        return captchas.get(username);
    }

    private void checkAccount(String username, String password, String captcha) {
        if (password == null || password.length() < 6) {
            throw new ApiError(ERR, "密码至少6位");
        }
        String want = captchas.get(username);
        if (want == null || !want.equals(captcha)) {
            throw new ApiError(BAD_CAPTCHA, "验证码错误");
        }
        captchas.remove(username);
    }

    Reply register(String username, String password, String captcha) {
        if (username == null || username.isBlank()) {
            throw new ApiError(ERR, "请输入手机号或邮箱");
        }
        if (users.containsKey(username)) {
            throw new ApiError(USER_EXISTS, "该账号已注册");
        }
        checkAccount(username, password, captcha);
        User u = newUser("用户" + username.substring(Math.max(0, username.length() - 4)));
        u.username = username;
        u.password = password;
        users.put(username, u);
        event(u, "register");
        return new Reply("注册成功", session(u));
    }

    Reply resetPassword(String username, String password, String captcha) {
        User u = username == null ? null : users.get(username);
        if (u == null) {
            throw new ApiError(ERR, "账号不存在");
        }
        checkAccount(username, password, captcha);
        u.password = password;
        return new Reply("密码已重置", null);
    }

    Reply logout(String token) {
        sessions.remove(token);
        return new Reply("已退出登录", null);
    }

    JsonObject bills(User u, int page, int size) {
        return page(u.bills, page, size, b -> b);
    }

    JsonObject exps(User u, int page, int size) {
        return page(u.exps, page, size, b -> b);
    }

    /** Listing messages marks them read. */
    JsonObject messages(User u, int page, int size) {
        List<JsonObject> list = new ArrayList<>(u.messages);
        list.sort(Comparator.comparingLong(m -> -m.get("ctime").getAsLong()));
        return page(list, page, size, m -> {
            u.unread.remove(m);
            return m;
        });
    }

    JsonObject coupons(User u, int page, int size) {
        return page(u.coupons, page, size, c -> {
            JsonObject o = c.deepCopy();
            if (i(o, "status") == 0 && !usable(o)) {
                o.addProperty("status", 2);
            }
            return o;
        });
    }

    // ---- payment ----

    private JsonObject product(String pid) {
        for (JsonObject sort : objects("pay", "sorts")) {
            for (JsonElement p : sort.getAsJsonArray("data")) {
                if (s(p.getAsJsonObject(), "id").equals(pid)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The amount PaymentActivity.updateAmount shows, in fen. */
    static int amount(int price, JsonObject c) {
        if (c == null) {
            return price;
        }
        if (i(c, "type") == 1) {
            int discount = (int) (price * (1 - c.get("discountRate").getAsFloat()));
            if (i(c, "maxDiscountAmount") > 0) {
                discount = Math.min(discount, i(c, "maxDiscountAmount"));
            }
            return price - discount;
        }
        if (i(c, "type") == 2 && price >= i(c, "fullAmount")) {
            return Math.max(price - i(c, "reduceAmount"), 0);
        }
        return price;
    }

    JsonObject payInfo(User u) {
        JsonObject pay = seed.getAsJsonObject("pay");
        JsonArray sorts = new JsonArray();
        for (JsonObject sort : objects("pay", "sorts")) {
            JsonArray data = new JsonArray();
            sort.getAsJsonArray("data").forEach(e -> {
                JsonObject p = e.getAsJsonObject();
                data.add(obj("id", s(p, "id"), "image", base + "img/product/" + s(p, "id") + ".png",
                        "name", s(p, "name"), "desc", s(p, "desc"), "label", s(p, "label"), "price", i(p, "price")));
            });
            sorts.add(obj("name", s(sort, "name"), "select", i(sort, "select"), "data", data));
        }
        // the default coupon: the largest saving on the default product of the first tab
        JsonObject first = objects("pay", "sorts").get(0);
        int price = i(first.getAsJsonArray("data").get(i(first, "select")).getAsJsonObject(), "price");
        JsonObject best = null;
        for (JsonObject c : u == null ? List.<JsonObject>of() : u.coupons) {
            if (usable(c) && amount(price, c) < (best == null ? price : amount(price, best))) {
                best = c;
            }
        }
        return obj("user", userJson(u), "cpsCnt", cpsCnt(u), "coupon", best, "products", sorts,
                "payWays", pay.get("payWays"), "payTips", s(pay, "tips"));
    }

    JsonObject createOrder(User u, String pid, int payway, String cid) {
        JsonObject p = product(pid);
        if (p == null) {
            throw new ApiError(ERR, "商品不存在");
        }
        if (objects("pay", "payWays").stream().noneMatch(w -> i(w, "type") == payway)) {
            throw new ApiError(ERR, "不支持的支付方式");
        }
        JsonObject coupon = null;
        if (cid != null && !cid.isEmpty()) {
            coupon = u.coupons.stream().filter(c -> s(c, "id").equals(cid)).findFirst().orElse(null);
            if (coupon == null || !usable(coupon)) {
                throw new ApiError(BAD_COUPON, "优惠券不可用");
            }
        }
        Order o = new Order();
        o.id = "M" + now() + String.format("%04d", ++seq);
        o.user = u;
        o.product = p;
        o.coupon = coupon;
        o.json = obj("subject", s(p, "name"), "payAmount", amount(i(p, "price"), coupon), "ctime", now(),
                "payStatus", 0);
        orders.put(o.id, o);
        u.orders.add(0, o.json);
        return obj("payData", base + "pay/checkout?order=" + o.id);
    }

    JsonObject orders(User u, int page, int size) {
        return page(u.orders, page, size, o -> o);
    }

    Order order(String id) {
        return id == null ? null : orders.get(id);
    }

    /** Marks an order paid (once) and only then grants its coins or membership. */
    void markPaid(String orderId) {
        Order o = order(orderId);
        if (o == null) {
            throw new IllegalArgumentException("unknown order " + orderId);
        }
        if (i(o.json, "payStatus") == 1) {
            return;
        }
        o.json.addProperty("payStatus", 1);
        User u = o.user;
        coins(u, i(o.product, "coins"), "充值" + s(o.product, "name"));
        if (o.product.has("vipDays")) {
            int days = i(o.product, "vipDays");
            if (days < 0 || u.vipEnd == -1) {
                u.vipEnd = -1;
            } else {
                u.vipEnd = Math.max(vip(u) ? u.vipEnd : 0, now()) + days * 86400L;
            }
            u.vipStatus = 1;
        }
        if (o.coupon != null) {
            o.coupon.addProperty("status", 1);
        }
        event(u, "pay");
    }

    // ---- tasks ----

    private JsonObject checkInSpec() {
        return seed.getAsJsonObject("tasks").getAsJsonObject("checkIn");
    }

    private List<JsonObject> tasks() {
        List<JsonObject> all = new ArrayList<>(objects("tasks", "daily", "items"));
        all.addAll(objects("tasks", "newbie", "items"));
        return all;
    }

    /** Daily tasks count per day. */
    private String key(JsonObject t) {
        return (t.has("daily") ? today() + "|" : "") + s(t, "id");
    }

    private void event(User u, String name) {
        tasks().stream().filter(t -> s(t, "event").equals(name)).forEach(t -> u.progress.merge(key(t), 1, Integer::sum));
    }

    private int status(User u, JsonObject t) {
        if (u == null) {
            return 0;
        }
        return u.claimed.contains(key(t)) ? 2 : u.progress.getOrDefault(key(t), 0) >= i(t, "total") ? 1 : 0;
    }

    private JsonObject taskGroup(User u, String group) {
        JsonObject g = seed.getAsJsonObject("tasks").getAsJsonObject(group);
        JsonArray data = new JsonArray();
        for (JsonObject t : objects("tasks", group, "items")) {
            int done = u == null ? 0 : Math.min(u.progress.getOrDefault(key(t), 0), i(t, "total"));
            data.add(obj("id", s(t, "id"), "icon", base + "img/icon/task-" + s(t, "id") + ".png",
                    "title", s(t, "title"), "summary", s(t, "summary"), "status", status(u, t), "doneCount", done,
                    "totalCount", i(t, "total"), "button", s(t, "button"), "auth", i(t, "auth"), "url", s(t, "url")));
        }
        return obj("name", s(g, "name"), "data", data);
    }

    JsonObject taskInfo(User u) {
        JsonObject ci = checkInSpec();
        JsonArray rewards = ci.getAsJsonArray("rewards");
        LocalDate today = today();
        int streak = u != null && u.checkIn != null && !u.checkIn.isBefore(today.minusDays(1)) ? u.streak : 0;
        int done = checkedIn(u) == 1 ? (streak - 1) % rewards.size() + 1 : streak % rewards.size();
        JsonArray items = new JsonArray();
        for (int k = 0; k < rewards.size(); k++) {
            items.add(obj("icon", base + "img/icon/coin.png", "title", "第" + (k + 1) + "天",
                    "summary", "+" + rewards.get(k).getAsInt() + "书币", "status", k < done ? 1 : 0));
        }
        JsonObject data = obj("id", s(ci, "id"), "title", s(ci, "title"), "summary", s(ci, "summary"),
                "status", checkedIn(u), "doneCount", streak, "items", items);
        return obj("coin", u == null ? 0 : u.coin, "checkInTask", obj("name", s(ci, "name"), "data", data),
                "dailyTask", taskGroup(u, "daily"), "newbieTask", taskGroup(u, "newbie"));
    }

    Reply checkIn(User u) {
        LocalDate today = today();
        if (today.equals(u.checkIn)) {
            throw new ApiError(CHECKED_IN, "今日已签到");
        }
        u.streak = today.minusDays(1).equals(u.checkIn) ? u.streak + 1 : 1;
        u.checkIn = today;
        JsonObject ci = checkInSpec();
        JsonArray rewards = ci.getAsJsonArray("rewards");
        int coin = rewards.get((u.streak - 1) % rewards.size()).getAsInt();
        coins(u, coin, "签到奖励");
        exp(u, i(ci, "exp"), "签到经验");
        return new Reply("签到成功，获得" + coin + "书币", null);
    }

    Reply claim(User u, String id) {
        if (s(checkInSpec(), "id").equals(id)) {
            return checkIn(u);
        }
        JsonObject t = tasks().stream().filter(x -> s(x, "id").equals(id)).findFirst().orElse(null);
        if (t == null) {
            throw new ApiError(NO_CLAIM, "任务不存在");
        }
        int status = status(u, t);
        if (status != 1) {
            throw new ApiError(NO_CLAIM, status == 2 ? "奖励已领取" : "任务未完成");
        }
        u.claimed.add(key(t));
        coins(u, i(t, "coin"), "任务奖励：" + s(t, "title"));
        exp(u, i(t, "exp"), "任务奖励：" + s(t, "title"));
        return new Reply("领取成功，获得" + i(t, "coin") + "书币、" + i(t, "exp") + "经验", null);
    }

    // ---- app ----

    Reply version(int version) {
        JsonObject v = seed.getAsJsonObject("app");
        if (i(v, "verCode") <= version) {
            return new Reply("已是最新版本", null);
        }
        return new Reply("发现新版本", obj("verName", s(v, "verName"), "verDesc", s(v, "verDesc"),
                "forceUpdate", i(v, "forceUpdate"), "dlUrl", base + apkPath()));
    }

    String apkPath() {
        return "download/manga-" + s(seed.getAsJsonObject("app"), "verName") + ".apk";
    }

    Reply popups() {
        return new Reply("ok", seed.get("popups"));
    }

    JsonObject script(String host) {
        JsonObject scripts = seed.getAsJsonObject("scripts");
        return obj("name", host, "value", host != null && scripts.has(host) ? s(scripts, host) : "");
    }
}
