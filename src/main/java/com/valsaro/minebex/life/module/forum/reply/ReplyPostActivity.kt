/*
 * Screen for writing a reply to a forum post, with text, up to three image slots, an optional shop
 * and a location label. Every edit goes into the working `editInfo`, and `editInfoCache` holds a
 * draft between visits. On open, a cached draft for the same post_id can be restored. Pressing
 * back with content and confirming saves the draft, and a successful publish clears it. A shop
 * picked elsewhere arrives as a `ShopSelectedEvent`, which fires `shopInfoRequest`; its result
 * comes back through this activity's own `onSuccess` and fills the shop card.
 */
package com.valsaro.minebex.life.module.forum.reply

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbview.dialog.HBDialog
import com.minebex.android.hbview.topbar.Layout
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.LifeConstants
import com.valsaro.minebex.life.LifeViewUtils
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.life.extension.PreferenceDelegate
import com.valsaro.minebex.life.extension.ToastHelper
import com.valsaro.minebex.life.extension.request.ApiRequest
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.getApiType
import com.valsaro.minebex.life.extension.request.setApiName
import com.valsaro.minebex.life.extension.request.setApiType
import com.valsaro.minebex.life.extension.request.setParams
import com.valsaro.minebex.life.extension.request.setSignRequired
import com.valsaro.minebex.life.module.enter.select.ShopSelectedEvent
import com.valsaro.minebex.life.module.forum.common.CommonResponseDTO
import com.valsaro.minebex.life.module.forum.common.EditPostVO
import com.valsaro.minebex.life.module.rating.uploadimage.UploadImageView
import com.valsaro.minebex.life.module.rating.uploadimage.UploadImageViewHolder
import com.valsaro.minebex.life.module.rating.uploadimage.UploadStatus
import com.valsaro.minebex.life.util.EditTextHelper
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.DeviceInfo
import com.valsaro.minebex.utils.HBLocationUtils
import com.valsaro.minebex.utils.IntentUtils
import com.valsaro.minebex.utils.PermissionDialog
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.life_forum_post_reply_activity.*
import java.io.File

@ClickTrack("帖子回复")
class ReplyPostActivity : BaseActivity(), RequestCallback<ShopInfoDTO> {
    /**
     * Draft kept through PreferenceDelegate under "reply_contennt", defaulting to an empty
     * EditPostVO. It is compared by postId in initViews, written on confirmed back, and reset
     * after an empty back or a successful publish.
     */
    private var editInfoCache: EditPostVO by PreferenceDelegate("reply_contennt", EditPostVO())
    /**
     * Working copy that the watcher, shop handlers and image slots write into; restoreDraft
     * replaces it with the value read from the cache.
     */
    private var editInfo: EditPostVO = EditPostVO()
    // 0 starts locating on open; set to 1 once the location permission was refused
    private var locationEnable: Int by PreferenceDelegate("version" + (DeviceInfo.getVersionCode(this) + 2), 0, "loc_sel")
    private val imageViewHolder: UploadImageViewHolder by lazy { UploadImageViewHolder(this) }
    /**
     * The callbacks only write the label: province, city and district joined with no separator on
     * success, or a retry prompt on failure.
     */
    private val locationUtils: HBLocationUtils by lazy {
        HBLocationUtils(this).apply {
            setCallback(object : HBLocationUtils.LocationCallback {
                override fun onLocated(province: String?, city: String?, district: String?, latitude: Double, longitude: Double) {
                    tvLocation.text = province + city + district
                }

                override fun onLocateFailed(message: String?) {
                    tvLocation.text = "居然没有定位成功，要不再点我试试？"
                }

            })
        }
    }

    /**
     * Reached from shopInfoRequest and from restoreDraft. A shopId of 0 means no shop, so nothing
     * changes, including the loading indicator.
     */
    override fun onSuccess(result: ShopInfoDTO) {
        if (result.shopId != 0) {
            editInfo.shopInfo = result
            LifeViewUtils.track(rlShopInfo, result.target)
            llChooseShop.visibility = View.GONE
            rlShopInfo.visibility = View.VISIBLE
            loadingView.visibility = View.INVISIBLE

            LifeViewUtils.loadImage(ivShopPhoto, result.img)
            tvShopName.text = result.title
            tvShopLocation.text = result.address
            LifeViewUtils.setRating(rbShop, result.rating)
        }
    }

