/*
 * Carries either a boolean or an int, with kind recording which of the two constructors set it.
 */
package com.valsaro.minebex.martshow.home.event;

public final class ModuleState {
    // 1: enabled is set, 2: value is set
    public int kind;
    public boolean enabled;
    public int value;

    /**
     * kind 1 means enabled is meaningful; value stays at its default of 0.
     */
    public ModuleState(boolean enabled) {
        this.kind = 1;
        this.enabled = enabled;
    }

    /**
     * kind 2 means value is meaningful; enabled stays at its default of false.
     */
    public ModuleState(int value) {
        this.kind = 2;
        this.value = value;
    }
}
