/*
 * Event naming a target fragment class and tab index; the public constructor always sets flags to
 * 0, and only the private one accepts other flags.
 */
package com.valsaro.minebex.discovery.event;

public final class SwitchTabEvent {
    public Class targetFragment;
    public int tabIndex;
    private long flags;

    public SwitchTabEvent(Class targetFragment, int tabIndex) {
        this(targetFragment, tabIndex, 0);
    }

    private SwitchTabEvent(Class targetFragment, int tabIndex, long flags) {
        this.targetFragment = targetFragment;
        this.tabIndex = tabIndex;
        this.flags = flags;
    }
}
