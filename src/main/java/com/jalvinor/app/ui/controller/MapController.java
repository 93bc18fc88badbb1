/*
 * Wraps the AMap map and location calls used by the parking map: a one-shot high-accuracy location
 * request, the my-location layer style, park marker building, and distance and installed-app
 * checks. Both marker builders turn each park into a MarkerOptions and add them all in one
 * addMarkers call. They then attach each ParkEntity to its marker by index with setObject, and
 * return the lists in a map under the keys "selectParkMarkes", "markers" and "markerOptions".
 * createParkIcon_new draws each icon from an inflated layout through convertViewToBitmap and skips
 * status-3 parks, the same rule filterByFor applies.
 */
package com.jalvinor.app.ui.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixrazo.core.util.RAppUtil;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapController {

    /**
     * In metres, so distanceOfTwoPoints returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;    //地球半径

    /**
     * 初始化定位：启动定位
     *
     * @return 定位客户端
     */
    public static AMapLocationClient initLocation(Context context, AMapLocationListener listener) {
        // The application context is passed in, so the client does not hold on to the calling
        // context.
        AMapLocationClient locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(listener);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //高精度定位
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //true 表示只定位一次
        locationOption.setOnceLocation(true);
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        locationClient.setLocationOption(locationOption);
        //先停止定位，再启动
        locationClient.stopLocation();
        locationClient.startLocation();
        // The caller keeps the returned client. With once-location set, each startLocation
        // delivers a single fix to the listener.
        return locationClient;
    }

    /**
     * 显示定位图标
     *
     * @param context
     * @param aMap
     */
    public static void showLocationIcon(Context context, AMap aMap) {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Refresh interval of the location layer, in milliseconds.
        myLocationStyle.interval(2000);
        // Stroke and fill both use alpha 0, so the accuracy circle around the location dot is
        // invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 创建所有停车场图标和选中大头针图标
     *
     * @param context
     * @param aMap
     * @param parkEntityList
     * @return
     */
    public static Map<String, List> createParkIcon(Context context, AMap aMap, List<ParkEntity> parkEntityList) {

        // The three lists are reachable only through the string keys put below.
        Map<String, List> resultMap = new HashMap<>();
        List<Marker> markers = new ArrayList<>();
        List<Marker> selectParkMarkes = new ArrayList<>();
        //创建所有停车场Marker
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < parkEntityList.size(); i++) {

            ParkEntity parkEntity = parkEntityList.get(i);
            // getBitmapDescriptor runs inside this loop, so the same drawable is decoded again for
            // every park.
            MarkerOptions options = new MarkerOptions();
            //在哪个坐标创建Marker
            options.position(new LatLng(parkEntity.latitude, parkEntity.longitude));
            //设置图标是否允许拖动
            options.draggable(false);
            //Marker 锚点位置
            options.anchor(0.5f, 0.5f);
            //设置图标
            options.icon(MapController.getBitmapDescriptor(context, R.mipmap.map_park_icon));
            //Maker背投影效果
            options.setFlat(false);
            markerOptions.add(options);
        }
        // The returned markers follow the order of markerOptions, and the index pairing in the
        // next loop relies on that order.
        markers = aMap.addMarkers(markerOptions, false);

        //为marker设置数据
        for (int i = 0; i < parkEntityList.size(); i++) {
            Marker marker = markers.get(i);
            marker.setObject(parkEntityList.get(i));
            // selectParkMarkes holds only the marker for index 0; with an empty park list it stays
            // empty.
            if (i == 0) selectParkMarkes.add(marker);
        }

        resultMap.put("selectParkMarkes", selectParkMarkes);
        resultMap.put("markers", markers);
        resultMap.put("markerOptions", markerOptions);

        return resultMap;
    }


    public static Map<String, List> createParkIcon_new(Context context, AMap aMap, List<ParkEntity> parkEntityList, LatLng markerPoint, boolean isLicenceMode) {

        Map<String, List> resultMap = new HashMap<>();

        // A null map, a null or empty park list, or a null reference point ends the call with an
        // empty map, so none of the three keys is present.
        if (aMap == null
                || parkEntityList == null || parkEntityList.size() == 0
                || markerPoint == null )return resultMap;


        int minIndex = 0;
        if (markerPoint != null) {
            // Straight-line distance from every park to markerPoint, status-3 parks included.
            float[] distances = new float[parkEntityList.size()];
            for (int i = 0; i < parkEntityList.size(); i++) {
                ParkEntity parkEntity = parkEntityList.get(i);
                distances[i] = AMapUtils.calculateLineDistance(new LatLng(parkEntity.latitude, parkEntity.longitude), markerPoint);
            }

            // The strict less-than keeps the earliest park on ties; for example, distances [300,
            // 120, 120] give minIndex 1.
            float minDis = distances[0];
            for (int i = 0; i < distances.length; i++) {
                if (distances[i] < minDis) {
                    minIndex = i;
                    minDis = distances[i];
                }
            }
        }


        List<Marker> markers = new ArrayList<>();
        List<Marker> selectParkMarkes = new ArrayList<>();
        //创建所有停车场Marker
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        List<ParkEntity> markedParks = new ArrayList<>();

        for (int i = 0; i < parkEntityList.size(); i++) {
            ParkEntity parkEntity = parkEntityList.get(i);
            // A park with status 3 gets no marker; the parks after it still do.
            if(parkEntity.getParkStatus() == 3){
                continue;
            }
            markedParks.add(parkEntity);
            View markerView = View.inflate(context, R.layout.layout_marker_park, null);
            ImageView iv_tip_image = markerView.findViewById(R.id.iv_tip_image);
            TextView tvNearly = markerView.findViewById(R.id.tvNearly);
            // minIndex indexes the full list, so if the nearest park has status 3 it is skipped
            // and no marker shows the nearest label. The nearest label keeps the layout's own
            // text. A recommended park that is not the nearest reuses the same view with its text
            // replaced.
            tvNearly.setVisibility(i == minIndex ? View.VISIBLE : View.GONE);
            if (i != minIndex && parkEntity.isRecom == 1) {
                tvNearly.setVisibility(View.VISIBLE);
                tvNearly.setText("推荐车场");
            }
            TextView tvSize = markerView.findViewById(R.id.tvSize);

            // In licence mode the free-space count is hidden whatever the status.
            if (isLicenceMode) {
                tvSize.setVisibility(View.GONE);
            } else {
                tvSize.setVisibility(View.VISIBLE);
            }
            // 按车场状态选择图标和背景
            if (parkEntity.getParkStatus() == 0) {
                // Statuses 0, 1 and 2 each get their own tip image and count background. Any other
                // status that reaches this point gets the fourth image, and its count is hidden
                // even outside licence mode.
                iv_tip_image.setImageResource(R.drawable.map_tip_2);
                tvSize.setBackgroundResource(R.drawable.map_tip_bg_2);
            } else if (parkEntity.getParkStatus() == 1) {
                iv_tip_image.setImageResource(R.drawable.map_tip_1);
                tvSize.setBackgroundResource(R.drawable.map_tip_bg_1);
            } else if (parkEntity.getParkStatus() == 2) {
                iv_tip_image.setImageResource(R.drawable.map_tip_3);
                tvSize.setBackgroundResource(R.drawable.map_tip_bg_3);
            } else{
                iv_tip_image.setImageResource(R.drawable.map_tip_4);
                tvSize.setBackgroundResource(R.drawable.map_tip_bg_3);
                tvSize.setVisibility(View.GONE);
            }
            // Counts above 999 display as "999"; for example, a remain of 1500 shows 999, while 42
            // shows 42.
            tvSize.setText(parkEntity.remain > 999 ? "999" : String.valueOf(parkEntity.remain));
            // Each park gets a freshly inflated view and its own bitmap, so the label, count and
            // colours can differ per marker.
            Bitmap bitmap = convertViewToBitmap(markerView);

            MarkerOptions options = new MarkerOptions();
            //在哪个坐标创建Marker
            options.position(new LatLng(parkEntity.latitude, parkEntity.longitude));
            //设置图标是否允许拖动
            options.draggable(false);
            //Marker 锚点位置
            options.anchor(0.5f, 0.5f);
            //设置图标
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            //Maker背投影效果
            options.setFlat(false);
            markerOptions.add(options);
        }

        // markerOptions holds only the parks without status 3, in the order of markedParks, and
        // the pairing below relies on that order.
        markers = aMap.addMarkers(markerOptions, false);

        // Returns an empty map unless every marked park got a marker, so marker i stays paired
        // with marked park i below.
        if (markers == null || markers.size() != markedParks.size()) return resultMap;

        //为marker设置数据
        for (int i = 0; i < markedParks.size(); i++) {
            Marker marker = markers.get(i);
            // After this, getObject on the marker returns its ParkEntity.
            marker.setObject(markedParks.get(i));
            if (i == 0) selectParkMarkes.add(marker);
        }

        resultMap.put("selectParkMarkes", selectParkMarkes);
        resultMap.put("markers", markers);
        resultMap.put("markerOptions", markerOptions);

        return resultMap;
    }

    /**
     * Returns a new list of the parks without status 3, in input order, and leaves the input list
     * unchanged. It keeps the same parks that createParkIcon_new marks, so that method's markers
     * line up with this list by index.
     */
    public static List<ParkEntity> filterByFor(List<ParkEntity> parkingBaseBeanList) {

        List<ParkEntity> pakingServes = new ArrayList<>();
        for (ParkEntity entity : parkingBaseBeanList) {
            if( entity.getParkStatus() == 3) {
                continue;
            }
            pakingServes.add(entity);
        }
        return pakingServes;

    }


    public static Bitmap convertViewToBitmap(View view) {
        // 测量并布局view
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the view take its natural content size. Measure and layout must
        // both run before a drawing cache can be built from the view.
        view.measure(widthSpec, heightSpec);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Lays the view out at the origin with its measured size, then draws it into the view's
        // drawing cache and returns that bitmap.
        view.layout(0, 0, measuredWidth, measuredHeight);
        // 生成绘制缓存
        view.buildDrawingCache();
        // 得到对应的bitmap
        return view.getDrawingCache();
    }

    /**
     * 创建Marker的图标
     *
     * @param context
     * @param resourceId 图片id
     * @return
     */
    public static BitmapDescriptor getBitmapDescriptor(Context context, int resourceId) {
        // Decodes the resource into a new bitmap on every call.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                resourceId));
    }

    /**
     * 是否安装高德／百度地图
     *
     * @param type 1-高德地图; 2-百度地图
     * @return 是否已安装
     */
    public static boolean isInstallMap(Context mContext, int type) {
        // Types 1 and 2 each check one fixed package name through RAppUtil; any other type returns
        // false without a lookup.
        if (type == 1) {
            return RAppUtil.isInstallApp(mContext, "com.autonavi.minimap");
        } else if (type == 2) {
            return RAppUtil.isInstallApp(mContext, "com.baidu.BaiduMap");
        }
        return false;
    }

    /**
     * 两点间距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double distanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        // Haversine formula, where s is the central angle in radians between the two points. For
        // example, two points one degree of latitude apart on the same meridian give a = π/180 ≈
        // 0.0174533 and b = 0, so s = a and the distance is about 111319.49 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places of a metre; for example, 123.456789 becomes 123.4568.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


    private static double toRadians(double d) {
        // Converts degrees to radians; for example, 180 gives π.
        return d * Math.PI / 180.0D;
    }
}
