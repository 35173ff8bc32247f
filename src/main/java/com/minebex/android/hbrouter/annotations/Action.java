/*
 * Marks an action class with its path and the route table it belongs to. CLASS retention keeps it
 * out of runtime reflection, so only build-time processing can read it.
 */
package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Action 路由声明：value 为 action 路径，bundleName 为所属路由表
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Action {

    String value();

    String bundleName() default "";
}
