/*
 * Sets the first password for the phone number passed in the "phoneNumber" extra. On submit, the
 * password must pass RegexUtil.passwordValidate and match the confirmation field; only then is its
 * MD5 hash sent with the number to Service.InitPwd. On return code "1" the returned user becomes
 * the current user, has its JPush alias set, its id saved in shared preferences and its record
 * stored. After that the login count is set to 1, MainActivity opens and the open activities are
 * finished. The request's subscription is kept so onDestroy can unsubscribe it.
 */
package com.velnenex.servicestewardsimple.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImprovePwdActivity extends BaseActivity {

    @BindView(R.id.toolbar_order)
    Toolbar toolbarOrder;
    @BindView(R.id.tv_title_order)
    TextView tvTitleOrder;
    @BindView(R.id.tv_pwd_alarm)
    TextView tvPwdAlarm;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_pwd_validate)
    EditText edPwdValidate;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.activity_improve_pwd)
    RelativeLayout activityImprovePwd;

    private List<ParamInfo> paramInfos;
    private String phoneNumber;
    private String passWord;
    private User user;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_pwd);
        ButterKnife.bind(this);

        // Read once; every submit from this screen sends this number.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext or onError from running after the screen is gone.
        if (subscription != null) subscription.unsubscribe();
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        improvePwd();
    }

    private void improvePwd() {
        // The rule check uses trimmed text, but the equality check and the sent password use the
        // raw text. So "abc123 " typed in both fields passes, and the hash includes the trailing
        // space.
        if (!RegexUtil.passwordValidate(edPwd.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.common_password_error), false);
        } else if (!TextUtils.equals(edPwd.getText().toString(),
                edPwdValidate.getText().toString())) {
            ToastUtil.showToast(getString(R.string.modify_password_notsame), false);
        } else {
            // Taken from the confirmation field, which the previous check has shown equals the
            // first field.
            passWord = edPwdValidate.getText().toString();
            paramInfos = new ArrayList<>();
            paramInfos.add(new ParamInfo("phoneNumber", phoneNumber));
            // Only the MD5 hash of the password is sent, never the plain text.
            paramInfos.add(new ParamInfo("password", MD5Util.md5(passWord)));

            // Stored so onDestroy can unsubscribe. A second submit replaces the reference with the
            // newer request.
            subscription = NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(this, "Service.InitPwd", paramInfos))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReturnResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(e.toString(), true);
                            // Two toasts in a row: the exception text, then a fixed message.
                            ToastUtil.showToast("网络链接超时，请稍后再试", true);
                        }

                        @Override
                        public void onNext(ReturnResult returnResult) {
                            LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                            LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());

                            // Any code other than "1" skips all user setup and shows the server's
                            // message instead.
                            if (returnResult.getReturnCode().equals("1")) {
                                user = GsonParseUtil.getJson(returnResult.getReturnValue(), User.class);

                                if (user != null) {
                                    // Looks up a stored user with the same id; unique() gives null
                                    // when there is none.
                                    User oldUser = DBManager.getDaoSession().getUserDao()
                                            .queryBuilder()
                                            .where(UserDao.Properties.UserId.eq(user.getUserId()))
                                            .build()
                                            .unique();

                                    // A new user gets the current detailed time, while an existing
                                    // one keeps its stored refresh time. This way the update below
                                    // does not overwrite it.
                                    if (oldUser == null) {
                                        user.setRefreshTime(DateUtil.getDetailTimeString());
                                    } else {
                                        user.setRefreshTime(oldUser.getRefreshTime());
                                    }

                                    // Set as the current user before the push alias and
                                    // persistence steps that follow.
                                    ServiceApp.setCurrentUser(user);
                                    JpushUtil.setAliasAndTags(ServiceApp.getInstance(), user.getUserId());

                                    SharedPreferencesUtil.putString(ImprovePwdActivity.this, "userId", user.getUserId());
                                    UserInfoUpdateUtil.updateUser(user);
                                }

                                //登录成功后第一次登录
                                SharedPreferencesUtil.putInt(ImprovePwdActivity.this, "loginCount", 1);

                                // Reached on code "1" even when the parsed user is null. In that
                                // case the main screen opens with the current user unchanged.
                                startActivity(new Intent(ImprovePwdActivity.this, MainActivity.class));
                                ServiceApp.getInstance().finishAllActivity();
                            } else {
                                // Shows the server's own message for the failed request.
                                ToastUtil.showToast(returnResult.getReturnMsg(), true);
                            }
                        }
                    });
        }
    }
}
