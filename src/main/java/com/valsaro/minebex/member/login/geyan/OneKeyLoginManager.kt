/*
 * A process-wide object that wraps the one-tap login SDK. initSdk runs the SDK pre-login and
 * records the outcome in preLoginSuccess, which isPreLoginSuccess exposes. startAccountLogin asks
 * the SDK to log in and passes the result to whatever listener is set when the callback fires.
 * AccountLoginCallback is a pre-login callback that goes straight into startAccountLogin on
 * success, so pre-login comes first and login second. unregisterGyReceiver only clears the
 * listener, so results that arrive later go nowhere.
 */
package com.valsaro.minebex.member.login.geyan

import android.app.Activity
import android.content.Context
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack

/**
 * 一键登录：登录页创建时预取号，点击一键登录时拉起 SDK 的授权登录，结果交给 listener
 */
object OneKeyLoginManager {

    /**
     * 发起一键登录的页面设置；页面销毁时由 unregisterGyReceiver 清掉
     */
    var listener: LoginResultListener? = null

    /**
     * Written from SDK callbacks and read through isPreLoginSuccess. It stays false until a
     * pre-login succeeds, and any failed pre-login sets it back to false.
     */
    private var preLoginSuccess = false

    interface LoginResultListener {
        fun onSwitchNumber()

        fun onLoginSuccess(uid: String, token: String)

        fun onLoginFailed(code: Int)
    }

    /**
     * 预取号，成功与否记下，登录页据此决定走一键登录还是短信登录
     */
    fun initSdk(context: Context) {
        GYManager.getInstance().ePreLogin(5000, object : GyCallBack {
            override fun onSuccess(response: GYResponse) {
                preLoginSuccess = true
            }

            override fun onFailed(response: GYResponse) {
                preLoginSuccess = false
            }
        })
    }

    fun unregisterGyReceiver(context: Context) {
        // Results that arrive after this reach no listener; preLoginSuccess keeps its value.
        listener = null
    }

    fun isPreLoginSuccess(): Boolean {
        return preLoginSuccess
    }

    /**
     * 授权登录：成功时把 SDK 给的 uid 和 token 交给 listener，失败时交出错误码
     */
    fun startAccountLogin(activity: Activity?, bindMode: Boolean) {
        GYManager.getInstance().eAccountLogin(object : GyCallBack {
            override fun onSuccess(response: GYResponse) {
                // The uid comes from the manager, with an empty string when it is null; the token
                // handed on is the response's msg.
                listener?.onLoginSuccess(GYManager.getInstance().gyUid ?: "", response.msg)
            }

            override fun onFailed(response: GYResponse) {
                listener?.onLoginFailed(response.code)
            }
        })
    }

    /**
     * 重新预取号的回调：成功后接着授权登录，失败时交出错误码
     */
    class AccountLoginCallback(private val activity: Activity?, private val bindMode: Boolean) : GyCallBack {
        override fun onSuccess(response: GYResponse) {
            preLoginSuccess = true
            startAccountLogin(activity, bindMode)
        }

        /**
         * A failed pre-login reaches the listener as a login failure, and no login attempt
         * follows.
         */
        override fun onFailed(response: GYResponse) {
            preLoginSuccess = false
            listener?.onLoginFailed(response.code)
        }
    }
}
