/*
 * Checks what application startup leaves behind: MyApplication's instance is the Robolectric
 * application, a HistoryBean can be saved, AdInitializer holds the application as its context and
 * ConfigManager returns an AdService.
 */
package com.cyvarel.lanbaoclean;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.zalreno.ad.AdInitializer;
import com.zalreno.ad.config.AdService;
import com.zalreno.ad.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateStartsDatabaseAndAds() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // A true save shows the database is ready right after onCreate.
        assertTrue(new HistoryBean().save());
        assertSame(app, AdInitializer.getContext());
        assertNotNull(ConfigManager.get(AdService.class));
    }
}
