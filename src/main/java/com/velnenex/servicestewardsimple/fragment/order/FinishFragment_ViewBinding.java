/*
 * Connects the five widget fields of a FinishFragment to views found by id under a given root
 * view, and clears them again on unbind. The constructor must run before the fields are used, and
 * findRequiredViewAsType fails if an id is missing or the view has the wrong type.
 */
package com.velnenex.servicestewardsimple.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.velnenex.servicestewardsimple.R;

public class FinishFragment_ViewBinding<T extends FinishFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  @UiThread
  public FinishFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.commonNodata = Utils.findRequiredViewAsType(source, R.id.common_nodata, "field 'commonNodata'", LinearLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeOrder = Utils.findRequiredViewAsType(source, R.id.swipe_order, "field 'swipeOrder'", SwipeToLoadLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.tvNodataIi = Utils.findRequiredViewAsType(source, R.id.tv_nodata_ii, "field 'tvNodataIi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call nulls target, so a repeat call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonNodata = null;
    target.swipeTarget = null;
    target.swipeOrder = null;
    target.tvNodata = null;
    target.tvNodataIi = null;

    this.target = null;
  }
}
