/*
 * Abstract request callback binding the shared listener interface, adding no members.
 */
package com.minebex.android.bridge.netlibrary;

import com.valsaro.minebex.net.RequestListener;

public abstract class BridgeApiRequestListener<T> implements RequestListener<T> {
}
