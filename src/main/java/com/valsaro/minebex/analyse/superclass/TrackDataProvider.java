package com.valsaro.minebex.analyse.superclass;

/**
 * 曝光统计时取数据项的 track 数据
 */
public interface TrackDataProvider {

    Object getTrackData(Object data);
}
