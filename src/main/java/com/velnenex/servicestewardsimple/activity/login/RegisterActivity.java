/*
 * Runs the registration screen, which checks a phone number by SMS code before moving to password
 * setup. While RegexUtil accepts the phone, the obtain-code control is enabled. Tapping it sends
 * "Service.SendSMS" with flag "1", starts a 60-second countdown and, on success, keeps the
 * server's code in validate. The submit button is enabled only while the code field holds digits.
 * Submitting first compares the typed code with validate locally, then sends "Service.CheckCode";
 * a "true" reply opens ImprovePwdActivity with the phone number and finishes. phoneNuymber and
 * paramInfos are shared between the two requests and overwritten by each.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.login.ValidateCode;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.RegexUtil;
import com.velnenex.servicestewardsimple.util.TimeCountUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Network replies are delivered on the main thread and write the fields below, so all state here
 * is touched only from that thread.
 */
public class RegisterActivity extends BaseActivity {


    @BindView(R.id.activity_login)
    RelativeLayout activityLogin;
    @BindView(R.id.btn_obtain_validate_login)
    TextView btnObtainValidateLogin;
    @BindView(R.id.ed_validate_login)
    EditText edValidateLogin;

    @BindView(R.id.btn_submit_login)
    Button btnSubmitLogin;

    @BindView(R.id.ed_phone_login)
    EditText edPhoneLogin;
    @BindView(R.id.iv_logo_login)
    ImageView ivLogoLogin;
    @BindView(R.id.ll_loginform_login)
    LinearLayout llLoginformLogin;
    @BindView(R.id.tv_phone_alarm)
    TextView tvPhoneAlarm;

    @BindView(R.id.tv_valiadatecode_alarm)
    TextView tvValiadatecodeAlarm;
    @BindView(R.id.toolbar_order)
    Toolbar toolbarOrder;
    private String num;
    private List<ParamInfo> paramInfos;
    /**
     * Holds the parsed SMS reply; validate is copied from it.
     */
    private ValidateCode validateCode;
    /**
     * Overwritten by each request; the copy from the CheckCode request is the one passed on to
     * ImprovePwdActivity.
     */
    private String phoneNuymber;
    private String validateCodes;
    /**
     * Null until a SendSMS reply with code "1" arrives, and login() compares against it.
     */
    private String validate;
    /**
     * Replaced on every code request; the last one created is the one cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setSupportActionBar(toolbarOrder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both calls must come after ButterKnife.bind, because attaching the click listeners makes
        // the views clickable again.
        btnObtainValidateLogin.setClickable(false);
        btnSubmitLogin.setClickable(false);
        edPhoneLogin.addTextChangedListener(new TextWatcher() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = edPhoneLogin.getText().toString();

                // Each edit re-evaluates the whole phone text: a valid number turns the
                // obtain-code text blue and clickable, anything else turns it grey and inert.
                if (RegexUtil.isMobileNumber(num)) {

                    btnObtainValidateLogin.setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.colorButtonBlue));
                    btnObtainValidateLogin.setClickable(true);

                } else {

                    btnObtainValidateLogin.setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.darkgrey));
                    btnObtainValidateLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = edPhoneLogin.getText().toString();

                // The phone warning follows RegexUtil independently of the obtain-code state, so
                // it appears for any rejected text.
                if (RegexUtil.isMobileNumber(num)) {

                    tvPhoneAlarm.setVisibility(View.INVISIBLE);
                } else {

                    tvPhoneAlarm.setVisibility(View.VISIBLE);
                    tvPhoneAlarm.setText(getString(R.string.phonenumber_wrong_alarm));
                }
            }
        });
        // Controls submit from the code field alone; the phone field has no effect on whether
        // submit is enabled.
        edValidateLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String validateCode = edValidateLogin.getText().toString();
                // For example, "0042" enables submit and hides the code warning, while "" or "12a"
                // disables it and shows the warning with its current text.
                if (isValidateCodeValid(validateCode)) {
                    btnSubmitLogin.setBackgroundResource(R.drawable.login_btn_pre);
                    btnSubmitLogin.setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.colorWhite));
                    tvValiadatecodeAlarm.setVisibility(View.INVISIBLE);
                    btnSubmitLogin.setClickable(true);

                } else {
                    btnSubmitLogin.setBackgroundResource(R.drawable.login_btn);
                    btnSubmitLogin.setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.colorLine));
                    tvValiadatecodeAlarm.setVisibility(View.VISIBLE);
                    btnSubmitLogin.setClickable(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The SMS request and the countdown start together on every tap, without waiting for the
     * server's reply.
     */
    @OnClick({R.id.btn_obtain_validate_login, R.id.btn_submit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_login:
                login();
                break;
            case R.id.btn_obtain_validate_login:
                obtainValidatecode();
                // 60000 ms in steps of 1000 ms gives 60 ticks; TimeCountUtil receives the
                // obtain-code view along with these values.
                countDownTimer = new TimeCountUtil(RegisterActivity.this, 60000L, 1000L, btnObtainValidateLogin);
                countDownTimer.start();
                break;
            default:
                break;

        }
    }

