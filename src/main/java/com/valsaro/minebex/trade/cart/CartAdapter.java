/*
 * Renders the shopping cart as an adapter-backed list. getView asks getItemViewType for a type
 * from 0 to 7 and passes the row to one builder per type, and each builder reuses convertView
 * through a holder kept in its tag. Cart state lives in the shared items list and in the model
 * objects themselves. Checkbox, quantity and delete actions change those models or call back into
 * cartFragment for updates, removals and dialogs. Product rows depend on two inputs: editMode for
 * the whole cart, and selectedCartIds for brands switched to single-brand editing. Changing
 * editMode empties selectedCartIds, and recommendation rows come from recommendData, which
 * setRecommendResult fills.
 */
package com.valsaro.minebex.trade.cart;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import androidx.fragment.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseBottomSheetDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.recommend.RecommendTitleView;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.trade.model.CartItemList;
import com.valsaro.minebex.trade.model.SelectableCartItem;
import com.valsaro.minebex.trade.navigation.TradeNavigator;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import library.colortextview.view.ColorTextView;

/**
 * Adapter for the cart list, mixing three kinds of rows. Positions 0 to items.size()-1 are cart
 * rows (brand header, product, invalid header, invalid product, subtotal, pre-add). The next
 * recommendData.wrappers.size() positions are two-product recommendation rows. A single footer comes
 * last, when recommendations exist and are not hidden. Click and check handlers call cartFragment
 * with no null check, so setCartFragment must run before the user can touch a row.
 */
public class CartAdapter extends BaseDataAdapter<Object> {

    /**
     * Used to inflate layouts, load images, read resources and start navigation. It is also the
     * host that the coupon dialog needs to be a FragmentActivity.
     */
    protected Activity activity;
    /**
     * The caller's list is stored by reference and not copied. clear, appendData and getData all
     * work on this same list, so outside changes show up on the next notifyDataSetChanged.
     */
    private List<Object> items;
    private CartFragment cartFragment;
    private boolean editMode = false;
    /**
     * Holds the mCartId of every product whose brand row was toggled into single-brand editing.
     * getCartItemView reads it to label the button, and getProductView reads it to pick the number
     * panel and delete layout.
     */
    private Set<Integer> selectedCartIds;
    /**
     * changeNum compares its type argument against this value and plusCode, so the two values must
     * stay distinct.
     */
    private int minusCode = 0;//“-”点击事件code
    private int plusCode = 1;//“+”点击事件code
    /**
     * Only controls whether the footer row is counted. Recommendation rows are still counted and
     * shown while this is true.
     */
    private boolean recommendHidden;
    /**
     * Starts as an empty RecommendData, so getCount, getItem and getItemViewType can read wrappers
     * before any result arrives.
     */
    private RecommendData recommendData = new RecommendData();

    public CartAdapter(Activity activity, List<Object> items) {
        // The base adapter is given null data. This class keeps its own items and overrides
        // getData and clear to use it.
        super(activity, null);
        this.activity = activity;
        this.items = items;
        selectedCartIds = new HashSet<>();
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it discards any single-brand selections
     * before redrawing, so leaving or entering global edit mode never keeps a brand in its
     * per-brand edit state.
     */
    public void setEditMode(boolean editMode) {
        if (editMode != this.editMode) {
            selectedCartIds.clear();
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: with 5 cart items and 3 recommendation wrappers, the count is 5 + 3 + 1 footer
        // = 9. With recommendHidden set it is 8, and with no wrappers it is 5.
        int count = items.size() + recommendData.wrappers.size();
        if (!recommendHidden && recommendData.wrappers.size() != 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no data object, so the adapter itself is returned there. With 5
        // items and 3 wrappers, position 4 gives items[4], position 6 gives wrappers[1] and
        // position 8 gives this.
        Object result = this;
        if (position >= items.size()) {
            if (position - items.size() < recommendData.wrappers.size()) {
                result =
                        recommendData.wrappers.get(position - items.size());
            }
        } else {
            result = items.get(position);
        }
        return result;
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 7, or recycled views could be
        // handed to the wrong builder.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Positions past the cart rows are recommendation rows (type 5) and then the footer (type
        // 6). With 5 items and 3 wrappers, positions 5 to 7 are type 5 and position 8 is type 6.
        if (position >= items.size()) {
            if (position >= items.size() + recommendData.wrappers.size()) {
                type = 6;
            } else {
                type = 5;
            }
        } else {
            Object item = items.get(position);
            if (item instanceof CartItem) {
                type = 0;  // brand item
            } else if (item instanceof SelectableCartItem) {
                type = 4;  // subtotal item
            } else if (item instanceof Product) {
                // product and invalid product
                type = (((Product) item).local_flag_invalid) ? 3 : 1;
            } else if (item instanceof CartItemList.PreAddCartItem) {
                type = 7;
            } else {
                // Any object that matches none of the classes above is drawn as the invalid-items
                // header, not rejected.
                type = 2;  // invalid items header
            }
        }

        return type;
    }

    public void setRecommendHidden(boolean hidden) {
        // Does not call notifyDataSetChanged, so the footer appears or disappears only on the next
        // refresh.
        recommendHidden = hidden;
    }

    public void setRecommendResult(RecommendResult result) {
        // The list is redrawn right away, so the new wrappers and title show without waiting for a
        // cart refresh.
        recommendData.applyResult(result);
        notifyDataSetChanged();
    }

    private View getRecommendView(View convertView, ViewGroup parent, int position) {
        RecommendHolderV2 holder;
        // A new row is inflated when there is no view to reuse or the reused view carries no
        // holder tag. Otherwise the RecommendHolderV2 stored in the tag is reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cart_recommend_list_item,
                    parent, false);
            holder = new RecommendHolderV2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolderV2) convertView.getTag();
        }

        // wpos indexes recommendData.wrappers. The section header with the title shows only on the
        // first recommendation row and is hidden on the rest.
        int wpos = position - items.size();
        if (wpos == 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.title.setText(recommendData.title);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        RecommendData.RecommendWrapper wrapper = recommendData.wrappers.get(wpos);
        //left recommend
        ImageLoader.with(activity).placeholderMiddle().middle().load(wrapper.left.mImg).into(holder.leftImage);
        // An ads tag type of "guanggao" is passed to the title view as a boolean flag. A type of
        // "hot" shows the small tag label, and any other value hides it.
        holder.leftTitle.setTitle(wrapper.left.mTitle, "guanggao".equals(wrapper.left.adsTagType));
        if ("hot".equals(wrapper.left.adsTagType)) {
            holder.leftTag.setVisibility(View.VISIBLE);
        } else {
            holder.leftTag.setVisibility(View.GONE);
        }
        // The current price goes through ShopNavigator.getPriceSpan with a "￥" prefix. The
        // discount is deRounded by 10 with one digit and followed by "折", and the list price is
        // shown plainly with "￥".
        holder.leftPrice.setText(ShopNavigator.getPriceSpan(activity, String.format("￥%s", CommonUtils.deRound(wrapper.left.mPrice, 100)), false));
        holder.leftCount.setText(CommonUtils.deRound(wrapper.left.discount, 10, 1) + "折");
        holder.leftOriPrice.setText(String.format("￥%s", CommonUtils.deRound(wrapper.left.price_ori, 100)));
        holder.mSellCountLeft.setText(formatSellCount(wrapper.left.sale_num, "人已购买"));
        // The click listener gets a flat index across the two-column grid, so left items get even
        // numbers and right items odd numbers. For example, wpos 2 gives 4 here and 5 for the
        // right item.
        holder.leftItem.setOnClickListener(new RecommendClickListener(wrapper.left, wpos * 2));

        // A null right item hides the right cell with INVISIBLE, not GONE. This keeps its space,
        // so the left item stays in its column.
        if (wrapper.right == null) {
            holder.rightItem.setVisibility(View.INVISIBLE);
        } else {
            holder.rightItem.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).placeholderMiddle().middle().load(wrapper.right.mImg).into(holder.rightImage);
            holder.rightTitle.setTitle(wrapper.right.mTitle, "guanggao".equals(wrapper.right.adsTagType));
            if ("hot".equals(wrapper.right.adsTagType)) {
                holder.rightTag.setVisibility(View.VISIBLE);
            } else {
                holder.rightTag.setVisibility(View.GONE);
            }
            holder.rightPrice.setText(ShopNavigator.getPriceSpan(activity, String.format("￥%s", CommonUtils.deRound(wrapper.right.mPrice, 100)), false));
            holder.rightCount.setText(CommonUtils.deRound(wrapper.right.discount, 10, 1)
                    + "折");
            holder.rightOriPrice.setText(String.format("￥%s", CommonUtils.deRound(wrapper.right.price_ori, 100)));
            holder.mSellCountRight.setText(formatSellCount(wrapper.right.sale_num, "人已购买"));
            holder.rightItem.setOnClickListener(new RecommendClickListener(wrapper.right, wpos * 2 + 1));
        }

        return convertView;
    }

