package com.valsaro.minebex.tuan.tuan.event;

/**
 * Asks the shown group-buy list for its loading dialog: type 1 shows it, type 2 closes it.
 */
public class TuanLoadingEvent {

    private int type;

    public TuanLoadingEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
