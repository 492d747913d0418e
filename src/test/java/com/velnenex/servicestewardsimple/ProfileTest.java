/*
 * Exercises the profile screen reached from the mine tab's avatar. It covers avatar changes
 * through the camera and the gallery, a recreation while the camera is open, failed picks, and
 * changes of name, phone and password before logging out and back in. pick taps the avatar and a
 * sheet row and returns the picker intent the app started. shoot writes a JPEG to the camera's
 * output Uri, and galleryPick serves bytes behind a content Uri and answers. newAvatar waits for
 * the current user's avatar URL to change and checks the server holds a non-empty file for it.
 */
package com.velnenex.servicestewardsimple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.activity.profile.ModifyNameActivity;
import com.velnenex.servicestewardsimple.activity.profile.ModifyPasswordActivity;
import com.velnenex.servicestewardsimple.activity.profile.ModifyPhoneActivity;
import com.velnenex.servicestewardsimple.activity.profile.ProfileActivity;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.rxbus.Event.UpdateAvatarEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;
import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, opened from the mine avatar. */
public class ProfileTest extends AppTest {

    @Test
    public void changesTheAvatarFromCameraAndGallery() throws Exception {
        // The profile shows the seeded user's name and phone.
        ProfileActivity profile = openProfile(login());
        assertEquals("王建国", text(profile, R.id.profile_name));
        assertEquals(PHONE, text(profile, R.id.profile_phone));
        final List<String> events = new ArrayList<>();
        // Collects the URL of every UpdateAvatarEvent posted on the shared bus, so the number and
        // order of avatar broadcasts can be checked.
        Subscription bus = RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UpdateAvatarEvent) {
                    events.add(((UpdateAvatarEvent) o).getUrl());
                }
            }
        });
        // The finally block unsubscribes even when an assertion fails, so the collector does not
        // outlive this test on the bus instance.
        try {
            // Camera: the photo is written where the app asked, and the camera answers OK.
            IntentForResult camera = shoot(profile);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The camera answers with no data intent; the app must read the file it named in
            // EXTRA_OUTPUT.
            shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // With an empty old value, any non-empty URL ends the wait; the user row in the local
            // database must then hold that same URL.
            String first = newAvatar("");
            assertEquals(first, DBManager.getDaoSession().getUserDao().load(USER_ID).getAvatar());

            // Gallery: the picked image comes from a content provider.
            IntentForResult gallery = galleryPick(profile, "content://media/external/images/media/7", jpeg());
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            // Waiting for a URL different from the first proves the gallery upload replaced it.
            String second = newAvatar(first);
            // Exactly one event per change, in the order the avatars were set.
            assertEquals(2, events.size());
            assertEquals(first, events.get(0));
            assertEquals(second, events.get(1));
        } finally {
            bus.unsubscribe();
        }
    }

    @Test
    public void aPhotoOutlivesTheProfilesRecreationAndFailedPicksEndTheWait() throws Exception {
        // Opens the mine tab (index 1) and taps the avatar, but builds the profile from the
        // started intent through a controller so it can be recreated.
        MainActivity main = login();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        idle();
        click(main, R.id.mine_user_avatar);
        ActivityController<ProfileActivity> controller =
                Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        // The system recreates the profile while the camera is in front.
        IntentForResult camera = shoot(controller.get());
        // recreate destroys the instance that started the camera; the result goes to the new one,
        // which must still find the photo that was written.
        ProfileActivity profile = controller.recreate().get();
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        newAvatar("");

        // The server refuses the upload; then a picked file is no picture: each ends the wait with a message.
        replaceServer(500, "");
        galleryPick(profile, "content://media/external/images/media/8", jpeg());
        waitForToast("请求失败");
        assertEquals(View.GONE, profile.findViewById(R.id.profile_bar).getVisibility());
        restoreServer();
        // Clears the earlier toast so the next wait can be satisfied only by a new one.
        ShadowToast.reset();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: no bitmap from such bytes
        // Text bytes behind a content Uri: the same failure toast and hidden bar are expected.
        galleryPick(profile, "content://media/external/images/media/9", "not a picture".getBytes());
        waitForToast("请求失败");
        assertEquals(View.GONE, profile.findViewById(R.id.profile_bar).getVisibility());
    }

    @Test
    public void changesNamePhoneAndPasswordThenLogsOut() throws Exception {
        MainActivity main = login();
        ProfileActivity profile = openProfile(main);

        idle();
        click(profile, R.id.profile_rl_name);
        ModifyNameActivity name = next(profile, ModifyNameActivity.class);
        // Saving with an empty name is refused with the not-null message.
        shadowOf(name).clickMenuItem(R.id.action_menu);
        assertEquals(name.getString(R.string.modify_name_notnull), toast());
        type(name, R.id.modify_name_input, "王建华");
        shadowOf(name).clickMenuItem(R.id.action_menu);
        // A valid name is saved and the editor finishes; the mine page's name view already shows
        // it.
        waitForToast(name.getString(R.string.common_save_success));
        assertTrue(name.isFinishing());
        // The mine page hears of it (UpdateNameEvent).
        assertEquals("王建华", text(main, R.id.mine_user_name));

        final String newPhone = "13800138099";
        idle();
        click(profile, R.id.profile_rl_phone);
        ModifyPhoneActivity phone = next(profile, ModifyPhoneActivity.class);
        type(phone, R.id.modify_et_phone, newPhone);
        click(phone, R.id.modify_tv_confirm);
        // Polls until the server has issued a code for the new number and a toast shows that same
        // code; the code is then typed in.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceCenter.lastCode(newPhone) != null && ServiceCenter.lastCode(newPhone).equals(toast());
            }
        });
        type(phone, R.id.modify_et_authcode, ServiceCenter.lastCode(newPhone));
        idle();
        click(phone, R.id.modify_btn_phone);
        waitForFinish(phone);

        idle();
        click(profile, R.id.profile_rl_modify);
        ModifyPasswordActivity password = next(profile, ModifyPasswordActivity.class);
        // The old password is the seeded one; mismatched new entries are refused with a toast.
        type(password, R.id.modify_et_input, PASSWORD);
        type(password, R.id.modify_et_input_new, "abc123");
        type(password, R.id.modify_et_input_new_again, "abc124");
        click(password, R.id.modify_btn_password);
        assertEquals(password.getString(R.string.modify_password_notsame), toast());
        type(password, R.id.modify_et_input_new_again, "abc123");
        idle();
        click(password, R.id.modify_btn_password);
        waitForFinish(password);

        idle();
        // Logging out leaves the stored userId empty and opens the login screen.
        click(profile, R.id.profile_btn_logout);
        assertEquals("", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userId"));
        LoginActivity login = next(profile, LoginActivity.class);

        // The server has all three: the new phone and password log in, as the new name.
        type(login, R.id.ed_phone_login, newPhone);
        type(login, R.id.ed_validate_login, "abc123");
        idle();
        click(login, R.id.btn_submit_login);
        next(login, MainActivity.class);
        assertEquals("王建华", ServiceApp.getCurrentUser().getUserName());
        assertEquals(newPhone, ServiceApp.getCurrentUser().getPhoneNumber());
    }

    /** Taps the avatar on the mine tab. */
    private static ProfileActivity openProfile(MainActivity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        idle();
        click(main, R.id.mine_user_avatar);
        return next(main, ProfileActivity.class);
    }

    /** Taps the avatar, then the action sheet's row; returns the picker the app starts. */
    private static IntentForResult pick(ProfileActivity profile, int row) throws Exception {
        idle();
        click(profile, R.id.profile_avatar);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content view holds one container whose children are TextView rows; each row
        // whose text equals the given string resource is tapped.
        ViewGroup rows = (ViewGroup) sheet.findViewById(android.R.id.content);
        rows = (ViewGroup) rows.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView item = (TextView) rows.getChildAt(i);
            if (item.getText().toString().equals(profile.getString(row))) {
                item.performClick();
            }
        }
        // The tap must have started a picker for a result, which is returned unanswered.
        IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertNotNull(started);
        return started;
    }

    /** The camera item, and the camera writing a photo where the app asked; it has not answered yet. */
    private static IntentForResult shoot(ProfileActivity profile) throws Exception {
        IntentForResult camera = pick(profile, R.string.common_photo);
        // Writes real JPEG bytes at the output Uri's path, so the app finds a photo there once the
        // camera answers.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg());
        }
        // Returned without an answer, so the caller decides which profile instance receives it.
        return camera;
    }

    /** Picks this content from the gallery (a content provider's), and returns the gallery's intent. */
    private static IntentForResult galleryPick(ProfileActivity profile, String uri, byte[] content) throws Exception {
        IntentForResult gallery = pick(profile, R.string.common_pick_photo);
        Uri picked = Uri.parse(uri);
        // The shadow content resolver serves these bytes when the app opens the Uri; the result
        // then carries that Uri as its data.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(content));
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return gallery;
    }

    /** Waits for the server's new avatar URL to reach the user; the server holds the uploaded image. */
    private static String newAvatar(final String old) throws Exception {
        // The avatar changes some time after the answer, so the test polls; afterwards the server
        // must return a non-empty file for that URL.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String avatar = ServiceApp.getCurrentUser().getAvatar();
                return avatar != null && !avatar.isEmpty() && !avatar.equals(old);
            }
        });
        String avatar = ServiceApp.getCurrentUser().getAvatar();
        assertNotEquals(0, ServiceCenter.file(avatar).length);
        return avatar;
    }

    private static byte[] jpeg() {
        // A 64 by 48 bitmap filled with one colour and compressed as JPEG at quality 90, giving
        // valid image bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
