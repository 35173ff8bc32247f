/*
 * Banner image with its size, from IconInfo, plus a target string.
 */
package com.valsaro.minebex.martshow.productdetail.promotion.v2;

public class BannerInfo extends IconInfo {

    public String target;

}
