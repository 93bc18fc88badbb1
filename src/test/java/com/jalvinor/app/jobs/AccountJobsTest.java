/*
 * Drives the app's account flows end to end under Robolectric against the local ParkingServer:
 * consent on first start, SMS and password login, the image-code dialog after wrong passwords,
 * register and reset, WeChat and Alipay sign-in, logout, cancellation, session expiry and the
 * login gate. Robolectric doesn't launch the activities an app starts, so the helpers at the end
 * pull each started intent and build that screen themselves. Forms are filled with the SMS and
 * captcha codes read straight from ParkingServer. Waits use JobSupport's waitFor and settle, which
 * step the main looper with real sleeps so network answers arrive.
 */
package com.jalvinor.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.google.android.material.navigation.NavigationView;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.service.UserApiService;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.wxapi.WXEntryActivity;
import com.jalvinor.app.ui.activity.MyOrderActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.PersonCenterActivity;
import com.jalvinor.app.ui.activity.SettingActivity;
import com.jalvinor.app.ui.activity.login.BindPhoneActivity;
import com.jalvinor.app.ui.activity.login.InputCodeActivity;
import com.jalvinor.app.ui.activity.login.InputPasswordActivity;
import com.jalvinor.app.ui.activity.login.LoginActivity;
import com.jalvinor.app.ui.activity.login.RegisterOrForget1Activity;
import com.jalvinor.app.ui.activity.login.RegisterOrForget2Activity;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.dialog.AccountDestoryDialog;
import com.jalvinor.app.ui.dialog.ArgeementDialog;
import com.jalvinor.app.util.EncodeUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the account: consent, the sign-ins, register, reset, logout, session expiry and the login gate. */
public class AccountJobsTest extends JobSupport {

    // closes the screens of the test's first part, so that they don't answer in the second
    private static void noScreensLeft() {
        // Unregistering comes before clearing: clearing the stack alone would leave these screens
        // subscribed to REventBusManager events.
        for (RActivity a : RActivityStackManager.getActivityStack()) REventBusManager.getInstance().unregister(a);
        RActivityStackManager.getActivityStack().clear();
    }

