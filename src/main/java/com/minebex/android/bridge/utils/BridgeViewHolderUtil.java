/*
 * Empty subclass exposing the shared view holder utility under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.ViewHolder;

public class BridgeViewHolderUtil extends ViewHolder {
}
