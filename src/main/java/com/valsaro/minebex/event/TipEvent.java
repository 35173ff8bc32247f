package com.valsaro.minebex.event;

/**
 * A tip for a page to show after an action elsewhere (e.g. the question just posted): its text and the page it is
 * for ("home").
 */
public class TipEvent {
    public String tip;
    public String type;
}
