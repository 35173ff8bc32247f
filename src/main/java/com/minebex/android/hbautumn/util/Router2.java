package com.minebex.android.hbautumn.util;

import com.minebex.android.hbautumn.support.Navigator;

/**
 * Holds the navigator set by AutumnInitializer, which JsonViewBinder uses for "href" clicks.
 */
public final class Router2 {

    public static Navigator config;
}
