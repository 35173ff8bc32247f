package com.minebex.android.hbautumn.support;

/**
 * Adds app data (such as the user) to the data of every render; returns the data to render.
 */
public interface DataProcessor {

    Object process(Object iData);
}
