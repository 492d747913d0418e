/*
 * Wires RegisterActivity's layout into the activity: the constructor finds each required view in
 * source, stores it in the matching field of target, and gives the obtain-code and submit buttons
 * debounced click listeners that both forward to target.onClick with the tapped view. unbind
 * reverses this by nulling every field and detaching both listeners, and it may run only once per
 * binding.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null once unbind has run, and that is
   * how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the obtain-code button.
   */
  private View view2131624159;

  /**
   * Kept for the same reason for the submit button.
   */
  private View view2131624102;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivLogoLogin = Utils.findRequiredViewAsType(source, R.id.iv_logo_login, "field 'ivLogoLogin'", ImageView.class);
    target.edPhoneLogin = Utils.findRequiredViewAsType(source, R.id.ed_phone_login, "field 'edPhoneLogin'", EditText.class);
    target.tvPhoneAlarm = Utils.findRequiredViewAsType(source, R.id.tv_phone_alarm, "field 'tvPhoneAlarm'", TextView.class);
    target.edValidateLogin = Utils.findRequiredViewAsType(source, R.id.ed_validate_login, "field 'edValidateLogin'", EditText.class);
    // Looked up as a plain View first because the same reference serves the typed field, the
    // listener and the later removal of that listener.
    view = Utils.findRequiredView(source, R.id.btn_obtain_validate_login, "field 'btnObtainValidateLogin' and method 'onClick'");
    target.btnObtainValidateLogin = Utils.castView(view, R.id.btn_obtain_validate_login, "field 'btnObtainValidateLogin'", TextView.class);
    view2131624159 = view;
    // The debouncing listener collapses rapid repeated taps into one call. The view passed on lets
    // onClick tell the two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvValiadatecodeAlarm = Utils.findRequiredViewAsType(source, R.id.tv_valiadatecode_alarm, "field 'tvValiadatecodeAlarm'", TextView.class);
    target.llLoginformLogin = Utils.findRequiredViewAsType(source, R.id.ll_loginform_login, "field 'llLoginformLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_login, "field 'btnSubmitLogin' and method 'onClick'");
    target.btnSubmitLogin = Utils.castView(view, R.id.btn_submit_login, "field 'btnSubmitLogin'", Button.class);
    view2131624102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", RelativeLayout.class);
    target.toolbarOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_order, "field 'toolbarOrder'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind before it reaches the listener fields below, which are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogoLogin = null;
    target.edPhoneLogin = null;
    target.tvPhoneAlarm = null;
    target.edValidateLogin = null;
    target.btnObtainValidateLogin = null;
    target.tvValiadatecodeAlarm = null;
    target.llLoginformLogin = null;
    target.btnSubmitLogin = null;
    target.activityLogin = null;
    target.toolbarOrder = null;

    // Removing the listeners breaks the path from the views back to the activity through the
    // anonymous listener classes.
    view2131624159.setOnClickListener(null);
    view2131624159 = null;
    view2131624102.setOnClickListener(null);
    view2131624102 = null;

    this.target = null;
  }
}
