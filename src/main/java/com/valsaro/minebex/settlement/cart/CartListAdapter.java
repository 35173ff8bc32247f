/*
 * Backs a list-based cart screen that shows one flat list of mixed entries, plus one
 * recommendation row at the end when a recommendation result is set. getItemViewType sorts each
 * entry into one of six row kinds: CartItem group headers, Product lines, invalid-product lines,
 * SelectableCartItem subtotals, an invalid-products header and the trailing recommendation grid.
 * getView then sends the entry to a matching bind method, which inflates a layout or reuses a
 * recycled view through a holder stored in its tag. User actions such as checking, quantity
 * changes, deletion, collecting and clearing are handed to the CartFragment given through
 * setCartFragment, so that call must come before any row can be tapped. setEditMode and
 * setRecommend refresh the list themselves, but setInvalid, clearItems and addItems do not, so
 * callers must call notifyDataSetChanged after them.
 */
package com.valsaro.minebex.settlement.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.util.ShareUtils;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.adapter.RecommendAdapter;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseBottomSheetDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.RecomendItem;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.settlement.navigation.SettlementNavigator;
import com.valsaro.minebex.settlement.model.Invalid;
import com.valsaro.minebex.settlement.model.RecomendResult;
import com.valsaro.minebex.settlement.model.SelectableCartItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * The rows come from two sources: the shared items list, and one extra recommendation row counted
 * only while recommend is non-null.
 */
public class CartListAdapter extends AnalyseBaseAdapter {
    /**
     * This is the same list object passed to the constructor. clearItems and addItems change it in
     * place, and getItems hands it out, so the caller and the adapter see the same contents.
     */
    private List<Object> items;
    /**
     * A Product counts as invalid when invalid.mProducts.contains finds it, which compares with
     * equals. While this field is null, no product is treated as invalid.
     */
    Invalid invalid;
    /**
     * Stays null until setCartFragment is called. Every checkbox, quantity, delete and collect
     * listener dereferences it when it fires.
     */
    private CartFragment cartFragment;
    private RecomendResult recommend;
    /**
     * Created on the first bind of the recommendation row and then reused. Later binds only
     * replace its contents, so the click listener attached at creation stays in place.
     */
    private RecommendAdapter recommendAdapter;
    protected Activity activity;
    /**
     * When true, product rows show a remove button and hide price and long-press delete. Changing
     * it redraws every row.
     */
    private boolean editMode = false;

    /**
     * Codes passed to changeProductNum to pick between decrementing and incrementing a product
     * count.
     */
    private int subtractType = 0;
    private int addType = 1;

    public CartListAdapter(Activity activity, List<Object> items, Invalid invalid) {
        this.activity = activity;
        this.items = items;
        this.invalid = invalid;
    }