    /**
     * Hides the indicator shown in onEventMainThread so it does not stay up after a failed lookup.
     */
    override fun onError(e: Exception, requestCode: Int) {
        loadingView.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_forum_post_reply_activity)
        // Needed so onEventMainThread receives ShopSelectedEvent on the main thread.
        EventBus.getDefault().register(this)
        initViews()
    }

    private fun initViews() {
        (topBar.getItemView(Layout.LEFT, 2) as ImageView).setOnClickListener { view ->
            Logger.log("View onClick eventinject:" + view)
            onBackPressed()
        }

        val editText = etComment
        EditTextHelper.init(editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Mirrors the text into editInfo and shows a counter such as "37/200". At 200 or more
            // characters it only shows a toast and does not shorten the text.
            override fun afterTextChanged(s: Editable?) {
                editInfo.content = s.toString()
                val length = s.toString().length
                tvTextLength.text = "$length/200"
                if (length >= 200) {
                    ToastHelper.show(this@ReplyPostActivity, "听说不能超过200个字，精简一下")
                }
            }
        })
        // Tapping the label below retries locating whatever this flag holds.
        if (locationEnable == 0) {
            ReplyPostActions.startLocating(this)
        }

        tvLocation.setOnClickListener { view ->
            Logger.log("View onClick eventinject:" + view)
            ReplyPostActions.startLocating(this)
        }

        // Sizes the slots before they are bound.
        tempLayout()

        // Only the first slot starts Ready; showUploadedImage readies the next slot after each
        // filled one.
        ivFirstUpload.state = UploadStatus.Ready
        imageViewHolder.bind(ivFirstUpload)
        imageViewHolder.bind(ivSecondUpload)
        imageViewHolder.bind(ivThirdUpload)
        // The slot index and source are passed on to launchCamera, which packs them into the
        // request code that onActivityResult decodes.
        imageViewHolder.setOnCameraRequestListener { activity, index, source ->
            ReplyPostActions.launchCamera(this, activity, index, source)
        }
        ivShopDel.setOnClickListener { view ->
            Logger.log("View onClick eventinject:" + view)
            llChooseShop.visibility = View.VISIBLE
            rlShopInfo.visibility = View.GONE
            editInfo.shopInfo = ShopInfoDTO()
        }

        // Empty text only shows a toast. Otherwise the button is disabled against double submits
        // until replyPostRequest either finishes the screen or re-enables it, and the current
        // image URLs are copied in first.
        tvPublish.setOnClickListener { view ->
            Logger.log("View onClick eventinject:" + view)
            if (TextUtils.isEmpty(etComment.text.toString())) {
                ToastHelper.show(this, "请输入内容")
            } else {
                tvPublish.isClickable = false
                editInfo.images = imageViewHolder.imageUrls
                replyPostRequest.send()
            }
        }
        LifeViewUtils.track(llChooseShop, "minebex://bb/life/common_select_sotre")

        // post_id falls back to -1 when missing. A draft is offered only when the cached postId
        // equals this one; otherwise the working copy just takes the new postId.
        val postId = HBRouter.getInt(intent.extras, "post_id", -1)
        if (editInfoCache.postId != postId) {
            editInfo.postId = postId
        } else {
            HBDialog.Builder(this).setMessage("上次有未发布的内容，是否加载？").setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which)
                    restoreDraft()
                }
            }).setNegativeButton("取消", DismissDialogListener).show()
        }

    }

    // Three upload slots, each a fifth of the screen width minus the side margins
    private fun tempLayout() {
        val screenWidth = DisplayUtils.getScreenWidth(baseContext)
        val dp24 = DisplayUtils.dip2px(24f)

        // Integer division; for example, a 1080 px screen at density 3 gives (1080 - 72) / 5 = 201
        // px per slot.
        val width = (screenWidth - dp24) / 5
        ivFirstUpload.layoutParams.width = width
        ivSecondUpload.layoutParams.width = width
        ivThirdUpload.layoutParams.width = width

    }

    private fun restoreDraft() {
        editInfo = editInfoCache
        etComment.setText(editInfo.content)
        // Puts the cursor after the restored text.
        etComment.setSelection(editInfo.content.length)
        // Only indexes 0 to 2 have a slot; any further URLs fall through the when and are not
        // shown.
        for ((i, url) in editInfo.images.withIndex()) {
            when (i) {
                0 -> {
                    showUploadedImage(ivFirstUpload, url, 0)
                }
                1 -> {
                    showUploadedImage(ivSecondUpload, url, 1)
                }
                2 -> {
                    showUploadedImage(ivThirdUpload, url, 2)
                }
            }
        }
        // Reuses the shop-result path to redraw the cached shop; a cached shopId of 0 leaves the
        // shop picker showing.
        onSuccess(editInfo.shopInfo)
    }

    private fun showUploadedImage(view: UploadImageView, url: String, index: Int) {
        // Walks the slot through Uploading to Done, so the URL shows as an already uploaded image.
        view.setState(UploadStatus.Uploading)
        view.setImageUrl(url)
        view.uri = url
        view.visibility = View.VISIBLE
        view.state = UploadStatus.Done
        // Readies the following slot. For the last slot getViewAt(3) is expected to give null, and
        // the safe call then does nothing.
        imageViewHolder.getViewAt(index + 1)?.state = UploadStatus.Ready
    }

    override fun onSuccess(result: ShopInfoDTO, async: Any?) {
        super.onSuccess(result, async)
    }

    fun onEventMainThread(event: ShopSelectedEvent) {
        loadingView.visibility = View.VISIBLE
        // The id must be stored before send, because shopInfoRequest reads shop_id from editInfo.
        editInfo.shopInfo.shopId = event.shopId
        shopInfoRequest.send()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled captures or picks are ignored, as are request codes whose decoded index has no
        // slot view.
        if (resultCode != Activity.RESULT_OK) return
        imageViewHolder.getViewAt(UploadImageViewHolder.indexFromRequestCode(requestCode)) ?: return
        imageViewHolder.handleResult(requestCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // All permission results are handed to ReplyPostActions without calling super.
        ReplyPostActions.onPermissionsResult(this, requestCode, grantResults)
    }

    override fun onBackPressed() {
        // Image URLs are collected first so isEmpty also counts images, not just text.
        editInfo.images = imageViewHolder.imageUrls
        if (editInfo.isEmpty()) {
            editInfoCache = EditPostVO()
            finish()
            return
        }
        // Confirming stores the working copy as the draft and closes the screen; cancelling only
        // closes the dialog.
        HBDialog.Builder(this).setMessage("内容正在编辑，确定要放弃发布？").setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which)
                editInfoCache = editInfo
                dialog?.dismiss()
                dialog?.cancel()
                finish()
            }
        }).setNegativeButton("取消", DiscardDialogListener).show()
    }

    /**
     * On success the server message is toasted, the draft is cleared and the screen closes. A
     * failed result or error re-enables publish so the user can retry. The request is signed, and
     * its parameters come from editInfo: reply_id, post_id, shop_id, content and image URLs.
     */
    private val replyPostRequest: ApiRequest<CommonResponseDTO> = ApiRequest(object : RequestCallback<CommonResponseDTO> {
        override fun onSuccess(result: CommonResponseDTO) {
            ToastHelper.show(this@ReplyPostActivity, result.message)
            if (result.success) {
                editInfoCache = EditPostVO()
                finish()
            } else {
                tvPublish.isClickable = true
            }
        }

        override fun onError(e: Exception, requestCode: Int) {
            tvPublish.isClickable = true
        }

    }, {
        setApiName("minebex.module.life.reply.add")
        setApiType(getApiType())
        setSignRequired(true)
        setParams {
            to("reply_id", editInfo.replyId)
            to("post_id", editInfo.postId)
            to("shop_id", editInfo.shopInfo.shopId)
            to("reply_content", editInfo.content)
            to("reply_imgs", editInfo.imagesUrls)
        }
    }, CommonResponseDTO::class.java, true)

    /**
     * The activity itself is the callback, so results reach onSuccess and onError above.
     */
    private val shopInfoRequest: ApiRequest<ShopInfoDTO> = ApiRequest(this, {
        setApiName("minebex.life.shop.info.get")
        setParams { to("shop_id", editInfo.shopInfo.shopId) }
    }, ShopInfoDTO::class.java, true)

    fun startLocating() {
        tvLocation.text = "定位中"
        locationUtils.start()
        // Resets the flag so the next open locates automatically again.
        locationEnable = 0
    }

    fun showLocationPermissionHint() {
        tvLocation.text = "点击开启定位权限（便于推荐离你近的商户）"
        PermissionDialog.showPermissionDialog(this, R.string.life_location_permission)
        // Setting the flag to 1 stops initViews from auto-locating on later opens.
        locationEnable = 1
    }

    fun requestLocationPermission() {
        PermissionDialog.showPermissionDialog(this, R.string.life_location_permission)
        locationEnable = 1
    }

    fun launchCamera(activity: Activity, index: Int, source: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Every capture writes to the same upload.jpg in LifeConstants.UPLOAD_DIR, replacing the
        // previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(LifeConstants.UPLOAD_DIR, "upload.jpg")))
        // The request code is built from the slot index and source, and
        // UploadImageViewHolder.indexFromRequestCode recovers the slot in onActivityResult.
        IntentUtils.startActivityForResult(activity, intent, UploadImageViewHolder.requestCodeFor(index, 1, source))
    }

    fun requestCameraPermission() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera)
    }

    fun showCameraPermissionHint() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates; locationUtils is lazy, so this is where it may first be created.
        locationUtils.stop()
    }
}
