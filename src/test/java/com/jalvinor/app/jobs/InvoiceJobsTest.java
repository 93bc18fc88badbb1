/*
 * Drives the invoice screens end to end under Robolectric against the app's own HTTP layer. Each
 * test logs in, builds an activity, acts on its views through the shared tap, fill and find
 * helpers, and follows every screen change by taking the next started intent from the shadow and
 * building the target activity from it. Results are checked twice: on screen through toasts, row
 * counts and texts, and on the server through the API calls in latestInvoice and titles. The page,
 * box and row helpers find a fragment's root view and an order row by the park name it shows, so
 * no test depends on adapter positions.
 */
package com.jalvinor.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.http.entity.InvoiceTitleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceDetailActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceHistoryListActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceManagerActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceOpenActivity;
import com.jalvinor.app.ui.activity.invoice.InvoicePreviewActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceTitleAddActivity;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.fragment.InvoiceFragment;
import com.jalvinor.app.ui.fragment.InvoiceMonthFragment;
import com.jalvinor.app.ui.vo.InvoiceVo;
import com.jalvinor.app.util.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices: choosing orders per park, issuing both kinds, the invoice titles, and the history with preview and resend. A tall screen keeps every order row laid out. */
@Config(qualifiers = "h2000dp")
public class InvoiceJobsTest extends JobSupport {
    /**
     * A tax number the forms accept; the tests show a seven-character and a five-character value
     * refused as a wrong tax number.
     */
    private static final String TAX_NO = "91370481MA3C1234XY";

