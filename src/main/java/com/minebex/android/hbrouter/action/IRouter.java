package com.minebex.android.hbrouter.action;

/**
 * 路由表标记接口，实现类提供静态的 map() 与 mapAction()，由 HBRouter 按名字加载
 */
public interface IRouter {
}
