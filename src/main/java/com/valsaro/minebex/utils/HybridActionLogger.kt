/*
 * Reports a call to a deprecated hybrid action as an analytics event. The event text carries the
 * action's runtime class name and its parameters as JSON.
 */
package com.valsaro.minebex.utils

import com.valsaro.android.hbhybrid.HybridAction
import com.valsaro.minebex.analyse.DelegatingAnalyseListener
import org.json.JSONObject

object HybridActionLogger {
    @JvmStatic
    fun logDeprecatedCall(hybridAction: HybridAction, params: JSONObject?) {
        val actionName = hybridAction::class.java.name
        // When params is null, the string template writes the word null into the event text.
        val actionParams = params?.toString()
        DelegatingAnalyseListener.getInstance().onEvent("CALL_DEPRECATED_HYBRID", "className:$actionName params:$actionParams")
    }
}
