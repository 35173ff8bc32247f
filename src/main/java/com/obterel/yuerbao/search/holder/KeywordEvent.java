/*
 * Posted on EventBus by label taps, carrying the chosen search keyword.
 */
package com.obterel.yuerbao.search.holder;

public final class KeywordEvent {
    public String value;

    public KeywordEvent(String value) {
        this.value = value;
    }
}
