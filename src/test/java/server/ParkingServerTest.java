package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParkingServerTest {
    private static final String BASE = "http://localhost:" + Integer.getInteger("server.port", 8088);
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicInteger MOBILE = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @BeforeClass
    public static void startServer() {
        ParkingServer.start();
    }

    private static JsonObject call(String sid, String path, RequestBody body, String... query) throws IOException {
        StringBuilder url = new StringBuilder(BASE + path + "?");
        for (int i = 0; i < query.length; i += 2) url.append(query[i]).append('=').append(query[i + 1]).append('&');
        Request.Builder b = new Request.Builder().url(url.toString());
        if (sid != null) b.header("Session-Id", sid);
        if (body != null) b.post(body);
        return new JsonParser().parse(HTTP.newCall(b.build()).execute().body().string()).getAsJsonObject();
    }

    private static RequestBody form(String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return b.build();
    }

    private static int code(JsonObject res) {
        return res.get("code").getAsInt();
    }

    // a new user signed in by SMS code
    private static String smsLogin(String mobile) throws IOException {
        assertEquals(0, code(call(null, "/appauth/postRegisterSms", form("authId", mobile))));
        assertEquals(1, code(call(null, "/appauth/register", form("authId", mobile, "captcha", "x", "password", ""))));
        String sms = ParkingServer.smsCode(mobile);
        return call(null, "/appauth/register", form("authId", mobile, "captcha", sms, "password", "")).get("value").getAsString();
    }

    private static String newMobile() {
        return "137" + String.format("%08d", MOBILE.incrementAndGet());
    }

    @Test
    public void sessionCodeFourOnlyForAnUnknownSession() throws IOException {
        JsonObject anonymous = call(null, "/msg/list", null, "pageNo", "1", "pageSize", "10");
        assertEquals(0, code(anonymous));
        assertEquals(0, anonymous.getAsJsonObject("value").get("count").getAsInt());
        assertEquals(4, code(call("unknown", "/msg/list", null, "pageNo", "1", "pageSize", "10")));
        assertEquals(1, code(call(null, "/user/query", null)));
        String sid = smsLogin(newMobile());
        assertEquals(0, code(call(sid, "/user/query", null)));
        assertEquals(0, code(new JsonParser().parse(HTTP.newCall(new Request.Builder().url(BASE + "/appauth/logout")
                .header("Session-Id", sid).delete().build()).execute().body().string()).getAsJsonObject()));
        assertEquals(4, code(call(sid, "/user/query", null)));
    }

    @Test
    public void registerStoresWhatPasswordLoginChecks() throws IOException {
        String mobile = newMobile(), md5 = Store.md5("secret1");
        call(null, "/captcha/getImgCaptcha", null, "authId", mobile);
        assertEquals(1, code(call(null, "/appauth/postRegisterSms", form("authId", mobile, "captcha", "wrong"))));
        assertTrue(call(null, "/captcha/getImgCaptcha", null, "authId", mobile).get("value").getAsString().startsWith("data:image/png;base64,"));
        assertEquals(0, code(call(null, "/appauth/postRegisterSms", form("authId", mobile, "captcha", ParkingServer.captchaCode(mobile)))));
        assertEquals(0, code(call(null, "/appauth/register", form("authId", mobile, "captcha", ParkingServer.smsCode(mobile), "password", md5))));
        for (int i = 0; i < 5; i++) assertEquals(1, code(call(null, "/appauth/login", form("authId", mobile, "password", Store.md5(mobile + Store.md5("other1"))))));
        String right = Store.md5(mobile + md5);
        assertEquals(17, code(call(null, "/appauth/login", form("authId", mobile, "password", right))));
        call(null, "/captcha/getImgCaptcha", null, "authId", mobile);
        JsonObject ok = call(null, "/appauth/login", form("authId", mobile, "password", right, "captcha", ParkingServer.captchaCode(mobile)));
        assertEquals(mobile, call(ok.get("value").getAsString(), "/user/query", null).getAsJsonObject("value").get("mobile").getAsString());
    }

    @Test
    public void nearParksLieWithinTheDistanceOfTheMapCentre() throws IOException {
        JsonArray home = call(null, "/park/near", null, "longitude", "117.1570", "latitude", "35.0850", "distance", "2000").getAsJsonArray("value");
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : home) ids.append(e.getAsJsonObject().get("parkId").getAsString()).append(' ');
        assertEquals("P001 P002 P003 P005 P004 ", ids.toString());
        assertEquals(0, home.get(2).getAsJsonObject().get("remain").getAsInt());
        JsonArray far = call(null, "/park/near", null, "longitude", "117.1570", "latitude", "35.0850", "distance", "2000",
                "destinationLongitude", "117.1800", "destinationLatitude", "35.1100").getAsJsonArray("value");
        JsonObject p6 = far.get(0).getAsJsonObject();
        assertEquals("P006", p6.get("parkId").getAsString());
        assertTrue(p6.get("distance").getAsInt() > 3000);
    }

    @Test
    public void inLotPaymentStaysUnpaidUntilSettled() throws IOException {
        String plate = "鲁D3" + String.format("%04d", MOBILE.incrementAndGet() % 10000);
        String recordId = ParkingServer.enter(plate, "P002", 30);
        JsonObject rec = call(null, "/innerRecord/list", null, "plate", plate).getAsJsonArray("value").get(0).getAsJsonObject();
        int total = rec.get("totalAmount").getAsInt();
        assertTrue(total > 0);
        String[] pay = {"parkRecordId", recordId, "payType", "103", "plate", plate, "totalAmount", String.valueOf(total), "discountAmount", "0",
                "source", "1", "aliDiscount", "0.0", "payAmount", String.valueOf(total)};
        JsonObject first = call(null, "/orderPay/innerPay", form(pay));
        assertTrue(first.getAsJsonObject("value").get("orderParam").getAsString().contains("prepayId"));
        assertEquals(15, code(call(null, "/orderPay/innerPay", form(pay))));
        pay[15] = String.valueOf(total - 1);
        assertEquals(27, code(call(null, "/orderPay/innerPay", form(pay))));
        assertEquals(total, call(null, "/innerRecord/detail/" + recordId, null).getAsJsonObject("value").get("unpaidAmount").getAsInt());
        assertEquals(first.getAsJsonObject("value").get("orderId").getAsString(), ParkingServer.settle(ParkingServer.lastPayment()));
        assertEquals(16, code(call(null, "/orderPay/innerPay", form(pay))));
        assertNull(ParkingServer.exit(plate));
    }

    @Test
    public void exitUnpaidMakesADebtOfThePlate() throws IOException {
        String plate = "鲁D4" + String.format("%04d", MOBILE.incrementAndGet() % 10000);
        ParkingServer.enter(plate, "P001", 90);
        String orderId = ParkingServer.exit(plate);
        assertNotNull(orderId);
        JsonObject debts = call(null, "/debtOrder/list", null, "plate", plate, "pageNo", "1", "pageSize", "66").getAsJsonObject("value");
        int owed = debts.get("afterTotal").getAsInt();
        assertEquals("城区停车运营", debts.getAsJsonArray("data").get(0).getAsJsonObject().get("merchant").getAsString());
        String[] pay = {"orders", "[\"" + orderId + "\"]", "payType", "104", "money", String.valueOf(owed + 1), "plate", plate, "source", "1"};
        assertEquals(27, code(call(null, "/orderPay/debtPay", form(pay))));
        pay[5] = String.valueOf(owed);
        assertTrue(call(null, "/orderPay/debtPay", form(pay)).getAsJsonObject("value").get("orderParam").getAsString().startsWith("app_id="));
        ParkingServer.settle(null);
        assertEquals(0, call(null, "/debtOrder/list", null, "plate", plate, "pageNo", "1", "pageSize", "66").getAsJsonObject("value").get("afterTotal").getAsInt());
    }

    @Test
    public void uploadedLicencePhotoIsServedBackAndTakenPlatesFailReview() throws IOException {
        String sid = smsLogin(newMobile());
        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        for (String plate : new String[]{"鲁D77777", "鲁D6" + String.format("%04d", MOBILE.incrementAndGet() % 10000)}) {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("image", "l.png", RequestBody.create(MediaType.parse("image/png"), photo)).build();
            assertEquals(0, code(call(sid, "/vehicle/create", body, "userName", "王五", "plate", plate, "plateColor", "2")));
        }
        JsonArray cars = call(sid, "/vehicle/list", null).getAsJsonArray("value");
        assertEquals(2, cars.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, cars.get(1).getAsJsonObject().get("status").getAsInt());
        String url = cars.get(1).getAsJsonObject().get("imageUrl").getAsString();
        assertArrayEquals(photo, HTTP.newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        assertEquals(1, call(sid, "/vehicle/list", null, "status", "1").getAsJsonArray("value").size());
    }
}
