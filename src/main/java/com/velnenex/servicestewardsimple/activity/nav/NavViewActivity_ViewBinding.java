/*
 * Connects a navigation activity to its layout: the constructor looks up the required map
 * navigation view by id and stores it in the activity's field, and unbind clears that field and
 * the target, so a second unbind call throws.
 */
package com.velnenex.servicestewardsimple.activity.nav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.velnenex.servicestewardsimple.R;

public class NavViewActivity_ViewBinding<T extends NavViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NavViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mNaviView'", AMapNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNaviView = null;

    this.target = null;
  }
}
