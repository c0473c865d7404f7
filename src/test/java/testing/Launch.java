/*
 * Starts the app's activities as Android would, for tests built on it. start builds an activity
 * from an intent through its whole start-up and then calls idle(). next takes the intent a screen
 * started, and launch chains start, next and start to reach the screen the launcher routes to.
 */
package testing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import app.ui.theme.ThemeManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Starts screens as Android does: the manifest's launcher activity first, then each activity a
 * screen starts.
 */
public abstract class Launch extends AppTest {

    /** A new process has no signed-in account; the static of an earlier test in this JVM would stay. */
    @Before
    public void freshProcess() {
        ThemeManager.INSTANCE.account = null;
    }

    /** The intent the launcher activity (MAIN/LAUNCHER in the manifest) routes to. */
    protected Intent launchTarget() {
        // The launcher activity is built and then dropped; only the intent it starts is kept.
        return next(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
    }

    /** Starts the launcher activity and the screen it routes to. */
    protected Activity launch() {
        return start(launchTarget());
    }

    /** Starts the activity the intent names, or the one the manifest's intent filters pick for it. */
    protected Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            // With no matching filter, resolveActivity gives null and this throws
            // NullPointerException; otherwise the intent is pinned to the resolved activity.
            ActivityInfo target = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new ComponentName(target.packageName, target.name));
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that the screen starts. */
    protected Intent next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor("an activity started by " + from.getClass().getSimpleName(),
                () -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
