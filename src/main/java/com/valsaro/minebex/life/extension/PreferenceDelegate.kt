package com.valsaro.minebex.life.extension

import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.utils.PreferenceUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 保存在应用偏好设置里的属性（Boolean、Int、Long 或 String）：读取 key 的值，没有时为 default；赋值即写入。
 */
class PreferenceDelegate<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val preferences by lazy { PreferenceUtils.getPreferences(AppGlobals.getApplication()) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> preferences.getBoolean(key, default) as T
        is Int -> preferences.getInt(key, default) as T
        is Long -> preferences.getLong(key, default) as T
        else -> preferences.getString(key, default as String?) as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value as String?)
        }
        editor.apply()
    }
}
