/*
 * Field annotation kept at runtime with key and name strings. It has no value member, so both must
 * be named when used.
 */
package com.valsaro.minebex.analyse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnalyseParam {

    String key() default "";

    String name() default "";
}
