/*
 * Drives app screens under Robolectric and checks each one against answers fetched directly from
 * HttpManager's API services, so expected values come from the same backend the screens call.
 * Every screen is built through open(), which records its controller in opened; closeScreens then
 * tears them all down after each test. Tests click views, read the intents a screen started from
 * its shadow, and wait on conditions before asserting. Changes made on ParkingServer are undone in
 * a finally block. The helpers at the end chain to the last started screen, locate fragments by
 * tag or class, compare the trade tabs with server data, and climb from a view to its list row.
 */
package com.jalvinor.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.ixrazo.ui_core.view.RTitleBar;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.InvoiceOrderEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.AliPayActivity;
import com.jalvinor.app.ui.activity.BillDetailActivity;
import com.jalvinor.app.ui.activity.CCBPayActivity;
import com.jalvinor.app.ui.activity.CCBSupportParkListActivity;
import com.jalvinor.app.ui.activity.CCBVehicleListActivity;
import com.jalvinor.app.ui.activity.MainActivity;
import com.jalvinor.app.ui.activity.PaymentOtherActivity;
import com.jalvinor.app.ui.activity.ResultPayActivity;
import com.jalvinor.app.ui.activity.TestListActivity;
import com.jalvinor.app.ui.activity.TradeRecordActivity;
import com.jalvinor.app.ui.activity.WGZFWebActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceOpenActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceOrderListActivity;
import com.jalvinor.app.ui.activity.message.MessageDetailActivity;
import com.jalvinor.app.ui.activity.message.MessageListActivity;
import com.jalvinor.app.ui.activity.month.MonthCardDetailActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleAuthActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleListActivity;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.fragment.MineFragment;
import com.jalvinor.app.ui.fragment.MyCarFragment;
import com.jalvinor.app.ui.fragment.TradeArrearFragment;
import com.jalvinor.app.ui.fragment.TradePaidHaveFragment;
import com.jalvinor.app.ui.fragment.TradePaidNoFragment;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.ui.vo.InvoiceVo;
import com.jalvinor.app.ui.vo.VehicleVO;
import com.jalvinor.app.util.EncodeUtil;
import com.jalvinor.app.util.StringUtil;
import com.jalvinor.app.ui.controller.UserController;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app opens, each opened with the extras its code reads and run against the backend stand-in. */
public class UnreachedJobsTest extends JobSupport {
    /**
     * Used to build intents and to reach the shadow application for permission grants and popup
     * windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order their screens were opened. JUnit makes a new test instance per
     * method, so the list starts empty for each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Walks the list backwards so screens opened from others are torn down before the screens
        // that opened them. Each controller goes through pause, stop and destroy in lifecycle
        // order.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    @Test
    public void oldHomeShowsNearParksHandsSearchToMapAndOpensMine() throws Exception {
        login();
        // Granted before the screen is built, because setup() in open runs the creation that asks
        // for location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // the agreement is asked first; the parks near the fix come once it is accepted
        assertFalse(AppController.isAcceptAgreement());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        View home = tab(main, MainActivity.KEY_TAB_HOME).getView();
        TextView count = home.findViewById(R.id.tv_parkCount);
        // Both counts must be at least one: [1-9]\d* rejects 0 and leading zeros. For example,
        // "附近有3个停车场,可展示的有2个停车场" matches, but a count of 0 does not.
        waitFor(() -> count.getText().toString().matches("附近有[1-9]\\d*个停车场,可展示的有[1-9]\\d*个停车场"));

        // the CCB banner opens the bank's page
        home.findViewById(R.id.ivWGZF).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // the next started screen.
        Intent bank = shadowOf(main).getNextStartedActivity();
        assertEquals(WGZFWebActivity.class.getName(), bank.getComponent().getClassName());
        assertTrue(((RWebViewVo) bank.getSerializableExtra("vo")).url.contains("TXCODE=MMZF08"));

        // a search on the home tab goes to the map tab
        TextView search = home.findViewById(R.id.et_inputSelect);
        search.setText("市民广场");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the posted tab switch run before the hidden state of either tab is read.
        step();
        assertTrue(tab(main, MainActivity.KEY_TAB_HOME).isHidden());
        assertFalse(tab(main, MainActivity.KEY_TAB_MAP).isHidden());
        // The map tab must have received the same keyword that was typed on the home tab.
        assertEquals("市民广场", ((TextView) tab(main, MainActivity.KEY_TAB_MAP).getView().findViewById(R.id.et_inputSelect)).getText().toString());

        // the mine tab shows the user and opens the trade records
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
        step();
        View mine = tab(main, MainActivity.KEY_TAB_MINE).getView();
        assertFalse(tab(main, MainActivity.KEY_TAB_MINE).isHidden());
        // The mobile number must appear masked, and the trade-record entry must have been built.
        waitFor(() -> shows(mine, "138****0001") && find(mine, "交易记录") != null);
        // The label itself may not take the click, so the click goes to the list row that holds
        // it.
        row(find(mine, "交易记录")).performClick();
        assertEquals(TradeRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // one back press only warns
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回后台", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void oldHomeCarCardsAreOnePerVehicleWhateverUpdatesArriveAndWhenTheViewIsMadeAgain() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The user's vehicles, read straight from the API, give the expected card count.
        List<VehicleEntity> mine = HttpManager.getInstance().getUserApiService().getMyCars().execute().body().value;
        int debts = 0;
        // Sums the orders of every arrear group for the first vehicle, fetched in one page of 66.
        // Groups holding 2 and 1 orders give 3, and the card text "3条欠费记录".
        for (ArrearOrderEntity g : HttpManager.getInstance().getOrderApiService().getDebtOrderList(mine.get(0).plate, 1, 66).execute().body().value.getData()) debts += g.orders.size();
        MyCarFragment cars = new MyCarFragment();
        // commitNow adds the fragment synchronously, so its view exists before the event below is
        // sent.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, cars).commitNow();
        // a vehicle update while the cards still load
        REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
        settle();
        ViewPager2 pager = cars.getView().findViewById(R.id.viewPager);
        // One page per vehicle. A duplicated load would make the item count exceed the vehicle
        // count.
        assertEquals(mine.size(), pager.getAdapter().getItemCount());
        // The arrears text must appear exactly when the first vehicle has any arrears.
        assertEquals(debts > 0, shows(pager, debts + "条欠费记录"));
        // the view made again, as on a return from the back stack
        main.getSupportFragmentManager().beginTransaction().detach(cars).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(cars).commitNow();
        settle();
        // The pager is looked up again, because the earlier pager belonged to the destroyed view.
        assertEquals(mine.size(), ((ViewPager2) cars.getView().findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }

    @Test
    public void oldMinePageOpensCcbPayWhereAChosenPlateGoesToTheBankPage() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        MineFragment mineFragment = new MineFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mineFragment).commitNow();
        View mine = mineFragment.getView();
        int approved = 0;
        // Only vehicles with status 1 count as bound. Statuses 1, 0 and 1 give "您已绑定2辆车".
        for (VehicleEntity v : HttpManager.getInstance().getUserApiService().getMyCars().execute().body().value) if (v.status == 1) approved++;
        String bound = "您已绑定" + approved + "辆车";
        waitFor(() -> shows(mine, bound));
        assertTrue(shows(mine, StringUtil.vagueMobile(MOBILE)));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());

        mine.findViewById(R.id.item_wgzf).performClick();
        // next() asserts the started class, then builds that screen from the very intent it was
        // given.
        CCBPayActivity pay = next(main, CCBPayActivity.class);
        pay.findViewById(R.id.tvOpen).performClick();
        CCBVehicleListActivity cars = next(pay, CCBVehicleListActivity.class);
        RecyclerView list = cars.findViewById(R.id.lvVehicleList);
        waitFor(() -> list.getChildCount() > 0);
        // no plate chosen: no switch to turn on
        assertEquals(View.GONE, cars.findViewById(R.id.lySwitch).getVisibility());
        View first = list.getChildAt(0);
        String plate = ((TextView) first.findViewById(R.id.tvPlate)).getText().toString();
        assertTrue(shows(first, "状态：未开通"));
        first.findViewById(R.id.itemVehicle).performClick();
        assertEquals(View.VISIBLE, cars.findViewById(R.id.lySwitch).getVisibility());

        cars.findViewById(R.id.tvSwitch).performClick();
        Intent bank = shadowOf(cars).getNextStartedActivity();
        String url = ((RWebViewVo) bank.getSerializableExtra("vo")).url;
        // The URL itself is the failure message. Sign_Info must be exactly 32 uppercase hex
        // characters, and the chosen plate and the logged-in mobile must appear as parameters.
        assertTrue(url, url.startsWith("https://iss.ccb.com/JQCX/ccbMain?") && url.contains("Auto_No_Region=" + plate)
                && url.contains("Sign_MblPh_No=" + MOBILE) && url.matches(".*Sign_Info=[0-9A-F]{32}.*"));
        // Opening the bank screen with the same intent checks that its WebView loads exactly that
        // URL.
        WGZFWebActivity web = open(WGZFWebActivity.class, bank);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // any key leaves the bank page
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(web.isFinishing());
    }

    @Test
    public void ccbSupportedParksAreSearchedByNameWithoutSpaces() throws Exception {
        login();
        CCBPayActivity pay = open(CCBPayActivity.class, new Intent(app, CCBPayActivity.class));
        pay.findViewById(R.id.tvParkList).performClick();
        CCBSupportParkListActivity parks = next(pay, CCBSupportParkListActivity.class);
        RecyclerView list = parks.findViewById(R.id.lvParkList);
        // Exactly one supported park is listed before any search.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(shows(list, "市民广场停车场"));
        EditText key = parks.findViewById(R.id.etKeyword);
        key.setText("北城");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter count is read because an empty result lays out no children to count.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Spaces inside and around the keyword are still expected to find "市民广场停车场", so they must
        // be dropped before matching.
        key.setText(" 市民 广场 ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void tradeRecordsListByChosenPlateInThreeTabs() throws Exception {
        login();
        TradeRecordActivity trade = openTradeRecords();
        // The title bar's right text view doubles as the plate picker and shows the current plate.
        TextView picker = (TextView) ((RTitleBar) trade.findViewById(R.id.titleBar)).getView(RTitleBar.Views.rightTextView);
        // The first vehicle from getMyCars(1) is the plate the screen is expected to choose on its
        // own.
        String firstPlate = HttpManager.getInstance().getUserApiService().getMyCars(1).execute().body().value.get(0).plate;
        waitFor(() -> firstPlate.equals(picker.getText().toString()));
        // The in-lot and paid tabs must show what the server holds for this plate. The paid orders
        // are kept to check the rows below.
        List<OrderEntity> paid = listsMatch(trade, firstPlate);
        assertFalse(paid.isEmpty());
        // a paid row opens its bill by pay order id
        RecyclerView paidRows = list(trade, TradePaidHaveFragment.class).getRecyclerView();
        waitFor(() -> paidRows.getChildCount() > 0);
        // The first row must show the paid time of the first paid order from the API.
        assertTrue(shows(paidRows.getChildAt(0), "支付时间：" + paid.get(0).paidTime));
        paidRows.getChildAt(0).performClick();
        BillVo bill = (BillVo) shadowOf(trade).getNextStartedActivity().getSerializableExtra("vo");
        // A paid row opens the bill with page type 1, keyed by the order's payOrderId rather than
        // another id.
        assertEquals(1, bill.pageType);
        assertEquals(paid.get(0).payOrderId, bill.orderId);

        // another plate reloads every tab for it
        String other = firstPlate.equals("鲁DD12345") ? "鲁D12345" : "鲁DD12345";
        picker.performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // The popup fills in asynchronously, so the test waits for the plate text to appear.
        waitFor(() -> find(pop.getContentView(), other) != null);
        row(find(pop.getContentView(), other)).performClick();
        assertEquals(other, picker.getText().toString());
        listsMatch(trade, other);

        // paying arrears with none chosen is refused
        page(trade, TradeArrearFragment.class).getView().findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrearTabShownAgainAsksForAChoiceBeforePaying() throws Exception {
        login();
        TradeRecordActivity trade = openTradeRecords();
        TabLayout tabs = trade.findViewById(R.id.tabLayout);
        // Index 2 is the third tab, which holds the arrears page.
        tabs.getTabAt(2).select();
        settle();
        RecyclerView rows = list(trade, TradeArrearFragment.class).getRecyclerView();
        // At least two rows are needed so the second row's checkbox can be ticked.
        waitFor(() -> rows.getChildCount() > 1);
        tap(rows.getChildAt(1).findViewById(R.id.checkbox));
        // away to another tab and back: the list reloads and the choice is gone
        tabs.getTabAt(1).select();
        settle();
        tabs.getTabAt(2).select();
        settle();
        page(trade, TradeArrearFragment.class).getView().findViewById(R.id.btn_pay).performClick();
        // The refusal toast proves the earlier tick did not survive the reload.
        assertEquals("请选择支付订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payForAnotherPlateOpensItsBillWhenInTheLot() throws Exception {
        login();
        // The plate is put into lot P001 on ParkingServer; the finally block takes it out again.
        ParkingServer.enter("鲁E16001", "P001", 5);
        try {
            PaymentOtherActivity pay = open(PaymentOtherActivity.class, new Intent(app, PaymentOtherActivity.class));
            // a plate cut short is refused before asking
            typePlate(pay, "鲁E1600");
            pay.findViewById(R.id.btn_confirm).performClick();
            assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
            // One more character makes the plate complete, the same as the one placed in the lot.
            press(pay, '1');
            pay.findViewById(R.id.btn_confirm).performClick();
            // peek leaves the intent queued, so the get that follows still finds it.
            waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
            Intent bill = shadowOf(pay).getNextStartedActivity();
            assertEquals(BillDetailActivity.class.getName(), bill.getComponent().getClassName());
            BillVo vo = (BillVo) bill.getSerializableExtra("vo");
            // Paying for another plate opens the bill with page type 4 and the plate typed.
            assertEquals(4, vo.pageType);
            assertEquals("鲁E16001", vo.plate);
            // a plate not in any lot
            typePlate(pay, "鲁E16002");
            // The search icon is used this time; a plate not in any lot only gives a toast.
            pay.findViewById(R.id.iv_search).performClick();
            waitFor(() -> "车辆不在场".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
        } finally {
            // The plate leaves the lot even when an assert above failed.
            assertEquals(null, ParkingServer.exit("鲁E16001"));
        }
    }

    @Test
    public void illegalParkingNoticesListTheUsersPlatesAndOpenTheirDetail() throws Exception {
        login();
        MessageListActivity list = open(MessageListActivity.class, new Intent(app, MessageListActivity.class));
        RecyclerView rows = ((RRefreshRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        // One notice is expected for the logged-in user's plates.
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(shows(rows, "鲁D12345"));
        assertTrue(shows(rows, "状态：已处理"));
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        assertTrue(shows(detail, "您的车辆鲁D12345被识别为违停,请尽快驶入泊位"));
        assertTrue(shows(detail, "2024-05-06 08:15:00"));

        // a user whose plates have no notice sees the empty page
        UserController.saveSessionId(HttpManager.getInstance().getUserApiService()
                .loginPwd("13800000002", EncodeUtil.encodePasswordToMD5("13800000002", "654321"), "").execute().body().value);
        // A fresh list screen is opened, so it loads under the new session.
        MessageListActivity none = open(MessageListActivity.class, new Intent(app, MessageListActivity.class));
        waitFor(() -> none.findViewById(R.id.lyNoData).getVisibility() == View.VISIBLE);
        assertTrue(shows(none, "暂无消息"));
    }

    @Test
    public void licencePhotoIsUploadedForTheVehicle() throws Exception {
        login();
        VehicleEntity car = null;
        // Picks the vehicle with this plate out of the user's vehicles.
        for (VehicleEntity v : HttpManager.getInstance().getUserApiService().getMyCars().execute().body().value) if ("鲁D54321".equals(v.plate)) car = v;
        VehicleVO vo = new VehicleVO();
        vo.userVehicleId = car.userVehicleId;
        vo.plate = car.plate;
        // TYPE_REAUTH opens the screen for a vehicle that already exists, with its id and plate.
        vo.pageType = VehicleAuthActivity.TYPE_REAUTH;
        VehicleAuthActivity auth = open(VehicleAuthActivity.class, new Intent(app, VehicleAuthActivity.class).putExtra("vo", vo));
        // no photo yet
        auth.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请添加行驶证照片", ShadowToast.getTextOfLatestToast());
        step();
        // Camera and storage are granted before the photo dialog, so choosing a photo is not
        // stopped by a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auth.findViewById(R.id.iv_IdCard).performClick();
        // Taps the album choice in the dialog's view tree. The screen must then start an
        // ACTION_PICK intent.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("licence", ".png");
        // A 64 by 48 RGB PNG in a temp file serves as the chosen photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivers the file URI as the pick result, as the gallery would.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        step();
        // a photo deleted before the upload is reported, and the screen stays usable
        assertTrue(photo.renameTo(new File(photo.getPath() + ".gone")));
        auth.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "图片压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog must be closed, so the screen can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Putting the file back lets the second confirm upload it.
        assertTrue(new File(photo.getPath() + ".gone").renameTo(photo));
        auth.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "行驶证上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(auth.isFinishing());
        // A successful upload finishes this screen and opens the vehicle list.
        assertEquals(VehicleListActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        String was = car.imageUrl;
        for (VehicleEntity v : HttpManager.getInstance().getUserApiService().getMyCars().execute().body().value) {
            // The stored image URL of this vehicle must have changed from the one read before the
            // upload.
            if (v.userVehicleId.equals(vo.userVehicleId)) assertNotEquals(was, v.imageUrl);
        }
    }

    @Test
    public void olderInvoiceOrderListSumsTheChosenOrdersAndGoesOn() throws Exception {
        login();
        InvoiceOrderListActivity list = open(InvoiceOrderListActivity.class, new Intent(app, InvoiceOrderListActivity.class));
        TextView sum = list.findViewById(R.id.tv_orderInfo);
        // Before anything is ticked, the summary shows zero orders and zero amounts.
        assertEquals("0个订单,共0.00元（不可开票额度0.00元）", sum.getText().toString());
        TextView picker = (TextView) ((RTitleBar) list.findViewById(R.id.titleBar)).getView(RTitleBar.Views.rightTextView);
        // The plate text shows once the plate list has loaded. Its first order, fetched as page 1
        // of 10, is the row ticked below.
        waitFor(() -> picker.getText().length() > 0);
        InvoiceOrderEntity first = HttpManager.getInstance().getInvoiceApiService()
                .getInvoiceOrderList(picker.getText().toString(), 1, 10).execute().body().value.get(0).orders.get(0);
        // nothing chosen
        list.findViewById(R.id.btn_next).performClick();
        // Going on with nothing ticked is refused with a toast.
        assertEquals("请选择需开发票订单", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = ((RRefreshRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        // The row is found by its paid time, since its position in the list is not fixed.
        waitFor(() -> find(rows, "支付时间：" + first.paidTime) != null);
        CheckBox box = row(find(rows, "支付时间：" + first.paidTime)).findViewById(R.id.checkbox);
        box.performClick();
        // One tick gives "1个订单" and the amount as formatted by parsrMoney, e.g.
        // "1个订单,共12.00元（不可开票额度0.00元）" if parsrMoney gives 12.00.
        assertEquals("1个订单,共" + StringUtil.parsrMoney(first.paidAmount) + "元（不可开票额度0.00元）", sum.getText().toString());
        list.findViewById(R.id.btn_next).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceOpenActivity.class.getName(), open.getComponent().getClassName());
        InvoiceVo vo = (InvoiceVo) open.getSerializableExtra("vo");
        // The next screen receives the ids as a JSON array, one id here, and the summed amount as
        // money.
        assertEquals("[\"" + first.payOrderId + "\"]", vo.orders);
        assertEquals(first.paidAmount, vo.money);
    }

    @Test
    public void olderInvoiceOrderListPagesOnRefreshesAndStartsAgainForAnotherPlate() throws Exception {
        login();
        // The list below reads the server data as left by elevenPaidStays.
        elevenPaidStays();
        InvoiceOrderListActivity list = open(InvoiceOrderListActivity.class, new Intent(app, InvoiceOrderListActivity.class));
        TextView sum = list.findViewById(R.id.tv_orderInfo);
        TextView picker = (TextView) ((RTitleBar) list.findViewById(R.id.titleBar)).getView(RTitleBar.Views.rightTextView);
        waitFor(() -> picker.getText().length() > 0);
        String firstPlate = picker.getText().toString();
        // The second plate is chosen, then the test waits until rows show it.
        pickPlate(picker, PLATE2);
        RRefreshRecyclerView refresh = list.findViewById(R.id.recyclerView);
        RecyclerView rows = refresh.getRecyclerView();
        waitFor(() -> shows(rows, "车牌号码：" + PLATE2));

        // an order of the second page is ticked like any other
        lastRowOfTheNextPage(refresh).findViewById(R.id.checkbox).performClick();
        assertTrue(sum.getText().toString().startsWith("1个订单"));

        // pulling down, once the list is at rest, loads the first page anew, with nothing ticked
        waitFor(() -> refresh.getRefreshLayout().autoRefresh());
        // A refresh must reset the summary to zero orders.
        waitFor(() -> sum.getText().toString().startsWith("0个订单"));
        settle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.checkbox);
            // Rows without a checkbox are allowed; every checkbox that exists must be clear.
            assertTrue(box == null || !box.isChecked());
        }

        // paging on, then the first plate: its own orders from its first page
        lastRowOfTheNextPage(refresh);
        pickPlate(picker, firstPlate);
        waitFor(() -> shows(rows, "车牌号码：" + firstPlate));
        // No row of the previous plate may remain after the switch.
        assertFalse(shows(rows, "车牌号码：" + PLATE2));
    }

    @Test
    public void testListKeepsAtMostTwoChecked() {
        // The log is cleared so only this test's RLog lines are compared.
        ShadowLog.clear();
        TestListActivity test = open(TestListActivity.class, new Intent(app, TestListActivity.class));
        RecyclerView rows = ((RRefreshRecyclerView) test.findViewById(R.id.recyclerView)).getRecyclerView();
        waitFor(() -> rows.getChildCount() == 5);
        // Ticks the first three rows. The third must stay unchecked, since at most two may be
        // checked.
        for (int i = 0; i < 3; i++) ((CheckBox) rows.getChildAt(i).findViewById(R.id.checkbox)).performClick();
        assertFalse(((CheckBox) rows.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        test.findViewById(R.id.btn).performClick();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RLog")) logged.add(item.msg);
        // The button logs the two checked values first and then their keys, in row order.
        assertEquals(java.util.Arrays.asList("value：data0", "value：data1", "key：0", "key：1"), logged);
    }

    @Test
    public void payResultShowsItsBannersAndTheCardDetailOpens() {
        ResultPayActivity result = open(ResultPayActivity.class, new Intent(app, ResultPayActivity.class));
        assertTrue(shows(result, "支付结果"));
        Banner banner = result.findViewById(R.id.banner);
        // The banner needs an adapter with exactly one real item.
        waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 1);

        MonthCardDetailActivity card = open(MonthCardDetailActivity.class, new Intent(app, MonthCardDetailActivity.class));
        assertTrue(shows(card, "我的月卡"));
    }

    @Test
    public void alipayLinkClosesThePayScreenOnlyWhenPaid() throws Exception {
        login();
        // A link in the app's own scheme, which the manifest must resolve to AliPayActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.jalvinor.app.tengzhou://pay?errCode=0"));
        assertEquals(AliPayActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PaymentOtherActivity paying = open(PaymentOtherActivity.class, new Intent(app, PaymentOtherActivity.class));
        // Opening the link screen while a pay screen is open: with errCode 0 both must finish.
        AliPayActivity back = open(AliPayActivity.class, link);
        assertTrue(back.isFinishing());
        assertTrue(paying.isFinishing());
        // a code that is no number is not paid: only the link's screen closes
        PaymentOtherActivity again = open(PaymentOtherActivity.class, new Intent(app, PaymentOtherActivity.class));
        // The code "x" is not a number, so it is not treated as paid and the new pay screen stays
        // open.
        AliPayActivity failed = open(AliPayActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("com.jalvinor.app.tengzhou://pay?errCode=x")));
        assertTrue(failed.isFinishing());
        assertFalse(again.isFinishing());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through creation to a resumed, visible state before it is
        // returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so closeScreens tears the screen down after the test.
        opened.add(c);
        return c.get();
    }

    /** Opens the screen this one started last, with the intent it gave. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Lets posted work run first, so a start posted to the main looper is already queued.
        step();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the last started screen is of another class than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Opens the trade records; as on a device, the first frame (which makes the tabs' pages) comes before the answer. */
    private TradeRecordActivity openTradeRecords() throws Exception {
        return whileServerBusy(() -> {
            TradeRecordActivity a = open(TradeRecordActivity.class, new Intent(app, TradeRecordActivity.class));
            // Two steps let the first frame run, so the tabs' pages exist by the time the request
            // answers.
            step();
            step();
            return a;
        });
    }

