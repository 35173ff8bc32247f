/*
 * Injection entry point that fills a BundlingActivity's members from the bundling graph.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.minebex.oversea.module.bundling.view.BundlingActivity;

public interface BundlingComponent {

    void inject(BundlingActivity bundlingActivity);
}
