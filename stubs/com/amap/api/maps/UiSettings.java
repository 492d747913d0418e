// Stand-in for the AMap SDK's UiSettings: map controls; the plain renderer draws none, so these are accepted only.
package com.amap.api.maps;

public class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomPosition(int position) {
    }
}
