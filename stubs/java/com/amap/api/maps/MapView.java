// Stand-in for AMap's MapView (com.amap.api.maps), a map renderer: draws the markers on a plain background.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

/** Dragging pans the camera; a tap on a marker clicks it. */
public class MapView extends View {
    private static final int LAND_COLOR = 0xFFEFEDE6;
    private final AMap map = new AMap(this);
    private final int touchSlop;
    private final PointF last = new PointF();
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Nothing happens here, though AMap's MapView needs this call before its map is used; the
     * stub's map works without it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The stand-in draws on the UI thread and holds nothing to pause, resume, save or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(LAND_COLOR);
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) marker.draw(canvas, projection.toScreenLocation(marker.getPosition()));
    }

    /**
     * Handles one-finger pans and taps only, so the pinch and double-tap zoom that AMap offers are
     * absent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - last.x, dy = event.getY() - last.y;
                if (!dragging && Math.hypot(dx, dy) < touchSlop) return true;
                dragging = true;
                last.set(event.getX(), event.getY());
                Point centre = new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy));
                map.moveCamera(new CameraPosition(map.getProjection().fromScreenLocation(centre), map.camera.zoom), false);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) map.cameraSettled();
                else if (!map.tap((int) event.getX(), (int) event.getY())) performClick();
                return true;
            default:
                return true;
        }
    }
}
