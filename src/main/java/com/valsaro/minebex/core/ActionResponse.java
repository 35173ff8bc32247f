package com.valsaro.minebex.core;

import java.util.Map;

/**
 * beibeiaction://minebex/<name> 对应的处理类，由 bundle.json 的 package 与 name 指定
 */
public interface ActionResponse<T> extends ActionResult {

    Object handleParams(Map<String, String> params, ActionCallback callback);
}
