// Stand-in for the AMap SDK's AMap: the map model (markers, camera, route lines) that MapView draws.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    final List<List<LatLng>> lines = new ArrayList<>();
    CameraPosition camera;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    private final View view;
    private final UiSettings uiSettings = new UiSettings();

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Adds a route line (used by the navigation stand-in's RouteOverLay). */
    public void addRouteLine(List<LatLng> points) {
        // AMap itself has no such method; its route lines are polylines added with addPolyline,
        // which this stub does not have.
        lines.add(new ArrayList<>(points));
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    /** Removes markers and lines; the camera stays. */
    public void clear() {
        markers.clear();
        lines.clear();
        view.invalidate();
    }
}
