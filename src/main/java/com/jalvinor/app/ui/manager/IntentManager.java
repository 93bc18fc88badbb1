/*
 * Opens app screens, the system camera and photo picker, and two external map apps through static
 * methods that keep no state of their own. Each method builds an Intent, puts its arguments in as
 * extras under fixed string keys, and starts it from the activity on top of
 * RActivityStackManager's stack, so callers need no Context. Routes that use
 * startActivityForResult send their result back to that top activity, which must be the caller.
 * Some routes add FLAG_ACTIVITY_CLEAR_TOP so that reopening a screen already in the task closes
 * the screens above it. intentMessageToPage maps push-message types onto two of these routes.
 */
package com.jalvinor.app.ui.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.ixrazo.core.util.RDateUtil;
import com.ixrazo.core.util.RFileUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.APP;
import com.jalvinor.app.constant.AppConstant;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.http.entity.PushMessageResult;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.http.entity.WTMessageEntity;
import com.jalvinor.app.ui.activity.ArrearOrderListActivity;
import com.jalvinor.app.ui.activity.ArrearsOrderListForInterceptActivity;
import com.jalvinor.app.ui.activity.BillDetailActivity;
import com.jalvinor.app.ui.activity.BillDetailNewActivity;
import com.jalvinor.app.ui.activity.MapActivity;
import com.jalvinor.app.ui.activity.MyOrderActivity;
import com.jalvinor.app.ui.activity.NaviActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.OperationGuideActivity;
import com.jalvinor.app.ui.activity.OperationGuideDetailActivity;
import com.jalvinor.app.ui.activity.ParkReocrdDetailActivity;
import com.jalvinor.app.ui.activity.ParkReocrdListActivity;
import com.jalvinor.app.ui.activity.PaymentOtherActivity;
import com.jalvinor.app.ui.activity.PersonCenterActivity;
import com.jalvinor.app.ui.activity.PushMessageActivity;
import com.jalvinor.app.ui.activity.ResultCommonActivity;
import com.jalvinor.app.ui.activity.SettingActivity;
import com.jalvinor.app.ui.activity.TradeArrearActivity;
import com.jalvinor.app.ui.activity.TradeRecordActivity;
import com.jalvinor.app.ui.activity.WebActivity;
import com.jalvinor.app.ui.activity.complain.ComplainDetailReadActivity;
import com.jalvinor.app.ui.activity.complain.ComplainDetailWriteActivity;
import com.jalvinor.app.ui.activity.complain.ComplainListActivity;
import com.jalvinor.app.ui.activity.coupon.CouponMyActivity;
import com.jalvinor.app.ui.activity.coupon.CouponSelectActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceDetailActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceHistoryListActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceManagerActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceOpenActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceOrderListActivity;
import com.jalvinor.app.ui.activity.invoice.InvoicePreviewActivity;
import com.jalvinor.app.ui.activity.invoice.InvoiceTitleAddActivity;
import com.jalvinor.app.ui.activity.login.BindPhoneActivity;
import com.jalvinor.app.ui.activity.login.InputCodeActivity;
import com.jalvinor.app.ui.activity.login.InputPasswordActivity;
import com.jalvinor.app.ui.activity.login.LoginActivity;
import com.jalvinor.app.ui.activity.login.RegisterOrForget1Activity;
import com.jalvinor.app.ui.activity.login.RegisterOrForget2Activity;
import com.jalvinor.app.ui.activity.message.MessageDetailActivity;
import com.jalvinor.app.ui.activity.month.MonthCardBillDetailActivity;
import com.jalvinor.app.ui.activity.month.MonthCardBillListActivity;
import com.jalvinor.app.ui.activity.month.MonthCardDetailActivity;
import com.jalvinor.app.ui.activity.month.MonthCardMineActivity;
import com.jalvinor.app.ui.activity.month.MonthCardOpenActivity;
import com.jalvinor.app.ui.activity.month.MonthCardReBuyActivity;
import com.jalvinor.app.ui.activity.month.MonthCardRenewalActivity;
import com.jalvinor.app.ui.activity.month.MonthCardSelectCommonActivity;
import com.jalvinor.app.ui.activity.month.MonthCardSelectParkActivity;
import com.jalvinor.app.ui.activity.month.MonthCardSelectTypeActivity;
import com.jalvinor.app.ui.activity.personal.PersonalEditActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleAddActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleAuthActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleDetailActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleListActivity;
import com.jalvinor.app.ui.controller.MapController;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.ui.vo.CouponVo;
import com.jalvinor.app.ui.vo.InvoiceVo;
import com.jalvinor.app.ui.vo.MonthCardCommonSelectVo;
import com.jalvinor.app.ui.vo.MonthCardVo;
import com.jalvinor.app.ui.vo.NaviVo;
import com.jalvinor.app.ui.vo.PersonalVo;
import com.jalvinor.app.ui.vo.ResultVo;
import com.jalvinor.app.ui.vo.VehicleVO;

