/*
 * Drives the order submission screen through its photo grid and the picture upload service.
 * takePhoto taps the grid's add cell and the sheet's camera row, writes a real JPEG where the
 * capture intent said, and sends the camera's answer back to the screen. Submitting with a remark
 * finishes the screen and leaves one row per kept photo in the local picture table.
 * runStartedService then runs the started UploadPictureService until it stops itself, which sends
 * those rows to the server. While replaceServer has swapped the server, uploads are refused and
 * their rows move to the failed-picture table until a later splash start sends them again.
 */
package com.velnenex.servicestewardsimple;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.common.SplashActivity;
import com.velnenex.servicestewardsimple.activity.order.OrderSubmitActivity;
import com.velnenex.servicestewardsimple.activity.order.ViewPictureActivity;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.service.UploadPictureService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order submission with photos, a photo viewed and deleted, and a refused picture kept for the next start's re-upload. */
public class OrderSubmitTest extends AppTest {

    /**
     * Runs before every test: it registers a camera activity so the capture intent has something
     * to resolve to in the shadow package manager, then logs in so each screen opens as the seeded
     * user.
     */
    @Before
    public void cameraAndUser() throws Exception {
        // A camera app the capture intent resolves to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        login();
    }

    @Test
    public void completeWithRemarkAndPhotosUploadsThem() throws Exception {
        // Mode "complete" on order W013, which the state checks below show going from "1003" to
        // "1004".
        OrderSubmitActivity submit = open("complete", "W013");
        assertEquals("完成服务", text(submit, R.id.tv_title_order));
        takePhoto(submit, Activity.RESULT_OK);
        takePhoto(submit, Activity.RESULT_OK);
        // A cancelled camera adds no photo.
        takePhoto(submit, Activity.RESULT_CANCELED);
        // An empty remark is refused.
        press(submit, R.id.status_add_complete);
        assertEquals("输入内容不能为空", toast());
        // The refused submit leaves the server's order state as it was.
        assertEquals("1003", ServiceCenter.orderState("W013"));

        type(submit, R.id.remark_content, "已安装调试完毕");
        press(submit, R.id.status_add_complete);
        // A valid remark finishes the screen and moves the order to "1004"; its two photos (the
        // cancelled capture added none) wait as two local rows until the service runs.
        waitForFinish(submit);
        assertEquals("1004", ServiceCenter.orderState("W013"));
        assertRows(2, false);
        // Running the service sends both pictures to the server and removes their local rows.
        runStartedService();
        assertEquals(2, ServiceCenter.pictures("W013").size());
        assertRows(0, false);
    }

