/*
 * Holds one on/off flag that is set at construction and stays writable through its public field.
 */
package com.valsaro.minebex.captain.fans.state;

public final class FanFlag {

    public boolean enabled;

    public FanFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
