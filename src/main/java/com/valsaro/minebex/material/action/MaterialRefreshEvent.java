/*
 * An event with a public refresh flag, posted when a material list load completes.
 */
package com.valsaro.minebex.material.action;

/**
 * 事件：素材列表刷新
 */
public final class MaterialRefreshEvent {

    public boolean refresh;

    public MaterialRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
