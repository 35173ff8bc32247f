/*
 * EventBus message about a baby-profile change, carrying a numeric type and a success flag that
 * defaults to true.
 */
package com.valsaro.minebex.baby.event;

public final class BabyProfileEvent {
    public int type;
    private boolean success;

    public BabyProfileEvent(int type) {
        this(type, true);
    }

    public BabyProfileEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }
}
