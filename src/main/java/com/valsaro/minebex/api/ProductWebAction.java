/*
 * Creates a fresh ProductWebFragment on every call and returns it to the caller.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.fragment.ProductWebFragment;

public class ProductWebAction extends AbstractAction<Void> {


    @Override
    public Object action() {
        return new ProductWebFragment();
    }
}
