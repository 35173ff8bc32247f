/*
 * Extends the module accessors with showing content, error and empty states, and a query for
 * whether content exists.
 */
package com.valsaro.minebex.martshow.home;

public interface HomeView extends HomeModuleProvider {

    void showContent();

    boolean hasContent();

    void showError();

    void showEmpty();
}