    @Test
    public void firstStartAsksConsent_declineCloses_acceptLoadsNearbyParks() {
        // Fine location is granted up front so the home screen's nearby-parks lookup can run once
        // consent is given.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NewMainActivity declined = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof ArgeementDialog && consent.isShowing());
        consent.findViewById(R.id.tv_cancel).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(AppController.isAcceptAgreement());

        // Declining stored nothing, so the next start asks again; settling first shows that no
        // parks load while consent is pending.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        consent = ShadowDialog.getLatestDialog();
        settle();
        assertFalse(shows(home, "附近有"));
        consent.findViewById(R.id.tv_confirm).performClick();
        assertFalse(consent.isShowing());
        assertTrue(AppController.isAcceptAgreement());
        // It waits for a non-zero count, since a bare "附近有" also matches "附近有0个" while the list is
        // still empty.
        waitFor(() -> shows(home, "附近有") && !shows(home, "附近有0个"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void smsLoginFromHome() {
        // Accepting beforehand keeps the consent dialog from covering the home screen.
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(shows(home, "立即登录"));
        tap(home, R.id.tvPhone);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_mobile, MOBILE);
        // The privacy box is still unticked here, so sending a code must be refused with a toast.
        tap(login, R.id.countButton);
        assertEquals("请阅读并同意隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        String code = smsSent(login, MOBILE);
        type(login, R.id.et_verfify, code);
        tap(login, R.id.btn_login);
        // Login finishes asynchronously, so the test waits for the session rather than asserting
        // at once.
        waitFor(UserController::isLogin);
        assertTrue(login.isFinishing());
        next(NewMainActivity.class);
    }

    @Test
    public void loginFormChecks_wrongMobile_emptyOrWrongSmsCode() {
        LoginActivity login = openLogin();
        // This mobile has ten digits, so the format check fires before the empty-code check.
        type(login, R.id.et_mobile, "1380000000");
        tap(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, "13800000002");
        tap(login, R.id.btn_login);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        String code = smsSent(login, "13800000002");
        // The typed code always differs from the one sent: when the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(login, R.id.et_verfify, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_login);
        waitToast("短信验证码错误或已失效");
        assertFalse(UserController.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = openLogin();
        // it opens on the SMS-code tab
        assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());
        // Switching to the password tab also reveals the forget link.
        tap(login, R.id.tv_userNameLogin);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_forget).getVisibility());
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(UserController::isLogin);
        assertTrue(login.isFinishing());
    }

    @Test
    public void afterFiveWrongPasswordsTheImageCodeDialogLogsIn() throws Exception {
        // A fresh mobile is registered through the API so its wrong-password count starts at zero
        // and MOBILE's count is untouched; register takes the password's MD5, matching
        // EncodeUtil's login digest.
        String mobile = "13900000817";
        api().sendRegisterSms(mobile, null).execute();
        api().register(mobile, ParkingServer.smsCode(mobile), EncodeUtil.encodeMD5(PASSWORD)).execute();
        LoginActivity login = openLogin();
        tap(login, R.id.tv_userNameLogin);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, "wrong1");
        // Five failures each end in a toast; the reset makes each waitToast wait for a new toast,
        // since the same text would otherwise match at once.
        for (int i = 0; i < 5; i++) {
            tap(login, R.id.btn_login);
            waitToast("手机号或密码错误");
            ShadowToast.reset();
        }
        // Even with the right password, this sixth attempt must go through the image-code dialog.
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_verify_image) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.iv_verify_image);
        // the dialog shows only once its image has arrived
        assertTrue(dialog.isShowing() && image.getDrawable() != null);
        tap(dialog.findViewById(R.id.tv_sure));
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        String shown = ParkingServer.captchaCode(mobile);
        // The drawable's identity is kept so that a refreshed image can be told apart from the
        // first one.
        Object first = image.getDrawable();
        ((TextView) dialog.findViewById(R.id.et_input_verify)).setText(shown.equals("0000") ? "1111" : "0000");
        tap(dialog.findViewById(R.id.tv_sure));
        waitToast("图形验证码错误");
        // A wrong code loads a new image with a new code, which is why the code is read again from
        // the server below.
        waitFor(() -> image.getDrawable() != first);
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_input_verify)).setText(ParkingServer.captchaCode(mobile));
        tap(dialog.findViewById(R.id.tv_sure));
        waitFor(UserController::isLogin);
        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerThenTheNewPasswordSignsIn() throws Exception {
        String mobile = "13900000801";
        // The register path through LoginActivity and the first step opens the form for this
        // mobile.
        RegisterOrForget2Activity form = openForm(openLogin(), false, mobile);
        // The image code has to be filled in before the send button will request the SMS.
        typeImageCode(form, mobile);
        String sms = smsSent(form, mobile);
        type(form, R.id.et_verfifySms, sms);
        type(form, R.id.et_password, "abc123");
        tap(form, R.id.btn_register);
        waitToast("注册成功");
        waitFor(UserController::isLogin);
        next(NewMainActivity.class);
        // Code 0 shows the server stored the new password, checked through the same mobile-salted
        // digest the app sends.
        assertEquals(0, api().loginPwd(mobile, EncodeUtil.encodePasswordToMD5(mobile, "abc123"), null).execute().body().code);
    }

    @Test
    public void registerChecks_emptyImageCode_wrongImageCodeRefreshes_shortPassword() {
        String mobile = "13900000802";
        // The first step is opened on its own with no mobile typed.
        RegisterOrForget1Activity first = Robolectric.buildActivity(RegisterOrForget1Activity.class).setup().get();
        tap(first, R.id.btn_next);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        RegisterOrForget2Activity form = openForm(openLogin(), false, mobile);
        tap(form, R.id.btn_register);
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        // imageCode waits for the picture before reading the code, so the code matches the image
        // shown.
        String shown = imageCode(form, mobile);
        Object image = ((ImageView) form.findViewById(R.id.iv_captcure)).getDrawable();
        type(form, R.id.et_verfifyImage, shown.equals("0000") ? "1111" : "0000");
        // A wrong image code on the send button is refused and replaces the picture.
        tap(form, R.id.countButton);
        waitToast("图形验证码错误");
        waitFor(() -> ((ImageView) form.findViewById(R.id.iv_captcure)).getDrawable() != image);
        typeImageCode(form, mobile);
        type(form, R.id.et_verfifySms, smsSent(form, mobile));
        // Five characters is one below the six-character minimum.
        type(form, R.id.et_password, "12345");
        tap(form, R.id.btn_register);
        assertEquals("请输入不小于6位数的密码", ShadowToast.getTextOfLatestToast());
        assertFalse(UserController.isLogin());
    }

    @Test
    public void resetPassword() throws Exception {
        String mobile = "13900000803";
        api().sendRegisterSms(mobile, null).execute();
        // The account is created with a known old password so that both passwords can be checked
        // after the reset.
        api().register(mobile, ParkingServer.smsCode(mobile), EncodeUtil.encodeMD5("old123")).execute();
        LoginActivity login = openLogin();
        tap(login, R.id.tv_userNameLogin);
        // The forget link exists only on the password tab, so the test switches tabs before
        // openForm taps it.
        RegisterOrForget2Activity form = openForm(login, true, mobile);
        assertTrue(shows(form, "重置密码"));
        typeImageCode(form, mobile);
        type(form, R.id.et_verfifySms, smsSent(form, mobile));
        type(form, R.id.et_password, "new123");
        tap(form, R.id.btn_register);
        waitToast("密码设置成功");
        next(NewMainActivity.class);
        // A reset returns home without signing in.
        assertFalse(UserController.isLogin());
        assertEquals(0, api().loginPwd(mobile, EncodeUtil.encodePasswordToMD5(mobile, "new123"), null).execute().body().code);
        // Code 1 shows the old password no longer signs in.
        assertEquals(1, api().loginPwd(mobile, EncodeUtil.encodePasswordToMD5(mobile, "old123"), null).execute().body().code);
    }

    @Test
    public void resetPasswordOfAnUnknownMobileIsRefused() {
        String mobile = "13900000899";
        LoginActivity login = openLogin();
        tap(login, R.id.tv_userNameLogin);
        RegisterOrForget2Activity form = openForm(login, true, mobile);
        typeImageCode(form, mobile);
        tap(form, R.id.countButton);
        waitToast("该手机号未注册");
        // The refusal comes before any SMS is sent, so the server holds no code for this mobile.
        assertNull(ParkingServer.smsCode(mobile));
    }

    @Test
    public void weChatLoginBindsAPhoneThenSignsInStraightAway() {
        String mobile = "13900000804";
        LoginActivity login = openLogin();
        tap(login, R.id.iv_wx);
        // Stands in for WeChat's reply with code WX804, delivered through the SDK to the entry
        // screen.
        weChatAnswers("WX804");
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        assertEquals("wx", bind.getIntent().getStringExtra("type"));
        type(bind, R.id.et_mobile, mobile);
        tap(bind, R.id.btn_next);
        InputPasswordActivity password = next(InputPasswordActivity.class);
        // The password goes into this screen's et_mobile field.
        type(password, R.id.et_mobile, "wx1234");
        tap(password, R.id.btn_next);
        InputCodeActivity input = next(InputCodeActivity.class);
        // The code screen requests the SMS by itself, so the test waits until the server has one.
        waitFor(() -> ParkingServer.smsCode(mobile) != null);
        ViewGroup phoneCode = input.findViewById(R.id.phone_code);
        ((TextView) phoneCode.getChildAt(1)).setText(ParkingServer.smsCode(mobile));
        waitFor(UserController::isLogin);
        assertTrue(input.isFinishing());

        // Clearing the session signs the user out locally, and noScreensLeft keeps the first
        // part's screens from reacting to the second sign-in.
        UserController.saveSessionId(null);
        noScreensLeft();
        LoginActivity again = openLogin();
        tap(again, R.id.iv_wx);
        // The same WeChat code is now bound to a phone, so sign-in completes with no binding
        // screens.
        weChatAnswers("WX804");
        waitFor(UserController::isLogin);
        assertTrue(again.isFinishing());
    }

    @Test
    public void leavingTheCodeScreenBeforeTheCodeIsSentKeepsTheAppRunning() {
        String mobile = "13900000805";
        // The screen is only created, then destroyed at once, before its SMS request is answered.
        ActivityController<InputCodeActivity> input = Robolectric.buildActivity(InputCodeActivity.class,
                new Intent(app(), InputCodeActivity.class).putExtra("phone", mobile).putExtra("type", "wx")).create();
        input.destroy();
        waitFor(() -> ParkingServer.smsCode(mobile) != null);
        // Settling lets the late answer reach the destroyed screen; the test passes as long as
        // nothing throws.
        settle();
    }

    @Test
    public void alipayLoginCancelledStaysOnLogin_grantedGoesToBinding() {
        LoginActivity login = openLogin();
        // With no auth code set, the Alipay login yields no code and is refused with a toast.
        tap(login, R.id.iv_ali);
        waitToast("缺少参数code");
        assertFalse(login.isFinishing());
        assertFalse(UserController.isLogin());
        try {
            // The code is cleared in finally so later tests again see a login without a code.
            AuthTask.authCode = "ALI805";
            tap(login, R.id.iv_ali);
            assertEquals("alipay", started(BindPhoneActivity.class).getStringExtra("type"));
        } finally {
            AuthTask.authCode = null;
        }
    }

    @Test
    public void logoutAndAccountCancellationLeaveLoginAlone() throws Exception {
        // Signing in through the API skips the login screens for this test.
        login();
        String session = UserController.getSessionId();
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        settle();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The avatar in the drawer header opens the personal centre.
        drawer.getHeaderView(0).findViewById(R.id.iv_avatar).performClick();
        PersonCenterActivity person = next(PersonCenterActivity.class);
        tap(person, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitToast("退出成功");
        assertFalse(UserController.isLogin());
        assertTrue(home.isFinishing() && person.isFinishing());
        LoginActivity login = next(LoginActivity.class);
        // After logout the stack holds only the login screen.
        assertEquals(Arrays.asList(login), RActivityStackManager.getActivityStack());
        UserController.saveSessionId(session);
        // Code 4 shows the server dropped the old session instead of merely forgetting it locally.
        assertEquals(4, api().getUsreInfo().execute().body().code);

        noScreensLeft();
        login();
        // The second part signs in again and cancels the account from the settings screen.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.tv_accountDestory);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountDestoryDialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !UserController.isLogin());
        assertTrue(setting.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void code4WhileLoggedInEndsTheSession() throws Exception {
        login();
        String session = UserController.getSessionId();
        // Logging out on the server and restoring the local session id leaves the app believing it
        // is signed in while every request is answered with code 4.
        api().logout().execute();
        UserController.saveSessionId(session);
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> !UserController.isLogin());
        // the start's version check may toast after it
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertTrue(home.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void gatedScreenSendsTheLoggedOutUserToLogin() {
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The menu entry starts the orders screen even when no one is signed in.
        tap(home, R.id.ll_menu2);
        Intent orders = started(MyOrderActivity.class);
        // Only onCreate runs, which is enough for the gate to finish the screen and start login.
        MyOrderActivity gated = Robolectric.buildActivity(MyOrderActivity.class, orders).create().get();
        assertTrue(gated.isFinishing());
        started(LoginActivity.class);
        assertFalse(home.isFinishing());
    }

    // ---- steps ----
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static UserApiService api() {
        return HttpManager.getInstance().getUserApiService();
    }

    private static LoginActivity openLogin() {
        // The privacy box is ticked so that sending codes and logging in are not refused.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        return login;
    }

    /** LoginActivity's register (or, on the password tab, forget) link, then the mobile, then the form of step two. */
    private static RegisterOrForget2Activity openForm(LoginActivity login, boolean forget, String mobile) {
        // The forget link exists only on the password tab, and the register link is used
        // otherwise.
        tap(login, forget ? R.id.tv_forget : R.id.tv_register);
        RegisterOrForget1Activity first = next(RegisterOrForget1Activity.class);
        // The first step's title shows "忘记密码" only in forget mode.
        assertEquals(forget, shows(first, "忘记密码"));
        type(first, R.id.et_mobile, mobile);
        tap(first, R.id.btn_next);
        return next(RegisterOrForget2Activity.class);
    }

    private static String imageCode(Activity form, String mobile) {
        // The captcha is read only once its image has arrived, so the code read belongs to the
        // picture on screen.
        waitFor(() -> ((ImageView) form.findViewById(R.id.iv_captcure)).getDrawable() != null);
        return ParkingServer.captchaCode(mobile);
    }

    private static void typeImageCode(Activity form, String mobile) {
        type(form, R.id.et_verfifyImage, imageCode(form, mobile));
    }

    /** Taps the screen's send-code button, waits for its countdown and gives the code the server sent. */
    private static String smsSent(Activity screen, String mobile) {
        // The countdown text appears only after the send succeeded, so the server's code is ready
        // when it is read.
        TextView button = screen.findViewById(R.id.countButton);
        tap(button);
        waitFor(() -> button.getText().toString().contains("秒钟后重发"));
        return ParkingServer.smsCode(mobile);
    }

    /** WeChat's sign-in answer, sent the way WeChat sends it to the app's wxapi.WXEntryActivity. */
    private static void weChatAnswers(String code) {
        // Builds the SDK's auth response the way WeChat fills it, then adds the token key the
        // SDK's message carries.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "tengzhou_android_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The wrapper reports WeChat's package as the sender, so the SDK sends the message as if
        // it came from WeChat.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK only starts WXEntryActivity, so the test builds it from that intent; the screen
        // finishes itself after passing the code on.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        assertTrue(entry.get().isFinishing());
        entry.destroy();
    }

    private static Intent nextIntent(Class<?> screen) {
        // Pulls started intents off the queue until one targets this screen; intents for other
        // screens are consumed and dropped, and null means the queue ran dry.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    /** Waits until the screen is started and gives its intent. */
    private static Intent started(Class<?> screen) {
        // A one-element array lets the lambda keep the found intent, and the short-circuit stops
        // polling once it is set.
        Intent[] found = new Intent[1];
        waitFor(() -> found[0] != null || (found[0] = nextIntent(screen)) != null);
        return found[0];
    }

    private static <T extends Activity> T next(Class<T> screen) {
        // Builds and fully sets up the screen the app just started, following its navigation.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /**
     * Text is set directly, with no key events, so input filters that react only to typing are
     * bypassed.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text would satisfy
        // the wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
