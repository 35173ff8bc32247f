package com.valsaro.minebex.presenter;

/**
 * Common base type of the list presenters (tuan limit, martshow category). The presenters keep
 * their own request and callback state; no caller uses a member of this type.
 */
public abstract class BasePresenter {
}
