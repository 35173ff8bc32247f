package com.valsaro.minebex.life.common.multitype.core

/**
 * Takes, from one list item, the model that the row type it is registered for shows; null when the
 * item has none.
 */
fun interface ItemExtractor<T> {

    fun extract(item: T): Any?
}
