/*
 * Time-title row data with no serialization annotations: the adapter loads mImgUrl, and the
 * header's scroll listener reads mCurrentIndex.
 */
package com.valsaro.minebex.discovery.newlyheader;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 用来展示秒杀的时间段
 */

public class SeckillTimeModel extends MineBexBaseModel {
    public String mImgUrl;

    public int mCurrentIndex;

}
