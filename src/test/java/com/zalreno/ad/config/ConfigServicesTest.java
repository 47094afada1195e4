/*
 * Checks that ConfigServices hands out AdService and RemoteService as dynamic proxies, keeps them
 * in static fields, and reports the manifest's versionCode. Those fields and ConfigManager's
 * context are static and outlive a single test, so they are nulled by reflection to start from a
 * known state. The test then shows that both services are null until ConfigManager.init supplies
 * an application.
 */
package com.zalreno.ad.config;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ConfigServicesTest {

    /**
     * Sets each named static field of c to null by reflection, getting past private access. A
     * misspelled name throws NoSuchFieldException and fails the test.
     */
    private static void clear(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void appStartServesConfigProxiesAndTheVersionCode() throws Exception {
        clear(ConfigServices.class, "adService", "remoteService"); // cached by earlier tests
        AdService ad = ConfigServices.getAdService();
        // Both services are java.lang.reflect.Proxy instances rather than concrete classes.
        assertTrue(Proxy.isProxyClass(ad.getClass()));
        assertTrue(Proxy.isProxyClass(ConfigServices.getRemoteService().getClass()));
        // A second call returns the same instance, so the service is cached after the first call.
        assertSame(ad, ConfigServices.getAdService());
        assertEquals(1, ConfigServices.getVersionCode()); // android:versionCode in the manifest

        clear(ConfigServices.class, "adService", "remoteService");
        // With ConfigManager's context and config cleared as well, nothing remains to build
        // services from, so both getters return null.
        clear(ConfigManager.class, "appContext", "simpleConfig");
        assertNull(ConfigServices.getAdService());
        assertNull(ConfigServices.getRemoteService());
        // init with the application restores a source, and the next getter call builds the service
        // again.
        ConfigManager.init(RuntimeEnvironment.getApplication());
        assertNotNull(ConfigServices.getAdService());
    }
}
