/*
 * Drives the order, bill, park-record and coupon screens under Robolectric, each test signing in
 * first and some shaping a plate's stays through ParkingServer.enter and exit, with clearPlate
 * before and after. Expected values come from the app's own HTTP services or from the list
 * adapters' data, and are then compared with what rows and items show. started() drains the
 * application's started-activity queue until it finds a screen of the wanted class, and open()
 * builds that screen from its intent and settles pending work. A bill intent carries a BillVo:
 * page type 1 with an order id opens a paid order, and page type 2 with a park-record id opens a
 * stay still in the lot. Plate switching is checked after loading a second page, to see that the
 * other plate's list restarts at its first page.
 */
package com.jalvinor.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.CouponEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.service.OrderApiService;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.activity.BillDetailActivity;
import com.jalvinor.app.ui.activity.MyOrderActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.ParkReocrdDetailActivity;
import com.jalvinor.app.ui.activity.ParkReocrdListActivity;
import com.jalvinor.app.ui.activity.TradeArrearActivity;
import com.jalvinor.app.ui.activity.coupon.CouponMyActivity;
import com.jalvinor.app.ui.activity.coupon.CouponSelectActivity;
import com.jalvinor.app.ui.adapter.ViewPagerAdapter;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, a paid order's bill, parking records, my coupons and choosing a coupon while paying. */
public class OrderJobsTest extends JobSupport {
    /**
     * The plate the home menu's order list opens with, and the one the coupons are bound to.
     */
    private static final String PLATE = "鲁D12345";

    private static OrderApiService orders() {
        return HttpManager.getInstance().getOrderApiService();
    }

    /**
     * settle() after setup lets the screen's first loads run before the caller starts checking it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /** The next screen started (by any activity) of this type. */
    private static Intent started(Class<?> type) {
        // Each call removes an intent from the application's queue, so intents for other screens
        // started before the match are dropped. The loop ends when the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private static Intent fromHome(int menu, Class<?> type) {
        AppController.acceptAgreement();
        // A null intent makes Robolectric build the home screen with its default intent.
        NewMainActivity home = open(NewMainActivity.class, null);
        home.findViewById(menu).performClick();
        return started(type);
    }

