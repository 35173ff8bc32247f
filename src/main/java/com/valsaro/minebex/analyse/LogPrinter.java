/*
 * Forwards each statistics message from the analytics library to Logger.info.
 */
package com.valsaro.minebex.analyse;

import com.minebex.common.analyse.plugin.StatListener;
import com.minebex.log.Logger;

public final class LogPrinter implements StatListener
{
	@Override
	public final void onStat(String message)
	{
		Logger.info(message);
	}
}
