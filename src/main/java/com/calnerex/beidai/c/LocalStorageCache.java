/*
 * Holds a lazily created, process-wide singleton that exposes a public in-memory string map and
 * can wipe either that map or a persisted preferences store. The map field starts null, so clear
 * has to tolerate an unassigned map.
 */
package com.calnerex.beidai.c;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.SecurePreferences;

import java.util.Map;

public class LocalStorageCache {

    private static LocalStorageCache instance;

    /**
     * Creates the instance on the first call. The null check is repeated inside the class lock so
     * that a thread which waited on the lock reuses the instance the first thread built.
     */
    public static LocalStorageCache getInstance() {
        if (instance == null) {
            synchronized (LocalStorageCache.class) {
                if (instance == null) {
                    instance = new LocalStorageCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存
     */
    public Map<String, String> cache;

    private LocalStorageCache() {
    }

    /**
     * 清除所有
     */
    public final void clear(boolean isPersist) {
        // With true, only the stored preferences file is wiped and the in-memory map is left as
        // is. With false, only the map is emptied, and nothing happens if it was never assigned.
        if (isPersist) {
            SecurePreferences.clearPrefs(AppGlobals.getApplication(), "global_local_storage_sp");
        } else {
            if (cache != null) {
                cache.clear();
            }
        }
    }

}
