/*
 * Carries one public int level, given at construction and freely writable.
 */
package com.valsaro.minebex.e;

public final class LevelHolder {

    public int level;

    public LevelHolder(int level) {
        this.level = level;
    }

}
