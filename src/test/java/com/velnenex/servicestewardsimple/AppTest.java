package com.velnenex.servicestewardsimple;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own screens under Robolectric against the server stand-in, started in-process and
 * reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A seeded worker with orders in every state. */
    protected static final String PHONE = "13800138001";
    protected static final String PASSWORD = "123456";
    protected static final String USER_ID = "u1001";

    @BeforeClass
    public static void startServer() {
        ServiceCenter.start();
    }

    @Before
    public void resetState() throws Exception {
        ServiceCenter.reset();
        setStatic(ServiceApp.class, "mCurrentUser", null);
        setStatic(ToastUtil.class, "mToast", null);
        // ButterKnife takes no click until the frame after the last one; a test ending on a click leaves it off.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Whether no other thread is in the app's code or a request. */
    protected static final Callable<Boolean> APP_IDLE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (thread.getKey() != Thread.currentThread() && (frame.getClassName().startsWith("com.velnenex.")
                            || frame.getClassName().startsWith("retrofit2."))) {
                        return false;
                    }
                }
            }
            return true;
        }
    };

    /** Lets work this test started on other threads (a request, a refresh's 3 s pause) end within it, not in the next. */
    @After
    public void settle() throws Exception {
        do {
            waitUntil(APP_IDLE);
            idle();
        } while (!APP_IDLE.call());
        restoreServer();
    }

    private static HttpServer replacement;

    /** Stops the server stand-in and answers every call with this HTTP status and body, until restoreServer or the test's end. */
    protected static void replaceServer(final int status, String body) throws IOException {
        ServiceCenter.stop();
        if (replacement != null) {
            replacement.stop(0);
        }
        final byte[] bytes = body.getBytes("UTF-8");
        replacement = HttpServer.create(new InetSocketAddress(URI.create(BuildConfig.SERVER_URL).getPort()), 0);
        replacement.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        replacement.start();
    }

    /** Puts the server stand-in back, with its store as it was. */
    protected static void restoreServer() {
        if (replacement != null) {
            replacement.stop(0);
            replacement = null;
        }
        ServiceCenter.start();
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (replies come on other threads), for up to 30 s: a busy machine is slow. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    protected static void idle() throws Exception {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that {@code from} has started, once started, launched as the host would. */
    protected static <T extends Activity> T next(Activity from, final Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        final Activity origin = from;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(origin).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return launch(cls, started[0]);
    }

    protected static void waitForFinish(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the list's adapter holds count rows. */
    protected static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Logs the seeded worker in through the login screen, and opens the main screen it starts. */
    protected static MainActivity login() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.ed_phone_login, PHONE);
        type(login, R.id.ed_validate_login, PASSWORD);
        click(login, R.id.btn_submit_login);
        return next(login, MainActivity.class);
    }

    /** Lays the list (or layout) out tall enough for all its rows. */
    protected static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Taps (or long-presses) a row of the list with real touch events, as its row click listener expects. */
    protected static void tapRow(RecyclerView list, int position, boolean longPress) {
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn dy down (or up, when negative) from the middle of the view. */
    protected static void drag(View view, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A click on a ButterKnife-bound view, then the main looper run (ButterKnife's debounce re-enables clicks there). */
    protected static void press(Activity activity, int id) {
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of that class (and text, unless null) in the tree. */
    protected static <T extends View> T find(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The host's media store, as far as Android 11+ uses it when an app targeting SDK 23 hands the camera a
     * file Uri: the file is scanned and its Uri given back.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