    /** Picks the plate from the title bar's plate list. */
    private static void pickPlate(TextView picker, String plate) {
        picker.performClick();
        // The picker's list opens as a popup window, found through the shadow application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> find(pop.getContentView(), plate) != null);
        // The click goes to the row that holds the plate text, not to the text itself.
        row(find(pop.getContentView(), plate)).performClick();
    }

    private static Fragment tab(FragmentActivity a, String tag) {
        // Returns null when no fragment carries the tag.
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RRefreshRecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        // Pages may be made after the screen opens, so the test waits until the fragment and its
        // view both exist.
        waitFor(() -> page(a, type) != null && page(a, type).getView() != null);
        return page(a, type).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment page(FragmentActivity a, Class<? extends Fragment> type) {
        // Only fragments the activity's manager holds directly are searched; the first of the
        // given class wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** Waits until the in-lot and paid tabs hold what the server has for this plate; returns the paid orders. */
    private static List<OrderEntity> listsMatch(TradeRecordActivity trade, String plate) throws Exception {
        // The in-lot count and the first paid page of 10 from the API are the expected contents of
        // the two tabs.
        int inLot = HttpManager.getInstance().getParkApiService().getInnerParkRecordList(plate).execute().body().value.size();
        List<OrderEntity> paid = HttpManager.getInstance().getOrderApiService().getPayOrderList(plate, 1, 10).execute().body().value.getData();
        RRefreshRecyclerView going = list(trade, TradePaidNoFragment.class), done = list(trade, TradePaidHaveFragment.class);
        // The plate of the first paid row is checked too, so an old list of the same size for
        // another plate is not taken as a match.
        waitFor(() -> going.getAdapter().getData().size() == inLot && done.getAdapter().getData().size() == paid.size()
                && (paid.isEmpty() || ((OrderEntity) done.getAdapter().getData().get(0)).plate.equals(plate)));
        // Every paid row must belong to the plate, not just the first.
        for (Object o : done.getAdapter().getData()) assertEquals(plate, ((OrderEntity) o).plate);
        return paid;
    }

    /** The list row holding this view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
