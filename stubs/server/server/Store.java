// Stand-in for the parking backend's state: users, codes, parks, records, orders, payments, month cards, invoices and messages in memory, seeded from stubs/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long MIN = 60000, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private static final Pattern REL = Pattern.compile("(now|today)([+-]\\d+)([mhd]?)");
    // 3x5 pixel digits, one bit per pixel, rows from the top
    private static final int[] FONT = {31599, 11415, 29671, 29647, 23497, 31183, 31215, 29257, 31727, 31695};

    final Map<String, List<JsonObject>> db = new HashMap<>();
    // sessionId → userId, userId → md5(password), codes: last code sent ("sms:" / "img:" + mobile), valid: codes not yet used
    final Map<String, String> sessions = new HashMap<>(), passwords = new HashMap<>(), codes = new HashMap<>(), valid = new HashMap<>(),
            binds = new HashMap<>(), pendingBinds = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    final JsonObject config, version;
    String lastPay;
    int seq = 5000;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    Store(File seed) throws IOException {
        JsonObject s;
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            s = rel(new JsonParser().parse(in), now()).getAsJsonObject();
        }
        config = s.getAsJsonObject("config");
        version = s.getAsJsonObject("version");
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray()) t(e.getKey()).add(x.getAsJsonObject());
        }
        for (JsonObject u : t("users")) passwords.put(str(u, "userId"), md5(u.remove("password").getAsString()));
        for (JsonObject r : t("records")) {
            JsonObject od = r.has("exitTime") ? close(r) : null;
            if (od != null && r.has("paidTime")) paid(od, num(r, "payType"), str(r, "paidTime"));
        }
        for (JsonObject c : t("coupons")) c.addProperty("parkName", empty(str(c, "parkId")) ? "全部车场" : str(park(str(c, "parkId")), "parkName"));
        for (JsonObject i : t("invoices")) {
            int money = 0;
            for (JsonElement id : i.getAsJsonArray("orders")) {
                JsonObject od = find("orders", "payOrderId", id.getAsString());
                od.addProperty("invoiced", true);
                money += num(od, "paidAmount");
            }
            i.addProperty("money", money);
            i.addProperty("parkName", str(park(str(i, "parkId")), "parkName"));
            i.addProperty("url", "/files/invoice-" + str(i, "invoiceRecordId") + ".pdf");
        }
    }

    // seed times written as now±N[m|h|d] or today±N, from the server's start
    private static JsonElement rel(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(rel(x.getValue(), now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, rel(a.get(i), now));
        } else if (e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                long n = Long.parseLong(m.group(2)), unit = "m".equals(m.group(3)) ? MIN : "h".equals(m.group(3)) ? HOUR : DAY;
                return new JsonPrimitive("today".equals(m.group(1)) ? date(now + n * DAY) : fmt(now + n * unit));
            }
        }
        return e;
    }

    // ---- tables and JSON ----
    List<JsonObject> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String v) {
        for (JsonObject o : t(table)) if (v != null && v.equals(str(o, key))) return o;
        return null;
    }

    JsonObject need(String table, String key, String v) {
        JsonObject o = find(table, key, v);
        if (o == null) throw new Fail(1, "记录不存在");
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : t(table)) if (p.test(o)) l.add(o);
        return l;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean is(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject copy(JsonObject src, String keys) {
        JsonObject j = new JsonObject();
        for (String k : keys.split(" ")) if (src.has(k)) j.add(k, src.get(k));
        return j;
    }

    static JsonArray list(Object... xs) {
        return GSON.toJsonTree(xs).getAsJsonArray();
    }

    static JsonArray arr(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(f.apply(x));
        return a;
    }

    static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort((a, b) -> String.valueOf(str(b, key)).compareTo(String.valueOf(str(a, key))));
        return l;
    }

    static int sum(List<JsonObject> l, String k) {
        int s = 0;
        for (JsonObject o : l) s += num(o, k);
        return s;
    }

    static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        if (s.trim().startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(s).getAsJsonArray()) l.add(e.getAsString());
        } else {
            for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        }
        return l;
    }

    // ---- time, ids, codes ----
    // the real clock: Robolectric fakes System.currentTimeMillis() in the classes it loads, but not inside java.util.Date
    static long now() {
        return new Date().getTime();
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    static long time(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            throw new Fail(1, "时间格式有误：" + s);
        }
    }

    static String plusMonths(String day, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time(day));
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DATE, days);
        return date(c.getTimeInMillis());
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    // ---- parks and fees ----
    JsonObject park(String id) {
        return need("parks", "parkId", id);
    }

    List<JsonObject> inLot(Predicate<JsonObject> p) {
        return where("records", r -> !r.has("exitTime") && p.test(r));
    }

    int remain(JsonObject p) {
        String id = str(p, "parkId");
        return Math.max(0, num(p, "totalSpaceNum") - num(p, "occupied") - inLot(r -> id.equals(str(r, "parkId"))).size());
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // distance in metres; the road is taken as 1.3x (driving at 30 km/h) or 1.1x (walking at 1.2 m/s) the straight line
    static JsonObject way(JsonObject j, double metres) {
        int d = (int) Math.round(metres), drive = d * 13 / 10, walk = d * 11 / 10;
        j.addProperty("distance", d);
        j.addProperty("driveDistance", drive);
        j.addProperty("driveTime", drive * 12 / 100);
        j.addProperty("walkDistance", walk);
        j.addProperty("walkTime", walk * 10 / 12);
        return j;
    }

    JsonArray rates(JsonObject p) {
        return (p.has("rates") ? p : config).getAsJsonArray("rates");
    }

    // fee in fen: free minutes, then each started hour at price × the rate of the slot it starts in, capped per 24 hours
    int fee(JsonObject p, long from, long to) {
        if (to - from <= num(p, "freeMinutes") * MIN) return 0;
        int total = 0, cap = num(p, "dayCap");
        for (long d = from; d < to; d += DAY) {
            int day = 0;
            for (long h = d; h < Math.min(to, d + DAY); h += HOUR) {
                String hm = new SimpleDateFormat("HH:mm").format(new Date(h));
                double f = 1;
                for (JsonElement e : rates(p)) if (e.getAsJsonArray().get(0).getAsString().compareTo(hm) <= 0) f = e.getAsJsonArray().get(1).getAsDouble();
                day += (int) Math.round(num(p, "price") * f);
            }
            total += cap > 0 ? Math.min(day, cap) : day;
        }
        return total;
    }

    // {total, paid, discount, unpaid} of a record: fixed at exit, live while in the lot
    int[] bill(JsonObject r) {
        long end = r.has("exitTime") ? time(str(r, "exitTime")) : now();
        int total = r.has("totalAmount") ? num(r, "totalAmount") : fee(park(str(r, "parkId")), time(str(r, "entryTime")), end);
        int paid = num(r, "paidAmount"), off = num(r, "discountAmount");
        return new int[]{total, paid, off, Math.max(0, total - paid - off)};
    }

    List<JsonObject> debts(String plate) {
        return where("orders", o -> "debt".equals(str(o, "state")) && o.get("plate").getAsString().equals(plate));
    }

    static String cam(String recordId, String side) {
        return "/files/cam-" + recordId + "-" + side + ".png";
    }

    JsonObject recordView(JsonObject r) {
        JsonObject p = park(str(r, "parkId"));
        String id = str(r, "parkRecordId");
        boolean out = r.has("exitTime");
        int[] b = bill(r);
        List<JsonObject> debts = debts(str(r, "plate"));
        int after = sum(debts, "unpaidAmount");
        long entry = time(str(r, "entryTime")), end = out ? time(str(r, "exitTime")) : now();
        JsonObject j = copy(r, "parkRecordId parkId plate entryTime exitTime parkSpaceCode");
        j.addProperty("plateColor", r.has("plateColor") ? num(r, "plateColor") : 2);
        j.addProperty("parkName", str(p, "parkName"));
        j.addProperty("createTime", str(r, "entryTime"));
        j.addProperty("duration", (end - entry) / 1000);
        j.addProperty("entryImage", cam(id, "in"));
        j.add("enterImageList", list(cam(id, "in")));
        j.add("exitImageList", out ? list(cam(id, "out")) : list());
        j.addProperty("totalAmount", b[0]);
        j.addProperty("paidAmount", b[1]);
        j.addProperty("discountAmount", b[2]);
        j.addProperty("unpaidAmount", b[3]);
        j.addProperty("totalUnPaidAmount", (out ? 0 : b[3]) + after);
        j.addProperty("afterTotal", after);
        j.addProperty("afterCount", debts.size());
        j.addProperty("parkType", num(p, "type"));
        j.addProperty("type", num(p, "coupon"));
        j.addProperty("aliDiscount", p.has("aliDiscount") ? p.get("aliDiscount").getAsDouble() : 0);
        return j;
    }

    JsonObject orderView(JsonObject od) {
        JsonObject r = find("records", "parkRecordId", str(od, "parkRecordId")), p = park(str(od, "parkId"));
        JsonObject j = copy(od, "payOrderId plate parkId totalAmount paidAmount unpaidAmount discountAmount payType createTime paidTime");
        j.addProperty("plateColor", 2);
        j.addProperty("parkName", str(p, "parkName"));
        j.addProperty("parkType", num(p, "type"));
        j.addProperty("invoiceSwitch", is(p, "invoice"));
        j.addProperty("days", "debt".equals(str(od, "state")) ? (int) ((now() - time(str(od, "createTime"))) / DAY) : 0);
        if (r != null) {
            JsonObject v = recordView(r);
            for (String k : "entryTime exitTime parkSpaceCode duration entryImage enterImageList exitImageList".split(" ")) if (v.has(k)) j.add(k, v.get(k));
            if (r.has("exitTime")) j.addProperty("exitImage", cam(str(r, "parkRecordId"), "out"));
            j.addProperty("leave", r.has("exitTime") ? 1 : 0);
        }
        return j;
    }

    // the record's fee is fixed at exit; what is still unpaid becomes a debt order
    JsonObject close(JsonObject r) {
        if (!r.has("totalAmount")) r.addProperty("totalAmount", bill(r)[0]);
        int[] b = bill(r);
        if (b[3] == 0) return null;
        JsonObject od = o("payOrderId", r.has("orderId") ? str(r, "orderId") : id("O"), "parkRecordId", str(r, "parkRecordId"), "plate", str(r, "plate"),
                "parkId", str(r, "parkId"), "totalAmount", b[0], "paidAmount", b[1], "discountAmount", b[2], "unpaidAmount", b[3],
                "createTime", str(r, "exitTime"), "state", "debt");
        t("orders").add(od);
        return od;
    }

    void paid(JsonObject od, int payType, String when) {
        JsonObject r = find("records", "parkRecordId", str(od, "parkRecordId"));
        int due = num(od, "unpaidAmount");
        od.addProperty("paidAmount", num(od, "paidAmount") + due);
        od.addProperty("unpaidAmount", 0);
        od.addProperty("state", "paid");
        od.addProperty("paidTime", when);
        od.addProperty("payType", payType);
        if (r != null) r.addProperty("paidAmount", num(r, "paidAmount") + due);
    }

    // ---- coupons ----
    List<JsonObject> usable(String uid, String parkId, String plate) {
        return where("coupons", c -> uid.equals(str(c, "userId")) && !is(c, "used") && time(str(c, "effectiveDate")) >= now()
                && (empty(str(c, "parkId")) || str(c, "parkId").equals(parkId)) && (empty(str(c, "plate")) || str(c, "plate").equals(plate)));
    }

    // what a coupon takes off the record's unpaid fee: 1 minutes, 2 fen, 3 all, 5 the stay inside its time window
    int off(JsonObject c, JsonObject r) {
        int[] b = bill(r);
        JsonObject p = park(str(r, "parkId"));
        long in = time(str(r, "entryTime")), end = now();
        int v = num(c, "couponValue"), off = 0;
        switch (num(c, "couponType")) {
            case 1:
                off = b[0] - fee(p, in, Math.max(in, end - v * MIN));
                break;
            case 2:
                off = v;
                break;
            case 3:
                off = b[3];
                break;
            case 5:
                long s = Math.max(in, time(str(c, "usableStartTime"))), e = Math.min(end, time(str(c, "usableEndTime")));
                off = e > s ? fee(p, s, e) : 0;
                break;
        }
        return Math.max(0, Math.min(off, b[3]));
    }

    // ---- month cards ----
    JsonObject pkg(JsonObject card) {
        return need("packages", "packageId", str(card, "packageId"));
    }

    // 1 not started, 2 valid, 3 expired, 4 frozen, 5 package no longer rented
    int cardStatus(JsonObject c) {
        String today = date(now());
        if (str(c, "endDate").compareTo(today) < 0) return 3;
        if (!is(pkg(c), "onSale")) return 5;
        if (is(c, "frozen")) return 4;
        return str(c, "startDate").compareTo(today) > 0 ? 1 : 2;
    }

    boolean berthTaken(String spaceId) {
        for (JsonObject c : t("cards")) if (spaceId.equals(str(c, "spaceId")) && cardStatus(c) != 3) return true;
        return false;
    }

    JsonObject cardView(JsonObject c) {
        JsonObject k = pkg(c), j = copy(c, "cardId packageId paymentId plate startDate endDate");
        j.add("parkId", k.get("parkId"));
        j.addProperty("parkType", num(park(str(k, "parkId")), "rentType"));
        for (String f : "packageName cardType period price".split(" ")) j.add(f, k.get(f));
        j.addProperty("status", cardStatus(c));
        return j;
    }

    JsonObject billView(JsonObject b) {
        JsonObject k = pkg(b), p = park(str(k, "parkId")), j = copy(b, "paymentId packageId plate price paidTime tradeNo tradeType payType");
        j.add("packageName", k.get("packageName"));
        j.add("parkId", k.get("parkId"));
        j.add("parkName", p.get("parkName"));
        j.addProperty("parkType", num(p, "rentType"));
        return j;
    }

    // ---- payments: pending until the payment side settles them; a second one over the same items within payHoldSeconds gets 15 ----
    JsonObject pay(int payType, int amount, List<String> keys, JsonObject q) {
        if (payType < 103 || payType > 106) throw new Fail(1, "不支持的支付方式");
        long now = now();
        for (JsonObject old : t("payments")) {
            if (!"pending".equals(str(old, "state")) || Collections.disjoint(keys, GSON.fromJson(old.get("keys"), List.class))) continue;
            if (now - old.get("created").getAsLong() < num(config, "payHoldSeconds") * 1000L) throw new Fail(15, "当前有待付款订单，请稍后再试");
            old.addProperty("state", "closed");
        }
        String id = id("PAY"), trade = now / 1000 + digits(6);
        q.addProperty("payId", id);
        q.addProperty("state", "pending");
        q.addProperty("created", now);
        q.addProperty("payType", payType);
        q.addProperty("amount", amount);
        q.addProperty("tradeNo", trade);
        q.add("keys", GSON.toJsonTree(new ArrayList<>(keys)));
        t("payments").add(q);
        lastPay = id;
        log("payment " + id + " (" + str(q, "kind") + ") of " + yuan(amount) + " yuan by " + payType + " is pending");
        return o("orderId", id, "thirdId", trade, "orderParam", orderParam(payType, id, trade, amount));
    }

    // what each pay SDK is started with: 103 WeChat, 104 Alipay, 105 UnionPay, 106 CCB
    String orderParam(int type, String id, String trade, int amount) {
        String key = str(config, "payKey"), ts = String.valueOf(now() / 1000);
        try {
            if (type == 103) {
                JsonObject w = o("appId", str(config, "wechatAppId"), "partnerId", str(config, "wechatMchId"), "prepayId", "wx" + trade,
                        "packageValue", "Sign=WXPay", "nonceStr", digits(16), "timeStamp", ts);
                // The sign here is the uppercase MD5 of the JSON text followed by payKey. WeChat
                // Pay's own MD5 app signature is computed over the sorted key=value pairs joined
                // with "&", with "&key=" and the key appended, so this value only matches what
                // this stub itself computes.
                w.addProperty("sign", md5(w + key).toUpperCase());
                return w.toString();
            }
            if (type == 104) {
                String q = "app_id=" + str(config, "alipayAppId") + "&biz_content=" + URLEncoder.encode(o("out_trade_no", id, "total_amount", yuan(amount),
                        "subject", "停车缴费", "product_code", "QUICK_MSECURITY_PAY").toString(), "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(fmt(now()), "UTF-8") + "&version=1.0";
                // The query declares sign_type=RSA2, but this stub appends a hex MD5 of the query
                // plus payKey. Alipay expects an RSA2 signature here: a Base64 SHA256-with-RSA
                // signature made with the merchant's private key.
                return q + "&sign=" + md5(q + key);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // This tn is the stub's own trade number. A real UnionPay tn is issued by UnionPay's
        // servers when the order is placed.
        if (type == 105) return o("tn", trade).toString();
        return "MERCHANTID=" + str(config, "ccbMerchantId") + "&ORDERID=" + id + "&PAYMENT=" + yuan(amount) + "&CURCODE=01&TXCODE=520100&MAC=" + md5(id + amount + key);
    }

    // the payment side reports a payment paid: its records, debts, coupon and month card take effect
    String settlePayment(String id) {
        JsonObject q = find("payments", "payId", id == null ? lastPay : id);
        if (q == null || !"pending".equals(str(q, "state"))) return null;
        String when = fmt(now()), kind = str(q, "kind");
        int type = num(q, "payType"), shown = type == 103 ? 1 : type == 104 ? 2 : type == 105 ? 3 : 9;
        q.addProperty("state", "paid");
        if ("inner".equals(kind)) {
            JsonObject r = need("records", "parkRecordId", str(q, "parkRecordId"));
            int amount = num(q, "recordAmount"), off = num(q, "discount");
            r.addProperty("paidAmount", num(r, "paidAmount") + amount);
            r.addProperty("discountAmount", num(r, "discountAmount") + off);
            if (amount + off > 0) {
                t("orders").add(o("payOrderId", id("O"), "parkRecordId", str(r, "parkRecordId"), "plate", str(r, "plate"), "parkId", str(r, "parkId"),
                        "totalAmount", num(q, "total"), "paidAmount", amount, "discountAmount", off, "unpaidAmount", 0, "createTime", when,
                        "paidTime", when, "payType", shown, "state", "paid"));
            }
            JsonObject c = find("coupons", "couponRecordId", str(q, "couponRecordId"));
            if (c != null) c.addProperty("used", true);
        }
        if (q.has("orders")) {
            for (JsonElement e : q.getAsJsonArray("orders")) {
                JsonObject od = find("orders", "payOrderId", e.getAsString());
                if (od != null && "debt".equals(str(od, "state"))) paid(od, shown, when);
            }
        }
        if ("buy".equals(kind) || "renew".equals(kind)) {
            JsonObject c = "buy".equals(kind) ? o("cardId", id("MC"), "userId", str(q, "userId"), "packageId", str(q, "packageId"), "plate", str(q, "plate"),
                    "spaceId", str(q, "spaceId"), "startDate", str(q, "startDate")) : need("cards", "cardId", str(q, "cardId"));
            c.addProperty("endDate", str(q, "endDate"));
            if ("buy".equals(kind)) t("cards").add(c);
            JsonObject b = o("paymentId", id("MB"), "userId", str(c, "userId"), "cardId", str(c, "cardId"), "packageId", str(c, "packageId"),
                    "plate", str(c, "plate"), "price", num(q, "amount"), "paidTime", when, "tradeNo", str(q, "tradeNo"),
                    "tradeType", "buy".equals(kind) ? 1 : 2, "payType", type == 103 ? 1 : type == 104 ? 2 : type == 105 ? 6 : 9);
            t("bills").add(b);
            c.add("paymentId", b.get("paymentId"));
        }
        log("payment " + str(q, "payId") + " settled");
        return str(q, "payId");
    }

    // ---- cars entering and leaving a lot (what the lot's cameras would report) ----
    String carIn(String plate, String parkId, int minutesAgo) {
        JsonObject p = park(parkId);
        if (!inLot(r -> plate.equals(str(r, "plate"))).isEmpty()) throw new Fail(1, plate + "已在场");
        String id = id("R"), at = fmt(now() - minutesAgo * MIN);
        t("records").add(o("parkRecordId", id, "plate", plate, "plateColor", 2, "parkId", parkId, "entryTime", at, "parkSpaceCode", ""));
        notify(plate, o("jumpType", "1", "count", "0", "title", str(p, "parkName"), "parkName", str(p, "parkName"), "entryTime", at,
                "alert", "您的车辆" + plate + "已驶入" + str(p, "parkName")));
        return id;
    }

    String carOut(String plate) {
        List<JsonObject> in = inLot(r -> plate.equals(str(r, "plate")));
        if (in.isEmpty()) return null;
        JsonObject r = in.get(0), p = park(str(r, "parkId"));
        r.addProperty("exitTime", fmt(now()));
        JsonObject od = close(r);
        List<JsonObject> debts = newest(debts(plate), "createTime");
        int owed = sum(debts, "unpaidAmount");
        notify(plate, od == null ? o("jumpType", "2", "count", "0", "title", str(p, "parkName"), "parkName", str(p, "parkName"), "entryTime", str(r, "entryTime"),
                "exitTime", str(r, "exitTime"), "alert", "您的车辆" + plate + "已驶离" + str(p, "parkName"))
                : o("jumpType", "2", "count", String.valueOf(debts.size()), "title", yuan(owed), "payMoney", String.valueOf(owed), "parkName", str(p, "parkName"),
                "exitTime", str(r, "exitTime"), "firstUnpayTime", str(debts.get(debts.size() - 1), "createTime"), "payOrderId", str(od, "payOrderId"),
                "alert", "您的车辆" + plate + "累计欠费" + debts.size() + "次，请及时缴纳"));
        return od == null ? null : str(od, "payOrderId");
    }

    // a message to every user holding the plate as an approved vehicle
    void notify(String plate, JsonObject m) {
        for (JsonObject v : where("vehicles", v -> plate.equals(str(v, "plate")) && num(v, "status") == 1)) {
            JsonObject x = m.deepCopy();
            x.addProperty("pkMsgId", id("M"));
            x.add("userId", v.get("userId"));
            x.addProperty("status", "01");
            x.addProperty("plate", plate);
            t("messages").add(x);
            log("message to " + str(v, "userId") + ": " + str(m, "alert"));
        }
    }

    // ---- files: uploads, camera and seed pictures, invoice PDFs ----
    byte[] file(String path) {
        byte[] b = files.get(path);
        Matcher m = Pattern.compile("/files/invoice-(\\w+)\\.pdf").matcher(path);
        if (b == null && m.matches()) {
            JsonObject i = find("invoices", "invoiceRecordId", m.group(1));
            if (i != null) b = pdf("Electronic invoice " + m.group(1), "Date: " + str(i, "invoiceDate"), "Amount: CNY " + yuan(num(i, "money")),
                    "Tax no: " + str(i, "companyTaxNo"), "Orders: " + i.get("orders"));
        } else if (b == null && path.matches("/files/(seed|cam)-[\\w-]+\\.png")) {
            files.put(path, b = picture(480, 240, 0x808080 | path.hashCode() & 0x7f7f7f, path.replaceAll("\\D", ""), 10, null));
        } else if (b == null && path.equals(str(version, "linkUrl"))) {
            // the release package the update check offers: 64 KB made of the version answer, so a download reports its progress
            byte[] v = version.toString().getBytes(StandardCharsets.UTF_8);
            b = new byte[64 * 1024];
            for (int i = 0; i < b.length; i++) b[i] = v[i % v.length];
        }
        return b;
    }

    // digits of text drawn on a w×h picture; with noise, a captcha
    static byte[] picture(int w, int h, int bg, String text, int s, Random noise) {
        int[] px = new int[w * h];
        Arrays.fill(px, bg);
        if (noise != null) for (int i = 0; i < w * h / 6; i++) px[noise.nextInt(w * h)] = noise.nextInt(0x1000000);
        int x0 = (w - text.length() * 4 * s) / 2, y0 = (h - 5 * s) / 2;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) continue;
            int g = FONT[text.charAt(i) - '0'], dy = noise == null ? 0 : noise.nextInt(s * 2) - s, ink = noise == null ? 0x202020 : noise.nextInt(0x808080);
            for (int bit = 0; bit < 15; bit++) {
                if ((g >> (14 - bit) & 1) == 0) continue;
                for (int y = 0; y < s; y++) {
                    for (int x = 0; x < s; x++) {
                        int px0 = x0 + (i * 4 + bit % 3) * s + x, py = y0 + dy + bit / 3 * s + y;
                        if (px0 >= 0 && px0 < w && py >= 0 && py < h) px[py * w + px0] = ink;
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(px[y * w + x] >> 16);
                        z.write(px[y * w + x] >> 8);
                        z.write(px[y * w + x]);
                    }
                }
            }
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 22 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[^ -~]|[()\\\\]", "")).append(") '");
        text.append(" ET");
        String[] obj = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder();
        for (int i = 0; i < obj.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int at = b.length();
        b.append("xref\n0 6\n0000000000 65535 f \n").append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