    private static RecyclerView rows(View root) {
        // The list sits inside an RRefreshRecyclerView, which also holds the refresh layout used
        // for loading more.
        return ((RRefreshRecyclerView) root.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        // The cast is unchecked; T is fixed by the caller's assignment or by the cast on each
        // element.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static String right(Activity a, int item) {
        return ((ItemView) a.findViewById(item)).getRightTextView().getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent bill(int pageType, String plate, String recordId, String orderId) {
        BillVo vo = new BillVo();
        vo.pageType = pageType;
        vo.plate = plate;
        vo.parkRecordId = recordId;
        vo.orderId = orderId;
        return new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("vo", vo);
    }

    @Test
    public void myOrdersListPaidOrdersAndOpenTheirBill() throws Exception {
        login();
        Intent intent = fromHome(R.id.ll_menu2, MyOrderActivity.class);
        // Opened from the home menu, the orders screen gets no plate and picks one itself.
        assertNull(intent.getStringExtra("plate"));
        MyOrderActivity page = open(MyOrderActivity.class, intent);
        RecyclerView list = rows(page.getWindow().getDecorView());
        waitFor(() -> list.getChildCount() > 0);
        // the first approved vehicle is picked, its paid orders come newest first with their paid time
        assertTrue(shows(page.findViewById(R.id.cd_plant), PLATE));
        List<OrderEntity> paid = data(list);
        for (OrderEntity o : paid) assertEquals(PLATE, o.plate);
        OrderEntity first = paid.get(0);
        assertNotNull(first.paidTime);
        // Paid times are compared as strings, and only the first and last rows are checked for
        // newest-first order.
        assertTrue(paid.get(paid.size() - 1).paidTime.compareTo(first.paidTime) <= 0);
        View row = list.getChildAt(0);
        assertTrue(shows(row, "支付时间：" + first.paidTime));
        assertTrue(shows(row, StringUtil.parsrMoney(first.paidAmount) + "元"));
        assertTrue(shows(row, "已支付"));

        row.performClick();
        Intent detail = started(BillDetailActivity.class);
        BillVo vo = (BillVo) detail.getSerializableExtra("vo");
        // Page type 1 opens a paid order by its id.
        assertEquals(1, vo.pageType);
        assertEquals(first.payOrderId, vo.orderId);
        BillDetailActivity bill = open(BillDetailActivity.class, detail);
        // The bill loads asynchronously; the order number is filled in once the detail has
        // arrived.
        waitFor(() -> right(bill, R.id.item_orderNo).equals(first.payOrderId));
        assertEquals(first.paidTime, right(bill, R.id.item_payTime));
        assertEquals(first.parkName, right(bill, R.id.item_parkName));
        assertEquals(StringUtil.parsrMoney(first.paidAmount) + "元", text(bill, R.id.tvTotal));
        assertEquals(StringUtil.parsrMoney(first.discountAmount) + "元", right(bill, R.id.item_couponMoney));
        // read-only: no pay bar
        assertFalse(bill.findViewById(R.id.btn_pay).isShown());
    }

    @Test
    public void ordersHeadersShowArrearsAndTheFeeDueAndLeadOn() throws Exception {
        login();
        // Clearing the plate's stays first makes both headers start empty, whatever earlier tests
        // left behind.
        clearPlate(PLATE2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("plate", PLATE2);
        MyOrderActivity none = open(MyOrderActivity.class, intent);
        waitFor(() -> shows(none, "无欠费记录"));
        assertTrue(shows(none, "无在场记录"));
        assertFalse(none.findViewById(R.id.tvArrearsValue).isShown());
        none.findViewById(R.id.llAfter).performClick();
        none.findViewById(R.id.llInner).performClick();
        // With no arrears and no stay in the lot, neither header starts a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a stay left unpaid, and the car back in the lot
        ParkingServer.enter(PLATE2, "P002", 120);
        // exit returns the id of the debt order left unpaid. The second enter returns the id of
        // the stay now in the lot.
        String debt = ParkingServer.exit(PLATE2);
        String record = ParkingServer.enter(PLATE2, "P002", 90);
        // The expected arrears amount is read from the same order service the screen uses.
        OrderEntity owed = orders().getDebtOrderDetail(debt).execute().body().value;
        MyOrderActivity page = open(MyOrderActivity.class, intent);
        waitFor(() -> shows(page, "当前欠费") && shows(page, "待支付"));
        assertTrue(shows(page.findViewById(R.id.cd_plant), PLATE2));
        assertEquals(StringUtil.parsrMoney(owed.unpaidAmount) + "元", text(page, R.id.tvArrearsValue));
        ParkRecordEntity in = HttpManager.getInstance().getParkApiService().getInnerParkRecordDetail(record).execute().body().value;
        // The amount due for the stay in the lot is read the same way, from the park service.
        assertEquals(StringUtil.parsrMoney(in.unpaidAmount) + "元", text(page, R.id.tvInnerValue));

        page.findViewById(R.id.llAfter).performClick();
        // The arrears header leads to the arrears screen for this plate.
        assertEquals(PLATE2, started(TradeArrearActivity.class).getStringExtra("plate"));
        page.findViewById(R.id.llInner).performClick();
        BillVo vo = (BillVo) started(BillDetailActivity.class).getSerializableExtra("vo");
        // The in-lot header opens a page-type-2 bill for the current stay and plate.
        assertEquals(2, vo.pageType);
        assertEquals(record, vo.parkRecordId);
        assertEquals(PLATE2, vo.plate);
        // The plate is cleared again so its stays do not leak into other tests.
        clearPlate(PLATE2);
    }

    @Test
    public void myOrdersPageAndSwitchPlates() throws Exception {
        login();
        elevenPaidStays();
        MyOrderActivity page = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        RecyclerView plates = page.findViewById(R.id.rlv_plant), list = rows(page.getWindow().getDecorView());
        // The plate card starts collapsed, showing just one plate row.
        waitFor(() -> list.getChildCount() > 0 && plates.getChildCount() == 1);
        String firstPlate = ((TextView) plates.getChildAt(0).findViewById(R.id.tvPlantName)).getText().toString();

        pickPlate(plates, PLATE2);
        // The first page holds ten orders, all for the newly picked plate.
        waitFor(() -> data(list).size() == 10 && PLATE2.equals(((OrderEntity) data(list).get(0)).plate));
        ((RRefreshRecyclerView) page.findViewById(R.id.recyclerView)).getRefreshLayout().autoLoadMore();
        // Loading more adds the next page's orders after the first ten.
        waitFor(() -> data(list).size() > 10);
        for (Object o : data(list)) assertEquals(PLATE2, ((OrderEntity) o).plate);

        // switching back after paging starts again at the first page of the other plate
        pickPlate(plates, firstPlate);
        // After switching back, the list begins again with the first plate's orders.
        waitFor(() -> firstPlate.equals(((OrderEntity) data(list).get(0)).plate));
        // settle() lets any late page arrive before every row is checked to belong to that plate.
        settle();
        for (Object o : data(list)) assertEquals(firstPlate, ((OrderEntity) o).plate);
    }

    /** Opens the collapsed plate card and taps the plate. */
    private static void pickPlate(RecyclerView plates, String plate) {
        // Tapping the collapsed card expands it into one row per plate.
        plates.getChildAt(0).performClick();
        waitFor(() -> plates.getChildCount() > 1);
        for (int i = 0; i < plates.getChildCount(); i++) {
            View row = plates.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvPlantName)).getText().toString().equals(plate)) {
                row.performClick();
                // Choosing a plate collapses the card back to a single row.
                waitFor(() -> plates.getChildCount() == 1);
                return;
            }
        }
        throw new AssertionError("no plate " + plate);
    }

