/*
 * Lets a page hand over its components directly instead of having its fields scanned.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

/**
 * 声明component的provider，可以手动绑定
 *
 */
public interface PageComponentProvider {
    List<PageComponent> getPageComponents();
}
