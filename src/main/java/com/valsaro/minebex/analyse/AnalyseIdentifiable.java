/*
 * Exposes an item's analytics id, its id name and its recommendation id.
 */
package com.valsaro.minebex.analyse;

public interface AnalyseIdentifiable {
    // 打点id
    String analyseId();
    String analyseIdName();
    // 打点推荐id
    String analyseRecomId();
}
