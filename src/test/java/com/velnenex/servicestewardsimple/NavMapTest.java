package com.velnenex.servicestewardsimple;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velnenex.servicestewardsimple.activity.nav.NavMapActivity;
import com.velnenex.servicestewardsimple.activity.nav.NavViewActivity;
import com.velnenex.servicestewardsimple.util.LocationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation map, from a location fix to the route and the start of guidance. */
public class NavMapTest extends AppTest {

    @Test
    public void fixGivesMarkersAndARouteAndStartNeedsGps() throws Exception {
        // The location client is a static of the app; one left by an earlier test would watch an old device.
        LocationUtil.destroyLocation();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager device = shadowOf(manager);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // As the order detail starts it: the customer's "longitude,latitude" and address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavMapActivity.class);
        intent.putExtra("gps", "118.7626,32.0716");
        intent.putExtra("address", "中山北路101号颐和公寓3栋502");
        ActivityController<NavMapActivity> screen = Robolectric.buildActivity(NavMapActivity.class, intent).setup();
        NavMapActivity nav = screen.get();
        assertEquals("中山北路101号颐和公寓3栋502",
                text(nav, R.id.navi_destination_address));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.0400);
        fix.setLongitude(118.7800);
        fix.setTime(System.currentTimeMillis());
        device.simulateLocation(fix);

        final AMap map = ((MapView) nav.findViewById(R.id.navi_map)).getMap();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !((List<?>) read(map, "lines")).isEmpty();
            }
        });
        // The route drawn straight from the fix to the customer, with its start and end markers.
        List<List<LatLng>> lines = read(map, "lines");
        assertEquals(1, lines.size());
        assertPoint(32.0400, 118.7800, lines.get(0).get(0));
        assertPoint(32.0716, 118.7626, lines.get(0).get(lines.get(0).size() - 1));
        List<Marker> markers = read(map, "markers");
        assertEquals(2, markers.size());
        assertPoint(32.0400, 118.7800, markers.get(0).getPosition());
        assertPoint(32.0716, 118.7626, markers.get(1).getPosition());

        // GPS on: "start" opens the navigation screen.
        click(nav, R.id.navi_begin);
        next(nav, NavViewActivity.class);

        // GPS off: the settings dialog instead, whose confirm opens the location settings.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(nav, R.id.navi_begin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(nav.getString(R.string.gps_fail_please_set),
                ((TextView) dialog.findViewById(R.id.dialog_normal_content)).getText().toString());
        dialog.findViewById(R.id.dialog_normal_right).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(nav).getNextStartedActivityForResult().intent.getAction());

        // Leaving the screen releases the location client and the navigation engine, statics of the app.
        screen.pause().stop().destroy();
    }

    private static void assertPoint(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    /** The map keeps what it draws in package fields; the test reads them as the renderer does. */
    @SuppressWarnings("unchecked")
    private static <T> T read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