import java.io.File;

/**
 * 页面跳转统一管理类
 */

public class IntentManager {
    /**
     * 跳转到百度地图（坐标系类型为gcj02）
     */
    public static void intentToBaiduMap(NaviVo vo) {
        // Both map launches start from whichever activity is on top of the stack. When
        // MapController.isInstallMap reports false, a short toast is shown and nothing is
        // launched, so callers never handle a failed start themselves.
        RActivity activity = RActivityStackManager.getTopActivity();
        if (MapController.isInstallMap(activity, 2)) {
            Intent intent = new Intent();
            // Start and end go in as latitude,longitude pairs, and coord_type declares them gcj02.
            // For example, endLatitude 30.5 and endLongitude 114.3 become location=30.5,114.3. The
            // values are joined as they are, so a NaviVo with latitude and longitude swapped sends
            // the wrong place. No action or package is set, so the system resolves this intent by
            // the baidumap scheme alone.
            intent.setData(Uri.parse("baidumap://map/navi?src=andr.sample.app&coord_type=gcj02&origin=" + vo.startLatitude + "," + vo.startLongitude + "&location=" + vo.endLatitude + "," + vo.endLongitude));
            activity.startActivity(intent);
        } else {
            RToastUtil.showToastShort("您没有安装百度地图App");
        }
    }

    /**
     * 跳转到高德地图
     */
    public static void intentToGaodeMap(NaviVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Same guard as the Baidu launch, with a different argument to isInstallMap. Its own toast
        // names the Gaode app.
        if (MapController.isInstallMap(activity, 1)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits resolution to that one package. No chooser appears, and no other
            // app can answer the intent.
            intent.setPackage("com.autonavi.minimap");
            // Only the destination is sent. The start fields of NaviVo are not used here, unlike
            // the Baidu launch, so no origin reaches the map app.
            intent.setData(Uri.parse("androidamap://navi?lat=" + vo.endLatitude + "&lon=" + vo.endLongitude + "&dev=0&style=0&sourceApplication=sample_app"));
            activity.startActivity(intent);
        } else {
            RToastUtil.showToastShort("您没有安装高德地图App");
        }
    }

    /**
     * 跳转到系统相机，返回拍照保存的图片路径
     */
    public static String intentToSystemCamera(Activity activity) {
        // Photos go into an image folder below RFileUtil.getExternalFile(). createDir runs before
        // the capture so that the target folder exists when the camera writes to it.
        String dirPath = RFileUtil.getExternalFile() + "//yn_app/image";
        File dir = new File(dirPath);
        RFileUtil.createDir(dir);
        // The file name is the current time as fourteen digits, from year down to second, followed
        // by .jpg. Two captures started within the same second therefore get the same path.
        String imagePath = dirPath + "/" + RDateUtil.getCurrentDate("yyyyMMddHHmmss") + ".jpg";
        File imageFile = new File(imagePath);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera where to write the full image. The Uri is built by
        // RFileUtil.getUriForFile from a file that does not exist yet.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, RFileUtil.getUriForFile(activity, imageFile));
        //requestCode用于处理返回的结果
        activity.startActivityForResult(cameraIntent, AppConstant.PHOTO_REQUEST_CAMERA);
        // The path is returned at once, before any photo exists. The caller has to keep it and
        // read the file only when its onActivityResult sees PHOTO_REQUEST_CAMERA with a success
        // result, because this method is the only place in the code where the path is known.
        return imagePath;
    }

