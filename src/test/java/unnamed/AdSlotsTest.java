/*
 * Checks how screens request ads by slot number and carry on when no ad arrives. The test
 * registers itself on the default EventBus to record the slots of failure events and every load
 * event, and AdManager's per-slot storage is checked directly. Every activity a test starts is
 * destroyed in tearDown, and AdControlManager's static control cache is nulled by reflection. Slot
 * 10 belongs to the splash screen, while the QR result sheet and the OCR result screen together
 * request slots 15 and 20.
 */
package unnamed;

import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.cyvarel.lanbaoclean.WelcomeActivity;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;
import com.priverel.smart.scan.activity.OcrResultActivity;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.dialog.qr.QrDialog;
import com.priverel.smart.scan.dialog.qr.TextQrAction;
import com.zalreno.ad.config.ad.AdConfigBean;
import com.zalreno.ad.config.ad.AdControlBean;
import com.zalreno.ad.config.ad.AdControlManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    /**
     * Slot numbers from failure events, in arrival order.
     */
    private final List<Integer> failed = new ArrayList<>();
    private final List<AdLoadEvent> loaded = new ArrayList<>();
    /**
     * Controllers for every activity a test starts, so that tearDown can destroy them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * No thread mode is given, so EventBus uses its default and calls this on the posting thread.
     */
    @Subscribe
    public void onFail(AdFailEvent event) {
        failed.add(event.getSlot());
    }

    @Subscribe
    public void onLoad(AdLoadEvent event) {
        loaded.add(event);
    }

    @Before
    public void register() {
        // Registered per test, so events reach only the current instance's lists.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps events posted while screens are destroyed out of the finished
        // test's lists.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : screens) c.destroy();
        Field cache = AdControlManager.class.getDeclaredField("controlCache"); // static: outlives the test
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void laterRunSplashLoadsStoredSlot10ConfigAsksTheSdkAndMovesOn() throws Exception {
        AdConfigBean row = new AdConfigBean(); // as saveControls stores it
        row.setModuleId(10);
        // A single param set for slot 10 with hour 0, minCode left at 0 and maxCode 99, so it is
        // eligible immediately for version 1.
        row.setParamsJson("[{\"adSource\":0,\"type\":0,\"adId\":\"splash-id\",\"maxCode\":99,\"hour\":0}]");
        assertTrue(row.save());
        // Records the permission agreement as already given, so the splash takes its later-run
        // path.
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        screens.add(splash);

        waitFor(() -> splash.get().isFinishing()); // long before its 3 s timer: the clock does not move
        // Slot 10's request fails and is the only failure seen, and no ad is stored for that slot.
        assertEquals(singletonList(10), failed);
        assertNull(AdManager.getInstance().getAd(10));
        List<List<AdControlBean>> read = new ArrayList<>();
        AdControlManager.loadControls(read::add); // now answered from what the splash read
        assertEquals("splash-id", read.get(0).get(0).getAdParamsBeans().get(0).getAdId());
    }

    @Test
    public void qrSheetAndOcrResultAskForSlots15And20AndGoOnWithoutAd() throws Exception {
        ActivityController<Activity> scanner = Robolectric.buildActivity(Activity.class).setup();
        screens.add(scanner);
        // Builds and shows the QR result sheet for the text 'hello' with a type-6 text action.
        QrDialog sheet = new QrDialog(scanner.get(), "", "hello", 6, new TextQrAction(scanner.get(), 6, "hello", false)).build();
        sheet.show();
        HistoryBean history = new HistoryBean();
        // The OCR screen opens from a history entry marked SUCCESS.
        history.setLoadType(HistoryBean.SUCCESS);
        ActivityController<OcrResultActivity> result = Robolectric.buildActivity(OcrResultActivity.class,
                new Intent().putExtra("history", history)).setup();
        screens.add(result);

        // Both requests fail in an order that is not fixed, hence containsAll rather than an exact
        // list.
        waitFor(() -> failed.size() == 2);
        assertTrue(failed.containsAll(Arrays.asList(15, 20)));
        // Neither screen closes when its ad fails.
        assertTrue(sheet.isShowing());
        assertFalse(result.get().isFinishing());
    }

    @Test
    public void loadedAdIsKeptForItsSlotUntilShown() {
        AdHolder holder = new AdHolder(20);
        holder.onAdLoaded(); // what a loader calls when its SDK has an ad
        // onAdLoaded posts one AdLoadEvent carrying the holder and its slot, 20.
        assertSame(holder, loaded.get(0).getAdHolder());
        assertEquals(20, loaded.get(0).getSlot());
        assertSame(holder, AdManager.getInstance().getAd(20));
        // Showing slot 20 releases its holder, so getAd returns null afterwards.
        AdManager.getInstance().onAdShown(20);
        assertNull(AdManager.getInstance().getAd(20));
    }
}
