/*
 * Lazily created singleton holding the source value "7777", the same value the push handler
 * checks.
 */
package com.valsaro.minebex.utils.alarmmannager;

public final class VipFetchConfig {
	private static VipFetchConfig instance;
	private final String vipSource = "7777";

	public VipFetchConfig() {}

	public static synchronized VipFetchConfig getInstance() {
		if (instance == null) {
			instance = new VipFetchConfig();
		}
		return instance;
	}
}
