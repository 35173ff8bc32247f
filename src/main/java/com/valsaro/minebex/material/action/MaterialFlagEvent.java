/*
 * An event that carries one flag, set from the constructor's boolean argument.
 */
package com.valsaro.minebex.material.action;

public final class MaterialFlagEvent {

    private boolean enabled;

    public MaterialFlagEvent(boolean has) {
        enabled = has;
    }
}
