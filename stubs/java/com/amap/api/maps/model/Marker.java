// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker on the map, carrying an object of the app's.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

public class Marker {
    private final MarkerOptions options;
    private Object object;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** Where the marker's picture lies on screen when its position projects to {@code at}. */
    public RectF getBounds(Point at) {
        Bitmap bitmap = options.icon == null ? null : options.icon.bitmap;
        float w = bitmap == null ? 24 : bitmap.getWidth(), h = bitmap == null ? 24 : bitmap.getHeight();
        float left = at.x - w * options.anchorU, top = at.y - h * options.anchorV;
        return new RectF(left, top, left + w, top + h);
    }

    public void draw(Canvas canvas, Point at) {
        if (options.icon != null) {
            RectF bounds = getBounds(at);
            canvas.drawBitmap(options.icon.bitmap, bounds.left, bounds.top, null);
        }
    }
}
