/*
 * Lets the signed-in user change their password using three fields: current, new and confirmation.
 * Each field has a clear icon that shows while it holds text. The new-password field also warns
 * about an invalid format when it loses focus. The submit button runs modifyPassword, which
 * validates locally and then sends "Service.UpdatePwd" with the user id, the stored old hash and
 * the MD5 of the new password. On success it stores the new hash in the cached user and the
 * database, then closes. Pending requests live in compositeSubscription and are cleared in
 * onDestroy.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.MD5Util;
import com.velnenex.servicestewardsimple.util.RegexUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.modify_et_input)
    EditText modifyEtInput;
    @BindView(R.id.modify_iv_input_delete)
    ImageView modifyIvInputDelete;
    @BindView(R.id.modify_et_input_new)
    EditText modifyEtInputNew;
    @BindView(R.id.modify_iv_new_delete)
    ImageView modifyIvNewDelete;
    @BindView(R.id.modify_et_input_new_again)
    EditText modifyEtInputNewAgain;
    @BindView(R.id.modify_iv_again_delete)
    ImageView modifyIvAgainDelete;
    @BindView(R.id.modify_btn_password)
    Button modifyBtnPassword;
    /**
     * Reused for each submit; modifyPassword clears it before adding the three parameters.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        // Must follow setContentView so the bound views exist.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);

        modifyEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE, unlike GONE, keeps the icon's space, so the field's layout does not
                // shift while typing.
                if (s.length() > 0) {
                    modifyIvInputDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvInputDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        modifyEtInputNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    modifyIvNewDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvNewDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only warns when focus leaves the field and blocks nothing; modifyPassword repeats the
        // same format check on submit.
        modifyEtInputNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    String password = modifyEtInputNew.getText().toString().trim();
                    boolean valid = RegexUtil.passwordValidate(password);
                    if (!valid) {
                        ToastUtil.showToast(getString(R.string.common_password_error), false);
                    }
                }
            }
        });

        modifyEtInputNewAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    modifyIvAgainDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyIvAgainDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler serves the three clear icons and the submit button, dispatched by view id.
     */
    @OnClick({R.id.modify_iv_input_delete, R.id.modify_iv_new_delete, R.id.modify_iv_again_delete,
            R.id.modify_btn_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_iv_input_delete:
                // Clearing fires this field's watcher, which hides the icon again.
                modifyEtInput.setText("");
                break;
            case R.id.modify_iv_new_delete:
                modifyEtInputNew.setText("");
                break;
            case R.id.modify_iv_again_delete:
                modifyEtInputNewAgain.setText("");
                break;
            case R.id.modify_btn_password:
                modifyPassword();
                break;
            default:
                break;
        }
    }

    private void modifyPassword() {
        // Checks run in order (format of the new password, then the current password, then the
        // confirmation), and the first failure shows its message and stops. The format check trims
        // the text, while the hash below uses it untrimmed.
        if (!RegexUtil.passwordValidate(modifyEtInputNew.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.common_password_error), false);
        } else if (!MD5Util.md5(modifyEtInput.getText().toString()).equals(ServiceApp.getCurrentUser
                ().getPassword())) {
            // The current password is checked on the device: the typed text is hashed with MD5Util
            // and compared to the hash cached on the user, so a wrong entry never reaches the
            // server.
            ToastUtil.showToast(getString(R.string.modify_password_error), false);
        } else if (!TextUtils.equals(modifyEtInputNew.getText().toString(), modifyEtInputNewAgain
                .getText().toString())) {
            // TextUtils.equals compares the raw new and confirmation texts exactly, spaces
            // included.
            ToastUtil.showToast(getString(R.string.modify_password_notsame), false);
        } else {
            // Declared final so onNext can store it; this hash is what is sent and then cached.
            final String newPassword = MD5Util.md5(modifyEtInputNew.getText().toString());

            paramInfos.clear();
            paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
            // Sends the cached hash, which the check above has just shown matches the typed
            // current password.
            paramInfos.add(new ParamInfo("opassword", ServiceApp.getCurrentUser().getPassword()));
            paramInfos.add(new ParamInfo("npassword", newPassword));
            // The call runs on an IO thread with results on the main thread; a null result is
            // filtered out, so onNext never sees null and nothing is shown in that case.
            compositeSubscription.add(NetWorkRetrofit.createServiceApi().createCallSerivce(
                    HttpUtil.setParam(this, "Service.UpdatePwd", paramInfos)
            ).filter(new Func1<ReturnResult, Boolean>() {
                @Override
                public Boolean call(ReturnResult returnResult) {
                    return returnResult != null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReturnResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // IOException means no connection and gets the no-network text; other
                            // errors get a fixed message.
                            if (e instanceof IOException) {
                                ToastUtil.showToast(getString(R.string.common_no_network), false);
                            } else {
                                ToastUtil.showToast("请求失败", true);
                            }
                        }

                        @Override
                        public void onNext(ReturnResult returnResult) {
                            // On code "1" the cached hash is replaced, so the next local check of
                            // the current password matches the new one. DBManager persists it
                            // across restarts.
                            if (returnResult.getReturnCode().equals("1")) {
                                ToastUtil.showToast(getString(R.string.common_save_success), false);
                                User user = ServiceApp.getCurrentUser();
                                user.setPassword(newPassword);
                                ServiceApp.setCurrentUser(user);
                                DBManager.update(user);
                                finish();
                            } else {
                                // The fields keep their contents, so the user can correct them and
                                // resubmit.
                                ToastUtil.showToast(returnResult.getReturnMsg(), false);
                            }
                        }
                    })
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still in flight so its callbacks don't run after the activity is gone.
        compositeSubscription.clear();
    }
}
