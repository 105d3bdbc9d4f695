/*
 * Base setup for the app's screen tests. Before each test it starts a NewsApiServer, points
 * Configuration.URL at it, opens the preferences file the app uses and clears the snackbar
 * singleton; after each test it stops the server. The helpers drive screens as a user does
 * (starting, typing, clicking, tapping rows, pulling to refresh, choosing drawer items), and those
 * that can start a load wait on StartApp.waitForLoading before returning, so that assertions see
 * finished data. holdLoads and dialogOutlivesTurn freeze background work to check what a rotation
 * does to a loading dialog.
 */
package net.garrator.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.FormBody;
import stubs.NewsApiServer;
import stubs.StartApp;

/**
 * Every test runs the app against its own stub API server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected NewsApiServer server;
    protected Context context;
    protected SharedPreferences settings;

    @Before
    public void startServer() throws Exception {
        server = new NewsApiServer(0);
        // Configuration.URL is a mutable static, so every screen built afterwards, and register
        // below, sends its requests to this test's server.
        Configuration.URL = server.url();
        context = RuntimeEnvironment.getApplication();
        settings = context.getSharedPreferences("garratorData", Context.MODE_PRIVATE);
        // The snackbar queue outlives a test: one test's snackbar would hold back the next one's.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup drives the activity through creation to a visible, resumed state; the call then blocks
     * until the first load has ended.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        loaded();
        return activity;
    }

    protected static void loaded() throws InterruptedException {
        StartApp.waitForLoading();
    }

    /** Holds every load in the background until it is run, as a slow server does. */
    protected static PausedExecutorService holdLoads() {
        // With this executor installed, every AsyncTask queues here instead of running, and none
        // runs until the test calls runAll.
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        return loads;
    }

    /**
     * Turns the device while the screen's dialog shows, then lets the loads end; answers whether
     * that dialog outlived its screen.
     */
    protected static boolean dialogOutlivesTurn(ActivityController<?> screen, PausedExecutorService loads) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // recreate destroys the screen and builds a new one, as a rotation does, and the old
        // dialog is checked before any held load can finish.
        screen.recreate();
        boolean outlived = dialog.isShowing();
        loads.runAll();
        // Idling the main looper delivers the results of the loads just run.
        shadowOf(Looper.getMainLooper()).idle();
        return outlived;
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps a drawer item and answers the screen that it opens. */
    protected static Intent select(Activity activity, int item) {
        // performIdentifierAction runs the item's selection handler as a tap would, and the intent
        // it started is read from the shadow.
        drawer(activity).performIdentifierAction(item, 0);
        return next(activity);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        loaded();
    }

    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Nothing is laid out by itself here, so the list is measured and laid out at a 1080-pixel
        // width and up to 20000 pixels of height, which creates the row holders that tap looks up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    protected static void pull(Activity activity, int id) throws InterruptedException {
        SwipeRefreshLayout swipe = activity.findViewById(id);
        // The refresh listener has no public getter, so it is read from the widget's private field
        // and called directly instead of a swipe.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        listener.onRefresh();
        loaded();
        assertFalse(swipe.isRefreshing());
    }

    protected static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        // findViewHolderForAdapterPosition finds only laid-out rows, so list must have been called
        // first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        loaded();
    }

    /** Logs in on the login screen, as a member does. */
    protected static LoginActivity login(String kadi, String sifre) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.username, kadi);
        type(login, R.id.sifre, sifre);
        click(login, R.id.girisYap_btn);
        return login;
    }

    /** A member registered through the API, as the registration form does. */
    protected void register(String kadi, String sifre, String email) {
        // The full-name field also gets the user name, phone and city are sent empty, and auth
        // carries the app key.
        FormBody form = new FormBody.Builder().add("uye_adsoyad", kadi).add("kadi", kadi).add("email", email)
                .add("sifre", sifre).add("telefon", "").add("sehir", "").add("auth", Configuration.AuthKey).build();
        Configuration.getOnlineAndCacheData("kayit", Configuration.URL + "?&t=uye_kayit", context, form);
    }
}
