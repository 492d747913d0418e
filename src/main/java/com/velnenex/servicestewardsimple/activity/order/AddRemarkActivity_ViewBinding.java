/*
 * Wires the remark page's layout into its activity. The constructor looks up each required view by
 * id, casts it and stores it in the matching activity field. It also hooks the submit text view to
 * the activity's onClick through a listener that drops rapid repeat clicks. The clicked view is
 * kept in a private field so unbind can detach its listener; unbind then clears every bound field
 * and the target.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

public class AddRemarkActivity_ViewBinding<T extends AddRemarkActivity> implements Unbinder {
  protected T target;

  private View view2131624066;

  @UiThread
  public AddRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_order, "field 'toolbarOrder'", Toolbar.class);
    target.tvTitleOrder = Utils.findRequiredViewAsType(source, R.id.tv_title_order, "field 'tvTitleOrder'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.remarkContent = Utils.findRequiredViewAsType(source, R.id.remark_content, "field 'remarkContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.activityAddRemark = Utils.findRequiredViewAsType(source, R.id.activity_add_remark, "field 'activityAddRemark'", RelativeLayout.class);
    // Looked up uncast first because the same view serves both the field and the click listener;
    // the description string names both in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.message_detail_delete, "field 'messageDetailDelete' and method 'onClick'");
    target.messageDetailDelete = Utils.castView(view, R.id.message_detail_delete, "field 'messageDetailDelete'", TextView.class);
    view2131624066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so a second call fails here instead of touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarOrder = null;
    target.tvTitleOrder = null;
    target.rlHead = null;
    target.remarkContent = null;
    target.tvCount = null;
    target.activityAddRemark = null;
    target.messageDetailDelete = null;

    view2131624066.setOnClickListener(null);
    view2131624066 = null;

    this.target = null;
  }
}
