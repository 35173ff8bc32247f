/*
 * Contract RtLogManager uses to reach the host app: acknowledged uploads, miaozhen pings,
 * common-parameter reporters, the serializer, device macros and config limits.
 */
package com.valsaro.minebex.rtlog;

import com.valsaro.minebex.rtlog.callback.Reporter;
import com.valsaro.minebex.rtlog.callback.Serializer;

import java.util.List;
import java.util.Map;

public interface RtLogEnvironment {
	/*
	 * 上传
	 * */
	boolean sendAck(String url, int rnd);
	/*
	* miaozhen
	* */
	boolean pingUrl(String url);
	/*
	* 注册common params
	* */
	List<Reporter> createLoggers();
	Serializer createSerializer();
	/*
	* miaozhen macro
	* */
	Map<String, String> getDeviceInfo();
	/**
	 * A 0 (or an empty retry array) makes RtLogManager use its built-in defaults.
	 */
	int getMaxCount();
	long getMinInterval();
	long[] getRetryIntervals();
}