    /**
     * 跳转到相册
     */
    public static void intentToSystemAlbum(Activity activity) {
        // ACTION_PICK on the external images collection lets the user choose one picture. Its
        // content Uri comes back as the data of the result Intent, in the passed activity's
        // onActivityResult under PHOTO_REQUEST_ALBUM.
        Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(photoIntent, AppConstant.PHOTO_REQUEST_ALBUM);
    }

    /**
     * 跳转首页
     */
    public static void intentToMainActivity() {
        // The stack is checked first because this route can run while no activity is open. In that
        // case there is no activity to start from, so the application context is used instead.
        if (!RActivityStackManager.getActivityStack().empty()) {
            RActivity activity = RActivityStackManager.getTopActivity();
            Intent intent = new Intent(activity, NewMainActivity.class);
            // CLEAR_TOP closes every activity above an existing NewMainActivity in the task, so
            // going home unwinds the screens opened on top of it instead of leaving them in the
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            //从非Activity上下文启动需要FLAG_ACTIVITY_NEW_TASK
            Intent intent = new Intent(APP.getInstance().getApplicationContext(), NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            APP.getInstance().startActivity(intent);
        }
    }

    /**
     * 跳转登录页
     */
    public static void intentToLoginActivity() {
        // This route and every route after it take the top activity without checking the stack.
        // They expect at least one activity to be open, a case that only intentToMainActivity
        // handles otherwise. CLEAR_TOP brings back a login screen already in the task and closes
        // the screens above it.
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到我的页面
     */
    public static void intentToPersonCenterActivity() {
        // A plain launch with no extras and no flags, so each call adds another personal-centre
        // screen to the back stack.
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, PersonCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到地图界面
     */
    public static void intentToMapActivity(boolean isShowSearch) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MapActivity.class);
        // The target screen can read the flag back only under the exact key isShowSearch, so
        // renaming the key on either side alone loses the value.
        intent.putExtra("isShowSearch", isShowSearch);
        activity.startActivity(intent);
    }

    /**
     * 跳转到注册或忘记密码1界面
     */
    public static void intentToRegister1Activity(int pageType) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, RegisterOrForget1Activity.class);
        // pageType is the only input. intentToRegister2Activity takes the same int again along
        // with the mobile number, so both steps receive the same value when a caller passes it
        // through.
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }

    /**
     * 跳转到注册或忘记密码2界面
     */
    public static void intentToRegister2Activity(int pageType, String mobile) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, RegisterOrForget2Activity.class);
        // Both extras are set before startActivity, because extras added after the launch would
        // not reach the new screen.
        intent.putExtra("mobile", mobile);
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }

    /**
     * 跳转到为他人缴费
     */
    public static void intentToPayOtherActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, PaymentOtherActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到车辆详情界面
     */
    public static void intentToCarDetailActivity(VehicleEntity vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, VehicleDetailActivity.class);
        // The entity goes in through putExtra under the key vo, which compiles only if
        // VehicleEntity is Serializable or Parcelable. Many routes below reuse the key vo with
        // different types, so each target decides how to read it.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到车牌管理
     */
    public static void intentToCarManagerActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, VehicleListActivity.class);
        // Reopening the plate list from a screen that was opened on top of it closes those later
        // screens, because of CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到个人资料编辑
     */
    public static void intentToPersonalEditActivity(PersonalVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, PersonalEditActivity.class);
        // PersonalVo travels under the shared key vo, like the vehicle and month-card objects
        // elsewhere in this class.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到缴费历史
     */
    public static void intentToTradeRecordActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // No extras and no flags, so the record screen must fetch everything it shows by itself.
        Intent intent = new Intent(activity, TradeRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到欠费详情列表
     */
    public static void intentToTradeArrearActivity(String plate) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, TradeArrearActivity.class);
        // The plate string is the only input. A null plate is still put in and reaches the target
        // as a missing value.
        intent.putExtra("plate", plate);
        activity.startActivity(intent);
    }

    /**
     * 跳转到欠费列表（停车缴费欠费）
     */
    public static void intentToTradeArrearForInterceptActivity(String plate) {
        RActivity activity = RActivityStackManager.getTopActivity();
        // This route takes the same plate extra as intentToTradeArrearActivity but opens a
        // different screen, so the two routes cannot be swapped even though their arguments match.
        Intent intent = new Intent(activity, ArrearsOrderListForInterceptActivity.class);
        intent.putExtra("plate", plate);
        activity.startActivity(intent);
    }

    /**
     * 跳转到我的订单
     */
    public static void intentToMyOrderActivity(String plate) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MyOrderActivity.class);
        // The push dispatcher below also uses this route, passing the plate taken from the
        // message.
        intent.putExtra("plate", plate);
        activity.startActivity(intent);
    }

    /**
     * 消息分发
     */
    public static void intentMessageToPage(PushMessageResult.PushMessageEntity data) {
        // A null entity returns at once, so a push with no payload opens nothing.
        if (data == null) return;
        // Types 1 and 3 both open the order page for the message's plate, and type 2 opens the
        // parking record list without arguments. Any other value matches no case and does nothing,
        // so a type 4 message opens no screen.
        switch (data.getItemType()) {
            case 1:
                intentToMyOrderActivity(data.getPlate());
                break;
            case 2:
                intentToParkRecordListActivity();
                break;
            case 3:
                intentToMyOrderActivity(data.getPlate());
                break;
        }
    }

    /**
     * 跳转到添加车牌
     */
    public static void intentToAddCarActivity() {
        // Three overloads open the add-plate screen: one with no extras, one with vo, and one with
        // vo and showDialog. A target reading showDialog gets nothing from the first two.
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, VehicleAddActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 带参数跳转到添加车牌
     */
    public static void intentToAddCarActivity(VehicleVO vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, VehicleAddActivity.class);
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * Same launch as the one-argument overload, plus the boolean showDialog, so the add-plate
     * screen can tell which caller opened it.
     */
    public static void intentToAddCarActivity(VehicleVO vo, boolean showDialog) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, VehicleAddActivity.class);
        intent.putExtra("vo", vo);
        intent.putExtra("showDialog", showDialog);
        activity.startActivity(intent);
    }

    /**
     * 跳转到车牌认证
     */
    public static void intentToPlateAuthActivity(VehicleVO vo) {
        // The auth screen receives the same VehicleVO type and key as the add-plate routes, so one
        // object can be passed along from add to auth.
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, VehicleAuthActivity.class);
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }


    /**
     * 跳转到通用结果页面
     */
    public static void intentToCommonResultActivity(ResultVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, ResultCommonActivity.class);
        // ResultVo carries everything the shared result screen shows, so callers fill it before
        // calling this route.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到开通月卡
     */
    public static void intentToMonthCardOpenActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Opens the month-card purchase screen with no input, unlike renewal and rebuy, which need
        // an existing card.
        Intent intent = new Intent(activity, MonthCardOpenActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到续费月卡
     */
    public static void intentToMonthCardRenewalActivity(MonthCardVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardRenewalActivity.class);
        // Renewal and rebuy both send a MonthCardVo under vo but open different screens. Choosing
        // the wrong route keeps the data but changes the flow.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到续订月卡
     */
    public static void intentToMonthCardReBuyActivity(MonthCardVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardReBuyActivity.class);
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到月卡选择车场
     */
    public static void intentToMonthCardSelectParkActivity(int requestCode) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardSelectParkActivity.class);
        // The screen is started for a result, so the chosen park comes back to the top activity's
        // onActivityResult with requestCode. The caller must be that top activity, and requestCode
        // must be zero or more, or no result is delivered.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到月卡账单列表
     */
    public static void intentToMonthCardBillListActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardBillListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到月卡账单详情
     */
    public static void intentToMonthCardBillDetailActivity(String paymentId) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardBillDetailActivity.class);
        // paymentId is passed as a string under the key paymentId, and it alone identifies the
        // bill to show.
        intent.putExtra("paymentId", paymentId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到我的月卡
     */
    public static void intentToMonthCardMineActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardMineActivity.class);
        // CLEAR_TOP makes this route unwind to an existing my-cards screen, for example after a
        // purchase or renewal flow that was opened on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到月卡详情
     */
    public static void intentToMonthCardDetailActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // No card is passed here, so the detail screen cannot tell which card to show from this
        // launch alone.
        Intent intent = new Intent(activity, MonthCardDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到月卡车位类型选择
     */
    public static void intentToMonthCardSelectTypeActivity(int requestCode, String parkId) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardSelectTypeActivity.class);
        // parkId is passed into a for-result launch, so the type list is limited by the park the
        // caller already chose. The selection returns under requestCode.
        intent.putExtra("parkId", parkId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到月卡车位选择
     */
    public static void intentToMonthCardSelectBerthActivity(int requestCode, MonthCardCommonSelectVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MonthCardSelectCommonActivity.class);
        // MonthCardCommonSelectVo goes in under vo, and the selection returns under requestCode to
        // the top activity, as with the park and type pickers.
        intent.putExtra("vo", vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到停车记录列表
     */
    public static void intentToParkRecordListActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // No extras. The overload below adds only showNoData.
        Intent intent = new Intent(activity, ParkReocrdListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到停车记录列表
     */
    public static void intentToParkRecordListActivity(boolean showNoData) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, ParkReocrdListActivity.class);
        // A target reading showNoData gets a value only from this overload, not from the
        // no-argument one, which the push dispatcher uses.
        intent.putExtra("showNoData", showNoData);
        activity.startActivity(intent);
    }

    /**
     * 跳转到停车记录详情
     */
    public static void intentToParkRecordDetailActivity(String parkRecordId) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, ParkReocrdDetailActivity.class);
        // parkRecordId identifies the record, sent as a string.
        intent.putExtra("parkRecordId", parkRecordId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到发票管理
     */
    public static void intentToInvoiceManagerActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // A plain entry screen. The invoice routes below pass their data explicitly.
        Intent intent = new Intent(activity, InvoiceManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到发票详情
     */
    public static void intentToInvoiceDetailActivity(InvoiceHistoryEntity vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, InvoiceDetailActivity.class);
        // InvoiceHistoryEntity goes in under vo here, but the same type goes in under entity in
        // intentToInvoicePreviewActivity, so the key depends on the target screen.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到开票订单列表
     */
    public static void intentToInvoiceOrderListActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, InvoiceOrderListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到开票列表
     */
    public static void intentToInvoiceOpenListActivity(InvoiceVo vo, int type) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, InvoiceOpenActivity.class);
        intent.putExtra("vo", vo);
        // type is an int sent next to the InvoiceVo. Both are needed by the open-invoice screen to
        // decide how to fill itself.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 跳转到已开发票列表
     */
    public static void intentToInvoiceHistoryListActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Lists invoices already issued, with no input.
        Intent intent = new Intent(activity, InvoiceHistoryListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到我的留言
     */
    public static void intentToComplainMineListActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Opens the user's own message list, with no flags, so repeated calls stack screens.
        Intent intent = new Intent(activity, ComplainListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到留言详情（回复）
     */
    public static void intentToComplainDetailReadActivity(String id) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, ComplainDetailReadActivity.class);
        // The complaint id is sent as a string under the key id.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 跳转到编写留言
     */
    public static void intentToComplainDetailWriteActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Starts with an empty form, because nothing is passed.
        Intent intent = new Intent(activity, ComplainDetailWriteActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到WebView页面
     */
    public static void intentToWebViewActivity(RWebViewVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, WebActivity.class);
        // RWebViewVo comes from the core UI library and is sent under vo to the in-app web screen.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到导航页面
     */
    public static void intentToNaviActivity(NaviVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, NaviActivity.class);
        // Unlike the Baidu and Gaode routes, this route stays inside the app and needs no install
        // check. It passes the whole NaviVo under vo.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到我的优惠卷页面
     */
    public static void intentToCouponMyActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Shows the user's coupons for viewing only. Selecting a coupon goes through the
        // for-result route below.
        Intent intent = new Intent(activity, CouponMyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到优惠卷选择页面
     */
    public static void intentToCouponSelectActivity(int requestCode, CouponVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, CouponSelectActivity.class);
        // The CouponVo goes in under vo, and the chosen coupon returns to the top activity's
        // onActivityResult under requestCode.
        intent.putExtra("vo", vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到账单详情
     */
    public static void intentToBillDetailActivity(BillVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, BillDetailActivity.class);
        // This route and the next send the same BillVo under the same key to two different detail
        // screens, so the caller picks the layout.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到账单新详情
     */
    public static void intentToBillDetailNewActivity(BillVo vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, BillDetailNewActivity.class);
        // The newer bill detail screen. It takes the same input as intentToBillDetailActivity.
        intent.putExtra("vo", vo);
        activity.startActivity(intent);
    }

    /**
     * 跳转到欠费详情列表
     */
    public static void intentToArrearOrderListActivity(String plate, boolean fromPayCost) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, ArrearOrderListActivity.class);
        // fromPayCost is sent with the plate, so this arrears list can tell the payment flow apart
        // from other callers. It is a different screen from TradeArrearActivity.
        intent.putExtra("plate", plate);
        intent.putExtra("fromPayCost", fromPayCost);
        activity.startActivity(intent);
    }


    /**
     * 跳转到自定义发票抬头
     */
    public static void intentToInvoiceTitleAddActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Opens an empty form for adding an invoice title, with no input.
        Intent intent = new Intent(activity, InvoiceTitleAddActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到发票预览界面
     */
    public static void intentToInvoicePreviewActivity(InvoiceHistoryEntity historyEntity) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, InvoicePreviewActivity.class);
        // Sent under the key entity, not vo, unlike the invoice detail route that takes the same
        // type.
        intent.putExtra("entity", historyEntity);
        activity.startActivity(intent);
    }

    /**
     * 跳转到设置界面
     */
    public static void intentToSettingActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Plain settings launch, with no extras and no flags.
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到操作指示列表
     */
    public static void intentToOperationGuideActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        // Lists the guides. The detail route below needs a tip string and an index.
        Intent intent = new Intent(activity, OperationGuideActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到操作指示详情
     */
    public static void intentToOperationGuideDetailActivity(String tip, int index) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, OperationGuideDetailActivity.class);
        // tip and index go in under their own names. index is an int that the detail screen can
        // use to choose which guide to show.
        intent.putExtra("tip", tip);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * 跳转到绑定手机号
     */
    public static void intentToBindPhoneActivity(String uuid, String type) {
        RActivity activity = RActivityStackManager.getTopActivity();
        // The three login-step routes share uuid and type, and each later route takes all earlier
        // arguments plus one more: phone, then password. Each one uses CLEAR_TOP, so going back to
        // an earlier step that is still in the task closes the later steps.
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到输入密码
     */
    public static void intentToInputPasswordActivity(String uuid, String type, String phone) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, InputPasswordActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        // Adds the phone to uuid and type. The code screen that follows takes all three again plus
        // the password.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到输入验证码
     */
    public static void intentToInputCodeActivity(String uuid, String type, String phone, String password) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, InputCodeActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        // All four values travel as plain string extras, and CLEAR_TOP unwinds to an existing code
        // screen if one is open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到消息列表
     */
    public static void intentToMessageListActivity() {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, PushMessageActivity.class);
        // CLEAR_TOP returns to an existing message list and closes any detail screens opened from
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到消息详情
     */
    public static void intentToMessageDetailActivity(WTMessageEntity vo) {
        RActivity activity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("vo", vo);
        // WTMessageEntity goes in under vo. CLEAR_TOP means that opening a detail while one is
        // already open, with nothing above it, replaces that screen instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
