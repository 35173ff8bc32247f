/*
 * Subclasses PopLayerStyle without overriding anything, so all inherited style behaviour is kept.
 */
package com.valsaro.minebex.poplayer;

import com.minebex.android.hbpoplayer.core.PopLayerStyle;

public class DefaultPopLayerStyle extends PopLayerStyle {
}
