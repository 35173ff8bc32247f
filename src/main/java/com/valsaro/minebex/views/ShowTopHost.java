package com.valsaro.minebex.views;

/**
 * Marks an activity that shows and hides its top bar on ShowTopBarEvent / HideTopBarEvent; the
 * list fragments it hosts then report their scroll through the show-top callback.
 */
public interface ShowTopHost {
}
