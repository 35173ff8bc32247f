/*
 * Immutable holder for one int position, fixed when constructed.
 */
package com.valsaro.minebex.forum.home.state;

public final class PositionHolder {

    public final int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
