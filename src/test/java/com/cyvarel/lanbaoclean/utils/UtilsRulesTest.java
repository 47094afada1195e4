/*
 * Checks FileSizeFormatter's unit choice and PermissionWatcher's polling, with the main looper's
 * clock advanced only by idleFor. The fields count listener polls and runs, and set what each poll
 * returns.
 */
package com.cyvarel.lanbaoclean.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    private int polls;
    private int runs;
    private boolean granted;

    /**
     * Joins the number and the unit's full label; 1024 gives "1.0" + "KB".
     */
    private static String format(long bytes) {
        FileSizeFormatter.FormattedSize size = FileSizeFormatter.format(bytes);
        return size.number + size.unit.mFullValue;
    }

    @Test
    public void formatterPicksLargestUnitBelowValueWithOneDecimal() {
        assertEquals("0B", format(0));
        assertEquals("1023B", format(1023));
        assertEquals("1.0KB", format(1024));
        // 1048476 / 1024 = 1023.9, still below one MiB, so it stays in KB.
        assertEquals("1023.9KB", format(1024 * 1024 - 100));
        assertEquals("2.5GB", format(5L << 29));
        // 2^50 is shown as 1024.0TB, so TB is the largest unit.
        assertEquals("1024.0TB", format(1L << 50));
    }

    private void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void watcherPollsEveryHalfSecondRunsOnceOnGrantAndStopClearsListeners() {
        PermissionWatcher.Listener listener = new PermissionWatcher.Listener() {
            public boolean isPermissionGranted() {
                polls++;
                return granted;
            }

            public void run() {
                runs++;
            }
        };
        PermissionWatcher watcher = PermissionWatcher.getInstance();
        watcher.addListener(listener);
        watcher.start();
        wait(1100);
        // Polls at 500 and 1000 ms fall inside 1.1 s.
        assertEquals(2, polls);
        granted = true;
        wait(2500);
        // The third poll sees the grant and runs the listener once; no polling follows.
        assertEquals(3, polls);
        assertEquals(1, runs);

        watcher.addListener(listener);
        // stop drops the listener added again just before, so restarting polls nothing.
        watcher.stop();
        watcher.start();
        wait(2000);
        assertEquals(3, polls);
        assertEquals(1, runs);
    }
}
