package com.valsaro.minebex.member.shellandmoney.base;

/**
 * The view side of a contract: it is handed the presenter that drives it.
 */
public interface BaseCell<T> {

    void setPresenter(T presenter);
}
