/*
 * With this map as receiver, key to value stores an entry rather than making a Pair.
 */
package com.valsaro.minebex.life.common

class KeyToValueMap : HashMap<String, Any>() {
    infix fun String.to(value: Any) {
        this@KeyToValueMap[this] = value
    }
}
