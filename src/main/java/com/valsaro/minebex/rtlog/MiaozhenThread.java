/*
 * Background thread that fills a URL's macros from the manager's device info and sends a GET to
 * it, printing and swallowing any exception.
 */
package com.valsaro.minebex.rtlog;

import com.valsaro.minebex.rtlog.util.UrlMacros;

final class MiaozhenThread extends Thread {
	private RtLogManager manager;
	private String url;

	MiaozhenThread(RtLogManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			String replacedUrl = UrlMacros.replaceMacros(this.url, manager.environment.getDeviceInfo());
			manager.environment.pingUrl(replacedUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
