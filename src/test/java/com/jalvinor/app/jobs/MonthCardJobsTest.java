/*
 * Drives the month-card screens end to end under Robolectric, signed in before every test, and
 * checks what each screen shows, which toasts and dialogs appear, which screen it starts next and
 * whether ParkingServer records a new payment. A tap that starts a screen is followed by open(),
 * which checks the started intent's class and builds that activity from it. A picker is closed
 * through pick(), which hands the picker's result back to the screen that asked for it. Views are
 * found by their visible text: textView searches the view tree depth-first, row climbs from that
 * text to its list row, and right/rightText read an ItemView's right-hand text. Expected validity
 * ranges are computed from today's date by day, months and addDays, so the assertions hold on any
 * run date.
 */
package com.jalvinor.app.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvinor.app.JobSupport;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.wxapi.WXPayEntryActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.month.MonthCardBillDetailActivity;
import com.jalvinor.app.ui.activity.month.MonthCardBillListActivity;
import com.jalvinor.app.ui.activity.month.MonthCardMineActivity;
import com.jalvinor.app.ui.activity.month.MonthCardOpenActivity;
import com.jalvinor.app.ui.activity.month.MonthCardReBuyActivity;
import com.jalvinor.app.ui.activity.month.MonthCardRenewalActivity;
import com.jalvinor.app.ui.activity.month.MonthCardSelectCommonActivity;
import com.jalvinor.app.ui.activity.month.MonthCardSelectParkActivity;
import com.jalvinor.app.ui.activity.month.MonthCardSelectTypeActivity;
import com.jalvinor.app.ui.vo.MonthCardVo;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Month cards: my cards, buying through the pickers, renewing, re-buying an expired card, and the card bills. */
@Config(qualifiers = "h1000dp")
public class MonthCardJobsTest extends JobSupport {

    @Before
    public void signIn() throws Exception {
        login();
    }

    @Test
    public void myCardsFromTheHomeMenu() {
        // setup() takes the activity through create, start and resume, so the home menu is laid
        // out and can take clicks.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.ll_menu1).performClick();
        // open() fails the test unless the menu tap started MonthCardMineActivity, and builds that
        // screen from the same intent so its extras carry over.
        ActivityController<MonthCardMineActivity> screen = open(home, MonthCardMineActivity.class);
        MonthCardMineActivity mine = screen.get();
        // The cards arrive asynchronously, so the checks below wait until all three card names are
        // on screen.
        waitFor(() -> shows(mine, "全天月卡") && shows(mine, "夜间错时月卡") && shows(mine, "路侧固定泊位月卡"));

        View valid = row(mine, "全天月卡");
        // The card in force runs from ten days ago to twenty days ahead. Each text is passed as
        // the assertion message, so a failure names the missing string.
        for (String s : new String[]{"有效期：" + day(-10) + "-" + day(20), "鲁D12345", "全天卡", "生效中", "续卡", "使用车场"}) {
            assertTrue(s, shows(valid, s));
        }
        assertTrue(shows(row(mine, "夜间错时月卡"), "未生效"));
        assertTrue(shows(row(mine, "季卡"), "已停租"));
        View expired = row(mine, "路侧固定泊位月卡");
        assertTrue(shows(expired, "已过期") && shows(expired, "重新开卡") && shows(expired, "使用区域"));

        // a card whose package is off sale can't be renewed
        row(mine, "季卡").findViewById(R.id.tv_reBuy).performClick();
        assertEquals("月卡已停售", ShadowToast.getTextOfLatestToast());
        // No started activity means the off-sale tap only shows the toast and does not move on.
        assertNull(shadowOf(mine).getNextStartedActivity());

        // The scope link of the card in force opens a dialog listing its parks. dialogShowing
        // waits until the latest dialog is showing and contains the park name.
        valid.findViewById(R.id.tv_scope).performClick();
        Dialog scope = dialogShowing("市民广场停车场");
        assertTrue(shows(scope.getWindow().getDecorView(), "适用车场"));
        scope.dismiss();

        // On the night card, the card-type text opens a dialog of its authorised time slots rather
        // than a park list.
        row(mine, "夜间错时月卡").findViewById(R.id.tv_cardType).performClick();
        Dialog slots = dialogShowing("授权时段");
        // The slot lines are matched as substrings, including their run of spaces, so the spacing
        // in the dialog text must stay the same.
        assertTrue(shows(slots.getWindow().getDecorView(), "周一至五      18:00~23:59"));
        assertTrue(shows(slots.getWindow().getDecorView(), "周六至日      00:00~23:59"));
        slots.dismiss();

        row(mine, "季卡").findViewById(R.id.tv_scope).performClick();
        assertTrue(shows(dialogShowing("北城停车场").getWindow().getDecorView(), "适用车场"));

        // the screen built anew from its saved state, as after turning the phone: each tab with its own cards
        MonthCardMineActivity again = restored(screen);
        // The rebuilt screen loads its cards again, so the test waits for them before checking the
        // buttons on each row.
        waitFor(() -> shows(again, "全天月卡") && shows(again, "路侧固定泊位月卡"));
        assertTrue(shows(row(again, "全天月卡"), "续卡"));
        assertTrue(shows(row(again, "路侧固定泊位月卡"), "重新开卡"));
    }

