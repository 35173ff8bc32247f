/*
 * Runtime-retained method annotation, so AdsObserver can find it by reflection; id names the ad
 * slot received.
 */
package com.valsaro.android.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接收某个广告位广告的方法，方法参数为广告列表。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AdsHandler {

    int id();
}
