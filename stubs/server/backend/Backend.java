/*
 * Replacement of the app's backend (ApiConfig.BASE_URL and the avatar upload host), which cannot
 * be had here: a small working HTTP server on the JDK's com.sun.net.httpserver and Gson. State is
 * kept in memory, seeded from seed.json beside this file. Every reply is HTTP 200 JSON
 * {status, showMessage, dataId, data, rows, pagination}: "1" ok, "-1" not signed in, "0" refused,
 * "2"/"3" where an endpoint says so. Money comes in as cents and goes out as yuan.
 * Run alone: java -cp <test classes and gson> backend.Backend [port]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.function.Predicate;

public class Backend {
    private static final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, Handler> routes = new HashMap<>();

    public final Map<String, JsonObject> users = new LinkedHashMap<>();       // userId -> user
    public final Map<String, String> tokens = new HashMap<>();                // token -> userId
    public final Map<String, String[]> smsCodes = new HashMap<>();            // mobile -> {code, expiry}
    public final Map<String, Map<String, Integer>> helpVotes = new HashMap<>(); // area -> voter -> 1
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();      // order_fly_id -> order
    public final Map<String, JsonObject> couponRelations = new LinkedHashMap<>();
    public final List<JsonObject> ledger = new ArrayList<>();
    public final List<JsonObject> accounts = new ArrayList<>();
    public final List<JsonObject> withdrawals = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> applications = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private int sequence = 1000;

    interface Handler {
        JsonObject handle(Map<String, String> p, JsonObject user) throws Exception;
    }

    public Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject user = newUser(u.get("mobile").getAsString(), null);
            user.addProperty("nickName", u.get("nickName").getAsString());
            user.addProperty("inviteCode", u.get("inviteCode").getAsString());
            user.addProperty("balance", cents(u.get("balance").getAsString()));
        }
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The SMS code last issued to mobile; the server prints it too, in place of an SMS gateway. */
    public synchronized String smsCode(String mobile) {
        String[] code = smsCodes.get(mobile);
        return code == null ? null : code[0];
    }

    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile.equals(u.get("userName").getAsString())) return u;
        }
        return null;
    }

    /** A user with this mobile and balance (yuan), signed up unless there is one already. */
    public synchronized JsonObject addUser(String mobile, String balance) {
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            user = newUser(mobile, null);
            user.addProperty("balance", cents(balance));
        }
        return user;
    }

    /** A token for the user with this mobile, as a sign-in would issue it. */
    public synchronized String tokenFor(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userByMobile(mobile).get("userId").getAsString());
        return token;
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring("/files/".length()));
            }
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/jpeg");
            return;
        }
        JsonObject reply;
        try {
            Map<String, String> params = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), params);
            Handler handler = routes.get(path);
            if (handler == null) {
                reply = reply("0", "接口不存在");
            } else {
                synchronized (this) {
                    JsonObject user = users.get(tokens.get(params.get("token")));
                    if (user == null && (path.endsWith(".app") || NEEDS_USER.contains(path))) {
                        reply = reply("-1", "请先登录");
                    } else {
                        reply = handler.handle(params, user);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = reply("0", "服务器错误");
        }
        send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static final List<String> NEEDS_USER = Arrays.asList(
            "/app/customer/superBind.json", "/app/coupon/gettingCoupon.json");

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params; a file part goes in as "@name" -> its stored file name. */
    private void multipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=\"")) {
                String stored = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                files.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                params.put("@" + name, stored);
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start) + start.length();
        return s.substring(i, s.indexOf(end, i));
    }

    // ---------------------------------------------------------------- envelope and helpers

    private static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("showMessage", message);
        r.addProperty("dataId", "");
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = reply("1", "操作成功");
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(String data) {
        JsonObject r = reply("1", "操作成功");
        r.addProperty("data", data);
        return r;
    }

    /** One page of rows, with pagination; pages start at 1. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int index = Math.max(1, intOf(p.get("pageIndex"), 1));
        int size = Math.max(1, intOf(p.get("pageSize"), 20));
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) rows.add(all.get(i));
        JsonObject r = reply("1", "操作成功");
        r.add("rows", rows);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("pageIndex", index);
        pagination.addProperty("pageSize", size);
        pagination.addProperty("total", all.size());
        pagination.addProperty("pageCount", (all.size() + size - 1) / size);
        r.add("pagination", pagination);
        return r;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    private String nextId(String prefix) {
        return prefix + (++sequence);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String idKey, String id) {
        for (JsonObject o : list(key)) {
            if (str(o, idKey).equals(id)) return o;
        }
        return null;
    }

    private JsonObject district(String code) {
        return find("districts", "area_code", code);
    }

    private JsonObject city(String code) {
        return find("cities", "area_code", code);
    }

    private JsonObject area(JsonObject district) {
        JsonObject a = new JsonObject();
        a.addProperty("area_code", str(district, "area_code"));
        a.addProperty("area_name", str(district, "area_name"));
        a.addProperty("city_code", str(district, "city_code"));
        a.addProperty("city_name", str(city(str(district, "city_code")), "area_name"));
        return a;
    }

    /** A shop as the app reads it: its industry's name, its distance in metres from lat/lng. */
    private JsonObject shop(JsonObject s, Map<String, String> p) {
        JsonObject o = copy(s);
        o.addProperty("industry_name", str(find("industries", "industry_id", str(s, "industry")), "industry_name"));
        o.addProperty("distance", distance(s, p.get("lat"), p.get("lng")));
        return o;
    }

    private static String distance(JsonObject s, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), lo1 = Math.toRadians(Double.parseDouble(lng));
            double la2 = Math.toRadians(Double.parseDouble(str(s, "lat"))), lo2 = Math.toRadians(Double.parseDouble(str(s, "lng")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
        } catch (Exception e) {
            return "";
        }
    }

    /** Listed shops of areaCode (all areas when it is empty) that pass the filter, nearest first. */
    private List<JsonObject> shops(Map<String, String> p, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("shops")) {
            if (!"1".equals(str(s, "status"))) continue;
            if (!empty(p.get("areaCode")) && !p.get("areaCode").equals(str(s, "address"))) continue;
            if (filter.test(s)) out.add(shop(s, p));
        }
        out.sort(Comparator.comparingDouble(o -> str(o, "distance").isEmpty() ? 0 : Double.parseDouble(str(o, "distance"))));
        return out;
    }

    private JsonObject newUser(String mobile, String inviter) {
        String id = nextId("u");
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("userName", mobile);
        u.addProperty("nickName", "FLY" + mobile.substring(mobile.length() - 4));
        u.addProperty("headImg", "");
        u.addProperty("sex", "2");
        u.addProperty("birthday", "");
        u.addProperty("city", "");
        u.addProperty("faceCount", 0);
        u.addProperty("isSuper", 0);
        u.addProperty("partnerQualify", "0");
        u.addProperty("inviteCode", "FLY" + id.substring(1));
        u.addProperty("inviter", inviter == null ? "" : inviter);
        u.addProperty("balance", 0L);
        users.put(id, u);
        message(u, "2", "", "欢迎加入FLY", "欢迎使用FLY，发现身边的好店。");
        return u;
    }

    /** A user as the app is sent one. */
    public static JsonObject userView(JsonObject u) {
        JsonObject o = copy(u);
        o.remove("balance");
        o.remove("face");
        o.remove("imToken");
        return o;
    }

    private void message(JsonObject user, String type, String orderId, String title, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("chat_id", nextId("msg"));
        m.addProperty("userId", str(user, "userId"));
        m.addProperty("message_type", type);
        m.addProperty("remark", orderId);
        m.addProperty("user_type", "");
        m.addProperty("title", title);
        m.addProperty("message", text);
        m.addProperty("reg_time", now());
        m.addProperty("is_read", 0);
        messages.add(m);
    }

    private void move(JsonObject user, int type, long cents) {
        String[] labels = {"", "获赠", "消费", "提现", "收入"};
        user.addProperty("balance", user.get("balance").getAsLong() + (type == 1 || type == 4 ? cents : -cents));
        JsonObject m = new JsonObject();
        m.addProperty("userId", str(user, "userId"));
        m.addProperty("cash_type", type);
        m.addProperty("cash_type_val", labels[type]);
        m.addProperty("cash_sum", yuan(cents));
        m.addProperty("reg_time", now());
        ledger.add(0, m);
    }

    private List<JsonObject> mine(List<JsonObject> all, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (str(o, "userId").equals(str(user, "userId"))) out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // areas
        routes.put("/app/area/location.json", (p, u) -> {
            for (JsonObject d : list("districts")) {
                if (!empty(p.get("area")) && str(d, "area_name").equals(p.get("area"))) return ok(area(d));
            }
            return ok(area(district(seed.get("defaultArea").getAsString())));
        });
        routes.put("/app/area/districtList.json", (p, u) -> {
            JsonArray out = new JsonArray();
            if ("2".equals(p.get("step"))) {
                for (JsonObject c : list("cities")) out.add(c);
                return ok(out);
            }
            String city = empty(p.get("areaCode")) ? str(district(seed.get("defaultArea").getAsString()), "city_code") : p.get("areaCode");
            for (JsonObject d : list("districts")) {
                if (str(d, "city_code").equals(city)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("area_code", str(d, "area_code"));
                    o.addProperty("area_name", str(d, "area_name"));
                    out.add(o);
                }
            }
            return ok(out);
        });
        routes.put("/app/helpArea/areaOpened.json", (p, u) -> {
            JsonObject d = district(p.get("areaCode"));
            if (d == null) return reply("0", "地区不存在");
            return ok(d.get("opened").getAsBoolean() ? "1" : "0");
        });
        routes.put("/app/helpArea/add.json", (p, u) -> {
            JsonObject d = district(p.get("areaCode"));
            if (d == null) return reply("0", "地区不存在");
            if (d.get("opened").getAsBoolean()) return ok("0");
            Map<String, Integer> votes = helpVotes.computeIfAbsent(p.get("areaCode"), k -> new LinkedHashMap<>());
            String voter = u == null ? UUID.randomUUID().toString() : str(u, "userId");
            if (votes.containsKey(voter)) return reply("0", "您已助力过该地区");
            votes.put(voter, 1);
            return ok(String.valueOf(votes.size()));
        });
        routes.put("/app/helpArea/openedCityList.json", (p, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : list("districts")) {
                if (d.get("opened").getAsBoolean()) out.add(area(d));
            }
            return ok(out);
        });
        // home, industries, shops
        routes.put("/app/homepage/list.json", (p, u) -> {
            JsonObject data = new JsonObject();
            JsonArray industries = new JsonArray();
            for (JsonObject i : list("industries")) industries.add(i);
            data.add("industryList", industries);
            JsonArray placeholders = new JsonArray();
            for (JsonObject o : list("placeholders")) placeholders.add(o);
            data.add("placeholderList", placeholders);
            Map<String, String> area = new HashMap<>();
            area.put("areaCode", p.get("areaCode"));
            List<JsonObject> here = shops(area, s -> true);
            JsonArray themes = new JsonArray();
            for (JsonObject t : list("themes")) {
                JsonObject theme = copy(t);
                JsonArray merchants = new JsonArray();
                for (JsonObject s : here) {
                    if (t.getAsJsonArray("merchants").contains(s.get("merchants_id"))) merchants.add(s);
                }
                theme.remove("merchants");
                theme.add("merchantslist", merchants);
                themes.add(theme);
            }
            data.add("themeWithShopsList", themes);
            JsonArray activities = new JsonArray();
            for (JsonObject a : list("activities")) {
                JsonObject o = copy(a);
                o.remove("merchants");
                activities.add(o);
            }
            data.add("activityList", activities);
            JsonArray vr = new JsonArray();
            for (JsonObject s : here) {
                if (s.get("vr_status").getAsInt() != 2) continue;
                JsonObject o = new JsonObject();
                o.addProperty("recommend_vr_id", "r" + str(s, "merchants_id"));
                o.addProperty("merchants_id", str(s, "merchants_id"));
                o.addProperty("merchants_name", str(s, "full_name"));
                o.addProperty("img_url", str(s, "logo"));
                o.add("vr_status", s.get("vr_status"));
                o.addProperty("vr_url", str(s, "vr_url"));
                vr.add(o);
            }
            data.add("recommendVrList", vr);
            return ok(data);
        });
        routes.put("/app/industry/industryList.json", (p, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : list("industries")) out.add(i);
            return ok(out);
        });
        routes.put("/app/merchants/industryList.json", (p, u) ->
                page(shops(p, s -> str(s, "industry").equals(p.get("industry"))), p));
        routes.put("/app/activity/activityShopList.json", (p, u) -> {
            JsonObject a = find("activities", "activity_id", p.get("activity_id"));
            if (a == null) return reply("0", "活动不存在");
            return page(shops(p, s -> a.getAsJsonArray("merchants").contains(s.get("merchants_id"))), p);
        });
        routes.put("/app/theme/themeShopList.json", (p, u) -> {
            JsonObject t = find("themes", "theme_id", p.get("theme_id"));
            if (t == null) return reply("0", "专题不存在");
            return page(shops(p, s -> t.getAsJsonArray("merchants").contains(s.get("merchants_id"))), p);
        });
        routes.put("/app/merchants/searchList.json", (p, u) -> {
            String name = p.get("name") == null ? "" : p.get("name");
            List<JsonObject> found = shops(p, s -> str(s, "full_name").contains(name)
                    && (empty(p.get("vrStatus")) || p.get("vrStatus").equals(str(s, "vr_status"))));
            if (empty(p.get("pageIndex"))) p.put("pageSize", String.valueOf(Math.max(1, found.size())));
            return page(found, p);
        });
        routes.put("/app/merchants/detail.json", (p, u) -> {
            JsonObject s = find("shops", "merchants_id", p.get("merchants_id"));
            if (s == null) return reply("0", "商家不存在");
            JsonObject o = shop(s, p);
            JsonArray goods = new JsonArray();
            for (JsonObject g : list("goods")) {
                if (str(g, "merchants_id").equals(p.get("merchants_id"))) goods.add(g);
            }
            o.add("goodsList", goods);
            return ok(o);
        });
        // goods and orders
        routes.put("/app/order/card/goodsDetail.json", (p, u) -> {
            JsonObject g = find("goods", "goods_id", p.get("goodsId"));
            if (g == null) return reply("0", "商品不存在");
            JsonArray out = new JsonArray();
            out.add(g);
            return ok(out);
        });
        routes.put("/app/order/card/create.app", (p, u) -> {
            JsonObject g = find("goods", "goods_id", p.get("goods_id"));
            int num = intOf(p.get("goods_num"), 0);
            if (g == null) return reply("0", "商品不存在");
            if (num < 1 || (g.get("buy_max").getAsInt() > 0 && num > g.get("buy_max").getAsInt())) return reply("0", "超出限购数量");
            if (g.get("inventory").getAsInt() < num) return reply("0", "库存不足");
            long total = cents(str(g, "goods_price")) * num;
            JsonObject order = order(u, "2", str(g, "merchants_id"), total, 0, p);
            order.addProperty("goods_id", str(g, "goods_id"));
            order.addProperty("goods_name", str(g, "goods_name"));
            order.addProperty("goods_price", str(g, "goods_price"));
            order.addProperty("goods_url", str(g, "goods_url"));
            order.addProperty("goods_num", num);
            return settle(order, u);
        });
        routes.put("/app/order/create.app", (p, u) -> {
            long total = longOf(p.get("total_money"));
            if (find("shops", "merchants_id", p.get("merchants_id")) == null) return reply("0", "商家不存在");
            if (total <= 0) return reply("0", "金额错误");
            long discount = 0;
            String relationId = p.get("merActRelationId");
            if (!empty(relationId)) {
                JsonObject c = couponRelations.get(relationId);
                if (c == null || !str(c, "userId").equals(str(u, "userId")) || !"0".equals(str(c, "status"))
                        || !str(c, "merchantsId").equals(p.get("merchants_id"))) return reply("0", "优惠券不可用");
                if (total < cents(str(c, "serviceCondition"))) return reply("0", "不满足使用条件");
                discount = cents(str(c, "preferentialAmount"));
            }
            JsonObject order = order(u, "1", p.get("merchants_id"), total, discount, p);
            order.addProperty("merActRelationId", relationId == null ? "" : relationId);
            return settle(order, u);
        });
        routes.put("/app/order/myList.app", (p, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : mine(new ArrayList<>(orders.values()), u)) {
                expire(o);
                if ("2".equals(str(o, "order_type")) || o.get("order_status").getAsInt() == 8) out.add(0, orderRow(o));
            }
            return page(out, p);
        });
        routes.put("/app/order/card/mycards.app", (p, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : mine(new ArrayList<>(orders.values()), u)) {
                expire(o);
                if ("2".equals(str(o, "order_type"))) out.add(0, orderRow(o));
            }
            return page(out, p);
        });
        routes.put("/app/order/detail.app", (p, u) -> {
            JsonObject o = myOrder(p.get("order_fly_id"), u);
            if (o == null) return reply("0", "订单不存在");
            expire(o);
            JsonObject d = orderRow(o);
            d.addProperty("order_type", intOf(str(o, "order_type"), 1));
            for (String key : new String[]{"pay_time", "mod_time", "goods_price", "goods_url", "use_wallet", "revenue_money"}) {
                d.addProperty(key, str(o, key));
            }
            d.add("pay_method", o.get("pay_method"));
            if (o.has("goods_num")) d.add("goods_num", o.get("goods_num"));
            int used = 0;
            if (o.has("code")) {
                for (JsonElement c : o.getAsJsonArray("code")) if ("1".equals(str(c.getAsJsonObject(), "status"))) used++;
                d.add("code", o.get("code"));
            }
            d.addProperty("goods_used_num", used);
            return ok(d);
        });
        routes.put("/app/order/cancel.app", (p, u) -> {
            JsonObject o = myOrder(p.get("order_fly_id"), u);
            if (o == null) return reply("0", "订单不存在");
            expire(o);
            if (o.get("order_status").getAsInt() != 0) return reply("0", "订单不可取消");
            o.addProperty("order_status", 3);
            return reply("1", "取消成功");
        });
        routes.put("/app/order/repay.app", (p, u) -> {
            JsonObject o = myOrder(p.get("order_fly_id"), u);
            if (o == null) return reply("0", "订单不存在");
            expire(o);
            if (o.get("order_status").getAsInt() != 0) return reply("0", "订单不可支付");
            JsonObject pay = payload(o);
            return ok(o.get("pay_method").getAsInt() == 1 ? str(pay, "body") : pay.toString());
        });
        routes.put("/app/order/card/returnBack.app", (p, u) -> {
            JsonObject o = myOrder(p.get("orderId"), u);
            if (o == null) return reply("0", "订单不存在");
            if (o.get("order_status").getAsInt() != 4) return reply("0", "该订单不可退款");
            if (empty(p.get("reason"))) return reply("0", "请选择退款原因");
            o.addProperty("order_status", 6);
            o.addProperty("reason", p.get("reason"));
            return reply("1", "退款申请已提交");
        });
        // coupons
        routes.put("/app/marketing/activityList.json", (p, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list("coupons")) {
                if (str(c, "merchantsId").equals(p.get("merchantsId")) && stock(c) > 0) out.add(coupon(c));
            }
            return page(out, p);
        });
        routes.put("/app/coupon/gettingCoupon.json", (p, u) -> {
            JsonObject c = find("coupons", "merchantActivityId", p.get("merActivityId"));
            if (c == null) return reply("0", "优惠券不存在");
            if (stock(c) <= 0) return reply("0", "已领完");
            int mine = 0;
            for (JsonObject r : couponRelations.values()) {
                if (str(r, "userId").equals(str(u, "userId")) && str(r, "merchantActivityId").equals(str(c, "merchantActivityId"))) mine++;
            }
            if (mine >= c.get("limitedQuantity").getAsInt()) return reply("0", "已领取");
            JsonObject r = coupon(c);
            String id = nextId("cr");
            JsonObject shop = find("shops", "merchants_id", str(c, "merchantsId"));
            r.addProperty("merActRelationId", id);
            r.addProperty("userId", str(u, "userId"));
            r.addProperty("fullName", str(shop, "full_name"));
            r.addProperty("vrStatus", str(shop, "vr_status"));
            r.addProperty("vrUrl", str(shop, "vr_url"));
            r.addProperty("status", "0");
            r.addProperty("effectDays", "0");
            long left = TimeUnit.MILLISECONDS.toDays(new SimpleDateFormat("yyyy-MM-dd").parse(str(c, "expirationDate")).getTime() - System.currentTimeMillis());
            r.addProperty("invalidDays", String.valueOf(Math.max(0, left)));
            couponRelations.put(id, r);
            return reply("1", "领取成功");
        });
        routes.put("/app/coupon/getCouponList.app", (p, u) -> {
            String status = empty(p.get("relationStatus")) ? "0" : p.get("relationStatus");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : mine(new ArrayList<>(couponRelations.values()), u)) {
                if (status.equals(str(r, "status")) && (empty(p.get("merchantsId")) || p.get("merchantsId").equals(str(r, "merchantsId")))) out.add(r);
            }
            return page(out, p);
        });
        // users and sign-in
        routes.put("/app/user/isNewCustomer.json", (p, u) -> {
            if (empty(p.get("mobile"))) return reply("0", "手机号不能为空");
            JsonObject data = new JsonObject();
            data.addProperty("isNew", userByMobile(p.get("mobile")) == null ? "1" : "2");
            return ok(data);
        });
        routes.put("/app/user/sms.json", (p, u) -> {
            String mobile = p.get("mobile");
            if (empty(mobile)) return reply("0", "手机号不能为空");
            if (userByMobile(mobile) == null && inviter(p.get("invcode")) == null) return reply("0", "邀请码无效");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
            System.out.println("[sms] " + mobile + " -> " + code);
            return reply("1", "验证码已发送");
        });
        routes.put("/app/user/smslogin.json", (p, u) -> {
            String mobile = p.get("mobile");
            String[] code = smsCodes.get(mobile);
            if (code == null || Long.parseLong(code[1]) < System.currentTimeMillis() || !code[0].equals(p.get("smsCode"))) {
                return reply("0", "验证码错误");
            }
            JsonObject user = userByMobile(mobile);
            if (user == null) {
                JsonObject inviter = inviter(p.get("invcode"));
                if (inviter == null) return reply("0", "邀请码无效");
                user = newUser(mobile, str(inviter, "userId"));
            }
            smsCodes.remove(mobile);
            return signedIn(user);
        });
        routes.put("/app/customer/detail.app", (p, u) -> ok(userView(u)));
        routes.put("/app/customer/modify.app", (p, u) -> {
            for (String key : new String[]{"nickName", "headImg", "city", "birthday"}) {
                if (!empty(p.get(key))) u.addProperty(key, p.get(key));
            }
            if ("0".equals(p.get("sex")) || "1".equals(p.get("sex")) || "2".equals(p.get("sex"))) u.addProperty("sex", p.get("sex"));
            return reply("1", "修改成功");
        });
        routes.put("/tools/upload/file.do", (p, u) -> {
            if (empty(p.get("@file"))) return reply("0", "没有文件");
            return ok(url() + "/files/" + p.get("@file"));
        });
        routes.put("/app/wallet/cash.app", (p, u) -> ok(yuan(u.get("balance").getAsLong())));
        routes.put("/app/wallet/history.app", (p, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : mine(ledger, u)) {
                if (empty(p.get("cash_type")) || p.get("cash_type").equals(str(m, "cash_type"))) out.add(m);
            }
            return page(out, p);
        });
        routes.put("/app/withdraw/qrywithdrawaccounts.app", (p, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : mine(accounts, u)) out.add(a);
            return ok(out);
        });
        routes.put("/app/withdraw/addwithdrawaccount.app", (p, u) -> {
            if (empty(p.get("alipayAccount")) || empty(p.get("alipayUsername"))) return reply("0", "账号和用户名不能为空");
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId("acc"));
            a.addProperty("userId", str(u, "userId"));
            a.addProperty("withdraw_method", p.get("withdrawMethod"));
            a.addProperty("alipay_account", p.get("alipayAccount"));
            a.addProperty("alipay_username", p.get("alipayUsername"));
            accounts.add(a);
            return ok(a);
        });
        routes.put("/app/withdraw/addwithdraw.app", (p, u) -> {
            long money = longOf(p.get("withdrawMoney"));
            JsonObject account = null;
            for (JsonObject a : mine(accounts, u)) if (str(a, "id").equals(p.get("accountId"))) account = a;
            if (account == null) return reply("0", "请选择提现账号");
            if (money < 10000) return reply("0", "提现最低额度为100云币");
            if (money > u.get("balance").getAsLong()) return reply("0", "余额不足");
            move(u, 3, money);
            JsonObject w = new JsonObject();
            w.addProperty("userId", str(u, "userId"));
            w.addProperty("accountId", str(account, "id"));
            w.addProperty("money", yuan(money));
            w.addProperty("reg_time", now());
            withdrawals.add(w);
            return reply("1", "提现申请已提交");
        });
        routes.put("/app/customer/superBind.json", (p, u) -> {
            if (find("shops", "merchants_id", p.get("merchants_id")) == null) return reply("0", "商家不存在");
            u.addProperty("isSuper", 1);
            u.addProperty("superMerchant", p.get("merchants_id"));
            u.addProperty("superCardId", "SC" + str(u, "userId").substring(1) + p.get("merchants_id"));
            return reply("1", "绑定成功");
        });
        routes.put("/app/customer/superDetail.app", (p, u) -> {
            if (u.get("isSuper").getAsInt() != 1) return reply("0", "您还不是超级会员");
            JsonObject d = shop(find("shops", "merchants_id", str(u, "superMerchant")), p);
            d.addProperty("super_card_id", str(u, "superCardId"));
            return ok(d);
        });
        routes.put("/app/apply/expand.app", (p, u) -> {
            if (empty(p.get("contact_name")) || empty(p.get("area_code"))) return reply("0", "请填写完整");
            JsonObject a = new JsonObject();
            a.addProperty("userId", str(u, "userId"));
            for (String key : new String[]{"contact_name", "area_name", "area_code"}) a.addProperty(key, p.get(key));
            applications.add(a);
            return reply("1", "提交成功");
        });
        routes.put("/app/feedback/add.app", (p, u) -> {
            if (empty(p.get("content"))) return reply("0", "请填写反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("userId", str(u, "userId"));
            for (String key : new String[]{"content", "phone_type", "app_version"}) f.addProperty(key, p.get(key));
            feedback.add(f);
            return reply("1", "反馈成功");
        });
        // face
        routes.put("/app/face/binding.app", (p, u) -> {
            String mobile = str(u, "userName");
            if (empty(p.get("image"))) return reply("0", "未检测到人脸");
            if (!mobile.endsWith(p.get("mobile") == null ? "-" : p.get("mobile"))) return reply("0", "手机号不匹配");
            u.addProperty("face", p.get("image"));
            u.addProperty("faceCount", 1);
            return ok(userView(u));
        });
        routes.put("/app/face/login.json", (p, u) -> {
            if (empty(p.get("image"))) return reply("0", "未检测到人脸");
            List<JsonObject> matches = new ArrayList<>();
            for (JsonObject user : users.values()) {
                if (p.get("image").equals(str(user, "face"))) matches.add(user);
            }
            if (matches.isEmpty()) return reply("2", "未找到人脸信息，请使用短信登录");
            for (JsonObject user : matches) {
                if (!empty(p.get("mobile")) && str(user, "userName").endsWith(p.get("mobile"))) return signedIn(user);
            }
            return reply("3", "请输入手机号后四位");
        });
        // messages
        routes.put("/app/message/histrMsg.app", (p, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : mine(messages, u)) out.add(0, m);
            return page(out, p);
        });
        routes.put("/app/message/read.app", (p, u) -> {
            for (JsonObject m : mine(messages, u)) {
                if (str(m, "chat_id").equals(p.get("chat_id"))) {
                    m.addProperty("is_read", 1);
                    return reply("1", "操作成功");
                }
            }
            return reply("0", "消息不存在");
        });
        routes.put("/app/message/getToken.app", (p, u) -> {
            if (!u.has("imToken")) u.addProperty("imToken", UUID.randomUUID().toString().replace("-", ""));
            return ok(str(u, "imToken"));
        });
    }

    private JsonObject inviter(String code) {
        if (empty(code)) return null;
        for (JsonObject u : users.values()) if (code.equals(str(u, "inviteCode"))) return u;
        return null;
    }

    private JsonObject signedIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "userId"));
        JsonObject r = ok(userView(user));
        r.addProperty("showMessage", "登录成功");
        r.addProperty("dataId", token);
        return r;
    }

    private int stock(JsonObject c) {
        int taken = 0;
        for (JsonObject r : couponRelations.values()) if (str(r, "merchantActivityId").equals(str(c, "merchantActivityId"))) taken++;
        return c.get("stock").getAsInt() - taken;
    }

    private static JsonObject coupon(JsonObject c) {
        JsonObject o = copy(c);
        o.addProperty("validityPeriod", str(c, "effectiveDate") + "至" + str(c, "expirationDate"));
        o.addProperty("activityName", str(c, "title"));
        return o;
    }

    private JsonObject myOrder(String id, JsonObject user) {
        JsonObject o = id == null ? null : orders.get(id);
        return o != null && str(o, "userId").equals(str(user, "userId")) ? o : null;
    }

    private JsonObject order(JsonObject user, String type, String merchantId, long total, long discount, Map<String, String> p) {
        long payable = total - discount;
        long wallet = Math.max(0, Math.min(Math.min(longOf(p.get("use_wallet")), user.get("balance").getAsLong()), payable));
        JsonObject shop = find("shops", "merchants_id", merchantId);
        JsonObject o = new JsonObject();
        o.addProperty("order_fly_id", nextId(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("order_type", type);
        o.addProperty("order_status", 0);
        o.addProperty("merchants_id", merchantId);
        o.addProperty("areaCode", p.get("areaCode") == null ? "" : p.get("areaCode"));
        for (String key : new String[]{"full_name", "logo", "vr_url"}) o.addProperty(key, str(shop, key));
        o.add("vr_status", shop.get("vr_status"));
        o.addProperty("total", total);
        o.addProperty("discount", discount);
        o.addProperty("wallet", wallet);
        o.addProperty("pay_method", payable - wallet == 0 ? 3 : intOf(p.get("pay_method"), 1));
        o.addProperty("reg_time", now());
        o.addProperty("created", System.currentTimeMillis());
        o.addProperty("revenue_money", "0.00");
        o.addProperty("use_wallet", yuan(wallet));
        return o;
    }

    /** Stores the order; paid at once ("2") when wallet and coupon cover it, else "1" with its pay payload. */
    private JsonObject settle(JsonObject o, JsonObject user) {
        orders.put(str(o, "order_fly_id"), o);
        long due = o.get("total").getAsLong() - o.get("discount").getAsLong() - o.get("wallet").getAsLong();
        if (due > 0) {
            JsonObject r = ok(payload(o).toString());
            r.addProperty("dataId", str(o, "order_fly_id"));
            return r;
        }
        if (o.get("wallet").getAsLong() > 0) move(user, 2, o.get("wallet").getAsLong());
        o.addProperty("pay_time", now());
        if ("1".equals(str(o, "order_type"))) {
            o.addProperty("order_status", 8);
            JsonObject c = couponRelations.get(str(o, "merActRelationId"));
            if (c != null) c.addProperty("status", "1");
            message(user, "1", str(o, "order_fly_id"), "支付成功", "您在" + str(o, "full_name") + "消费" + yuan(o.get("total").getAsLong()) + "元");
        } else {
            JsonObject g = find("goods", "goods_id", str(o, "goods_id"));
            int num = o.get("goods_num").getAsInt();
            g.addProperty("inventory", g.get("inventory").getAsInt() - num);
            g.addProperty("total_sales_count", g.get("total_sales_count").getAsInt() + num);
            JsonArray codes = new JsonArray();
            for (int i = 0; i < num; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("code", String.format("%08d", random.nextInt(100000000)));
                c.addProperty("status", "0");
                codes.add(c);
            }
            o.add("code", codes);
            Calendar until = Calendar.getInstance();
            until.add(Calendar.DAY_OF_YEAR, g.get("use_days").getAsInt());
            o.addProperty("mod_time", new SimpleDateFormat("yyyy-MM-dd").format(until.getTime()));
            o.addProperty("order_status", 4);
        }
        JsonObject r = reply("2", "支付成功");
        r.addProperty("dataId", str(o, "order_fly_id"));
        return r;
    }

    /** What a payment SDK is handed for the unpaid rest of an order: Alipay's order string under "body", or WeChat's fields. */
    private JsonObject payload(JsonObject o) {
        long due = o.get("total").getAsLong() - o.get("discount").getAsLong() - o.get("wallet").getAsLong();
        JsonObject pay = new JsonObject();
        if (o.get("pay_method").getAsInt() == 2) {
            // The appid and partnerid here are built from the shop id. WeChat Pay instead uses an
            // appid and merchant id that it issues itself.
            pay.addProperty("appid", "wx" + str(o, "merchants_id"));
            pay.addProperty("partnerid", str(o, "merchants_id"));
            pay.addProperty("prepayid", "wx" + str(o, "order_fly_id"));
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("packagevalue", "Sign=WXPay");
            // The sign here is the hex of Java's String.hashCode over the order id followed by the
            // due amount in cents. WeChat Pay instead signs the sorted fields with the merchant
            // key, using MD5 or HMAC-SHA256.
            pay.addProperty("sign", Integer.toHexString((str(o, "order_fly_id") + due).hashCode()));
        } else {
            // This string has only out_trade_no, total_amount and subject, with no URL-encoding
            // and no sign. Alipay's app-pay order string puts such fields inside biz_content, next
            // to app_id, method, charset, timestamp, version and a sign.
            pay.addProperty("body", "out_trade_no=" + str(o, "order_fly_id") + "&total_amount=" + yuan(due)
                    + "&subject=" + str(o, "full_name"));
        }
        return pay;
    }

    /** Unpaid orders close after ten minutes. */
    private static void expire(JsonObject o) {
        if (o.get("order_status").getAsInt() == 0 && System.currentTimeMillis() - o.get("created").getAsLong() > 10 * 60 * 1000) {
            o.addProperty("order_status", 3);
        }
    }

    private static JsonObject orderRow(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"order_fly_id", "order_type", "merchants_id", "full_name", "logo", "vr_url", "reg_time", "goods_name"}) {
            r.addProperty(key, str(o, key));
        }
        r.add("vr_status", o.get("vr_status"));
        r.add("order_status", o.get("order_status"));
        long total = o.get("total").getAsLong();
        r.addProperty("total_money", yuan(total));
        r.addProperty("actual_payment", yuan(total - o.get("discount").getAsLong() - o.get("wallet").getAsLong()));
        return r;
    }
}
