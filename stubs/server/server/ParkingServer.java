// Stand-in for the parking backend (a server that can't be had here): a JDK HttpServer answering every endpoint the app calls from Store's in-memory state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParkingServer extends Store implements HttpHandler {
    private static boolean started;
    private final Map<String, Route> routes = new HashMap<>();
    // failed password logins in a row per mobile; from the fifth on, a password login must carry the image code
    private final Map<String, Integer> failures = new HashMap<>();

    interface Route {
        Object run(Req r) throws Exception;
    }

    static class Part {
        String name;
        byte[] data;
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        String sid, last;

        String s(String k) {
            return params.get(k);
        }

        String need(String k) {
            if (empty(params.get(k))) throw new Fail(1, "缺少参数" + k);
            return params.get(k).trim();
        }

        int i(String k, int d) {
            return empty(params.get(k)) ? d : Integer.parseInt(params.get(k).trim());
        }

        double d(String k) {
            return Double.parseDouble(need(k));
        }

        Part file(String name) {
            for (Part x : parts) if (x.name.equals(name)) return x;
            throw new Fail(1, "请上传图片");
        }
    }

    ParkingServer(File seed) throws IOException {
        super(seed);
        routes();
    }

    /** Starts the server once per class loader on server.port (8088); when the port is taken, the server already there answers. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        int port = Integer.getInteger("server.port", 8088);
        try {
            ParkingServer s = new ParkingServer(new File(System.getProperty("server.seed", "stubs/seed.json")));
            HttpServer h = HttpServer.create(new InetSocketAddress(port), 0);
            h.createContext("/", s);
            h.start();
            System.getProperties().put("server.control", (Function<String[], String>) s::hook);
            log("listening on port " + port);
        } catch (BindException e) {
            log("port " + port + " is taken: the server already there answers");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        start();
    }

    // Test access to the running server, whichever class loader started it
    public static String smsCode(String mobile) {
        return control("sms", mobile);
    }

    public static String captchaCode(String authId) {
        return control("img", authId);
    }

    public static String enter(String plate, String parkId, int minutesAgo) {
        return control("enter", plate, parkId, String.valueOf(minutesAgo));
    }

    /** The car leaves; returns the debt order made of what it left unpaid, or null. */
    public static String exit(String plate) {
        return control("exit", plate);
    }

    public static String lastPayment() {
        return control("pay");
    }

    /** Reports a pending payment paid (null = the last one), as the payment side would. */
    public static String settle(String payId) {
        return control("settle", payId);
    }

    /** Sets the version the update check offers (its package stays at the seed's linkUrl); required 1 forces it. */
    public static void version(int versionCode, String versionName, int required) {
        control("version", String.valueOf(versionCode), versionName, String.valueOf(required));
    }

    @SuppressWarnings("unchecked")
    private static String control(String... a) {
        Function<String[], String> f = (Function<String[], String>) System.getProperties().get("server.control");
        return f == null ? null : f.apply(a);
    }

    synchronized String hook(String[] a) {
        switch (a[0]) {
            case "sms":
            case "img":
                return codes.get(a[0] + ":" + a[1]);
            case "enter":
                return carIn(a[1], a[2], Integer.parseInt(a[3]));
            case "exit":
                return carOut(a[1]);
            case "pay":
                return lastPay;
            case "version":
                version.addProperty("versionCode", Integer.parseInt(a[1]));
                version.addProperty("versionName", a[2]);
                version.addProperty("required", Integer.parseInt(a[3]));
                return null;
            default:
                return settlePayment(a[1]);
        }
    }

    // ---- HTTP ----
    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // a path starting with // parses as an authority: the app asks for //update/queryVersion/2
        String path = ((uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getPath()).replaceAll("/+", "/"), method = ex.getRequestMethod(), type = "application/json;charset=utf-8";
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] out;
        Req r = new Req();
        Route route = routes.get(method + " " + path);
        if (route == null && path.lastIndexOf('/') > 0) {
            int k = path.lastIndexOf('/');
            route = routes.get(method + " " + path.substring(0, k) + "/*");
            r.last = URLDecoder.decode(path.substring(k + 1), "UTF-8");
        }
        if (path.startsWith("/files/")) {
            out = file(path);
            type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
        } else if (route == null) {
            out = null;
        } else {
            JsonObject res = new JsonObject();
            try {
                parse(ex, r);
                r.sid = ex.getRequestHeaders().getFirst("Session-Id");
                // an unknown session is expired, except on the sign-in endpoints; no session at all is an anonymous call
                if (!empty(r.sid) && !sessions.containsKey(r.sid) && !path.startsWith("/appauth/") && !path.startsWith("/captcha/")) {
                    throw new Fail(4, "登录已过期，请重新登录");
                }
                Object v = route.run(r);
                res.addProperty("code", 0);
                res.addProperty("msg", "成功");
                res.add("value", v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
            } catch (Fail f) {
                res.addProperty("code", f.code);
                res.addProperty("msg", f.getMessage());
            } catch (Exception e) {
                log(method + " " + path + " failed: " + e);
                res.addProperty("code", 1);
                res.addProperty("msg", "请求参数有误");
            }
            log(method + " " + path + " " + r.params + " -> " + res.get("code") + " " + res.get("msg").getAsString());
            out = GSON.toJson(res).replace("\"/files/", "\"http://" + host + "/files/").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] b = buf.toByteArray();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(b, StandardCharsets.UTF_8), r.params);
        if (!ct.startsWith("multipart/")) return;
        byte[] sep = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(b, sep, 0); i >= 0; ) {
            int start = i + sep.length, next = indexOf(b, sep, start), head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8), name = group(h, "[; ]name=\"([^\"]*)\"");
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            if (group(h, "filename=\"([^\"]*)\"") != null) {
                Part x = new Part();
                x.name = name;
                x.data = data;
                r.parts.add(x);
            } else if (!empty(name)) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static void form(String q, Map<String, String> m) throws UnsupportedEncodingException {
        if (empty(q)) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String group(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---- helpers of the endpoints ----
    private void on(String key, Route r) {
        routes.put(key, r);
    }

    JsonObject userOrNull(Req r) {
        return find("users", "userId", r.sid == null ? null : sessions.get(r.sid));
    }

    JsonObject user(Req r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw new Fail(1, "请先登录");
        return u;
    }

    boolean hasPlate(JsonObject u, String plate) {
        return !where("vehicles", v -> v.get("userId").equals(u.get("userId")) && String.valueOf(plate).equals(str(v, "plate")) && num(v, "status") == 1).isEmpty();
    }

    String ownPlate(Req r) {
        String plate = r.need("plate");
        if (!hasPlate(user(r), plate)) throw new Fail(1, "该车辆未绑定或未认证");
        return plate;
    }

    List<JsonObject> mine(Req r, String table, Predicate<JsonObject> p) {
        JsonElement uid = user(r).get("userId");
        return where(table, x -> uid.equals(x.get("userId")) && p.test(x));
    }

    List<JsonObject> mine(Req r, String table) {
        return mine(r, table, x -> true);
    }

    JsonObject myOne(Req r, String table, String key) {
        for (JsonObject x : mine(r, table)) if (r.last.equals(str(x, key))) return x;
        throw new Fail(1, "记录不存在");
    }

    static List<JsonObject> page(List<JsonObject> l, Req r) {
        int n = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 10));
        return new ArrayList<>(l.subList(Math.min(l.size(), (n - 1) * size), Math.min(l.size(), n * size)));
    }

    static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
        return m;
    }

    static String plate(String p) {
        if (!p.matches("[\\u4e00-\\u9fa5][A-Z][A-HJ-NP-Z0-9]{5,6}")) throw new Fail(1, "车牌号格式不正确");
        return p;
    }

    // a code is used up when it matches; an image code also by a wrong guess
    void check(String kind, String who, String code) {
        String c = valid.get(kind + ":" + who);
        boolean ok = c != null && c.equalsIgnoreCase(String.valueOf(code).trim());
        if (ok || "img".equals(kind)) valid.remove(kind + ":" + who);
        if (!ok) throw new Fail(1, "sms".equals(kind) ? "短信验证码错误或已失效" : "图形验证码错误");
    }

    void sendSms(String m) {
        String c = digits(6);
        codes.put("sms:" + m, c);
        valid.put("sms:" + m, c);
        log("SMS code for " + m + ": " + c);
    }

    String session(JsonObject u) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, str(u, "userId"));
        return s;
    }

    JsonObject userFor(String m) {
        JsonObject u = find("users", "mobile", m);
        if (u == null) {
            t("users").add(u = o("userId", id("U"), "mobile", m, "userName", "", "nickname", "用户" + m.substring(7), "sex", 0, "snapshot", "",
                    "signature", "", "areaId", "", "idCard", ""));
        }
        return u;
    }

    String store(Part x) {
        boolean jpg = x.data.length > 1 && (x.data[0] & 0xff) == 0xff && (x.data[1] & 0xff) == 0xd8;
        String path = "/files/u" + (++seq) + (jpg ? ".jpg" : ".png");
        files.put(path, x.data);
        return path;
    }

    static String dataUri(byte[] png) {
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
    }

    // vehicles are approved at once unless another user already holds the plate approved
    void review(JsonObject v) {
        boolean taken = !where("vehicles", w -> w != v && !w.get("userId").equals(v.get("userId")) && str(w, "plate").equals(str(v, "plate")) && num(w, "status") == 1).isEmpty();
        v.addProperty("status", taken ? 2 : 1);
    }

    void vehicle(Req r, JsonObject v) {
        String plate = plate(r.need("plate"));
        for (JsonObject w : mine(r, "vehicles")) if (w != v && plate.equals(str(w, "plate"))) throw new Fail(1, "该车辆已添加");
        v.addProperty("plate", plate);
        v.addProperty("userName", r.s("userName"));
        v.addProperty("plateColor", r.i("plateColor", 2));
        for (Part x : r.parts) if ("image".equals(x.name)) v.addProperty("imageUrl", store(x));
        review(v);
    }

    JsonArray groups(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        Map<String, JsonArray> g = new LinkedHashMap<>();
        for (JsonObject x : l) {
            JsonObject v = f.apply(x);
            g.computeIfAbsent(str(v, "parkId"), k -> new JsonArray()).add(v);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : g.entrySet()) a.add(o("parkId", e.getKey(), "invoiceEnable", is(park(e.getKey()), "invoice"), "orders", e.getValue()));
        return a;
    }

    JsonObject monthOrder(JsonObject b) {
        JsonObject v = billView(b), j = copy(v, "plate parkId parkName paidTime payType");
        j.add("payOrderId", v.get("paymentId"));
        j.add("totalAmount", v.get("price"));
        j.add("paidAmount", v.get("price"));
        j.addProperty("plateColor", 2);
        j.addProperty("invoiceSwitch", is(park(str(v, "parkId")), "invoice"));
        return j;
    }

    Object makeInvoice(Req r, boolean month) {
        JsonObject u = user(r), p = park(r.need("parkId"));
        int titleType = r.i("titleType", 0), money = 0;
        String email = r.need("email"), name = r.need("companyName"), id = id("I");
        if (titleType == 1 && empty(r.s("companyTaxNo"))) throw new Fail(1, "请填写纳税人识别号");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "邮箱格式不正确");
        if (!is(p, "invoice")) throw new Fail(1, "该车场暂不支持开具电子发票");
        List<String> ids = ids(r.need("orders"));
        List<JsonObject> items = new ArrayList<>();
        for (String x : ids) {
            JsonObject o = month ? find("bills", "paymentId", x) : find("orders", "payOrderId", x);
            boolean ok = o != null && !is(o, "invoiced") && (month ? o.get("userId").equals(u.get("userId")) && str(pkg(o), "parkId").equals(str(p, "parkId"))
                    : "paid".equals(str(o, "state")) && str(o, "parkId").equals(str(p, "parkId")) && hasPlate(u, str(o, "plate")));
            if (!ok) throw new Fail(1, "订单" + x + "不可开票");
            items.add(o);
            money += num(o, month ? "price" : "paidAmount");
        }
        if (items.isEmpty() || money != r.i("money", -1)) throw new Fail(1, "开票金额与订单不符");
        for (JsonObject o : items) o.addProperty("invoiced", true);
        t("invoices").add(o("invoiceRecordId", id, "userId", str(u, "userId"), "createTime", fmt(now()), "invoiceDate", fmt(now()), "invoiceStatus", "01",
                "titleType", titleType, "companyName", name, "companyTaxNo", r.s("companyTaxNo"), "companyAddress", r.s("companyAddress"),
                "companyTel", r.s("companyTel"), "companyBank", r.s("companyBank"), "bankAccount", r.s("bankAccount"), "money", money,
                "parkId", str(p, "parkId"), "parkName", str(p, "parkName"), "email", email, "orders", ids, "url", "/files/invoice-" + id + ".pdf"));
        log("invoice " + id + " of " + yuan(money) + " yuan mailed to " + email);
        return null;
    }

    JsonObject coupon(Req r, JsonObject rec) {
        String id = r.s("couponRecordId");
        if (empty(id)) return null;
        for (JsonObject c : usable(str(user(r), "userId"), str(rec, "parkId"), str(rec, "plate"))) if (id.equals(str(c, "couponRecordId"))) return c;
        throw new Fail(1, "优惠券不可用");
    }

    // ---- the route table ----
    private void routes() {
        // sign-in
        on("GET /captcha/getImgCaptcha", r -> {
            String id = r.need("authId"), c = digits(4);
            codes.put("img:" + id, c);
            valid.put("img:" + id, c);
            log("image code for " + id + ": " + c);
            return dataUri(picture(120, 44, 0xf0f0f0, c, 6, random));
        });
        on("POST /appauth/postRegisterSms", r -> {
            String m = mobile(r.need("authId"));
            if (r.s("captcha") != null) check("img", m, r.s("captcha"));
            sendSms(m);
            return null;
        });
        on("POST /appauth/forget", r -> {
            String m = mobile(r.need("authId"));
            check("img", m, r.need("captcha"));
            if (find("users", "mobile", m) == null) throw new Fail(1, "该手机号未注册");
            sendSms(m);
            return null;
        });
        on("POST /appauth/register", r -> {
            String m = mobile(r.need("authId"));
            check("sms", m, r.need("captcha"));
            JsonObject u = userFor(m);
            if (!empty(r.s("password"))) passwords.put(str(u, "userId"), r.s("password").toLowerCase());
            failures.remove(m);
            return session(u);
        });
        on("POST /appauth/setpwd", r -> {
            String m = mobile(r.need("authId"));
            check("sms", m, r.need("captcha"));
            passwords.put(str(need("users", "mobile", m), "userId"), r.need("newpwd").toLowerCase());
            failures.remove(m);
            return null;
        });
        // login sends md5(mobile + md5(password)); register stored md5(password)
        on("POST /appauth/login", r -> {
            String m = r.need("authId");
            JsonObject u = find("users", "mobile", m);
            String stored = u == null ? null : passwords.get(str(u, "userId"));
            int failed = failures.getOrDefault(m, 0);
            if (failed >= 5 && empty(r.s("captcha"))) throw new Fail(17, "请输入图形验证码");
            if (failed >= 5) check("img", m, r.s("captcha"));
            if (stored == null || !md5(m + stored).equalsIgnoreCase(r.need("password"))) {
                failures.put(m, failed + 1);
                throw new Fail(1, "手机号或密码错误");
            }
            failures.remove(m);
            return session(u);
        });
        on("DELETE /appauth/logout", r -> {
            sessions.remove(String.valueOf(r.sid));
            return null;
        });
        on("POST /appauth/getAuthInfo", r -> "app_id=" + str(config, "alipayAppId") + "&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id="
                + UUID.randomUUID().toString().replace("-", "") + "&sign_type=RSA2");
        // the third party's code stands for the account it signs in
        on("POST /appauth/thirdLogin", r -> {
            String key = r.need("type") + ":" + r.need("code"), uid = binds.get(key);
            if (uid != null) return o("sessionId", session(need("users", "userId", uid)), "uuid", "");
            String uuid = UUID.randomUUID().toString();
            pendingBinds.put(uuid, key);
            return o("sessionId", "", "uuid", uuid);
        });
        on("POST /appauth/thirdBindMobile", r -> {
            String key = pendingBinds.get(r.need("uuid")), m = mobile(r.need("mobile"));
            if (key == null || !key.startsWith(r.need("type") + ":")) throw new Fail(1, "授权已失效，请重新登录");
            check("sms", m, r.need("captcha"));
            JsonObject u = userFor(m);
            if (!passwords.containsKey(str(u, "userId")) && !empty(r.s("password"))) passwords.put(str(u, "userId"), r.s("password").toLowerCase());
            binds.put(key, str(u, "userId"));
            pendingBinds.remove(r.s("uuid"));
            return session(u);
        });
        on("POST /appauth/userLive", r -> {
            t("activity").add(o("userId", str(user(r), "userId"), "phoneSystem", r.s("phoneSystem"), "version", r.s("phoneSystemVersion"), "time", r.s("openappTime")));
            return null;
        });
        // profile
        on("GET /user/query", this::user);
        on("POST /user/modify", r -> {
            JsonObject u = user(r);
            for (String k : "userName nickname areaId signature idCard".split(" ")) if (r.s(k) != null) u.addProperty(k, r.s(k));
            if (r.s("sex") != null) u.addProperty("sex", r.i("sex", 0));
            if (r.s("mobile") != null) u.addProperty("mobile", mobile(r.s("mobile")));
            return null;
        });
        on("POST /user/snapshot", r -> {
            JsonObject u = user(r);
            u.addProperty("snapshot", store(r.file("image")));
            return str(u, "snapshot");
        });
        // vehicles
        on("POST /vehicle/create", r -> {
            JsonObject u = user(r), v = o("userVehicleId", id("V"), "userId", str(u, "userId"), "carType", 1, "noFeel", "00");
            if (mine(r, "vehicles").size() >= 3) throw new Fail(1, "最多可绑定3辆车");
            r.file("image");
            vehicle(r, v);
            t("vehicles").add(v);
            return str(v, "userVehicleId");
        });
        on("POST /vehicle/modify/*", r -> {
            JsonObject v = myOne(r, "vehicles", "userVehicleId");
            vehicle(r, v);
            return str(v, "userVehicleId");
        });
        on("POST /vehicle/upload/*", r -> {
            myOne(r, "vehicles", "userVehicleId").addProperty("imageUrl", store(r.file("image")));
            return null;
        });
        on("DELETE /vehicle/remove/*", r -> {
            t("vehicles").remove(myOne(r, "vehicles", "userVehicleId"));
            return null;
        });
        on("GET /vehicle/list", r -> arr(mine(r, "vehicles", v -> r.s("status") == null || num(v, "status") == r.i("status", 0)), v -> v));
        on("POST /unlawfulParking/getByPlates", r -> arr(where("violations", w -> hasPlate(user(r), str(w, "plate"))), w -> w));
        // coupons and messages
        on("GET /coupon/getUsable", r -> {
            JsonObject u = userOrNull(r);
            return u == null ? new JsonArray() : arr(usable(str(u, "userId"), r.s("parkId"), r.s("plate")), c -> c);
        });
        on("GET /coupon/available", r -> arr(page(mine(r, "coupons", c -> usable(str(c, "userId"), str(c, "parkId"), str(c, "plate")).contains(c)), r), c -> c));
        on("GET /coupon/used", r -> arr(page(mine(r, "coupons", c -> is(c, "used")), r), c -> c));
        on("GET /coupon/expired", r -> arr(page(mine(r, "coupons", c -> !is(c, "used") && time(str(c, "effectiveDate")) < now()), r), c -> c));
        on("GET /msg/list", r -> {
            if (userOrNull(r) == null) return o("count", 0, "jsonObjects", new JsonArray());
            List<JsonObject> l = mine(r, "messages");
            Collections.reverse(l);
            return o("count", mine(r, "messages", m -> !"00".equals(str(m, "status"))).size(), "jsonObjects", arr(page(l, r), m -> m));
        });
        on("POST /msg/update", r -> {
            String ids = r.s("listMsgIds");
            for (JsonObject m : mine(r, "messages")) if (empty(ids) || ids(ids).contains(str(m, "pkMsgId"))) m.addProperty("status", "00");
            return null;
        });
        // parks
        on("GET /park/near", r -> {
            double lat = r.d("latitude"), lng = r.d("longitude");
            double cLat = r.s("destinationLatitude") == null ? lat : r.d("destinationLatitude"), cLng = r.s("destinationLongitude") == null ? lng : r.d("destinationLongitude");
            List<JsonObject> l = where("parks", p -> meters(cLat, cLng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()) <= r.i("distance", 2000));
            JsonArray a = new JsonArray();
            for (JsonObject p : l) {
                JsonObject j = copy(p, "parkId parkName address longitude latitude status type price totalSpaceNum isRecom flag");
                int rem = remain(p);
                j.addProperty("remain", rem);
                j.addProperty("idleSpace", rem);
                j.addProperty("predictedIdleSpace", rem);
                a.add(way(j, meters(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
            }
            List<JsonElement> sorted = new ArrayList<>();
            a.forEach(sorted::add);
            sorted.sort((x, y) -> x.getAsJsonObject().get("distance").getAsInt() - y.getAsJsonObject().get("distance").getAsInt());
            return GSON.toJsonTree(sorted);
        });
        on("GET /park/detail", r -> {
            JsonObject p = park(r.need("parkId")), j = copy(p, "parkId parkName longitude latitude");
            JsonArray rates = new JsonArray();
            StringBuilder slots = new StringBuilder();
            for (JsonElement e : rates(p)) {
                JsonArray x = e.getAsJsonArray();
                rates.add(o("startTime", x.get(0).getAsString(), "discount", x.get(1).getAsDouble()));
                slots.append(x.get(0).getAsString()).append("起 ×").append(x.get(1).getAsDouble()).append("；");
            }
            j.addProperty("remain", remain(p));
            j.addProperty("flag", where("merchants", m -> m.get("parkId").equals(p.get("parkId"))).isEmpty() ? 0 : 1);
            j.addProperty("baseParkType", String.valueOf(num(p, "type")));
            j.addProperty("plateNume", num(p, "totalSpaceNum"));
            j.add("discountRecords", rates);
            j.add("rules", list(o("feeName", "小型车", "remarks", "收费规则：" + num(p, "freeMinutes") + "分钟内免费，超出后按小时计费，每小时"
                    + yuan(num(p, "price")) + "元乘以时段费率，每24小时最高" + yuan(num(p, "dayCap")) + "元"), o("feeName", "时段费率", "remarks", "时段费率：" + slots)));
            return way(j, meters(r.d("originLatitude"), r.d("originLongitude"), p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
        });
        on("GET /merchant/list", r -> arr(where("merchants", m -> str(m, "parkId").equals(r.s("parkId"))),
                m -> o("merchantName", str(m, "merchantName"), "flag", num(m, "stock") == 0 ? 2 : num(m, "today") == 0 ? 1 : 0)));
        on("GET /monthCard/parkList", r -> arr(where("parks", p -> str(p, "parkName").contains(String.valueOf(r.s("name") == null ? "" : r.s("name")).trim())
                        && !where("packages", k -> is(k, "onSale") && k.get("parkId").equals(p.get("parkId"))).isEmpty()),
                p -> o("parkId", str(p, "parkId"), "parkName", str(p, "parkName"), "address", str(p, "address"), "type", num(p, "rentType"), "status", 1)));
        on("GET /park/noFeelPark", r -> arr(where("parks", p -> is(p, "noFeel") && str(p, "parkName").contains(String.valueOf(r.s("parkName") == null ? "" : r.s("parkName")))),
                p -> copy(p, "parkId parkName")));
        // records and orders
        on("GET /innerRecord/list", r -> arr(newest(inLot(x -> str(x, "plate").equals(r.s("plate"))), "entryTime"), this::recordView));
        on("GET /innerRecord/detail/*", r -> recordView(need("records", "parkRecordId", r.last)));
        // a lot's or berth's QR code: the park's short code, then the berth code if any
        on("GET /innerRecord/getCharge", r -> {
            String code = r.need("shortCode").replaceAll(".*[=/]", "").toUpperCase();
            for (JsonObject p : where("parks", p -> p.has("shortCode") && code.startsWith(str(p, "shortCode")))) {
                String berth = code.substring(str(p, "shortCode").length());
                return arr(newest(inLot(x -> x.get("parkId").equals(p.get("parkId")) && (berth.isEmpty() || berth.equalsIgnoreCase(str(x, "parkSpaceCode")))), "entryTime"), this::recordView);
            }
            throw new Fail(1, "无法识别的二维码");
        });
        on("GET /parkRecord/list", r -> {
            String plate = ownPlate(r);
            return arr(page(newest(where("records", x -> x.has("exitTime") && plate.equals(str(x, "plate"))), "exitTime"), r), this::recordView);
        });
        on("GET /parkRecord/detail/*", r -> {
            JsonObject x = need("records", "parkRecordId", r.last);
            if (!hasPlate(user(r), str(x, "plate"))) throw new Fail(1, "记录不存在");
            return recordView(x);
        });
        on("GET /payOrder/list", r -> {
            String plate = ownPlate(r);
            List<JsonObject> in = inLot(x -> plate.equals(str(x, "plate"))), debts = debts(plate);
            int inner = 0;
            for (JsonObject x : in) inner += bill(x)[3];
            return o("data", arr(page(newest(where("orders", x -> "paid".equals(str(x, "state")) && plate.equals(str(x, "plate"))), "paidTime"), r), this::orderView),
                    "afterTotal", debts.isEmpty() ? null : sum(debts, "unpaidAmount"), "innerTotal", in.isEmpty() ? null : inner);
        });
        on("GET /payOrder/detail/*", r -> {
            JsonObject od = need("orders", "payOrderId", r.last);
            if (!"paid".equals(str(od, "state")) || !hasPlate(user(r), str(od, "plate"))) throw new Fail(1, "订单不存在");
            return orderView(od);
        });
        on("GET /debtOrder/list", r -> {
            List<JsonObject> all = newest(debts(String.valueOf(r.s("plate"))), "createTime");
            Map<String, JsonArray> g = new LinkedHashMap<>();
            for (JsonObject od : page(all, r)) g.computeIfAbsent(str(park(str(od, "parkId")), "merchant"), k -> new JsonArray()).add(orderView(od));
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : g.entrySet()) data.add(o("merchant", e.getKey(), "orders", e.getValue()));
            return o("data", data, "afterTotal", sum(all, "unpaidAmount"));
        });
        on("GET /debtOrder/detail/*", r -> orderView(need("orders", "payOrderId", r.last)));
        on("GET /innerRecord/calculate", r -> {
            JsonObject rec = need("records", "parkRecordId", r.need("parkRecordId")), c = coupon(r, rec);
            int[] b = bill(rec);
            int off = c == null ? 0 : off(c, rec);
            return o("totalAmount", b[0], "paidAmount", b[1], "discountAmount", off, "unpaidAmount", b[3] - off + sum(debts(str(rec, "plate")), "unpaidAmount"));
        });
        // pays the in-lot fee, and the plate's debts too when payAmount covers them
        on("POST /orderPay/innerPay", r -> {
            JsonObject rec = need("records", "parkRecordId", r.need("parkRecordId"));
            if (rec.has("exitTime")) throw new Fail(16, "当前无待付款停车记录");
            JsonObject c = coupon(r, rec);
            int[] b = bill(rec);
            int off = c == null ? 0 : off(c, rec), due = b[3] - off, pay = r.i("payAmount", -1);
            List<JsonObject> debts = debts(str(rec, "plate"));
            int after = sum(debts, "unpaidAmount");
            if (due + after <= 0) throw new Fail(16, "当前无待付款停车记录");
            if (r.i("totalAmount", -1) != b[0] || r.i("discountAmount", 0) != off || pay <= 0 || pay != due && pay != due + after || !str(rec, "plate").equals(r.s("plate"))) {
                throw new Fail(27, "订单详情有更新");
            }
            List<String> keys = new ArrayList<>(Collections.singletonList("rec:" + str(rec, "parkRecordId")));
            JsonArray orders = new JsonArray();
            for (JsonObject d : pay == due ? Collections.<JsonObject>emptyList() : debts) {
                keys.add("order:" + str(d, "payOrderId"));
                orders.add(str(d, "payOrderId"));
            }
            return pay(r.i("payType", 0), pay, keys, o("kind", "inner", "parkRecordId", str(rec, "parkRecordId"), "couponRecordId", c == null ? null : str(c, "couponRecordId"),
                    "recordAmount", due, "discount", off, "total", b[0], "orders", orders));
        });
        on("POST /orderPay/debtPay", r -> {
            String plate = r.need("plate");
            List<JsonObject> l = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            for (String id : ids(r.need("orders"))) {
                JsonObject od = need("orders", "payOrderId", id);
                if (!plate.equals(str(od, "plate"))) throw new Fail(1, "订单与车牌不符");
                if ("debt".equals(str(od, "state"))) l.add(od);
                keys.add("order:" + id);
            }
            if (l.isEmpty()) throw new Fail(16, "当前无待缴欠费");
            if (sum(l, "unpaidAmount") != r.i("money", -1) || l.size() < keys.size()) throw new Fail(27, "订单详情有更新");
            return pay(r.i("payType", 0), sum(l, "unpaidAmount"), keys, o("kind", "debt", "orders", ids(r.s("orders"))));
        });
        // invoices
        on("POST /invoiceTitle/create", r -> {
            int type = r.i("titleType", 0);
            if (empty(r.s("companyName")) || type == 1 && empty(r.s("companyTaxNo"))) throw new Fail(1, "请填写完整的抬头信息");
            JsonObject x = o("id", id("T"), "userId", str(user(r), "userId"), "titleType", type);
            for (String k : "companyName companyTaxNo companyAddress companyTel companyBank bankAccount".split(" ")) x.addProperty(k, r.s(k) == null ? "" : r.s(k));
            t("titles").add(x);
            return arr(mine(r, "titles"), v -> v);
        });
        on("GET /invoiceTitle/list", r -> arr(mine(r, "titles"), v -> v));
        on("DELETE /invoiceTitle/remove/*", r -> {
            t("titles").remove(myOne(r, "titles", "id"));
            return arr(mine(r, "titles"), v -> v);
        });
        on("GET /invoice/getInvoiceOrder", r -> {
            String plate = ownPlate(r);
            return groups(page(newest(where("orders", x -> "paid".equals(str(x, "state")) && plate.equals(str(x, "plate")) && !is(x, "invoiced") && num(x, "paidAmount") > 0), "paidTime"), r), this::orderView);
        });
        on("GET /invoice/getInvoiceMonthOrder", r -> {
            String plate = ownPlate(r);
            return groups(page(newest(mine(r, "bills", x -> plate.equals(str(x, "plate")) && !is(x, "invoiced") && num(x, "price") > 0), "paidTime"), r), this::monthOrder);
        });
        on("POST /invoice/makeInvoice", r -> makeInvoice(r, false));
        on("POST /invoice/makeInvoiceMonth", r -> makeInvoice(r, true));
        on("GET /invoice/list", r -> arr(page(newest(mine(r, "invoices"), "createTime"), r), v -> v));
        on("POST /invoice/resend", r -> {
            JsonObject i = need("invoices", "invoiceRecordId", r.need("invoiceRecordId"));
            if (!mine(r, "invoices").contains(i)) throw new Fail(1, "记录不存在");
            i.addProperty("email", r.need("email"));
            log("invoice " + str(i, "invoiceRecordId") + " mailed again to " + r.s("email"));
            return null;
        });
        on("GET /pdf/getImage", r -> {
            JsonObject i = find("invoices", "url", r.need("url").replaceFirst("^\\w+://[^/]+", ""));
            if (i == null) throw new Fail(1, "发票文件不存在");
            return dataUri(picture(600, 300, 0xffffff, str(i, "invoiceDate").substring(0, 10).replace("-", "") + " " + num(i, "money"), 8, null));
        });
        // complaints
        on("GET /advise/getLabel", r -> arr(t("labels"), v -> v));
        on("POST /advise/create", r -> {
            JsonObject u = user(r);
            JsonArray images = new JsonArray();
            for (Part x : r.parts) if (x.name.startsWith("image")) images.add(store(x));
            String id = id("A");
            t("complaints").add(o("id", id, "userId", str(u, "userId"), "adviseLabelId", r.i("labelId", 0), "adviseLabel", r.s("label"), "adviseContent", r.need("content"),
                    "adviseName", r.s("name"), "adviseMobile", r.s("mobile"), "status", 0, "createTime", fmt(now()), "imagelist", images));
            return id;
        });
        on("GET /advise/list", r -> arr(page(newest(mine(r, "complaints"), "createTime"), r), v -> v));
        on("GET /advise/detail/*", r -> myOne(r, "complaints", "id"));
        on("GET /advise/del/*", r -> {
            t("complaints").remove(myOne(r, "complaints", "id"));
            return null;
        });
        // month cards
        on("GET /monthCard/available", r -> arr(mine(r, "cards", c -> cardStatus(c) != 3), this::cardView));
        on("GET /monthCard/expired", r -> arr(page(mine(r, "cards", c -> cardStatus(c) == 3), r), this::cardView));
        on("GET /monthCard/getDetail/*", r -> {
            JsonObject c = myOne(r, "cards", "cardId"), k = pkg(c), b = find("bills", "paymentId", str(c, "paymentId"));
            JsonObject j = cardView(c), berth = find("berths", "parkSpaceId", str(c, "spaceId"));
            if (b != null) for (String f : "paidTime tradeNo tradeType payType".split(" ")) j.add(f, b.get(f));
            j.add("fixed", k.get("fixed"));
            j.add("parkName", park(str(k, "parkId")).get("parkName"));
            j.add("spaceId", c.get("spaceId"));
            j.addProperty("spaceCode", str(berth, "parkSpaceCode"));
            j.addProperty("carType", 1);
            return j;
        });
        on("GET /monthCard/getPayment", r -> arr(page(newest(mine(r, "bills"), "paidTime"), r), this::billView));
        on("GET /monthCard/getPaymentDetail/*", r -> billView(myOne(r, "bills", "paymentId")));
        on("GET /monthCard/canApply", r -> arr(where("packages", k -> is(k, "onSale") && str(k, "parkId").equals(r.s("parkId"))),
                k -> copy(k, "packageId packageName price period fixed cardType")));
        on("GET /monthCard/getParkArea", r -> arr(where("parks", p -> need("packages", "packageId", r.s("packageId")).getAsJsonArray("scope").contains(p.get("parkId"))),
                p -> o("id", str(p, "parkId"), "name", str(p, "parkName"))));
        on("GET /monthCard/getRentParkSpace", r -> {
            JsonObject k = need("packages", "packageId", r.need("packageId"));
            return arr(where("berths", b -> b.get("parkId").equals(k.get("parkId")) && !berthTaken(str(b, "parkSpaceId"))), b -> copy(b, "parkSpaceId parkSpaceCode"));
        });
        on("GET /monthCard/getSegment", r -> {
            JsonObject k = need("packages", "packageId", r.need("packageId"));
            return k.has("segments") ? k.get("segments") : new JsonArray();
        });
        on("POST /monthCard/buy", r -> {
            JsonObject u = user(r), k = find("packages", "packageId", r.s("packageId"));
            String plate = r.need("plate"), space = r.s("spaceId");
            int amount = r.i("amount", 0);
            if (k == null || !is(k, "onSale") || !str(k, "parkId").equals(r.s("parkId")) || !hasPlate(u, plate)) throw new Fail(26, "所选月卡信息已失效，请重新选择");
            boolean berth = num(park(str(k, "parkId")), "rentType") == 0;
            if (berth && (empty(space) || find("berths", "parkSpaceId", space) == null || !str(find("berths", "parkSpaceId", space), "parkId").equals(str(k, "parkId"))
                    || berthTaken(space))) {
                throw new Fail(26, "所选车位已不可用，请重新选择");
            }
            if (amount < 1 || amount > 24) throw new Fail(1, "购买数量应为1至24");
            String start = date(time(r.need("startDate"))), end = plusMonths(start, amount * num(k, "period"), -1);
            for (JsonObject c : mine(r, "cards")) {
                if (c.get("packageId").equals(k.get("packageId")) && plate.equals(str(c, "plate")) && str(c, "endDate").compareTo(start) >= 0) throw new Fail(16, "该车辆已办理此月卡");
            }
            List<String> keys = new ArrayList<>(Collections.singletonList("buy:" + plate + ":" + str(k, "packageId")));
            if (berth) keys.add("berth:" + space);
            return pay(r.i("payType", 0), num(k, "price") * amount, keys, o("kind", "buy", "userId", str(u, "userId"), "packageId", str(k, "packageId"), "plate", plate,
                    "spaceId", berth ? space : null, "startDate", start, "endDate", end));
        });
        on("POST /monthCard/renew", r -> {
            r.last = r.need("cardId");
            JsonObject c = myOne(r, "cards", "cardId"), k = pkg(c);
            int amount = r.i("amount", 0), status = cardStatus(c);
            if (status == 5) throw new Fail(1, "该月卡已停租，无法续费");
            if (status == 4) throw new Fail(1, "该月卡已冻结，无法续费");
            if (amount < 1 || amount > 24) throw new Fail(1, "续费数量应为1至24");
            String start = plusMonths(str(c, "endDate"), 0, 1);
            if (time(r.need("startDate")) < time(start)) throw new Fail(16, "该月卡已续费");
            return pay(r.i("payType", 0), num(k, "price") * amount, Collections.singletonList("card:" + r.last),
                    o("kind", "renew", "cardId", r.last, "endDate", plusMonths(start, amount * num(k, "period"), -1)));
        });
        // banners and the version check (the app asks for //update/queryVersion/2)
        on("GET /banner/getByType/*", r -> arr(where("banners", b -> String.valueOf(num(b, "type")).equals(r.last)), b -> copy(b, "imageUrl linkUrl")));
        on("GET /update/queryVersion/*", r -> {
            JsonObject v = version.deepCopy();
            if (num(v, "versionCode") <= r.i("version", 0)) v.addProperty("linkUrl", "");
            return v;
        });
    }
}
