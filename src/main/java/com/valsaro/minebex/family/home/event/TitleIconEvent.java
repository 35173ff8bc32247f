/*
 * Immutable wrapper that carries one TripListResult.TopBarIcon from the list result to whoever
 * receives the event; the icon is stored exactly as given, with no checks.
 */
package com.valsaro.minebex.family.home.event;

import com.valsaro.minebex.family.home.modle.TripListResult;

/**
 * 首页列表返回的顶部标题图标，交给 FamilyHomeActivity 显示。
 */
public class TitleIconEvent {
    private final TripListResult.TopBarIcon icon;

    public TitleIconEvent(TripListResult.TopBarIcon icon) {
        this.icon = icon;
    }

    public TripListResult.TopBarIcon getIcon() {
        return icon;
    }
}
