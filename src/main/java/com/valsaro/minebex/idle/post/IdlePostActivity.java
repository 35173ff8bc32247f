/*
 * Runs the form for posting a second-hand item, or for editing one when a nonzero "iid" arrives in
 * the intent extras. onCreate binds views, wires listeners and the price dialog, then asks
 * ItemInfoPresenter to load data. presenterCallback fills in defaults (shipping fee, address, age
 * options, tips link) and, when an item comes back, the form fields and editItem. Pictures,
 * category and address return through onActivityResult, keyed by request code, and update shared
 * fields such as categoryId and addressId. The post button checks these fields, copies them into
 * editItem and hands it to IdleSendPostDialogFragment. A TextHolder event then closes the page,
 * and back navigation asks hasUnsavedEdits before it leaves.
 */
package com.valsaro.minebex.idle.post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.idle.IdleAgreementUrls;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.R2;
import com.valsaro.minebex.idle.category.IdleCategoryActivity;
import com.valsaro.minebex.idle.dialog.BackEditTipDialog;
import com.valsaro.minebex.idle.dialog.PriceEditDialog;
import com.valsaro.minebex.idle.dialog.agrgroup.AgeGroupSelectDialog;
import com.valsaro.minebex.idle.post.model.IdleItemModel;
import com.valsaro.minebex.idle.post.model.IdleConfigResult;
import com.valsaro.minebex.idle.post.model.TextHolder;
import com.valsaro.minebex.idle.post.model.FitAge;
import com.valsaro.minebex.idle.util.MultiPickHelper;
import com.valsaro.minebex.idle.util.ValueUtils;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SpanTouchMovement;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page for creating or editing an idle item, reached through the "bb/idle/post" route, which
 * requires login. It implements View.OnClickListener for the category, age and back views and
 * PicCountListener so the picture adapter can switch between the placeholder and the grid.
 */
@PageTrack(value = "发布页面")
@Router(bundleName = "Idle", value = {"bb/idle/post"}, login = true)
public class IdlePostActivity extends BaseActivity implements View.OnClickListener, PostSelectPicAdapter.PicCountListener {

