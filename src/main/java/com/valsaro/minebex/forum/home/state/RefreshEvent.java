/*
 * Empty marker event; the group adapters post it on EventBus after a row tap.
 */
package com.valsaro.minebex.forum.home.state;

public final class RefreshEvent {

    public RefreshEvent() {
    }
}
