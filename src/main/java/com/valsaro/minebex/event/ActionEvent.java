package com.valsaro.minebex.event;

/**
 * An action done on another page (e.g. "collection" or "like" of a post) and its data as JSON, for the lists that
 * show the same item.
 */
public class ActionEvent {
    public String action;
    public String data;
}
