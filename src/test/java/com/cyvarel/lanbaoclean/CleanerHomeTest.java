/*
 * Robolectric tests for the cleaner home and the screens around it. Weather comes from a local
 * server on port 18081, and a date shows when no data comes back. The tests also cover which
 * screen and JUMP extra each home button starts as usage access changes, the foreground
 * notification's body and boost button, the statistics list, and how TestActivity handles clean
 * events. Helpers start the home against a chosen weather file, click a view and return the next
 * started screen, and read screens started from outside an activity.
 */
package com.cyvarel.lanbaoclean;

import static com.cyvarel.lanbaoclean.TestUtil.name;
import static com.cyvarel.lanbaoclean.TestUtil.next;
import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvarel.lanbaoclean.boost.activity.NormalBoostDoneActivity;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;
import com.cyvarel.lanbaoclean.clean.bean.CleanItem;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanItemEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanProgressDoneEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanScanDoneEvent;
import com.cyvarel.lanbaoclean.notification.CleanService;
import com.cyvarel.lanbaoclean.permission.PermissionActivity;
import com.self.smart.scan.instrument.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.WeatherServer;

/** The cleaner home (weather, entries, the notification that opens it), app statistics and TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class CleanerHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes json to a temp file, or deletes the file when json is null, serves it on 18081,
     * builds MainActivity and waits until the temperature view leaves the -- placeholder.
     */
    private MainActivity homeWithWeather(String json) throws Exception {
        File data = new File(tmp.getRoot(), "weather.json");
        if (json != null) Files.write(data.toPath(), json.getBytes("UTF-8"));
        else data.delete();
        WeatherServer server = WeatherServer.start(18081, data);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Both the weather text and the date fallback replace --, so this wait ends either
            // way.
            waitFor(() -> !"--".equals(main.wenDuTv.getText().toString()));
            return main;
        } finally {
            // Stopped in finally so port 18081 is free for the next call in the same test.
            server.stop();
        }
    }

    @Test
    public void showsWeatherFromServerOrTodaysDateWhenItFails() throws Exception {
        MainActivity main = homeWithWeather("{\"wea\":\"多云\",\"tem\":\"21\"}");
        assertEquals("21℃", main.wenDuTv.getText().toString());
        assertEquals("多云", main.weatherTv.getText().toString());
        // No weather file: the temperature view holds today's date formatted as M月d日 EEEE in the
        // China locale.
        main = homeWithWeather(null);
        assertEquals(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()), main.wenDuTv.getText().toString());
    }

    /**
     * Clicks the view, then waits through TestUtil.next for the screen that click starts.
     */
    private static Intent click(MainActivity main, int id) throws InterruptedException {
        main.findViewById(id).performClick();
        return next(main);
    }

    @Test
    public void scanBoostAndStatisticsEntries() throws Exception {
        // Storage is granted up front; the junk button is expected to open CleanMainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        TestUtil.setUsageAccess(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CleanMainActivity.class.getName(), name(click(main, R.id.btn_scan_junk)));
        // The boost target is checked only by its JUMP extra of 2.
        assertEquals(2, click(main, R.id.btn_boost).getIntExtra("JUMP", 0));
        // Without usage access the statistics button goes to PermissionActivity with JUMP 10.
        Intent guide = click(main, R.id.btn_statistic);
        assertEquals(PermissionActivity.class.getName(), name(guide));
        assertEquals(10, guide.getIntExtra("JUMP", 0));
        TestUtil.setUsageAccess(true);
        // The same home, after access is granted, opens StatisticActivity from the same button.
        assertEquals(StatisticActivity.class.getName(), name(click(main, R.id.btn_statistic)));
    }

    @Test
    public void notificationBodyOpensHomeAndBoostOpensBoostOrGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launch queues a service start; that intent is handed to buildService so the service
        // starts as the app would start it.
        CleanService.launch(app);
        CleanService service = Robolectric.buildService(CleanService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.notification_layout, n.contentView.getLayoutId());
        // The RemoteViews are inflated into real views so the boost button can be clicked.
        View boost = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.boost);
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(), name(started()));
        // The same inflated boost button opens JUMP 2 without usage access and
        // NormalBoostDoneActivity with it.
        TestUtil.setUsageAccess(false);
        boost.performClick();
        assertEquals(2, started().getIntExtra("JUMP", 0));
        TestUtil.setUsageAccess(true);
        boost.performClick();
        assertEquals(NormalBoostDoneActivity.class.getName(), name(started()));
    }

    /** The screen the receiver opened, from outside an activity. */
    private static Intent started() {
        // Idles the main looper so a start that a pending intent or receiver posted has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK; the mask checks only that
        // bit.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return next;
    }

    @Test
    public void statisticsListsInstalledApps() throws Exception {
        // The expected count is whatever Robolectric's package manager reports, so the test holds
        // for any number of packages.
        int count = RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(0).size();
        ActivityController<StatisticActivity> c = Robolectric.buildActivity(StatisticActivity.class).setup();
        // Waits for the toast, which carries the count as 大小 n.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("大小 " + count, ShadowToast.getTextOfLatestToast());
        assertEquals(count, ((ListView) c.get().findViewById(R.id.app_list)).getAdapter().getCount());
        c.destroy();
    }

    @Test
    public void testActivityShowsResultAndHandlesCleanEvents() {
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup();
        assertTrue(TestUtil.texts(c.get().findViewById(R.id.gou_view)).contains("手机状态良好"));
        // Both event enums are reset before each value is marked done and posted.
        CleanScanDoneEvent.reset(false);
        CleanProgressDoneEvent.reset(false);
        EventBus.getDefault().post(new CleanItemEvent(new CleanItem("a.tmp", "/x/a.tmp", 10, CleanScanDoneEvent.TEMP_FILES)));
        for (CleanScanDoneEvent e : CleanScanDoneEvent.values()) {
            e.markDone();
            EventBus.getDefault().post(e);
        }
        for (CleanProgressDoneEvent e : CleanProgressDoneEvent.values()) {
            e.markDone();
            EventBus.getDefault().post(e);
        }
        // APP_CACHE is expected to read not done again after all progress events were posted.
        assertFalse(CleanProgressDoneEvent.APP_CACHE.isDone());
        c.get().findViewById(R.id.ok).performClick();
        c.destroy();
    }
}
