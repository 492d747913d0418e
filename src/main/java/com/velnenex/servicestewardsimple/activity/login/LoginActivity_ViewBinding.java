/*
 * Binds LoginActivity's views and click handlers for Butter Knife, implementing its Unbinder. The
 * constructor looks up each view by id in the given root, type-checks it and writes it into the
 * activity's package-visible fields. The five clickable views get a debouncing listener that
 * forwards to LoginActivity.onClick. unbind reverses all of this: it nulls the activity fields,
 * detaches the listeners and clears the target. After that, a second call fails.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnenex.servicestewardsimple.R;

/**
 * The type parameter lets a subclass of LoginActivity reuse the same binding.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Non-null exactly while bindings are live; unbind uses null here as its "already cleared"
   * marker.
   */
  protected T target;

  /**
   * Each of the five view fields keeps the raw View that got a click listener, so unbind can
   * detach it even after the target's own fields are nulled.
   */
  private View viewPhoneDelete;

  private View viewPasswordDelete;

  private View viewSubmitLogin;

  private View viewRegist;

  private View viewForgetpassword;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type makes the Utils lookups
   * throw, naming the field in the message.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivLogoLogin = Utils.findRequiredViewAsType(source, R.id.iv_logo_login, "field 'ivLogoLogin'", ImageView.class);
    target.edPhoneLogin = Utils.findRequiredViewAsType(source, R.id.ed_phone_login, "field 'edPhoneLogin'", EditText.class);
    // For views bound to both a field and onClick, the view is fetched once as a plain View, then
    // cast for the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ib_phone_delete, "field 'ibPhoneDelete' and method 'onClick'");
    target.ibPhoneDelete = Utils.castView(view, R.id.ib_phone_delete, "field 'ibPhoneDelete'", ImageButton.class);
    viewPhoneDelete = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first one
    // is handled, so a double tap on submit does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneAlarm = Utils.findRequiredViewAsType(source, R.id.tv_phone_alarm, "field 'tvPhoneAlarm'", TextView.class);
    target.edValidateLogin = Utils.findRequiredViewAsType(source, R.id.ed_validate_login, "field 'edValidateLogin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_password_delete, "field 'ibPasswordDelete' and method 'onClick'");
    target.ibPasswordDelete = Utils.castView(view, R.id.ib_password_delete, "field 'ibPasswordDelete'", ImageButton.class);
    viewPasswordDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvValiadatecodeAlarm = Utils.findRequiredViewAsType(source, R.id.tv_valiadatecode_alarm, "field 'tvValiadatecodeAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_login, "field 'btnSubmitLogin' and method 'onClick'");
    target.btnSubmitLogin = Utils.castView(view, R.id.btn_submit_login, "field 'btnSubmitLogin'", Button.class);
    viewSubmitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpassword, "field 'tvForgetpassword' and method 'onClick'");
    target.tvForgetpassword = Utils.castView(view, R.id.tv_forgetpassword, "field 'tvForgetpassword'", TextView.class);
    viewForgetpassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this version so these fields are also released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since the target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields drops its references to the view tree, so the views can be
    // released after unbind.
    target.ivLogoLogin = null;
    target.edPhoneLogin = null;
    target.ibPhoneDelete = null;
    target.tvPhoneAlarm = null;
    target.edValidateLogin = null;
    target.ibPasswordDelete = null;
    target.tvValiadatecodeAlarm = null;
    target.btnSubmitLogin = null;
    target.tvRegist = null;
    target.tvForgetpassword = null;

    // Listeners hold the target through their closure, so each is detached before the stored view
    // is dropped.
    viewPhoneDelete.setOnClickListener(null);
    viewPhoneDelete = null;
    viewPasswordDelete.setOnClickListener(null);
    viewPasswordDelete = null;
    viewSubmitLogin.setOnClickListener(null);
    viewSubmitLogin = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
    viewForgetpassword.setOnClickListener(null);
    viewForgetpassword = null;

    this.target = null;
  }
}
