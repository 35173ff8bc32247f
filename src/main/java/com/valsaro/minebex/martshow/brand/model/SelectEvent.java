package com.valsaro.minebex.martshow.brand.model;

/**
 * An item of a brand show was selected elsewhere; the brand list rebinds that item.
 */
public class SelectEvent {
    public int eventId;
    public int itemId;
}
