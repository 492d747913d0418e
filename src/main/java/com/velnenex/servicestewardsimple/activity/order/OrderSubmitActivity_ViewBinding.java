/*
 * Connects OrderSubmitActivity's views to its fields. The constructor looks up each view by id in
 * source, casts it to the field's type and assigns it, and the findRequired lookups throw if a
 * view is missing. The submit view also gets a click listener that calls target.onClick. unbind
 * clears the fields and that listener, and a second call to unbind throws IllegalStateException.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

public class OrderSubmitActivity_ViewBinding<T extends OrderSubmitActivity> implements Unbinder {
  protected T target;

  private View statusAddCompleteView;

  @UiThread
  public OrderSubmitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitleOrder = Utils.findRequiredViewAsType(source, R.id.tv_title_order, "field 'tvTitleOrder'", TextView.class);
    // The submit view is both a field and a click target, so it is also kept in
    // statusAddCompleteView, which lets unbind detach its listener.
    View view = Utils.findRequiredView(source, R.id.status_add_complete, "field 'statusAddComplete' and method 'onClick'");
    target.statusAddComplete = Utils.castView(view, R.id.status_add_complete, "field 'statusAddComplete'", TextView.class);
    statusAddCompleteView = view;
    // The debouncing listener ignores repeat clicks in quick succession, which limits duplicate
    // submits from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbarOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_order, "field 'toolbarOrder'", Toolbar.class);
    target.remarkContent = Utils.findRequiredViewAsType(source, R.id.remark_content, "field 'remarkContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.recycleImage = Utils.findRequiredViewAsType(source, R.id.recycle_image, "field 'recycleImage'", RecyclerView.class);
    target.activityOrderSubmit = Utils.findRequiredViewAsType(source, R.id.activity_order_submit, "field 'activityOrderSubmit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleOrder = null;
    target.statusAddComplete = null;
    target.toolbarOrder = null;
    target.remarkContent = null;
    target.tvCount = null;
    target.recycleImage = null;
    target.activityOrderSubmit = null;

    statusAddCompleteView.setOnClickListener(null);
    statusAddCompleteView = null;

    this.target = null;
  }
}
