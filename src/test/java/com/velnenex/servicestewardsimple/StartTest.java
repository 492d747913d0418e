/*
 * Drives SplashActivity from the manifest's launcher intent under Robolectric and checks what it
 * starts: the reupload service at once, then LoginActivity or MainActivity after two seconds,
 * depending on the stored user id and the server's answer. The main looper is paused, so the
 * splash's delay passes only when a test calls idleFor. The permission tests call
 * onRequestPermissionsResult directly with chosen result arrays. They then check the "storage"
 * preference flag, the settings dialog and which permission the next launch requests. Preferences
 * and database persist across launches within one test, so each later launch sees what the earlier
 * ones stored.
 */
package com.velnenex.servicestewardsimple;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.common.SplashActivity;
import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.service.UploadPictureService;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start through the splash screen, and the permission flow it rests on. */
public class StartTest extends AppTest {

    /**
     * Every launch in a test goes through this one application, so its package manager, granted
     * permissions and preferences carry over from one launch to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash, launched from the launcher intent as the host launches it. */
    private SplashActivity launchApp() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is no longer the splash; a package with no launcher
        // activity gives a null intent and a NullPointerException here.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SplashActivity.class, intent);
    }

    @Test
    public void withoutAStoredUserTheSplashOpensLoginAfterTwoSecondsAndStartsTheReupload() throws Exception {
        // Taken before the launch, so the wait below is counted from the splash's start: if the
        // launch itself moved the clock by 500 ms, idleFor adds 1499 ms, reaching 1999 ms in all.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = launchApp();
        // The service is already started during the launch, before any time passes.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UploadPictureService.class.getName(), service.getComponent().getClassName());
        assertEquals("reupload", service.getStringExtra("uploadType"));

        // the splash stays until two seconds have passed since its start
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Going from 1999 ms to 2099 ms crosses the two-second mark, so the login screen must now
        // be started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredUserIsLoggedInAgainAndTakenToMain() throws Exception {
        // The load below needs login() to have left a row for USER_ID; without one, setUserName
        // throws.
        login();
        // the app is closed; the stored row has gone stale meanwhile
        setStatic(ServiceApp.class, "mCurrentUser", null);
        // The row is renamed, so the name asserted below can only come from the server's answer,
        // not from the row.
        User stored = DBManager.getDaoSession().getUserDao().load(USER_ID);
        stored.setUserName("旧名字");
        DBManager.getDaoSession().getUserDao().update(stored);

        SplashActivity splash = launchApp();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, MainActivity.class);
        assertEquals("王建国", ServiceApp.getCurrentUser().getUserName());
        // Clearing the greenDAO session drops its cached entities, so the next load reads the row
        // from the database and proves that the server's name was written back.
        DBManager.getDaoSession().clear();
        assertEquals("王建国", DBManager.getDaoSession().getUserDao().load(USER_ID).getUserName());
    }

    @Test
    public void aStoredUserTheServerRefusesGoesToLoginAndOneWithoutItsRowIsLoggedIn() throws Exception {
        // the stored id has no row in the database (none was ever written here)
        SharedPreferencesUtil.putString(app, "userId", USER_ID);
        // A returnCode of "0" is a refusal; its returnMsg must appear as a toast before the splash
        // moves to login.
        replaceServer(200, "{\"returnCode\":\"0\",\"returnValue\":\"\",\"returnMsg\":\"账号已停用\"}");
        SplashActivity refused = launchApp();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForToast("账号已停用");
        next(refused, LoginActivity.class);
        assertTrue(refused.isFinishing());

        // the server takes the stored user: logged in, with no row to start from
        restoreServer();
        // The same stored id still has no row, so this login must succeed from the server's answer
        // alone.
        SplashActivity splash = launchApp();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, MainActivity.class);
        assertEquals(USER_ID, ServiceApp.getCurrentUser().getUserId());
    }

    @Test
    public void neverAskAgainStoresTheFlagAndLeadsToTheSettingsDialog() throws Exception {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(app).denyPermissions(storage);
        SplashActivity splash = launchApp();
        // Robolectric records a permission request as a started activity with this action; exactly
        // one permission, the denied storage one, must be in it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, asked.length);
        assertEquals(storage, asked[0]);

        // denied with "don't ask again": the system shows no rationale any more
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // "1" is the flag for a storage denial with no rationale.
        assertEquals("1", SharedPreferencesUtil.getString(app, "storage"));
        assertDialog(R.string.common_permisson_storage);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds pass with nothing started: while the dialog is up, the splash does not
        // move on after its two seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // next start: no request the system would refuse, the dialog straight away
        SplashActivity again = launchApp();
        // With the flag at "1", the splash sends no request at all and shows the settings dialog
        // at once.
        assertNull(shadowOf(again).getLastRequestedPermission());
        AlertDialog dialog = assertDialog(R.string.common_permisson_storage);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens this app's details page in the system settings, with a
        // "package:" data URI.
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the splash.
        assertTrue(again.isFinishing());

        // a plain denial later (the rationale is shown again): the flag is cleared and the system asked
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        SplashActivity third = launchApp();
        // The flag is reset to "0" as soon as the splash starts, before any result arrives,
        // because the rationale is showing again.
        assertEquals("0", SharedPreferencesUtil.getString(app, "storage"));
        assertEquals(storage, shadowOf(third).getLastRequestedPermission().requestedPermissions[0]);
        third.onRequestPermissionsResult(0, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial while the rationale is shown keeps "0" and still leads to the dialog.
        assertEquals("0", SharedPreferencesUtil.getString(app, "storage"));
        assertDialog(R.string.common_permisson_storage);
    }

    @Test
    public void aPermissionDeniedOnceIsAskedAgainWhateverTheOthersGot() throws Exception {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE, phone = Manifest.permission.READ_PHONE_STATE;
        shadowOf(app).denyPermissions(storage, phone);
        // Only the phone permission shows a rationale, so a denial of it counts as a plain denial,
        // while a denial of storage counts as never asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(phone, true);
        // Storage granted, the phone denied once: no "never ask again" is stored, the next start asks again.
        SplashActivity splash = launchApp();
        // Granted before the callback, so the app's own permission check agrees with the result
        // array passed in.
        shadowOf(app).grantPermissions(storage);
        splash.onRequestPermissionsResult(0, new String[]{storage, phone},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Storage was granted, so nothing is stored and the flag stays empty.
        assertEquals("", SharedPreferencesUtil.getString(app, "storage"));
        assertEquals(phone, shadowOf(launchApp()).getLastRequestedPermission().requestedPermissions[0]);

        // Storage denied for good, the phone once; storage then granted in the settings: the phone is asked again.
        shadowOf(app).denyPermissions(storage);
        SplashActivity later = launchApp();
        later.onRequestPermissionsResult(0, new String[]{storage, phone},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Storage has no rationale, so this denial stores "1" although the phone was denied in the
        // same answer.
        assertEquals("1", SharedPreferencesUtil.getString(app, "storage"));
        shadowOf(app).grantPermissions(storage);
        // Even with the flag still at "1", the storage grant made in the settings means the next
        // launch goes on to request the phone permission.
        assertEquals(phone, shadowOf(launchApp()).getLastRequestedPermission().requestedPermissions[0]);
    }

    private AlertDialog assertDialog(int message) {
        // Takes the latest dialog Robolectric has recorded, and requires that it is still showing
        // and that its message view holds the given string resource; it is returned so its buttons
        // can be clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(message), text.getText().toString());
        return dialog;
    }
}
