/*
 * Checks that a value written under a key through CacheManager reads back unchanged, and that
 * after removal the same key reads as null, with Robolectric's application context as storage.
 */
package com.valsaro.minebex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void writtenCacheReadsBackUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.writeCache(context, "home_feed", "{\"items\":[1,2]}");
        assertEquals("{\"items\":[1,2]}", CacheManager.readCache(context, "home_feed"));

        CacheManager.removeCache(context, "home_feed");
        // Null after removal shows that the entry itself is gone, not just replaced by an empty
        // value.
        assertNull(CacheManager.readCache(context, "home_feed"));
    }
}
