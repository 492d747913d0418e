/*
 * Runs the phone-and-password login screen. A watcher on the phone field enables the submit button
 * only while RegexUtil accepts the number, and toggles the clear button and a warning label.
 * Submitting sends a "Service.Login" request with the MD5 of the password. The request runs on the
 * io scheduler and its reply is handled on the main thread. On return code "1" the reply is parsed
 * into a User, which keeps the refresh time of any stored copy. The user is then registered as
 * current, used for the push alias, saved as userId, and the activity hands over to MainActivity
 * and finishes.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.MainActivity;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.UserDao;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.JpushUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.MD5Util;
import com.velnenex.servicestewardsimple.util.RegexUtil;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.util.UserInfoUpdateUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Butter Knife fills the annotated view fields in onCreate, so none of them may be touched before
 * ButterKnife.bind runs.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.ed_validate_login)
    EditText edValidateLogin;

    @BindView(R.id.ib_password_delete)
    ImageButton ibPasswordDelete;

    @BindView(R.id.ib_phone_delete)
    ImageButton ibPhoneDelete;
    @BindView(R.id.btn_submit_login)
    Button btnSubmitLogin;
    @BindView(R.id.tv_phone_alarm)
    TextView tvPhoneAlarm;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.tv_forgetpassword)
    TextView tvForgetpassword;
    @BindView(R.id.iv_logo_login)
    ImageView ivLogoLogin;

    @BindView(R.id.tv_valiadatecode_alarm)
    TextView tvValiadatecodeAlarm;
    @BindView(R.id.ed_phone_login)
    EditText edPhoneLogin;
    /**
     * Set only inside the login reply handler, from the parsed server value; it stays null until a
     * successful reply arrives.
     */
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, because attaching the click listener there makes the
        // button clickable again; reversing the two lines would let an unvalidated number be
        // submitted.
        btnSubmitLogin.setClickable(false);
        edPhoneLogin.requestFocus();
        edPhoneLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The button state is recomputed from the whole field text on every edit, not from the
            // changed range. For example, "138" shows the clear button but keeps submit disabled,
            // while an empty field also hides the clear button.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = edPhoneLogin.getText().toString();

                if (TextUtils.isEmpty(num) || !RegexUtil.isMobileNumber(num)) {
                    // INVISIBLE rather than GONE, so the row layout does not shift when the field
                    // is cleared.
                    ibPhoneDelete.setVisibility(TextUtils.isEmpty(num) ? View.INVISIBLE : View.VISIBLE);
                    btnSubmitLogin.setBackgroundResource(R.drawable.login_btn);
                    btnSubmitLogin.setTextColor(ContextCompat.getColor(LoginActivity.this,R.color.colorLine));
                    btnSubmitLogin.setClickable(false);
                } else {
                    ibPhoneDelete.setVisibility(View.VISIBLE);
                    btnSubmitLogin.setBackgroundResource(R.drawable.login_btn_pre);
                    btnSubmitLogin.setTextColor(ContextCompat.getColor(LoginActivity.this,R.color.colorWhite));
                    btnSubmitLogin.setClickable(true);

                }
            }

            // The warning follows RegexUtil alone, independent of the button logic above, so it is
            // shown for any text the regex rejects.
            @Override
            public void afterTextChanged(Editable s) {
                String num = edPhoneLogin.getText().toString();
                if (RegexUtil.isMobileNumber(num)) {
                    tvPhoneAlarm.setVisibility(View.INVISIBLE);
                } else {
                    tvPhoneAlarm.setVisibility(View.VISIBLE);
                    tvPhoneAlarm.setText(getString(R.string.phonenumber_wrong_alarm));
                }
            }
        });
    }

    /**
     * One handler serves all five bound views, and the binding routes each click here with the
     * tapped view. Clearing a field with setText("") fires the phone watcher again, which disables
     * submit.
     */
    @OnClick({R.id.ib_phone_delete, R.id.ib_password_delete, R.id.btn_submit_login, R.id.tv_forgetpassword, R.id.tv_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_phone_delete:
                edPhoneLogin.setText("");

                break;
            case R.id.ib_password_delete:
                edValidateLogin.setText("");
                break;

            case R.id.btn_submit_login:

                Login();
                break;
            case R.id.tv_forgetpassword:
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;
            case R.id.tv_regist:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Reads both fields at tap time. The password is not checked locally: whatever text is there,
     * empty included, is hashed with MD5Util and sent, and only the hash leaves the device.
     */
    private void Login() {
      String  phoneNumber = edPhoneLogin.getText().toString();
      String passWord = edValidateLogin.getText().toString();

        List<ParamInfo> paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("phoneNumber", phoneNumber));
        paramInfos.add(new ParamInfo("password", MD5Util.md5(passWord)));

        //发送post请求
        NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(LoginActivity.this, "Service.Login", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure lands here and shows the same fixed
                        // toast, whatever the cause.
                        LogUtil.e("error:",e.toString());
                        ToastUtil.showToast("网络链接超时，请稍后再试",true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        // Only the code "1" counts as success; any other code shows the server's
                        // own message and stays on this screen.
                        if (returnResult.getReturnCode().equals("1")) {
                            user = GsonParseUtil.getJson(returnResult.getReturnValue(),  User.class);
                            Log.e("devtag", "user = " +String.valueOf(user));
                            if (user != null) {
                                // Looks up a stored user with the same userId through greenDAO,
                                // expecting at most one row.
                                User oldUser = DBManager.getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.UserId.eq(user.getUserId())).build().unique();
                                // A first login stamps the current time as refresh time, while a
                                // repeat login carries the stored value forward, so signing in
                                // again does not reset it.
                                if(oldUser == null) {
                                    user.setRefreshTime(DateUtil.getDetailTimeString());
                                } else {
                                    user.setRefreshTime(oldUser.getRefreshTime());
                                }
                                Log.e("devtag", "user1 = " +String.valueOf(user));
                                // The current user is set before the push alias, the saved userId
                                // and the database update are applied, so each of those works from
                                // the same merged object.
                                ServiceApp.setCurrentUser(user);
                                JpushUtil.setAliasAndTags(LoginActivity.this, user.getUserId());
                                //保存userId
                                SharedPreferencesUtil.putString(ServiceApp.getInstance(), "userId", user.getUserId());
                                UserInfoUpdateUtil.updateUser(user);
                            }
                            // Reached even if parsing gave null: a success code always stores
                            // loginCount 1 and opens MainActivity.
                            SharedPreferencesUtil.putInt(LoginActivity.this, "loginCount", 1);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish() drops the login screen, so Back from MainActivity does not
                            // return here.
                            finish();

                        } else {
                            ToastUtil.showToast(returnResult.getReturnMsg(), true);
                        }
                    }
                });
    }
}
