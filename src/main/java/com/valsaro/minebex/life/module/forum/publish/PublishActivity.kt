/*
 * Lets the user write a question for a shop and post it. Typed text goes into editPost. The shop
 * id comes from getInt("shop_id") or a ShopSelectedEvent, and shopInfoRequest then loads the shop
 * details into onSuccess, which fills the shop card. The publish tap sends publishRequest with the
 * shop id and the text; on success it clears the saved draft and closes the screen. Leaving with
 * unsent content can save editPost as a draft, and the next visit offers to load it. The
 * permission result and the location methods show the location state and set locationEnable.
 */
package com.valsaro.minebex.life.module.forum.publish

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.minebex.android.hbview.dialog.CommonDialog
import com.minebex.android.hbview.topbar.HBTopbar
import com.minebex.android.hbview.topbar.Layout
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.life.extension.PreferenceDelegate
import com.valsaro.minebex.life.extension.getInt
import com.valsaro.minebex.life.extension.showToast
import com.valsaro.minebex.life.extension.request.ApiRequest
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.getParams
import com.valsaro.minebex.life.extension.request.setApi
import com.valsaro.minebex.life.extension.request.setParams
import com.valsaro.minebex.life.extension.request.setParamsBuilder
import com.valsaro.minebex.life.extension.request.setPost
import com.valsaro.minebex.life.module.enter.select.ShopSelectedEvent
import com.valsaro.minebex.life.module.forum.common.CommonResponseDTO
import com.valsaro.minebex.life.module.forum.common.EditPostVO
import com.valsaro.minebex.utils.AppUtils
import com.valsaro.minebex.utils.HBLocationUtils
import com.valsaro.minebex.utils.PermissionDialogUtils
import com.valsaro.minebex.views.SelectableRoundedImageView
import de.greenrobot.event.EventBus

@ClickTrack(value = "发布问题")
class PublishActivity : BaseActivity(), RequestCallback<ShopInfoDTO> {
    fun getPublishRequest(): ApiRequest<CommonResponseDTO> = publishRequest

    /**
     * Stored draft, kept in preferences between visits. It is reset to an empty EditPostVO after a
     * successful publish or when the user leaves with nothing to keep, and set to editPost when
     * the user confirms leaving.
     */
    private var currentEditInfoCache: EditPostVO by PreferenceDelegate("publish_contennt", EditPostVO())
    /**
     * Working copy of the post: the text watcher writes content, and onSuccess or the shop delete
     * icon write shopInfo; loadDraftIntoViews swaps in the cached draft object itself.
     */
    private var editPost = EditPostVO()
    /**
     * Set to false when the shop came in through getInt("shop_id"). The shop then cannot be
     * changed, its card is not bound to a target, and onBackPressed checks only the text.
     */
    private var shopClickable = true
    /**
     * 0 makes onCreate ask for location permission; startLocating writes 0 and both
     * permission-hint methods write 1. The key includes the app version code, so a different
     * version code reads a separate entry.
     */
    private var locationEnable by PreferenceDelegate("version" + (AppUtils.getVersionCode(this) + 2), 0, "loc_sel")

    /**
     * Results go to this activity's onSuccess or onError. Callers set editPost.shopInfo.shopId
     * before each execute() so the request carries the current shop.
     */
    private val shopInfoRequest = ApiRequest(
        this, {
            setApi("minebex.life.shop.info.get")
            setParamsBuilder {
                to(
                    "shop_id",
                    editPost.shopInfo.shopId
                )
            }
        }, ShopInfoDTO::class.java, true
    )

