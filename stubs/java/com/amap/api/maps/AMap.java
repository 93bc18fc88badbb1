// Stand-in for AMap's AMap (com.amap.api.maps), a map renderer: keeps markers and the camera, moves the camera and reports camera changes.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private CancelableCallback pendingCallback;
    private Runnable pendingMove;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean traffic;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The own-position dot is not drawn by the stand-in. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Does nothing in this stub, whereas AMap shows the own-position dot and starts locating when
     * this is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Only the flag is kept here, and no traffic layer is drawn, unlike AMap.
     */
    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    /**
     * moveToCenter is ignored here, whereas AMap moves the camera to show the added markers.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) added.add(addMarker(option));
        return added;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * keepMyLocation is ignored here, and because this stub has no own-position dot, every marker
     * is removed.
     */
    public void clear(boolean keepMyLocation) {
        markers.clear();
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Moves the camera on the main thread's next turn; a move still pending is cancelled. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        if (pendingMove != null) {
            handler.removeCallbacks(pendingMove);
            if (pendingCallback != null) pendingCallback.onCancel();
        }
        pendingCallback = callback;
        pendingMove = () -> {
            pendingMove = null;
            pendingCallback = null;
            moveCamera(update.position, true);
            if (callback != null) callback.onFinish();
        };
        handler.post(pendingMove);
    }

    void moveCamera(CameraPosition position, boolean finished) {
        camera = position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            if (finished) cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    void cameraSettled() {
        if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    boolean tap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point at = projection.toScreenLocation(marker.getPosition());
            if (marker.getBounds(at).contains(x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
