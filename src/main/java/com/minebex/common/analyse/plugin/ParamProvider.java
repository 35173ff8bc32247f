/*
 * Hook that fills the common parameters sent with each upload.
 */
package com.minebex.common.analyse.plugin;

import java.util.Map;

/**
 * 填入上报的公共参数
 */
public interface ParamProvider {

    void fillParams(Map<String, Object> params);
}
