/*
 * Hook that writes device information into the shared upload parameters map.
 */
package com.minebex.common.analyse.api;

import java.util.Map;

/**
 * 向上报的公共参数里填入设备信息
 */
public interface ParamsProvider {

    void fillDeviceInfo(Map<String, Object> data);
}
