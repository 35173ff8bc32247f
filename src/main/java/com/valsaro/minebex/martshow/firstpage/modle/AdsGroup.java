/*
 * Three ad lists, held as head, second and third groups.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.valsaro.minebex.ad.Ads;

import java.util.List;

public class AdsGroup {
    public List<Ads> headAds;

    public List<Ads> secondAds;

    public List<Ads> thirdAds;
}
