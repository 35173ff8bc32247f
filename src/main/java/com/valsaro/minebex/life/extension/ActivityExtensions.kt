package com.valsaro.minebex.life.extension

import android.app.Activity
import com.minebex.android.hbrouter.HBRouter

/**
 * The whole-number extra the activity was started with (a link's query value included); 0 when absent.
 */
fun Activity.intExtra(key: String): Int = HBRouter.getInt(intent.extras, key, 0)
