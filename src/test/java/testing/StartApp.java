/*
 * Follows the app from its launcher activity to the screen it comes to rest on. Each pass starts
 * the current intent, runs the syncs requested for the signed-in account, and then takes the
 * intent that screen started. The loop ends at the first screen that starts none. That screen's
 * texts are printed and its decor view is drawn to a PNG file.
 */
package testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, the host's part only (not a test of its own; the normal run skips it):
 * Robolectric creates the Application class, the stand-in server runs and preference_server points
 * at it (AppTest), then the manifest's launcher activity starts and the activities it starts are
 * followed. It prints the texts of the screen it ends on and writes a picture of that window when
 * Robolectric's native graphics draw. -Dstart.signin=true starts with the seed user signed in.
 * <pre>mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.signin=true]</pre>
 */
public class StartApp extends Launch {

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("start.signin")) {
            // Signs in before any activity starts, after Launch's @Before has cleared the account.
            sync(signIn(), 2);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getClassName());
            screen = start(intent);
            if (account() != null) {
                runRequestedSyncs(account());
            }
            // This is null when the screen started nothing, which ends the loop and leaves that
            // screen in screen.
            intent = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("screen: " + screen.getClass().getName() + "\n" + text(screen));
        picture(screen.getWindow().getDecorView(), new File(System.getProperty("start.picture", "target/start-app.png")));
    }

    private static void picture(View view, File file) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("no picture: Robolectric's graphics mode is "
                    + ConfigurationRegistry.get(GraphicsMode.Mode.class) + ", only NATIVE draws"
                    + " (-Drobolectric.graphicsMode=NATIVE)");
            return;
        }
        // The decor view must have been laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
