/*
 * Checks the crash SDK's path for an uncaught exception on a worker thread: it is stored once as a
 * JAVA row in npth_log.db together with the extra params, the default handler installed before the
 * SDK still receives it, and LogDbManager can delete the row. Before each test, static init state
 * is cleared by reflection and Application.onCreate runs again, so setup behaves as in a new
 * process.
 */
package com.bytedance.tea.crash;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.bytedance.tea.crash.storage.LogDbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CrashRegistry;

@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> passedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler saved;

    /**
     * Writes a static field by reflection; passing null as the owner works only because the field
     * is static.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** CrashSdk and CrashRegistry keep the first test's state: start the app as a fresh process. */
    @Before
    public void startApp() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the app starts, so passedOn shows what reaches this earlier handler
        // after the SDK has seen the crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        set(CrashSdk.class, "initialized", false);
        set(CrashRegistry.class, "instance", null);
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle(); // InitTask opens npth_log.db
    }

    @After
    public void restore() {
        // The default handler is JVM-wide, so it is put back to keep later tests from recording
        // into this list.
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void uncaughtExceptionIsStoredWithExtraParamsThenPassedOn() throws Exception {
        CrashSdk.init(app, new CrashParams() {}, true, true); // runs once: no second row per crash
        CrashSdk.putExtraParams(Collections.singletonMap("channel", "store"));
        CrashListener listener = new CrashListener() {};
        CrashSdk.setCrashListener(listener);
        assertSame(listener, SdkGlobals.getCrashDataStore().getCrashListener());

        RuntimeException boom = new RuntimeException("boom on a worker");
        Thread worker = new Thread(() -> {
            throw boom;
        });
        worker.start();
        // The uncaught handler runs on the dying worker before it ends, so after join both the row
        // and passedOn are complete.
        worker.join();

        assertEquals(singletonList(boom), passedOn);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("npth_log.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT log_id, log_type, content FROM log_record", null)) {
            // Exactly one row: the crash was stored once.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("JAVA", c.getString(1));
            // The stored content is the failure message, so a mismatch shows what was written.
            assertTrue(c.getString(2), c.getString(2).contains("boom on a worker") && c.getString(2).contains("channel=store"));
            // deleteLog takes the log_id column and returns true; the count below confirms that
            // the table is empty.
            assertTrue(LogDbManager.getInstance().deleteLog(c.getString(0)));
        }
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_record"));
        db.close();
    }
}
