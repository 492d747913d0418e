/*
 * First step of password recovery. The user enters a mobile number and asks for an SMS code
 * through the Service.SendSMS call, and the code carried in the success response is kept in a
 * field. Tapping next compares the typed code with that field and, on a match, opens
 * ResetPasswordActivity with the phone number. The send-code text is enabled and blue only while
 * the phone field passes RegexUtil.isMobileNumber, checked after every edit. Each request starts a
 * 60-second countdown that onDestroy cancels, and each field shows a clear icon only while its
 * trimmed text is non-empty.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.velnenex.servicestewardsimple.network.api.ServiceAPI;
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

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_validatecode)
    EditText edValidatecode;
    @BindView(R.id.modify_iv_phone_delete)
    ImageView modifyIvPhoneDelete;
    @BindView(R.id.modify_iv_auth_delete)
    ImageView modifyIvAuthDelete;

    private ServiceAPI serviceAPI;
    private List<ParamInfo> paramInfos;
    /**
     * Captured when the code is requested, not when next is tapped. If the phone field is edited
     * after requesting, the number passed on is still the one the code was sent to.
     */
    private String phoneNuymber;
    /**
     * Null until a successful response arrives, and equals(null) is false, so next keeps showing
     * the error toast until then.
     */
    private String validate;
    private ValidateCode validateCode;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        //toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Puts the cursor in the phone field first, since the send-code action depends on it.
        edPhone.requestFocus();

        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces keeps the clear icon hidden.
                String phone = edPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    modifyIvPhoneDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvPhoneDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every change on the untrimmed text, so a number with a
                // trailing space fails the mobile-number check and disables sending.
                if (validateInput()) {
                    tvConfirm.setEnabled(true);
                    tvConfirm.setTextColor(ContextCompat.getColor(FindPasswordActivity.this,
                            R.color.colorButtonBlue));
                } else {
                    tvConfirm.setEnabled(false);
                    tvConfirm.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.grey_c));
                }
            }
        });

        edValidatecode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String validate = edValidatecode.getText().toString().trim();
                if (!TextUtils.isEmpty(validate)) {
                    modifyIvAuthDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvAuthDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running countdown so it stops ticking on a destroyed screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private boolean validateInput() {
        String phone = edPhone.getText().toString();
        return RegexUtil.isMobileNumber(phone);
    }

    //获取验证码
    private void requestValidate() {
        phoneNuymber = edPhone.getText().toString();

        paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("phoneNumber", phoneNuymber));
        paramInfos.add(new ParamInfo("flag", "2"));

        // HttpUtil.setParam packs the method name and parameters into the request. The call runs
        // on the io scheduler and its callbacks run on the main thread, so onNext can touch views
        // and fields directly.
        NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(this, "Service.SendSMS", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the raw exception text; validate keeps whatever value it had
                        // before.
                        ToastUtil.showToast(e.toString(), true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====GETSMS====", returnResult.getReturnCode());
                        // Only return code "1" counts as success. Any other code shows a toast and
                        // leaves validate unchanged.
                        if (returnResult.getReturnCode().equals("1")) {
                            // Parses the return value as JSON into ValidateCode and keeps its code
                            // for the comparison in onClick.
                            validateCode = GsonParseUtil.getJson(returnResult.getReturnValue(), ValidateCode.class);
                            validate = validateCode.getValidateCode();
                        } else {
                            ToastUtil.showToast("验证码获取失败，请检查手机号是否正确", true);
                        }
                    }
                });
    }

    @OnClick({R.id.modify_iv_phone_delete, R.id.modify_iv_auth_delete, R.id.tv_confirm, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_iv_phone_delete:
                edPhone.setText("");
                break;
            case R.id.modify_iv_auth_delete:
                edValidatecode.setText("");
                break;
            case R.id.tv_confirm:
                // The request and the countdown start together, so the 60000 ms timer with 1000 ms
                // ticks (60 ticks) runs whether or not the request succeeds.
                requestValidate();
                edValidatecode.requestFocus();
                countDownTimer = new TimeCountUtil(this, 60000, 1000, tvConfirm);
                countDownTimer.start();
                break;
            case R.id.btn_next:
                String validateCodes = edValidatecode.getText().toString();
                // Exact, case-sensitive comparison with no trimming: if "1234" was received,
                // typing "1234 " fails and shows the error toast.
                if (validateCodes.equals(validate)) {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("phoneNumber", phoneNuymber);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("验证码输入有误", true);
                }
                break;
        }
    }
}
