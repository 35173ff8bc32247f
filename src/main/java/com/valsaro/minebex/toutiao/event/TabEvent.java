/*
 * Carries a tab name; FeedItemBinder posts it with the current tab when a TYPE_VIEW item is
 * tapped.
 */
package com.valsaro.minebex.toutiao.event;

public class TabEvent {

    public String tab;

    public TabEvent(String tab) {
        this.tab = tab;
    }
}
