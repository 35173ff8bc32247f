/*
 * Marker type with no members, handed to OnDataReadyListener to carry loaded data.
 */
package com.valsaro.minebex.forum.common.base;

public interface DataToken {
}
