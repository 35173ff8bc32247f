/*
 * Empty generic base type that model-specific holders extend, fixing their model type.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

public abstract class BaseHolder<T> {
}
