/*
 * Robolectric tests drive the launcher, the full map, the park popup, the merchant coupon list,
 * navigation and the banners by tapping views, then assert on the text shown and the intents
 * started. Screens are built through home() and map(), which accept the agreement and grant both
 * location permissions before setup, so those calls have to come before an activity is built.
 * Loads that finish later are awaited with waitFor on a visible condition before anything is
 * asserted. Views are found by their text with findPart, which searches only visible views depth
 * first. Map markers are read by reflection from AMap's private markers list.
 */
package com.jalvinor.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviInfo;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.entity.ParkDetailEntity;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.MapActivity;
import com.jalvinor.app.ui.activity.MerchantCouponListActivity;
import com.jalvinor.app.ui.activity.NaviActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.WebActivity;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.view.ParkListView;
import com.jalvinor.app.ui.vo.NaviVo;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby parks, the full map, park detail, merchant coupons, navigation and banners. */
public class ParkJobsTest extends JobSupport {

    // ---- nearby parks on the home screen ----

    @Test
    public void homeShowsNearbyParksAfterTheFix() {
        // home() has already granted location, so the count text fills once the nearby query
        // returns; waiting for non-empty text keeps the assertion off the blank placeholder.
        NewMainActivity home = home();
        TextView count = home.findViewById(R.id.tv_parkCount);
        waitFor(() -> count.getText().length() > 0);
        settle();
        // P001..P005 lie within 2 km; P005 is closed (status 3), P006 is out of range
        assertEquals("附近有4个停车场", count.getText().toString());
        ParkListView list = home.findViewById(R.id.parkListView);
        // ids() prints parkIds in list order, so this checks which parks are listed and also their
        // order: the closed P005 and the distant P006 are both left out.
        assertEquals("[P001, P002, P003, P004]", ids(list.getData()));
        assertTrue(shows(list, "市民广场停车场") && shows(list, "车位已满") && shows(list, "车位紧张") && shows(list, "剩余车位7个"));
        List<ParkEntity> marked = new ArrayList<>();
        // Each park marker holds its ParkEntity as the marker object; a marker with no object
        // would add null, which ids() prints as null and so fails the match.
        for (Marker m : markers(home.findViewById(R.id.mapView))) marked.add((ParkEntity) m.getObject());
        assertEquals("[P001, P002, P003, P004]", ids(marked));
    }

    @Test
    public void homeWithoutLocationShowsThePanelAndItsButtonAsksAgain() {
        // Only the agreement is accepted here and no permission is granted, so setup leads to the
        // dialog that explains the location permission.
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && shows(ask.getWindow().getDecorView(), "定位权限"));
        // Cancelling that dialog is the refusal that swaps the map for the no-location panel.
        ask.findViewById(R.id.tv_cancel).performClick();
        View panel = home.findViewById(R.id.ll_no_location), map = home.findViewById(R.id.ll_map);
        assertTrue(panel.getVisibility() == View.VISIBLE && map.getVisibility() == View.GONE);

