package com.valsaro.minebex.life.common.multitype.core

/**
 * Picks, from one list item, the data that the row type it is registered for binds.
 */
interface Selector<T> {

    fun select(item: T): Any?
}
