/*
 * Type annotation kept at runtime with value and name strings and two independent flags, autoTrack
 * and enabled, both false by default.
 */
package com.valsaro.minebex.analyse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTag {

    String value() default "";

    boolean autoTrack() default false;

    boolean enabled() default false;

    String name() default "";
}
