/*
 * Immutable event whose single flag is fixed at construction.
 */
package com.valsaro.minebex.event;

/**
 * 生活费有变化（如领到一笔），带上是否有进账。
 */
public class PocketEvent {

    public final boolean added;

    public PocketEvent(boolean added) {
        this.added = added;
    }
}
