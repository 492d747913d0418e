package com.velnenex.servicestewardsimple;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.login.FindPasswordActivity;
import com.velnenex.servicestewardsimple.activity.login.ImprovePwdActivity;
import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.activity.login.RegisterActivity;
import com.velnenex.servicestewardsimple.activity.login.ResetPasswordActivity;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering with an SMS code, and finding a forgotten password. */
public class AccountTest extends AppTest {

    @Test
    public void registersWithAnSmsCodeSetsThePasswordAndCanLogIn() throws Exception {
        String phone = "13900139000";
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_regist);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.ed_phone_login, phone);
        click(register, R.id.btn_obtain_validate_login);
        String code = codeReceived(register, phone);

        // The typed code always differs from the real one: "111111" when the server sent "000000",
        // and "000000" otherwise.
        type(register, R.id.ed_validate_login, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_submit_login);
        idle();
        TextView alarm = (TextView) register.findViewById(R.id.tv_valiadatecode_alarm);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertEquals("验证码输入有误，请重新输入", alarm.getText().toString());
        // A wrong code must show the inline alarm and start no screen; getNextStartedActivity
        // returns null when nothing was started.
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.ed_validate_login, code);
        click(register, R.id.btn_submit_login);
        ImprovePwdActivity improve = next(register, ImprovePwdActivity.class);
        type(improve, R.id.ed_pwd, "abc123");
        type(improve, R.id.ed_pwd_validate, "abc123");
        click(improve, R.id.btn_submit);
        next(improve, MainActivity.class);
        // The id the server gave the new account; it must match the one saved in shared
        // preferences under "userId".
        String userId = ServiceApp.getCurrentUser().getUserId();
        assertEquals(phone, ServiceApp.getCurrentUser().getPhoneNumber());
        assertEquals(userId, SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userId"));

        // Clears the user set by registration, so the user present after the next login comes from
        // that login alone.
        setStatic(ServiceApp.class, "mCurrentUser", null);
        logIn(launch(LoginActivity.class), phone, "abc123");
        assertEquals(userId, ServiceApp.getCurrentUser().getUserId());
    }

    @Test
    public void resetsAForgottenPasswordWithAnSmsCode() throws Exception {
        String phone = "13800138002";
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forgetpassword);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        type(find, R.id.ed_phone, phone);
        click(find, R.id.tv_confirm);
        type(find, R.id.ed_validatecode, codeReceived(find, phone));
        click(find, R.id.btn_next);
        ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);

        type(reset, R.id.ed_pwd, "newpass1");
        type(reset, R.id.ed_pwd_validate, "newpass2");
        click(reset, R.id.btn_submit);
        // Two different passwords must give the not-same toast and leave the reset screen open.
        waitForToast(reset.getString(R.string.modify_password_notsame));
        assertNull(shadowOf(reset).getNextStartedActivity());

        type(reset, R.id.ed_pwd_validate, "newpass1");
        click(reset, R.id.btn_submit);
        // A successful reset must return to the login screen, where the new password has to work.
        logIn(next(reset, LoginActivity.class), phone, "newpass1");
        assertEquals("u1002", ServiceApp.getCurrentUser().getUserId());
    }

    /** The SMS code the server sent to this phone, once the screen has it too (it checks it itself). */
    private static String codeReceived(final Activity screen, final String phone) throws Exception {
        // The screen keeps the code it expects in its own private field named validate.
        // getDeclaredField throws NoSuchFieldException if the activity class has no such field.
        final Field held = screen.getClass().getDeclaredField("validate");
        held.setAccessible(true);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The server has no code for the phone until the request arrives, so the null
                // check comes first. The screen's copy may still be null, and equals then gives
                // false, so the wait goes on until both sides agree.
                return ServiceCenter.lastCode(phone) != null && ServiceCenter.lastCode(phone).equals(held.get(screen));
            }
        });
        return ServiceCenter.lastCode(phone);
    }

    /**
     * The password goes into ed_validate_login, the same field the login screen uses elsewhere.
     * next fails unless MainActivity is the screen that gets started.
     */
    private static void logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.ed_phone_login, phone);
        type(login, R.id.ed_validate_login, password);
        click(login, R.id.btn_submit_login);
        next(login, MainActivity.class);
    }
}
