package com.zalsario.upay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.zalsario.upay.activity.HomeDashboardActivity;
import com.zalsario.upay.domain.UserDetail;
import com.zalsario.upay.utils.SharedPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the screen tests: starts the backend stand-in, and waits for its answers the way a person
 * waits, by letting the main looper run until the screen shows what is expected.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ScreenTest {
    protected static final String MOBILE = "9876543210";

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
    }

    /**
     * FileProvider keeps the roots it resolved first in a static cache, but each test has new
     * storage folders: without this, a file of this test is under no root of an earlier one.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Material's SnackbarManager is a static singleton: a snackbar still current from an earlier
     * test's (destroyed) screen would keep this test's snackbar waiting behind it.
     */
    @Before
    public void forgetEarlierSnackbars() throws Exception {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Stores the user of that mobile as logged in, as the login screen does. */
    protected UserDetail loggedInAs(String mobile) {
        UserDetail user = new Gson().fromJson(backend.LoginRoutes.user(mobile), UserDetail.class);
        SharedPreference.setUserLoginStatus(context, true);
        SharedPreference.setUserDetail(context, user);
        return user;
    }

    /**
     * Runs the main looper until the condition holds, letting the screen's clock move on as a
     * person's does while waiting (animations end, a snackbar waiting behind another shows); fails
     * after 15 s.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /**
     * True while a request of any Volley queue is queued or in hand, or its answer waits for the
     * main looper (the app's queue and the queues screens make for each request alike). The
     * dispatchers are checked before the looper, so that an answer handed over in between is seen
     * there.
     */
    protected static boolean requestsOut() {
        try {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String queueField = t instanceof com.android.volley.NetworkDispatcher ? "mQueue"
                        : t instanceof com.android.volley.CacheDispatcher ? "mCacheQueue" : null;
                if (queueField == null || !t.isAlive()) {
                    continue;
                }
                java.lang.reflect.Field field = t.getClass().getDeclaredField(queueField);
                field.setAccessible(true);
                boolean waiting = t.getState() == Thread.State.WAITING && java.util.Arrays.stream(t.getStackTrace())
                        .anyMatch(f -> f.getMethodName().equals("take") && f.getClassName().endsWith("BlockingQueue"));
                if (!waiting || !((java.util.Collection<?>) field.get(t)).isEmpty()) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** True while a Volley request is out (see requestsOut), or a screen shows its loading dialog. */
    protected static boolean loading() {
        if (requestsOut()) {
            return true;
        }
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && (dialog instanceof com.zalsario.upay.utils.WaitDialog
                    || dialog instanceof com.zalsario.nsc.util.WaitDialog || dialog instanceof ProgressDialog
                    || dialog instanceof dmax.dialog.SpotsDialog)) {
                return true;
            }
        }
        return false;
    }

    /** Waits, as a person does, until the screen has no loading dialog up. */
    protected static void waitUntilLoaded() {
        waitFor("the screen to finish loading", () -> !loading());
    }

    /** Taps the dashboard entry and starts the screen it opens. */
    protected <T extends Activity> T openFromDashboard(int entry, Class<T> screen) {
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        home.findViewById(entry).performClick();
        Intent next = waitForNextActivity(home);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits for the activity to start another one, and returns its intent. */
    protected static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the Snackbar the activity shows, or null. */
    protected static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a Snackbar on the activity and returns its text. */
    protected static String waitForSnackbar(Activity activity) {
        waitFor("a snackbar", () -> snackbarText(activity) != null);
        return snackbarText(activity);
    }

    /** The SMS texts the backend stand-in has "sent" to that mobile, oldest first. */
    protected static List<String> smsTo(String mobile) {
        List<String> all = Backend.smsLog();
        all.removeIf(line -> !line.startsWith(mobile + ": "));
        return all;
    }
}
