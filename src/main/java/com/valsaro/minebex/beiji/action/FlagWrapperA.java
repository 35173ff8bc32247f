/*
 * Holds one public boolean flag, set in the constructor and freely reassigned.
 */
package com.valsaro.minebex.beiji.action;

final public class FlagWrapperA {
    public boolean enabled;

    public FlagWrapperA(boolean enabled) {
        this.enabled = enabled;
    }
}
