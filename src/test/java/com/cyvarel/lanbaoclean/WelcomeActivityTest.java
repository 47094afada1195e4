/*
 * Robolectric tests for the splash screen's start flow. The first run covers the agreement dialog
 * and its agreement and privacy links, refusing, and agreeing with storage already granted or
 * requested through AndPermission's BridgeActivity. Later runs check moving on after an ad failure
 * or the 3 s timer to junk clean or MyHomeActivity, depending on how old last_scan is. Each test
 * first clears EventBus and FileProvider state and records every splash controller for tearDown.
 * Some tests register a subscriber that swallows ad failures to force the timer path.
 */
package com.cyvarel.lanbaoclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;
import com.cyvarel.lanbaoclean.notification.CleanService;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;
import com.priverel.smart.scan.activity.MyHomeActivity;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdFailEvent;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * One hour in milliseconds; the long suffix keeps 5 * HOUR and 7 * HOUR from int overflow.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every splash started, so tearDown destroys them even when a test fails midway.
     */
    private final List<ActivityController<WelcomeActivity>> splashes = new ArrayList<>();

    /** Stands in for an ad network that never answers: the slot-10 failure never reaches the splash. */
    public static class NoAdEvent {
        /**
         * Priority 1 runs before default-priority subscribers on the posting thread, so
         * cancelEventDelivery stops the event before the splash gets it.
         */
        @Subscribe(priority = 1)
        public void onFail(AdFailEvent event) {
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    private final NoAdEvent noAdEvent = new NoAdEvent();

    @Before
    public void dropSplashesOfOtherTests() throws Exception {
        // Without this, splashes from earlier tests on the shared EventBus would also react to
        // this test's events.
        TestUtil.resetShared();
    }

    @After
    public void tearDown() {
        for (ActivityController<WelcomeActivity> c : splashes) c.destroy();
        // isRegistered guards the unregister, since only some tests register noAdEvent.
        if (EventBus.getDefault().isRegistered(noAdEvent)) EventBus.getDefault().unregister(noAdEvent);
    }

    /** The launcher that the manifest names, started as the app's start starts it. */
    private WelcomeActivity start() {
        // The launch intent comes from the manifest, so the test also fails if the launcher stops
        // being WelcomeActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertOpens(WelcomeActivity.class, launch);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        splashes.add(c);
        return c.get();
    }

    private Intent awaitActivity() throws InterruptedException {
        // A one-element array lets the lambda keep the intent, since getNextStartedActivity
        // consumes it and can't be called twice.
        Intent[] next = new Intent[1];
        TestUtil.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean agreed() {
        // An absent agree_permission reads as false, that is, not agreed.
        return PrefsUtils.getInstance().getBoolean("agree_permission", false);
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private void assertCleanServiceStarted() {
        assertOpens(CleanService.class, shadowOf(app).getNextStartedService());
    }

    private static void assertJunkClean(Intent next) {
        assertOpens(CleanMainActivity.class, next);
        assertEquals(1, next.getIntExtra("from", 0));
        // last_scan must have been written within the last 60000 ms, by this start of junk clean.
        assertTrue(PrefsUtils.getInstance().getLong("last_scan", -1) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void dialogLinksOpenAgreementAndPrivacyTexts() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView one = dialog.findViewById(R.id.one);
        Spanned text = (Spanned) one.getText();
        assertTrue(text.toString(), text.toString().contains("感谢您使用文字扫描！"));
        String[][] links = {{"《用户协议》", "本服务条款"}, {"《隐私协议》", "本隐私政策"}};
        for (String[] link : links) {
            int at = text.toString().indexOf(link[0]);
            // Exactly one ClickableSpan must cover each link text.
            ClickableSpan[] spans = text.getSpans(at, at + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            // Clicking the span starts WebViewActivity, whose title shows the link text and whose
            // body holds the expected heading.
            spans[0].onClick(one);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertOpens(WebViewActivity.class, web);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            TextView title = page.findViewById(R.id.title);
            assertEquals(link[0], title.getText().toString());
            assertTrue(((TextView) page.findViewById(R.id.webview)).getText().toString().contains(link[1]));
            // Tapping the title finishes the page.
            title.performClick();
            assertTrue(page.isFinishing());
        }
        // The dialog stays open after both links were followed.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void refuseClosesTheSplash() {
        WelcomeActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(splash.isFinishing());
        // Refusing starts neither a screen nor CleanService and leaves the agreement unset.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(agreed());
    }

    @Test
    public void agreeWithStorageGrantedStoresAgreementAndOpensJunkClean() {
        // Storage is granted before start, so agreeing goes on without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        // CleanService starts on agree, before any next screen.
        assertCleanServiceStarted();
        assertTrue(agreed());
        assertJunkClean(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeAsksForStorageAndGoesOnOnceGranted() throws Exception {
        WelcomeActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        assertCleanServiceStarted();
        // Without storage the next screen is the bridge; the agreement is not yet stored and the
        // splash stays open until the result arrives.
        Intent ask = awaitActivity();
        assertOpens(BridgeActivity.class, ask);
        assertFalse(agreed());
        assertFalse(splash.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Building the bridge makes it ask the system, seen as a REQUEST_PERMISSIONS activity
        // start.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // The granted result is handed to the bridge directly, standing for the system's reply.
        bridge.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertJunkClean(awaitActivity());
        assertTrue(agreed());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunMovesOnAtOnceWhenTheAdFailsAndOnlyOnce() throws Exception {
        // Agreement plus a fresh last_scan make this a later run bound for MyHomeActivity.
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
        PrefsUtils.getInstance().putLong("last_scan", System.currentTimeMillis());
        // Robolectric's clock moves only when the looper is idled for a time, so under 3000 ms
        // shows the ad failure, not the timer, moved the splash on.
        long t0 = SystemClock.uptimeMillis();
        WelcomeActivity splash = start();
        // A later run shows no agreement dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertCleanServiceStarted();
        assertOpens(MyHomeActivity.class, awaitActivity());
        assertTrue(SystemClock.uptimeMillis() - t0 < 3000);
        assertTrue(splash.isFinishing());
        // The 3 s timer still fires, and opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Nothing more opens, so the splash moves on only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void timerMovesOnAfterThreeSecondsWithoutAdEvent() {
        // With ad failures swallowed, only the timer can move the splash on.
        EventBus.getDefault().register(noAdEvent);
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
        start();
        // At 2900 ms nothing has opened; 200 ms more passes 3000 ms, and with no last_scan stored
        // the junk clean opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertJunkClean(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void junkCleanOnlyWhenLastScanIsOverSixHoursOld() throws Exception {
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
        // 5 hours is under the 6-hour limit, so home opens and last_scan keeps its value.
        long fiveHoursAgo = System.currentTimeMillis() - 5 * HOUR;
        PrefsUtils.getInstance().putLong("last_scan", fiveHoursAgo);
        start();
        assertOpens(MyHomeActivity.class, awaitActivity());
        assertEquals(fiveHoursAgo, PrefsUtils.getInstance().getLong("last_scan", -1));

        // 7 hours is past the limit, so the second splash goes to junk clean, which rewrites
        // last_scan.
        PrefsUtils.getInstance().putLong("last_scan", System.currentTimeMillis() - 7 * HOUR);
        start();
        assertJunkClean(awaitActivity());
    }

    @Test
    public void splashLinksOpenTextsAndTheSplashMovesOnAfterComingBack() {
        EventBus.getDefault().register(noAdEvent);
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
        PrefsUtils.getInstance().putLong("last_scan", System.currentTimeMillis());
        WelcomeActivity splash = start();
        // Each row holds the view id, the expected title extra and the expected url extra, all as
        // strings.
        String[][] links = {{"" + R.id.pri, "《隐私协议》", "0"}, {"" + R.id.user, "《用户协议》", "1"}};
        for (String[] link : links) {
            splash.findViewById(Integer.parseInt(link[0])).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertOpens(WebViewActivity.class, web);
            assertEquals(link[1], web.getStringExtra("title"));
            assertEquals(link[2], web.getStringExtra("url"));
        }
        ActivityController<WelcomeActivity> c = splashes.get(0);
        // While the splash is stopped, 5 s pass and nothing opens, so the timer does not move on
        // in the background.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        // After resuming, nothing opens by 400 ms but the home opens by 600 ms, so the splash
        // moves on between those marks after coming back.
        c.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpens(MyHomeActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
