/*
 * Connects MyOrderDetailFragment's view fields to the views of an inflated layout, and clears them
 * again on unbind.
 */
package com.velnenex.servicestewardsimple.fragment.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

/**
 * The type parameter lets the binding serve subclasses of the fragment. target is non-null from
 * construction until unbind.
 */
public class MyOrderDetailFragment_ViewBinding<T extends MyOrderDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, because it looks views up in the inflated tree given as source.
   */
  @UiThread
  public MyOrderDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error message.
    target.tvCompanynameOrder = Utils.findRequiredViewAsType(source, R.id.tv_companyname_order, "field 'tvCompanynameOrder'", TextView.class);
    target.tvIsassist = Utils.findRequiredViewAsType(source, R.id.tv_isassist, "field 'tvIsassist'", TextView.class);
    target.tvOrdertype = Utils.findRequiredViewAsType(source, R.id.tv_ordertype, "field 'tvOrdertype'", TextView.class);
    target.llInstalltypeOrder = Utils.findRequiredViewAsType(source, R.id.ll_installtype_order, "field 'llInstalltypeOrder'", LinearLayout.class);
    target.rlCompanyOrder = Utils.findRequiredViewAsType(source, R.id.rl_company_order, "field 'rlCompanyOrder'", RelativeLayout.class);
    target.tvInstalltype = Utils.findRequiredViewAsType(source, R.id.tv_installtype, "field 'tvInstalltype'", TextView.class);
    target.tvOrderdescribe = Utils.findRequiredViewAsType(source, R.id.tv_orderdescribe, "field 'tvOrderdescribe'", TextView.class);
    target.tvOrdertime = Utils.findRequiredViewAsType(source, R.id.tv_ordertime, "field 'tvOrdertime'", TextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    target.tvCustomername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tvCustomername'", TextView.class);
    target.tvCustomerphone = Utils.findRequiredViewAsType(source, R.id.tv_customerphone, "field 'tvCustomerphone'", TextView.class);
    target.rlCallcustomer = Utils.findRequiredViewAsType(source, R.id.rl_callcustomer, "field 'rlCallcustomer'", RelativeLayout.class);
    // ivIcon is bound as a TextView, so the view with this id must be a TextView or the lookup
    // throws.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", TextView.class);
    target.tvCustomeraddress = Utils.findRequiredViewAsType(source, R.id.tv_customeraddress, "field 'tvCustomeraddress'", TextView.class);
    target.llCustomer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'llCustomer'", LinearLayout.class);
    target.tvWorker = Utils.findRequiredViewAsType(source, R.id.tv_worker, "field 'tvWorker'", TextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.rlAddRemark = Utils.findRequiredViewAsType(source, R.id.rl_add_remark, "field 'rlAddRemark'", RelativeLayout.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this method.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field keeps the fragment from holding views of a destroyed layout.
    target.tvCompanynameOrder = null;
    target.tvIsassist = null;
    target.tvOrdertype = null;
    target.llInstalltypeOrder = null;
    target.rlCompanyOrder = null;
    target.tvInstalltype = null;
    target.tvOrderdescribe = null;
    target.tvOrdertime = null;
    target.tvCustomer = null;
    target.tvCustomername = null;
    target.tvCustomerphone = null;
    target.rlCallcustomer = null;
    target.ivIcon = null;
    target.tvCustomeraddress = null;
    target.llCustomer = null;
    target.tvWorker = null;
    target.lvList = null;
    target.tvRemark = null;
    target.rlAddRemark = null;
    target.tvLine = null;

    // Dropping target marks the binding as cleared for the check above.
    this.target = null;
  }
}
