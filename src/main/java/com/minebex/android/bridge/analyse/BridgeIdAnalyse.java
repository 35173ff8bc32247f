package com.minebex.android.bridge.analyse;

import com.valsaro.minebex.analyse.IdAnalyse;

/**
 * 埋点接口
 *
 */

public interface BridgeIdAnalyse extends IdAnalyse {

}
