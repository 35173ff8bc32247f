/*
 * Injection entry point that gives a BundlingProductFragment its paginator from the product graph.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.minebex.oversea.module.bundling.view.BundlingProductFragment;

public interface ProductComponent {
    void inject(BundlingProductFragment bundlingProductFragment);
}
