/*
 * Wires OrderDetailFragment's view fields to the views under a given root and routes four of them
 * to its onClick. The constructor looks up each id, failing if it is missing or of the wrong type,
 * and keeps the four clickable views in its own fields. unbind later clears the fragment's fields,
 * removes those four click listeners and nulls the target, so a second unbind throws.
 */
package com.velnenex.servicestewardsimple.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

/**
 * T lets the same binding serve a subclass of the fragment, since the fields and onClick are
 * reached through target.
 */
public class OrderDetailFragment_ViewBinding<T extends OrderDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as its already-cleared marker.
   */
  protected T target;

  /**
   * This field and the three below keep the clickable views so that unbind can detach their
   * listeners.
   */
  private View view2131624225;

  private View view2131624232;

  private View view2131624235;

  private View view2131624228;

  @UiThread
  public OrderDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tvIsassist = Utils.findRequiredViewAsType(source, R.id.tv_isassist, "field 'tvIsassist'", TextView.class);
    target.tvOrdertype = Utils.findRequiredViewAsType(source, R.id.tv_ordertype, "field 'tvOrdertype'", TextView.class);
    target.tvInstalltype = Utils.findRequiredViewAsType(source, R.id.tv_installtype, "field 'tvInstalltype'", TextView.class);
    target.tvOrderdescribe = Utils.findRequiredViewAsType(source, R.id.tv_orderdescribe, "field 'tvOrderdescribe'", TextView.class);
    // Each clickable view is found once, cast into the fragment field, stored here and given a
    // listener, in that order.
    view = Utils.findRequiredView(source, R.id.tv_ordertime, "field 'tvOrdertime' and method 'onClick'");
    target.tvOrdertime = Utils.castView(view, R.id.tv_ordertime, "field 'tvOrdertime'", TextView.class);
    view2131624225 = view;
    // The debouncing listener passes the tap to doClick, which forwards the clicked view to the
    // fragment's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    target.tvCustomername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tvCustomername'", TextView.class);
    target.tvCustomerphone = Utils.findRequiredViewAsType(source, R.id.tv_customerphone, "field 'tvCustomerphone'", TextView.class);
    // ivIcon is bound as a TextView, matching its field type in the fragment.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_customeraddress, "field 'tvCustomeraddress' and method 'onClick'");
    target.tvCustomeraddress = Utils.castView(view, R.id.tv_customeraddress, "field 'tvCustomeraddress'", TextView.class);
    view2131624232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCustomer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'llCustomer'", LinearLayout.class);
    target.tvWorker = Utils.findRequiredViewAsType(source, R.id.tv_worker, "field 'tvWorker'", TextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_remark, "field 'rlAddRemark' and method 'onClick'");
    target.rlAddRemark = Utils.castView(view, R.id.rl_add_remark, "field 'rlAddRemark'", RelativeLayout.class);
    view2131624235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_callcustomer, "field 'rlCallcustomer' and method 'onClick'");
    target.rlCallcustomer = Utils.castView(view, R.id.rl_callcustomer, "field 'rlCallcustomer'", RelativeLayout.class);
    view2131624228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.descLine = Utils.findRequiredViewAsType(source, R.id.desc_line, "field 'descLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.tvIsassist = null;
    target.tvOrdertype = null;
    target.tvInstalltype = null;
    target.tvOrderdescribe = null;
    target.tvOrdertime = null;
    target.tvCustomer = null;
    target.tvCustomername = null;
    target.tvCustomerphone = null;
    target.ivIcon = null;
    target.tvCustomeraddress = null;
    target.llCustomer = null;
    target.tvWorker = null;
    target.lvList = null;
    target.tvRemark = null;
    target.rlAddRemark = null;
    target.rlCallcustomer = null;
    target.descLine = null;

    // Clearing each listener stops the views' anonymous listeners from keeping the target
    // reachable.
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624235.setOnClickListener(null);
    view2131624235 = null;
    view2131624228.setOnClickListener(null);
    view2131624228 = null;

    // Set last, so the null check above marks the bindings as cleared only after every field and
    // listener is released.
    this.target = null;
  }
}
