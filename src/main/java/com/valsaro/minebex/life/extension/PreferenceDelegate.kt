/*
 * A property delegate backed by SharedPreferences. The default's runtime type picks the getter,
 * and the assigned value's runtime type picks the putter.
 */
package com.valsaro.minebex.life.extension

import android.content.Context
import com.google.gson.Gson
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.utils.PreferenceUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 保存在应用偏好设置里的属性（Boolean、Int、Long、String，或其他对象以 JSON 保存）：读取 key 的值，没有时为 default；
 * 赋值即写入。name 不为空时存到该名字的偏好文件里。
 */
class PreferenceDelegate<T>(private val key: String, private val default: T, private val name: String? = null) : ReadWriteProperty<Any?, T> {

    /**
     * The preferences are opened lazily on first access, so creating the delegate does not touch
     * the application.
     */
    private val preferences by lazy {
        if (name == null) PreferenceUtils.getPreferences(AppGlobals.getApplication())
        else AppGlobals.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * Example: a default of 0 reads with getInt, and a null default matches String? and reads a
     * string. A key stored as another type makes SharedPreferences throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> preferences.getBoolean(key, default) as T
        is Int -> preferences.getInt(key, default) as T
        is Long -> preferences.getLong(key, default) as T
        is String? -> preferences.getString(key, default as String?) as T
        else -> preferences.getString(key, null)?.let { Gson().fromJson(it, default.javaClass) as T } ?: default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        // Assigning null matches String?, and putString with null removes the key, so the next
        // read returns the default.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String? -> editor.putString(key, value as String?)
            else -> editor.putString(key, Gson().toJson(value))
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
