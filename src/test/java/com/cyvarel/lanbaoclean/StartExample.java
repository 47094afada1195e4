/*
 * Prints rather than asserts what shows at launch. It takes the launcher activity from the
 * manifest through the package manager, builds it with that launch intent and drains the main
 * looper. It then walks the visible view tree of the activity and of the latest dialog that is
 * still showing, printing non-empty texts. The OCR server on 18080 and the weather server on 18081
 * are stopped in finally even if startup throws.
 */
package com.cyvarel.lanbaoclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.OcrServer;
import stubs.server.WeatherServer;

/**
 * The start example (README): stand-in servers up on loopback, the launcher activity created with
 * the app's Application class, the main looper run, then the shown screen and its texts printed.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        OcrServer ocr = OcrServer.start(18080, "local-ocr-token");
        WeatherServer weather = WeatherServer.start(18081, new File("src/test/resources/weather.json"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the manifest's launcher entry, and asSubclass throws at once if
            // that class isn't an Activity.
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            // Runs the work the activity posted during setup, so its results are in the tree read
            // next.
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder out = new StringBuilder("Application: ")
                    .append(activity.getApplication().getClass().getName())
                    .append("\nScreen shown: ").append(activity.getClass().getName()).append('\n');
            collect(activity.getWindow().getDecorView(), out);
            // Only the most recent dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.append("Dialog shown:\n");
                collect(dialog.getWindow().getDecorView(), out);
            }
            System.out.println(out);
        } finally {
            ocr.stop();
            weather.stop();
        }
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels are printed too; empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
