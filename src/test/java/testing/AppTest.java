/*
 * Each test starts a fresh stub server, registers the content provider and points the app's server
 * preference at the server. After the test it stops the server and clears the static state the app
 * leaves behind. Tests drive screens through the main looper with idle and waitFor, sign in
 * through the app's own login task, and run syncs by calling the sync adapter on a worker thread.
 * runRequestedSyncs joins the two by running a sync only when the app has requested one since the
 * last call.
 */
package testing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import app.async.task.fetch.LoginTask2;
import app.deeplink2.DraftLocator;
import app.ui.RatingManager;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;
import com.ixtadex.inspect4all.common.service.synchronize.SyncService;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric against the stand-in server: the server starts for each test and
 * the preference_server setting points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The provider is registered under this authority, and sync requests are looked up by it.
     */
    public static final String AUTHORITY = "com.ixtadex.inspect4all.prominus.provider";
    /**
     * The account type that the login creates and that signIn looks up.
     */
    public static final String ACCOUNT_TYPE = "com.ixtadex.inspect4all.prominus.account";

    protected StubServer server;
    protected Context context;
    /**
     * Counts the sync requests for the account that have already been handled; JUnit makes a new
     * instance for each test, so the count starts at 0.
     */
    private int syncsRun;

    @Before
    public void startServer() {
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        // a query that a worker thread of the last test makes after that test ended makes the
        // provider anew for the last test's application and database; this test makes its own
        Robolectric.setupContentProvider(IncontrolContentProvider.class, AUTHORITY);
        // Uses commit, so the server address is stored before the setup returns.
        pointAppAtServer(context, server);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Runs after the server stops, so no state from this test reaches the next one.
        resetStatics();
    }

    public static void pointAppAtServer(Context context, StubServer server) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("preference_server", server.baseUrl())
                // the case notes' internet check dials this machine, not the public address it names
                .putString("preference_internet_check_host", "127.0.0.1:" + server.port()).commit();
    }

    // the app keeps some state in statics that outlive the Application of one test
    public static void resetStatics() throws Exception {
        // Cleared so the next test gets a new default EventBus without this test's subscribers.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(SyncService.class, "syncAdapter", null);
        ThemeManager.INSTANCE.account = null;
        RatingManager.instance = null; // holds the preferences of the test's application
        DraftLocator.controllerCache = null; // the editor's location and address helpers
        DraftLocator.draftRepository = null;
        DraftLocator.preferencesHolder = null;
        // FileProvider keeps the file roots of the test's data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // ButterKnife's click debounce is a static flag that a posted runnable sets again; a test
        // that ends before it runs would leave clicks off for the next test
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // the snackbar manager keeps the last test's snackbar as the one showing, until that is
        // collected, and holds the next test's snackbars back behind it
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /**
     * Overwrites a static field through reflection, private ones included; the null receiver is
     * what makes it a static access.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for up to 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds after the call.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only while the condition is false, so a condition that
            // already holds never times out.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                // The short sleep lets worker threads, such as the sync or login threads, make
                // progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the last step posted before the caller asserts.
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the seed's demo user through the app's own login task. */
    public Account signIn() {
        // A one-element array lets the login callback set a flag that the waiting lambda can read.
        final boolean[] done = new boolean[1];
        new LoginTask2(context, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD,
                (loggedIn, error, token, email, password, settings) -> {
                    assertTrue("login failed: " + error, loggedIn);
                    done[0] = true;
                }).execute();
        waitFor("login", () -> done[0]);
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // Exactly one account of the type must exist after login.
        assertTrue("no account after login", accounts.length == 1);
        return accounts[0];
    }

    /** Runs one sync through the sync service's adapter, as the framework calls it. */
    public SyncResult sync(Account account, Bundle extras) {
        // Setting up the service runs its creation; the worker then calls the adapter held in
        // SyncService.syncAdapter.
        SyncService service = Robolectric.setupService(SyncService.class);
        SyncResult result = new SyncResult();
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        // onPerformSync runs off the main thread, while waitFor keeps idling the main looper so
        // that anything the sync posts there is processed in the meantime.
        Thread worker = new Thread(() -> SyncService.syncAdapter.onPerformSync(account, extras, AUTHORITY, client, result));
        worker.start();
        waitFor("sync", () -> !worker.isAlive());
        // The client is closed and the service destroyed only after the worker has ended.
        client.close();
        service.onDestroy();
        return result;
    }

    public SyncResult sync(Account account, int syncType) {
        Bundle extras = new Bundle();
        extras.putInt("sync_type", syncType);
        return sync(account, extras);
    }

    /** Runs the syncs the app requested since the last call; returns how many ran. */
    public int runRequestedSyncs(Account account) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
        int ran = 0;
        // Runs at most one sync, using the extras of the latest request, however many were
        // requested. For example, if the count went from 1 to 3 since the last call, syncsRun
        // becomes 3, one sync runs and 1 is returned; with no status, 0 is returned.
        if (status != null && status.syncRequests > syncsRun) {
            syncsRun = status.syncRequests;
            sync(account, status.syncExtras);
            ran++;
        }
        return ran;
    }

    public Account account() {
        // Null until a sign-in sets it, and cleared again by resetStatics.
        return ThemeManager.INSTANCE.account;
    }

    public static String text(Activity activity) {
        // Collects the texts of every view under the window's decor view.
        return Screen.texts(activity.getWindow().getDecorView());
    }
}
