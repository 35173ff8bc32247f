/*
 * Callback contract that receives a map of business parameters to report.
 */
package com.valsaro.minebex.rtlog.callback;

import java.util.Map;

/**
 * 实时上报回调接口
 *
 */
public interface Reporter {

    void report(Map<String, Object> bizParams);
}
