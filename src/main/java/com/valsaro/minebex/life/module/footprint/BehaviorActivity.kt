/*
 * Hosts one publishing screen reached through three router targets, which map to the submission
 * types footprint, reply and ask; the type decides the validation and which extra views appear.
 * initView reads the shop, post and image-pick options from the intent, then loads the screen's
 * configuration through dataSource using submitModel's shop id and type. onSuccess applies the
 * returned InfoDTO: labels, length cap, photo grid, and either tiered input tips with a rating
 * (footprint) or a plain character counter (other types). Publishing copies the editor text,
 * rating and photos into submitModel and passes it to SubmitDialogFragment.
 */
package com.valsaro.minebex.life.module.footprint

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.dialog.CommonDialog
import com.minebex.android.hbview.topbar.Layout
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.annotations.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.martshow.view.decoration.GridDividerDecoration
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.activity.BaseSwipeBackActivity
import com.valsaro.minebex.life.dip2px
import com.valsaro.minebex.life.extension.PreferenceDelegate
import com.valsaro.minebex.life.extension.ToastHelper
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.SimpleDataRepository
import com.valsaro.minebex.life.extension.request.apiMethod
import com.valsaro.minebex.life.extension.request.params
import com.valsaro.minebex.life.module.enter.select.ShopListModel
import com.valsaro.minebex.life.module.enter.select.ShopSelectedEvent
import com.valsaro.minebex.life.module.rating.dialog.RatingDialog
import com.valsaro.minebex.life.tracking.CharUtils

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.life_footprint_activity.*

@Router(bundleName = "Life", value = ["bb/life/publish_footprint", "bb/life/publish_post", "bb/life/reply_post"], login = true)
@ClickTrack("发布问题")
class BehaviorActivity : BaseSwipeBackActivity(), RequestCallback<InfoDTO> {


    // Index into info.inputTips of the tip now displayed; InputTipWatcher sets it and
    // switchTipMode reads it, so it must stay within that list's bounds.
    internal var currentCope = 0

    // Kept so showSuccessDialog never stacks a second dialog, and so the close button can dismiss
    // this one.
    private var ratingDialog: Dialog? = null

    // Null until onSuccess; while null, checkInput falls back to a minimum of 5 characters.
    private var info: InfoDTO? = null

    // Lets onSuccess show the guidance only while the screen is visible; if data arrives earlier,
    // onResume shows it instead.
    private var isResumed = false

    // Collects the ids, type and content sent on publish; dataSource also reads its shopId and
    // type as request parameters.
    private var submitModel = SubmitModel()

    // Persisted flag, true by default; it is cleared as soon as the footprint guidance is shown,
    // so the guidance appears once.
    private var hasShowGuidance by PreferenceDelegate("footprint_guidance", true)

    // 默认展示带图的tip
    private var withImgTip: Boolean = true

    // One shared view for the remaining-character count; showInputTip re-inserts it wherever a tip
    // segment's text is "x", and InputTipWatcher writes its text.
    internal val inputSizeTextView: TextView by lazy {
        TextView(this).apply {
            textSize = 12f
        }
    }

