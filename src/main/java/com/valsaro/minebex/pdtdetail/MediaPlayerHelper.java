/*
 * Declares an empty final class with no fields or methods.
 */
package com.valsaro.minebex.pdtdetail;

public final class MediaPlayerHelper {
}
