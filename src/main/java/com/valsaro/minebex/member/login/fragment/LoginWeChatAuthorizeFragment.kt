/*
 * Drives the WeChat authorization login screen. Clicking the panel checks the agreement checkbox,
 * shows a loading dialog, starts WeChat login through the share handler and marks LoginManager as
 * awaiting the result. That result arrives as an AuthEvent over EventBus and is forwarded to
 * LoginManager. The fragment also implements LoginView, so LoginManager reports back through the
 * show* callbacks, which toast messages and pass successful models to LoginManager's static
 * handlers. The "or" link tries one-key login when the host LoginNewActivity enables it and
 * pre-login has succeeded; otherwise it switches to the host's WeChat login view.
 */
package com.valsaro.minebex.member.login.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.common.analyse.AnalyseManager
import com.minebex.common.share.model.AuthEvent
import com.minebex.common.share.channel.ShareHandlerFactory
import com.g.gysdk.GYManager
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.annotation.PageTrack
import com.valsaro.minebex.fragment.BaseFragment
import com.valsaro.minebex.member.R
import com.valsaro.minebex.member.login.support.LoadingDismissEvent
import com.valsaro.minebex.member.login.activity.LoginNewActivity
import com.valsaro.minebex.member.login.geyan.OneKeyLoginManager
import com.valsaro.minebex.member.login.manager.LoginManager
import com.valsaro.minebex.member.login.manager.LoginView
import com.valsaro.minebex.member.login.model.AuthCodeData
import com.valsaro.minebex.member.login.model.QuickAccessModel
import com.valsaro.minebex.member.login.model.UpstreamSMS
import com.valsaro.minebex.member.login.views.ProtocolLayout
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.utils.CallDialog
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.utils.toastbugfix.ToastCompat
import de.greenrobot.event.EventBus
import java.util.HashMap

/**
 * 微信授权页面
 */
@PageTrack("微信授权")
class LoginWeChatAuthorizeFragment : BaseFragment(), LoginView {

    /**
     * Assigned in onCreateView; the click handlers, onResume, the event handlers and onDestroy all
     * read it, so it must be set before any of them runs.
     */
    private lateinit var loginManager: LoginManager

    /**
     * Holds the agreement checkbox that gates the WeChat panel click.
     */
    private lateinit var protocolLayout: ProtocolLayout

    //帮助中心电话
    private var helpNumber = "12345678"

