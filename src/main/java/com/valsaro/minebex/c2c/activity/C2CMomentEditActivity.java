/*
 * Runs one editing screen for either a plain post (type 0) or a product listing (types 1 and 4),
 * covering the description text, up to nine images, category, shipping and per-variant price and
 * stock. onCreate picks the type from the routing target. For product targets it first runs a
 * real-name check and a profile fetch that maps the mall type to 4 or 1. restoreDraft then decides
 * whether to load a saved draft, and setupViews fills the widgets from that draft or from the
 * launch intent. Picker and helper screens report back through onActivityResult, whose request
 * codes drive the image, mention, topic, category and shipping updates, while publishing runs
 * validateInput and optional low-price warnings before handing every field to the post screen as
 * intent extras.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.MomentEditPicAdapter;
import com.valsaro.minebex.c2c.adapter.MomentPropertyAdapter;
import com.valsaro.minebex.c2c.bean.C2CClassify;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.MomentPostData;
import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.c2c.event.TextHolder;
import com.valsaro.minebex.c2c.filtershow.activity.ImageCropActivity;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.fragment.C2CChannelListFragment;
import com.valsaro.minebex.c2c.request.GetProfileRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.util.MomentCache;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统一编辑页面
 */
@PageTrack(name = "编辑信息", enabled = true)
@Router(bundleName = "C2C", value = {"bb/c2c/wego_product_add", "wego_product_add", "bb/c2c/wego_moment_add",
        "wego_moment_add"}, transfer = {"data=>url_after_post", "desc=>detailText"}, login = true)
public class C2CMomentEditActivity extends BaseActivity implements View.OnClickListener {
    // Selects the layout and rules: 0 is a plain post, while 1 and 4 are product listings, with 4
    // also getting a 500-character limit and the simple-edit link. The profile fetch can replace
    // the value after onCreate.
    public int momentType;
    private EditText productDescEdit;
    private ImageButton atFriendsButton;
    private ImageButton chooseTopicButton;
    private TextView maxLengthText;
    private RecyclerView picRecyclerView;
    private MomentEditPicAdapter picAdapter;
    private RecyclerView propertyRecyclerView;
    private MomentPropertyAdapter propertyAdapter;
    private Button channelButton;
    // True when no moment_id extra was given, i.e. a new post. Edits skip the draft prompt, hide
    // the category row and check total stock instead of per-variant stock.
    private boolean isNew;
    private boolean isOnActivity;
    private LinearLayout channelLayout;
    private LinearLayout jumpToShopLayout;
    private LinearLayout simpleEditLayout;
    private String urlAfterPost;
    private String relatedIds;
    private String momentId;
    // Set by the key listener on delete. It is cleared on focus, on typing at the end, or when the
    // last character is neither '@' nor '#'. While it is set, a trailing '@' does not open the
    // mention picker.
    boolean deleteKeyPressed = false; // 按下删除键标志
    // Character cap for the description; setupViews sets it to 500 for type 4 and 250 otherwise,
    // and installs a matching LengthFilter.
    private int maxLength = 250;
    private String displayRegion = "";
    private boolean showLocation = false;
    // Start at -1 and are sent as strings, e.g. "-1.0", in startPostActivity.
    private double latitude = -1;
    private double longitude = -1;
    // Shared by reference with the picture adapter, so appends in onActivityResult appear once
    // notifyDataSetChanged runs. Its size is also sent to the picker as the count already chosen.
    public ArrayList<ImgItem> imgItems = new ArrayList<ImgItem>();
    // Variants with price and stock; the property adapter edits this same list. Prices are in
    // hundredths, as the 1000 and 100 thresholds paired with the ten and one unit warnings show.
    private List<CtcSKU> skus = new ArrayList<CtcSKU>();
    private LinearLayout classifyLayout;
    private LinearLayout classifyShippingLayout;
    private TextView classifyText;
    private String classifyId; // 分类ID
    private String classifyName; // 分类名字
    private String content;
    private LinearLayout shippingLayout;
    private TextView shippingText;
    private int shippingId;
    private int channelType = 0; // 标记是上推荐还是上频道，0上推荐，1上频道
    // Chosen channel id from setChannel; it is -1 until one is chosen and is passed as channel_id
    // when posting.
    private int channelId = -1;
    // Set from the add_pre result extra and reset to 0 after every onActivityResult. While it is
    // 1, the text watcher does not react to a trailing '@'.
    private int atPre = 0; // 标志@之前是否有字符
    // Filled in setupViews with the minimum price of the SKUs passed in when editing. Otherwise it
    // stays -1, so the half-price check compares against -1 / 2, which is 0 in Java integer
    // division.
    private int lowestPrice = -1; // 历史最低价
    private TextView jumpToShopText;

