package com.valsaro.android.hbhybrid;

/**
 * 同 {@link HybridCallback2}
 */
public interface HybridLifecycle extends HybridCallback2 {
}
