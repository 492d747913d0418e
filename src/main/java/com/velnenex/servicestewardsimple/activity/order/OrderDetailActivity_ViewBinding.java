/*
 * Wires the order detail page's layout into its activity. The constructor looks up each required
 * view by id, casts it and stores it in the matching activity field. Each of the four action
 * buttons gets a listener that drops rapid repeat clicks and passes the clicked view to the
 * activity's single onClick, which tells them apart by id. Each button is also kept in a private
 * field, so unbind can detach its listener after clearing every bound activity field and the
 * target.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Button views kept only so unbind can remove their click listeners.
   */
  private View view2131624139;

  private View view2131624141;

  private View view2131624142;

  private View view2131624143;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_order, "field 'toolbarOrder'", Toolbar.class);
    target.tvTitleOrder = Utils.findRequiredViewAsType(source, R.id.tv_title_order, "field 'tvTitleOrder'", TextView.class);
    target.tabDetailOrder = Utils.findRequiredViewAsType(source, R.id.tab_detail_order, "field 'tabDetailOrder'", TabLayout.class);
    target.vpContentOrder = Utils.findRequiredViewAsType(source, R.id.vp_content_order, "field 'vpContentOrder'", ViewPager.class);
    // Fetched as a plain view first because the same view is both stored in a field and given the
    // listener; the description string names both in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_execution, "field 'btnExecution' and method 'onClick'");
    target.btnExecution = Utils.castView(view, R.id.btn_execution, "field 'btnExecution'", Button.class);
    view2131624139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onClick switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_workagain, "field 'btnWorkagain' and method 'onClick'");
    target.btnWorkagain = Utils.castView(view, R.id.btn_workagain, "field 'btnWorkagain'", Button.class);
    view2131624141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_completeservice, "field 'btnCompleteservice' and method 'onClick'");
    target.btnCompleteservice = Utils.castView(view, R.id.btn_completeservice, "field 'btnCompleteservice'", Button.class);
    view2131624142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addschedule, "field 'btnAddschedule' and method 'onClick'");
    target.btnAddschedule = Utils.castView(view, R.id.btn_addschedule, "field 'btnAddschedule'", Button.class);
    view2131624143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBtngroup = Utils.findRequiredViewAsType(source, R.id.ll_btngroup, "field 'llBtngroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarOrder = null;
    target.tvTitleOrder = null;
    target.tabDetailOrder = null;
    target.vpContentOrder = null;
    target.btnExecution = null;
    target.btnWorkagain = null;
    target.btnCompleteservice = null;
    target.btnAddschedule = null;
    target.llBtngroup = null;

    // Removing the listeners means the button views no longer call back into the activity once the
    // bindings are cleared.
    view2131624139.setOnClickListener(null);
    view2131624139 = null;
    view2131624141.setOnClickListener(null);
    view2131624141 = null;
    view2131624142.setOnClickListener(null);
    view2131624142 = null;
    view2131624143.setOnClickListener(null);
    view2131624143 = null;

    this.target = null;
  }
}