    /**
     * Cancelling stops a running countdown from ticking after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * If no SMS reply has arrived yet, validate is null, equals returns false, and the warning is
     * shown without any request being sent.
     */
    private void login() {
        validateCodes = edValidateLogin.getText().toString();
      if(validateCodes.equals(validate)){

          validateIdentity();
      }else {
          tvValiadatecodeAlarm.setVisibility(View.VISIBLE);
          tvValiadatecodeAlarm.setText("验证码输入有误，请重新输入");
      }
    }

    /**
     * Re-reads both fields, so the phone number sent and later passed on is whatever is in the
     * field at submit time.
     */
    private void validateIdentity() {
        paramInfos = new ArrayList<>();
        phoneNuymber = edPhoneLogin.getText().toString();
        validateCodes = edValidateLogin.getText().toString();
        paramInfos.add(new ParamInfo("phoneNumber", phoneNuymber));
        paramInfos.add(new ParamInfo("validateCode", validateCodes));

        //发送post请求
        NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(RegisterActivity.this, "Service.CheckCode", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Shows the exception text and then a fixed toast, one after the other.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.toString(), true);
                        ToastUtil.showToast("网络链接超时，请稍后再试",true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        // Success needs both return code "1" and a return value of exactly "true";
                        // a "1" with any other value shows the server's message, and any other
                        // code shows a fixed toast.
                        if (returnResult.getReturnCode().equals("1")) {
                            if(returnResult.getReturnValue().equals("true")){
                                Intent intent = new Intent(RegisterActivity.this,ImprovePwdActivity.class);
                                // ImprovePwdActivity receives the number under the "phoneNumber"
                                // key.
                                intent.putExtra("phoneNumber",phoneNuymber);
                                startActivity(intent);
                                // Finishing removes registration from the back stack once the code
                                // is accepted.
                                finish();
                            }else {
                                ToastUtil.showToast(returnResult.getReturnMsg(), true);
                            }

                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }
                });
    }

    /**
     * A thin wrapper that just delegates to requestValidate.
     */
    private void obtainValidatecode() {
        requestValidate();
    }

    /**
     * Sends the current phone text with flag "1" as a "Service.SendSMS" call; failures only show
     * the exception text.
     */
    private void requestValidate() {
        phoneNuymber = edPhoneLogin.getText().toString();
        paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("phoneNumber", phoneNuymber));
        paramInfos.add(new ParamInfo("flag", "1"));

        //发送post请求
        NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(RegisterActivity.this, "Service.SendSMS", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.toString(), true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====GETSMS====", returnResult.getReturnValue());
                        LogUtil.e("=====GETSMS====", returnResult.getReturnCode());
                        // On code "1" the reply is parsed as ValidateCode, and its code becomes
                        // the value login() compares against. Any other code shows the server's
                        // message and leaves validate as it was.
                        if (returnResult.getReturnCode().equals("1")) {
                            validateCode = GsonParseUtil.getJson(returnResult.getReturnValue(), ValidateCode.class);
                            validate = validateCode.getValidateCode();

                        } else {
                            ToastUtil.showToast(returnResult.getReturnMsg(), true);
                        }
                    }
                });
    }

    /**
     * Checks format only, not the value: any length of digits passes.
     */
    private boolean isValidateCodeValid(String validateCode) {
        String validateCodeValid = "[0-9]*";

        // matches() must cover the whole string and "[0-9]*" accepts the empty string, so the
        // length test is what rejects "". For example, "12a4" fails the pattern, and "7" passes
        // both checks.
        return validateCode.matches(validateCodeValid) && validateCode.length() != 0;
    }
}