    @Test
    public void parkRecordsPageWithThePlatePickerAndOpenARecord() throws Exception {
        login();
        elevenPaidStays();
        Intent intent = fromHome(R.id.ll_menu6, ParkReocrdListActivity.class);
        ParkReocrdListActivity page = open(ParkReocrdListActivity.class, intent);
        RecyclerView list = rows(page.getWindow().getDecorView());
        // The title bar's right view shows the current plate and opens the plate picker.
        TextView plate = page.findViewById(R.id.rightView);
        waitFor(() -> list.getChildCount() > 0);
        String firstPlate = plate.getText().toString();
        for (Object r : data(list)) assertEquals(firstPlate, ((ParkRecordEntity) r).plate);

        // After a plate is picked, the list reloads with that plate's records.
        pick(plate, PLATE2);
        assertEquals(PLATE2, plate.getText().toString());
        waitFor(() -> data(list).size() == 10 && PLATE2.equals(((ParkRecordEntity) data(list).get(0)).plate));
        ((RRefreshRecyclerView) page.findViewById(R.id.recyclerView)).getRefreshLayout().autoLoadMore();
        waitFor(() -> data(list).size() > 10);
        // settle() lets the load finish before every record is checked to belong to the picked
        // plate.
        settle();
        for (Object r : data(list)) assertEquals(PLATE2, ((ParkRecordEntity) r).plate);
        ParkRecordEntity first = (ParkRecordEntity) data(list).get(0);
        View row = list.getChildAt(0);
        assertTrue(shows(row, "出场时间：" + first.exitTime));
        assertTrue(shows(row, "支付金额：" + StringUtil.parsrMoney(first.paidAmount) + "元"));

        row.performClick();
        Intent detail = started(ParkReocrdDetailActivity.class);
        // The record is opened by its id passed as a string extra.
        assertEquals(first.parkRecordId, detail.getStringExtra("parkRecordId"));
        ParkReocrdDetailActivity one = open(ParkReocrdDetailActivity.class, detail);
        // The detail page shows the record id as its order number.
        waitFor(() -> shows(one, "订单编号：" + first.parkRecordId));
        assertTrue(shows(one, "车牌号码：" + PLATE2));
        assertTrue(shows(one, first.parkName));

        // picking the other plate after paging shows only that plate's first page
        pick(plate, firstPlate);
        // Picking the first plate again restarts its list at the first page.
        waitFor(() -> firstPlate.equals(((ParkRecordEntity) data(list).get(0)).plate));
        settle();
        for (Object r : data(list)) assertEquals(firstPlate, ((ParkRecordEntity) r).plate);
    }