    /**
     * Creates the LoginManager before wiring any listener that uses it, then sets up the four
     * click handlers and registers for EventBus events last.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mFragmentView = inflater.inflate(
            R.layout.member_login_wechat_authorize_layout, container, false
        )

        loginManager = LoginManager(this, "quick_access")
        protocolLayout = findViewById(R.id.ll_protocol) as ProtocolLayout
        //授权登录
        findViewById<View>(R.id.ll_wechat_panel).setOnClickListener {
            analyse("登录_微信_点击")
            // If the agreement is not accepted, only a toast appears; no dialog is shown and no
            // authorization starts.
            if(!protocolLayout.checkBox.isChecked) {
                ToastCompat.showToast(activity, "请先阅读并同意页面协议")
                return@setOnClickListener
            }

            // Within this class the dialog is dismissed by hideLoading or by a
            // LoadingDismissEvent.
            showLoadingDialog(R.string.loading_message, true)

            // 获取微信授权控制器
            val shareController = ShareHandlerFactory.create(2)
            // 发起微信授权登录
            shareController.login(activity)
            // The result comes back as a AuthEvent, which onEventMainThread passes to
            // loginManager.
            loginManager.awaitingShareResult = true
        }

        // Falls back to the host's WeChat login view when one-key login is disabled or pre-login
        // has not succeeded, and does nothing if the host is not a LoginNewActivity.
        findViewById<View>(R.id.tv_or).setOnClickListener {
            if (activity is LoginNewActivity) {

                if ((activity as LoginNewActivity).geyanEnabled){
                    if (OneKeyLoginManager.isPreLoginSuccess()) {
                        // self lets the anonymous listener below refer to the fragment rather than
                        // to itself.
                        val self = this
                        self.showLoadingDialog("正在登录")
                        val bindMode = false
                        val activityRef = self.activity
                        val phone = (self.activity as LoginNewActivity).phone
                        // The listener is installed before either start call below, so it is
                        // already in place when the login attempt begins.
                        OneKeyLoginManager.listener = object :
                            OneKeyLoginManager.LoginResultListener {
                            // Switching numbers dismisses the dialog; in login mode it then moves
                            // to the host's WeChat login view.
                            override fun onSwitchNumber() {
                                self.dismissLoadingDialog()
                                if (bindMode) {
                                    LoginManager.startTokenActivity(
                                        self.activity,
                                        phone
                                    )
                                } else {
                                    if (self.activity is LoginNewActivity) {
                                        (self.activity as LoginNewActivity).showWechatLogin()
                                    }
                                }
                            }

                            // The loading dialog is left up on success; in login mode
                            // quickRegister gets the uid and token with null for the phone.
                            override fun onLoginSuccess(uid: String, token: String) {
                                if (bindMode) {
                                    self.loginManager.quickRegister(uid, token, phone)
                                } else {
                                    self.loginManager.quickRegister(uid, token, null)
                                }
                            }

                            // Dismisses the dialog first, then branches on the code. -20302 and
                            // -20301 only log a back-click analytics event with router bb/login.
                            // -20202 and 30005 switch silently to the WeChat login view. Any other
                            // code toasts a fallback hint and then switches as well, so 30005
                            // switches without a toast while -1 shows one.
                            override fun onLoginFailed(code: Int) {
                                self.dismissLoadingDialog()
                                when (code) {
                                    -20302, -20301 ->
                                        if (bindMode) {
                                            val data: MutableMap<String, Any?> = HashMap()
                                            data["router"] = "bb/login"
                                            AnalyseManager.getAnalyser().clickEventWithData("一键绑定页_返回上级_点击", data)
                                        } else {
                                            val data: MutableMap<String, Any?> = HashMap()
                                            data["router"] = "bb/login"
                                            AnalyseManager.getAnalyser().clickEventWithData("一键登录页_返回上级_点击", data)
                                        }

                                    -20202, 30005 ->
                                        if (bindMode) {
                                            LoginManager.startTokenActivity(
                                                self.activity,
                                                phone
                                            )
                                        } else {
                                            if (self.activity is LoginNewActivity) {
                                                (self.activity as LoginNewActivity).showWechatLogin()
                                            }
                                        }

                                    else -> {
                                        if (bindMode) {
                                            // 一键绑定失败，降级到验证码绑定
                                            ToastCompat.showToast(self.activity, "一键绑定失败，请使用手机验证码绑定")
                                            LoginManager.startTokenActivity(
                                                self.activity,
                                                phone
                                            )
                                        } else {
                                            // 一键登录失败，降级到短信验证码登录
                                            ToastCompat.showToast(self.activity, "一键登录失败，请使用手机验证码登录")
                                            if (self.activity is LoginNewActivity) {
                                                (self.activity as LoginNewActivity).showWechatLogin()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A still-valid pre-login result starts account login at once. Otherwise
                        // pre-login is run again, passing 5000 and an AccountLoginCallback built
                        // with the same activity and false flag.
                        val gyManager = GYManager.getInstance()
                        if (gyManager.isPreLoginResultValid()) {
                            OneKeyLoginManager.startAccountLogin(
                                activityRef,
                                false
                            )
                        } else {
                            GYManager.getInstance().ePreLogin(
                                5000, OneKeyLoginManager.AccountLoginCallback(
                                    activityRef,
                                    false
                                )
                            )
                        }
                    } else {
                        (activity as LoginNewActivity).showWechatLogin()
                    }
                } else {
                    (activity as LoginNewActivity).showWechatLogin()
                }
            }
        }

        // Logs the click, then offers a call to the help center number through CallDialog.
        findViewById<View>(R.id.tv_help).setOnClickListener {
            analyse("登录_帮助_点击")
            CallDialog.showCallDialog(
                activity, R.string.bbsdk_login_with_problem, helpNumber
            )
        }

        // Back is routed through the host's onBackPressed only when the host is a BaseActivity.
        findViewById<View>(R.id.iv_back).setOnClickListener {
            if (activity is BaseActivity) {
                (activity as BaseActivity).onBackPressed()
            }
        }

        // Paired with the unregister call in onDestroy; EventBus keeps a reference to registered
        // subscribers until they are removed.
        EventBus.getDefault().register(this)

        return mFragmentView
    }

    /**
     * Unregistering here stops further events from reaching this fragment, and cancelAll is
     * invoked on the manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        loginManager.cancelAll()
    }

    /**
     * Runs on every resume, so handleSendAuthDone is called again each time the fragment returns
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()

        loginManager.handleSendAuthDone()
        if (activity is LoginNewActivity) {
            (activity as LoginNewActivity).fragmentTag = 2
        }
    }

    /**
     * Handles the result of a code-send request: both branches toast the server message, but only
     * success starts LoginManager's countdown.
     */
    override fun showResult(data: CommonData) {
        if (data.success) {
            ToastUtils.showShortToast(data.message)
            loginManager.startCountDown()
        } else {
            ToastUtils.showShortToast(data.message)
        }
    }