    @Test
    public void buyThroughThePickersEndsAtTheBillingStandIn() {
        MonthCardOpenActivity open = Robolectric.buildActivity(MonthCardOpenActivity.class).setup().get();
        // With nothing chosen, buy asks for a park first.
        open.findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择车场", ShadowToast.getTextOfLatestToast());
        // The card-type picker is refused until a park is set.
        right(open, R.id.item_cardType).performClick();
        assertEquals("请先选择车场", ShadowToast.getTextOfLatestToast());

        right(open, R.id.item_parkName).performClick();
        ActivityController<MonthCardSelectParkActivity> park = open(open, MonthCardSelectParkActivity.class);
        waitFor(() -> shows(park.get(), "市民广场停车场") && shows(park.get(), "荆河路路侧停车"));
        // This park is not offered when opening a new card.
        assertFalse(shows(park.get(), "北城停车场"));
        EditText search = park.get().findViewById(R.id.et_inputSelect);
        search.setText("荆河");
        // Typing a keyword and firing the IME search action filters the list on the server.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The filter has taken effect once the park that does not match is gone.
        waitFor(() -> !shows(park.get(), "市民广场停车场"));
        pick(open, park, "荆河路路侧停车");
        assertEquals("荆河路路侧停车", rightText(open, R.id.item_parkName));
        // Choosing this roadside park makes the berth-number item visible. The indoor park in
        // chooseSeededCard leaves it hidden.
        assertEquals(View.VISIBLE, open.findViewById(R.id.item_berthNo).getVisibility());

        right(open, R.id.item_cardType).performClick();
        ActivityController<MonthCardSelectTypeActivity> type = open(open, MonthCardSelectTypeActivity.class);
        waitFor(() -> shows(type.get(), "路侧固定泊位月卡"));
        assertTrue(shows(type.get(), "200元") && shows(type.get(), "有效期：1个月"));
        pick(open, type, "路侧固定泊位月卡");

        right(open, R.id.item_plate).performClick();
        ActivityController<MonthCardSelectCommonActivity> plate = open(open, MonthCardSelectCommonActivity.class);
        waitFor(() -> shows(plate.get(), "鲁DD12345"));
        // Only some of the user's plates are offered for this card, so this plate is missing from
        // the list.
        assertFalse(shows(plate.get(), "鲁D54321"));
        pick(open, plate, "鲁DD12345");

        open.findViewById(R.id.btn_buy).performClick();
        // With park, card and plate set, a roadside card still needs a berth before buying.
        assertEquals("请选择车位号", ShadowToast.getTextOfLatestToast());
        right(open, R.id.item_berthNo).performClick();
        ActivityController<MonthCardSelectCommonActivity> berth = open(open, MonthCardSelectCommonActivity.class);
        waitFor(() -> shows(berth.get(), "A01") && shows(berth.get(), "A02"));
        // A03 is picked even though the wait only covers A01 and A02, so it must already be laid
        // out once those rows show.
        pick(open, berth, "A03");
        assertEquals("A03", rightText(open, R.id.item_berthNo));

        // Two plus taps take the quantity from 1 to 3, so the total is 3 × 200 = 600元 and the
        // range ends three months less a day from today.
        plus(open, 2);
        assertEquals("600元", ((TextView) open.findViewById(R.id.tv_totalMoney)).getText().toString());
        assertEquals(day(0) + "~" + months(3), rightText(open, R.id.item_avaliableTime));

        // The last payment is recorded first, so a new payment created by the tap can be detected.
        String before = ParkingServer.lastPayment();
        open.findViewById(R.id.btn_buy).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_aliPay).performClick();
        // Choosing the aliPay row and confirming creates a payment on the server. The toast
        // awaited next shows the payment was not completed.
        pay.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(before, ParkingServer.lastPayment());
        // After the cancel, the pay dialog is still showing and the open screen keeps running.
        assertTrue(pay.isShowing());
        assertFalse(open.isFinishing());
    }

    @Test
    public void quantityStaysWithinOneToTwentyFourAndTheStartDateMovesTheEnd() {
        MonthCardOpenActivity open = Robolectric.buildActivity(MonthCardOpenActivity.class).setup().get();
        // The chosen 全天月卡 costs 150元 for one unit, as the totals below show.
        chooseSeededCard(open);
        // Three minus taps from 1 leave the quantity at its floor of 1, so the total stays at
        // 150元.
        plus(open, -3);
        assertEquals("150元", ((TextView) open.findViewById(R.id.tv_totalMoney)).getText().toString());
        // Thirty plus taps stop at the ceiling of 24, giving 24 × 150 = 3600元 and a 24-month
        // range.
        plus(open, 30);
        assertEquals("3600元", ((TextView) open.findViewById(R.id.tv_totalMoney)).getText().toString());
        assertEquals(day(0) + "~" + months(24), rightText(open, R.id.item_avaliableTime));

        // bt_start opens a DatePickerDialog for the start date.
        open.findViewById(R.id.bt_start).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, Calendar.JANUARY, 31);
        // Pressing the positive button with the new date set moves the start. The end follows as
        // 24 months on, less a day: 2032-01-31 less one day is 2032-01-30.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2030-01-31~2032-01-30", rightText(open, R.id.item_avaliableTime));
    }

    @Test
    public void buyingACardTheCarAlreadyHasCountsAsDone() {
        MonthCardOpenActivity open = Robolectric.buildActivity(MonthCardOpenActivity.class).setup().get();
        chooseSeededCard(open);
        open.findViewById(R.id.btn_buy).performClick();
        // Confirming with the default pay type is enough here, because this car already holds this
        // card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The screen finishes and goes to my cards with no payment response, which is how a card
        // the car already has is treated as bought.
        waitFor(open::isFinishing);
        assertEquals(MonthCardMineActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renewStartsTheDayAfterTheCardEnds() {
        MonthCardVo vo = new MonthCardVo();
        // Only the card id is passed in, and the renewal screen loads the rest of the card itself.
        vo.cardId = "MC01";
        Intent intent = new Intent().putExtra("vo", vo);
        MonthCardRenewalActivity renew = Robolectric.buildActivity(MonthCardRenewalActivity.class, intent).setup().get();
        waitFor(() -> "全天月卡".equals(rightText(renew, R.id.item_cardType)));
        assertEquals("市民广场停车场", rightText(renew, R.id.item_parkName));
        assertEquals("鲁D12345", rightText(renew, R.id.item_plate));
        assertEquals(View.GONE, renew.findViewById(R.id.item_berthNo).getVisibility());
        // The card ends on day(20), so the renewal starts the day after, day(21), and one month
        // from that start gives the end.
        assertEquals(day(21) + "~" + months(1, day(21)), rightText(renew, R.id.item_avaliableTime));
        // One month of this card costs 150元.
        assertEquals("150元", ((TextView) renew.findViewById(R.id.tv_totalMoney)).getText().toString());

        right(renew, R.id.item_authArea).performClick();
        Dialog scope = dialogShowing("市民广场停车场");
        assertTrue(shows(scope.getWindow().getDecorView(), "适用车场"));
        scope.dismiss();

        String before = ParkingServer.lastPayment();
        renew.findViewById(R.id.btn_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits both for a new payment on the server and for the pay dialog to close before
        // answering as the payment SDK would.
        waitFor(() -> !before.equals(ParkingServer.lastPayment()) && !ShadowDialog.getLatestDialog().isShowing());
        // WeChat reports the payment done
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // An errCode of 0 is the WeChat SDK's success code. Passing it to the pay-entry activity's
        // onResp is what finishes the renewal screen.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        assertTrue(renew.isFinishing());
        assertEquals(MonthCardMineActivity.class.getName(), shadowOf(renew).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renewTapsBeforeTheCardHasLoadedDoNothing() throws Exception {
        MonthCardVo vo = new MonthCardVo();
        vo.cardId = "MC01";
        // The taps are made while the server is busy, so the card has not loaded when the area
        // item and buy are tapped.
        MonthCardRenewalActivity renew = whileServerBusy(() -> {
            MonthCardRenewalActivity a = Robolectric.buildActivity(MonthCardRenewalActivity.class, new Intent().putExtra("vo", vo)).setup().get();
            right(a, R.id.item_authArea).performClick();
            a.findViewById(R.id.btn_buy).performClick();
            return a;
        });
        // Neither early tap opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // once the card is there, buying opens the pay types
        waitFor(() -> "全天月卡".equals(rightText(renew, R.id.item_cardType)));
        renew.findViewById(R.id.btn_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reBuyAnExpiredCardIsPrefilledFromIt() {
        MonthCardVo vo = new MonthCardVo();
        vo.cardId = "MC02";
        MonthCardReBuyActivity rebuy = Robolectric.buildActivity(MonthCardReBuyActivity.class, new Intent().putExtra("vo", vo)).setup().get();
        waitFor(() -> "路侧固定泊位月卡".equals(rightText(rebuy, R.id.item_cardType)));
        assertEquals("荆河路路侧停车", rightText(rebuy, R.id.item_parkName));
        assertEquals("鲁D12345", rightText(rebuy, R.id.item_plate));
        // A re-bought card starts today, not after the old card's end, and runs one month less a
        // day.
        assertEquals(day(0) + "~" + months(1), rightText(rebuy, R.id.item_avaliableTime));
        // The expired card is a roadside one, so the berth item is shown and must be filled in
        // again.
        assertEquals(View.VISIBLE, rebuy.findViewById(R.id.item_berthNo).getVisibility());

        rebuy.findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择车位号", ShadowToast.getTextOfLatestToast());
        right(rebuy, R.id.item_berthNo).performClick();
        ActivityController<MonthCardSelectCommonActivity> berth = open(rebuy, MonthCardSelectCommonActivity.class);
        waitFor(() -> shows(berth.get(), "A02"));
        pick(rebuy, berth, "A02");

        String before = ParkingServer.lastPayment();
        rebuy.findViewById(R.id.btn_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // String.valueOf keeps the comparison from throwing if before is null.
        waitFor(() -> !String.valueOf(before).equals(ParkingServer.lastPayment()) && !ShadowDialog.getLatestDialog().isShowing());
        // Unlike renewal, re-buying leaves its screen open until the payment is answered.
        assertFalse(rebuy.isFinishing());
    }

    @Test
    public void billsAndABillsDetail() {
        MonthCardMineActivity mine = Robolectric.buildActivity(MonthCardMineActivity.class).setup().get();
        // The bills entry is found by its visible text rather than by an id.
        textView(mine.getWindow().getDecorView(), "账单").performClick();
        MonthCardBillListActivity bills = open(mine, MonthCardBillListActivity.class).get();
        waitFor(() -> shows(bills, "全天月卡") && shows(bills, "季卡"));
        View first = row(bills, "全天月卡");
        assertTrue(shows(first, "鲁D12345") && shows(first, "150元"));
        first.performClick();
        MonthCardBillDetailActivity detail = open(bills, MonthCardBillDetailActivity.class).get();
        // The detail loads asynchronously, so the test waits until the order number is filled in
        // before reading the other fields.
        waitFor(() -> "4200001001".equals(rightText(detail, R.id.item_orderNo)));
        assertEquals("150元", rightText(detail, R.id.item_payMoney));
        assertEquals("新办", rightText(detail, R.id.item_tradeType));
        assertEquals("微信", rightText(detail, R.id.item_payType));
        assertEquals("鲁D12345", rightText(detail, R.id.item_plate));
        assertEquals("市民广场停车场", rightText(detail, R.id.item_parkName));
        // Tapping the park name in the bill opens the same park-scope dialog as on the card list.
        right(detail, R.id.item_parkName).performClick();
        assertTrue(shows(dialogShowing("市民广场停车场").getWindow().getDecorView(), "适用车场"));
    }

    // ---- helpers ----

    /** Picks 市民广场停车场, its 全天月卡 and 鲁D12345 through the pickers' results. */
    private void chooseSeededCard(MonthCardOpenActivity open) {
        right(open, R.id.item_parkName).performClick();
        ActivityController<MonthCardSelectParkActivity> park = open(open, MonthCardSelectParkActivity.class);
        waitFor(() -> shows(park.get(), "市民广场停车场"));
        pick(open, park, "市民广场停车场");
        // The indoor park keeps the berth item hidden, so no berth needs to be picked.
        assertEquals(View.GONE, open.findViewById(R.id.item_berthNo).getVisibility());
        right(open, R.id.item_cardType).performClick();
        ActivityController<MonthCardSelectTypeActivity> type = open(open, MonthCardSelectTypeActivity.class);
        waitFor(() -> shows(type.get(), "全天月卡"));
        pick(open, type, "全天月卡");
        right(open, R.id.item_plate).performClick();
        ActivityController<MonthCardSelectCommonActivity> plate = open(open, MonthCardSelectCommonActivity.class);
        waitFor(() -> shows(plate.get(), "鲁D12345"));
        pick(open, plate, "鲁D12345");
    }

    /** Builds the screen the activity just started, checking its class. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras, such as the picker's mode, on to the
        // new screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the picker's row, hands its result back to the screen that asked, and closes the picker. */
    private static void pick(Activity from, ActivityController<? extends Activity> picker, String text) {
        // The for-result record is kept so the result can be delivered under the same request,
        // just as the framework would do when the picker closes.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        row(picker.get(), text).performClick();
        // A picker finishes itself as soon as a row is tapped.
        assertTrue(picker.get().isFinishing());
        // Passes the picker's result code and intent to the asking screen's onActivityResult.
        shadowOf(from).receiveResult(request, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picker is torn down so it does not stay alive into later steps.
        picker.pause().stop().destroy();
    }

    /**
     * The amount view's child 2 is the plus button and child 0 the minus button. A negative count
     * taps minus |times| times, so plus(a, -3) taps minus three times.
     */
    private static void plus(Activity a, int times) {
        View amount = a.findViewById(R.id.amountView);
        for (int i = 0; i < Math.abs(times); i++) {
            ((android.view.ViewGroup) amount).getChildAt(times > 0 ? 2 : 0).performClick();
        }
    }

    private static View right(Activity a, int item) {
        return ((com.jalvinor.app.ui.view.ItemView) a.findViewById(item)).getRightTextView();
    }

    private static String rightText(Activity a, int item) {
        return ((TextView) right(a, item)).getText().toString();
    }

    /** The list row (a RecyclerView child) that shows the text. */
    private static View row(Activity a, String text) {
        // step() is called before the search so the row is looked up in the current layout.
        step();
        // If no visible view holds the text, v is null and the walk below throws, which fails the
        // test.
        View v = textView(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static TextView textView(View v, String text) {
        // Views that are not VISIBLE are skipped along with their children, so hidden text never
        // matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matching uses contains, so "续卡" is found inside any longer text. The first match in
        // depth-first child order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Dialog dialogShowing(String text) {
        // Waits for a dialog that is both showing and holds the text, so a dismissed earlier
        // dialog cannot satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog();
    }

    private static String day(int offset) {
        // Today is formatted as yyyy-MM-dd and shifted by offset days, so day(-10) is ten days
        // before today.
        return addDays(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date()), offset);
    }

    /** Today plus n months less a day: the end the open screen computes. */
    private static String months(int n) {
        // The end the open screen computes is today plus n months, less a day.
        return months(n, day(0));
    }

    private static String months(int n, String start) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(start));
            int d = c.get(Calendar.DAY_OF_MONTH);
            c.add(Calendar.MONTH, n);
            // If adding the months kept the day of month, the end is one day earlier. If Calendar
            // had to clamp the day, as when a 31st lands in a 30-day month, the clamped date is
            // kept unchanged.
            if (c.get(Calendar.DAY_OF_MONTH) == d) c.add(Calendar.DAY_OF_MONTH, -1);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            // The input always comes from this same pattern, and the exception is rethrown
            // unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String addDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            // Calendar.add carries over into months and years, so adding twenty days near a
            // month's end gives a date in the next month.
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