    /**
     * Counts of 10000 and up are shown in units of 万 with one decimal, so 12345 becomes "1.2万"
     * plus exp. Smaller counts are printed whole, so 9999 becomes "9999" plus exp.
     */
    public static String formatSellCount(int count, String exp) {
        if (count >= 10000) {
            return String.format("%.1f万", count / 10000.0) + exp;
        }
        return String.format("%d", count) + exp;
    }

    /**
     * Builds the brand header row. This covers the brand checkbox, the per-brand edit toggle, the
     * brand-name link, and the coupon or time-left label.
     */
    private View getCartItemView(final CartItem cartItem, View convertView) {
        BrandHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart_mart, null);
            holder = new BrandHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
            // The old listener is detached before setChecked below. Otherwise, setting the state
            // on a recycled row would fire the previous row's callback against another cart item.
            holder.checkBox.setOnCheckedChangeListener(null);
        }
        holder.checkBox.setChecked(cartItem.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                       @Override
                                                       public void onCheckedChanged(CompoundButton buttonView,
                                                                                    boolean isChecked) {
                                                           cartItem.setChecked(isChecked);
                                                           cartFragment.setCheckedState();
                                                       }
                                                   }
        );

        holder.brandName.setText(cartItem.mTitle);
        // Becomes true as soon as any one product of this brand has its cart id in
        // selectedCartIds. That flag switches the button label between 完成 and 编辑 and decides
        // whether the click selects or deselects.
        boolean allSelected = false;
        for (Product product : cartItem.mProducts) {
            if (selectedCartIds.contains(product.mCartId)) {
                allSelected = true;
                break;
            }
        }
        holder.singleEdit.setText(allSelected ? "完成" : "编辑");
        // The click handler captures this value at bind time. Each click therefore toggles
        // relative to what was drawn, and the following notifyDataSetChanged rebinds with a fresh
        // value.
        final boolean finalAllSelected = allSelected;
        holder.singleEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds or removes every product of the brand at once, then redraws the whole list
                // so the brand label and each product row switch between the edit panel and the
                // price view.
                if (!finalAllSelected) {
                    for (Product product : cartItem.mProducts) {
                        selectedCartIds.add(product.mCartId);
                    }
                } else {
                    for (Product product : cartItem.mProducts) {
                        selectedCartIds.remove(product.mCartId);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // INVISIBLE keeps the button's space in the layout while global edit mode makes the
        // per-brand toggle meaningless.
        holder.singleEdit.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);

        // When mIsForward is set, the brand name gets an arrow and becomes a link. Event type
        // "show" opens the brand page with its id, logo, title and time window, and any other type
        // opens the first product's detail.
        if (cartItem.mIsForward) {
            holder.brandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cart_more, 0);
            holder.brandName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("show", cartItem.mEventType)) {
                        Intent intent = IntentHelper.getBrandIntent();
                        MobclickAgent.onEvent(activity, "kMartshowClicks", "购物车");
                        intent.putExtra("mid", cartItem.mMartId);
                        intent.putExtra("event_id", cartItem.mMartId);
                        intent.putExtra("logo", cartItem.mLogo);
                        intent.putExtra("title", cartItem.mTitle);
                        intent.putExtra("gmt_begin", cartItem.mBeginTime);
                        intent.putExtra("gmt_end", cartItem.mEndTime);
                        IntentHelper.startActivityAnimFromLeft(activity, intent);
                    } else {
                        // 点开普通商品详情
                        TradeNavigator.openProduct(activity, cartItem.mProducts.get(0).mIId);
                    }
                }
            });
        } else {
            holder.brandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.brandName.setOnClickListener(null);
        }

        // With a C2C coupon available, the time-left text view is reused as a dark "领券" button.
        // Tapping it opens a coupon bottom sheet.
        if (cartItem.mHaveC2CCoupon) {
            holder.timeLeft.setVisibility(View.VISIBLE);
            holder.dividerMiddle.setVisibility(View.VISIBLE);
            holder.timeLeft.setText("领券");
            holder.timeLeft.setTextColor(activity.getResources().getColor(R.color.text_main_33));
            holder.timeLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseBottomSheetDialogFragment c2cCouponFragment;

                    // brand_id is added to the action URL only for mall-to-brand shops. Otherwise
                    // the sheet is resolved by uid alone.
                    if (cartItem.mIsMallToBrand) {
                        c2cCouponFragment = (BaseBottomSheetDialogFragment) ActionRouter.resolve("beibeiaction://quaner/c2c_coupon_get?uid=" + cartItem.uid + "&brand_id=" + cartItem.mBrandId);
                    } else {
                        c2cCouponFragment = (BaseBottomSheetDialogFragment) ActionRouter.resolve("beibeiaction://quaner/c2c_coupon_get?uid=" + cartItem.uid);
                    }

                    // The sheet is shown only when the host is a FragmentActivity, because it
                    // needs the support fragment manager. On other hosts the click only resolves
                    // the fragment.
                    if (activity instanceof FragmentActivity) {
                        c2cCouponFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "c2c_coupon_get");

                        // When the sheet is dismissed, cartFragment.refreshLoginState is called so
                        // the cart can reload after the user claims a coupon.
                        c2cCouponFragment.setDismissListener(new BaseBottomSheetDialogFragment.DismissListener() {
                            @Override
                            public void onDismissed() {
                                cartFragment.refreshLoginState();
                            }
                        });
                    }
                }
            });
        } else {
            // Without a coupon, the label goes back to the gray style and loses the coupon click
            // handler left over from any recycled row.
            holder.timeLeft.setTextColor(activity.getResources().getColor(R.color.text_main_99));
            holder.timeLeft.setOnClickListener(null);
            if (cartItem.mHiddenTime) {
                holder.timeLeft.setVisibility(View.GONE);
                holder.dividerMiddle.setVisibility(View.GONE);
            } else {
                // A countdown is shown only while elapsedSince(mEndTime) is negative and
                // secondsUntil(mEndTime) converts to fewer than 30 days. The negated elapsed value
                // is formatted after "剩". When the days are 30 or more, or the end has passed, the
                // text is empty but the label and divider stay visible.
                if (TimeUtils.elapsedSince(cartItem.mEndTime) < 0L
                        && TimeUtils.getDays(TimeUtils.secondsUntil(cartItem.mEndTime)) < 30) {
                    String leftTimeStr = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(cartItem.mEndTime));
                    holder.timeLeft.setText(leftTimeStr);
                } else {
                    holder.timeLeft.setText("");
                }
                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.dividerMiddle.setVisibility(View.VISIBLE);
            }
        }

        // The shop logo and brand-name link depend on the event type. For c2c or mall rows with a
        // uid, this block runs after the mIsForward block and replaces its arrow and click handler
        // with a jump to the shop or its mJumpUrl.
        if (TextUtils.equals("oversea", cartItem.mEventType)) {
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(R.drawable.ic_form);
        } else if (TextUtils.equals("c2c", cartItem.mEventType) || TextUtils.equals("mall", cartItem.mEventType)) {
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(R.drawable.ic_cac_shopping_cart_shop);
            if (!TextUtils.isEmpty(cartItem.uid)) {
                // For mall-to-brand shops the logo is hidden, but the brand name still gets the
                // arrow and the link.
                if (cartItem.mIsMallToBrand) {
                    holder.overseaLogo.setVisibility(View.GONE);
                }
                holder.brandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cart_more, 0);
                holder.brandName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cartItem.mIsMallToBrand && !TextUtils.isEmpty(cartItem.mJumpUrl)) {
                            HBRouter.open(activity, cartItem.mJumpUrl);
                        } else {
                            IntentHelper.jumpToShopHomeActivity(activity, cartItem.uid);
                        }
                    }
                });
            } else {
                holder.brandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.brandName.setOnClickListener(null);
            }
        } else {
            holder.overseaLogo.setVisibility(View.GONE);
        }

        // This must stay after every other dividerMiddle setting above, because in global edit
        // mode it overrides all of them.
        if (editMode) {
            holder.dividerMiddle.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the brand-row views, found once at inflate time and kept in the row's tag.
     */
    private static class BrandHolder {
        CheckBox checkBox;
        TextView brandName;
        TextView timeLeft;
        TextView singleEdit;
        ImageView overseaLogo;
        View dividerMiddle;

        public BrandHolder(View root) {
            checkBox = (CheckBox) root.findViewById(R.id.cb_brand);
            brandName = (TextView) root.findViewById(R.id.tv_brand_name);
            timeLeft = (TextView) root.findViewById(R.id.tv_time_left);
            overseaLogo = (ImageView) root.findViewById(R.id.iv_cart_oversea_logo);
            dividerMiddle = (View) DisplayUtils.findView(root, R.id.divider_middle);
            singleEdit = (TextView) DisplayUtils.findView(root, R.id.single_edit);
        }
    }

    /**
     * Enlarges only the digits of price / 100 that follow the prefix. For example, price 12345
     * with "￥" gives price / 100 = 123, so 3 characters from index 1 get an AbsoluteSizeSpan. A
     * textSize of 0 or less falls back to 30 dip.
     */
    public static CharSequence buildPriceSpan(String prefix, int price, float textSize) {
        String priceStr = prefix + CommonUtils.deRound(price, 100);
        int prefixLen = String.valueOf(price / 100).length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(priceStr);
        ssb.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppHelper.getApplication(), textSize <= 0.0f ? 30 : textSize)),
                prefix.length(), prefix.length() + prefixLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Builds a valid product row. It binds the checkbox, image, title, SKU, price and quantity
     * controls, then picks which controls show based on editMode and selectedCartIds.
     */
    private View getProductView(final Product product, View convertView) {
        ProductHolder holder;
        // Only a null convertView triggers inflation. A reused view must already carry a
        // ProductHolder tag, which the type-based recycling of type 1 rows provides.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cart_listview_item_product, null);
            holder = new ProductHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
            // 禁用checkbox选中事件后设置状态，防止设置状态时触发回调
            holder.mCbProduct.setOnCheckedChangeListener(null);
        }
        holder.mCbProduct.setChecked(product.isChecked());// 设置选中状态
        ImageLoader.with(activity).load(product.mImage).small().into(holder.imgProduct);
        // The image opens the C2C detail by moment id, the mall detail by item and moment id, or
        // the regular product page, depending on event type.
        holder.imgProduct.setOnClickListener(new OnClickListener() {//点击图片后跳转商品详情
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("c2c", product.mEventType)) {
                    IntentHelper.jumpToC2CProductDetail(activity, product.mMomentId);
                } else if (TextUtils.equals("mall", product.mEventType)) {
                    IntentHelper.jumpToMallProductDetail(activity, product.mIId, product.mMomentId, 0);
                } else {
                    TradeNavigator.openProduct(activity, product.mIId);
                }
            }
        });

        // The divider under a product is hidden for the last product of its brand, as judged by
        // isLastProduct.
        if (isLastProduct(product)) {
            holder.vDividerPro.setVisibility(View.GONE);
        } else {
            holder.vDividerPro.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(product.mTips)) {
            holder.mTips.setText(product.mTips);
            holder.mTips.setVisibility(View.VISIBLE);
        } else {
            holder.mTips.setVisibility(View.GONE);
        }
        // An unchecked product tagged "cross" gets a solid colorPrimary background. Every other
        // product keeps the selector background.
        if (!product.isChecked() && !TextUtils.isEmpty(product.mTags) && product.mTags.contains("cross")) {
            holder.vProduct.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.vProduct.setBackgroundResource(R.drawable.label_selector);
        }
        holder.mNum.setText(String.valueOf(product.mNum));

        // The click handlers use this reference because they run later. Each bind replaces all the
        // handlers, so a recycled holder never keeps another product's callbacks.
        final ProductHolder holderRef = holder;
        holder.vProduct.setOnClickListener(new OnClickListener() {//添加点击选择商品事件
            @Override
            public void onClick(View v) {
                // Flipping the checkbox here fires the checked-change listener set below, which
                // updates the product and cartFragment. Tapping the row and tapping the box
                // therefore take the same path.
                holderRef.mCbProduct.setChecked(!holderRef.mCbProduct.isChecked());
            }
        });

        holder.mCbProduct.setOnCheckedChangeListener(new OnCheckedChangeListener() {//商品选中事件
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setChecked(isChecked);
                cartFragment.setCheckedState();
            }
        });
        holder.mNumMinus.setOnClickListener(new View.OnClickListener() {//购买数量减按钮事件
            @Override
            public void onClick(View v) {
                // changeNum may refuse the change and show a toast instead. The tracked final_num
                // is the number shown in mNum minus one, read from the text view and not from
                // product.mNum.
                changeNum(minusCode, product);
                int num = Integer.valueOf(holderRef.mNum.getText().toString());
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", product.mIId);
                map.put("sku_id", product.mCartId);
                map.put("page", "CartFragment");
                map.put("action", "sub");
                map.put("final_num", num - 1);

                // The first argument is passed as null, so no view is attached to the click event.
                // Only the map describes the item, SKU, page, action and resulting count.
                PageAnalyseManager.getInstance().onClick(null, "cart_item_num_sub", map);
            }
        });
        holder.mNumPlus.setOnClickListener(new View.OnClickListener() {//购买数量加按钮事件
            @Override
            public void onClick(View v) {
                // Mirrors the minus handler: changeNum decides whether to ask cartFragment for num
                // + 1, and the tracked final_num is the displayed number plus one.
                changeNum(plusCode, product);
                int num = Integer.valueOf(holderRef.mNum.getText().toString());
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", product.mIId);
                map.put("sku_id", product.mCartId);
                map.put("page", "CartFragment");
                map.put("action", "add");
                map.put("final_num", num + 1);
                PageAnalyseManager.getInstance().onClick(null, "cart_item_num_add", map);
            }
        });
        // An empty listener makes the number view clickable, so taps on it are consumed by the
        // number itself.
        holder.mNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The SKU area is forced visible on every bind. Its click opens the C2C detail for c2c
        // products and the item detail for all others.
        holder.rlSkuPanel.setVisibility(View.VISIBLE);
        holder.rlSkuPanel.setOnClickListener(new OnClickListener() {//商品详情跳转事件
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("c2c", product.mEventType)) {
                    IntentHelper.jumpToC2CProductDetail(activity, product.mMomentId);
                } else {
                    IntentHelper.jumpToItemDetail(activity, product.mIId, 0);
                }
            }
        });
        // 显示参与中的活动类型
        holder.tvProductTitle.setColorText(new TextImageSpanFactory(activity),
                product.mActivityIcons == null ? null : JsonUtil2.toJson4(product.mActivityIcons),
                product.mTitle);
        // Both the title and the SKU description are rebound on every pass, so a recycled row
        // never shows the previous product's text.
        holder.tvSkuInfo.setText(product.mSDescription);
        holder.delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "kDelCartItem");
                deleteProduct(product);
            }
        });
        // The price uses buildPriceSpan at 14 dip, and the list price is plain deRounded text. The
        // "x" count repeats mNum for the non-edit layout.
        holder.mPrice.setText(buildPriceSpan("￥", product.mPrice, 14));
        holder.mOriPrice.setText(CommonUtils.deRound(product.mPriceOri, 100));
        holder.count.setText("x" + product.mNum);

        if (TextUtils.isEmpty(product.promotion_text)) {
            holder.mPromotionText.setVisibility(View.GONE);
        } else {
            holder.mPromotionText.setVisibility(View.VISIBLE);
            holder.mPromotionText.setText(product.promotion_text);
        }

        // set hidden view when using recycle item
        holder.mNumPanel.setVisibility(View.GONE);
        // All state-dependent views and the long press are reset before the branch below. A
        // recycled row then shows only what this product's state turns on.
        holder.llPrice.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        holder.tvProductTitle.setVisibility(View.GONE);
        convertView.setOnLongClickListener(null);

        // There are three layouts. Global edit mode shows only the number panel. A brand in single
        // edit shows the number panel plus delete. Otherwise the row shows price and title.
        // Long-press removal is attached only outside global edit mode.
        if (editMode) {
            holder.mNumPanel.setVisibility(View.VISIBLE);
        } else {
            if (selectedCartIds.contains(product.mCartId)) {
                holder.mNumPanel.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.llPrice.setVisibility(View.VISIBLE);
                holder.tvProductTitle.setVisibility(View.VISIBLE);
            }
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MobclickAgent.onEvent(activity, "kDelCartItem");
                    // Returning true consumes the long press. Without a network connection, only a
                    // toast is shown and the product stays.
                    if (!NetworkUtils.isNetworkConnected(activity)) {
                        ToastUtils.showToast(R.string.error_no_net);
                    } else {
                        cartFragment.removeProduct(product);
                    }
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * Shared by the delete button. It checks connectivity first, so cartFragment.removeProduct is
     * only called while a network is available.
     */
    private void deleteProduct(final Product product) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(R.string.error_no_net);
        } else {
            cartFragment.removeProduct(product);
        }
    }

    /**
     * Handles a tap on one half of a recommendation row. It carries the item and its flat grid
     * index for tracking.
     */
    private class RecommendClickListener implements OnClickListener {
        final BB1X2Item item;
        final int position;

        public RecommendClickListener(BB1X2Item item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // c2c recommendations ignore the tap completely: nothing is tracked and no page opens.
            if (!TextUtils.equals("c2c", item.event_type)) {
                Map<String, Object> map = new HashMap<>();
                map.put("e_name", "大家还买了_点击");
                map.put("item_id", item.mIId);
                map.put("recom_id", recommendData.recomId);
                map.put("position", position);
                map.put("page_track_data", getPageFromItem(item));
                //传入埋点数据
                map.put("item_track_data", item.analyseIdTrackData());
                PageAnalyseManager.getInstance().onClick(null, "大家还买了_点击", map);
                TradeNavigator.openProduct(activity, item.mIId);
            }
        }
    }

    /**
     * The clear button's listener is attached only when the header is inflated. It captures no row
     * data, so a reused header keeps a working listener.
     */
    private View getInvalidHeaderView(View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // use parent's layout params
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart_invalid, parent, false);
            convertView.findViewById(R.id.btn_clear_invalid)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, "kClearCartItem");
                            Map<String, Object> map = new HashMap<>();
                            map.put("page", "CartFragment");
                            AnalyseManager.getInstance().trackEvent("clear_cart_out_of_date", map);
                            // Tracking is sent before cartFragment.confirmClearInvalid, which
                            // decides whether the invalid items are actually cleared.
                            cartFragment.confirmClearInvalid();
                        }
                    });
        }

        return convertView;
    }

    /**
     * Plain holder for invalid-product rows, filled by hand in getInvalidProductView and kept in
     * the row tag.
     */
    private static class InvalidProductHolder {
        public TextView name;
        public TextView collectionBtn;
        public TextView similarBtn;
        public CustomImageView image;
        public View root;
        public View paddingView;
        public TextView skuTips;
    }

    /**
     * Holds both cells of a two-item recommendation row. The sell-count fields are injected by
     * ButterKnife.bind at the end of the constructor, and all other fields are looked up by hand.
     */
    public static class RecommendHolderV2 {
        @BindView(R.id.selled_count_left)
        public TextView mSellCountLeft;
        @BindView(R.id.selled_count_right)
        public TextView mSellCountRight;
        private View header;
        private TextView title;
        private View leftItem;
        private ImageView leftImage;
        public TextView leftTag;
        public RecommendTitleView leftTitle;
        private TextView leftPrice;
        private TextView leftOriPrice;
        private TextView leftCount;
        private View rightItem;
        private ImageView rightImage;
        public TextView rightTag;
        public RecommendTitleView rightTitle;
        private TextView rightPrice;
        private TextView rightOriPrice;
        private TextView rightCount;

        public RecommendHolderV2(View root) {
            header = (View) DisplayUtils.findView(root, R.id.header);
            title = (TextView) DisplayUtils.findView(root, R.id.tv_title);
            leftItem = (View) DisplayUtils.findView(root, R.id.left_item);
            leftImage = (ImageView) DisplayUtils.findView(root, R.id.siv_thumb_left);
            leftTag = (TextView) DisplayUtils.findView(root, R.id.siv_thumb_left_tag);
            leftTitle = (RecommendTitleView) DisplayUtils.findView(root, R.id.left_recommend_title);
            leftPrice = (TextView) DisplayUtils.findView(root, R.id.tv_price_left);
            leftOriPrice = (TextView) DisplayUtils.findView(root, R.id.tv_ori_price_left);
            // setFlags replaces the paint flags with strike-through plus anti-alias, so the list
            // price is drawn crossed out.
            leftOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            leftCount = (TextView) DisplayUtils.findView(root, R.id.tv_count_left);
            rightItem = (View) DisplayUtils.findView(root, R.id.right_item);
            rightImage = (ImageView) DisplayUtils.findView(root, R.id.siv_thumb);
            rightTag = (TextView) DisplayUtils.findView(root, R.id.siv_thumb_tag);
            rightTitle = (RecommendTitleView) DisplayUtils.findView(root, R.id.right_recommend_title);
            rightPrice = (TextView) DisplayUtils.findView(root, R.id.tv_price);
            rightOriPrice = (TextView) DisplayUtils.findView(root, R.id.tv_ori_price);
            rightOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            rightCount = (TextView) DisplayUtils.findView(root, R.id.tv_count);
            // Each image is a square half the screen wide, after a 1 dip gap. For example, a 1080
            // px screen at 3 px per dip gives (1080 - 3) / 2 = 538 px by integer division.
            int width = (CommonUtils.getScreenWidth(root.getContext()) - DisplayUtils.dip2px(root.getContext(), 1.0f)) / 2;
            leftImage.getLayoutParams().width = width;
            leftImage.getLayoutParams().height = width;
            rightImage.getLayoutParams().width = width;
            rightImage.getLayoutParams().height = width;

            ButterKnife.bind(this, root);
        }
    }

    /**
     * Builds a row for an unavailable product. It shows greyed-out details with find-similar and
     * collect buttons, and a long press opens the remove dialog.
     */
    private View getInvalidProductView(final Product product, View convertView) {
        InvalidProductHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart_invalid_product, null);
            holder = new InvalidProductHolder();

            holder.root = (ViewGroup) convertView;
            holder.collectionBtn = (TextView) holder.root.findViewById(R.id.tv_btn_collection);
            holder.image = (CustomImageView) holder.root.findViewById(R.id.img_product_icon0);
            holder.similarBtn = (TextView) holder.root.findViewById(R.id.tv_btn_similar);
            holder.name = (TextView) holder.root.findViewById(R.id.tv_product_name);
            holder.paddingView = holder.root.findViewById(R.id.v_padding_in_unavailable_products);
            holder.skuTips = (TextView) holder.root.findViewById(R.id.tv_sku_tips);

            // The faded 0.7 alpha is set once at inflate time, and every reuse keeps it.
            holder.image.setAlpha(0.7f);
            convertView.setTag(holder);
        } else {
            holder = (InvalidProductHolder) convertView.getTag();
        }
        // Mall items show only the similar button, c2c items show neither button, and all others
        // show both. mTipTxt, when present, replaces the similar button's label.
        if (TextUtils.equals(product.mEventType, "mall")) {
            holder.similarBtn.setVisibility(View.VISIBLE);
            holder.collectionBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(product.mEventType, "c2c")) {
            holder.similarBtn.setVisibility(View.GONE);
            holder.collectionBtn.setVisibility(View.GONE);
        } else {
            holder.similarBtn.setVisibility(View.VISIBLE);
            holder.collectionBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(product.mTipTxt)) {
                holder.similarBtn.setText(product.mTipTxt);
            }
        }
        holder.similarBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTipType 2 opens the product detail. Any other value opens the find-similar
                // search with the item, event type and a fixed scene id. Tracking is sent in both
                // cases.
                if (product.mTipType == 2) { // 去详情
                    TradeNavigator.openProduct(activity, product.mIId);
                } else { // 叫作找相似
                    Intent intent = IntentHelper.getSearchFavorIntent();
                    intent.putExtra("iid", product.mIId);
                    intent.putExtra("type", product.mEventType);
                    intent.putExtra("event_id", product.mEventId);
                    intent.putExtra("scene_id", "app_cart_invalid_item_recom");
                    IntentHelper.startActivityAnimFromLeft(activity, intent);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("f_item_id", product.mIId);
                map.put("item_id", product.mIId);
                PageAnalyseManager.getInstance().onClick(null, "get_similar_item", map);
            }
        });

        holder.collectionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting is handed to cartFragment.showCollectDialog with the product.
                cartFragment.showCollectDialog(product);
            }
        });
        holder.skuTips.setText(product.mSDescription);
        holder.name.setText(product.mTitle);
        ImageLoader.with(activity).load(product.mImage).small().into(holder.image);

        // A tap on the whole row opens the product by event type, the same way as a valid
        // product's image tap.
        holder.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("c2c", product.mEventType)) {
                    IntentHelper.jumpToC2CProductDetail(activity, product.mMomentId);
                } else if (TextUtils.equals("mall", product.mEventType)) {
                    // 跳转商城商品详情
                    IntentHelper.jumpToMallProductDetail(activity, product.mIId, product.mMomentId, 0);
                } else {
                    TradeNavigator.openProduct(activity, product.mIId);
                }
            }
        });

        holder.root.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cartFragment.showRemoveDialog(product, -1, 3);
                // Unlike the other long-press handlers in this adapter, this one returns false and
                // leaves the long press unconsumed.
                return false;
            }
        });
        return convertView;
    }


    /**
     * Plain holder for the per-brand subtotal row, filled by hand in getSubTotalView.
     */
    private static class SubTotalHolder {
        View mjLayout;
        TextView mjOff;
        TextView hasMj;
        ImageView mjIcon;
        ImageView mjIconNeed;
        View mjNeedLayout;
        TextView mjNeedText;
        TextView subtotalPrice;
        TextView taxesPrice;
        TextView activityDiscount;
        TextView overseaWarning;
        TextView brandCouponText;
        TextView couponDesc;
        LinearLayout tipsLayout;
        View couponInfo;
        View dividerMart;
        View promotionLayout;
    }

    /**
     * Builds the subtotal row under a brand. It shows coupon, promotion and activity tips, taxes,
     * activity discount, the subtotal price and a price note.
     */
    private View getSubTotalView(final SelectableCartItem selectableCartItem, View convertView) {
        SubTotalHolder holder;
        if (convertView == null) {
            holder = new SubTotalHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart_sub_total, null);
            holder.couponDesc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.brandCouponText = (TextView) convertView.findViewById(R.id.tv_brand_coupon);
            holder.couponInfo = convertView.findViewById(R.id.rl_coupon_info);
            holder.mjLayout = convertView.findViewById(R.id.ll_mj);
            holder.mjIcon = (ImageView) convertView.findViewById(R.id.iv_mj_icon);
            holder.mjIconNeed = (ImageView) convertView.findViewById(R.id.iv_mj_icon_need);
            holder.hasMj = (TextView) convertView.findViewById(R.id.tv_has_mj);
            holder.mjOff = (TextView) convertView.findViewById(R.id.tv_mj_off);
            holder.mjNeedLayout = convertView.findViewById(R.id.ll_mj_need);
            holder.mjNeedText = (TextView) convertView.findViewById(R.id.tv_mj_need);
            holder.tipsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tips);
            holder.dividerMart = convertView.findViewById(R.id.v_divider_mart);
            holder.promotionLayout = convertView.findViewById(R.id.ll_promotion);

            holder.taxesPrice = (TextView) convertView.findViewById(R.id.tv_price_taxes);
            holder.activityDiscount = (TextView) convertView.findViewById(R.id.tv_activity_discount_fee);
            holder.overseaWarning = (TextView) convertView.findViewById(R.id.tv_oversea_warning);
            holder.subtotalPrice = (TextView) convertView.findViewById(R.id.tv_price_subtotal);
            convertView.setTag(holder);
        } else {
            holder = (SubTotalHolder) convertView.getTag();
        }

        // The divider is shown only when the SelectableCartItem is marked selected.
        if (selectableCartItem.selected) {
            holder.dividerMart.setVisibility(View.VISIBLE);
        } else {
            holder.dividerMart.setVisibility(View.GONE);
        }
        final CartItem cartItem = selectableCartItem.cartItem;

        // Regular brands show the brand coupon, promotions and cross tips. c2c and mall shops take
        // the else branch, which shows the shop coupon and a link to the shop.
        if (!TextUtils.equals("c2c", cartItem.mEventType)
                && !TextUtils.equals("mall", cartItem.mEventType)) {
            // 品牌优惠券
            holder.couponInfo.setVisibility(View.VISIBLE);
            // The coupon click handler and amount text are cleared first, so a recycled row does
            // not keep the previous brand's amount.
            holder.couponInfo.setOnClickListener(null);
            holder.brandCouponText.setText("");
            // mCouponBrandStatus 0 or 1 hides the coupon row, and 2 shows mCouponBrandText. Any
            // other value shows mCouponBrandFreeText plus a "-" amount, but only when
            // mCouponBrandFree is nonzero.
            if (cartItem.mCouponBrandStatus == 0 || cartItem.mCouponBrandStatus == 1) {
                holder.couponInfo.setVisibility(View.GONE);
            } else if (cartItem.mCouponBrandStatus == 2) {
                holder.couponDesc.setText(cartItem.mCouponBrandText);
            } else {
                holder.couponDesc.setText(cartItem.mCouponBrandFreeText);
                if (cartItem.mCouponBrandFree != 0) {
                    holder.brandCouponText.setText("-" + CommonUtils.deRound(cartItem.mCouponBrandFree, 100));
                }
            }
            // 新人好礼
            if (!TextUtils.isEmpty(cartItem.mNewMemberCrossText)) {
                holder.mjLayout.setVisibility(View.VISIBLE);
                holder.mjNeedLayout.setVisibility(View.GONE);

                holder.hasMj.setText(cartItem.mNewMemberCrossText);
                holder.mjOff.setText("");
            } else {
                // 提示跳转活动商品
                OnClickListener onActivityItemClick;
                // The need-more line and the cross tip share one click target. It is the brand
                // page for "show" brands and the first product's detail for all others, so
                // mProducts must not be empty.
                if (TextUtils.equals("show", cartItem.mEventType)) {
                    onActivityItemClick = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = IntentHelper.getBrandIntent();
                            intent.putExtra("mid", cartItem.mMartId);
                            intent.putExtra("event_id", cartItem.mMartId);
                            intent.putExtra("logo", cartItem.mLogo);
                            intent.putExtra("title", cartItem.mTitle);
                            intent.putExtra("gmt_begin", cartItem.mBeginTime);
                            intent.putExtra("gmt_end", cartItem.mEndTime);
                            IntentHelper.startActivityAnimFromLeft(activity, intent);
                        }
                    };
                } else {
                    onActivityItemClick = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点开普通商品详情
                            TradeNavigator.openProduct(activity, cartItem.mProducts.get(0).mIId);
                        }
                    };
                }

                if (!TextUtils.isEmpty(cartItem.order_promotion_text)) {
                    holder.mjNeedLayout.setOnClickListener(onActivityItemClick);
                    holder.mjNeedLayout.setVisibility(View.VISIBLE);
                    holder.mjNeedText.setText(cartItem.order_promotion_text);
                } else {
                    holder.mjNeedLayout.setVisibility(View.GONE);
                }

                // A promotion fee text shows the saved-amount line with a "-" fee. When there is
                // none, only the icon in the need-more line is shown. mPromotionType 3 picks one
                // icon, and every other value picks the other.
                if (!TextUtils.isEmpty(cartItem.promotion_fee_text)) {
                    holder.mjIconNeed.setVisibility(View.INVISIBLE);
                    holder.mjLayout.setVisibility(View.VISIBLE);
                    holder.hasMj.setText(cartItem.promotion_fee_text);
                    if (cartItem.mPromotionType == 3) {
                        holder.mjIcon.setImageResource(R.drawable.cart_mj_icon);
                    } else {
                        holder.mjIcon.setImageResource(R.drawable.cart_mz_icon);
                    }
                    holder.mjOff.setText("-" + CommonUtils.deRound(cartItem.promotion_fee, 100));
                } else {
                    holder.mjIconNeed.setVisibility(View.VISIBLE);
                    if (cartItem.mPromotionType == 3) {
                        holder.mjIconNeed.setImageResource(R.drawable.cart_mj_icon);
                    } else {
                        holder.mjIconNeed.setImageResource(R.drawable.cart_mz_icon);
                    }
                    holder.mjLayout.setVisibility(View.GONE);
                }

                // 正在使用的优惠活动
                holder.tipsLayout.removeAllViews();
                boolean hasTip = false;
                if (!TextUtils.isEmpty(cartItem.mCrossTip)) {
                    View tipsView = LayoutInflater.from(activity).inflate(R.layout.cart_item_promotion, holder.tipsLayout, false);
                    ((ImageView) tipsView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.cart_cu_icon);
                    ((TextView) tipsView.findViewById(R.id.tv_text)).setText(cartItem.mCrossTip);
                    tipsView.setOnClickListener(onActivityItemClick);
                    holder.tipsLayout.addView(tipsView);
                    hasTip = true;
                }
                holder.tipsLayout.setVisibility(hasTip ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.tipsLayout.setVisibility(View.GONE);
            holder.mjLayout.setVisibility(View.GONE);
            // ctc_coupon_status 1 or 2 shows the shop coupon text and, when the fee is nonzero, a
            // "-" amount. Any other value hides the coupon row and shows the red-packet icon
            // instead.
            switch (cartItem.ctc_coupon_status) {
                case 1:
                case 2:
                    holder.mjIconNeed.setVisibility(View.INVISIBLE);
                    holder.couponInfo.setVisibility(View.VISIBLE);
                    holder.couponDesc.setText(cartItem.ctc_coupon_fee_text);
                    if (cartItem.ctc_coupon_fee != 0) {
                        holder.brandCouponText.setText("-" + CommonUtils.deRound(cartItem.ctc_coupon_fee, 100));
                    }
                    break;
                default://0 or other value
                    holder.couponInfo.setVisibility(View.GONE);
                    holder.mjIconNeed.setVisibility(View.VISIBLE);
                    holder.mjIconNeed.setImageResource(R.drawable.cart_redbag);

            }
            if (TextUtils.isEmpty(cartItem.ctc_coupon_text)) {
                holder.mjNeedLayout.setVisibility(View.GONE);
            } else {
                holder.mjNeedLayout.setVisibility(View.VISIBLE);
                holder.mjNeedText.setText(cartItem.ctc_coupon_text);

                // The need-more line links to mJumpUrl for mall-to-brand shops that have one, and
                // otherwise to the shop owner's profile. No listener is set when uid is empty.
                if (!TextUtils.isEmpty(cartItem.uid)) {
                    holder.mjNeedLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cartItem.mIsMallToBrand && !TextUtils.isEmpty(cartItem.mJumpUrl)) {
                                HBRouter.open(activity, cartItem.mJumpUrl);
                            } else {
                                IntentHelper.jumpToC2CMemberProfile(activity, cartItem.uid, "1");
                            }
                        }
                    });
                }
            }
        }

        // The whole promotion block is hidden only when all four of its parts are GONE. This check
        // must come after every branch above has set their visibility.
        if (holder.mjNeedLayout.getVisibility() == View.GONE && holder.mjLayout.getVisibility() == View.GONE &&
                holder.couponInfo.getVisibility() == View.GONE && holder.tipsLayout.getVisibility() == View.GONE) {
            holder.promotionLayout.setVisibility(View.GONE);
        } else {
            holder.promotionLayout.setVisibility(View.VISIBLE);
        }

        // The parent row is toggled, not just the value, so the label beside the tax amount hides
        // with it when there is no tax.
        if (cartItem.mTaxesPrice != 0) {
            ((ViewGroup) holder.taxesPrice.getParent()).setVisibility(View.VISIBLE);
            holder.taxesPrice.setText(String.format("￥%s", CommonUtils.deRoundWith100AndDot(cartItem.mTaxesPrice)));
        } else {
            ((ViewGroup) holder.taxesPrice.getParent()).setVisibility(View.GONE);
        }

        if (cartItem.mActivityDiscountFee != 0) {
            ((ViewGroup) holder.activityDiscount.getParent())
                    .setVisibility(View.VISIBLE);
            holder.activityDiscount.setText(String.format("￥-%s",
                    CommonUtils.deRoundWith100AndDot(cartItem.mActivityDiscountFee)));
        } else {
            ((ViewGroup) holder.activityDiscount.getParent()).setVisibility(View.GONE);
        }

        // The subtotal uses the same 14 dip price span as product rows. The price note shows only
        // when mPriceDesc is non-empty.
        holder.subtotalPrice.setText(buildPriceSpan("￥", cartItem.price, 14));
        if (!TextUtils.isEmpty(cartItem.mPriceDesc)) {
            holder.overseaWarning.setText(cartItem.mPriceDesc);
            holder.overseaWarning.setVisibility(View.VISIBLE);
        } else {
            holder.overseaWarning.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // Dispatches on the same type value the list uses for recycling. Each builder therefore
        // receives a convertView that was made by that same builder, or null.
        switch (getItemViewType(position)) {
            case 6:
                result = getRecommendFooterView(convertView, parent, position);
                break;
            case 5:
                result = getRecommendView(convertView, parent, position);
                break;
            case 0:
                result = getCartItemView((CartItem) items.get(position), convertView);
                break;
            case 1:
                result = getProductView((Product) items.get(position), convertView);
                break;
            case 2:
                result = getInvalidHeaderView(convertView, parent);
                break;
            case 3:
                result = getInvalidProductView((Product) items.get(position), convertView);
                break;
            case 4:
                result = getSubTotalView((SelectableCartItem) items.get(position), convertView);
                break;
            case 7:
                result = getPreAddView((CartItemList.PreAddCartItem) items.get(position), convertView, parent);
                break;
            // getItemViewType only returns 0 through 7 and each has a case, so this branch is not
            // reached with the current types.
            default:
                Logger.error(getClass().getName(), "Error Type for getView");
                result = null;
        }
        return result;
    }

    /**
     * The row is inflated against its parent when there is no holder to reuse. holder.bind then
     * rewrites every field and listener for the given item.
     */
    private View getPreAddView(final CartItemList.PreAddCartItem item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_cart_pre_add_list_item, parent, false);
            convertView.setTag(new PreAddHolder(convertView));
        }
        PreAddHolder holder = (PreAddHolder) convertView.getTag();
        holder.bind(item);
        return convertView;
    }

    /**
     * The footer has no data, so a reused view is returned unchanged.
     */
    private View getRecommendFooterView(View convertView, ViewGroup parent, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_footer, parent, false);
        }
        return convertView;
    }

    /**
     * Non-static so its listeners can reach activity and cartFragment. Views are injected by
     * ButterKnife in the constructor, and bind must run on every reuse.
     */
    public class PreAddHolder {
        @BindView(R.id.img_product_icon0)
        ImageView img;
        @BindView(R.id.tv_product_name)
        TextView title;
        @BindView(R.id.tv_sku_tips)
        TextView skupromt;
        @BindView(R.id.tv_price)
        TextView price;
        @BindView(R.id.tv_ori_price)
        TextView priceOri;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.gmt_begin_text)
        TextView gmtBeginText;
        @BindView(R.id.item_divider)
        View divider;
        @BindView(R.id.last_item_gap)
        View lastGap;

        View itemView;

        public PreAddHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            priceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * prefix, suffix and format are joined into one SimpleDateFormat pattern in the default
         * locale and time zone. The Chinese characters are not pattern letters, so they are copied
         * literally. For example, "MM." + "dd日" + "HH点开抢" gives month, day and hour around those
         * characters.
         */
        protected String formatDate(long timestamp, String prefix, String suffix, String format) {
            SimpleDateFormat f = new SimpleDateFormat(prefix + suffix + format);
            return f.format(new Date(timestamp));
        }

        public void bind(final CartItemList.PreAddCartItem item) {
            title.setText(item.title);
            skupromt.setText(item.sku_props);
            ImageLoader.with(activity).load(item.img).small().into(img);
            price.setText(buildPriceSpan("￥", item.price, 14));
            priceOri.setText(CommonUtils.deRound(item.origin_price, 100));
            count.setText("x" + Integer.toString(item.num));

            // Only the last pre-add item drops its divider and shows the closing gap, and the two
            // views are always opposite.
            divider.setVisibility(item._last_item ? View.GONE : View.VISIBLE);
            lastGap.setVisibility(item._last_item ? View.VISIBLE : View.GONE);
            gmtBeginText.setVisibility(View.GONE);
            // gmt_begin is in seconds, since it is multiplied by 1000 for Date. The start label
            // shows only when gmt_begin is positive and greater than elapsedSince(0), and stays
            // hidden otherwise.
            if (item.gmt_begin > 0) {
                long timestamp = TimeUtils.elapsedSince(0);
                if (item.gmt_begin > timestamp) {
                    String s;
                    // Same day gives 今日 with the hour, two or more days later gives month and day,
                    // and any other future start is labelled 明日.
                    if (TimeUtils.isSameDay(item.gmt_begin, timestamp)) {
                        // 今天
                        s = formatDate(item.gmt_begin * 1000L, "", "", "今日HH点开抢");
                    } else if (TimeUtils.isOnOrAfterTwoDaysLater(item.gmt_begin, timestamp)) {
                        // 后天
                        s = formatDate(item.gmt_begin * 1000L, "MM.", "dd日", "HH点开抢");
                    } else {
                        // 除此之外只能是「明日」了
                        s = formatDate(item.gmt_begin * 1000L, "", "明日", "HH点开抢");
                    }
                    gmtBeginText.setText(s);
                    gmtBeginText.setVisibility(View.VISIBLE);
                }
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeNavigator.openProduct(activity, item.iid);
                }
            });

            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long press passes a null product with the item's cart_id and type 4 to the
                    // remove dialog, and consumes the press.
                    cartFragment.showRemoveDialog(null, item.cart_id, 4);
                    return true;
                }
            });
        }
    }

    /**
     * Minus at 1 shows a toast, and anything below 1 does nothing. Plus first checks the group-buy
     * limit for "tuan" brands, then the configured maximum, and both compare by equality. So with
     * mLimitNum 5 and num 5 a toast shows, while num 4 asks cartFragment for 5.
     */
    private void changeNum(int type, Product product) {
        int num = product.mNum;
        if (type == minusCode) {
            if (num == 1) {
                ToastUtils.showToast("亲，至少留下一件吧！");
            } else if (num > 1) {
                cartFragment.updateProductNum(product, num - 1);
            }
        } else if (type == plusCode) {
            // Requires product.mCartItem to be set, because its event type and limit are read with
            // no null check.
            if (TextUtils.equals(product.mCartItem.mEventType, "tuan")
                    && num == product.mCartItem.mLimitNum) {
                ToastUtils.showToast("已经达到购买限制");
            } else if (num == ConfigManager.getInstance().getMaxProductNumber()) {
                ToastUtils.showToast("已经达到购买限制！");
            } else {
                cartFragment.updateProductNum(product, num + 1);
            }
        }
    }

    /**
     * Holds a product row's views, injected by ButterKnife in the constructor.
     */
    public static class ProductHolder {
        @BindView(R.id.ll_container)
        View vProduct;
        @BindView(R.id.cb_product)
        CheckBox mCbProduct;
        @BindView(R.id.img_product)
        CustomImageView imgProduct;
        @BindView(R.id.v_divider_pro)
        View vDividerPro;
        @BindView(R.id.tv_product_title)
        ColorTextView tvProductTitle;
        @BindView(R.id.tv_product_sku)
        TextView tvSkuInfo;
        @BindView(R.id.tv_tip)
        TextView mTips;
        @BindView(R.id.rl_item_cart_number)
        View mNumPanel;
        @BindView(R.id.tv_num_minus)
        TextView mNumMinus;
        @BindView(R.id.tv_num)
        TextView mNum;
        @BindView(R.id.tv_num_plus)
        TextView mNumPlus;
        @BindView(R.id.tv_price)
        TextView mPrice;
        @BindView(R.id.tv_ori_price)
        TextView mOriPrice;
        @BindView(R.id.ll_item_cart_price)
        View llPrice;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.delete)
        View delete;

        @BindView(R.id.promotion_text)
        TextView mPromotionText;
        @BindView(R.id.rl_item_cart_information)
        View rlSkuPanel;

        public ProductHolder(View view) {
            ButterKnife.bind(this, view);
            // The list price is drawn struck through; setFlags replaces any other paint flags with
            // these two.
            mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * 判断当前商品是否为最后一个商品
     */
    public boolean isLastProduct(Product product) {
        boolean isLast = false;
        if (product == null) {
            return isLast;
        }
        // indexOf compares with equals. A brand whose list has three products marks only the one
        // at index 2 as last. If the list is empty, -1 equals size - 1, so the result is true.
        isLast = product.mCartItem.mProducts.indexOf(product) == product.mCartItem.mProducts.size() - 1 ? true : false;
        return isLast;
    }


    @Override
    public void clear() {
        // Empties the shared list without notifying, so the caller must refresh the list
        // afterward.
        items.clear();
    }

    public void appendData(List<Object> objects) {
        // Appends to the shared list without notifying, like clear.
        items.addAll(objects);
    }

    @Override
    public List<Object> getData() {
        return items;
    }

    public void setCartFragment(CartFragment cartFragment) {
        // Every click, check and long-press handler calls cartFragment directly, so this must be
        // set before rows can be touched.
        this.cartFragment = cartFragment;
    }

}
