/*
 * Hosts the note editor. On creation it starts loading a remote NoteConfig and either offers to
 * restore a saved draft or opens a multi-photo picker. The config supplies hints, length limits,
 * banner content and failure tips; until onReqSuccess stores it, publish-state refresh and
 * validation both return early. Text watchers copy the title and body into editInfo as the user
 * types, while photos and the shop list are gathered from the adapter and etLetter only at publish
 * or save time. editInfoCache is a preference-backed draft: it is written on "exit and save" and
 * replaced with an empty NoteEditInfo when a draft is discarded or the success dialog is closed.
 */
package com.valsaro.minebex.life.module.note

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.dialog.HBDialog
import com.minebex.android.hbview.topbar.Layout
import com.valsaro.minebex.analyse.annotation.PageAnalyse
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.frame.view.decoration.SpaceItemDecoration
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.bindLabel
import com.valsaro.minebex.life.bindText
import com.valsaro.minebex.life.dp2px
import com.valsaro.minebex.life.extension.PreferenceDelegate
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.life.extension.request.RequestDataSource
import com.valsaro.minebex.life.extension.request.assignGETParams
import com.valsaro.minebex.life.extension.request.assignPath
import com.valsaro.minebex.life.loadImage
import com.valsaro.minebex.life.module.enter.select.SelectShopEvent
import com.valsaro.minebex.life.module.enter.select.ShopListModel
import com.valsaro.minebex.life.module.rating.dialog.BottomDialog
import com.valsaro.minebex.life.setTargetClick
import com.valsaro.minebex.life.utils.LifeUtils
import com.valsaro.minebex.utils.ToastUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.life_note_editor_activity.*

/**
 * 「笔记编辑页」路由：bb/life/publish_footprint
 */

@Router(value = ["bb/life/publish_footprint"], bundleName = "Life", login = true)
@PageAnalyse
class NoteEditorActivity : BaseActivity(), RequestCallback<NoteConfig> {
    // Starts as false, so a first setPublishEnabled(false) changes nothing and the button keeps
    // its layout state until it has been enabled once.
    private var publishEnabled = false  // 判断发布按钮状态是否改变了, 不改变不重复处理
    // Stays null until onReqSuccess runs. onError reads rePublishButtonText from it through a safe
    // call.
    private var config: NoteConfig? = null
    // Kept in a field so showSuccessDialog does not open a second dialog while one is already
    // showing.
    private var ratingDialog: Dialog? = null

    // 请求笔记编辑页的配置
    private val request = RequestDataSource(this, {
        assignPath("minebex.module.life.edit.note.info.get")
        assignGETParams(true)
    }, NoteConfig::class.java, true)

