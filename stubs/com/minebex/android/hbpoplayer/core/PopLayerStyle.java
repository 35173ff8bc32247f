package com.minebex.android.hbpoplayer.core;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * Base type of the app's pop layer style; the layers draw with their defaults.
 */
public class PopLayerStyle {
}
