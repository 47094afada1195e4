/*
 * Exercises AdControlManager in four areas: picking ad parameters by module id, install age and
 * version, mapping source and type to a loader class, finding a module's parameter list, and
 * saving and loading controls through the database behind a static cache. Install age is faked by
 * rewriting firstInstallTime in the shadow package manager. Saving and loading run asynchronously,
 * so tests poll with waitFor before asserting.
 */
package com.zalreno.ad.config.ad;

import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.Orm;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdHolder;
import unnamed.AdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdControlManagerTest {

    /**
     * Runs both before and after each test, because both caches are static and would otherwise
     * carry controls into the next test.
     */
    @Before
    @After
    public void resetStatics() {
        AdControlManager.controlCache = null;
        AdControlManager.defaultControls = null;
    }

    /**
     * adId is 'id' plus the hour, so a selected entry can be recognised by its id as well as its
     * hour; for example, hour 24 gives 'id24'.
     */
    private static AdParamsBean params(int source, int type, int hour, int minCode, int maxCode) {
        AdParamsBean p = new AdParamsBean();
        p.setAdSource(source);
        p.setType(type);
        p.setHour(hour);
        p.setMinCode(minCode);
        p.setMaxCode(maxCode);
        p.setAdId("id" + hour);
        return p;
    }

    /**
     * Returns a mutable list holding one module, so tests can append more modules with addAll.
     */
    private static List<AdControlBean> controls(int moduleId, AdParamsBean... params) {
        AdControlBean c = new AdControlBean();
        c.setModuleId(moduleId);
        c.setAdParamsBeans(new ArrayList<>(Arrays.asList(params)));
        return new ArrayList<>(singletonList(c));
    }

    /**
     * Moves firstInstallTime back by the given hours. Multiplying before the cast to long keeps
     * fractions, so 30 hours is 108,000,000 ms and 0.5 hours is 1,800,000 ms.
     */
    private static void installedHoursAgo(double hours) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - (long) (hours * 3600000L);
    }

    @Test
    public void selectParamsTakesTheLatestEntryWhoseHourHasPassedAndVersionMatches() {
        // The entries have hours 0, 72 and 24, in that order, and all allow versions 0 to 9.
        List<AdControlBean> controls = controls(10, params(0, 0, 0, 0, 9), params(0, 1, 72, 0, 9), params(0, 2, 24, 0, 9));
        // After 30 hours, hours 0 and 24 have passed. The greatest passed hour, 24, wins, even
        // though it is not the first in the list.
        installedHoursAgo(30);
        assertEquals(24, AdControlManager.selectParams(10, controls).getHour());
        // 72.5 hours passes all three entries, so 72 wins.
        installedHoursAgo(72.5);
        assertEquals(72, AdControlManager.selectParams(10, controls).getHour());
        // After half an hour, only hour 0 has passed.
        installedHoursAgo(0.5);
        assertEquals(0, AdControlManager.selectParams(10, controls).getHour());
        // If no entry's hour has passed, the result is null.
        assertNull(AdControlManager.selectParams(10, controls(10, params(0, 0, 1, 0, 9))));
        // A module id that is not in the list also gives null.
        assertNull(AdControlManager.selectParams(15, controls));

        // Version ranges are inclusive; the manifest's versionCode is 1.
        installedHoursAgo(100);
        // Version 1 lies only in the ranges 1..1 and 0..1, the hour-24 and hour-0 entries. The
        // hour-72 entry (2..5) and the hour-48 entry (0..0) are skipped, so 24 is the greatest
        // match.
        controls = controls(20, params(0, 0, 72, 2, 5), params(0, 1, 48, 0, 0),
                params(0, 2, 24, 1, 1), params(0, 3, 0, 0, 1));
        assertEquals(24, AdControlManager.selectParams(20, controls).getHour());
        // A range whose minimum is above its maximum matches no version.
        assertNull(AdControlManager.selectParams(20, controls(20, params(0, 0, 0, 1, 0))));
    }

    @Test
    public void findParamsReturnsTheFirstModuleWithTheId() {
        // Module 10 has no params, followed by two modules with id 15. The result must be the
        // first id-15 module's own list instance.
        List<AdControlBean> controls = controls(10);
        controls.addAll(controls(15, params(0, 0, 0, 0, 9)));
        controls.addAll(controls(15, params(1, 1, 0, 0, 9)));
        assertSame(controls.get(1).getAdParamsBeans(), AdControlManager.findParams(15, controls));
        assertNull(AdControlManager.findParams(20, controls));
    }

    @Test
    public void createAdPicksTheLoaderOfSourceAndType() {
        // Lists, in loop order, each source:type pair in the 4 by 8 grid for which createAd
        // returns a loader, followed by the loader's simple name with 'AdLoader' replaced by a
        // space. Every unlisted pair must return null.
        String expected = "0:0 Source0Type0 0:1 Source0Type1 0:2 Source0Type2 0:3 Source0Type3 0:4 Source0Type4 "
                + "0:5 Source0Type5 1:1 Source1Type1 1:2 Source1Type2 1:3 Source1Type3 1:4 Source1Type4 "
                + "1:5 TencentInterstitial 1:6 Source1Type6 2:0 Source2Type0 2:2 Source2Type2 2:5 Source2Type5 ";
        StringBuilder made = new StringBuilder();
        for (int source = 0; source < 4; source++) {
            for (int type = 0; type < 8; type++) {
                // Hour 0 and versions 0 to 9 stay fixed, so only source and type vary between
                // calls.
                AdLoader loader = AdControlManager.createAd(params(source, type, 0, 0, 9), new AdHolder(10));
                if (loader != null) {
                    made.append(source).append(':').append(type).append(' ')
                            .append(loader.getClass().getSimpleName().replace("AdLoader", " "));
                }
            }
        }
        assertEquals(expected, made.toString());
    }

    @Test
    public void loadControlsReadsSavedRowsBackFromTheDatabase() throws Exception {
        // Saves two modules with different sources. The poll below expects one AdConfigBean row
        // for each module.
        List<AdControlBean> saved = controls(10, params(0, 1, 24, 1, 3));
        saved.addAll(controls(20, params(1, 2, 0, 0, 9)));
        AdControlManager.saveControls(saved);
        waitFor(() -> Orm.findAll(AdConfigBean.class).size() == 2);
        // Clearing the cache forces loadControls to read the rows back rather than hand back the
        // list that was just saved.
        AdControlManager.controlCache = null;
        List<List<AdControlBean>> got = new ArrayList<>();
        AdControlManager.loadControls(got::add);
        waitFor(() -> !got.isEmpty());

        List<AdControlBean> read = got.get(0);
        // Comparing the Gson JSON of both lists checks that every field survived the round trip.
        assertEquals(AdControlManager.gson.toJson(saved), AdControlManager.gson.toJson(read));
        assertEquals("id24", read.get(0).getAdParamsBeans().get(0).getAdId()); // a real AdParamsBean
        AdControlManager.loadControls(got::add); // answered from the cache at once
        assertSame(read, got.get(1));
    }

    @Test
    public void emptyDatabaseFallsBackToTheCachedListOrNull() throws Exception {
        List<List<AdControlBean>> got = new ArrayList<>();
        // With no rows and nothing cached, the callback receives null.
        AdControlManager.loadControls(got::add);
        waitFor(() -> got.size() == 1);
        assertNull(got.get(0));
        AdControlBean fallback = controls(10, params(0, 0, 0, 0, 9)).get(0);
        // cacheControl stores a single control as the fallback. A later load on the still-empty
        // database returns it wrapped in a one-element list.
        AdControlManager.cacheControl(fallback);
        AdControlManager.loadControls(got::add);
        waitFor(() -> got.size() == 2);
        assertEquals(singletonList(fallback), got.get(1));
    }
}
