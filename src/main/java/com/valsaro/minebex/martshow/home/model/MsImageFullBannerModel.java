package com.valsaro.minebex.martshow.home.model;

/**
 * 大图顶置banner（和@link MsImageBannerModel 数据结构一样 只是使用场景不同）
 **/
public class MsImageFullBannerModel extends MsImageBannerModel {
}
