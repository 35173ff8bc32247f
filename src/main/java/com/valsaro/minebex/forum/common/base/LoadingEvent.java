package com.valsaro.minebex.forum.common.base;

/**
 * Asks the page for its loading dialog: type 1 shows it, types 2 (done) and 3 (failed) close it.
 */
public class LoadingEvent {

    private int type;

    public LoadingEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