    // The three values match the cases in showConfirmDialog.
    private final int firstOption = 1; // 选项1，低于历史最低价5折
    private final int secondOption = 2; // 选项2，设置为了1元
    private final int thirdOption = 3; // 选项3，价格小于10元

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_moment_edit);
        // The type from the intent is only a default; the routing branches below may override it.
        momentType = getIntent().getIntExtra("type", 0);
        momentId = getIntent().getStringExtra("moment_id");
        isNew = TextUtils.isEmpty(momentId);
        isOnActivity = getIntent().getBooleanExtra("is_on_activity", false);
        urlAfterPost = getIntent().getStringExtra("url_after_post");
        relatedIds = getIntent().getStringExtra("related_ids");
        productDescEdit = (EditText) findViewById(R.id.et_product_desc);
        maxLengthText = (TextView) findViewById(R.id.tv_max_length);

        atFriendsButton = (ImageButton) findViewById(R.id.at_friends);
        chooseTopicButton = (ImageButton) findViewById(R.id.choose_topic);
        atFriendsButton.setOnClickListener(this);
        chooseTopicButton.setOnClickListener(this);
        // Returns false so the key still reaches the EditText; the listener only records that
        // delete was used.
        productDescEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    deleteKeyPressed = true;
                }
                return false;
            }
        });

        productDescEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus starts clean, so an earlier delete does not block the mention
                // trigger.
                if (hasFocus == true) {
                    deleteKeyPressed = false;
                }
            }
        });

        picRecyclerView = (RecyclerView) findViewById(R.id.pic_gridview);
        // Four images per row with 12dp gaps.
        picRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        picRecyclerView.addItemDecoration(new GridSpacingItemDecoration(AppUtils3.dpToPx(this, 12), false));

        classifyShippingLayout = (LinearLayout) findViewById(R.id.ll_classify_shipping);
        classifyLayout = (LinearLayout) findViewById(R.id.ll_classify);
        classifyText = (TextView) findViewById(R.id.tv_classify);
        classifyLayout.setOnClickListener(this);
        shippingLayout = (LinearLayout) findViewById(R.id.ll_product_shipping);
        shippingText = (TextView) findViewById(R.id.tv_shipping);
        shippingLayout.setOnClickListener(this);
        propertyRecyclerView = (RecyclerView) findViewById(R.id.sku_property_list);
        propertyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        channelLayout = (LinearLayout) findViewById(R.id.ll_fabu_channel);
        channelButton = (Button) findViewById(R.id.btn_fabu_channel);
        channelButton.setOnClickListener(this);

        jumpToShopLayout = (LinearLayout) findViewById(R.id.ll_jump_to_myshop);
        jumpToShopText = (TextView) findViewById(R.id.tv_jump_to_myshop);
        jumpToShopText.setOnClickListener(this);

        simpleEditLayout = (LinearLayout) findViewById(R.id.ll_simple_product_edit_info);
        simpleEditLayout.setOnClickListener(this);

        // Registered here and unregistered in onDestroy so that onEventMainThread can close this
        // page.
        EventBus.getDefault().register(this);

        // router_target carries one of the router annotation's paths. Product targets need
        // verification and a profile fetch before the views are built, while moment targets force
        // type 0.
        String target = getIntent().getExtras().getString("router_target", "");
        if (!TextUtils.isEmpty(target)) {
            // 发布商品
            if (TextUtils.equals(target, "bb/c2c/wego_product_add") || TextUtils.equals(target, "wego_product_add")) {
                if (C2cUtil.isRealNameVerified()) {
                    // A non-null saved state means the page was recreated after
                    // onSaveInstanceState stored a draft, so the draft is loaded without asking.
                    fetchProfile(savedInstanceState != null);
                } else {
                    // When the local status says unverified, the server is asked. Only a verified
                    // answer continues; otherwise the real-name dialog is shown and the form is
                    // not set up.
                    addRequestToQueue(VerifiedStatusHelper.requestVerifiedStatus(new VerifiedStatusHelper.VerifiedCallback() {
                        @Override
                        public void onResult(boolean isVerified) {
                            if (isVerified) {
                                fetchProfile(savedInstanceState != null);
                            } else {
                                C2cUtil.showRealNameDialog(C2CMomentEditActivity.this);
                            }
                        }
                    }));
                }
            } else if (TextUtils.equals(target, "bb/c2c/wego_moment_add") || TextUtils.equals(target, "wego_moment_add")) {
                momentType = 0;
                restoreDraft(savedInstanceState != null);
            }
        } else {
            // Without a router target, the type from the intent is used as is.
            restoreDraft(savedInstanceState != null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the publish action handled in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.c2c_publish)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Returns early after redirecting a logged-out user to sign in.
                if (PageNavigator.redirectIfNotLoggedIn(mContext)) {
                    return true;
                }
                if (validateInput()) {
                    // Price warnings apply only to product types. For an edit with lowestPrice
                    // 3000, a minimum of exactly 100 shows option 2 first, and a minimum of 1400
                    // is below 3000 / 2 = 1500 and shows option 1.
                    if (C2cUtil.isTypeOne(momentType) || C2cUtil.isTypeFour(momentType)) {
                        if (isNew) {
                            // New listings warn when any variant costs under 1000, e.g. a minimum
                            // of 999.
                            if (getMinPrice(skus) < 1000) {
                                showConfirmDialog(thirdOption); // 10元警告
                                return true;
                            }
                        } else {
                            if (getMinPrice(skus) == 100) {
                                showConfirmDialog(secondOption); // 1元警告
                                return true;
                            } else if (getMinPrice(skus) < lowestPrice / 2) {
                                showConfirmDialog(firstOption); // 历史最低价 5 折
                                return true;
                            }
                        }
                    }
                    // Reached only when no warning applies; a warning instead defers posting to
                    // the dialog's continue button.
                    startPostActivity();
                }
                return true;
            // The up arrow follows the same draft-protecting path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("C2CMomentEditActivity", "onSaveInstanceState");
        // Stores the draft so that onCreate, on recreation, calls restoreDraft(true) and reloads
        // it.
        saveDraft();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Unsaved input opens the save/discard sheet instead of closing.
        if (hasContent()) {
            showExitDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(TextHolder textHolder) {
        // A TextHolder whose text is "edit" closes this screen; other texts are ignored.
        if ("edit".equals(textHolder.text)) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.at_friends) {
            Intent intent = new Intent(mContext, C2CAtActivity.class);
            // Request code 1006 routes the chosen name back to onActivityResult, which appends it
            // after an '@'.
            PageNavigator.startActivitySafely(mContext, intent, 1006);
        } else if (id == R.id.tv_jump_to_myshop) {
            // The shop opens directly only when there is nothing to lose; otherwise the exit sheet
            // opens it after saving or discarding.
            if (hasContent()) {
                showExitDialog(true);
            } else {
                C2CNavigator.openMyShop(mContext);
            }
        } else if (id == R.id.ll_classify) {
            Intent classifyIntent = new Intent(getApplicationContext(), C2CClassifyActivity.class);
            // Request code 1008 returns a classify JSON extra that onActivityResult reads.
            PageNavigator.startActivitySafely(mContext, classifyIntent, 1008);
        } else if (id == R.id.ll_simple_product_edit_info) {
            Intent editIntent = PageNavigator.createWebviewIntent();
            editIntent.putExtra("url", "https://mp.mall.example/hms2_page_n/sjrz/sjrz.html");
            editIntent.putExtra("title", "编辑商品信息");
            PageNavigator.startActivityWithAnim2(mContext, editIntent);
        } else if (id == R.id.btn_fabu_channel) {
            C2CChannelListFragment channelListFragment = C2CChannelListFragment.newInstance(channelType);
            channelListFragment.show(getSupportFragmentManager(), "C2CChannelListFragment");
        }
    }

    // 设置贴子发布频道
    public final void setChannel(int id, final int type, final String text) {
        // Type 0 shows the recommendation label; any other type shows the channel name after a
        // fixed prefix.
        channelId = id;
        channelType = type;

        if (type == 0) {
            channelButton.setText("我要上推荐");
            channelButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.c2c_ic_fabu_star), null, null, null);
        } else {
            String head = "投稿到 ";
            SpannableString cs = new SpannableString(head + text);
            // The prefix is four characters including its trailing space, so the span from 4 to
            // text.length() + 4 covers exactly the channel name. For example, a 3-character name
            // spans 4..7 of a 7-character string.
            cs.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 4, text.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            channelButton.setText(cs);
            channelButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.c2c_ic_fabu_star_red), null, null, null);
        }
    }

    // 显示确定对话框
    private void showConfirmDialog(int which) {
        // An unmatched value leaves the message empty.
        String msg = "";
        switch (which) {
            case 1:
                msg = "您有商品低于历史最低价5折哦，仍要发布吗？";
                break;
            case 2:
                msg = "您有商品设置为了1元，仍要发布吗？";
                break;
            case 3:
                msg = "您有商品价格小于10元，仍要发布吗？";
                break;
        }
        new AlertDialog.Builder(mContext).setMessage(msg)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Validation runs again but the price checks do not, so continuing posts
                        // whenever the input is valid.
                        if (validateInput()) {
                            startPostActivity();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    // 检查输入
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, each with a toast: at least one
        // image, then a non-blank description, then for product types the variant rules.
        if (imgItems.size() == 0) {
            ToastUtils.showShortToast("请至少添加一张图片");
            return false;
        }

        if (TextUtils.isEmpty(productDescEdit.getText().toString().trim())) {
            ToastUtils.showShortToast("商品描述不能为空");
            return false;
        }

        if (C2cUtil.isTypeOne(momentType) || C2cUtil.isTypeFour(momentType)) {
            // Only edits sum the stock; new listings instead require every variant to have stock.
            int stockSum = 0;
            for (int i = 0; i < skus.size(); i++) {
                // A lone variant may have blank props because it receives a default label below.
                if (skus.size() != 1 && TextUtils.isEmpty(skus.get(i).mProps)) {
                    ToastUtils.showShortToast("商品规格不能为空");
                    return false;
                }

                if (skus.get(i).mPrice == 0) {
                    ToastUtils.showShortToast("商品价格不能为0");
                    return false;
                }

                // Example: stocks 0 and 3 fail a new listing at the first variant, but pass an
                // edit because the sum is 3.
                if (!isNew) {
                    stockSum = stockSum + skus.get(i).mStock;
                } else {
                    if (skus.get(i).mStock == 0) {
                        ToastUtils.showShortToast("库存不能为空");
                        return false;
                    }
                }
            }

            if (!isNew && stockSum == 0) {
                ToastUtils.showShortToast("总库存不能为0");
                return false;
            }

            // Overwrites the single variant's props with a default label before the list is
            // serialized for posting; type 4 gets a different label from the other types.
            if (skus.size() == 1) {
                if (momentType == 4) {
                    skus.get(0).mProps = "通用";
                } else {
                    skus.get(0).mProps = "默认";
                }
            }
        }

        return true;
    }

    private void startPostActivity() {
        // Content is trimmed here, while drafts keep the untrimmed text.
        String content = productDescEdit.getText().toString().trim();
        Intent intent = new Intent(getApplicationContext(), C2CMomentPostActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("content", content);
        intent.putExtra("moment_type", momentType);
        intent.putParcelableArrayListExtra("moment_img_items", imgItems);
        intent.putExtra("showLoc", showLocation ? 1 : 0);
        intent.putExtra("displayRegion", displayRegion);
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lng", String.valueOf(longitude));
        intent.putExtra("url_after_post", urlAfterPost);
        intent.putExtra("channel_id", channelId);
        // Product types send the category, the variant JSON, the first variant's price and the
        // shipping; type 0 sends the related ids instead.
        if (C2cUtil.isTypeOne(momentType) || C2cUtil.isTypeFour(momentType)) {
            intent.putExtra("cid", classifyId);
            intent.putExtra("sku", GsonUtils.toJson3(skus));
            intent.putExtra("price", skus.get(0).mPrice);
            intent.putExtra("shipping_id", shippingId);
        } else if (C2cUtil.isTypeZero(momentType)) {
            intent.putExtra("related_ids", relatedIds);
        }
        PageNavigator.startActivityWithAnim2(this, intent);
    }

    // Collects circle titles from the image stickers that are not already in the description and
    // wraps each as #title#. Both loops stop once the set holds five, so there are at most five
    // distinct titles, and the set gives no fixed order. Example: titles A, B and A, with B
    // already typed, give "#A#".
    private String buildStickerTags() {
        Set<String> tags = new HashSet<>();
        if (this.imgItems != null) {
            for (ImgItem imgItem : this.imgItems) {
                if (tags.size() > 4) {
                    break;
                }
                if (imgItem.mStickerInfos == null || imgItem.mStickerInfos.isEmpty()) {
                    continue;
                }
                for (StickerInfo stickerInfo : imgItem.mStickerInfos) {
                    if (tags.size() > 4) {
                        break;
                    }
                    if (!TextUtils.isEmpty(stickerInfo.circleTitle) && !productDescEdit.getText().toString().contains(stickerInfo.circleTitle)) {
                        tags.add(stickerInfo.circleTitle);
                    }
                }
            }
        }
        StringBuilder tagsBuilder = new StringBuilder();
        for (String s : tags) {
            tagsBuilder.append("#").append(s).append("#");
        }
        return tagsBuilder.toString();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; atPre is reset afterwards in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // First step of adding images: the picked paths go to the filter screen, which
                    // returns ImgItems under code 1002.
                    List<String> picArray = data.getStringArrayListExtra("pick_extra_out_array");
                    if (picArray == null || picArray.isEmpty()) {
                        return;
                    }
                    Intent intent = C2CNavigator.createFilterShowIntent(mContext);
                    intent.putExtra("filtershow_has_processed_count", imgItems.size());
                    intent.putStringArrayListExtra("filtershow_pic_array_input", (ArrayList) picArray);
                    // Counts the existing tags of type 3 across all images so the filter screen
                    // knows how many are already used; e.g. two images with one type-3 tag each
                    // send 2.
                    int count = 0;
                    for (int i = 0; i < imgItems.size(); i++) {
                        ImgItem item = imgItems.get(i);
                        if (item.mTags == null) {
                            continue;
                        }
                        for (int j = 0; j < item.mTags.size(); j++) {
                            if (item.mTags.get(j).type == 3) {
                                count++;
                            }
                        }
                    }
                    intent.putExtra("filtershow_added_product_tag_count", count);
                    PageNavigator.startActivityForResultSafely(mContext, intent, 1002);
                    break;
                case 1002:
                    ArrayList<ImgItem> imgs = data.getParcelableArrayListExtra("filtershow_item_out_array");
                    if (imgs != null) {
                        // Appended to the shared list, so the adapter only needs a refresh.
                        imgItems.addAll(imgs);
                        picAdapter.notifyDataSetChanged();
                    }
                    // The watcher is detached while sticker tags are appended, so the inserted
                    // text cannot open the mention picker, then reattached.
                    productDescEdit.removeTextChangedListener(textWatcher);
                    appendStickerTags();
                    productDescEdit.addTextChangedListener(textWatcher);
                    if (C2cUtil.isTypeZero(momentType)) {
                        // New image rows change the height above the shop link, so its margin is
                        // recomputed.
                        adjustBottomLayout();
                    }
                    break;
                case 1012:
                    // Shipping choice from request 1012; the id is 0 if the extra is missing.
                    shippingId = data.getIntExtra("shipping_id", 0);
                    shippingText.setText(data.getStringExtra("shipping_name"));
                    break;
                case 10031:
                    // Forwards the returned image path to the crop screen without waiting for a
                    // result.
                    Intent imageCropIntent = new Intent(getApplicationContext(), ImageCropActivity.class);
                    imageCropIntent.putExtra("bitmapPath", data.getStringExtra("img_url"));
                    startActivity(imageCropIntent);
                    break;
                case 1006:
                    if (data != null) {
                        // Set before appending so the watcher ignores the text this branch
                        // inserts.
                        atPre = data.getIntExtra("add_pre", 0);
                        Spanned s;
                        // add_pre 1 means the picker was opened by a typed '@'. That character is
                        // deleted and put back in front of the name, so the text keeps one '@'
                        // instead of gaining a second.
                        if (atPre == 1) {
                            String text = productDescEdit.getText().toString();
                            // Example: text "hi @" with the name Ann becomes "hi " and then "hi
                            // @Ann ".
                            s = Html.fromHtml(text.charAt(text.length() - 1) + data.getStringExtra("at") + " ");
                            productDescEdit.getEditableText().delete(text.length() - 1, text.length());
                        } else {
                            s = Html.fromHtml("@" + data.getStringExtra("at") + " ");
                        }
                        productDescEdit.append(s);
                    }
                    break;
                case 1007:
                    if (data != null) {
                        atPre = data.getIntExtra("add_pre", 0);
                        Spanned s;
                        if (atPre == 1) {
                            String text = productDescEdit.getText().toString();
                            // Works like mentions, but the name is closed with '#'; e.g. "go #"
                            // and topic x become "go #x# ".
                            s = Html.fromHtml(text.charAt(text.length() - 1) + data.getStringExtra("topic") + "# ");
                            productDescEdit.getEditableText().delete(text.length() - 1, text.length());
                        } else {
                            s = Html.fromHtml("#" + data.getStringExtra("topic") + "# ");
                        }
                        productDescEdit.append(s);
                    }
                    break;

                case 1008:
                    // Parsed into a C2CClassify. Its name replaces the placeholder in the darker
                    // colour, and its id and name feed posting and drafts.
                    if (data.hasExtra("classify")) {
                        C2CClassify c2CClassify = GsonUtils.fromJsonSafely(data.getStringExtra("classify"), C2CClassify.class);
                        classifyText.setText(c2CClassify.mName);
                        classifyText.setTextColor(Color.parseColor("#333333"));
                        classifyName = c2CClassify.mName;
                        classifyId = c2CClassify.mId;
                    }
                    break;
            }
        }
        atPre = 0;
    }

    // Shows a bottom sheet with save, discard and cancel. When jumpToShop is true, save and
    // discard also open the user's shop before closing this page.
    private void showExitDialog(final boolean jumpToShop) {
        final BottomSheetDialog exitDialog = new BottomSheetDialog(mContext);
        View root = LayoutInflater.from(mContext).inflate(R.layout.c2c_layout_edit_product_exit_dialog, null);
        root.findViewById(R.id.c2c_edit_product_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save keeps the draft for this type and logs an analytics event with the user id
                // and type.
                saveDraft();
                ToastUtils.showShortToast("保存成功");
                if (jumpToShop) {
                    C2CNavigator.openMyShop(mContext);
                }
                mContext.finish();
                // 统计临时保存
                Map<String, Object> args = new HashMap<>();
                args.put("uid", UserSessionManager.getUserInfo().mUId);
                args.put("moment_type", momentType);
                analyse("临时保存（保存成功）", args);
            }
        });
        root.findViewById(R.id.c2c_edit_product_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpToShop) {
                    C2CNavigator.openMyShop(mContext);
                }
                // Discard deletes any stored draft for this type, so the next new post of that
                // type starts blank.
                MomentCache.clearCache(mContext, momentType);
                mContext.finish();
            }
        });
        root.findViewById(R.id.c2c_edit_product_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.setContentView(root);
        exitDialog.show();
    }

    // Reports whether leaving would lose input: a non-blank description, any image, a chosen
    // category or variant data. A single variant counts only when its price or stock is non-zero,
    // so price 0 and stock 0 counts as empty even with props. With several variants, any price,
    // stock or props counts.
    private boolean hasContent() {
        boolean hasSkuInfo;
        if (skus.size() == 1) {
            hasSkuInfo = !(skus.get(0).mPrice == 0 && skus.get(0).mStock == 0);
        } else {
            hasSkuInfo = false;
            for (CtcSKU sku: skus) {
                if (sku.mPrice != 0 || sku.mStock != 0 || !TextUtils.isEmpty(sku.mProps)) {
                    hasSkuInfo = true;
                    break;
                }
            }
        }
        return !TextUtils.isEmpty(productDescEdit.getText().toString().trim())
                || !imgItems.isEmpty()
                || !TextUtils.isEmpty(classifyId)
                || hasSkuInfo;
    }

    /**
     * 临时保存
     */
    private void saveDraft() {
        // Nothing is written when the form is empty, so an earlier draft of this type stays as it
        // was.
        if (hasContent()) {
            MomentPostData cache = new MomentPostData();
            cache.momentId = momentId;
            cache.momentType = momentType;
            cache.content = productDescEdit.getText().toString();
            cache.imgs = imgItems;
            cache.classifyId = classifyId;
            // The category name is read from the label, so it is whatever the label shows at save
            // time.
            cache.classifyName = classifyText.getText().toString();
            cache.skuList = skus;
            cache.shippingId = shippingId;
            cache.urlAfterPost = urlAfterPost;
            cache.relatIds = relatedIds;
            // Drafts are keyed by type, one per type; the shipping name, location and channel are
            // not stored.
            MomentCache.saveCache(mContext, momentType, cache);
        }
    }

    /**
     * Opens the multi-picker for the images still free of the nine; the result comes back to
     * onActivityResult under request code 1001.
     */
    public final void pickImages() {
        Intent intent = C2CNavigator.createMultiPickIntent(this);
        intent.putExtra("pick_extra_last_bucket", true);
        intent.putExtra("pick_extra_force_crop", true);
        intent.putExtra("pick_extra_max_select_count", 9);
        intent.putExtra("pick_extra_has_select_count", imgItems.size());
        startActivityForResult(intent, 1001);
    }

    // Pushes the shop link to the bottom by giving it a top margin equal to the space left below
    // the channel row, minus the action bar and status bar. The work is posted so that heights are
    // measured first. Example: screen 1920, channel top 900 and height 100, link 120, bar 144 and
    // status 72 give a margin of 584; a negative result sets 0.
    public final void adjustBottomLayout() {
        jumpToShopLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DeviceInfo2.getScreenHeight(C2CMomentEditActivity.this) - channelLayout.getTop() - channelLayout.getHeight() - jumpToShopLayout.getHeight()
                                - mActionBar.getHeight() - AppUtils3.getStatusBarHeight(C2CMomentEditActivity.this);
                if (margin > 0) {
                    layoutParams.setMargins(0, margin, 0, 0);
                    jumpToShopLayout.setLayoutParams(layoutParams);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    jumpToShopLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    // Drives the character counter and opens the mention picker when '@' is typed at the end. It
    // is attached at the end of setupViews so the initial text does not trigger it.
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Within the limit the counter shows used/max, e.g. 12/250; beyond it only the colour
            // turns red and the numbers stay.
            if (s.length() <= maxLength) {
                maxLengthText.setText(String.format("%d/%d", s.length(), maxLength));
            } else {
                maxLengthText.setTextColor(getResources().getColor(R.color.c2c_red));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A start at or beyond the current length means text is being added at the end, which
            // clears the delete flag.
            if (s.length() <= start) {
                deleteKeyPressed = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing while a picker result is being inserted, on empty text, or after a
            // delete, so deleting back to an '@' does not reopen the picker.
            if (atPre != 1 && !TextUtils.equals(s.toString(), "") && !deleteKeyPressed) {
                if ('@' == s.toString().charAt(s.toString().length() - 1)) {
                    Intent intent = new Intent(mContext, C2CAtActivity.class);
                    // add_pre 1 tells the picker, and later onActivityResult, that the '@' is
                    // already in the text.
                    intent.putExtra("add_pre", 1);
                    PageNavigator.startActivitySafely(mContext, intent, 1006);
                } else if ('#' != s.toString().charAt(s.toString().length() - 1)) {
                    deleteKeyPressed = false;
                }
            }
        }

    };

    // Adds the sticker tags to the end of the description when there are any.
    private void appendStickerTags() {
        String tagsStr = buildStickerTags();
        if (!TextUtils.isEmpty(tagsStr)) {
            productDescEdit.append(Html.fromHtml(tagsStr));
        }
    }

    // Chooses between a draft and a fresh setup. Recreated pages, and type-0 launches with
    // force_load_moment_cache, load and consume the draft without asking; other new posts with a
    // stored draft ask first, and edits never read drafts. Each branch leads to setupViews, with
    // true only when a draft was loaded.
    private void restoreDraft(boolean restored) {
        if (restored) {
            loadDraft();
            // The draft is cleared right after loading so it is used once; a later save writes it
            // again.
            MomentCache.clearCache(mContext, momentType);
            setupViews(true);
        } else if (isNew) {
            if (C2cUtil.isTypeZero(momentType) && getIntent().getBooleanExtra("force_load_moment_cache", false)) {
                loadDraft();
                MomentCache.clearCache(mContext, momentType);
                setupViews(true);
            } else if (MomentCache.hasCache(mContext, momentType)) {
                new AlertDialog.Builder(mContext)
                        .setMessage("上次还未编辑完,是否继续?")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadDraft();
                                MomentCache.clearCache(mContext, momentType);
                                setupViews(true);
                                // 统计继续编辑
                                Map<String, Object> args = new HashMap<String, Object>();
                                args.put("uid", UserSessionManager.getUserInfo().mUId);
                                args.put("moment_type", momentType);
                                analyse("继续编辑", args);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setupViews(false);
                                // Declining starts fresh and deletes the draft.
                                MomentCache.clearCache(mContext, momentType);
                            }
                        })
                        .show();
            } else {
                setupViews(false);
            }
        } else {
            setupViews(false);
        }
    }

    // Copies the stored fields into this page, appending images and variants to the existing
    // lists. Shipping comes from setupViews instead, and a missing cache leaves every field
    // unchanged.
    private void loadDraft() {
        MomentPostData cache = MomentCache.loadCache(mContext, momentType);
        if (cache == null) {
            return;
        }
        momentId = cache.momentId;
        urlAfterPost = cache.urlAfterPost;
        content = cache.content;
        classifyId = cache.classifyId;
        classifyName = cache.classifyName;
        imgItems.addAll(cache.imgs);
        skus.addAll(cache.skuList);
        relatedIds = cache.relatIds;
    }

    // Sets up the rows for the type and fills the description, images, category, shipping and
    // variants. When restored is true it uses the draft; otherwise it uses the intent and saved
    // preferences. It then attaches the adapters.
    private void setupViews(boolean restored) {
        if (C2cUtil.isTypeOne(momentType) || C2cUtil.isTypeFour(momentType)) {
            mActionBar.setTitle(getResources().getString(R.string.c2c_edit_product));
            classifyShippingLayout.setVisibility(View.VISIBLE);
            if (isNew) {
                classifyText.setText("请选择");
                classifyText.setTextColor(Color.parseColor("#cccccc"));
            } else {
                classifyLayout.setVisibility(View.GONE);
            }
            propertyRecyclerView.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.GONE);
            jumpToShopLayout.setVisibility(View.GONE);
            if (momentType == 4) {
                simpleEditLayout.setVisibility(View.VISIBLE);
            }
        } else if (C2cUtil.isTypeZero(momentType)) {
            mActionBar.setTitle(getResources().getString(R.string.c2c_edit_moment));
            classifyShippingLayout.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            jumpToShopLayout.setVisibility(View.VISIBLE);
            adjustBottomLayout();
        }

        // Must come before the filter and the counter, which both use the limit.
        maxLength = C2cUtil.isTypeFour(momentType) ? 500 : 250;
        productDescEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // For edits the intent content is used unless a draft was loaded; new posts keep the draft
        // content or none.
        if (!restored) {
            if (!isNew) {
                content = getIntent().getStringExtra("content");
            }
        }
        if (!TextUtils.isEmpty(content)) {
            productDescEdit.setText(Html.fromHtml(content));
        }
        if (!restored) {
            // Comma-separated topics from the router's detailText are each wrapped in '#' when
            // they lack a leading one, joined with spaces, and stored as the topic extra that the
            // next step reads.
            final String inlineTopics = getIntent().getStringExtra("detailText");
            if (!TextUtils.isEmpty(inlineTopics)) {
                String[] topics = inlineTopics.split(",");
                StringBuilder textString = new StringBuilder();
                for (String topic : topics) {
                    if (!topic.startsWith("#")) {
                        topic = "#" + topic + "#";
                    }
                    textString.append(topic).append(" ");
                }
                getIntent().putExtra("topic", textString.toString());
            }
            String topic = getIntent().getStringExtra("topic");
            if (!TextUtils.isEmpty(topic)) {
                productDescEdit.append(Html.fromHtml("#" + topic + "#"));
            }
            // Sticker tags are appended only for fresh setups, since a restored draft already
            // holds its text.
            appendStickerTags();
        }
        // The counter is set here because the watcher is attached only after the text is filled.
        Editable editable = productDescEdit.getText();
        if (editable.length() <= maxLength) {
            maxLengthText.setText(String.format("%d/%d", editable.length(), maxLength));
        }
        productDescEdit.addTextChangedListener(textWatcher);

        if (!isNew && !restored) {
            // Edits start from the images in the img_url extra.
            ArrayList<ImgItem> imgUrls = getIntent().getParcelableArrayListExtra("img_url");
            imgItems.addAll(imgUrls);
        }
        if (!restored) {
            ArrayList<ImgItem> _imgs = getIntent().getParcelableArrayListExtra("moment_img_item");
            if (_imgs != null) {
                imgItems.addAll(_imgs);
            }
        }
        // The adapter is created after all image sources are merged and keeps using the same list.
        picAdapter = new MomentEditPicAdapter(this, imgItems);
        picRecyclerView.setAdapter(picAdapter);

        if (C2cUtil.isTypeOne(momentType) || C2cUtil.isTypeFour(momentType)) {
            if (isNew) {
                classifyLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(classifyName)) {
                    classifyText.setText(classifyName);
                    classifyText.setTextColor(Color.parseColor("#333333"));
                } else {
                    classifyText.setText("请选择");
                    classifyText.setTextColor(Color.parseColor("#cccccc"));
                }
            } else {
                classifyLayout.setVisibility(View.GONE);
            }

            String shippingName = "";
            if (isNew) {
                // New listings reuse the shipping stored in preferences, while edits take it from
                // the intent. An empty name shows the nationwide free-shipping label.
                shippingId = PreferenceUtils.getInt2(this, "shipping_id");
                shippingName = PreferenceUtils.getSecureString(this, "shipping_name");
            } else {
                shippingId = getIntent().getIntExtra("shipping_id", 0);
                shippingName = getIntent().getStringExtra("shipping_name");
            }
            shippingText.setText(TextUtils.isEmpty(shippingName) ? "全国包邮" : shippingName);

            ArrayList<CtcSKU> _skus = getIntent().getParcelableArrayListExtra("skus");
            if (_skus != null) {
                // The minimum of the incoming variants becomes the reference for the half-price
                // warning.
                lowestPrice = getMinPrice(_skus);
                skus.addAll(_skus);
            }
            propertyAdapter = new MomentPropertyAdapter(mContext, skus, propertyRecyclerView);
            // Variants are locked when the listing is part of an activity, as passed in
            // is_on_activity.
            propertyAdapter.locked = isOnActivity;
            propertyRecyclerView.setAdapter(propertyAdapter);
        } else if (C2cUtil.isTypeZero(momentType)) {
            getIntent().getSerializableExtra("related_moments");
        }
    }

    // Shows a loading dialog while the user's profile is fetched. On success, mall type 4 gives
    // type 4 and any other gives type 1, and then the draft logic runs with the new type.
    private void fetchProfile(final boolean restored) {
        showLoadingDialog();
        GetProfileRequest request = new GetProfileRequest().setUserId(String.valueOf(UserSessionManager.getUserInfo().mUId));
        request.setRequestListener(new RequestListener<ProfileInfo>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(ProfileInfo profile) {
                if (profile.mUserInfo.mMallType == 4) {
                    momentType = 4;
                } else {
                    momentType = 1;
                }
                restoreDraft(restored);

            }
        });
        RequestSender.send(request);
    }

    // Returns the lowest mPrice; Collections.min needs a non-empty list. Example: prices 1500, 900
    // and 2000 give 900.
    private int getMinPrice(List<CtcSKU> skus) {
        return ((CtcSKU) Collections.min(skus, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((CtcSKU) o1).mPrice - ((CtcSKU) o2).mPrice;
            }
        })).mPrice;
    }
}