    // Defaults to true. It is set to false the first time guidance text is shown, so the tip
    // appears only once.
    private var hasShowGuidance: Boolean by PreferenceDelegate("note_guidance", true)  // 输入框引导
    // Assigning a fresh NoteEditInfo() to this property is how the saved draft is cleared
    // elsewhere in this class.
    private var editInfoCache: NoteEditInfo by PreferenceDelegate("note_contennt", NoteEditInfo())  // 笔记草稿
    // The text watchers fill in title and letter. shopList and localImgs are set only when
    // publishing or saving.
    var editInfo: NoteEditInfo = NoteEditInfo()  // 编辑信息
    // Stays true until the picker returns a result that is non-empty or comes after the first one.
    // While it is true, an empty result closes the editor.
    private var firstPick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_note_editor_activity)
        initViews()
        // Registration is needed so that onEventMainThread receives SelectShopEvent.
        EventBus.getDefault().register(this)
    }

    /**
     * 初始化精彩笔记编辑页
     */
    private fun initViews() {
        setSwipeBackEnable(false)
        emptyView.resetAsFetching()

        // 正文输入框
        LifeUtils.initEditText(etLetter)

        rvPhoto.let {
            // Five-column photo grid. Nested scrolling is turned off so the grid scrolls together
            // with the page.
            it.layoutManager = GridLayoutManager(this, 5)
            it.setNestedScrollingEnabled(false)
            val padding = it.dp2px(4f)
            it.addItemDecoration(SpaceItemDecoration.Builder(R.color.transparent, padding).build())
            it.itemAnimator.a(0L)

            val photoAdapter = PhotoAdapter(this)
            // If the "photos" extra is missing, the grid starts with an empty list.
            val list = intent.getStringArrayListExtra("photos") ?: arrayListOf()
            photoAdapter.setPhotos(list)
            photoAdapter.notifyDataSetChanged()

            it.adapter = photoAdapter

            // ItemTouchHelper handles drag-reordering through PhotoTouchCallback.
            // PhotoDragCallback starts a drag on long press.
            val callback = PhotoTouchCallback(it.adapter as PhotoAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(it)

            it.addOnItemTouchListener(PhotoDragCallback(it, touchHelper, it))
        }

        // 添加地点
        tvAddress.setTargetClick("minebex://bb/life/common_select_sotre", {
            analyse("笔记发布流程_笔记编辑页_添加地点按钮_点击")
        })

        // 话题
        tvTopic.setOnClickListener {
            etLetter.insertTopic()
            analyse("笔记发布流程_笔记编辑页_添加话题按钮_点击")
        }

        // 监听键盘的展开与收起
        etLetter.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            etLetter.getWindowVisibleDisplayFrame(r) //r.left, r.top, r.right, r.bottom
            //屏幕高度
            val rootViewHeight = etLetter.rootView.height
            //内容可视高度
            val contentViewHeight = r.bottom - r.top
            //输入框高度
            etLetter.height = contentViewHeight - llInput.height
            //隐藏高度
            val hiddenHeight = rootViewHeight - contentViewHeight
            // A hidden height above 100 px is treated as the keyboard being open. For example, a
            // root of 2000 and a frame of 1200 give 800, so llInput shows only if the body has
            // focus.
            if (hiddenHeight > 100) {
                if (etLetter.isFocused) {
                    llInput.visibility = View.VISIBLE
                } else {
                    llInput.visibility = View.INVISIBLE
                }
            } else {
                llInput.visibility = View.INVISIBLE
            }
        }

        // 取消按钮
        val leftView = topBar.getChildView(Layout.LEFT, 2) as ImageView?
        leftView?.setOnClickListener {
            if (!isFinishing) {
                analyse("笔记发布流程_笔记编辑页_退出按钮_点击")
                onBackPressed()
            }
        }

        // Scrolls the page to the title row and hides the input bar. Returning false lets the
        // EditText still handle the touch.
        etTitle.setOnTouchListener { v, event ->
            scrollView.scrollTo(0, llTitle.y.toInt())
            llInput.visibility = View.INVISIBLE
            false
        }

        etLetter.setOnFocusChangeListener { view, focus ->
            if (focus) {
                llInput.visibility = View.VISIBLE
            } else {
                llInput.visibility = View.INVISIBLE
            }
        }

        // 发布按钮
        tvPublish.setOnClickListener {
            analyse("笔记发布流程_笔记编辑页_发布按钮_点击")
            // validateInput shows a toast only for the first check that fails.
            if (validateInput()) {
                editInfo.let {
                    // Shops and images are taken as a snapshot here because no watcher keeps them
                    // up to date in editInfo.
                    it.shopList = etLetter.shopListModels
                    it.localImgs = (rvPhoto.adapter as PhotoAdapter).getImages()
                    NoteSubmitDialogFragment.newInstance(editInfo).show(supportFragmentManager, "SubmitDialogFragment")
                }
            }
        }

        ivGuidanceDel.setOnClickListener {
            llUserGuidance.visibility = View.GONE
        }

        // 开始网络拉起数据
        request.load()
        // The draft prompt or photo picker runs immediately, without waiting for the config
        // response.
        checkDraft()
    }

    private fun checkDraft() {
        // A non-empty draft opens a prompt. "Re-edit" discards the draft and opens the picker;
        // "Load" restores the draft.
        if (editInfoCache.isEmpty()) {
            // 无草稿
            openPhotoPicker()
        } else {
            // 有草稿
            val builder = HBDialog.Builder(this)
            builder.setTitleColor(Color.parseColor("#3d3d3d"))
            builder.setDesc("有上次未成功发布内容已为您保存,是否为您加载？")
            builder.setDescColor(Color.parseColor("#3d3d3d"))
            builder.setTheme(Color.parseColor("#FF4965"))
            builder.setBtnCancelColor(Color.parseColor("#8f8f8f"))
            builder.setBtnCancel("重新编辑", DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                // The saved draft is cleared before picking, so it is not offered again.
                editInfoCache = NoteEditInfo()
                openPhotoPicker()
            })
            builder.setBtnConfirm("加载", DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                loadDraft()
            })
            // A touch outside the dialog cannot dismiss it, so the user must choose one of the two
            // buttons.
            builder.setCancelOnTouchOutside(false)
            builder.create()?.show()
        }
    }

    private fun openPhotoPicker() {
        // The picker allows between 1 and 9 photos with none preselected. Request code 0 is not
        // checked in onActivityResult.
        val intent = Intent("com.valsaro.minebex.action.multi_pick")
        intent.apply {
            putExtra("pick_extra_max_select_count", 9)
            putExtra("pick_extra_min_select_count", 1)
            putExtra("pick_extra_has_select_count", 0)
        }
        startActivityForResult(intent, 0)
    }

    /**
     * 发布成功时展示的弹窗
     */
    fun showSuccessDialog(msg: String) {
        // An empty message shows no dialog at all.
        if (!TextUtils.isEmpty(msg)) {
            val dialog = ratingDialog
            if (dialog == null || !dialog.isShowing) {
                val builder = BottomDialog.Builder(mContext)
                // The dialog width is 540/750 of the screen width using integer math. For example,
                // a 1080 px screen gives 583200 / 750 = 777.
                builder.setWidth(LifeUtils.getScreenWidth(mContext) * 540 / 750)
                val view = LayoutInflater.from(mContext).inflate(R.layout.life_rating_dialog_success, null)
                (view.findViewById<View>(R.id.tv_shell_tip) as TextView).text = msg
                view.findViewById<TextView>(R.id.tv_close_dialog).setOnClickListener {
                    // Closing the dialog clears the draft and finishes the editor.
                    if (ratingDialog != null) {
                        ratingDialog?.dismiss()
                        editInfoCache = NoteEditInfo()
                        finish()
                    }
                }
                builder.setContentView(view)
                ratingDialog = builder.create()
                // The dialog is not cancelable, so only the close text can end it.
                ratingDialog?.setCancelable(false)
                ratingDialog?.show()
            }
        }
    }

    override fun onBackPressed() {
        val list = rvPhoto.adapter as PhotoAdapter
        // With no photos, title or body, the editor exits without asking.
        if (list.getImages().size == 0 && etLetter.text.isEmpty() && etTitle.text.isEmpty()) {
            finish()
        } else {
            val builder = HBDialog.Builder(this)
            builder.setTitleColor(Color.parseColor("#3d3d3d"))
            builder.setDesc("将退出笔记编辑，是否需要保存本次编辑的内容")
            builder.setDescColor(Color.parseColor("#3d3d3d"))
            builder.setTheme(Color.parseColor("#FF4965"))
            builder.setBtnCancelColor(Color.parseColor("#8f8f8f"))
            // Images and shops are collected here. Title and letter are already in editInfo, but
            // only if the watchers attached in onReqSuccess are present.
            builder.setBtnCancel("退出并保存", DialogInterface.OnClickListener { _, _ ->
                editInfo.localImgs = (rvPhoto.adapter as PhotoAdapter).getImages()
                editInfo.shopList = etLetter.shopListModels
                editInfoCache = editInfo
                ToastUtils.showToast("保存成功")
                finish()
            })
            // "Continue editing" only dismisses the dialog.
            builder.setBtnConfirm("继续编辑", DismissClickListener)
            builder.create()?.show()
        }
    }

    private fun validateInput(): Boolean {
        // Without a config this returns false with no toast.
        if (config == null) return false

        // Checks run in this order: photos, title length, body length, places, topic. Each failure
        // toasts the matching tip from the config.
        if ((rvPhoto.adapter as PhotoAdapter).getImages().size == 0) {
            config!!.let {
                ToastUtils.showToast(it.failedTip)
                return false
            }
        }

        if (etTitle.length() < config!!.titleInput.minLength) {
            config!!.let {
                ToastUtils.showToast(it.titleInput.failedTip)
                return false
            }
        }

        if (etLetter.length() < config!!.letterInput.minLength) {
            config!!.let {
                ToastUtils.showToast(it.letterInput.failedTip)
                return false
            }
        }

        // The shop list is refreshed from the current text before the emptiness check.
        etLetter.updateShopList()
        if (etLetter.shopListModels.isEmpty()) {
            ToastUtils.showToast("请输入至少选择一个地点")
            return false
        }

        if (!etLetter.isTopicValid()) {
            config!!.let {
                ToastUtils.showToast(it.topicInput.failedTip)
                return false
            }
        }
        return true
    }

    /**
     * 加载草稿
     */
    private fun loadDraft() {
        // Guards against an empty draft, so editInfo is never replaced by an empty one here.
        if (editInfoCache.isEmpty()) return
        (rvPhoto.adapter as PhotoAdapter).apply {
            setPhotos(editInfoCache.localImgs)
            notifyDataSetChanged()
        }
        etLetter.setText(editInfoCache.letter)
        etTitle.setText(editInfoCache.title)
        etLetter.setSpecialCharacters(editInfoCache.shopList)
        etLetter.refreshText()
        // editInfo becomes the draft object last, so later watcher writes go into it.
        editInfo = editInfoCache
    }

    /**
     * 选择的到地址
     */
    fun onEventMainThread(event: SelectShopEvent) {
        // Under the greenrobot EventBus naming convention, this method receives SelectShopEvent on
        // the main thread.
        val selectStore = event.shopInfo
        showRatingDialog(selectStore)
    }

    /**
     * 展示评分的dialog
     */
    private fun showRatingDialog(selectStore: ShopListModel) {
        // Clearing focus makes the focus listener hide llInput while the rating panel is shown.
        etLetter.clearFocus()
        etLetter.addLocation(LocationInfo(selectStore))
        // All listeners are set again on each call, replacing those from any earlier shop.
        ivRatingDel.setOnClickListener {
            flRating.visibility = View.GONE
            analyse("笔记发布流程_笔记编辑页_地点打分_关闭按钮_点击")
        }
        vHolder.setOnClickListener {
            flRating.visibility = View.GONE
        }
        llRatingTitle.setOnClickListener(LogClickListener)
        flRating.visibility = View.VISIBLE
        tvRatingTitle.text = selectStore.shopName
        // The rating is reset to 0 first. The listener ignores 0, so the reset itself stores no
        // rating.
        rbRating.rating = 0F
        rbRating.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
            if (rating != 0F) {
                // The float rating is truncated to an int, so 4.5 stars is stored as 4.
                selectStore.noteRating = rating.toInt()
                flRating.visibility = View.GONE
                analyse("笔记发布流程_笔记编辑页_地点打分_星级选择_点击")
            }
        }
    }

    /**
     * 从图库中获取图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // requestCode and resultCode are ignored; only the output array is read, and a null intent
        // counts as empty.
        val list = rvPhoto.adapter as PhotoAdapter
        val result = intent?.getStringArrayListExtra("pick_extra_out_array") ?: arrayListOf()
        // An empty first result closes the editor. A later empty result is passed to setPhotos
        // like any other result.
        if (result.size == 0 && firstPick) {
            finish()
            analyse("笔记发布流程_图片添加页_退出按钮_点击")
        } else {
            firstPick = false
            list.setPhotos(result)
            list.notifyDataSetChanged()
            refreshPublishButton()
            analyse("笔记发布流程_图片添加页_确定按钮_点击")
        }
    }

    /**
     * 请求成功，绑定界面
     */
    @SuppressLint("SetTextI18n")
    override fun onReqSuccess(result: NoteConfig) {
        // 刷新界面
        config = result
        // Hides the loading or empty view now that the config has arrived.
        emptyView.visibility = View.GONE
        // 显示置顶广告
        val topBanner = result.topBanner
        val bannerView: View? = llBanner
        // A null topBanner hides the banner. The String and Collection branches show it only when
        // non-empty, and the else branch always shows it and binds the icon, title, tip and
        // target.
        when {
            topBanner == null -> bannerView?.visibility = View.GONE
            (topBanner as Any) is String -> if (!TextUtils.isEmpty(topBanner as CharSequence)) {
                bannerView?.visibility = View.VISIBLE
                bannerView?.let {
                    it.findViewById<ImageView>(R.id.ivIcon).loadImage(topBanner.icon)
                    it.findViewById<TextView>(R.id.tvBannerTitle).bindText(topBanner.title)
                    it.findViewById<TextView>(R.id.tvBannerTip).bindText(topBanner.rightTip)
                    it.setTargetClick(topBanner.target, {
                        analyse("笔记发布流程_笔记编辑页_精彩笔记示例入口_点击")
                    })
                }
            }
            (topBanner as Any) is Collection<*> -> if (!(topBanner as Collection<*>).isEmpty()) {
                bannerView?.visibility = View.VISIBLE
                bannerView?.let {
                    it.findViewById<ImageView>(R.id.ivIcon).loadImage(topBanner.icon)
                    it.findViewById<TextView>(R.id.tvBannerTitle).bindText(topBanner.title)
                    it.findViewById<TextView>(R.id.tvBannerTip).bindText(topBanner.rightTip)
                    it.setTargetClick(topBanner.target, {
                        analyse("笔记发布流程_笔记编辑页_精彩笔记示例入口_点击")
                    })
                }
            }

            else -> {
                bannerView?.visibility = View.VISIBLE
                bannerView?.let {
                    it.findViewById<ImageView>(R.id.ivIcon).loadImage(topBanner.icon)
                    it.findViewById<TextView>(R.id.tvBannerTitle).bindText(topBanner.title)
                    it.findViewById<TextView>(R.id.tvBannerTip).bindText(topBanner.rightTip)
                    it.setTargetClick(topBanner.target, {
                        analyse("笔记发布流程_笔记编辑页_精彩笔记示例入口_点击")
                    })
                }
            }
        }

        // 标题
        result.titleInput.apply {
            etTitle.hint = hint
            // LengthFilter caps the title at maxLength. The counter starts at 0/max and
            // TitleTextWatcher updates it.
            etTitle.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            tvTitleTip.text = "0/$maxLength"
            etTitle.addTextChangedListener(TitleTextWatcher(this, this@NoteEditorActivity))
        }

        // 描述
        result.letterInput.apply {
            etLetter.hint = hint
            etLetter.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            etLetter.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Each change copies the body into editInfo and re-evaluates the publish
                    // button.
                    editInfo.letter = s.toString()
                    refreshPublishButton()
                }
            })
        }

        if (hasShowGuidance) {
            // 新用户引导
            llUserGuidance.apply {
                val guidanceTip = result.guidanceTip
                // A null tip makes the guidance INVISIBLE. An empty tip leaves the visibility
                // unchanged and keeps hasShowGuidance true.
                if (guidanceTip == null) {
                    visibility = View.INVISIBLE
                } else if (!TextUtils.isEmpty(guidanceTip)) {
                    visibility = View.VISIBLE
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvGuidanceTip).text = guidanceTip
                    // The flag is cleared so the guidance is not shown again, and the view is
                    // hidden after 5000 ms.
                    hasShowGuidance = false
                    postDelayed(HideGuidanceRunnable(llUserGuidance), 5000L)
                }
            }
        }

        result.topicInput.apply {
            // 话题
            etLetter.maxLength = maxLength
        }

        // 图片
        (rvPhoto.adapter as PhotoAdapter).apply {
            // 设置第一张图片
            setFirstImg(result.firstImg)
        }

        // 顶部标题
        topBar.setTitle(result.title)


        // 添加地点
        tvAddress.bindLabel(result.addAddressTip)

        // 添加话题
        tvTopic.bindLabel(result.addTopicTip)

        // 发布按钮
        tvPublish.text = result.publishButtonText
    }

    /**
     * 根据输入刷新发布按钮的状态
     */
    fun refreshPublishButton() {
        // 网络请求未成功返回时不处理
        if (config == null) return

        // Only photos, title and body are checked here. Places and topic are checked only in
        // validateInput, so an enabled button can still be rejected on publish.
        if ((rvPhoto.adapter as PhotoAdapter).getImages().isEmpty()) {
            setPublishEnabled(false)
            return
        }
        // 标题
        if (etTitle.length() < config!!.titleInput.minLength) {
            setPublishEnabled(false)
            return
        }

        // 描述
        if (etLetter.length() < config!!.letterInput.minLength) {
            setPublishEnabled(false)
            return
        }

        setPublishEnabled(true)
    }

    /**
     * 刷新发布按钮的状态
     */
    fun updatePublishState() {
        // Delegates straight to refreshPublishButton.
        refreshPublishButton()
    }

    /**
     * 设置发布按钮是否可以使用
     */
    fun setPublishEnabled(enabled: Boolean) {
        // Acts only when the state actually changes, so repeated calls from the watchers are
        // cheap.
        if (publishEnabled != enabled) {
            if (enabled) {
                tvPublish.isEnabled = true
                tvPublish.setTextColor(Color.parseColor("#FF669F"))
            } else {
                tvPublish.isEnabled = false
                // Same pink as the enabled state with alpha 0x99, so the disabled button looks
                // faded.
                tvPublish.setTextColor(Color.parseColor("#99FF669F"))
            }
            publishEnabled = enabled
        }
    }

    override fun onError(e: Exception, rid: Int) {
        // If the config never loaded, this sets the text to null.
        tvPublish.text = config?.rePublishButtonText
        // Tapping the failure view retries the same request.
        emptyView.resetAsFailed(View.OnClickListener {
            request.load()
        })
    }

}
