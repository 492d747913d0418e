/*
 * Binds the five views of NavMapActivity's layout to its fields by id and clears them again on
 * unbind. The constructor looks up each view under source and throws, naming the field, if the
 * view is missing or of the wrong type. unbind nulls every field and the stored target, so a
 * second call throws.
 */
package com.velnenex.servicestewardsimple.activity.nav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velnenex.servicestewardsimple.R;

public class NavMapActivity_ViewBinding<T extends NavMapActivity> implements Unbinder {
  /**
   * Activity whose fields are bound; null means the bindings have been cleared.
   */
  protected T target;

  @UiThread
  public NavMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.naviMap = Utils.findRequiredViewAsType(source, R.id.navi_map, "field 'naviMap'", MapView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.naviDestination = Utils.findRequiredViewAsType(source, R.id.navi_destination, "field 'naviDestination'", TextView.class);
    target.naviDestinationAddress = Utils.findRequiredViewAsType(source, R.id.navi_destination_address, "field 'naviDestinationAddress'", TextView.class);
    target.naviBegin = Utils.findRequiredViewAsType(source, R.id.navi_begin, "field 'naviBegin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running on cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.naviMap = null;
    target.toolbar = null;
    target.naviDestination = null;
    target.naviDestinationAddress = null;
    target.naviBegin = null;

    this.target = null;
  }
}
