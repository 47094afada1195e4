/*
 * Tests the usage-access guide screen: the settings button, the hint overlay, the return once
 * access is granted, and where each JUMP value leads. guide() revokes access and builds
 * PermissionActivity with a JUMP extra; next() turns the next started intent into a class name, or
 * null if none; idle() advances the main looper clock. The first test follows the whole flow to
 * the boost screen; the second maps JUMP values to screens and checks that close depends on
 * MainActivity.show; the third checks when the hint closes.
 */
package com.cyvarel.lanbaoclean.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.MainActivity;
import com.cyvarel.lanbaoclean.StatisticActivity;
import com.cyvarel.lanbaoclean.TestUtil;
import com.cyvarel.lanbaoclean.boost.activity.BoostMainActivity;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;
import com.self.smart.scan.instrument.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The usage-access guide: settings, the hint overlay, the watcher's return and the jump. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private static ActivityController<PermissionActivity> guide(int jump) {
        // Access is revoked first so the guide stays on screen instead of jumping straight on.
        TestUtil.setUsageAccess(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("JUMP", jump);
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    private static String next(PermissionActivity p) {
        Intent next = shadowOf(p).getNextStartedActivity();
        return next == null ? null : TestUtil.name(next);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void buttonOpensSettingsAndHintThenGrantJumpsToBoost() {
        ActivityController<PermissionActivity> c = guide(2);
        PermissionActivity p = c.get();
        p.findViewById(R.id.btn).performClick();
        // The button starts the system usage-access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(p).getNextStartedActivity().getAction());
        // After 400 ms the hint overlay has been started; its intent is the next one recorded.
        idle(400);
        ActivityController<PermissionShowActivity> hint = Robolectric.buildActivity(PermissionShowActivity.class,
                shadowOf(p).getNextStartedActivity()).setup();
        assertEquals("找到「文字扫描」并授予权限", ((TextView) hint.get().findViewById(R.id.content)).getText().toString());
        // A pause and resume, as when the user comes back from settings, closes the hint.
        hint.pause().resume();
        assertTrue(hint.get().isFinishing());

        TestUtil.setUsageAccess(true);
        // After access is granted, the 500 ms idle lets the guide notice and start itself again.
        idle(500);
        Intent back = shadowOf(p).getNextStartedActivity();
        // The return intent keeps the JUMP value the guide was opened with.
        assertEquals(2, back.getIntExtra("JUMP", 0));
        // Delivered to the existing guide instance, which then forwards by that value: 2 opens
        // BoostMainActivity.
        c.newIntent(back);
        assertEquals(BoostMainActivity.class.getName(), next(p));
        assertTrue(p.isFinishing());
    }

    @Test
    public void jumpValuesOpenTheirScreensAndCloseOpensHomeWhenNotShowing() {
        ActivityController<PermissionActivity> c = guide(1);
        TestUtil.setUsageAccess(true);
        // JUMP 1 leads to CleanMainActivity and JUMP 10 to StatisticActivity, each time through a
        // new intent on the same instance.
        c.newIntent(new Intent().putExtra("JUMP", 1));
        assertEquals(CleanMainActivity.class.getName(), next(c.get()));
        c.newIntent(new Intent().putExtra("JUMP", 10));
        assertEquals(StatisticActivity.class.getName(), next(c.get()));
        for (boolean show : new boolean[]{true, false}) {
            // Static flag read by the close button: when true close only finishes; when false it
            // also starts MainActivity. The loop leaves it false.
            MainActivity.show = show;
            PermissionActivity p = guide(2).get();
            p.findViewById(R.id.close).performClick();
            assertEquals(show ? null : MainActivity.class.getName(), next(p));
            assertTrue(p.isFinishing());
        }
    }

    @Test
    public void hintClosesAfterSixSecondsOrOnTouch() {
        PermissionShowActivity timed = Robolectric.buildActivity(PermissionShowActivity.class).setup().get();
        PermissionShowActivity touched = Robolectric.buildActivity(PermissionShowActivity.class).setup().get();
        // A single down event is enough to close the hint.
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(touched.isFinishing());
        // Still open at 5.9 s and closed by 6.1 s, so the timeout lies between the two.
        idle(5900);
        assertFalse(timed.isFinishing());
        idle(200);
        assertTrue(timed.isFinishing());
    }
}