        // the refusal is kept: the next start shows the panel without asking
        NewMainActivity again = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        settle();
        // assertSame against the first dialog shows that the second start opened no new dialog.
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_no_location).getVisibility());

        // Both permissions are granted before the button tap so that the request succeeds; the
        // button shows the explanation dialog again, and its confirm starts locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        again.findViewById(R.id.btn_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TextView count = again.findViewById(R.id.tv_parkCount);
        waitFor(() -> count.getText().length() > 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_map).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_no_location).getVisibility());
    }

    // ---- the full map ----

    @Test
    public void mapListsParksAroundTheCameraAndFiltersThem() {
        // The search box opens MapActivity with isShowSearch set; that captured intent is reused
        // so the map starts in search mode, which puts focus on the input.
        NewMainActivity home = home();
        home.findViewById(R.id.ll_search).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isShowSearch", false));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        View list = map.findViewById(R.id.parkListView);
        waitFor(() -> shows(list, "北城停车场"));
        waitFor(() -> map.findViewById(R.id.et_inputSelect).hasFocus());
        // four parks and the centre marker
        assertEquals(5, markers(map.findViewById(R.id.map)).size());

        // lySealing keeps only closed lots. Tapping lyRoadside switches to road-side lots. A
        // second tap on lyRoadside shows both kinds again, so a repeat tap clears the filter and
        // does not fall back to the sealed one.
        map.findViewById(R.id.lySealing).performClick();
        step();
        assertTrue(shows(list, "市民广场停车场") && shows(list, "北城停车场") && !shows(list, "荆河路路侧停车"));
        map.findViewById(R.id.lyRoadside).performClick();
        step();
        assertTrue(shows(list, "荆河路路侧停车") && !shows(list, "市民广场停车场"));
        map.findViewById(R.id.lyRoadside).performClick();
        step();
        assertTrue(shows(list, "荆河路路侧停车") && shows(list, "市民广场停车场"));

        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Traffic is switched on the AMap during the click itself, so it can be checked before
        // step().
        map.findViewById(R.id.lyLoadState).performClick();
        assertTrue(aMap.isTrafficEnabled());
        step();
        map.findViewById(R.id.lyLoadState).performClick();
        assertFalse(aMap.isTrafficEnabled());
    }

    @Test
    public void placeSearchMovesTheMapWhichAsksAgain() {
        MapActivity map = map();
        ParkListView list = map.findViewById(R.id.parkListView);
        waitFor(() -> shows(list, "北城停车场"));
        EditText input = map.findViewById(R.id.et_inputSelect);
        // A query that matches no place leaves the POI list empty and shows poiEmpty.
        input.setText("没有这个地方");
        View pois = map.findViewById(R.id.lvPOIS);
        waitFor(() -> map.findViewById(R.id.poiEmpty).getVisibility() == View.VISIBLE);

        input.setText("火车站");
        waitFor(() -> shows(pois, "站前路 1 号"));
        // tapClickable climbs from the matched text to its clickable row. Choosing a place hides
        // the POI list and moves the camera, which sends a new park query around the station.
        tapClickable(findPart(pois, "火车站"));
        assertEquals(View.GONE, pois.getVisibility());
        // around the station the 北城 park is beyond 2 km
        waitFor(() -> ids(list.getData()).equals("[P001, P002, P004]"));
    }

    // ---- park detail ----

    @Test
    public void markerTapShowsTheParkDetail() {
        MapActivity map = map();
        MapView mapView = map.findViewById(R.id.map);
        // Five markers are four parks plus the centre marker; waiting for all five makes sure
        // P002's marker exists before it is looked for.
        waitFor(() -> markers(mapView).size() == 5);
        Marker p002 = null;
        // The centre marker has no object and is skipped by the null check.
        for (Marker m : markers(mapView)) if (m.getObject() != null && "P002".equals(((ParkEntity) m.getObject()).parkId)) p002 = m;
        // The marker's position is projected to screen pixels so that a real down/up touch on the
        // MapView hits it, and the map's own marker click handling opens the popup.
        Point at = mapView.getMap().getProjection().toScreenLocation(p002.getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        View pop = popup();
        assertTrue(shows(pop, "荆河路路侧停车") && shows(pop, "车位紧张") && shows(pop, "路侧车场"));
        // 40 spaces, 32 taken and one car in the lot; 303 m away, 393 m by road at 30 km/h
        assertEquals("7", ((TextView) pop.findViewById(R.id.tvResidue)).getText().toString());
        assertEquals("40", ((TextView) pop.findViewById(R.id.tvTotal)).getText().toString());
        assertTrue(shows(pop, "驾车1分钟") && shows(pop, "距您303.0m"));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.rateTable).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ivCoupon).getVisibility());
        TextView title = pop.findViewById(R.id.tvInstructionsTitle);
        // The title first shows the hourly price; tapping 时段费率 switches it to the rate by time
        // period, starting at 00:00.
        assertTrue(title.getText().toString().contains("每小时2.00元"));
        findPart(pop, "时段费率").performClick();
        assertTrue(title.getText().toString().startsWith("时段费率：00:00起"));
    }

    @Test
    public void rowTapShowsDetailOfAFullParkWithoutCoupons() {
        MapActivity map = map();
        View list = map.findViewById(R.id.parkListView);
        waitFor(() -> shows(list, "北城停车场"));
        // The row's text view is not itself clickable, so the tap goes to the enclosing clickable
        // row, as a finger would.
        tapClickable(findPart(list, "北城停车场"));
        View pop = popup();
        assertTrue(shows(pop, "北城停车场") && shows(pop, "车位已满") && shows(pop, "封闭车场"));
        assertEquals(View.GONE, pop.findViewById(R.id.ivCoupon).getVisibility());
        // the park has no rate table of its own, so the 7 default periods are shown
        assertEquals(View.VISIBLE, pop.findViewById(R.id.rateTable).getVisibility());
    }

    // ---- merchant coupons ----

    @Test
    public void couponIconListsTheParksMerchants() {
        MapActivity map = map();
        View list = map.findViewById(R.id.parkListView);
        waitFor(() -> shows(list, "市民广场停车场"));
        tapClickable(findPart(list, "市民广场停车场"));
        // The coupon icon starts MerchantCouponListActivity with the park's ParkDetailEntity as
        // the parkDetail extra; the captured intent is used to build that screen.
        popup().findViewById(R.id.ivCoupon).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals("P001", ((ParkDetailEntity) open.getSerializableExtra("parkDetail")).getParkId());
        MerchantCouponListActivity coupons = Robolectric.buildActivity(MerchantCouponListActivity.class, open).setup().get();
        waitFor(() -> shows(coupons, "广场美食城"));
        // The list shows 停车优惠商家 with both merchants once it has loaded.
        assertTrue(shows(coupons, "停车优惠商家") && shows(coupons, "市民广场超市"));
        // flag 1 (none left today) shows the badge, flag 0 hides it
        assertEquals(View.VISIBLE, badge(coupons, "广场美食城").getVisibility());
        assertEquals(View.INVISIBLE, badge(coupons, "市民广场超市").getVisibility());
    }

    // ---- navigating to a park ----

    @Test
    public void navigationOpensTheMapAppOrTheBuiltInNavigation() {
        NewMainActivity home = home();
        View homeList = home.findViewById(R.id.parkListView);
        waitFor(() -> shows(homeList, "北城停车场"));
        View row = findPart(homeList, "北城停车场");
        while (row.getId() != R.id.lyRoot) row = (View) row.getParent();
        row.findViewById(R.id.tv_navigation).performClick();
        findPart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图").performClick();
        // With no AMap app installed, choosing it only shows a toast and starts nothing.
        assertEquals("您没有安装高德地图App", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // A package with the AMap app's name is installed through the shadow package manager.
        // Choosing the same entry then starts an intent tied to that package, with an androidamap
        // navi URI that carries the park's coordinates.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        findPart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图").performClick();
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", app.getPackage());
        assertEquals("androidamap://navi?lat=35.0905&lon=117.162&dev=0&style=0&sourceApplication=sample_app", app.getDataString());

        // map() builds a fresh home screen and opens the full map from it.
        MapActivity map = map();
        View list = map.findViewById(R.id.parkListView);
        waitFor(() -> shows(list, "北城停车场"));
        tapClickable(findPart(list, "北城停车场"));
        popup().findViewById(R.id.tvNavigation).performClick();
        findPart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "内置导航").performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        NaviVo vo = (NaviVo) open.getSerializableExtra("vo");
        // The start is the user's fixed location and the end is the 北城 park. The values are
        // compared with == because they are expected exactly as set, not recomputed.
        assertTrue(vo.startLatitude == 35.085 && vo.endLatitude == 35.0905 && vo.endLongitude == 117.162);

        List<Object[]> heard = new ArrayList<>();
        // A dynamic proxy implements the whole AMapNaviListener interface and records only the
        // argument arrays of onStartNavi and onNaviInfoUpdate. Other callbacks return null, and
        // equals is answered by identity so that removeAMapNaviListener can match this same
        // listener.
        AMapNaviListener ear = (AMapNaviListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AMapNaviListener.class},
                (p, m, a) -> {
                    if (m.getName().equals("onStartNavi") || m.getName().equals("onNaviInfoUpdate")) heard.add(a);
                    return m.getName().equals("equals") ? p == a[0] : null;
                });
        // The listener joins the shared AMapNavi instance before NaviActivity starts so that the
        // start event is not missed; the finally block takes it off again so it does not outlive
        // this test.
        AMapNavi.getInstance(map).addAMapNaviListener(ear);
        try {
            ActivityController<NaviActivity> screen = Robolectric.buildActivity(NaviActivity.class, open).setup();
            NaviActivity navi = screen.get();
            // Two events are expected: the start with its NaviType, then one guidance update.
            waitFor(() -> heard.size() == 2);
            assertEquals(NaviType.GPS, heard.get(0)[0]);
            // 762 m in a straight line
            assertEquals(762, ((NaviInfo) heard.get(1)[0]).getPathRetainDistance(), 1);
            // away to another app and back: the guidance goes on
            screen.pause().stop().restart().start().resume();
            // After resuming, a second start and a second update arrive, making four in all; index
            // 2 holds the second start.
            waitFor(() -> heard.size() == 4);
            assertEquals(NaviType.GPS, heard.get(2)[0]);
            findPart(navi.getWindow().getDecorView(), "退出导航").performClick();
            // Tapping 退出导航 finishes the navigation screen.
            assertTrue(navi.isFinishing());
        } finally {
            AMapNavi.getInstance(map).removeAMapNaviListener(ear);
        }
    }

    // ---- banners ----

    @Test
    public void bannersOnHomeAndInTheDrawerOpenTheirLink() {
        NewMainActivity home = home();
        Banner banner2 = home.findViewById(R.id.banner2);
        Banner banner3 = ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.banner3);
        // getRealCount counts the banner items only; two are expected in both the home banner and
        // the drawer header's banner.
        waitFor(() -> banner2.getRealCount() == 2 && banner3.getRealCount() == 2);
        // the first banner links to a page, the second to none
        banner2.setCurrentItem(1, false);
        step();
        current(banner2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(((RWebViewVo) open.getSerializableExtra("vo")).url.endsWith("/files/seed-banner-1.png"));
        banner2.setCurrentItem(2, false);
        step();
        current(banner2).performClick();
        // The second banner has no link, so its click starts no activity at all.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    // ---- helpers ----

    /** The launcher after the consent, with the location permission given. */
    private static NewMainActivity home() {
        // The agreement and both permissions are set before setup, because NewMainActivity checks
        // them while it starts.
        AppController.acceptAgreement();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /** The full map as the home screen's mini map opens it. */
    private static MapActivity map() {
        NewMainActivity home = home();
        // Tapping the mini map's touch overlay starts MapActivity; that started intent builds the
        // map, so its extras match what the app sends.
        home.findViewById(R.id.mapTouchView).performClick();
        return Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static View popup() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The popup opens after the detail request, so the wait holds until the latest popup
        // window exists and is showing. The extra step lets its content be filled before it is
        // returned.
        waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        PopupWindow window = app.getLatestPopupWindow();
        step();
        return window.getContentView();
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView view) {
        try {
            // AMap keeps its markers in a private field; it is read by reflection and copied, so
            // later changes to the map's markers do not change the list returned.
            Field f = AMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return new ArrayList<>((List<Marker>) f.get(view.getMap()));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of the
            // helper declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static String ids(List<ParkEntity> parks) {
        List<String> ids = new ArrayList<>();
        // Null entries are kept as null so a gap in the data still shows in the printed list.
        for (ParkEntity p : parks) ids.add(p == null ? null : p.parkId);
        return ids.toString();
    }

    /**
     * Depth first in child order, returning the first TextView whose text contains the given text.
     * A view that is not VISIBLE ends the search of its whole subtree, so hidden matches are never
     * returned.
     */
    private static View findPart(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPart(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap reaches the innermost clickable view around the one touched. */
    private static void tapClickable(View view) {
        // A missing view fails here with a clear assertion, before the parent walk starts.
        assertNotNull(view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View badge(Activity activity, String merchant) {
        // The ivNoCoupons badge is looked up under the direct parent of the merchant's name view,
        // so it belongs to that merchant's row.
        return ((View) findPart(activity.getWindow().getDecorView(), merchant).getParent()).findViewById(R.id.ivNoCoupons);
    }

    private static View current(Banner banner) {
        // ViewPager2's first child is its internal RecyclerView. The layout manager gives the view
        // at the current item's adapter position, and that is null if that page has not been laid
        // out.
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem());
    }
}