    @Test
    public void parkingInvoiceFromChosenOrders() throws Exception {
        login();
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The menu tap only records a start request, because Robolectric launches nothing itself,
        // so the intent is taken from the home shadow and the manager is built from it.
        tap(home.findViewById(R.id.ll_menu5));
        Intent toManager = shadowOf(home).getNextStartedActivity();
        // Kept as a controller rather than just the activity, so newIntent can later reach this
        // same instance.
        ActivityController<InvoiceManagerActivity> controller = Robolectric.buildActivity(InvoiceManagerActivity.class, toManager).setup();
        InvoiceManagerActivity manager = controller.get();
        View page = page(manager, InvoiceFragment.class);
        // Orders come in after setup, so both parks must be listed before anything is counted or
        // tapped.
        waitFor(() -> find(page, "市民广场停车场") != null && find(page, "北城停车场") != null);
        // The page header on the right shows the current plate.
        assertEquals("鲁D12345", ((TextView) page.findViewById(R.id.rightView)).getText().toString());
        // Counted now so that the reload after issuing can be checked as exactly one row fewer.
        int rows = count(page, "市民广场停车场");

        // the park without e-invoices refuses the check
        tap(box(page, "北城停车场"));
        assertEquals("该车场尚未开启电子发票服务!", ShadowToast.getTextOfLatestToast());
        assertFalse(box(page, "北城停车场").isChecked());
        // The refused check leaves nothing chosen, so the next button refuses too and asks for an
        // order.
        tap(page.findViewById(R.id.btn_next));
        assertEquals("请选择需开发票订单", ShadowToast.getTextOfLatestToast());

        tap(box(page, "市民广场停车场"));
        String money = ((TextView) row(find(page, "市民广场停车场")).findViewById(R.id.tv_money)).getText().toString();
        // The summary joins the count with the chosen row's own money text, so one order whose row
        // shows X reads 1个订单,共X.
        assertEquals("1个订单,共" + money, ((TextView) page.findViewById(R.id.tv_orderInfo)).getText().toString());
        tap(page.findViewById(R.id.btn_next));
        Intent toOpen = shadowOf(manager).getNextStartedActivity();
        InvoiceVo vo = (InvoiceVo) toOpen.getSerializableExtra("vo");
        // The orders travel as a JSON array string of ids, and the regex allows exactly one id
        // that starts with O.
        assertTrue(vo.orders.matches("\\[\"O\\w+\"]"));
        assertEquals("P001", vo.parkId);
        // Type 1 is the parking-order invoice; the month-card test below sends 2.
        assertEquals(1, toOpen.getIntExtra("type", 0));

        InvoiceOpenActivity open = Robolectric.buildActivity(InvoiceOpenActivity.class, toOpen).setup().get();
        // The form shows the same money text the chosen row showed.
        assertTrue(shows(open, money));
        fill(open, R.id.et_companyName, "滕州示例科技有限公司");
        fill(open, R.id.et_taxNo, TAX_NO);
        fill(open, R.id.et_email, "finance@example.com");
        tap(open.findViewById(R.id.btn_confirm));
        waitFor(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the form finishes and starts the manager again instead of returning a result.
        assertTrue(open.isFinishing());
        Intent back = shadowOf(open).getNextStartedActivity();
        assertEquals(InvoiceManagerActivity.class.getName(), back.getComponent().getClassName());
        InvoiceHistoryEntity issued = latestInvoice();
        assertEquals("滕州示例科技有限公司", issued.companyName);
        assertEquals(TAX_NO, issued.companyTaxNo);
        // The issued amount is the one carried in the vo, not anything typed on the form.
        assertEquals(vo.money, issued.money);

        // the manager, single in its task, gets the intent and reloads: the invoiced order is gone
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, manager.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The page view captured before is reused, so the reload has to happen in the same
        // fragment view for the count to drop.
        controller.newIntent(back);
        waitFor(() -> count(page, "市民广场停车场") == rows - 1);
        // Only the invoiced order goes; the order of the other park stays listed.
        assertNotNull(find(page, "北城停车场"));
    }

    @Test
    public void parkingOrdersOfASecondPageAndAnotherPlate() throws Exception {
        login();
        // lastRowOfTheNextPage below needs these stays to fill more than one page.
        elevenPaidStays();
        InvoiceManagerActivity manager = Robolectric.buildActivity(InvoiceManagerActivity.class).setup().get();
        View page = page(manager, InvoiceFragment.class);
        waitFor(() -> find(page, "北城停车场") != null);
        pickPlate(page, PLATE2);
        // The plate switch is confirmed by the header text, which changes before the list does.
        waitFor(() -> shows(page, "车牌号码：" + PLATE2));

        // an order of the second page is checked like any other
        View last = lastRowOfTheNextPage(page.findViewById(R.id.recyclerView));
        String money = ((TextView) last.findViewById(R.id.tv_money)).getText().toString();
        tap(last.findViewById(R.id.checkbox));
        // A second-page order is counted into the summary the same way as a first-page one.
        assertEquals("1个订单,共" + money, ((TextView) page.findViewById(R.id.tv_orderInfo)).getText().toString());

        // the first plate again: its own orders from the first page
        pickPlate(page, "鲁D12345");
        waitFor(() -> find(page, "北城停车场") != null);
        assertFalse(shows(page, "车牌号码：" + PLATE2));
    }

    @Test
    public void monthInvoiceOneParkAtATime() throws Exception {
        login();
        InvoiceManagerActivity manager = Robolectric.buildActivity(InvoiceManagerActivity.class).setup().get();
        // The same manager screen, now on its month-card fragment.
        View page = page(manager, InvoiceMonthFragment.class);
        waitFor(() -> find(page, "市民广场停车场") != null && find(page, "荆河路路侧停车") != null);

        tap(box(page, "市民广场停车场"));
        tap(box(page, "荆河路路侧停车"));
        // The first box is read only after a step, because its clearing follows the second check.
        step();
        // checking in a second park clears the first
        assertFalse(box(page, "市民广场停车场").isChecked());
        // Only the second park's single order of 200元 remains in the summary.
        assertEquals("1个订单,共200元", ((TextView) page.findViewById(R.id.tv_orderInfo)).getText().toString());

        // the plate picker, after paging on: the other plate's list starts at its first page, and its
        // card is from a park with no invoice title set up
        ((RRefreshRecyclerView) page.findViewById(R.id.recyclerView)).getRefreshLayout().autoLoadMore();
        settle();
        pickPlate(page, PLATE2);
        waitFor(() -> find(page, "北城停车场") != null);
        // Nothing is chosen for the new plate, so the summary is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_orderInfo).getVisibility());
        tap(box(page, "北城停车场"));
        assertEquals("所选记录对应车场未配置开票抬头，请联系客服处理", ShadowToast.getTextOfLatestToast());
        assertFalse(box(page, "北城停车场").isChecked());

        pickPlate(page, "鲁D12345");
        waitFor(() -> find(page, "荆河路路侧停车") != null);
        // Tapped again because switching plates left nothing checked, so this tap chooses it.
        tap(box(page, "荆河路路侧停车"));
        tap(page.findViewById(R.id.btn_next));
        Intent toOpen = shadowOf(manager).getNextStartedActivity();
        // Type 2 marks the month-card invoice.
        assertEquals(2, toOpen.getIntExtra("type", 0));
        InvoiceOpenActivity open = Robolectric.buildActivity(InvoiceOpenActivity.class, toOpen).setup().get();
        tap(open.findViewById(R.id.rb_personal));
        // The personal option hides the tax-number row, so the form goes out without one and the
        // name goes in the company-name field.
        assertEquals(View.GONE, open.findViewById(R.id.rl_taxNo).getVisibility());
        fill(open, R.id.et_companyName, "李雷");
        fill(open, R.id.et_email, "lilei@example.com");
        tap(open.findViewById(R.id.btn_confirm));
        waitFor(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast()));
        InvoiceHistoryEntity issued = latestInvoice();
        assertEquals("李雷", issued.companyName);
        // The invoice belongs to P002, the park of the roadside order chosen.
        assertEquals("P002", issued.parkId);
    }

