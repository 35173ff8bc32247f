/*
 * Caches the value built by a creator function: the first caller builds it inside a lock, and
 * later callers read the stored value without locking.
 */
package com.bridenia.platformdeviceinfodemo

open class LazyValue<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    fun getValue(fromWho: A): T {
        value?.run {
            return this
        }
        synchronized(this) {
            value?.run {
                return this
            }
            // Only the first caller's argument shapes the value, because the creator is dropped
            // after that and later arguments are ignored.
            return creator!!.invoke(fromWho).also {
                value = it
                creator = null
            }
        }
    }
}
