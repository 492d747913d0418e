/*
 * Lets the signed-in user change their mobile number after an SMS code check. A number that passes
 * the phone check enables the get-code control. Tapping it starts a 60-second countdown and sends
 * Service.SendSMS, and the code the server returns is kept in authCode. Typing that same code
 * enables the confirm button, which sends Service.UpdateMobile. On success the new number is
 * written to the current user in memory and in the database, and the screen closes. The countdown
 * and both requests are held in compositeSubscription, which onDestroy clears, and the two
 * requests share paramInfos, rebuilding it each time.
 */
package com.velnenex.servicestewardsimple.activity.profile;

import android.os.Bundle;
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
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.login.ValidateCode;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.RegexUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 修改手机
 */
public class ModifyPhoneActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.modify_et_phone)
    EditText modifyEtPhone;
    @BindView(R.id.modify_iv_phone_delete)
    ImageView modifyIvPhoneDelete;
    @BindView(R.id.modify_btn_phone)
    Button modifyBtnPhone;
    @BindView(R.id.modify_tv_confirm)
    TextView modifyTvConfirm;
    @BindView(R.id.modify_et_authcode)
    EditText modifyEtAuthcode;
    @BindView(R.id.modify_iv_auth_delete)
    ImageView modifyIvAuthDelete;

    /**
     * Holds the countdown and both network subscriptions so onDestroy can cancel them together, so
     * no callback that is still pending can reach this screen's views after it is destroyed.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Parameter list shared by both requests; each request clears it first, so no entry from the
     * previous call is sent again.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();

    /**
     * Number captured when the code is requested; modifyPhone submits this value, so editing the
     * phone field after requesting a code does not change what is sent.
     */
    private String phoneNumber;
    /**
     * Code from the send-SMS response; while it is null, neither the auth-code watcher's equals
     * nor modifyPhone's TextUtils.equals matches any typed text.
     */
    private String authCode;
    /**
     * Latest countdown subscription; the phone watcher reads it to keep the get-code control off
     * while a count is running.
     */
    private Subscription countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        modifyEtPhone.requestFocus();

        //手机号
        modifyEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon follows the trimmed text, so a field holding only spaces hides
                // it; INVISIBLE rather than GONE keeps the icon's space in the layout.
                String textInput = modifyEtPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(textInput)) {
                    modifyIvPhoneDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvPhoneDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the countdown runs the button stays off; its end turns it on again.
                if (validateInput() && (countdown == null || countdown.isUnsubscribed())) {
                    modifyTvConfirm.setEnabled(true);
                } else {
                    modifyTvConfirm.setEnabled(false);
                }
            }
        });

        //验证码
        modifyEtAuthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = modifyEtAuthcode.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    modifyIvAuthDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvAuthDelete.setVisibility(View.INVISIBLE);
                }
                // Compares the trimmed input to the server code; the button is only ever enabled
                // here, and modifyPhone checks the code again before sending.
                if (text.equals(authCode)) {
                    modifyBtnPhone.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @OnClick({R.id.modify_iv_phone_delete, R.id.modify_iv_auth_delete, R.id.modify_tv_confirm, R.id.modify_btn_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_iv_phone_delete://清空手机号
                modifyEtPhone.setText("");
                break;
            case R.id.modify_iv_auth_delete://清空验证码
                modifyEtAuthcode.setText("");
                break;
            case R.id.modify_tv_confirm: //获取验证码
                // The countdown starts before the request is sent, so it runs for the full minute
                // even if the SMS request fails.
                setTextCount();
                getAuthCode();
                break;
            case R.id.modify_btn_phone://确认修改手机
                modifyPhone();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the countdown and any request still in flight.
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }


    /**
     * 按钮计时器
     */
    private void setTextCount() {
        // Disabled at once so a second tap cannot start a parallel request before the first tick
        // arrives.
        modifyTvConfirm.setEnabled(false);
        // interval fires at 0 ms and then every second; take(61) keeps ticks 0 through 60, which
        // the map turns into 60, 59 … 0, so the label reaches 0 and completes about 60 seconds
        // after the tap.
        compositeSubscription.add(countdown = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(61)
                .map(new Func1<Long, Long>() {//将数值由大向小转化
                    @Override
                    public Long call(Long aLong) {
                        return 60L - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // RxJava unsubscribes this subscriber once it completes, which is what
                        // lets the phone watcher see the countdown as finished.
                        modifyTvConfirm.setEnabled(true);
                        modifyTvConfirm.setText(getString(R.string.modify_auth_code));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Formats the remaining seconds into modify_refresh_auth; tick 18, for
                        // example, shows 42.
                        modifyTvConfirm.setText(getString(R.string.modify_refresh_auth, aLong.toString()));
                    }
                }));
    }


    /**
     * 验证手机号输入框
     */
    private boolean validateInput() {

        // The raw, untrimmed text is checked, unlike the trimmed value that controls the delete
        // icon.
        String input = modifyEtPhone.getText().toString();
        return RegexUtil.isMobileNumber(input);
    }


    /**
     * 获取验证码
     */
    private void getAuthCode() {
        paramInfos.clear();
        // Reads the field again at send time, so the number that was validated and the number sent
        // are the same text.
        phoneNumber = modifyEtPhone.getText().toString();
        paramInfos.add(new ParamInfo("phoneNumber", phoneNumber));
        paramInfos.add(new ParamInfo("flag", "3"));
        // The call is made on the io scheduler and results arrive on the main thread; the filter
        // drops null results, so onNext can call getReturnCode without a null check.
        compositeSubscription.add(NetWorkRetrofit.getInstance().createServiceApi()
                .createCallSerivce(HttpUtil.setParam(this, "Service.SendSMS", paramInfos))
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        return returnResult != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An IOException is reported as no network; every other error gets the
                        // generic failure toast.
                        if (e instanceof IOException) {
                            ToastUtil.showToast(getString(R.string.common_no_network), false);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        // Return code "1" means success: the return value is parsed into
                        // ValidateCode, its code is stored in authCode and shown in a toast. Any
                        // other code shows the server's message and leaves authCode as it was.
                        if (returnResult.getReturnCode().equals("1")) {
                            ValidateCode validateCode = GsonParseUtil.getJson(returnResult.getReturnValue(), ValidateCode.class);
                            authCode = validateCode.getValidateCode();
                            ToastUtil.showToast(authCode, false);
                        } else {
                            ToastUtil.showToast(returnResult.getReturnMsg(), false);
                        }
                    }
                }));
    }


    //修改手机号
    private void modifyPhone() {
        // Checks the untrimmed field against authCode, so trailing spaces that the watcher's
        // trimmed match ignores make this check fail.
        if (!TextUtils.equals(modifyEtAuthcode.getText().toString(), authCode)) {
            ToastUtil.showToast(getString(R.string.modify_auth_code_error), false);
        } else {
            paramInfos.clear();
            // Sends the current user's id together with the number captured by the last code
            // request.
            paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
            paramInfos.add(new ParamInfo("mobile", phoneNumber));
            compositeSubscription.add(NetWorkRetrofit.getInstance().createServiceApi()
                    .createCallSerivce(HttpUtil.setParam(this, "Service.UpdateMobile", paramInfos))
                    .filter(new Func1<ReturnResult, Boolean>() {
                        @Override
                        public Boolean call(ReturnResult returnResult) {
                            return returnResult != null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReturnResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof IOException) {
                                ToastUtil.showToast(getString(R.string.network_fail_please_check), false);
                            } else {
                                ToastUtil.showToast("请求失败", true);
                            }
                        }

                        @Override
                        public void onNext(ReturnResult returnResult) {
                            // On success the cached user takes the new number, is stored back
                            // through ServiceApp and persisted with DBManager.update, and the
                            // screen then closes.
                            if (returnResult.getReturnCode().equals("1")) {
                                User user = ServiceApp.getCurrentUser();
                                user.setPhoneNumber(phoneNumber);
                                ServiceApp.setCurrentUser(user);
                                DBManager.update(user);
                                finish();
                            } else {
                                ToastUtil.showToast(returnResult.getReturnMsg(), false);
                            }
                        }
                    }));
        }
    }
}