    @BindView(R2.id.top_bar_container)
    HBTopbar mTopBarContainer;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.rv_select_img)
    RecyclerView mRvSelectImg;
    @BindView(R2.id.iv_select_pic)
    ImageView mIvSelectPic;
    @BindView(R2.id.ll_select_pic)
    LinearLayout mLlSelectPic;
    @BindView(R2.id.ll_select_pic_recyclerview)
    LinearLayout mLLselectPicRecyclerview;
    @BindView(R2.id.tv_desc_num)
    TextView mTvDescNum;
    @BindView(R2.id.tv_address)
    TextView mTvAddress;
    @BindView(R2.id.tv_address_tip)
    TextView mTvAddressTip;
    @BindView(R2.id.rl_fitage)
    RelativeLayout mRlFitAge;
    @BindView(R2.id.rl_category)
    RelativeLayout mRlCategory;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    @BindView(R2.id.iv_top_back)
    ImageView mIvBack;
    @BindView(R2.id.tv_btn_post)
    TextView mBtnPost;
    @BindView(R2.id.tv_skill)
    TextView mTvPublishSkill;

    @BindView(R2.id.edt_product_title)
    EditText mEdtProductTitle;
    @BindView(R2.id.edt_product_desc)
    EditText mEdtProductDesc;
    @BindView(R2.id.allnew_checkbox)
    CheckBox mAllNewCheckBox;

    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_price_tip)
    TextView mTvPriceTip;
    @BindView(R2.id.price_item)
    View mPriceItem;

    @BindView(R2.id.tv_fit_age)
    TextView mTvFitAge;


    @BindView(R2.id.tv_category)
    TextView mTvCategory;

    @BindView(R2.id.rl_choose_address_empty)
    RelativeLayout mRlChooseAddressEmpty;
    @BindView(R2.id.rl_choose_address)
    RelativeLayout mRlChoseAddress;


    @BindView(R2.id.tv_rule)
    TextView mTvRule;

    @BindView(R2.id.cb_rule)
    CheckBox mCbRule;

    // Starts as null and is passed as-is to the adapter in onCreate. It is replaced by the loaded
    // item's image list in onItemLoaded.
    List<String> imageUrls;

    PostSelectPicAdapter picAdapter;

    // Created in onCreate. Its callback reference is cleared in onDestroy.
    ItemInfoPresenter presenter;
    // Holds the price, the original price and the shipping fee. Posting, the price summary and
    // hasUnsavedEdits all read these values from here, not from separate fields.
    PriceEditDialog priceDialog;

    // Set only when a non-empty age list arrives. While it is empty, tapping the age row opens no
    // dialog.
    String fitAgeJson;

    double longitude;
    double latitude;
    String province;
    String city;
    String district;

    // Config default used as the baseline for new posts in hasUnsavedEdits. When it is null,
    // changing the address does not count as an edit.
    Address defaultAddress;// 默认的退货地址
    // Link opened by the skill text. It stays null until onSkillUrlLoaded runs.
    String noticeText;

    // 0 means a new post. Any other value is the item being edited and is sent back as mIId.
    int itemId;
    // 0 means no category chosen, which blocks posting.
    int categoryId;
    // 0 means no after-sale address, which blocks posting. showAddress resets it to 0 whenever it
    // gets a null address.
    int addressId;
    int fitAgeId;
    // Config default fee in hundredths of the value priceDialog.getShipFee() returns. A fee read
    // back as 5.0 matches a stored 500, because the comparison multiplies by 100.
    int shipFee;

    // Null until onItemLoaded or the first successful post tap. Posting overwrites its fields in
    // place, so later hasUnsavedEdits checks in edit mode compare against the values just sent.
    IdleItemModel editItem;
    boolean isEditMode = false;//编辑状态 还是发布状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.idle_post_activity);
        // Must follow setContentView so the @BindView fields resolve. Every view field used below
        // depends on this binding.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        // Missing extras give 0 through the default argument, which selects new-post mode.
        itemId = HBRouter.getInt(extras, "iid", 0);
        if (itemId != 0) {
            //编辑状态
            isEditMode = true;
            mTvTitle.setText("编辑");

        } else {
            isEditMode = false;
            mTvTitle.setText("发布");
        }

        // Registration lets onEventMainThread receive TextHolder events. onDestroy balances it
        // with unregister.
        EventBus.getDefault().register(this);
        priceDialog = new PriceEditDialog(this);
        priceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 延迟弹出价格输入框的软键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        priceDialog.priceEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(priceDialog.priceEdit, 0);
                        }
                    }
                }, 100L);
            }
        });
        priceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils3.hideSoftInput(priceDialog.getContext(), priceDialog.priceEdit);
                // Rebuilds the price summary from whatever the dialog holds. "12" parses to 12.0
                // and shows as "￥12.0" through Double's string form. Empty or unparseable text
                // brings back the tip.
                if (!TextUtils.isEmpty(priceDialog.getPrice())) {
                    Double value = ValueUtils.parseDoubleOrNull(priceDialog.getPrice());
                    if (value != null) {
                        mTvPriceTip.setVisibility(View.GONE);
                        mTvPrice.setVisibility(View.VISIBLE);
                        mTvPrice.setText("￥" + value);
                    } else {
                        mTvPriceTip.setVisibility(View.VISIBLE);
                        mTvPrice.setVisibility(View.GONE);
                    }
                } else {
                    mTvPriceTip.setVisibility(View.VISIBLE);
                    mTvPrice.setVisibility(View.GONE);
                }
            }
        });
        mIvBack.setOnClickListener(this);
        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("发布按钮");
                // The checks run in a fixed order, and only the first failure shows a toast:
                // pictures, title present, title length, category, price, original price, address,
                // agreement box.
                boolean canPublish = true;
                if (picAdapter.mData.size() == 0) {
                    canPublish = false;
                    Toast.makeText(IdlePostActivity.this, "请上传商品图片", Toast.LENGTH_LONG).show();
                } else {
                    String title = mEdtProductTitle.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        canPublish = false;
                        Toast.makeText(IdlePostActivity.this, "请填写标题", Toast.LENGTH_LONG).show();
                    } else if ((title.length() < 4) || (title.length() > 120)) {
                        Toast.makeText(IdlePostActivity.this, "标题需要4-120个字哦", Toast.LENGTH_LONG).show();
                        canPublish = false;
                    } else if (categoryId == 0) {
                        canPublish = false;
                        Toast.makeText(IdlePostActivity.this, "请选择分类", Toast.LENGTH_LONG).show();

                    } else if (ValueUtils.parseDoubleOrNull(priceDialog.getPrice()) == null) {
                        canPublish = false;
                        Toast.makeText(IdlePostActivity.this, "请填写价格", Toast.LENGTH_LONG).show();
                    } else if (ValueUtils.parseDoubleOrNull(priceDialog.getPriceOri()) == null) {
                        canPublish = false;
                        Toast.makeText(IdlePostActivity.this, "请填写原价", Toast.LENGTH_LONG).show();

                    } else if (addressId == 0) {
                        canPublish = false;
                        Toast.makeText(IdlePostActivity.this, "请选择售后地址", Toast.LENGTH_LONG).show();

                    } else if (!mCbRule.isChecked()) {
                        canPublish = false;
                        Toast.makeText(IdlePostActivity.this, "请阅读并同意小橙协议", Toast.LENGTH_LONG).show();
                    }
                }


                if (canPublish) {
                    // In edit mode the loaded object is reused, so fields not set below, such as
                    // mCateName and mAddress, keep their loaded values.
                    if (editItem == null) {
                        editItem = new IdleItemModel();
                    }
                    editItem.mTitle = mEdtProductTitle.getText().toString().trim();
                    editItem.mDesc = mEdtProductDesc.getText().toString().trim();
                    // Both strings have already passed ValueUtils.parseDoubleOrNull in the checks
                    // above. The values are stored as entered, with no scaling by 100.
                    editItem.mPrice = Double.valueOf(priceDialog.getPrice());
                    editItem.mOriginPrice = Double.valueOf(priceDialog.getPriceOri());
                    editItem.mShipFee = priceDialog.getShipFee();

                    editItem.mFitAgeId = fitAgeId;
                    editItem.aid = addressId;
                    editItem.mCid = categoryId;
                    // A fresh list is built on each tap. It holds the single tag "全新" when the box
                    // is checked and is empty otherwise.
                    List<String> tags = new ArrayList<>();
                    if (mAllNewCheckBox.isChecked()) {
                        tags.add("全新");
                    }
                    editItem.mTags = tags;

                    //设置入参中的经纬度及地区
                    editItem.lon = longitude;
                    editItem.lat = latitude;
                    // Null region parts go out as empty strings. The coordinates are copied
                    // unchanged.
                    editItem.province = province != null ? province : "";
                    editItem.city = city != null ? city : "";
                    editItem.region = district != null ? district : "";

                    //设置网络图片url和本地上传的图片地址
                    editItem.mImgs = picAdapter.getNetworkPicUrls();
                    editItem.mLocalImgPathList = picAdapter.getLocalPicUrls();
                    editItem.mIId = itemId;

                    // Mode 2 is passed for edits and 1 for new posts. The fragment takes over
                    // sending editItem.
                    IdleSendPostDialogFragment.newInstance(editItem, isEditMode ? 2 : 1).show(getSupportFragmentManager(), "IdleSendPostDialogFragment");

                }
            }
        });

        mTvPublishSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps noticeText as an ad target so AdRouter opens it. Before the skill URL
                // loads, the target is null.
                Ads ad = new Ads();
                ad.target = noticeText;
                AdRouter.openAd(ad, mContext);
            }
        });

        // The fetching state stays until onSkillUrlLoaded hides the view or onLoadFailed switches
        // it to a retry state.
        mEmptyView.resetAsFetching();
        mRlFitAge.setOnClickListener(this);
        mRlCategory.setOnClickListener(this);
        mTopBarContainer.setImmersive(true);
        // Selected pictures are laid out in a vertical grid of 4 columns.
        mRvSelectImg.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        if (picAdapter == null) {
            picAdapter = new PostSelectPicAdapter(this, imageUrls);
        }
        mRvSelectImg.addItemDecoration(new GridSpacingDecoration(6, 6, 6, 6));

        // The listener is attached before the first onCountChanged call. That call syncs the
        // placeholder and the grid with the current count, so with no pictures the large picker
        // button shows.
        picAdapter.listener = this;
        mRvSelectImg.setAdapter(picAdapter);
        onCountChanged(picAdapter.mData.size());
        mIvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
                Map<String, Object> params = new HashMap<>();
                // The tracked "number" is always 0 from this button.
                params.put("number", 0);
                EventTracker.getInstance().trackEvent(IdlePostActivity.this, "上传图片点击", params);
            }
        });

        // The empty and the filled address rows open the same picker. Its result comes back under
        // request 1000.
        mRlChooseAddressEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressPicker();
                analyse("退货地址点击");
            }
        });
        mRlChoseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressPicker();
                analyse("退货地址点击");
            }
        });


        mEdtProductTitle.addTextChangedListener(titleWatcher);
        // Returning false leaves the touch to the EditText, so focus and the cursor still work.
        // KeyEvent.ACTION_DOWN has the same value, 0, as MotionEvent.ACTION_DOWN, so tracking
        // fires once per touch.
        mEdtProductTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    analyse("标题点击");
                }
                return false;
            }
        });

        mEdtProductDesc.addTextChangedListener(descWatcher);
        mEdtProductDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    analyse("描述点击");
                }
                return false;
            }
        });
        //全新标签点击统计
        mAllNewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                analyse("标签点击");
            }
        });
        mPriceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops a second tap from calling show on a dialog that is already open.
                if (!priceDialog.isShowing()) {
                    priceDialog.show();
                }
                analyse("价格点击");
            }
        });

        String tip = getString(R.string.idle_post_law_tip);
        String idl = getString(R.string.idle_post_law_idle);
        String comm = getString(R.string.idle_post_law_community);

        // Span offsets come from the lengths of the three joined strings. For example, if tip is 5
        // characters and idl is 4, the tip covers 0–5, the idle link 5–9, and the community link
        // starts at 9.
        SpannableString string = new SpannableString(tip + idl + comm);
        int tipFlag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#8F8F8F")), 0, tip.length(), tipFlag);
        string.setSpan(idleLawSpan, tip.length(), tip.length() + idl.length(), tipFlag);
        string.setSpan(communityLawSpan, tip.length() + idl.length(), tip.length() + idl.length() + comm.length(), tipFlag);
        mTvRule.setText(string);
        // Without a movement method the TextView does not send taps to its ClickableSpans.
        mTvRule.setMovementMethod(SpanTouchMovement.getInstance());

        // presenterCallback is a field initialized when the activity is constructed, so it is
        // non-null here. For a new post, itemId is 0.
        presenter = new ItemInfoPresenter(presenterCallback);
        presenter.loadItemInfo(itemId);

        if (!isEditMode) {
            // New posts open the picture picker at once unless the caller passes "open_photos"
            // with a value other than "1".
            String openPhotos = extras.getString("open_photos", "1");
            if ("1".equals(openPhotos)) {
                openImagePicker();
            }
        }


    }

    /**
     * 发布完成后，有跳转地址则打开，并关闭当前页面
     */
    public void onEventMainThread(TextHolder event) {
        // TextUtils.isEmpty covers null, so an event without a link just closes the page.
        if (!TextUtils.isEmpty(event.text)) {
            Ads ad = new Ads();
            ad.target = event.text;
            AdRouter.openAd(ad, mContext);
        }
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The anonymous callback holds a reference to this activity and its views. Clearing it
        // drops the presenter's link to them once the page is gone.
        presenter.callback = null;

    }

    void openImagePicker() {
        Intent intent = MultiPickHelper.buildPickIntent(0, 9);
        // Results come back in onActivityResult under request code 1112.
        startActivityForResult(intent, 1112);
    }

    @Override
    public void onClick(View view) {

        // Only the category row, the age row and the top back icon use this listener.
        int id = view.getId();

        if (id == R.id.rl_category) {
            // The chosen category returns under 10086 with "name" and "id" extras.
            startActivityForResult(new Intent(IdlePostActivity.this, IdleCategoryActivity.class), 10086);

        } else if (id == R.id.rl_fitage) {
            // Tracking runs whether or not the dialog can open.
            if (!TextUtils.isEmpty(fitAgeJson)) {
                AgeGroupSelectDialog fragment = AgeGroupSelectDialog.newInstance(fitAgeJson, fitAgeId);
                fragment.listener = new AgeGroupSelectDialog.OnAgeSelectedListener() {
                    @Override
                    public void onAgeSelected(int fitAgeId, String text) {
                        // The callback parameter shadows the field, so the outer instance is named
                        // explicitly.
                        IdlePostActivity.this.fitAgeId = fitAgeId;
                        mTvFitAge.setText(text);
                        mTvFitAge.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                    }
                };
                fragment.show(getSupportFragmentManager(), AgeGroupSelectDialog.class.getSimpleName());
            }
            analyse("年龄点击");

        } else if (id == R.id.iv_top_back) {
            if (hasUnsavedEdits()) {
                analyse("退出编辑");
                showDiscardDialog();
            } else {
                // Calls the base implementation directly. Calling this class's override would run
                // hasUnsavedEdits a second time.
                super.onBackPressed();
            }
        }
    }

    private void showDiscardDialog() {
        BackEditTipDialog dialog = BackEditTipDialog.newInstance();
        dialog.listener = new BackEditTipDialog.OnFinishEditListener() {
            @Override
            public void onFinishEdit() {
                // Confirming closes the page with a right-out transition.
                PageNavigator.finishActivityRightOut(IdlePostActivity.this);
            }
        };
        dialog.show(getSupportFragmentManager(), BackEditTipDialog.class.getSimpleName());
    }

    // Returns true at the first difference found. New posts are compared with the empty form and
    // config defaults; edits are compared with the loaded editItem.
    private boolean hasUnsavedEdits() {
        if (!isEditMode) {//发布模式
            //判断pic edit tx address category price fitage有没有编辑过
            if (picAdapter.getLocalPicUrls() != null && !picAdapter.getLocalPicUrls().isEmpty()) {
                return true;
            }
            if (!TextUtils.isEmpty(mEdtProductTitle.getText().toString())) {
                return true;
            }
            if (!TextUtils.isEmpty(mEdtProductDesc.getText().toString())) {
                return true;
            }
            if (mAllNewCheckBox.isChecked()) {
                return true;
            }
            // Compares against literal placeholder texts. These must match what the layout shows
            // at first, or an untouched form reports edits.
            if (!TextUtils.equals(mTvCategory.getText().toString(), "必填分类")) {
                return true;
            }
            if (!TextUtils.isEmpty(priceDialog.getPrice())) {
                return true;
            }
            if (!TextUtils.isEmpty(priceDialog.getPriceOri())) {
                return true;
            }
            // With a default of 500, a dialog fee of 5.0 gives 500.0 and counts as unchanged. When
            // the config fee was 0, shipFee stays 0.
            if (!(priceDialog.getShipFee() * 100.0 == shipFee)) {
                return true;
            }

            if (!TextUtils.equals(mTvFitAge.getText().toString(), "可选填")) {
                return true;
            }
            if (defaultAddress != null && defaultAddress.mId != addressId) {
                return true;
            }
        } else {
            //编辑模式
            if (editItem == null) {
                return false;//加载没回来 不算是不算编辑过
            }
            //pic detail title tag category
            if (picAdapter.getLocalPicUrls() != null && !picAdapter.getLocalPicUrls().isEmpty()) {
                return true;
            }
            // Compares only counts. Removing a loaded network image shows as a change.
            if (editItem.mImgs != null && editItem.mImgs.size() != picAdapter.getNetworkPicUrls().size()) {
                return true;
            }
            // The raw field text is compared with the loaded title, so added spaces count as an
            // edit.
            if (!TextUtils.equals(mEdtProductTitle.getText().toString(), editItem.mTitle)) {
                return true;
            }
            if (!TextUtils.equals(mEdtProductDesc.getText().toString(), editItem.mDesc)) {
                return true;
            }

            // Together with the next check, this flags a mismatch between the box and the loaded
            // "全新" tag. A null tag list never counts as a difference.
            if (mAllNewCheckBox.isChecked() && editItem.mTags != null && !editItem.mTags.contains("全新")) {
                return true;
            }

            if (!mAllNewCheckBox.isChecked() && (editItem.mTags != null && editItem.mTags.contains("全新"))) {
                return true;
            }

            if (!TextUtils.equals(mTvCategory.getText().toString(), editItem.mCateName)) {
                return true;
            }
            // Prices count as unchanged only when both fields are non-empty and each value times
            // 100 equals the stored value. For example, "12.5" matches a stored 1250, and an
            // emptied field counts as an edit.
            if (!(!TextUtils.isEmpty(priceDialog.getPrice())
                    && (Double.valueOf(priceDialog.getPrice()).doubleValue() * 100.0 == (editItem.mPrice)) &&
                    (!TextUtils.isEmpty(priceDialog.getPriceOri()) && (Double.valueOf(priceDialog.getPriceOri()).doubleValue() * 100.0 == (editItem.mOriginPrice))))) {
                return true;
            }
            if (!(priceDialog.getShipFee() * 100.0 == editItem.mShipFee)) {
                return true;
            }

            if (!TextUtils.equals(mTvFitAge.getText().toString(), editItem.mFitAgeText)) {
                return true;
            }
            // An address counts only once one is selected. A selection when the loaded item had
            // none counts as an edit.
            if (addressId > 0 && (editItem.mAddress == null || editItem.mAddress.mId != addressId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key runs the same check as the top back icon but sends no tracking
        // event.
        if (hasUnsavedEdits()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCountChanged(int count) {
        // Any count above 0 shows the grid. A count of 0 shows the standalone picker button.
        if (count > 0) {
            mLLselectPicRecyclerview.setVisibility(View.VISIBLE);
            mLlSelectPic.setVisibility(View.GONE);
        } else {
            mLLselectPicRecyclerview.setVisibility(View.GONE);
            mLlSelectPic.setVisibility(View.VISIBLE);
        }
    }


    public final void openAddressPicker() {
        Intent intent = PageNavigator.createAddressIntent(this);
        intent.putExtra("address_type", 0);
        // The chosen address returns under request 1000 as the "address" extra.
        PageNavigator.startActivitySafely(this, intent, 1000);
    }

    // Hides the keyboard when a view has focus, then opens the sale agreement in the routed web
    // view with the link text as its title.
    private ClickableSpan idleLawSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                Activity activity = IdlePostActivity.this;
                // With no focused view there is no window token, so the keyboard step is skipped.
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                String url = IdleAgreementUrls.getSaleAgreementUrl();
                String title = activity.getResources().getString(R.string.idle_post_law_idle);

                HBRouter.open(activity, String.format("minebex://bb/base/webview?url=%s&title=%s", url, title));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#66B8FF"));
            ds.setUnderlineText(false);
        }
    };
    // Works like idleLawSpan but opens the community agreement URL with its own title.
    private ClickableSpan communityLawSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                Activity activity = IdlePostActivity.this;
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                String url = IdleAgreementUrls.getCommunityAgreementUrl();
                String title = activity.getResources().getString(R.string.idle_post_law_community);

                HBRouter.open(activity, String.format("minebex://bb/base/webview?url=%s&title=%s", url, title));

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#66B8FF"));
            ds.setUnderlineText(false);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                //选择地址返回
                Address address = data.getParcelableExtra("address");
                // A result without an "address" extra reaches showAddress as null and clears
                // addressId.
                showAddress(address);

            } else if (requestCode == 10086) {

                String cateName = data.getStringExtra("name");
                // A missing id gives 0. The name still shows, but posting stays blocked on the
                // category check.
                categoryId = data.getIntExtra("id", 0);
                mTvCategory.setText(cateName);
                mTvCategory.setTextColor(getResources().getColor(R.color.color_3d3d3d));


            } else if (requestCode == 1112) {
                //选择图片返回
                ArrayList<String> pickedImages = MultiPickHelper.getPickedResults(data);
                // A null or empty selection leaves the current pictures as they are.
                if (!(pickedImages == null || pickedImages.isEmpty())) {
                    picAdapter.setData(pickedImages);
                    picAdapter.notifyCountChanged();
                    picAdapter.notifyDataSetChanged();
                }

            } else if (requestCode == 1113) {
                //编辑图片返回
                List<ImgItem> outItemList = data.getParcelableArrayListExtra("filtershow_item_out_array");
                // Items with an empty file path are dropped.
                List<String> newPath = new ArrayList<>();
                for (ImgItem item : outItemList) {
                    if (!TextUtils.isEmpty(item.filePath))
                        newPath.add(item.filePath);
                }
                if (newPath.size() != 0) {
                    // A single result with a valid editPosition replaces that slot in place.
                    // Otherwise the list is rebuilt as network URLs followed by the new paths. For
                    // example, [net1, local1, local2] with results [a, b] becomes [net1, a, b].
                    if (newPath.size() == 1 && picAdapter.editPosition != -1 && picAdapter.editPosition < picAdapter.mData.size()) {
                        picAdapter.mData.remove(picAdapter.editPosition);
                        picAdapter.mData.add(picAdapter.editPosition, newPath.get(0));
                        picAdapter.notifyDataSetChanged();
                    } else {
                        List<String> networkUrl = picAdapter.getNetworkPicUrls();
                        picAdapter.mData.clear();
                        picAdapter.mData.addAll(networkUrl);
                        picAdapter.mData.addAll(newPath);
                        picAdapter.notifyDataSetChanged();
                    }
                    // editPosition is reset only when at least one path came back.
                    picAdapter.editPosition = -1;
                }
                // Runs even when nothing was replaced, so the placeholder and the grid follow the
                // final count.
                picAdapter.notifyCountChanged();
            }
        }
    }

    public final void showAddress(Address address) {
        // With no context or no address, only addressId is reset. The visible rows keep what they
        // showed before.
        if (mContext != null && address != null) {
            addressId = address.mId;
            mRlChooseAddressEmpty.setVisibility(View.GONE);
            mRlChoseAddress.setVisibility(View.VISIBLE);
            mTvAddressTip.setText("售后地址：" + address.mName + "  " + address.mPhone);
            mTvAddress.setText(address.mProvince + address.mCity + address.mArea + address.mDetail);
        } else {
            addressId = 0;
        }
    }

    // Declared as a field so it already exists when onCreate attaches it.
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting inside afterTextChanged calls the watcher again. The second pass sees
            // exactly 120 characters and stops, so pasting 130 characters keeps the first 120.
            if (s.length() > 120) {
                s.delete(120, s.length());
                Toast.makeText(mContext, "最大输入120字", Toast.LENGTH_LONG).show();
            }
        }
    };
    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same cap as titleWatcher but at 200. The counter is updated after trimming, so 5
            // characters show "5/200". Text set in onItemLoaded also goes through here.
            if (s.length() > 200) {
                s.delete(200, s.length());
                Toast.makeText(mContext, "最大输入200字", Toast.LENGTH_LONG).show();
            }
            mTvDescNum.setText(s.toString().length() + "/200");
        }
    };

    private ItemInfoPresenter.ItemInfoCallback presenterCallback = new ItemInfoPresenter.ItemInfoCallback() {
        @Override
        public void onConfigLoaded(IdleConfigResult configResult) {
            // Only new posts take the config fee and address. Edits keep the item's own values.
            if (!isEditMode) {
                // A default fee of 0 is skipped, so the dialog fee and shipFee stay unchanged.
                if (configResult.mDefaultShipFee != 0) {
                    priceDialog.setShipFee(configResult.mDefaultShipFee);
                    shipFee = configResult.mDefaultShipFee;

                }
                showAddress(configResult.mDefaultAddress);
                // Stored after showAddress so that hasUnsavedEdits compares later address picks
                // with this default.
                defaultAddress = configResult.mDefaultAddress;
            }
            priceDialog.shipFeeDesc.setText(configResult.mDefaultShipFeeDesc);
        }

        @Override
        public void onFitAgesLoaded(List<FitAge> fitAges) {
            if (fitAges != null && fitAges.size() != 0) {
                // The list is serialized for AgeGroupSelectDialog.newInstance, which takes the
                // options as a string.
                fitAgeJson = GsonUtils.toJson3(fitAges);
            }
        }

        @Override
        public void onSkillUrlLoaded(String skillUrl) {
            noticeText = skillUrl;
            // Hiding the empty view here is what reveals the form after a successful load.
            mEmptyView.setVisibility(View.GONE);
        }

        @Override
        public void onItemLoaded(IdleItemModel item) {
            // A null item, as with a new post, leaves the form untouched.
            if (item == null) {
                return;
            }
            editItem = item;
            if (item.mImgs != null && item.mImgs.size() > 0) {
                imageUrls = item.mImgs;
                if (picAdapter != null) {
                    // The count listener is called directly after setData.
                    picAdapter.setData(imageUrls);
                    onCountChanged(picAdapter.mData.size());
                }
            }
            if (!TextUtils.isEmpty(item.mTitle)) {
                mEdtProductTitle.setText(item.mTitle);
            }
            if (!TextUtils.isEmpty(item.mDesc)) {
                mEdtProductDesc.setText(item.mDesc);
            }
            // Prices are held in hundredths, as the ×100 checks in hasUnsavedEdits show. They are
            // cast to int and formatted by AppUtils3 for both the summary and the dialog field. A
            // price of 0 shows the tip instead.
            if (item.mPrice != 0) {
                mTvPriceTip.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.VISIBLE);
                mTvPrice.setText("￥" + AppUtils3.formatTrimmedDecimal((int) item.mPrice, 100));
                priceDialog.priceEdit.setText(AppUtils3.formatTrimmedDecimal((int) item.mPrice, 100) + "");
            } else {
                mTvPriceTip.setVisibility(View.VISIBLE);
                mTvPrice.setVisibility(View.GONE);
            }
            if (item.mOriginPrice != 0) {
                priceDialog.priceOriEdit.setText(AppUtils3.formatTrimmedDecimal((int) item.mOriginPrice, 100) + "");
            }
            if (item.mShipFee != 0) {
                // A fee of 0 keeps the dialog's current fee.
                priceDialog.setShipFee((int) item.mShipFee);
            }
            // Copied unconditionally, so a missing age or category leaves 0. A 0 category blocks
            // reposting until one is chosen.
            IdlePostActivity.this.fitAgeId = editItem.mFitAgeId;
            IdlePostActivity.this.categoryId = editItem.mCid;
            if (!TextUtils.isEmpty(item.mCateName)) {
                mTvCategory.setText(item.mCateName);
                mTvCategory.setTextColor(IdlePostActivity.this.getResources().getColor(R.color.color_3d3d3d));
            }
            if (!TextUtils.isEmpty(item.mFitAgeText)) {
                mTvFitAge.setText(item.mFitAgeText);
                mTvFitAge.setTextColor(IdlePostActivity.this.getResources().getColor(R.color.color_3d3d3d));
            }
            // A null address clears addressId.
            showAddress(item.mAddress);
            if (item.mTags != null && item.mTags.size() > 0) {
                for (String tag :
                        item.mTags) {
                    // Only the "全新" tag is mapped to the form. Other tags are not shown.
                    if ("全新".equals(tag)) {
                        mAllNewCheckBox.setChecked(true);
                        break;
                    }
                }
            }

        }

        @Override
        public void onLoadFailed() {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry repeats the same load with the current itemId.
                    presenter.loadItemInfo(itemId);
                }
            });
        }
    };
}
