/*
 * Shows the order summary on the pay screen in one of two modes chosen by bindOrder: a single
 * travel package card, or one card per cart group listing its products, expense lines and
 * subtotal. Both binders rebuild the children from scratch. Before doing so, they copy any typed
 * remarks out of the old inputs, keyed by the group's eid tag. They then restore those remarks
 * into new inputs with the matching eid, so a rebind keeps what the user wrote. remarkInputs holds
 * the live remark fields in display order. getRemarks turns them into a string for submission:
 * plain text in travel mode, or a JSON object mapping eid to note for cart orders.
 */
package com.valsaro.minebex.trade.pay.payviews;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.settlement.pay.adapter.TravelPackageAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class PayOrderDetailView extends LinearLayout {

    /**
     * 记录相关EditText View
     */
    private List<EditText> remarkInputs = new ArrayList<>();
    /**
     * Counts the cart cards in the current bind and picks each card's badge color. It is reset to
     * 0 at the start of every bindCartItems.
     */
    private int itemIndex;

    public PayOrderDetailView(Context context) {
        super(context);
    }

    public PayOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In travel mode, the card comes from item, and the remark input appears only if cartItems is
     * non-empty. In cart mode, only cartItems and needRemark shape the result.
     */
    public void bindOrder(boolean isTravel, TravelItem item, String remarks,
                          ArrayList<CartItem> cartItems, boolean needRemark) {
        if (isTravel) {
            bindTravelItem(cartItems, item, remarks);
        } else {
            bindCartItems(cartItems, needRemark);
        }
    }

    public String getRemarks(boolean isTravel) {

        // This returns an empty string when no remark input is live, for example when needRemark
        // was false or a travel order had no cart items.
        if (remarkInputs == null || remarkInputs.isEmpty()) {
            return "";
        }
        String remarks = "";
        if (isTravel) {
            // Travel mode tracks at most one input, the order-level remark, so only index 0 is
            // read.
            remarks = remarkInputs.get(0).getText().toString().trim();
        } else {
            //eid->note
            HashMap<String, String> datas = new HashMap<>();
            for (EditText remark : remarkInputs) {
                // Keys are the eid tags written as strings, and blank notes are left out. For
                // example, inputs tagged 12 and 34 with only the first filled produce a JSON
                // object with the single key "12"; if none are filled, remarks stays "".
                String key = String.valueOf(remark.getTag());
                String value = remark.getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    datas.put(key, value);
                }
            }
            if (datas.size() > 0) {
                remarks = JsonUtil2.toJson3(datas, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
        }
        return remarks;
    }

    /**
     * Takes a snapshot of typed remarks keyed by the int eid tag, read before the old inputs are
     * dropped. Blank entries are skipped, so they are not restored later.
     */
    private Map<Integer, String> collectRemarks(List<EditText> inputs) {

        Map<Integer, String> remarks = new HashMap<>();
        if (inputs != null && !inputs.isEmpty()) {
            for (EditText input : inputs) {
                // The tag is unboxed to an int, so every tracked input must carry an integer eid
                // tag. Both binders set that tag before adding an input to the list.
                int key = (int) input.getTag();
                String value = input.getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    remarks.put(key, value);
                }
            }
        }
        return remarks;
    }

    /**
     * 绑定travel data
     */
    private void bindTravelItem(ArrayList<CartItem> cartItems, TravelItem item, String remarks) {
        // This must run before the clear below, because clearing drops the only references to the
        // old inputs.
        Map<Integer, String> oldRemarks = collectRemarks(remarkInputs);

        remarkInputs.clear();
        // removeAllViewsInLayout removes the old card without requesting a layout pass itself; the
        // addView at the end requests one.
        removeAllViewsInLayout();

        // A null item leaves the view empty with no tracked inputs, so getRemarks then returns "".
        if (item != null) {
            // The card is inflated against this view for layout params, but is not attached until
            // it has been filled.
            View travel = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_travel, this, false);

            TextView tv_title = (TextView) travel.findViewById(R.id.tv_order_family_title);
            TextView tv_price = (TextView) travel.findViewById(R.id.tv_order_family_price);
            TextView tv_package_detail = (TextView) travel.findViewById(R.id.tv_order_family_desc);
            TextView tv_personelInfo = (TextView) travel.findViewById(R.id.tv_order_family_num_desc);
            TextView tv_totalNum = (TextView) travel.findViewById(R.id.tv_order_family_num);
            View divider = (View) DisplayUtils.findView(travel, R.id.tv_order_family_divider);
            RelativeLayout rl_travelTime = (RelativeLayout) travel.findViewById(R.id.ll_order_family_time);
            TextView tv_staticTitle = (TextView) travel.findViewById(R.id.tv_order_family_time_tip);
            TextView tv_travelTime = (TextView) travel.findViewById(R.id.tv_order_family_time);
            NoScrollRecyclerView tv_package_detail_list = (NoScrollRecyclerView) travel.findViewById(R.id.tv_order_family_list);

            tv_title.setText(item.mTitle);
            // The price gets the ￥ prefix; the amount is converted by CommonUtils.deRound with a
            // factor of 100.
            tv_price.setText("￥" + CommonUtils.deRound(item.mTravelPrice, 100));
            tv_package_detail.setText((item.mPackageDesc));

            if (TextUtils.isEmpty(item.mPackageDesc)) {
                tv_package_detail.setVisibility(View.GONE);
            } else {
                tv_package_detail.setVisibility(View.VISIBLE);
            }

            tv_personelInfo.setText(item.mTravelPersonnelInfo);
            if (TextUtils.isEmpty(item.mTravelPersonnelInfo)) {
                tv_personelInfo.setVisibility(View.GONE);
            } else {
                tv_personelInfo.setVisibility(View.VISIBLE);
            }

            // For mTravelNum 3 this shows "x3". Zero or a negative count leaves the layout's own
            // text in place.
            if (item.mTravelNum > 0) {
                tv_totalNum.setText(String.format("x%d", item.mTravelNum));
            }

            // The time row needs a key to appear; its value may still be null.
            if (item.mTravelTime != null && item.mTravelTime.mTravelTimeKey != null) {
                rl_travelTime.setVisibility(View.VISIBLE);
                tv_staticTitle.setText(item.mTravelTime.mTravelTimeKey);
                tv_travelTime.setText(item.mTravelTime.mTravelTimeValue);
            } else {
                rl_travelTime.setVisibility(View.GONE);
            }

            // The package detail list and its divider are shown together, only when there is at
            // least one detail entry.
            if (item.mTravelPackageDetail != null && item.mTravelPackageDetail.size() > 0) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                tv_package_detail_list.setLayoutManager(mLayoutManager);
                TravelPackageAdapter travelPackageAdapter = new TravelPackageAdapter(getContext(), item.mTravelPackageDetail);
                tv_package_detail_list.setAdapter(travelPackageAdapter);
                divider.setVisibility(View.VISIBLE);
                tv_package_detail_list.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                tv_package_detail_list.setVisibility(View.GONE);
            }

            // 订单级留言
            EditText remarkInput = (EditText) travel.findViewById(R.id.et_remark);
            // The travel card's remark is tied to the first cart item's eid. With no cart items,
            // the input is hidden and not tracked.
            if (cartItems == null || cartItems.isEmpty()) {
                remarkInput.setVisibility(View.GONE);
            } else {
                CartItem cartItem = cartItems.get(0);
                remarkInput.setTag(cartItem.mEId);
                String oldRemark = oldRemarks.get(cartItem.mEId);
                if (!TextUtils.isEmpty(oldRemark)) {
                    remarkInput.setText(oldRemark);
                }
                remarkInput.setVisibility(View.VISIBLE);
                remarkInputs.add(remarkInput);
            }
            addView(travel);
        }
    }

    /**
     * 绑定cart data
     */
    private void bindCartItems(ArrayList<CartItem> cartItems, boolean needRemark) {
        // Snapshot taken before the clear for the same reason as in bindTravelItem.
        Map<Integer, String> oldRemarks = collectRemarks(remarkInputs);

        remarkInputs.clear();
        removeAllViewsInLayout();
        itemIndex = 0;

        if (cartItems != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (CartItem group : cartItems) {
                ViewGroup cartItemView = (ViewGroup) inflater.inflate(R.layout.item_order_mart, this, false);
                TextView tv_mart_name = (TextView) cartItemView.findViewById(R.id.tv_mart_label);
                ImageView iv_oversea_logo = (ImageView) cartItemView.findViewById(R.id.iv_oversea_logo);
                TextView tv_ral = (TextView) cartItemView.findViewById(R.id.tv_ral);
                GradientDrawable defaultDrawable = new GradientDrawable();
                defaultDrawable.setCornerRadius(DisplayUtils.dip2px(getContext(), 5));
                defaultDrawable.setShape(GradientDrawable.OVAL);
                int iconColor;
                // Colors cycle by card position: cards 0, 3 and 6 get the first color, cards 1 and
                // 4 the second, and cards 2 and 5 the third.
                if (itemIndex % 3 == 0) {
                    iconColor = Color.parseColor("#ff8095");
                } else if (itemIndex % 3 == 1) {
                    iconColor = Color.parseColor("#81bcff");
                } else {
                    iconColor = Color.parseColor("#badc85");
                }
                itemIndex++;
                defaultDrawable.setColor(iconColor);
                tv_ral.setBackgroundDrawable(defaultDrawable);

                // The "oversea" branch and the default branch both print brand and ship city, and
                // differ only in whether the logo shows. "c2c" prints only the brand, with its own
                // logo.
                if (TextUtils.equals("oversea", group.mEventType)) {
                    iv_oversea_logo.setVisibility(View.VISIBLE);
                    iv_oversea_logo.setImageResource(R.drawable.ic_form);
                    tv_mart_name.setText(String.format("由 %s 从%s发货", nullToEmpty(group.mBrand), nullToEmpty(group.mShipCity)));
                } else if (TextUtils.equals("c2c", group.mEventType)) {
                    tv_mart_name.setText(String.format("由 %s 发货", nullToEmpty(group.mBrand)));
                    iv_oversea_logo.setVisibility(View.VISIBLE);
                    iv_oversea_logo.setImageResource(R.drawable.img_c2c_settlement_quaner);
                } else {
                    tv_mart_name.setText(String.format("由 %s 从%s发货", nullToEmpty(group.mBrand), nullToEmpty(group.mShipCity)));
                    iv_oversea_logo.setVisibility(View.GONE);
                }

                ViewGroup ll_product_panel = (ViewGroup) cartItemView.findViewById(R.id.ll_product_panel);

                // group.mProducts is iterated directly, so each group must carry a non-null
                // product list.
                for (Product item : group.mProducts) {
                    View product = inflater.inflate(R.layout.item_common_product, ll_product_panel, false);
                    ImageView thumb = (ImageView) product.findViewById(R.id.img_product_icon);
                    ImageLoader.with(getContext()).load(item.mImage).small().into(thumb);

                    ColorTextView tv_title = (ColorTextView) product.findViewById(R.id.tv_title);
                    TextView promotion_text = (TextView) product.findViewById(R.id.promotion_text);
                    TextView tv_desc = (TextView) product.findViewById(R.id.tv_desc);
                    TextView tv_price = (TextView) product.findViewById(R.id.tv_order_fee);
                    TextView tv_total_num = (TextView) product.findViewById(R.id.tv_total_num);

                    tv_title.setText(item.mTitle);
                    // The plain title set just above is replaced by a colored version. Activity
                    // icons are passed as JSON, or null when there are none.
                    tv_title.setColorText(new TextImageSpanFactory(getContext()), item.mActivityIcons == null ? null : JsonUtil2.toJson4(item.mActivityIcons), item.mTitle);
                    // The SKU description wins when it is present; otherwise the text falls back
                    // to the general description.
                    tv_desc.setText(TextUtils.isEmpty(item.mSkUDes) ? item.mSDescription : item.mSkUDes);
                    tv_price.setText("￥" + CommonUtils.deRound(item.mPrice, 100));
                    tv_total_num.setText(String.format("x %d", item.mNum));

                    // Promotion text is shown only when it is non-empty; otherwise the field keeps
                    // the layout's default visibility.
                    if (!TextUtils.isEmpty(item.promotion_text)) {
                        promotion_text.setVisibility(VISIBLE);
                        promotion_text.setText(item.promotion_text);
                    }

                    ll_product_panel.addView(product);
                }

                LinearLayout ll_price_label = (LinearLayout) cartItemView.findViewById(R.id.ll_price_label);
                if (null != group.mExpenses) {
                    int size = group.mExpenses.size();
                    if (size > 0) {
                        for (int i = 0; i < group.mExpenses.size(); i++) {
                            ExpensesInfo item = group.mExpenses.get(i);
                            if (item != null) {
                                // Every entry except the last becomes a sub-expense row, and the
                                // last fills the subtotal label and amount. With three entries,
                                // the first two are rows and the third is the subtotal; a single
                                // entry fills only the subtotal. Null entries are skipped but
                                // still count toward size.
                                if (i < size - 1) {
                                    // The row is inflated with a null parent, so it gets default
                                    // params from ll_price_label when it is added.
                                    LinearLayout priceLable = (LinearLayout) inflater.inflate(R.layout.layout_pay_sub_expense, null);
                                    ((TextView) priceLable.findViewById(R.id.tv_label)).setText(item.mKey);
                                    ((TextView) priceLable.findViewById(R.id.tv_price)).setText(item.mValue);
                                    ll_price_label.addView(priceLable);
                                } else {
                                    ((TextView) cartItemView.findViewById(R.id.tv_order_subtotal_lable)).setText(item.mKey);
                                    ((TextView) cartItemView.findViewById(R.id.tv_order_subtotal_money)).setText(item.mValue);
                                }

                            }
                        }
                    }
                }

                // 订单级留言
                EditText remarkInput = (EditText) cartItemView.findViewById(R.id.et_remark);
                // When needRemark is false, the input is hidden and not tracked, so it adds
                // nothing to getRemarks.
                if (needRemark) {
                    // The tag is set before tracking, because collectRemarks and getRemarks both
                    // read it.
                    remarkInput.setTag(group.mEId);
                    String oldRemark = oldRemarks.get(group.mEId);
                    if (!TextUtils.isEmpty(oldRemark)) {
                        remarkInput.setText(oldRemark);
                    }
                    remarkInputs.add(remarkInput);
                } else {
                    remarkInput.setVisibility(View.GONE);
                }

                addView(cartItemView);
            }
        }
    }

    /**
     * Keeps a missing brand or city from printing as the word "null" in the shipping text.
     */
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
