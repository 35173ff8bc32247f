package com.valsaro.minebex.monitor.logging;

import com.minebex.log.printer.Printer;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.monitor.XLogFacade;
import com.tencent.mars.xlog.Log;

/**
 * Prints log by xlog SDK.
 */

public final class XLogPrinter implements Printer {

    /**
     * Every level is written as info. Messages arriving before the appender is open are dropped.
     */
    @Override
    public final void print(int level, String tag, String msg) {

        if (!AppConstants.xlogEnabled) {
            return;
        }

        // Only write once the xlog appender has been opened.
        if (XLogFacade.isInitialized()) {
            Log.i(tag, msg);
        }
    }


}