    /**
     * A failed response or an error makes tvPublish clickable again after the publish tap disabled
     * it, so the user can retry.
     */
    private val publishRequest = ApiRequest(
        object : RequestCallback<CommonResponseDTO> {
            override fun onSuccess(result: CommonResponseDTO) {
                showToast(result.message)
                if (result.success) {
                    currentEditInfoCache = EditPostVO()
                    finish()
                } else {
                    findViewById<TextView>(R.id.tvPublish).isClickable = true
                }
            }

            override fun onError(e: Exception, code: Int) {
                findViewById<TextView>(R.id.tvPublish).isClickable = true
            }
        }, {
            setApi("minebex.module.life.post.ask.add")
            setParams(getParams())
            setPost(true)
            // The question text is sent as "title" together with the chosen shop id.
            setParamsBuilder {
                to("shop_id", editPost.shopInfo.shopId)
                to("title", editPost.content)
            }
        }, CommonResponseDTO::class.java, true
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_forum_post_publish_activity)
        // Registration is needed for onEventMainThread to receive ShopSelectedEvent.
        EventBus.getDefault().register(this)
        setupViews()
    }

    /**
     * A shop picked on another screen: store its id, then fetch its details. The loading dialog is
     * dismissed in onSuccess or onError.
     */
    fun onEventMainThread(event: ShopSelectedEvent) {
        showLoadingDialog()
        editPost.shopInfo.shopId = event.shopId
        shopInfoRequest.execute()
    }

    private fun setupViews() {
        val etQuestion = findViewById<View>(R.id.etQuestion) as EditText
        etQuestion.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                editPost.content = editable.toString()
                // The counter shows the length over 200, for example "200/200" with the toast once
                // 200 characters are reached. This handler only warns; it does not cut the text.
                val length = editable.toString().length
                val tvQuestionCount = findViewById<View>(R.id.tvQuestion) as TextView
                tvQuestionCount.setText(length.toString() + "/200")
                if (length >= 200) {
                    showToast("听说不能超过200个字，精简一下")
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
        })
        ClickTrackHelper.bind(
            findViewById(R.id.llChooseShop),
            "minebex://bb/life/common_select_sotre"
        )
        val topBar = findViewById<HBTopbar>(R.id.topBar)
        // The left top-bar item at index 2 acts as the back button and runs the same draft check
        // as a system back press.
        val layout = topBar.findItemView(Layout.LEFT, 2) as ImageView
        layout.setOnClickListener { onBackPressed() }
        val tvPublish = findViewById<TextView>(R.id.tvPublish)
        tvPublish.setOnClickListener {
            if (TextUtils.isEmpty(etQuestion.text.toString())) {
                showToast("请输入内容")
                return@setOnClickListener
            }
            // Blocks repeated taps while the request is in flight; publishRequest's callbacks
            // enable it again unless the post succeeded.
            findViewById<TextView>(R.id.tvPublish).isClickable = false
            publishRequest.execute()
        }
        // Asks for permission on entry only while the stored flag is 0.
        if (locationEnable == 0) {
            PermissionTask.requestLocationPermission(this)
        }
        findViewById<TextView>(R.id.tvLocation).setOnClickListener {
            PermissionTask.requestLocationPermission(this)
        }
        // A nonzero shop id means the shop is fixed for this screen: the delete icon is hidden and
        // shopClickable turns false.
        editPost.shopInfo.shopId = getInt("shop_id")
        if (editPost.shopInfo.shopId != 0) { // 选择了门店
            val ivShopDel = findViewById<ImageView>(R.id.ivShopDel)
            ivShopDel.visibility = View.INVISIBLE
            shopClickable = false
            // A draft is offered only if it belongs to this same shop; otherwise the shop details
            // are fetched at once.
            if (!currentEditInfoCache.isEmpty() && currentEditInfoCache.shopInfo.shopId == getInt("shop_id")) {
                CommonDialog.Builder(this)
                    .setMessage("上次有未发布的内容，是否加载？")
                    .setPositiveButton("确定") { _, _ ->
                        loadDraftIntoViews()
                    }
                    .setNegativeButton("取消", shopDraftCancelListener)
                    .show()
            } else {
                shopInfoRequest.execute()
                showLoadingDialog()
            }
        } else { // 未选择门店
            // No shop was given: the delete icon brings back the chooser and clears shopInfo, and
            // tapping the shop card acts as a tap on the chooser.
            val ivShopDel = findViewById<ImageView>(R.id.ivShopDel)
            ivShopDel.setOnClickListener {
                findViewById<LinearLayout>(R.id.llChooseShop).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlShopInfo).visibility = View.GONE
                editPost.shopInfo = ShopInfoDTO()
            }
            findViewById<RelativeLayout>(R.id.rlShopInfo).setOnClickListener {
                findViewById<LinearLayout>(R.id.llChooseShop).performClick()
            }
            // Any non-empty draft is offered, whatever its shop.
            if (!currentEditInfoCache.isEmpty()) {
                CommonDialog.Builder(this)
                    .setMessage("上次有未发布的内容，是否加载？")
                    .setPositiveButton("确定") { _, _ ->
                        loadDraftIntoViews()
                    }
                    .setNegativeButton("取消", draftCancelListener)
                    .show()
            }
        }
    }

    /**
     * Declining only closes the dialog; the stored draft stays as it is for a later visit.
     */
    private object shopDraftCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, p1: Int) {
            dialog!!.dismiss()
            dialog.cancel()
        }
    }

    private object draftCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, p1: Int) {
            dialog!!.dismiss()
            dialog.cancel()
        }
    }

    /**
     * Setting the text fires the text watcher, which writes the content back and updates the
     * counter. The cursor goes to the end, and the draft's shop is shown through onSuccess, which
     * skips a shop id of 0.
     */
    private fun loadDraftIntoViews() {
        editPost = currentEditInfoCache
        findViewById<EditText>(R.id.etQuestion).setText(editPost.content)
        findViewById<EditText>(R.id.etQuestion).setSelection(editPost.content.length)
        onSuccess(editPost.shopInfo)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Hands the grant result to PermissionTask, which is also used by onCreate and the
        // tvLocation click.
        PermissionTask.handleResult(this, requestCode, grantResults)
    }

    /**
     * Shows "定位中" until locationUtils reports a place or a failure.
     */
    fun startLocating() {
        findViewById<TextView>(R.id.tvLocation).text = "定位中"
        locationUtils.startLocation()
        locationEnable = 0
    }

    /**
     * Writing 1 stops onCreate from asking for permission on later visits; a tap on tvLocation can
     * still ask.
     */
    fun showLocationPermissionHint() {
        findViewById<TextView>(R.id.tvLocation).text = "点击开启定位权限（便于推荐离你近的商户）"
        PermissionDialogUtils.show(this, R.string.life_location_permission)
        locationEnable = 1
    }

    fun showLocationPermissionRequest() {
        PermissionDialogUtils.show(this, R.string.life_location_permission)
        locationEnable = 1
    }

    /**
     * Created on first use. If no locating ever started, the stopLocation call in onDestroy
     * creates it first.
     */
    private val locationUtils by lazy {
        HBLocationUtils(this).apply {
            setLocationListener(object : HBLocationUtils.OnLocationListener {
                override fun onLocationSuccess(
                    province: String?,
                    city: String?,
                    district: String?,
                    lat: Double,
                    lon: Double
                ) {
                    // On success, tvLocation shows province, city and district joined with no
                    // separator.
                    findViewById<TextView>(R.id.tvLocation).text =
                        province + city + district
                }

                override fun onLocationFailed(s: String?) {
                    findViewById<TextView>(R.id.tvLocation).text =
                        "居然没有定位成功，要不再点我试试？"
                }
            })
        }
    }

    /**
     * Shared by shopInfoRequest and loadDraftIntoViews. A shop id of 0 is ignored, leaving the
     * chooser visible. Otherwise the chooser is swapped for the filled shop card. The card is
     * bound to result.target only when the shop may be changed.
     */
    public override fun onSuccess(result: ShopInfoDTO) {
        if (result.shopId == 0) {
            return
        }
        editPost.shopInfo = result
        findViewById<LinearLayout>(R.id.llChooseShop).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlShopInfo).visibility = View.VISIBLE
        if (shopClickable) {
            ClickTrackHelper.bind(findViewById<RelativeLayout>(R.id.rlShopInfo), result.target)
        }
        dismissLoadingDialog()
        ClickTrackHelper.loadImage(
            findViewById<SelectableRoundedImageView>(R.id.ivShopPhoto),
            result.img
        )
        findViewById<TextView>(R.id.tvShopName).text = result.title
        findViewById<TextView>(R.id.tvShopLocation).text = result.address
        ClickTrackHelper.setRating(findViewById<RatingBar>(R.id.rbShop), result.rating)
    }

    /**
     * With a changeable shop, leaving without a prompt needs the whole editPost to be empty. With
     * a fixed shop, the shop id is always set, so only the text is checked.
     */
    override fun onBackPressed() {
        if (shopClickable) {
            if (editPost.isEmpty()) {
                currentEditInfoCache = EditPostVO()
                finish()
                return
            }
        } else {
            if (TextUtils.isEmpty(editPost.content)) {
                currentEditInfoCache = EditPostVO()
                finish()
                return
            }
        }
        // Confirming saves editPost as the draft before closing; cancelling keeps the user
        // editing.
        CommonDialog.Builder(this)
            .setMessage("内容正在编辑，确定要放弃发布？")
            .setPositiveButton("确定") { dialog, _ ->
                currentEditInfoCache = editPost
                dialog.dismiss()
                dialog.cancel()
                finish()
            }
            .setNegativeButton("取消", discardCancelListener)
            .show()
    }

    /**
     * Only the loading dialog is closed; the shop card keeps its earlier state.
     */
    public override fun onError(e: Exception, code: Int) {
        dismissLoadingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates when the activity is destroyed.
        locationUtils.stopLocation()
    }

    private object discardCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, p1: Int) {
            dialog!!.dismiss()
            dialog.cancel()
        }
    }
}
