/*
 * Runtime-retained class annotation listing a page's ad slot ids and group; both default to empty
 * when omitted.
 */
package com.valsaro.android.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注页面用到的广告位（value）和分组（group）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdsSchema {

    int[] value() default {};

    String group() default "";
}