    private static void pick(TextView picker, String plate) {
        picker.performClick();
        // The picker is a PopupWindow, found through the application shadow's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = pop.getContentView().findViewById(R.id.recyclerView);
        // More than one row means the plate list has loaded.
        waitFor(() -> items.getChildCount() > 1);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (shows(items.getChildAt(i), plate)) {
                items.getChildAt(i).performClick();
                // Choosing a plate closes the popup.
                assertFalse(pop.isShowing());
                return;
            }
        }
        throw new AssertionError("no plate " + plate);
    }

    @Test
    public void recordsAndOrdersOfOthersAreRefused() throws Exception {
        login();
        // a record of a plate that is not the user's
        ParkReocrdDetailActivity one = open(ParkReocrdDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParkReocrdDetailActivity.class).putExtra("parkRecordId", "R0905"));
        // The record belongs to another plate, so the screen only toasts and shows no detail.
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No order-number label means the detail never rendered.
        assertFalse(shows(one, "订单编号："));
        // an unpaid order opened as a paid one
        BillDetailActivity bill = open(BillDetailActivity.class, bill(1, PLATE, null, "O0903"));
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid order opened as a paid bill is refused, and the order-number item stays empty.
        assertEquals("", right(bill, R.id.item_orderNo));
        // the records page opened for a plate with nothing to show: an empty page and a way back, no list
        ParkReocrdListActivity empty = open(ParkReocrdListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParkReocrdListActivity.class).putExtra("showNoData", true));
        // The showNoData extra gives the empty page with its jump link and hides the plate picker.
        assertTrue(empty.findViewById(R.id.llNoDataJump).isShown());
        assertFalse(empty.findViewById(R.id.rightView).isShown());
        empty.findViewById(R.id.tv_back).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void myCouponsInThreeTabs() throws Exception {
        login();
        // The home menu's started intent is used to build the screen, so it opens as it would from
        // home.
        ActivityController<CouponMyActivity> screen = Robolectric.buildActivity(CouponMyActivity.class, fromHome(R.id.ll_menu4, CouponMyActivity.class)).setup();
        settle();
        CouponMyActivity page = screen.get();
        ViewPager2 pager = page.findViewById(R.id.viewPager);
        // The adapter's fragments are in tab order: unused, used, then expired.
        List<?> tabs = ((ViewPagerAdapter) pager.getAdapter()).getFragments();
        View available = ((androidx.fragment.app.Fragment) tabs.get(0)).getView();
        waitFor(() -> shows(available, "时段券"));
        assertTrue(shows(page, "未使用") && shows(page, "已使用") && shows(page, "已过期"));
        assertTrue(shows(available, "时长券") && shows(available, "优惠时长：60分钟"));
        assertTrue(shows(available, "金额券") && shows(available, "有效金额：2元"));
        assertTrue(shows(available, "仅限车辆" + PLATE + "使用"));
        assertTrue(shows(available, "全免券"));
        // The 30-minute coupon belongs to the expired tab, not the unused one.
        assertFalse(shows(available, "30分钟"));
        for (Object c : data(rows(available))) {
            CouponEntity e = (CouponEntity) c;
            assertTrue(shows(available, "有效期至：" + e.effectiveDate));
            if (e.couponType == 5) {
                // Type-5 coupons also show their usable period, using the first ten characters of
                // each time.
                assertTrue(shows(available, "有效时段：" + e.usableStartTime.substring(0, 10) + "~" + e.usableEndTime.substring(0, 10)));
            }
        }
        // Each tab's list is loaded once its page is selected, so the test waits on that tab's own
        // view.
        pager.setCurrentItem(1);
        View used = ((androidx.fragment.app.Fragment) tabs.get(1)).getView();
        waitFor(() -> shows(used, "有效金额：5元"));
        assertFalse(shows(used, "60分钟"));
        pager.setCurrentItem(2);
        View expired = ((androidx.fragment.app.Fragment) tabs.get(2)).getView();
        waitFor(() -> shows(expired, "优惠时长：30分钟"));
        assertFalse(shows(expired, "5元"));
        // The expired tab has coupons, so its no-data view stays hidden.
        assertFalse(expired.findViewById(R.id.lyNoData).isShown());

        // the screen built anew from its saved state, as after turning the phone: each tab with its own list
        CouponMyActivity again = restored(screen);
        // The rebuilt screen lists coupons from both tabs again.
        waitFor(() -> shows(again, "优惠时长：60分钟") && shows(again, "优惠时长：30分钟"));
    }

    @Test
    public void leavingMyCouponsBeforeTheyArrive() throws Exception {
        login();
        ActivityController<CouponMyActivity> screen = Robolectric.buildActivity(CouponMyActivity.class);
        leaveBeforeTheAnswers(screen);
        // Leaving before the answers arrive still ends with the screen destroyed.
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void chooseACouponWhilePaying() throws Exception {
        login();
        clearPlate(PLATE2);
        // A stay in the lot gives an open fee that a coupon can be applied to.
        String record = ParkingServer.enter(PLATE2, "P002", 150);
        BillDetailActivity bill = open(BillDetailActivity.class, bill(2, PLATE2, record, null));
        // The coupon item shows a count once the bill and the usable coupons have loaded.
        waitFor(() -> right(bill, R.id.item_coupon).startsWith("可用优惠券("));
        String due = text(bill, R.id.tvTotal);
        assertFalse(due.equals("0元"));

        bill.<ItemView>findViewById(R.id.item_coupon).getRightTextView().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(CouponSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The coupon picker is started for a result under the bill's REQUEST_CORE_COUPON code.
        assertEquals(BillDetailActivity.REQUEST_CORE_COUPON, pick.requestCode);
        CouponSelectActivity select = open(CouponSelectActivity.class, pick.intent);
        RecyclerView list = rows(select.getWindow().getDecorView());
        waitFor(() -> list.getChildCount() > 0);
        // only coupons for this park and plate: the one kept for the other plate is not offered
        assertEquals("可用优惠券(" + data(list).size() + ")", right(bill, R.id.item_coupon));
        assertFalse(shows(select, "仅限车辆" + PLATE + "使用"));
        int free = -1;
        // free ends as the index of the last type-3 coupon in the list, and that row is tapped.
        for (int i = 0; i < data(list).size(); i++) if (((CouponEntity) data(list).get(i)).couponType == 3) free = i;
        list.getChildAt(free).performClick();
        // Tapping a coupon finishes the picker with RESULT_OK and the chosen coupon in the "data"
        // extra.
        assertTrue(select.isFinishing());
        ShadowActivity result = shadowOf(select);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        CouponEntity chosen = (CouponEntity) result.getResultIntent().getSerializableExtra("data");
        assertEquals("C003", chosen.couponRecordId);

        // the bill is worked out again with the coupon: all of the fee is taken off
        shadowOf(bill).receiveResult(pick.intent, result.getResultCode(), result.getResultIntent());
        // Once the result is delivered, the bill is worked out again and the total drops to 0元.
        waitFor(() -> text(bill, R.id.tvTotal).equals("0元"));
        // The coupon item now shows the discount, which equals the whole fee that was due before.
        assertEquals(due, right(bill, R.id.item_coupon));
        assertEquals("0元", text(bill, R.id.tv_totalMoney));
        // The plate is cleared so the stay does not carry over into other tests.
        clearPlate(PLATE2);
    }
}
