package com.valsaro.android.hbhybrid;

/**
 * 同 {@link HybridCallback}
 */
public interface HybridActionCallback extends HybridCallback {
}
