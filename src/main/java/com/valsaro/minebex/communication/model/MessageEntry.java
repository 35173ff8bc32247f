package com.valsaro.minebex.communication.model;

/**
 * One registration for a global message: type 2 is a web page, whose target is a WeakReference to
 * its WebView and whose messageId is the page callback to call; type 1 is a weex instance, whose
 * target is the callback the instance passed.
 */
public class MessageEntry {

    public int messageId;

    public int type;

    public Object target;
}
