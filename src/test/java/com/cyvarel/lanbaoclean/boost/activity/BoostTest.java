/*
 * Runs the two boost flows under Robolectric with a shadow ActivityManager that logs each killed
 * package and then reports 30 MB of available memory per kill so far. setUp empties that log,
 * grants usage access and registers one running process, so every boost list starts with exactly
 * one row. The first test goes from the cleaner home's boost button to the list, kills, and checks
 * the freed-memory label and the close button. The second runs the one-tap screen, carries its
 * result intent into the done screen, and checks that back is ignored until the count has played.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import static com.cyvarel.lanbaoclean.TestUtil.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.MainActivity;
import com.cyvarel.lanbaoclean.TestUtil;
import com.self.smart.scan.instrument.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Boost from the cleaner home, the one-tap boost, and the done screen that counts the bytes freed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.KillingActivityManager.class)
public class BoostTest {
    /**
     * Static because Robolectric creates the shadow instance itself, so this is the only place
     * both the shadow and the tests can reach; setUp clears it so kills never carry over between
     * tests.
     */
    static final List<String> killed = new ArrayList<>();

    /** Stands in for the device's process killer: each killed package frees 30 MB. */
    @Implements(ActivityManager.class)
    public static class KillingActivityManager extends ShadowActivityManager {
        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // Multiplication binds tighter than the shift, so this is (30 × kills) MiB: after one
            // kill, 30 << 20 = 31457280 bytes.
            info.availMem = 30L * killed.size() << 20;
            // Stored on the shadow so that later memory queries see the new figure.
            setMemoryInfo(info);
        }
    }

    @Before
    public void setUp() {
        killed.clear();
        TestUtil.setUsageAccess(true);
        // A single process named "com.game" with pid 42, which is why the list's item 0 and the
        // kill log can be checked against that one name.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.game", 42, new String[]{"com.game"})));
    }

    @Test
    public void homeBoostListsAppsKillsThemAndShowsMemoryFreed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_boost).performClick();
        // The boost button only records a start request; the boost screen is built from the intent
        // that next(main) returns.
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class, next(main)).setup().get();
        assertEquals("com.game", ((ListView) boost.findViewById(R.id.boost_list)).getAdapter().getItem(0));
        boost.findViewById(R.id.btn_boost).performClick();
        // Runs the work posted to the main looper, so the kill and the label update finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("com.game"), killed);
        // One kill at 30 MiB gives the label 30.0MB.
        assertEquals("已释放内存：30.0MB", ((TextView) boost.findViewById(R.id.boost_freed)).getText().toString());
        boost.findViewById(R.id.boost_close).performClick();
        assertTrue(boost.isFinishing());
    }

    @Test
    public void oneTapBoostOpensDoneScreenThatCountsUpAndBlocksBackUntilDone() throws Exception {
        NormalBoostDoneActivity boosting = Robolectric.buildActivity(NormalBoostDoneActivity.class).setup().get();
        boosting.onBackPressed();
        // The done screen's intent carries the freed amount in bytes, 30 << 20, from the single
        // kill.
        Intent done = next(boosting);
        assertEquals(30L << 20, done.getLongExtra("cleanStorage", 0));
        assertTrue(boosting.isFinishing());

        // Stopped at resume, before visible, so the count has not played and the back press that
        // follows must leave the screen open.
        ActivityController<BoostDoneActivity> c = Robolectric.buildActivity(BoostDoneActivity.class, done).create().start().resume();
        BoostDoneActivity a = c.get();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Robolectric plays the 4 s count (advancing its clock) while the main looper idles.
        c.visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the count has run, the result text starts with the same 30 MiB, formatted with
        // spaces around the number.
        assertTrue(TestUtil.texts(a.findViewById(R.id.result)).startsWith("已释放内存： 30.0 MB "));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Built with no intent and so no cleanStorage extra; this shows the good-state result
        // view, and back finishes the screen at once.
        a = Robolectric.buildActivity(BoostDoneActivity.class).create().get();
        assertTrue(TestUtil.texts(a.findViewById(R.id.result_view)).contains("手机状态良好"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
