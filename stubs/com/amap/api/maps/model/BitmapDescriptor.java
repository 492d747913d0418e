// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, drawn by the plain renderer at its marker.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