    @Test
    public void photoViewedFullSizeAndDeletedIsNotSent() throws Exception {
        // Mode "twice" leaves the order at "1003" after submission, as checked further down.
        OrderSubmitActivity submit = open("twice", "W014");
        assertEquals("二次上门", text(submit, R.id.tv_title_order));
        String first = takePhoto(submit, Activity.RESULT_OK);
        takePhoto(submit, Activity.RESULT_OK);
        RecyclerView grid = (RecyclerView) submit.findViewById(R.id.recycle_image);
        // Tapping the first photo's image opens the viewer, with that photo's file path as the
        // imgurl extra.
        grid.getChildAt(0).findViewById(R.id.ivDisPlayItemPhoto).performClick();
        final ViewPictureActivity view = next(submit, ViewPictureActivity.class);
        assertEquals(first, view.getIntent().getStringExtra("imgurl"));
        // The viewer sets its image later, so the test polls until the ImageView has a drawable
        // before it deletes.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) view.findViewById(R.id.iv_viewpicture)).getDrawable() != null;
            }
        });
        // Deleting finishes the viewer; once the looper idles, the grid has dropped the first
        // photo.
        click(view, R.id.tv_delete);
        assertTrue(view.isFinishing());
        idle();
        assertEquals(2, grid.getAdapter().getItemCount()); // one photo and the add cell

        type(submit, R.id.remark_content, "缺少配件，需二次上门");
        press(submit, R.id.status_add_complete);
        waitForFinish(submit);
        assertEquals("1003", ServiceCenter.orderState("W014"));
        // Only the photo left in the grid becomes a local row and reaches the server.
        assertRows(1, false);
        runStartedService();
        assertEquals(1, ServiceCenter.pictures("W014").size());
    }

    @Test
    public void pictureRefusedByTheServerIsSentAgainAtTheNextStart() throws Exception {
        // Mode "add" on W015 with one photo; submission stores one pending row before the server
        // is swapped.
        OrderSubmitActivity submit = open("add", "W015");
        assertEquals("追加安排", text(submit, R.id.tv_title_order));
        takePhoto(submit, Activity.RESULT_OK);
        type(submit, R.id.remark_content, "客户追加一台热水器");
        press(submit, R.id.status_add_complete);
        waitForFinish(submit);

        // The server is replaced for a while by one that answers every call with an error.
        replaceServer(200, "{\"returnCode\":\"0\",\"returnValue\":\"\",\"returnMsg\":\"服务器繁忙\"}");
        // Refused, the picture moves to the failed pictures, once.
        runStartedService();
        // The refused upload leaves no pending row and one failed row.
        assertRows(0, false);
        assertRows(1, true);
        // A start while the server still refuses keeps it there, still once.
        launch(SplashActivity.class);
        runStartedService();
        assertRows(1, true);
        restoreServer();
        // No picture reached the server during the refusals.
        assertEquals(0, ServiceCenter.pictures("W015").size());

        // The next start re-uploads it, and forgets it once sent.
        launch(SplashActivity.class);
        runStartedService();
        // With the real server back, the retry stores the picture and its failed row is removed.
        assertEquals(1, ServiceCenter.pictures("W015").size());
        assertRows(0, true);
    }

    @Test
    public void photosOutliveTheScreenMadeAnewWhileTheCameraIsOpen() throws Exception {
        // Built through a controller so the screen can be recreated in the middle of a capture;
        // setup brings it to the resumed state.
        ActivityController<OrderSubmitActivity> screen = Robolectric.buildActivity(OrderSubmitActivity.class,
                intent("complete", "W013")).setup();
        takePhoto(screen.get(), Activity.RESULT_OK);
        // The system ends and remakes the screen while the camera app is open: both photos are kept.
        takePhoto(screen.get(), Activity.RESULT_OK, screen);
        type(screen.get(), R.id.remark_content, "已安装调试完毕");
        press(screen.get(), R.id.status_add_complete);
        waitForFinish(screen.get());
        runStartedService();
        // Both photos reach the server: the one taken before the recreation and the one answered
        // after it.
        assertEquals(2, ServiceCenter.pictures("W013").size());
    }

    private static OrderSubmitActivity open(String mode, String orderId) {
        return launch(OrderSubmitActivity.class, intent(mode, orderId));
    }

    private static Intent intent(String mode, String orderId) {
        // The screen reads its mode from the addstasus extra and its order from orderId; the tests
        // use complete, twice and add.
        return new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class)
                .putExtra("addstasus", mode).putExtra("orderId", orderId);
    }

    private static String takePhoto(OrderSubmitActivity submit, int result) throws Exception {
        // With no controller, the result goes back to the same screen instance.
        return takePhoto(submit, result, null);
    }

    /**
     * The add cell, the camera item, and the camera writing a JPEG to the file it was given, then answering
     * (to the screen made anew by the controller, when one is given).
     */
    private static String takePhoto(OrderSubmitActivity submit, int result,
            ActivityController<OrderSubmitActivity> remake) throws Exception {
        RecyclerView grid = (RecyclerView) submit.findViewById(R.id.recycle_image);
        // The grid holds one cell per photo plus a trailing add cell, so with two photos the count
        // is 3 and the add cell is child 2.
        int photos = grid.getAdapter().getItemCount() - 1;
        grid.getChildAt(photos).findViewById(R.id.ivAddPhoto).performClick();
        // The add cell opens a dialog; the row with the camera text is found in its decor view and
        // tapped.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "拍照")
                .performClick();
        // Takes the capture intent the app started for a result; it carries the Uri the photo must
        // be written to.
        ShadowActivity.IntentForResult capture = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64 by 48 RGB image with one coloured pixel. ImageIO.write returns false when it has no
        // JPEG writer, so the assertion proves the file exists at the Uri's path.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        assertTrue(ImageIO.write(image, "jpg", new File(output.getPath())));
        // After recreate the old activity is gone, so the grid is looked up again on the new
        // instance, which receives the result.
        if (remake != null) {
            submit = remake.recreate().get();
            grid = (RecyclerView) submit.findViewById(R.id.recycle_image);
        }
        // The result carries no data intent, as with a camera writing to EXTRA_OUTPUT; the screen
        // has to use the file it named.
        shadowOf(submit).receiveResult(capture.intent, result, null);
        idle();
        // OK adds one photo cell: from 1 photo (count 2) the count becomes 3. Cancelled leaves the
        // photos plus the add cell.
        assertEquals(photos + (result == Activity.RESULT_OK ? 2 : 1), grid.getAdapter().getItemCount());
        return output.getPath();
    }

    /** Runs the upload service the app has just started, as the host would, until it has stopped itself. */
    private static void runStartedService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the service intent the app last started and checks it targets
        // UploadPictureService; the service is then created and started with flags 0 and start id
        // 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UploadPictureService.class.getName(), intent.getComponent().getClassName());
        ServiceController<UploadPictureService> service =
                Robolectric.buildService(UploadPictureService.class, intent).create().startCommand(0, 1);
        final ShadowService shadow = shadowOf(service.get());
        // The upload ends some time after startCommand returns, so the test polls until the
        // service has called stopSelf, then destroys it as the host would.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.isStoppedBySelf();
            }
        });
        service.destroy();
    }

    /** The local table of pictures to upload (or of failed ones) holds count rows. */
    private static void assertRows(long count, boolean failed) {
        // Dao count() returns a long, hence the long parameter.
        assertEquals(count, failed ? DBManager.getDaoSession().getUploadFaildPictureDao().count()
                : DBManager.getDaoSession().getOrderPictureDao().count());
    }
}
