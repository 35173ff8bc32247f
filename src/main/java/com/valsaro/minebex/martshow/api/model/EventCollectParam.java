/*
 * Plain input model for EventCollectAction, carrying two ids and a flag that chooses the
 * operation.
 */
package com.valsaro.minebex.martshow.api.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 活动收藏模型
 */
public class EventCollectParam extends MineBexBaseModel {
    public int eventId;
    /**
     * This is the only id sent when collect is false.
     */
    public int brandId;

    /*
      true 为收藏 false为取消收藏
      操作完成后回调返回操作结果
     */
    public boolean collect;

}