    /**
     * Refreshes only on a real change, so setting the same mode again does not rebind the whole
     * list.
     */
    public void setEditMode(boolean edit) {
        if (edit != editMode) {
            editMode = edit;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One extra row is counted for recommendations. For example, 5 items plus a recommend
        // result give 6 rows, and position 5 maps to TYPE_RECOM.
        return items.size() + (recommend == null ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the six TYPE_ constants. The adapter framework requires every
        // getItemViewType result to be below this count so that recycled views go to rows of the
        // same kind.
        return 6;
    }

    private static final int TYPE_CART_ITEM = 0;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_INVALID_HEADER = 2;
    private static final int TYPE_INVALID_PRODUCT = 3;
    private static final int TYPE_PRODUCT_PRICE = 4;
    private static final int TYPE_RECOM = 5;

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of items is the trailing recommendation row.
        if (position >= items.size()){
            return TYPE_RECOM;
        }else {
            Object o = items.get(position);
            // The instanceof checks run in order: a CartItem becomes a group header, a
            // SelectableCartItem becomes a subtotal row, and a Product is split next by membership
            // in the invalid list.
            if (o instanceof CartItem) {
                return TYPE_CART_ITEM;
            } else if (o instanceof SelectableCartItem) {
                return TYPE_PRODUCT_PRICE;
            } else if (o instanceof Product) {
                // A Product found in invalid.mProducts gets the greyed invalid layout instead of
                // the editable product row.
                if (invalid != null && invalid.mProducts.contains(o))
                    return TYPE_INVALID_PRODUCT;
                else {
                    return TYPE_PRODUCT;
                }
            }
        }
        // Any entry that is not a CartItem, SelectableCartItem or Product falls through to the
        // invalid-products header row.
        return TYPE_INVALID_HEADER;
    }

    /**
     * Passing null removes the trailing row on the next layout, because getCount stops counting
     * it.
     */
    public void setRecommend(RecomendResult recom) {
        recommend = recom;
        notifyDataSetChanged();
    }

    public RecommendAdapter getRecommendAdapter() {
        return recommendAdapter;
    }

    /**
     * Binds the trailing recommendation grid. On first inflation it sets up a two-column layout
     * manager with 6 as the spacing decoration value. On each bind it pushes the current
     * recommendation list into the shared recommendAdapter.
     */
    private View bindRecommendView(View view, ViewGroup parent) {
        RecommendHolder holder = null;
        if (view == null) {
            holder = new RecommendHolder();
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.cart_recommend, parent, false);
            holder.list = (NoScrollRecyclerView) view.findViewById(AppResources.IdRes.lv_recom);
            holder.title = (TextView) view.findViewById(AppResources.IdRes.tv_title);
            UnLimitGridLayoutManager manager = new UnLimitGridLayoutManager(activity, 2);
            manager.setOrientation(1);
            holder.list.setLayoutManager(manager);
            holder.list.addItemDecoration(new GridSpacingDecoration(6));
            view.setTag(holder);
        } else {
            holder = (RecommendHolder) view.getTag();
        }
        if (recommend != null) {
            holder.title.setText(recommend.mTitle);
            // On the first bind the adapter is built from mRecList and attached to this
            // RecyclerView. On later binds it is emptied and refilled, so the list view holds the
            // same adapter instance.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter<>(cartFragment, (List) recommend.mRecList);
                holder.list.setAdapter(recommendAdapter);
                final RecommendHolder recommendHolder = holder;
                recommendAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // getChildAdapterPosition counts a header view if there is one, so 1 is
                        // subtracted to reach the item index. For example, with a header, tapping
                        // the child at adapter position 3 reads item 2.
                        int hf = recommendAdapter.hasHeaderView() ? 1 : 0;
                        int position = recommendHolder.list.getChildAdapterPosition(view) - hf;
                        RecomendItem recommend = (RecomendItem) recommendAdapter.getItem(position);
                        // Recommendations of type c2c or mall are ignored on tap: nothing is
                        // tracked and no page opens.
                        if (TextUtils.equals("c2c", recommend.event_type) ||
                                TextUtils.equals("mall",recommend.event_type)){
                            return;
                        }
                        // The tracking payload always carries the event name, item id and the cart
                        // route. recom_id is added only when analyseRecomId returns a non-empty
                        // value.
                        Map exParams = new HashMap<>();
                        exParams.put("e_name", "大家还买了_点击");
                        exParams.put("item_id", recommend.iid);
                        exParams.put("router", "bb/trade/cart_page");
                        if (!TextUtils.isEmpty(recommend.analyseRecomId())){
                            exParams.put("recom_id", recommend.analyseRecomId());
                        }
                        analyse(position, "大家还买了_点击", exParams);
                        // The item id is narrowed to int before it is passed to the product page
                        // navigator.
                        SettlementNavigator.openPage(activity, (int) recommend.iid);
                    }
                });
            } else {
                recommendAdapter.clear();
                recommendAdapter.addAll((List) recommend.mRecList);
            }
        }

        return view;
    }

    @Override
    public String getAnalyseIds(int position) {
        // No analytics ids are supplied for any position of this adapter.
        return null;
    }

    private static class RecommendHolder {
        RecyclerView list;
        TextView title;
    }

    /**
     * Binds a group header row: a checkbox that selects the whole group, the group title, a
     * countdown or coupon entry, and a badge for the event type. Which click target the title gets
     * depends on mIsForward and on the event type.
     */
    private View bindCartItemView(final CartItem cartItem, View view) {
        BrandHolder holder = null;
        if (view == null) {
            holder = new BrandHolder();
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_cart_mart, null);
            holder.checkBox = (CheckBox) view.findViewById(AppResources.IdRes.cb_brand);
            holder.name = (TextView) view.findViewById(AppResources.IdRes.tv_brand_name);
            holder.timeLeft = (TextView) view.findViewById(AppResources.IdRes.tv_time_left);
            holder.overseaLogo = (ImageView) view.findViewById(AppResources.IdRes.iv_cart_oversea_logo);
            view.setTag(holder);
        } else {
            holder = (BrandHolder) view.getTag();
            // If a recycled view carries no holder tag, it is thrown away and a fresh layout is
            // inflated in its place.
            if (holder ==  null){
                holder = new BrandHolder();
                view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_cart_mart, null);
                holder.checkBox = (CheckBox) view.findViewById(AppResources.IdRes.cb_brand);
                holder.name = (TextView) view.findViewById(AppResources.IdRes.tv_brand_name);
                holder.timeLeft = (TextView) view.findViewById(AppResources.IdRes.tv_time_left);
                holder.overseaLogo = (ImageView) view.findViewById(AppResources.IdRes.iv_cart_oversea_logo);
                view.setTag(holder);
            }
            // The old listener is removed before setChecked below. Otherwise restoring the check
            // state on a recycled view would fire the previous row's listener and write into the
            // wrong CartItem.
            holder.checkBox.setOnCheckedChangeListener(null);
        }

        holder.checkBox.setChecked(cartItem.isChecked());
        // Ticking the box writes the new state into the model first, then asks the fragment to
        // recompute the cart from the models.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cartItem.setChecked(isChecked);
                cartFragment.refreshCart();
            }
        });
        holder.name.setText(cartItem.mTitle);
        // Forwardable groups get a trailing arrow and a tap target. Other groups have both
        // cleared, because a recycled view may still carry them.
        if (cartItem.mIsForward) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.ic_cart_more, 0);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A "show" group opens the brand page with the mart id, logo, title and time
                    // range as extras. Any other type opens the page of the group's first product,
                    // so it needs at least one product in mProducts.
                    if (TextUtils.equals("show", cartItem.mEventType)) {
                        Intent intent = RouteNavigator.getBrandIntent();
                        MobclickAgent.onEvent(activity, "kMartshowClicks", "购物车");
                        intent.putExtra("mid", cartItem.mMartId);
                        intent.putExtra("event_id", cartItem.mMartId);
                        intent.putExtra("logo", cartItem.mLogo);
                        intent.putExtra("title", cartItem.mTitle);
                        intent.putExtra("gmt_begin", cartItem.mBeginTime);
                        intent.putExtra("gmt_end", cartItem.mEndTime);
                        RouteNavigator.startActivityPushLeft(activity, intent);
                    } else {
                        //调商品详情
                        SettlementNavigator.openPage(activity, cartItem.mProducts.get(0).mIId);
                    }
                }
            });
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.name.setOnClickListener(null);
        }
        // A group with a C2C coupon uses the time field as a tappable coupon entry instead of a
        // countdown.
        if (cartItem.mHaveC2CCoupon) {
            holder.timeLeft.setVisibility(View.VISIBLE);
            holder.timeLeft.setText("领券");
            holder.timeLeft.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_main_33));
            holder.timeLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coupon sheet is resolved from an action URI that carries the group's
                    // uid. It is shown only when the host activity is a FragmentActivity, because
                    // it needs a support fragment manager.
                    BaseBottomSheetDialogFragment fragment = (BaseBottomSheetDialogFragment) ActionRouter.resolve("beibeiaction://quaner/c2c_coupon_get?uid=" + cartItem.uid);
                    if (activity instanceof FragmentActivity) {
                        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "c2c_coupon_get");
                    }
                }
            });
        } else {
            // The colour and click listener are reset here because a recycled view may still hold
            // the coupon styling.
            holder.timeLeft.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_main_99));
            holder.timeLeft.setOnClickListener(null);
            if (cartItem.mHiddenTime) {
                holder.timeLeft.setVisibility(View.GONE);
            } else {
                // The text is blank when elapsedSince is zero or more, or when the negated day
                // difference is 30 or more. Otherwise it shows the negated elapsed value,
                // formatted after the prefix. For example, a negative elapsed value with a negated
                // day difference of 2 shows a countdown, while 45 leaves it blank. The view stays
                // VISIBLE even when its text is blank.
                long timeLeft = TimeUtils.elapsedSince(cartItem.mEndTime);
                if (timeLeft >= 0 || -TimeUtils.getDayDiff(cartItem.mEndTime) >= 30) {
                    holder.timeLeft.setText("");
                } else {
                    String str = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(cartItem.mEndTime));
                    holder.timeLeft.setText(str);
                }
                holder.timeLeft.setVisibility(View.VISIBLE);
            }

        }
        // This block runs after the mIsForward block. For c2c and mall groups it overrides the
        // title's arrow and click target, which then open the shop home when a uid is present and
        // are cleared when it is not.
        if (TextUtils.equals("oversea", cartItem.mEventType)) {
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(AppResources.DrawableRes.ic_form);
        } else if (TextUtils.equals("c2c", cartItem.mEventType) ||
                TextUtils.equals("mall", cartItem.mEventType)) {
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(AppResources.DrawableRes.ic_cac_shopping_cart_shop);
            if (!TextUtils.isEmpty(cartItem.uid)) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.ic_cart_more, 0);
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        RouteNavigator.openC2cShopHome(activity, cartItem.uid);
                    }
                });
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.name.setOnClickListener(null);
            }
        } else {
            holder.overseaLogo.setVisibility(View.GONE);
        }
        return view;
    }

    private static class BrandHolder {
        CheckBox checkBox;
        TextView name;
        TextView timeLeft;
        ImageView overseaLogo;
    }

    /**
     * Binds one valid product line. It restores the check state, image, tips, count and title,
     * then wires the quantity controls, the picker and the navigation taps. In edit mode it adds
     * the remove button; otherwise it shows the prices and enables long-press delete.
     */
    private View bindProductView(final Product product, View view) {
        ProductHolder holder = null;
        if (view == null) {
            holder = new ProductHolder();
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_cart_product, null);
            holder.container = view.findViewById(AppResources.IdRes.ll_container);
            holder.checkBox = (CheckBox) view.findViewById(AppResources.IdRes.cb_product);
            holder.image = (CustomImageView) view.findViewById(AppResources.IdRes.img_product);
            holder.tip = (TextView) view.findViewById(AppResources.IdRes.tv_tip);
            holder.num = (TextView) view.findViewById(AppResources.IdRes.tv_num);
            holder.numPlus = (TextView) view.findViewById(AppResources.IdRes.tv_num_plus);
            holder.numMinus = (TextView) view.findViewById(AppResources.IdRes.tv_num_minus);

            holder.priceContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_item_cart_price);
            holder.price = (TextView) view.findViewById(AppResources.IdRes.tv_price);
            holder.oriPrice = (TextView) view.findViewById(AppResources.IdRes.tv_ori_price);
            // The strike-through flag is set once at inflation. Recycled views keep it, so binds
            // never need to set it again.
            holder.oriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.infoContainer = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_item_cart_information);
            holder.sku = (TextView) view.findViewById(AppResources.IdRes.tv_product_sku);
            holder.title = (ColorTextView) view.findViewById(AppResources.IdRes.tv_product_title);
            holder.tag = (TextView)view.findViewById(AppResources.IdRes.tv_product_tag);

            holder.removeButton = (CustomImageView) view.findViewById(AppResources.IdRes.img_item_cart_remove_product);

            holder.divider = view.findViewById(AppResources.IdRes.v_divider_pro);

            view.setTag(holder);
        } else {
            holder = (ProductHolder) view.getTag();
            // The previous listener is removed before the check state is restored, for the same
            // reason as in the group header row.
            holder.checkBox.setOnCheckedChangeListener(null);
        }

        holder.checkBox.setChecked(product.isChecked());

        ImageLoader.with(activity).load(product.mImage).withDefaults().into(holder.image);
        // Taps are routed by event type: c2c opens the item detail by moment id, mall opens the
        // mall item by item id and moment id, and every other type opens the standard product
        // page.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("c2c", product.mEventType)) {
                    RouteNavigator.openC2cItemDetail(activity, product.mMomentId);
                } else if (TextUtils.equals("mall", product.mEventType)) {
                    RouteNavigator.openMallItem(activity, product.mIId, product.mMomentId, 0);
                } else {
                    SettlementNavigator.openPage(activity, product.mIId);
                }
            }
        });

        // The divider is hidden under the last product of its group. This depends on
        // product.mCartItem.mProducts containing this same product.
        if (isLastProduct(product)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(product.mTips)) {
            holder.tip.setText(product.mTips);
            holder.tip.setVisibility(View.VISIBLE);
        } else {
            holder.tip.setVisibility(View.GONE);
        }

        // Only unchecked products whose tag string contains "cross" get the flat primary-colour
        // background. Every other product gets the selector background, so recycled rows are
        // always reset.
        if(!product.isChecked() && !TextUtils.isEmpty(product.mTags) && product.mTags.contains("cross")){
            holder.container.setBackgroundColor(activity.getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else{
            holder.container.setBackgroundResource(AppResources.DrawableRes.label_selector);
        }

        // The count label shows the model's mNum. The quantity handlers below read this label back
        // as text.
        holder.num.setText(String.valueOf(product.mNum));

        // A final copy of the holder, so the anonymous listeners below can reach this row's views.
        final ProductHolder captured = holder;

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox. That goes through the checkbox
                // listener, which updates the model and refreshes the cart.
                captured.checkBox.setChecked(!captured.checkBox.isChecked());
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setChecked(isChecked);
                cartFragment.refreshCart();
            }
        });

        // The minus button asks changeProductNum to lower the count, which may only show a toast.
        // It then logs a subtract event for this item and cart line.
        holder.numMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProductNum(subtractType, product);
                // final_num comes from the count label as shown when the button is pressed, not
                // from the model. For example, a label of "3" logs 2. A label that is not numeric
                // would throw here.
                int oldNum = Integer.valueOf(captured.num.getText().toString());
                Map<String, Object> analyseParams = new HashMap<>();
                analyseParams.put("item_id", product.mIId);
                analyseParams.put("sku_id", product.mCartId);
                analyseParams.put("page", "CartFragment");
                analyseParams.put("action", "sub");
                analyseParams.put("final_num", oldNum-1);
                AnalyseManager.getInstance().clickEventWithData("cart_item_num_sub", analyseParams);
            }
        });
        // The plus button mirrors the minus button: it asks to raise the count, then logs the
        // label value plus one as final_num.
        holder.numPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProductNum(addType, product);
                int oldNum = Integer.valueOf(captured.num.getText().toString());
                Map<String, Object> analyseParams = new HashMap<>();
                analyseParams.put("item_id", product.mIId);
                analyseParams.put("sku_id", product.mCartId);
                analyseParams.put("page", "CartFragment");
                analyseParams.put("action", "add");
                analyseParams.put("final_num", oldNum+1);
                AnalyseManager.getInstance().clickEventWithData("cart_item_num_add", analyseParams);
            }
        });
        // Tapping the count opens a single-choice dialog listing 1 up to the configured maximum,
        // with the current count pre-selected.
        holder.num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option array is filled so that index i holds the text for i+1. For example,
                // a maximum of 5 gives "1" to "5", and a label of "3" pre-selects index 2.
                String[] items = new String[ConfigManager.getInstance().getMaxProductNumber()];
                for (int i = 1; i <= ConfigManager.getInstance().getMaxProductNumber(); i++) {
                    items[i - 1] = String.valueOf(i);
                }
                int pos = Integer.valueOf(((TextView) view).getText().toString()) - 1;
                new AlertDialog.Builder(activity).setTitle("").setSingleChoiceItems(items, pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index maps back to a count through its option text, so
                        // picking index 2 sends 3 to the fragment before the dialog closes.
                        int number = Integer.valueOf(items[which]);
                        cartFragment.updateProductNum(product, number);
                        dialog.dismiss();
                    }
                }).setCancelable(true).create().show();
            }
        });

        holder.infoContainer.setVisibility(View.VISIBLE);
        holder.infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("c2c", product.mEventType)) {
                    RouteNavigator.openC2cItemDetail(activity, product.mMomentId);
                } else if (TextUtils.equals("mall", product.mEventType)) {
                    RouteNavigator.openMallItem(activity, product.mIId, product.mMomentId, 0);
                } else {
                    SettlementNavigator.openPage(activity, product.mIId);
                }
            }
        });

        // Activity icons are turned into a JSON string for ColorTextView, which renders them next
        // to the title. Null is passed when the product has no icons.
        holder.title.setColorText(new ImageSpanFactory(activity), product.mActivityIcons == null ? null : JsonUtils.toJsonString(product.mActivityIcons), product.mTitle);
        holder.sku.setText(product.mSDescription);

        // In edit mode the row shows a remove button, hides the price block and clears the
        // long-press handler. Outside edit mode the reverse holds, so switching modes fully
        // rewires the row.
        if (editMode) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "kDelCartItem");
                    removeProduct(product);
                }
            });

            holder.priceContainer.setVisibility(View.GONE);
            view.setOnLongClickListener(null);
        } else {
            holder.priceContainer.setVisibility(View.VISIBLE);
            // Both prices are formatted by DisplayUtils.formatPrice with a divisor of 100. Only
            // the current price gets the currency prefix.
            holder.price.setText(String.format("￥%s", DisplayUtils.formatPrice(product.mPrice, 100)));
            holder.oriPrice.setText(DisplayUtils.formatPrice(product.mPriceOri, 100));

            holder.removeButton.setVisibility(View.GONE);
            holder.removeButton.setOnClickListener(null);

            if (TextUtils.isEmpty(product.promotion_text)) {
                holder.tag.setVisibility(View.GONE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(product.promotion_text);
            }

            // A long press deletes the product through the fragment when a network connection
            // exists. Without one it only shows a toast. It returns true in both cases, so the
            // press is consumed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MobclickAgent.onEvent(activity, "kDelCartItem");
                    if (!NetworkUtils.isNetworkConnected(activity)){
                        ToastUtils.show(AppResources.StringRes.error_no_net);
                    }else{
                        cartFragment.deleteProduct(product);
                    }
                    return true;
                }
            });
        }

        return view;
    }

    private static class ProductHolder {
        View container;
        CheckBox checkBox;
        CustomImageView image;
        TextView tip;
        TextView num;
        TextView numPlus;
        TextView numMinus;

        LinearLayout priceContainer;
        TextView price;
        TextView oriPrice;

        RelativeLayout infoContainer;
        ColorTextView title;
        TextView tag;
        TextView sku;

        CustomImageView removeButton;

        View divider;
    }

    /**
     * Deletion is sent to the fragment only when a network connection is present. Otherwise the
     * no-network toast is shown.
     */
    private void removeProduct(Product product) {
        if (!NetworkUtils.isNetworkConnected(activity)){
            ToastUtils.show(AppResources.StringRes.error_no_net);
        }else{
            cartFragment.deleteProduct(product);
        }
    }

    /**
     * Binds the header above invalid products. Its clear button is wired only when the view is
     * first inflated, and recycled views keep that listener. The button logs the clear event and
     * asks the fragment for its confirmation dialog.
     */
    private View bindInvalidHeaderView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_cart_invalid, parent, false);
            view.findViewById(AppResources.IdRes.btn_clear_invalid).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "kClearCartItem");
                    HashMap<String, Object> analyseParams = new HashMap<>();
                    analyseParams.put("page", "CartFragment");
                    AnalyseManager.getInstance().clickEventWithData("clear_cart_out_of_date", analyseParams);
                    cartFragment.showClearInvalidDialog();
                }
            });
        }
        return view;
    }


    /**
     * Binds one invalid product. Which actions appear depends on the event type, and tapping the
     * row navigates, long-pressing it asks the fragment to remove it, and the collect button asks
     * the fragment to confirm collecting.
     */
    private View bindInvalidProductView(final Product product, View view) {
        InvalidProductHolder holder = null;
        if (view == null) {
            holder = new InvalidProductHolder();
            final ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_cart_invalid_product, null);
            holder.root = root;
            holder.collectionButton = (TextView) root.findViewById(AppResources.IdRes.tv_btn_collection);
            holder.icon = (CustomImageView) root.findViewById(AppResources.IdRes.img_product_icon0);
            holder.similarButton = (TextView) root.findViewById(AppResources.IdRes.tv_btn_similar);
            holder.name = (TextView) root.findViewById(AppResources.IdRes.tv_product_name);
            holder.paddingDivider = root.findViewById(AppResources.IdRes.v_padding_in_unavailable_products);
            holder.skuTips = (TextView) root.findViewById(AppResources.IdRes.tv_sku_tips);
            root.setTag(holder);
            view = root;
        } else {
            holder = (InvalidProductHolder) view.getTag();
        }

        // The bottom padding is hidden for the last entry of invalid.mProducts. indexOf uses
        // equals, so if the list held two equal products, both would match the first position.
        if (invalid.mProducts.indexOf(product) == invalid.mProducts.size() - 1) {
            holder.paddingDivider.setVisibility(View.GONE);
        } else {
            holder.paddingDivider.setVisibility(View.VISIBLE);
        }

        // Mall items show only the similar-items button, c2c items show neither button, and all
        // other types show both. For those other types the similar button's label is replaced by
        // mTipTxt when that is non-empty.
        if (TextUtils.equals(product.mEventType, "mall")) {
            holder.similarButton.setVisibility(View.VISIBLE);
            holder.collectionButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(product.mEventType, "c2c")) {
            holder.similarButton.setVisibility(View.GONE);
            holder.collectionButton.setVisibility(View.GONE);
        } else {
            holder.similarButton.setVisibility(View.VISIBLE);
            holder.collectionButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(product.mTipTxt)) {
                holder.similarButton.setText(product.mTipTxt);
            }
        }
        holder.similarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When mTipType is 2, the similar button opens the product page. Otherwise it
                // opens the similar-items search, keyed by item id and event type. Both paths log
                // the same get_similar_item event.
                if (product.mTipType == 2) {
                    SettlementNavigator.openPage(activity, product.mIId);
                } else {
                    Intent intent = RouteNavigator.getSearchFavorIntent();
                    intent.putExtra("iid", product.mIId);
                    intent.putExtra("type", product.mEventType);
                    RouteNavigator.startActivityPushLeft(activity, intent);
                }
                HashMap<String, Object> analyseParams = new HashMap<>();
                analyseParams.put("f_item_id", product.mIId);
                analyseParams.put("item_id", product.mIId);
                AnalyseManager.getInstance().clickEventWithData("get_similar_item",analyseParams);
            }
        });
        holder.collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartFragment.confirmCollectProduct(product);
            }
        });
        holder.skuTips.setText(product.mSDescription);
        holder.name.setText(product.mTitle);
        ImageLoader.with(activity).load(product.mImage).withDefaults().into(holder.icon);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("c2c", product.mEventType)) {
                    RouteNavigator.openC2cItemDetail(activity, product.mMomentId);
                } else if (TextUtils.equals("mall", product.mEventType)) {
                    RouteNavigator.openMallItem(activity, product.mIId, product.mMomentId, 0);
                } else {
                    SettlementNavigator.openPage(activity, product.mIId);
                }
            }
        });
        // A long press opens the fragment's remove dialog, passing 3 as its second argument. It
        // returns false, so the long press is not reported as consumed.
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                cartFragment.showRemoveDialog(product, 3);
                return false;
            }
        });
        return view;
    }

    private static class InvalidProductHolder {
        public View root;
        public TextView name;
        public CustomImageView icon;
        public TextView collectionButton;
        public TextView similarButton;
        public View paddingDivider;
        public TextView skuTips;
    }

    /**
     * Binds the subtotal row after a group. c2c and mall groups use the ctc_coupon fields. Other
     * groups use brand coupons, promotion texts and cross tips. Both then share the
     * promotion-section visibility, tax, discount, subtotal and price-note rows.
     */
    private View bindSubTotalView(SelectableCartItem item, View view) {
        SubTotalHolder holder = null;
        if (view == null) {
            holder = new SubTotalHolder();
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_cart_sub_total, null);
            holder.couponDesc = (TextView) view.findViewById(AppResources.IdRes.tv_coupon_desc);
            holder.brandCoupon = (TextView) view.findViewById(AppResources.IdRes.tv_brand_coupon);
            holder.couponInfo = (LinearLayout) view.findViewById(AppResources.IdRes.rl_coupon_info);

            holder.mjContainer = view.findViewById(AppResources.IdRes.ll_mj);
            holder.mjIcon = (ImageView) view.findViewById(AppResources.IdRes.iv_mj_icon);
            holder.mjIconNeed = (ImageView) view.findViewById(AppResources.IdRes.iv_mj_icon_need);
            holder.hasMj = (TextView) view.findViewById(AppResources.IdRes.tv_has_mj);
            holder.mjOff = (TextView) view.findViewById(AppResources.IdRes.tv_mj_off);

            holder.mjNeedContainer = view.findViewById(AppResources.IdRes.ll_mj_need);
            holder.mjNeed = (TextView) view.findViewById(AppResources.IdRes.tv_mj_need);

            holder.tipsContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_tips);
            holder.martDivider = view.findViewById(AppResources.IdRes.v_divider_mart);
            holder.proDivider = view.findViewById(AppResources.IdRes.v_divider_pro);
            holder.promotionContainer = view.findViewById(AppResources.IdRes.ll_promotion);

            holder.priceTaxes = (TextView) view.findViewById(AppResources.IdRes.tv_price_taxes);
            holder.activityDiscountFee = (TextView) view.findViewById(AppResources.IdRes.tv_activity_discount_fee);
            holder.overseaWarning = (TextView) view.findViewById(AppResources.IdRes.tv_oversea_warning);
            holder.priceSubtotal = (TextView) view.findViewById(AppResources.IdRes.tv_price_subtotal);

            view.setTag(holder);
        } else {
            holder = (SubTotalHolder) view.getTag();
        }

        // The mart divider follows the selected flag on the SelectableCartItem.
        if (item.selected) {
            holder.martDivider.setVisibility(View.VISIBLE);
        } else {
            holder.martDivider.setVisibility(View.GONE);
        }

        final CartItem cartItem = item.cartItem;
        // c2c and mall groups never show the promotion tips or the applied-discount row. Only the
        // coupon info and the coupon text entry can appear for them.
        if (TextUtils.equals("c2c", cartItem.mEventType) || TextUtils.equals("mall", cartItem.mEventType)) {
            holder.tipsContainer.setVisibility(View.GONE);
            holder.mjContainer.setVisibility(View.GONE);

            // A ctc_coupon_status of 1 or 2 shows the coupon description, and shows the amount
            // only when ctc_coupon_fee is non-zero. A status of 0 or any other value hides coupon
            // info and shows the red-bag icon.
            switch (cartItem.ctc_coupon_status){
                case 1:
                case 2:
                    holder.mjIconNeed.setVisibility(View.INVISIBLE);
                    holder.couponInfo.setVisibility(View.VISIBLE);
                    holder.couponDesc.setText(cartItem.ctc_coupon_fee_text);
                    if (cartItem.ctc_coupon_fee != 0){
                        holder.brandCoupon.setText("-" + DisplayUtils.formatPrice(cartItem.ctc_coupon_fee, 100));
                    }
                    break;
                case 0:
                default:
                    holder.couponInfo.setVisibility(View.GONE);
                    holder.mjIconNeed.setVisibility(View.VISIBLE);
                    holder.mjIconNeed.setImageResource(AppResources.DrawableRes.cart_redbag);
                    break;
            }

            if(TextUtils.isEmpty(cartItem.ctc_coupon_text)){
                holder.mjNeedContainer.setVisibility(View.GONE);
            }else{
                holder.mjNeedContainer.setVisibility(View.VISIBLE);
                holder.mjNeed.setText(cartItem.ctc_coupon_text);
                // The coupon text opens the seller profile only when a uid is present. Without
                // one, no new listener is attached here.
                if (!TextUtils.isEmpty(cartItem.uid)) {
                    holder.mjNeedContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteNavigator.openC2cProfileWithPosition(activity, cartItem.uid, "1");
                        }
                    });
                }
            }
        } else {
            // The same tap target is shared by the "missing promotion" text and the cross-tip
            // view. "show" groups open the brand page; every other type opens the group's first
            // product page.
            View.OnClickListener listener = null;
            if (TextUtils.equals("show", cartItem.mEventType)) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = RouteNavigator.getBrandIntent();
                        intent.putExtra("mid", cartItem.mMartId);
                        intent.putExtra("event_id", cartItem.mMartId);
                        intent.putExtra("logo", cartItem.mLogo);
                        intent.putExtra("title", cartItem.mTitle);
                        intent.putExtra("gmt_begin", cartItem.mBeginTime);
                        intent.putExtra("gmt_end", cartItem.mEndTime);
                        RouteNavigator.startActivityPushLeft(activity, intent);
                    }
                };
            } else {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调商品详情
                        SettlementNavigator.openPage(activity, cartItem.mProducts.get(0).mIId);
                    }
                };
            }

            // Visibility, click listener and amount are reset before the status decides what to
            // show, so a recycled row does not keep the previous group's coupon.
            holder.couponInfo.setVisibility(View.VISIBLE);
            holder.couponInfo.setOnClickListener(null);
            holder.brandCoupon.setText("");
            // A brand coupon status of 0 or 1 hides the coupon row. A status of 2 shows only
            // mCouponBrandText. Any other status shows mCouponBrandFreeText, with the amount shown
            // only when mCouponBrandFree is non-zero.
            if (cartItem.mCouponBrandStatus == 0 || cartItem.mCouponBrandStatus == 1) {
                holder.couponInfo.setVisibility(View.GONE);
            } else if (cartItem.mCouponBrandStatus == 2) {
                holder.couponDesc.setText(cartItem.mCouponBrandText);
            } else {
                holder.couponDesc.setText(cartItem.mCouponBrandFreeText);
                if (cartItem.mCouponBrandFree != 0) {
                    holder.brandCoupon.setText("-" + DisplayUtils.formatPrice(cartItem.mCouponBrandFree, 100));
                }
            }

            // When a new-member cross text exists, it takes the applied-discount slot with no
            // amount, and the promotion texts and tips below are skipped.
            if (!TextUtils.isEmpty(cartItem.mNewMemberCrossText)) {
                holder.mjContainer.setVisibility(View.VISIBLE);
                holder.mjNeedContainer.setVisibility(View.GONE);
                holder.hasMj.setText(cartItem.mNewMemberCrossText);
                holder.mjOff.setText("");
            } else {
                //减*
                if (!TextUtils.isEmpty(cartItem.order_promotion_text)){
                    holder.mjNeedContainer.setOnClickListener(listener);
                    holder.mjNeedContainer.setVisibility(View.VISIBLE);
                    holder.mjNeed.setText(cartItem.order_promotion_text);
                }else {
                    holder.mjNeedContainer.setVisibility(View.GONE);
                }

                //已减*
                if (!TextUtils.isEmpty(cartItem.promotion_fee_text)){
                    // A promotion already applied shows its text, an icon chosen by mPromotionType
                    // (3 gives one icon, any other value the other) and the formatted fee. With no
                    // applied promotion, the same type-based icon moves to the "needed" icon
                    // instead.
                    holder.mjIconNeed.setVisibility(View.INVISIBLE);
                    holder.mjContainer.setVisibility(View.VISIBLE);

                    holder.hasMj.setText(cartItem.promotion_fee_text);
                    if (cartItem.mPromotionType == 3) {
                        holder.mjIcon.setImageResource(AppResources.DrawableRes.cart_mj_icon);
                    } else {
                        holder.mjIcon.setImageResource(AppResources.DrawableRes.cart_mz_icon);
                    }
                    holder.mjOff.setText("-" + DisplayUtils.formatPrice(cartItem.promotion_fee, 100));
                }else {
                    holder.mjIconNeed.setVisibility(View.VISIBLE);
                    if (cartItem.mPromotionType == 3) {
                        holder.mjIconNeed.setImageResource(AppResources.DrawableRes.cart_mj_icon);
                    } else {
                        holder.mjIconNeed.setImageResource(AppResources.DrawableRes.cart_mz_icon);
                    }
                    holder.mjContainer.setVisibility(View.GONE);
                }

                // The tips container is emptied and rebuilt on every bind. At most one cross-tip
                // view is added, and the container is hidden when none is added.
                holder.tipsContainer.removeAllViews();
                boolean showPromotion = false;
                //活动标签
                if (!TextUtils.isEmpty(cartItem.mCrossTip)) {
                    View promotion = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.cart_item_promotion, holder.tipsContainer, false);
                    ImageView icon = (ImageView) promotion.findViewById(AppResources.IdRes.iv_icon);
                    icon.setImageResource(AppResources.DrawableRes.cart_cu_icon);
                    TextView text = (TextView) promotion.findViewById(AppResources.IdRes.tv_text);
                    text.setText(cartItem.mCrossTip);
                    promotion.setOnClickListener(listener);
                    holder.tipsContainer.addView(promotion);
                    showPromotion = true;
                }

                int visiable = showPromotion ? View.VISIBLE : View.GONE;
                holder.tipsContainer.setVisibility(visiable);
            }
        }

        // This must run after both branches above, because it reads the visibilities they set. The
        // whole promotion section and its divider are hidden only when all four parts are GONE.
        if (holder.mjNeedContainer.getVisibility() == View.GONE && holder.mjContainer.getVisibility() == View.GONE
                && holder.couponInfo.getVisibility() == View.GONE && holder.tipsContainer.getVisibility() == View.GONE){
            holder.promotionContainer.setVisibility(View.GONE);
            holder.proDivider.setVisibility(View.GONE);
        } else {
            holder.promotionContainer.setVisibility(View.VISIBLE);
            holder.proDivider.setVisibility(View.VISIBLE);
        }

        // Tax and activity-discount rows toggle their parent containers, so each label disappears
        // together with its caption whenever the amount is zero.
        if (cartItem .mTaxesPrice != 0){
            ((ViewGroup) holder.priceTaxes.getParent()).setVisibility(View.VISIBLE);
            holder.priceTaxes.setText(String.format("￥%s", DisplayUtils.formatCents(cartItem.mTaxesPrice)));
        } else {
            ((ViewGroup) holder.priceTaxes.getParent()).setVisibility(View.GONE);
        }

        if (cartItem.mActivityDiscountFee != 0){
            ((ViewGroup) holder.activityDiscountFee.getParent()).setVisibility(View.VISIBLE);
            holder.activityDiscountFee.setText(String.format("￥-%s", DisplayUtils.formatCents(cartItem.mActivityDiscountFee)));
        }else {
            ((ViewGroup) holder.activityDiscountFee.getParent()).setVisibility(View.GONE);
        }

        // The subtotal is the group's price, formatted by formatCents with the currency prefix and
        // then passed to buildPriceSpannable for styling.
        holder.priceSubtotal.setText(AppUtils3.buildPriceSpannable(activity, String.format("￥%s", DisplayUtils.formatCents(cartItem.price)), false));
        // The price note under the subtotal is shown only when mPriceDesc is non-empty.
        if (!TextUtils.isEmpty(cartItem.mPriceDesc)) {
            holder.overseaWarning.setText(cartItem.mPriceDesc);
            holder.overseaWarning.setVisibility(View.VISIBLE);
        }else {
            holder.overseaWarning.setVisibility(View.GONE);
        }

        return view;
    }

    private static class SubTotalHolder {

        TextView mjNeed;
        TextView brandCoupon;
        LinearLayout couponInfo;

        View mjContainer;
        ImageView mjIcon;
        ImageView mjIconNeed;
        TextView hasMj;
        TextView mjOff;

        View mjNeedContainer;
        TextView couponDesc;
        LinearLayout tipsContainer;
        View martDivider;
        View proDivider;
        View promotionContainer;
        TextView priceTaxes;
        TextView activityDiscountFee;
        TextView overseaWarning;
        TextView priceSubtotal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case TYPE_PRODUCT:
                view = bindProductView((Product) items.get(position), convertView);
                break;
            case TYPE_CART_ITEM:
                view = bindCartItemView((CartItem) items.get(position), convertView);
                break;
            case TYPE_INVALID_HEADER:
                view = bindInvalidHeaderView(convertView, parent);
                break;
            case TYPE_INVALID_PRODUCT:
                view = bindInvalidProductView((Product) items.get(position), convertView);
                break;
            case TYPE_PRODUCT_PRICE:
                view = bindSubTotalView((SelectableCartItem) items.get(position), convertView);
                break;
            case TYPE_RECOM:
                view = bindRecommendView(convertView, parent);
                break;
            default:
                LogUtils.error(getClass().getName(), "Error Type for getView");
                break;
        }

        return view;
    }

    /**
     * Changes a product count by one through the fragment, or shows a toast when the change is
     * refused. Decrementing from 1 toasts, and from 4 requests 3. Incrementing a tuan group
     * product toasts when the count equals mLimitNum. Any product also toasts when the count
     * equals the configured maximum. Otherwise it requests count plus one.
     */
    private void changeProductNum(int type, Product product) {
        int num = product.mNum;

        // 减少商品数量
        if (type == subtractType) {
            // 数量减到0，提示用户至少一件
            if (num == 1) {
                ShareUtils.showToast(MineBexApplication.getInstance(), "亲，至少留下一件吧！");
            } else if (num > 1) {
                cartFragment.updateProductNum(product, --num);
            }

            // 增加商品数量
        } else if (type == addType) {
            // The tuan limit is checked before the global maximum, so a tuan product at its group
            // limit gets the group-limit message even when it is also at the global maximum.
            if (TextUtils.equals(product.mCartItem.mEventType, "tuan")
                    && (num == product.mCartItem.mLimitNum)) {
                ShareUtils.showToast(MineBexApplication.getInstance(), "已经达到购买限制");
            } else if (num == ConfigManager.getInstance().getMaxProductNumber()) {
                ShareUtils.showToast(MineBexApplication.getInstance(), "已经达到购买限制！");
            } else {
                cartFragment.updateProductNum(product, ++num);
            }
        }
    }

    /**
     * Returns true only when the product is the final entry of its own group's mProducts. It
     * returns false for null, and it needs product.mCartItem to be set.
     */
    public boolean isLastProduct(Product product) {
        return product != null && product.mCartItem.mProducts.indexOf(product) == product.mCartItem.mProducts.size() - 1;
    }

    /**
     * Only swaps the reference. Rows do not change until the caller refreshes the adapter.
     */
    public void setInvalid(Invalid invalid) {
        this.invalid = invalid;
    }

    /**
     * Empties the shared list in place without notifying, so the caller must refresh the adapter
     * before the list is laid out again.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Appends to the shared list without notifying. Calling clearItems, then addItems, then
     * notifyDataSetChanged replaces the contents in one refresh.
     */
    public void addItems(List<Object> list) {
        items.addAll(list);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect the adapter
     * directly.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Must be called before any row is bound and tapped, because every listener in this adapter
     * calls into this fragment.
     */
    public void setCartFragment(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }


}
