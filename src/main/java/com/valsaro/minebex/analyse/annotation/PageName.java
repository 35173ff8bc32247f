/*
 * Type annotation kept at runtime. Besides the value and name strings, it has five independent
 * flags (enable, enabled, hasParams, tabPage and track), all false by default, so setting one does
 * not set the others.
 */
package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageName {

    String value() default "";

    boolean enable() default false;

    boolean enabled() default false;

    boolean hasParams() default false;

    String name() default "";

    boolean tabPage() default false;

    boolean track() default false;
}
