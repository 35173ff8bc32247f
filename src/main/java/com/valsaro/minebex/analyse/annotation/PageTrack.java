/*
 * Type annotation kept at runtime that bundles page-tracking settings for a class, available to
 * reflection. Only two flags default to true, collectIds and injectFields. Every other flag
 * defaults to false and every string to empty, so an annotation with no arguments leaves just
 * those two switched on.
 */
package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTrack {

    String value() default "";

    String a() default "";

    boolean autoEnter() default false;

    boolean autoLeave() default false;

    boolean autoRecord() default false;

    boolean autoTrack() default false;

    boolean b() default false;

    /**
     * 是否读取页面中 @AnalyseParam 标注的字段
     */
    boolean collectIds() default true;

    boolean constant() default false;

    /**
     * enable, enabled, trackEnabled and isTrack, track, tracked, isTracked are all separate
     * members. Setting one leaves its look-alikes at their defaults.
     */
    boolean enable() default false;

    boolean enabled() default false;

    boolean enablePageView() default false;

    boolean enableSubPage() default false;

    boolean hasParams() default false;

    /**
     * 是否读取页面中 @AnalyseField 标注的字段
     */
    boolean injectFields() default true;

    boolean isAnalyse() default false;

    boolean isAutoTrack() default false;

    boolean isTrack() default false;

    boolean isTracked() default false;

    /**
     * name, page, pageName and title are independent strings. Nothing in the annotation links them
     * or fills one from another.
     */
    String name() default "";

    String page() default "";

    String pageName() default "";

    boolean selected() default false;

    String source() default "";

    String title() default "";

    boolean track() default false;

    boolean trackChildren() default false;

    boolean trackDuration() default false;

    boolean trackEnabled() default false;

    boolean trackEnter() default false;

    boolean trackExit() default false;

    boolean trackExposure() default false;

    boolean trackItemExposure() default false;

    boolean trackKeys() default false;

    boolean trackLeave() default false;

    boolean trackList() default false;

    boolean trackPage() default false;

    boolean trackPageView() default false;

    boolean trackPause() default false;

    boolean trackResume() default false;

    boolean trackStay() default false;

    boolean tracked() default false;

    boolean withParams() default false;
}
