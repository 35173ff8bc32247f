package com.valsaro.minebex.hbhotplugui.di;

import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;

/**
 * Registers a page's cell classes with the view factories that build their views. DependencyContainer
 * calls it once, with its view-type registry, when it is built.
 */
public interface Controller {

    void register(ViewTypeRegistry registry);
}
