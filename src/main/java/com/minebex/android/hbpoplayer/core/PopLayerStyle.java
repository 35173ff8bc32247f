package com.minebex.android.hbpoplayer.core;

/**
 * Base type of the app's pop layer style; the layers draw with their defaults.
 */
public class PopLayerStyle {
}