    /**
     * On success, toasts a fixed login message and hands the model to handleQuickAccess with null
     * as the third argument; on failure, toasts the server message.
     */
    override fun showQuickAccess(model: QuickAccessModel) {
        if (model.success) {

            ToastUtils.showShortToastRes(R.string.member_login_success_login)

            LoginManager.handleQuickAccess(activity, model, null)
        } else {
            ToastUtils.showShortToast(model.message)
        }
    }

    /**
     * The SMS composer opens only for a success with a non-null mSms; a success with null mSms
     * does nothing.
     */
    override fun showUpstreamSms(sms: UpstreamSMS) {
        if (sms.success) {
            sms.mSms?.apply {
                val i = Intent(Intent.ACTION_SENDTO)
                i.putExtra("sms_body", sms.mSms.mContent)
                i.type = "vnd.android-dir/mms-sms"
                // The smsto URI addresses the draft to mNumber, so 10086 becomes smsto:10086, and
                // SMS polling starts after the composer is launched.
                i.data = Uri.parse("smsto:" + sms.mSms.mNumber)
                startActivity(i)
                loginManager.startSmsPolling()
            }
        } else {
            ToastUtils.showShortToast(sms.message)
        }
    }

    /**
     * Successful auth codes go to LoginManager.handleAuthCode together with the host activity.
     */
    override fun showAuthCode(data: AuthCodeData) {
        if (data.success) {
            LoginManager.handleAuthCode(activity, data)
        } else {
            ToastUtils.showShortToast(data.message)
        }
    }

    /**
     * Reuses the loading dialog to show the account text as its message.
     */
    override fun setAccount(account: String) {
        showLoadingDialog(account)
    }

    /**
     * This screen supplies no account, so getAccount and getPassword both return null to
     * LoginManager.
     */
    override fun getAccount(): String? {
        return null
    }

    override fun getPassword(): String? {
        return null
    }

    /**
     * The countdown, upstream SMS and showLoading callbacks do nothing here; only hideLoading
     * acts.
     */
    override fun setCountdown(countdown: Long) {}

    override fun handleUpstreamSms(sms: UpstreamSMS) {}

    override fun showLoading() {}

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    /**
     * EventBus calls this on the main thread for each posted AuthEvent, passing on the WeChat
     * authorization result that the panel click is waiting for.
     */
    fun onEventMainThread(event: AuthEvent) {
        loginManager.onEventReceived(event)
    }

    /**
     * Lets other code close this fragment's loading dialog by posting a LoadingDismissEvent.
     */
    fun onEventMainThread(event: LoadingDismissEvent) {
        dismissLoadingDialog()
    }
}
