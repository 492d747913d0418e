// Stand-in for the AMap SDK's MapView: a plain renderer painting a background, route lines and marker icons (a dot
// for a marker without one), projecting lat/lng into the view bounds so that everything on the map (and the camera
// target) fits.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private double midLat, midLng, scale;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * dp);
    }

    public AMap getMap() {
        return map;
    }

    // The plain renderer holds no resources, so the lifecycle calls have nothing to do.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Centres the projection on the bounds of all points; the camera zoom sets the smallest span shown. */
    private void fit() {
        double[] b = {90, -90, 180, -180};
        for (List<LatLng> line : map.lines) {
            for (LatLng p : line) include(b, p);
        }
        for (Marker m : map.markers) include(b, m.getPosition());
        if (map.camera != null) include(b, map.camera.target);
        if (b[0] > b[1]) b = new double[]{0, 0, 0, 0};
        midLat = (b[0] + b[1]) / 2;
        midLng = (b[2] + b[3]) / 2;
        double span = Math.max(b[1] - b[0], b[3] - b[2]);
        span = Math.max(span, map.camera != null ? 360 / Math.pow(2, map.camera.zoom) : 0.01);
        scale = Math.min(getWidth(), getHeight()) * 0.8 / span;
    }

    private static void include(double[] b, LatLng p) {
        if (p == null) return;
        b[0] = Math.min(b[0], p.latitude);
        b[1] = Math.max(b[1], p.latitude);
        b[2] = Math.min(b[2], p.longitude);
        b[3] = Math.max(b[3], p.longitude);
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2f + (p.longitude - midLng) * scale);
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2f - (p.latitude - midLat) * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        fit();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5 * dp);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        for (List<LatLng> line : map.lines) {
            Path path = new Path();
            for (int i = 0; i < line.size(); i++) {
                if (i == 0) {
                    path.moveTo(x(line.get(i)), y(line.get(i)));
                } else {
                    path.lineTo(x(line.get(i)), y(line.get(i)));
                }
            }
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : map.markers) {
            LatLng p = m.getPosition();
            if (p == null) continue;
            Bitmap icon = m.getIconBitmap();
            if (icon != null) {
                // The icon stands on its point, centred above it.
                canvas.drawBitmap(icon, x(p) - icon.getWidth() / 2f, y(p) - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x(p), y(p), 6 * dp, paint);
            }
            if (m.isInfoWindowShown() && m.getInfoText() != null) {
                paint.setColor(Color.BLACK);
                String text = m.getInfoText();
                canvas.drawText(text, x(p) - paint.measureText(text) / 2, top(m) - 4 * dp, paint);
            }
        }
    }

    /** The y of the top of a marker's icon (or dot); its info text stands above it. */
    private float top(Marker m) {
        Bitmap icon = m.getIconBitmap();
        return y(m.getPosition()) - (icon != null ? icon.getHeight() : 6 * dp);
    }

    /** A tap on a marker's dot goes to the marker listener, on its shown info text to the info window listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            if (m.getPosition() == null) continue;
            float dx = event.getX() - x(m.getPosition());
            float dy = event.getY() - y(m.getPosition());
            if (dx * dx + dy * dy <= 400 * dp * dp) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return true;
            }
            float dt = event.getY() - top(m);
            if (m.isInfoWindowShown() && m.getInfoText() != null && map.infoWindowClickListener != null
                    && Math.abs(dx) < paint.measureText(m.getInfoText()) / 2 && dt < 6 * dp && dt > -24 * dp) {
                map.infoWindowClickListener.onInfoWindowClick(m);
                return true;
            }
        }
        return true;
    }
}
