/*
 * Same shape: one public mutable boolean, set through the constructor.
 */
package com.valsaro.minebex.beiji.action;

final public class FlagWrapperB {
    public boolean enabled;

    public FlagWrapperB(boolean enabled) {
        this.enabled = enabled;
    }
}
