/*
 * Robolectric tests walk the payment flows: plate search in the home screen's pay box, the in-lot
 * bill, scanning a lot's code, the arrear lists, one arrear, the arrears shown before leaving, and
 * WeChat's pay result. ParkingServer seeds stays and debts and settles payments. Each screen is
 * opened through open(), which keeps its controller in opened; closeScreens tears these down and
 * controllerOf uses them to deliver new intents. started() drains the application's queue of
 * started activities until one of the wanted class appears. Amounts are compared as text built by
 * money() from fen values read back through HttpManager.
 */
package com.jalvinor.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.wxapi.WXPayEntryActivity;
import com.jalvinor.app.ui.activity.ArrearOrderListActivity;
import com.jalvinor.app.ui.activity.ArrearsOrderListForInterceptActivity;
import com.jalvinor.app.ui.activity.BillDetailActivity;
import com.jalvinor.app.ui.activity.BillDetailNewActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.ParkReocrdListActivity;
import com.jalvinor.app.ui.activity.TradeArrearActivity;
import com.jalvinor.app.ui.activity.coupon.CouponSelectActivity;
import com.jalvinor.app.ui.adapter.PlateRecordAdapter;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.ui.view.MyRRefreshRecyclerView;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.StringUtil;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Paying for parking: by plate, the in-lot bill, by the lot's code, arrears, one arrear, the list before leaving, WeChat's answer. */
@Config(qualifiers = "w411dp-h891dp")
public class PayJobsTest extends JobSupport {
    /**
     * Holds the controllers in the order the screens were opened, so closeScreens and controllerOf
     * can reach every screen a test opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        // PayTask.resultStatus is static, so it is put back to the value that makes the SDK answer
        // with a cancel; a test that sets "9000" for success does not leak into the next one.
        PayTask.resultStatus = "6001";
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself may refuse a second stop
            }
        }
    }

    @Test
    public void payByPlateRoutesByRecordsAndDebts() throws Exception {
        // enter(plate, park, minutes) seeds a stay still in the lot; debt() enters and then exits,
        // leaving an unpaid order.
        ParkingServer.enter("苏E20001", "P001", 60);
        debt("苏E20002", "P002", 120);
        debt("苏E20004", "P002", 150);
        ParkingServer.enter("苏E20004", "P001", 30);
        NewMainActivity home = open(NewMainActivity.class, null);
        View box = payBox(home);
        // an empty seventh cell: no lookup
        type(home, box, "苏E2000");
        box.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // in the lot and owing: the bill with the debts attached
        press(home.keyboardView, "4");
        BillVo vo = (BillVo) search(box, BillDetailNewActivity.class).getSerializableExtra("vo");
        assertEquals(4, vo.pageType);
        assertEquals(1, vo.type);
        assertEquals("苏E20004", vo.plate);
        assertEquals(1, vo.getVehicleEntity().getArrearOrders().size());
        // in the lot only
        type(home, box, "苏E20001");
        assertEquals(2, ((BillVo) search(box, BillDetailNewActivity.class).getSerializableExtra("vo")).type);
        // owing only
        type(home, box, "苏E20002");
        // A plate with debts and no stay goes to the arrear list; fromPayCost records that the
        // list was opened from the pay box.
        Intent arrears = search(box, ArrearOrderListActivity.class);
        assertEquals("苏E20002", arrears.getStringExtra("plate"));
        assertTrue(arrears.getBooleanExtra("fromPayCost", false));
        // a new-energy plate fills the eighth cell; with neither, the empty park record list
        box.findViewById(R.id.tvNewEnergy).performClick();
        assertEquals(View.VISIBLE, box.findViewById(R.id.tv_8).getVisibility());
        type(home, box, "苏ED20003");
        // With no stay and no debt, the park record list opens with showNoData set.
        assertTrue(search(box, ParkReocrdListActivity.class).getBooleanExtra("showNoData", false));
        // the last three plates are kept, and choosing one looks it up again as seven cells
        RecyclerView records = box.findViewById(R.id.lvPlateRecords);
        // Four plates were searched (20004, 20001, 20002, ED20003) but only the last three are
        // kept, oldest first, so 20004 has dropped out.
        assertEquals(Arrays.asList("苏E20001", "苏E20002", "苏ED20003"), ((PlateRecordAdapter) records.getAdapter()).getPlates());
        waitFor(() -> records.getChildCount() == 3);
        settle();
        // Choosing the seven-character 苏E20001 hides the eighth cell again and runs the lookup.
        records.getChildAt(0).findViewById(R.id.tvPlate).performClick();
        assertEquals(View.GONE, box.findViewById(R.id.tv_8).getVisibility());
        // started() skips intents of other classes left in the queue and returns the next bill
        // intent.
        BillVo again = (BillVo) started(BillDetailNewActivity.class).getSerializableExtra("vo");
        assertEquals("苏E20001", again.plate);
    }

    @Test
    public void seventhCellStaysFocusedWithoutTheNewEnergyCell() throws Exception {
        NewMainActivity home = open(NewMainActivity.class, null);
        View box = payBox(home);
        TextView seventh = box.findViewById(R.id.tv_7), eighth = box.findViewById(R.id.tv_8);
        // a key after the seventh character replaces it, and one delete clears it
        type(home, box, "苏E20001");
        // The new-energy cell is off, so a key after the seventh character replaces the seventh
        // instead of moving on to an eighth cell.
        press(home.keyboardView, "5");
        assertEquals("5", seventh.getText().toString());
        assertEquals("", eighth.getText().toString());
        press(home.keyboardView, "删除");
        assertEquals("", seventh.getText().toString());
    }

    @Test
    public void billWithACouponThenPayUnpaid() throws Exception {
        login();
        ParkingServer.enter("苏E30001", "P002", 150);
        BillDetailNewActivity bill = open(billFor("苏E30001"));
        assertTrue(shows(bill, "荆河路路侧停车"));
        // totalUnPaidAmount is in fen; money() formats it the way the bill shows it.
        int before = record("苏E30001").totalUnPaidAmount;
        assertEquals(money(before), total(bill));
        ItemView coupon = bill.findViewById(R.id.item_coupon);
        // The coupon count text arrives after the bill has loaded, so the wait holds until it
        // reads 可用优惠券(.
        waitFor(() -> coupon.getRightTextView().getText().toString().startsWith("可用优惠券("));
        coupon.getRightTextView().performClick();
        // The coupon tap starts CouponSelectActivity for a result; the test opens that screen
        // itself and later hands its result back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(bill).getNextStartedActivityForResult();
        CouponSelectActivity select = open(CouponSelectActivity.class, pick.intent);
        rowWith(select, "优惠时长：60分钟").performClick();
        assertTrue(select.isFinishing());
        // The selection screen's result intent reaches the bill as if it had come back from the
        // real screen.
        shadowOf(bill).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // /innerRecord/calculate takes the coupon's hour off
        waitFor(() -> !total(bill).equals(money(before)));
        // The shown total is turned back from yuan to fen and must be below the amount before the
        // coupon.
        assertTrue(Double.parseDouble(total(bill).replace("元", "")) * 100 < before);
        // the server takes the bill as sent (else 27), the SDK answers cancelled
        String earlier = ParkingServer.lastPayment();
        pay(bill, R.id.rl_aliPay);
        waitForToast("支付取消");
        // A new payment record shows that the bill was sent to the server even though the SDK
        // cancelled.
        assertNotEquals(earlier, ParkingServer.lastPayment());
    }

    @Test
    public void payCodesReloadOrGoHome() throws Exception {
        String debt = debt("苏E40001", "P002", 300);
        ParkingServer.enter("苏E40001", "P001", 100);
        BillDetailNewActivity bill = open(billFor("苏E40001"));
        // The car owes a debt from an earlier stay, so the bill asks for all arrears to be paid
        // before leaving.
        assertTrue(shows(bill, "需对全部欠费进行补缴方可离场"));
        // the arrears get paid elsewhere meanwhile, so the bill sent is out of date: 27, then a reload
        HttpManager.getInstance().getOrderApiService().payDebt("[\"" + debt + "\"]", 104, unpaid(debt), "苏E40001", 1).execute();
        ParkingServer.settle(null);
        pay(bill, R.id.rl_aliPay);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog updated = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(updated.getWindow().getDecorView(), "订单详情有更新"));
        updated.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent reload = started(BillDetailNewActivity.class);
        // The reload intent targets a singleTop activity, so newIntent goes to the bill already
        // open; controllerOf finds that bill's controller.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(reload.getComponent(), 0).launchMode);
        controllerOf(bill).newIntent(reload);
        // After the reload the total drops to the stay's own unpaidAmount, without the settled
        // debt.
        int due = record("苏E40001").unpaidAmount;
        waitFor(() -> total(bill).equals(money(due)));
        assertFalse(shows(bill, "需对全部欠费进行补缴方可离场"));
        // the SDK answers cancelled; paying again while that payment is held gets 15: the sheet closes, the bill reloads
        pay(bill, R.id.rl_aliPay);
        waitForToast("支付取消");
        // pay() returns the sheet so the test can check that the 15 answer dismissed it.
        Dialog sheet = pay(bill, R.id.rl_aliPay);
        waitForToast("当前有待付款订单，请稍后再试");
        assertFalse(sheet.isShowing());
        // the car has left meanwhile: nothing to pay in the lot (16) counts as paid, and home opens
        ParkingServer.exit("苏E40001");
        pay(bill, R.id.rl_aliPay);
        // Home opens with FLAG_ACTIVITY_CLEAR_TOP, which clears the pay screens above it.
        assertTrue((started(NewMainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void payByScanningTheLotsCode() throws Exception {
        ParkingServer.enter("苏E90001", "P006", 45);
        // The camera permission is granted so that the scan button starts CaptureActivity at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NewMainActivity home = open(NewMainActivity.class, null);
        // The code arrives as a full URL here and as a bare berth code below; the first opens the
        // bill for the car seeded in P006, with type 2 (in the lot, no debts).
        scan(home, "https://pay.example/q?code=TZ06");
        BillVo vo = (BillVo) started(BillDetailNewActivity.class).getSerializableExtra("vo");
        assertEquals("苏E90001", vo.plate);
        assertEquals(2, vo.type);
        // a berth with no car in it
        scan(home, "TZ03Z99");
        waitForToast("该车辆无在场记录");
    }

    @Test
    public void arrearsOfOneMerchantPaidTogether() throws Exception {
        login();
        // Three debts: two from the road-side lot P002 and one from P006, which is another
        // merchant.
        String a1 = debt("苏E50001", "P002", 300), a2 = debt("苏E50001", "P002", 200), b1 = debt("苏E50001", "P006", 240);
        Intent intent = new Intent(app, ArrearOrderListActivity.class).putExtra("plate", "苏E50001").putExtra("fromPayCost", true);
        ArrearOrderListActivity list = open(ArrearOrderListActivity.class, intent);
        // With fromPayCost set and no stay, the list shows that the car has no record in a lot.
        assertTrue(shows(list, "该车辆无在场记录"));
        list.findViewById(R.id.btn_pay).performClick();
        // Paying with nothing checked only shows a toast.
        assertEquals("请选择支付订单", ShadowToast.getTextOfLatestToast());
        List<CheckBox> road = boxes(list, "荆河路路侧停车"), north = boxes(list, "北辛路停车场");
        assertEquals(2, road.size());
        road.get(0).performClick();
        road.get(1).performClick();
        // The total is the sum of the two checked debts' unpaid amounts.
        assertEquals(money(unpaid(a1) + unpaid(a2)), text(list, R.id.tv_totalMoney));
        // one merchant at a time: checking the other merchant's order unchecks these
        north.get(0).performClick();
        step();
        // The boxes are looked up again after step(), because the rows may have been bound afresh.
        road = boxes(list, "荆河路路侧停车");
        assertFalse(road.get(0).isChecked() || road.get(1).isChecked());
        assertEquals(money(unpaid(b1)), text(list, R.id.tv_totalMoney));
        // paid: the list reloads; once the payment settles only the other merchant's debts remain
        PayTask.resultStatus = "9000";
        pay(list, R.id.rl_aliPay);
        waitForToast("支付成功");
        // After a payment succeeds the list reloads with nothing checked, so the total falls to
        // zero.
        assertEquals(money(0), text(list, R.id.tv_totalMoney));
        // Settling the recorded payment clears its debt on the server; a newly opened list then
        // shows only the road-side pair.
        ParkingServer.settle(ParkingServer.lastPayment());
        ArrearOrderListActivity later = open(ArrearOrderListActivity.class, intent);
        assertEquals(2, boxes(later, "荆河路路侧停车").size());
        assertTrue(boxes(later, "北辛路停车场").isEmpty());
    }

    @Test
    public void arrearPagesAfterLoadingMoreRefreshingAndPaying() throws Exception {
        login();
        String b = debt("苏E52001", "P006", 100);
        debt("苏E52001", "P006", 100);
        // Sleeping over a second makes the ten later debts newer than the P006 pair, which sets
        // their order in the list.
        Thread.sleep(1100);
        String a = null;
        // a keeps the last of the ten, the newest road-side debt.
        for (int i = 0; i < 10; i++) a = debt("苏E52001", "P002", 100);
        // the ten newer road-side debts fill the first page, the other merchant's two come with the next
        ArrearOrderListActivity list = open(ArrearOrderListActivity.class, new Intent(app, ArrearOrderListActivity.class).putExtra("plate", "苏E52001"));
        MyRRefreshRecyclerView pages = list.findViewById(R.id.recyclerView);
        // The list's size goes from 1 after the first page to 2 once loading more brings in the
        // second merchant's debts.
        waitFor(() -> pages.getList() != null && pages.getList().size() == 1);
        pages.getRefreshLayout().autoLoadMore();
        waitFor(() -> pages.getList().size() == 2);
        boxes(list, "荆河路路侧停车").get(0).performClick();
        // rows() reads only laid-out children, so the list scrolls to its end to bind the second
        // page's rows before their boxes are looked up.
        pages.getRecyclerView().scrollToPosition(pages.getAdapter().getItemCount() - 1);
        step();
        // an order of the second page unchecks the other merchant's
        boxes(list, "北辛路停车场").get(0).performClick();
        assertEquals(money(unpaid(b)), text(list, R.id.tv_totalMoney));
        // pulling down starts again from the first page, with nothing checked
        waitFor(() -> pages.getRefreshLayout().autoRefresh());
        waitFor(() -> pages.getList().size() == 1);
        assertEquals(money(0), text(list, R.id.tv_totalMoney));
        boxes(list, "荆河路路侧停车").get(0).performClick();
        // The newest road-side debt is the top row, so its amount is the total.
        assertEquals(money(unpaid(a)), text(list, R.id.tv_totalMoney));
        // paid after paging: the list reloads from the first page
        waitFor(() -> pages.getRefreshLayout().autoLoadMore());
        waitFor(() -> pages.getList().size() == 2);
        PayTask.resultStatus = "9000";
        pay(list, R.id.rl_aliPay);
        waitForToast("支付成功");
        settle();
        // After a successful payment the list reloads from the first page only.
        assertEquals(1, pages.getList().size());
    }

    @Test
    public void tradeArrearReloadAfterAnOrderWasPaidElsewhere() throws Exception {
        login();
        String d1 = debt("苏E53001", "P001", 200), d2 = debt("苏E53001", "P001", 200);
        TradeArrearActivity trade = open(TradeArrearActivity.class, new Intent(app, TradeArrearActivity.class).putExtra("plate", "苏E53001"));
        // The second row is checked so the test can show that the refresh drops that selection.
        boxes(trade, "市民广场停车场").get(1).performClick();
        // one of the two is paid on another screen; pulling down shows the one left, unchecked
        HttpManager.getInstance().getOrderApiService().payDebt("[\"" + d1 + "\"]", 104, unpaid(d1), "苏E53001", 1).execute();
        // d1 is paid and settled outside this screen, so only d2 stays on the server.
        ParkingServer.settle(ParkingServer.lastPayment());
        ((MyRRefreshRecyclerView) trade.findViewById(R.id.recyclerView)).getRefreshLayout().autoRefresh();
        waitFor(() -> boxes(trade, "市民广场停车场").size() == 1);
        trade.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付订单", ShadowToast.getTextOfLatestToast());
        boxes(trade, "市民广场停车场").get(0).performClick();
        // The one remaining row, once checked, totals d2 alone.
        assertEquals(money(unpaid(d2)), text(trade, R.id.tv_totalMoney));
    }

    @Test
    public void tradeArrearPaysTheCheckedOrders() throws Exception {
        login();
        String d = debt("苏E51001", "P001", 200);
        TradeArrearActivity trade = open(TradeArrearActivity.class, new Intent(app, TradeArrearActivity.class).putExtra("plate", "苏E51001"));
        // tvTotal shows the sum of all debts before anything is checked; tv_totalMoney shows the
        // checked ones.
        assertEquals(money(unpaid(d)), text(trade, R.id.tvTotal));
        boxes(trade, "市民广场停车场").get(0).performClick();
        assertEquals(money(unpaid(d)), text(trade, R.id.tv_totalMoney));
        pay(trade, R.id.rl_aliPay);
        waitForToast("支付取消");
        // A cancelled payment leaves the screen open for another try.
        assertFalse(trade.isFinishing());
    }

    @Test
    public void arrearsShownBeforeLeaving() throws Exception {
        login();
        String d = debt("苏E60001", "P006", 180);
        ParkingServer.enter("苏E60001", "P001", 40);
        BillDetailNewActivity bill = open(billFor("苏E60001"));
        // The bill shows the accumulated arrears, formatted by StringUtil.parsrMoney from fen.
        assertTrue(shows(bill, "已累计欠费" + StringUtil.parsrMoney(unpaid(d)) + "元"));
        bill.findViewById(R.id.itemArrears).performClick();
        ArrearsOrderListForInterceptActivity list = open(started(ArrearsOrderListForInterceptActivity.class));
        assertEquals(money(unpaid(d)), text(list, R.id.tvTotal));
        // Tapping a row's content opens BillDetailActivity with pageType 3 for that one debt
        // order.
        rowWith(list, "北辛路停车场").findViewById(R.id.rl_content).performClick();
        BillVo vo = (BillVo) started(BillDetailActivity.class).getSerializableExtra("vo");
        assertEquals(3, vo.pageType);
        assertEquals(d, vo.orderId);
        list.findViewById(R.id.btn_pay).performClick();
        // Paying from this list finishes it and returns to the bill.
        assertTrue(list.isFinishing());
    }

    @Test
    public void oneArrearOrderDetailAndPayment() throws Exception {
        // pageType 3 with an orderId is the form in which the arrears list opens a single debt.
        String d = debt("苏E70001", "P003", 200);
        BillVo vo = new BillVo();
        vo.pageType = 3;
        vo.orderId = d;
        vo.plate = "苏E70001";
        BillDetailActivity bill = open(BillDetailActivity.class, new Intent(app, BillDetailActivity.class).putExtra("vo", vo));
        assertTrue(shows(bill, "北城停车场"));
        assertEquals(money(unpaid(d)), total(bill));
        pay(bill, R.id.rl_aliPay);
        waitForToast("支付取消");
        // the payment goes through at the payment side after all; paying again finds nothing due (16) and goes home
        ParkingServer.settle(ParkingServer.lastPayment());
        pay(bill, R.id.rl_aliPay);
        // Only the start of the home screen is checked, which shows the 16 answer was treated as
        // paid.
        started(NewMainActivity.class);
    }

    @Test
    public void weChatAnswersReachThePayScreen() throws Exception {
        ParkingServer.enter("苏E80001", "P001", 70);
        BillDetailNewActivity bill = open(billFor("苏E80001"));
        // WeChat is the sheet's default
        String earlier = ParkingServer.lastPayment();
        pay(bill, R.id.rl_weChatPay);
        // String.valueOf turns a null earlier payment into text, so the wait ends once any new
        // payment is recorded.
        waitFor(() -> !String.valueOf(earlier).equals(ParkingServer.lastPayment()));
        String payment = ParkingServer.lastPayment();
        // errCode -2 is passed as WeChat's cancel; the entry screen finishes and shows the cancel
        // toast.
        WXPayEntryActivity cancelled = open(WXPayEntryActivity.class, fromWeChat(-2));
        assertTrue(cancelled.isFinishing());
        waitForToast("支付取消");
        // errCode 0 makes the entry screen open home.
        open(WXPayEntryActivity.class, fromWeChat(0));
        started(NewMainActivity.class);
        ParkingServer.settle(payment);
        // Only after settle does the server report nothing unpaid for the stay.
        assertEquals(0, record("苏E80001").unpaidAmount);
    }

    // ---- the user's taps and what the app and the server answer ----

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create through resume; the controller is kept for teardown and newIntent
        // before settle() lets loading go on.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent started) throws ClassNotFoundException {
        // The activity class is taken from the started intent's component, so a captured intent
        // can be opened as is.
        return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> c : opened) if (c.get() == activity) return c;
        throw new AssertionError("not opened here");
    }

    /** The next screen the app starts of this class, once it has. */
    private Intent started(Class<?> cls) {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each pass drains the queue; intents of other classes are dropped, so a later call
            // cannot find them.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View payBox(NewMainActivity home) {
        // The pay box is the view of the fragment in the payCost container.
        return home.getSupportFragmentManager().findFragmentById(R.id.payCost).getView();
    }

