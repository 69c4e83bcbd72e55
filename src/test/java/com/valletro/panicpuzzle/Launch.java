/*
 * Resolves the launcher activity from the package's launch intent, builds it with Robolectric and
 * pumps the main looper until it finishes or shows a dialog. It then follows one started activity.
 * When a dialog is showing, its window is drawn in place of the activity's. Native graphics mode
 * makes draw render real pixels.
 */
package com.valletro.panicpuzzle;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, with Robolectric as the host: runs the launcher activity, follows the activity that
 * it starts, prints the screen it ends on and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // Up to 200 rounds of 50 ms, about 10 seconds, for background work such as a network
        // answer; idle runs whatever that work posted to the main thread.
        for (int i = 0; i < 200 && !activity.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Robolectric records started intents without starting them, so the next activity is built
        // here; only one hop is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            activity = start(next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (dialog != null ? ", dialog: " + shadowOf((AlertDialog) dialog).getMessage() : ""));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component, and asSubclass rejects a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
