package com.valsaro.base.pulltorefresh.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记下拉刷新头部配置类（LoadingConfigImp 的实现），这些类由 HBPullExtraConfig 统一列出。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PullConfig {
}
