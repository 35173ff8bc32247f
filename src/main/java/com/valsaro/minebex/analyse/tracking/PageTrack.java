/*
 * Type annotation kept at runtime. All of its elements are optional: four strings that default to
 * empty and fifteen booleans that default to false.
 */
package com.valsaro.minebex.analyse.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTrack {

    String value() default "";

    String a() default "";

    /**
     * Every boolean here defaults to false, so each switch is on only where a use of the
     * annotation sets it to true.
     */
    boolean autoRecord() default false;

    boolean autoTrack() default false;

    boolean b() default false;

    boolean enable() default false;

    boolean enablePageView() default false;

    boolean enableSubPage() default false;

    boolean enabled() default false;

    boolean isTracked() default false;

    String name() default "";

    String pageName() default "";

    boolean trackDuration() default false;

    boolean trackEnabled() default false;

    boolean trackEnter() default false;

    boolean trackExposure() default false;

    boolean trackLeave() default false;

    boolean trackPageView() default false;

    boolean trackStay() default false;
}
