/*
 * Declares the route paths a page Activity answers, with its login, parameter and version rules.
 * It has CLASS retention, so it is read at build time, not by reflection.
 */
package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面路由声明：value 为路由路径，bundleName 为所属路由表（HBRouterMapping + bundleName）
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Router {

    /**
     * Several paths may map to the same page.
     */
    String[] value();

    String bundleName() default "";

    /**
     * 打开前是否需要登录
     */
    boolean login() default false;

    boolean isPublic() default true;

    /**
     * 参数改名，格式 "url参数名=>页面参数名"
     */
    String[] transfer() default {};

    /**
     * 按 int 传给页面的参数名
     */
    String[] intExtra() default {};

    /**
     * 要求的最低版本
     */
    String version() default "4.2.0";
}
