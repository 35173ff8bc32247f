/*
 * Static access point that returns the shared PageAnalyseManager instance for page analytics.
 */
package com.minebex.android.bridge.analyse;

import com.valsaro.minebex.analyse.PageAnalyseManager;

/**
 * 埋点
 *
 */

public class BridgeMineBexAnalyzer {

    public static PageAnalyseManager getInstance() {
        return PageAnalyseManager.getInstance();
    }

}
