/*
 * Exposes one PageComponent, which the frame hosts add to their page components.
 */
package com.valsaro.minebex.frame.support;

import com.valsaro.minebex.analyse.PageComponent;

public interface PageComponentProvider {

    PageComponent getPageComponent();
}
