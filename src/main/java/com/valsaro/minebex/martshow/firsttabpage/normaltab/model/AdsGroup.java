/*
 * Groups four lists of Ads as plain public fields, with no Gson annotations, unlike the other
 * models here.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.valsaro.minebex.ad.Ads;

import java.util.List;

/**
 * 主页返回的广告信息
 */
public class AdsGroup {

    public List<Ads> ads;
    public List<Ads> adsHasChild;
    public List<Ads> adsModulePromotions;//模块自己的广告
    public List<Ads> adsExtra;//模块自己的广告(公用)

}
