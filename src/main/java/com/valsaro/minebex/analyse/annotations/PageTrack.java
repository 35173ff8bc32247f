/*
 * Type annotation kept at runtime that bundles page-tracking settings. It has three strings
 * (value, name and pageName) and twelve flags, every flag false unless set.
 */
package com.valsaro.minebex.analyse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTrack {

    String value() default "";

    boolean autoEnter() default false;

    boolean autoLeave() default false;

    boolean autoTrack() default false;

    boolean enable() default false;

    boolean enabled() default false;

    boolean isTrack() default false;

    String name() default "";

    String pageName() default "";

    boolean track() default false;

    boolean trackChildren() default false;

    boolean trackExposure() default false;

    boolean trackKeys() default false;

    boolean trackList() default false;

    boolean trackPage() default false;
}