    /** Types a plate from the first cell on the home screen's plate keyboard. */
    private static void type(NewMainActivity home, View box, String plate) {
        // Tapping the first cell starts the plate again from the beginning before any key is
        // pressed.
        box.findViewById(R.id.tv_1).performClick();
        // Each character is one key press, so every character must match a key label on the
        // current keyboard.
        for (int i = 0; i < plate.length(); i++) press(home.keyboardView, plate.substring(i, i + 1));
    }

    private static void press(KeyboardView keyboard, String label) {
        for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
            // label is a CharSequence, so contentEquals compares it as text.
            if (k.label != null && label.contentEquals(k.label)) {
                long t = SystemClock.uptimeMillis();
                // A down/up pair at the key's centre lets KeyboardView resolve the key itself, as
                // it would for a finger.
                float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // A label with no key fails the test instead of being skipped.
        fail("no key " + label);
    }

    private Intent search(View box, Class<?> cls) {
        // settle() comes first so the typed plate is in place before the search tap.
        settle();
        box.findViewById(R.id.tvSearch).performClick();
        return started(cls);
    }

    /** The bill screen as the home screen's plate search opens it. */
    private Intent billFor(String plate) {
        NewMainActivity home = open(NewMainActivity.class, null);
        View box = payBox(home);
        type(home, box, plate);
        return search(box, BillDetailNewActivity.class);
    }

    /** Taps the scan button and hands back what zxing-lite's CaptureActivity returns for a code. */
    private static void scan(NewMainActivity home, String code) {
        home.findViewById(R.id.ivScan).performClick();
        // The scan tap starts CaptureActivity for a result; the code is returned under
        // CameraScan.SCAN_RESULT as the library would return it.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        Intent result = new Intent();
        result.putExtra(CameraScan.SCAN_RESULT, code);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, result);
    }

