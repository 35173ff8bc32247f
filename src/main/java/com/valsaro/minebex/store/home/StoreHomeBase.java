/*
 * Empty abstract base class that both StoreHomePresenter and StoreTopLoader extend.
 */
package com.valsaro.minebex.store.home;

public abstract class StoreHomeBase {
}
