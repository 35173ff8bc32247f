/*
 * Type annotation kept at runtime with value and name strings and two flags, autoEnter and
 * autoLeave, both false unless set.
 */
package com.valsaro.minebex.analyse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageName {

    String value() default "";

    boolean autoEnter() default false;

    boolean autoLeave() default false;

    String name() default "";
}