    // First used at the end of initView, after shopId and type have been set from the intent, so
    // the first request carries them.
    private val dataSource: SimpleDataRepository<InfoDTO> by lazy {
        SimpleDataRepository(this, {
            apiMethod("minebex.module.life.user.behaviors")
            params {
                to("shop_id", submitModel.shopId)
                to("behavior_type", submitModel.type)
            }
        }, InfoDTO::class.java, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_footprint_activity)
        // Registration is needed for onEventMainThread to receive ShopSelectedEvent.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        etContent.requestFocus()
        // The keyboard request is posted 400 ms later so it runs after the editor has been laid
        // out and focused.
        etContent.postDelayed(object : Runnable {
            override fun run() {
                val inputManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(etContent, 0)
            }
        }, 400)

        // Handles the case where loading finished before the screen resumed, which onSuccess skips
        // because isResumed was false; clearing the flag first keeps the guidance to one showing.
        if (info != null && TextUtils.equals(submitModel.type, "footprint") && hasShowGuidance) {
            hasShowGuidance = false
            llUserGuidance.visibility = View.VISIBLE
            val content = tvGuidanceTip
            content.text = info?.userGuidance
            llUserGuidance.postDelayed(object : Runnable {
                override fun run() {
                    llUserGuidance?.visibility = View.GONE
                }
            }, 3000)
        }

    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onBackPressed() {
        // Only typed text triggers the confirmation; chosen photos or a rating alone let the
        // screen close at once.
        if (etContent.text.isNotEmpty()) {
            CommonDialog.Builder(this).apply {
                setMessageColor(Color.parseColor("#3d3d3d"))
                setMessage("返回将无法保存已填写的信息")
                setTitleColor(Color.parseColor("#3d3d3d"))
                setPositiveButtonColor(Color.parseColor("#FF4965"))
                setNegativeButtonColor(Color.parseColor("#8f8f8f"))
                setPositiveButton("确认返回") { i, i2 ->
                    Logger.log("Dialog onclick eventinject:$i; i:$i2")
                    finish()
                }
                setNegativeButton("继续填写", DismissDialogClickListener.INSTANCE)
            }.create()?.show()
        } else {
            finish()
        }
    }

    private fun initView() {
        // Swipe-back is off, so a draft can only be left through onBackPressed and its
        // confirmation.
        setSwipeBackEnable(false)
        CharUtils.initEditText(etContent)
        // The loading state stays until onSuccess hides emptyView or onError switches it to a
        // retry state.
        emptyView.resetAsFetching()
        rvPhotos.layoutManager = GridLayoutManager(this, 4)
        rvPhotos.addItemDecoration(GridDividerDecoration.Builder(R.color.transparent, rvPhotos.dip2px(5f)).build())
        rvPhotos.itemAnimator?.changeDuration = 0L
        rvPhotos.adapter = PhotoAdapter(this).apply {
            // Photos passed in the intent seed the grid; a missing extra gives an empty grid.
            setPhotos(intent.getStringArrayListExtra("photos") ?: arrayListOf())
            refresh()
        }
        tvPublish.setOnClickListener { view ->
            Logger.log("View onClick eventinject:$view")
            // checkInput returns true when the input is rejected, so the submit dialog opens only
            // on false.
            if (!checkInput()) {
                submitModel.apply {
                    commentContent = etContent.text.toString()
                    commentScore = rbRating.rating.toInt()
                    localImgPath = (rvPhotos.adapter as PhotoAdapter).getPhotos()
                }
                SubmitDialogFragment.newInstance(submitModel).show(supportFragmentManager, "SubmitDialogFragment")
            }
        }
        // The publish colour follows only whether the text is empty, not the minimum length that
        // checkInput enforces.
        tvPublish.setTextColor(Color.parseColor("#99FF669F"))
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    tvPublish.setTextColor(Color.parseColor("#FA5094"))
                } else {
                    tvPublish.setTextColor(Color.parseColor("#99FF669F"))
                }
            }
        })
        llChooseShop.setOnClickListener(ShopSelectClickListener.INSTANCE)
        // A shop id of 0 is what checkInput treats as no place chosen, unless a footprint id is
        // set later.
        submitModel.shopId = HBRouter.getInt(intent.extras, "shop_id", 0)
        submitModel.postId = HBRouter.getInt(intent.extras, "post_id", -1)
        val selectImage = HBRouter.getInt(intent.extras, "select_image", 0)
        // router_target picks the type. Footprint also shows the rating row, and when select_image
        // is nonzero it opens the multi-picker at once (max 9), whose result lands in
        // onActivityResult. An unknown target gives an empty type, which skips the type-specific
        // checks.
        intent.extras?.let { extras ->
            submitModel.type = when (extras.getString("router_target", "")) {
                "bb/life/publish_footprint" -> {
                    llRatingContainer.visibility = View.VISIBLE
                    if (selectImage != 0) {
                        Intent("com.valsaro.minebex.action.multi_pick").apply {
                            putExtra("pick_extra_max_select_count", 9)
                            putExtra("pick_extra_has_select_count", 0)
                            startActivityForResult(this, 0)
                        }
                    }
                    "footprint"
                }
                "bb/life/reply_post" -> {
                    "reply"
                }
                "bb/life/publish_post" -> {
                    "ask"
                }
                else -> {
                    ""
                }
            }
        }
        ivDel.setOnClickListener {
            Logger.log("View onClick eventinject:$it")
            llUserGuidance?.visibility = View.GONE
        }
        (hbtopbar.getView(Layout.LEFT, 2) as ImageView?)?.setOnClickListener { view ->
            Logger.log("View onClick eventinject:$view")
            // Logs a per-type event, then routes through onBackPressed so the same draft
            // confirmation applies.
            when (submitModel.type) {
                "footprint" -> analyse("足迹发布页_退出编辑按钮_点击")
                "ask" -> analyse("提问发布页_返回按钮_点击")
                "reply" -> analyse("回答发布页_返回按钮_点击")
            }
            if (!isFinishing) {
                onBackPressed()
            }
        }
        dataSource.load()
    }

    // Does nothing for an empty tip, and isShowing != true also covers a dialog that was never
    // built. Width is 540/750 of the screen in integer math, e.g. 1080 px gives 777. The dialog
    // cannot be cancelled, so its close button, which dismisses and finishes the activity, is the
    // only way out.
    fun showSuccessDialog(shellTip: String) {
        if (!TextUtils.isEmpty(shellTip)) {
            if (ratingDialog?.isShowing != true) {
                val builder = RatingDialog.Builder(mContext)
                builder.setWidth(CharUtils.getScreenWidth(mContext) * 540 / 750)
                val inflater = LayoutInflater.from(mContext)
                val dialogLayout = inflater.inflate(R.layout.life_rating_dialog_success, null)
                dialogLayout.findViewById<TextView>(R.id.tv_shell_tip).text = shellTip
                dialogLayout.findViewById<View>(R.id.tv_close_dialog).setOnClickListener { view ->
                    Logger.log("View onClick eventinject:$view")
                    ratingDialog?.let {
                        it.dismiss()
                        finish()
                    }
                }
                builder.setContentView(dialogLayout)
                ratingDialog = builder.create()
                ratingDialog?.setCancelable(false)
                ratingDialog?.show()
            }
        }
    }

    // Returns true when publishing must be blocked, after showing a toast. Length is checked first
    // for every type; footprint then also needs a shop or footprint id and a rating of at least 1.
    // Example: with info not loaded, "abcd" (4 < 5) is rejected.
    private fun checkInput(): Boolean {
        if (etContent.text.toString().length < (info?.leastInputNum ?: 5)) {
            ToastHelper.show(this, "至少${info?.leastInputNum}字才能发布~")
            return true
        }
        when (submitModel.type) {
            "footprint" -> {
                if (submitModel.shopId == 0 && submitModel.footprintId == 0) {
                    ToastHelper.show(this, "您还未添加地点")
                    return true
                }
                if (rbRating.rating.toInt() == 0) {
                    ToastHelper.show(this, "选择推荐指数就可以发布啦~")
                    return true
                }
            }
        }
        return false
    }

    // Delivered on the main thread by EventBus; it goes through the same path as server shop info,
    // so the ids in submitModel update too.
    fun onEventMainThread(event: ShopSelectedEvent) {
        updateShopInfo(event.shop)
    }

    // Only resultCode is checked. Any OK result replaces the whole photo list with the picker
    // output, or with an empty list if the extra is missing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val adapter = rvPhotos.adapter as PhotoAdapter
                adapter.setPhotos(data?.getStringArrayListExtra("pick_extra_out_array") ?: arrayListOf())
                adapter.refresh()
            }
            else -> {
                when (submitModel.type) {
                    "footprint" -> analyse("足迹发布页_关闭图片选择按钮_点击")
                }
            }
        }
    }

    override fun onSuccess(info: InfoDTO) {
        this.info = info
        dismissLoadingDialog()
        emptyView.visibility = View.GONE
        tvTitle.text = info.title
        tvPublish.text = info.publishTip
        tvPublish.visibility = View.VISIBLE
        tvLocation.text = info.locationTip
        tvRecommendTip.text = info.recommendTip
        // A null shopInfo shows the location prompt but leaves any previously set ids in
        // submitModel untouched.
        updateShopInfo(info.shopInfo)

        var content = etContent
        var maxLength = info.wordsLimit
        // Replaces the editor's whole filter array with a single length cap taken from wordsLimit.
        content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        content.hint = info.inputHint
        if (info.enableUploadImgs) {
            rvPhotos.visibility = View.VISIBLE
        } else {
            rvPhotos.visibility = View.GONE
        }

        val currentType = info.currentType
        // This branch follows the server's currentType, not submitModel.type.
        if (currentType == "footprint") {
            // 首次展示引导提示，3秒后隐藏
            if (hasShowGuidance && isResumed) {
                hasShowGuidance = false
                llUserGuidance.visibility = View.VISIBLE
                val content = tvGuidanceTip
                content.text = info.userGuidance
                llUserGuidance.postDelayed(object : Runnable {
                    override fun run() {
                        if (llUserGuidance == null || llUserGuidance.visibility != View.GONE) {
                            llUserGuidance?.visibility = View.GONE
                        }
                    }
                }, 3000)
            }
            tvInputLimit.visibility = View.INVISIBLE
            llInputTip.visibility = View.VISIBLE
            llInputTip.removeAllViews()

            // With no tips, it returns before the rating listener is attached and before the
            // rating is reset.
            if (info.inputTips == null || info.inputTips?.isEmpty() == true) {
                return
            }
            // Shows the ratingTip entry whose count equals the whole-star rating; if none matches,
            // the previous text stays.
            rbRating.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                info.ratingTip.forEach {
                    if (it.count == rating.toInt()) {
                        tvRatingTip.text = it.text
                    }
                }
            }
            rbRating.rating = 0f
            // One watcher per tip, each reacting only while the length is inside that tip's own
            // range.
            info.inputTips?.forEachIndexed { index, inputTip ->
                etContent.addTextChangedListener(InputTipWatcher(inputTip, index, this))
            }
            if ((info.inputTips?.size ?: 0) > 0) {
                // The first tip shows first, which matches currentCope starting at 0.
                showInputTip(info.inputTips!![0])
            }
        } else {
            // Non-footprint types get a plain counter, e.g. 12 characters with wordsLimit 500
            // shows "12/500".
            llInputTip.visibility = View.INVISIBLE
            tvInputLimit.visibility = View.VISIBLE
            tvInputLimit.text = "0/${info.wordsLimit}"
            etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    if (tvInputLimit.visibility != View.INVISIBLE) {
                        tvInputLimit.visibility = View.VISIBLE
                    }
                    tvInputLimit.text = "${s.length}/${info.wordsLimit}"
                }
            })
        }
    }

    // A non-null shop copies its shop id and footprint location id into submitModel; checkInput
    // relies on these to know a place was chosen.
    private fun updateShopInfo(shopInfo: ShopListModel?) {
        when (shopInfo) {
            null -> {
                rlShopInfo.visibility = View.GONE
                tvLocation.visibility = View.VISIBLE
            }
            else -> {
                submitModel.shopId = shopInfo.shopId
                submitModel.footprintId = shopInfo.footprintLocationId
                tvLocation.visibility = View.GONE
                rlShopInfo.visibility = View.VISIBLE
                tvShopName.text = shopInfo.shopName
                tvDistrictName.text = shopInfo.detailAddress
                ClickTrackHelper.loadImage(ivShopPhoto, shopInfo.shopImg)
            }
        }
    }

    // Acts only when the mode actually changes: it flips withImgTip and redraws the current tip in
    // the new mode. The empty-list return avoids indexing into an empty inputTips.
    fun switchTipMode(attach: Boolean) {
        if (withImgTip != attach) {
            withImgTip = !withImgTip
            if (info?.inputTips?.isEmpty() == true) return
            info?.inputTips?.get(currentCope)?.let { showInputTip(it) }
        }
    }

    // Clears the row and rebuilds it from the segments for the current mode; a segment whose text
    // is "x" becomes the shared counter view in that spot, styled with its colour.
    fun showInputTip(inputTip: InputTip) {
        llInputTip.removeAllViews()
        if (withImgTip) {
            inputTip.witImgTip.forEach {
                if (TextUtils.equals("x", it.text)) {
                    inputSizeTextView.setTextColor(Color.parseColor(it.textColor))
                    llInputTip.addView(inputSizeTextView)
                } else {
                    llInputTip.addView(createrTipView(it))
                }
            }
        } else {
            inputTip.withoutImgTip.forEach {
                if (TextUtils.equals("x", it.text)) {
                    inputSizeTextView.setTextColor(Color.parseColor(it.textColor))
                    llInputTip.addView(inputSizeTextView)
                } else {
                    llInputTip.addView(createrTipView(it))
                }
            }
        }
    }

    // Returns the launching router_target when it is in the list; otherwise falls back to
    // list[index].
    override fun getRouter(list: MutableList<String>, index: Int): String {
        val target = intent.extras?.getString("router_target", "") ?: ""
        return when {
            list.contains(target) -> target
            else -> list[index]
        }
    }

    // Builds one 12sp tip segment; textColor must be a colour string Color.parseColor accepts.
    private fun createrTipView(colorText: ColorfulText): TextView {
        return TextView(this).apply {
            textSize = 12f
            text = colorText.text
            setTextColor(Color.parseColor(colorText.textColor))
        }
    }

    // Switches the empty view to a failed state whose click reloads the same request.
    override fun onError(e: Exception, requestCode: Int) {
        emptyView.resetAsFailed(View.OnClickListener { view ->
            Logger.log("View onClick eventinject:$view")
            dataSource.load()
        })
    }

}
