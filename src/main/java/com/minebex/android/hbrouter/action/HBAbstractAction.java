/*
 * Adapter for route actions that ignore their parameters and callback. handleParams discards both
 * and returns whatever action() yields.
 */
package com.minebex.android.hbrouter.action;

import java.util.Map;

/**
 * Action 基类：不需要参数的 Action 只需实现 action()
 */
public abstract class HBAbstractAction<T> implements HBAction {

    @Override
    public Object handleParams(Map<String, String> params, HBCallback callback) {
        return action();
    }

    /**
     * 无参执行，未覆盖时没有结果
     */
    public Object action() {
        return null;
    }
}
