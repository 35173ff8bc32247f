/*
 * Marker annotation for fields, kept at runtime so reflection can find tagged fields.
 */
package com.valsaro.minebex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldTag {
}