    @Test
    public void leavingInvoicesBeforeThePlatesArrive() throws Exception {
        login();
        // Built without setup, so leaveBeforeTheAnswers drives the screen's lifecycle itself.
        ActivityController<InvoiceManagerActivity> screen = Robolectric.buildActivity(InvoiceManagerActivity.class);
        leaveBeforeTheAnswers(screen);
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void invoiceFormChecksItsFields() throws Exception {
        login();
        // A month-card form for order MB01 with money 100, an amount that is not the order's sum,
        // which the last confirm relies on.
        InvoiceOpenActivity open = openForm("MB01", 100, 2);
        // The company option is preselected, so name, tax number and email are all required.
        assertTrue(((RadioButton) open.findViewById(R.id.rb_company)).isChecked());
        View confirm = open.findViewById(R.id.btn_confirm);
        tap(confirm);
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        fill(open, R.id.et_companyName, "滕州示例科技有限公司");
        // Seven characters is refused as a tax number.
        fill(open, R.id.et_taxNo, "1234567");
        settle(); // the screen takes one confirm a second
        tap(confirm);
        assertEquals("请输入正确的公司税号", ShadowToast.getTextOfLatestToast());
        fill(open, R.id.et_taxNo, TAX_NO);
        settle();
        tap(confirm);
        assertEquals("请输入电子邮箱", ShadowToast.getTextOfLatestToast());
        // an amount that is not the orders' sum is refused by the server, and the screen stays
        fill(open, R.id.et_email, "finance@example.com");
        settle();
        tap(confirm);
        waitFor(() -> "开票金额与订单不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(open.isFinishing());
    }

    @Test
    public void invoiceTitlesPickAddAndDelete() throws Exception {
        login();
        // A title with only a name, created through the API before the form opens, so the sheet
        // later has two removable rows besides the seeded one.
        HttpManager.getInstance().getInvoiceApiService().createInvoiceTitle(2, "李四", "", "", "", "", "").execute();
        InvoiceOpenActivity open = openForm("O0901", 900, 1);
        tap(open.findViewById(R.id.iv_invoiceTitle));
        // The title sheet is a dialog, and its decor view is searched like a page.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> find(sheet, "张三") != null);

        tap(find(sheet, "添加抬头"));
        // Adding a title opens its own activity while the sheet stays open underneath.
        Intent toAdd = shadowOf(open).getNextStartedActivity();
        InvoiceTitleAddActivity add = Robolectric.buildActivity(InvoiceTitleAddActivity.class, toAdd).setup().get();
        fill(add, R.id.et_companyName, "滕州示例科技有限公司");
        fill(add, R.id.et_taxNo, "12345");
        tap(add.findViewById(R.id.btn_confirm));
        // Five characters is refused as a tax number.
        assertEquals("请输入正确的公司税号", ShadowToast.getTextOfLatestToast());
        fill(add, R.id.et_taxNo, TAX_NO);
        fill(add, R.id.et_companyAddress, "善国中路1号");
        fill(add, R.id.et_bankAccount, "6222000011112222");
        tap(add.findViewById(R.id.btn_confirm));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // the sheet reloads on the title event
        waitFor(() -> find(sheet, "滕州示例科技有限公司") != null);

        // Picking a row closes the sheet and copies that title's fields into the form.
        tap(row(find(sheet, "滕州示例科技有限公司")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TAX_NO, text(open, R.id.et_taxNo));
        assertEquals("善国中路1号", text(open, R.id.et_companyAddress));
        assertEquals("6222000011112222", text(open, R.id.et_bankAccount));

        // two rows deleted before the first answer comes: each answer takes its own row
        tap(open.findViewById(R.id.iv_invoiceTitle));
        // Both remove icons are taken before any click, since removing one row can shift the
        // other.
        View one = row(find(sheet, "李四")).findViewById(R.id.iv_remove), other = row(find(sheet, "滕州示例科技有限公司")).findViewById(R.id.iv_remove);
        // Clicked back to back so that both delete requests are pending at once.
        one.performClick();
        other.performClick();
        waitFor(() -> find(sheet, "滕州示例科技有限公司") == null && find(sheet, "李四") == null);
        assertNotNull(find(sheet, "张三"));
        // The server agrees: neither deleted title remains.
        for (InvoiceTitleEntity t : titles()) assertFalse("滕州示例科技有限公司".equals(t.companyName) || "李四".equals(t.companyName));
    }

    @Test
    public void invoiceHistoryDetailPreviewAndResend() throws Exception {
        login();
        InvoiceHistoryEntity seeded = null;
        // The seeded record I001 is looked up through the API for its date and money; if it were
        // absent, seeded stays null and the date line fails.
        for (InvoiceHistoryEntity i : HttpManager.getInstance().getInvoiceApiService().getInvoiceHistoryList(1, 10).execute().body().value)
            if ("I001".equals(i.invoiceRecordId)) seeded = i;
        InvoiceManagerActivity manager = Robolectric.buildActivity(InvoiceManagerActivity.class).setup().get();
        // History opens from a text on the manager screen, not from a fragment.
        tap(find(manager.getWindow().getDecorView(), "开票历史"));
        InvoiceHistoryListActivity history = Robolectric.buildActivity(InvoiceHistoryListActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        View list = history.getWindow().getDecorView();
        String date = "开票日期：" + seeded.invoiceDate;
        waitFor(() -> find(list, date) != null);
        assertEquals("已开票", ((TextView) row(find(list, date)).findViewById(R.id.tv_status)).getText().toString());

        tap(row(find(list, date)));
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertTrue(shows(detail, "张三"));
        // parsrMoney formats the stored money the way the detail shows it before the unit.
        assertTrue(shows(detail, StringUtil.parsrMoney(seeded.money) + "元"));
        assertEquals(View.GONE, detail.findViewById(R.id.item_taxNo).getVisibility()); // a personal title has no tax no

        tap(detail.findViewById(R.id.item_preview));
        InvoicePreviewActivity preview = Robolectric.buildActivity(InvoicePreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ImageView image = preview.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(600, image.getDrawable().getIntrinsicWidth());

        // The save button opens a dialog asking for an email, and confirming sends the invoice
        // there.
        tap(preview.findViewById(R.id.btn_save));
        Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail.isShowing());
        EditText email = mail.findViewById(R.id.et_value);
        // An empty and an incomplete address are both refused, and the dialog stays open.
        for (String wrong : new String[]{"", "zhangsan@"}) {
            email.setText(wrong);
            tap(mail.findViewById(R.id.tv_confirm));
            assertEquals("请输入正确的电子邮箱", ShadowToast.getTextOfLatestToast());
            assertTrue(mail.isShowing());
        }
        email.setText("finance@example.com");
        tap(mail.findViewById(R.id.tv_confirm));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only a successful send closes the dialog.
        assertFalse(mail.isShowing());
    }

    // ---- the user's side ----

    private static View page(InvoiceManagerActivity manager, Class<? extends Fragment> type) {
        // The fragment and its view can appear after setup, so both are waited for before the view
        // is returned.
        waitFor(() -> fragment(manager, type) != null && fragment(manager, type).getView() != null);
        return fragment(manager, type).getView();
    }

    private static Fragment fragment(InvoiceManagerActivity manager, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given class, or null while none is attached
        // yet.
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static void pickPlate(View page, String plate) {
        tap(page.findViewById(R.id.rightView));
        // The plate list is a popup window opened from the header, found through the application
        // shadow; its rows load later, hence the wait, and step lets the choice take effect.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> find(popup.getContentView(), plate) != null);
        tap(row(find(popup.getContentView(), plate)));
        step();
    }

    /** The check box of the order row showing this park. */
    private static CheckBox box(View page, String parkName) {
        return row(find(page, parkName)).findViewById(R.id.checkbox);
    }

    /**
     * Climbs parents up to the direct child of a RecyclerView, which is the item view; outside any
     * RecyclerView the climb ends in a null or non-View parent and throws.
     */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Counts visible TextViews whose whole text equals text, descending through groups; a hidden
     * view drops its whole subtree, so two visible rows showing one park give 2.
     */
    private static int count(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        int n = view instanceof TextView && ((TextView) view).getText().toString().equals(text) ? 1 : 0;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        return n;
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- what the server holds, through the app's own http layer ----

    private static InvoiceHistoryEntity latestInvoice() throws Exception {
        // Takes the first entry of the first history page of ten, relying on the newest invoice
        // coming first.
        return HttpManager.getInstance().getInvoiceApiService().getInvoiceHistoryList(1, 10).execute().body().value.get(0);
    }

    private static List<InvoiceTitleEntity> titles() throws Exception {
        return HttpManager.getInstance().getInvoiceApiService().getInvoiceTitleList().execute().body().value;
    }

    /** The invoice form for one order of park P001, as the manager opens it. */
    private static InvoiceOpenActivity openForm(String order, int money, int type) {
        InvoiceVo vo = new InvoiceVo();
        // Built as the manager sends it: the orders as a one-element JSON array string, under the
        // same vo and type extras.
        vo.orders = "[\"" + order + "\"]";
        vo.parkId = "P001";
        vo.money = money;
        return Robolectric.buildActivity(InvoiceOpenActivity.class, new Intent().putExtra("vo", vo).putExtra("type", type)).setup().get();
    }
}
