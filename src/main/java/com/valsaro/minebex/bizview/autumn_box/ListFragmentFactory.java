package com.valsaro.minebex.bizview.autumn_box;

/**
 * Creates the list fragment of each tab of an AutumnPagerController.
 */
public interface ListFragmentFactory {
    AutumnListBoxFragment create();
}