    /** Pay, the sheet's row, confirm; gives the sheet. */
    private static Dialog pay(Activity screen, int row) {
        // The order matters: the pay button opens the sheet, the row picks the channel, and
        // confirm sends the payment.
        screen.findViewById(R.id.btn_pay).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        return sheet;
    }

    /** A pay result as WeChat sends it back to the app's WXPayEntryActivity. */
    private Intent fromWeChat(int errCode) {
        // The PayResp goes into the bundle the SDK reads. The context reports WeChat's package
        // name, so MMessageActV2.send builds the intent as if WeChat sent it, and started() then
        // catches the intent to WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return started(WXPayEntryActivity.class);
    }

    private static String total(Activity bill) {
        return text(bill, R.id.tvTotal);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The same formatter as the app is used, so the text matches exactly, for example "元" after
     * the formatted fen amount.
     */
    private static String money(int fen) {
        return StringUtil.parsrMoney(fen) + "元";
    }

    /** The list row showing this text. */
    private static View rowWith(Activity screen, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            // The last matching row is kept, and the wait holds until a row shows the text.
            for (View v : rows(screen)) if (shows(v, text)) row[0] = v;
            return row[0] != null;
        });
        return row[0];
    }

    /** The check boxes of the arrear rows at this park, top down. */
    private static List<CheckBox> boxes(Activity screen, String park) {
        // Rows load later, so the wait holds until at least one exists; rows without a checkbox,
        // such as headers, are skipped.
        waitFor(() -> !rows(screen).isEmpty());
        List<CheckBox> l = new ArrayList<>();
        for (View v : rows(screen)) {
            if (v.findViewById(R.id.checkbox) != null && shows(v, park)) l.add(v.findViewById(R.id.checkbox));
        }
        return l;
    }

    private static List<View> rows(Activity screen) {
        List<View> l = new ArrayList<>();
        RecyclerView list = listIn(screen.getWindow().getDecorView());
        // Only laid-out children are read; a screen with no RecyclerView gives an empty list.
        for (int i = 0; list != null && i < list.getChildCount(); i++) l.add(list.getChildAt(i));
        return l;
    }

    private static RecyclerView listIn(View v) {
        // The first RecyclerView in a depth-first walk of the window's views is the one used.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = listIn(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** A stay that ended unpaid: the debt order it left. */
    private static String debt(String plate, String park, int minutes) {
        ParkingServer.enter(plate, park, minutes);
        // exit returns the debt order that the unpaid stay leaves behind.
        return ParkingServer.exit(plate);
    }

    private static ParkRecordEntity record(String plate) throws Exception {
        // The first inner park record for the plate gives that stay's current amounts.
        return HttpManager.getInstance().getParkApiService().getInnerParkRecordList(plate).execute().body().value.get(0);
    }

    private static int unpaid(String order) throws Exception {
        // unpaidAmount of the debt order, in fen, as the server reports it now.
        return HttpManager.getInstance().getOrderApiService().getDebtOrderDetail(order).execute().body().value.unpaidAmount;
    }
}
