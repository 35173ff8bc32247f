/*
 * Holds the route path string for the material home page.
 */
package com.valsaro.minebex.material;

/**
 * 路由Path信息于这里维护。
 */
public final class MaterialRouter {

    public static String homePath = "bb/material/home";

}
