/*
 * Lets a user set a new password for the phone number passed in the launching intent. Submitting
 * checks the entries, then sends the phone number and an MD5 hash of the password as a
 * "Service.ResetPwd" request on an IO thread, and handles the reply on the main thread. A return
 * code of "1" opens the login screen and finishes the app's tracked activities; any other code or
 * an error only shows a toast. onDestroy unsubscribes the pending request.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.MD5Util;
import com.velnenex.servicestewardsimple.util.RegexUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar_order)
    Toolbar toolbarOrder;
    @BindView(R.id.tv_title_order)
    TextView tvTitleOrder;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_pwd_validate)
    EditText edPwdValidate;
    @BindView(R.id.tv_pwd_alarm)
    TextView tvPwdAlarm;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.activity_reset_password)
    RelativeLayout activityResetPassword;

    /**
     * Read once in onCreate. It is null if the launching intent has no "phoneNumber" extra.
     */
    private String phoneNumber;
    private String password;
    /**
     * Holds the latest request so onDestroy can unsubscribe it, which keeps replies from reaching
     * a finished activity.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);

        setSupportActionBar(toolbarOrder);
        // getSupportActionBar returns this toolbar only because setSupportActionBar installed it
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        phoneNumber = getIntent().getStringExtra("phoneNumber");

        edPwdValidate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the confirmation field. It warns but does not block
                // submitting, because onClick checks the format and the equality again.
                if (!hasFocus) {
                    String input = edPwdValidate.getText().toString().trim();
                    if (!RegexUtil.passwordValidate(input)) {
                        ToastUtil.showToast(getString(R.string.common_password_error), false);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // The checks run in order. First the trimmed first entry must pass the format rule, then
        // both raw texts must be identical, so different surrounding spaces count as a mismatch.
        // The first failed check shows its toast and returns.
        if (!RegexUtil.passwordValidate(edPwd.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.common_password_error), false);
            return;
        } else if (!TextUtils.equals(edPwd.getText().toString(), edPwdValidate.getText().toString())) {
            ToastUtil.showToast(getString(R.string.modify_password_notsame), false);
            return;
        }
        password = edPwd.getText().toString();
        List<ParamInfo> paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("phoneNumber", phoneNumber));
        // Only the MD5 hash of the password is sent, next to the plain phone number.
        paramInfos.add(new ParamInfo("password", MD5Util.md5(password)));
        // The call runs on an IO thread and its callbacks are delivered on the main thread, so the
        // toasts and startActivity below run on the UI thread.
        subscription = NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(this, "Service.ResetPwd", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, whatever its type, shows the exception text followed by the
                        // fixed timeout message.
                        ToastUtil.showToast(e.toString(), true);
                        ToastUtil.showToast("网络链接超时，请稍后再试", true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====GETSMS====", returnResult.getReturnValue());
                        LogUtil.e("=====GETSMS====", returnResult.getReturnCode());
                        // "1" is the only code treated as success. The login screen is started
                        // before the app's activity stack is finished.
                        if (returnResult.getReturnCode().equals("1")) {
                            startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                            ServiceApp.getInstance().finishAllActivity();
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }
                });
    }
}
