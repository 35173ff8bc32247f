package com.valsaro.minebex.life.common.multitype.core

/**
 * Picks, from one list item, the data that the row type it is registered for binds: the life list's ItemExtractor
 * under the name the mine page's selectors give it.
 */
interface Selector<T> : ItemExtractor<T> {

    fun select(item: T): Any?

    override fun extract(item: T): Any? = select(item)
}
