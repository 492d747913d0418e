// Stand-in for the AMap SDK's Marker: a point on the map whose info window (title/snippet) can show.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class Marker {
    private final MarkerOptions options;
    private final View map;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, View map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The icon's bitmap, or null for a marker that has none. */
    public Bitmap getIconBitmap() {
        return options.icon != null ? options.icon.bitmap : null;
    }

    /** The info window's text: the title, else the snippet (may be null). */
    public String getInfoText() {
        return options.title != null ? options.title : options.snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.invalidate();
    }
}
