/*
 * Input for ProductCollectAction; vid is only sent when collect is true.
 */
package com.valsaro.minebex.martshow.api.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 收藏 Param 模型
 */
public class ProductCollectParam extends MineBexBaseModel {

  public int iid;

  public long vid;

  public boolean collect;

}
