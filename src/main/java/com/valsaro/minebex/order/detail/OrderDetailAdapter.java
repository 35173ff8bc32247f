/*
 * Shows an order's products as list rows, followed by one footer row with the order's details,
 * inside a single BaseAdapter. The host activity supplies data through setProducts,
 * setOrderDetail, setOrderId and setAdsTarget, and all of these are read when a row is bound
 * rather than when they are set. Each product row is filled by bindProduct. It uses both the
 * Product and the shared orderDetail to decide the title labels, the after-sale or rating button
 * and the badge. The footer row exists only while orderDetail is non-null, and
 * FooterViewHolder.bind refills each footer section from orderDetail every time the row is shown.
 */
package com.valsaro.minebex.order.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderCompensationItem;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 订单详情页的商品列表及底部订单信息
 */
public class OrderDetailAdapter extends BaseAdapter {

    // 商品列表
    protected List<Product> products = new ArrayList<>();

    // 订单详情
    private OrderDetail orderDetail;

    /**
     * The host activity is used to inflate layouts, start screens, read resources and open routes,
     * so the adapter must not outlive it.
     */
    private Activity activity;

    /**
     * The order id is passed to the refund route and the rating screen. The footer uses
     * orderDetail.mId instead.
     */
    private String orderId;
    /**
     * When this is non-empty, every product row opens this ad target on click, whatever the
     * product's event type.
     */
    private String adsTarget;

    /**
     * This only stores the activity. The list stays empty until setProducts is called, and no
     * footer appears until setOrderDetail is called.
     */
    public OrderDetailAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * 设置商品列表数据
     *
     * @param products
     */
    public void setProducts(List<Product> products) {
        // The list is cleared first, so a null or empty argument leaves zero product rows rather
        // than the old ones.
        this.products.clear();
        if (products != null && products.size() > 0) {
            this.products.addAll(products);
        }
        // bindProduct reads orderDetail fields, so setOrderDetail should be called before this
        // refresh binds any rows.
        this.notifyDataSetChanged();
    }

    /**
     * 商品数量, 有订单详情时再加上底部一项
     *
     * @return
     */
    @Override
    public int getCount() {
        // For example, 3 products with a detail gives 4 rows, and position 3 is the footer.
        // Without a detail the count is just 3.
        return this.products.size() + (null == orderDetail ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Any position past the products returns the order detail, so getItem(size) and the footer
        // both refer to the same object.
        return position < products.size() ? products.get(position) : orderDetail;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same threshold is used as in getItemViewType, so a row's holder type always matches
        // the view that produced it.
        return position < products.size() ? getProductView(position, convertView, parent) : getFooterView(position, convertView, parent);
    }


    @Override
    public int getViewTypeCount() {
        // There are two view types, so the recycler never hands a product layout to getFooterView,
        // or the reverse. The tag casts below depend on this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a product row and type 1 is the single footer row. The split is at
        // products.size().
        return position < products.size() ? 0 : 1;
    }


    public View getFooterView(int position, View convertView, ViewGroup parent) {
        FooterViewHolder holder;
        // Views are looked up only when the footer is first inflated. A recycled footer reuses the
        // cached holder and is rebound from orderDetail.
        if (null == convertView) {
            holder = new FooterViewHolder();
            convertView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.footer_order_detail, null);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.paymentText = (TextView) convertView.findViewById(R.id.tv_payment);
            holder.expensesContainer = (LinearLayout) convertView.findViewById(R.id.ll_expenses);
            // 常见问题
            holder.compensationBottom = (RelativeLayout) convertView.findViewById(R.id.compensation_bottom);
            holder.compensationApplyButton = (TextView) convertView.findViewById(R.id.btn_compensation_apply);
            // 发票
            holder.invoiceContainer = convertView.findViewById(R.id.ll_invoice);
            holder.invoiceTypeText = (TextView) convertView.findViewById(R.id.tv_invoice_type);
            holder.invoiceHeadText = (TextView) convertView.findViewById(R.id.tv_invoice_head);
            // 备注
            holder.remarkContainer = convertView.findViewById(R.id.ll_order_remark);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark_content);
            // 预售
            holder.presellContainer = convertView.findViewById(R.id.ll_presell);
            holder.presellLeft1 = convertView.findViewById(R.id.v_left1);
            holder.presellMiddle1Text = (TextView) convertView.findViewById(R.id.tv_middle1);
            holder.presellRight1Text = (TextView) convertView.findViewById(R.id.tv_right1);
            holder.presellLeft2 = convertView.findViewById(R.id.v_left2);
            holder.presellMiddle2Text = (TextView) convertView.findViewById(R.id.tv_middle2);
            holder.presellRight2Text = (TextView) convertView.findViewById(R.id.tv_right2);
            holder.presellEndTimeText = (TextView) convertView.findViewById(R.id.tv_end_time);
            // 在线客服
            holder.serviceButton = convertView.findViewById(R.id.rl_goto_service);
            // 长线
            holder.familyContainer = (LinearLayout) convertView.findViewById(R.id.ll_order_family_container);
            holder.familyTitleText = (TextView) convertView.findViewById(R.id.tv_order_family_title);
            holder.familyDescText = (TextView) convertView.findViewById(R.id.tv_order_family_desc);
            holder.familyTimeContainer = (RelativeLayout) convertView.findViewById(R.id.ll_order_family_time_container);
            holder.familyTimeTip = (TextView) convertView.findViewById(R.id.tv_order_family_time_tip);
            holder.familyTime = (TextView) convertView.findViewById(R.id.tv_order_family_time);
            holder.familyList = (NoScrollRecyclerView) convertView.findViewById(R.id.tv_order_family_list);
            // The nested package list gets a vertical LinearLayoutManager once, at creation,
            // because a RecyclerView without a layout manager displays nothing.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.familyList.setLayoutManager(layoutManager);
            // 假就赔等
            holder.compensationContainer = (LinearLayout) convertView.findViewById(R.id.compensation_linear);
            holder.afterSaleButton = (TextView) convertView.findViewById(R.id.btn_after_sale);
            // 设置tag
            convertView.setTag(holder);
        } else {
            // This cast is valid only because view type 1 ensures that the recycled view was
            // created by this method.
            holder = (FooterViewHolder) convertView.getTag();
        }
        // bind runs on both fresh and recycled footers, so every section has to reset its own
        // visibility and listeners.
        holder.bind();
        return convertView;
    }


    /**
     * 复用convertView, 需要时创建新的holder, 并绑定数据
     */
    public View getProductView(int position, View convertView, ViewGroup parent) {
        ViewGroup root;
        ProductViewHolder holder = null;
        // A new product layout is inflated only when there is nothing to recycle. Otherwise the
        // holder stored in the tag is reused.
        if (null == convertView) {
            root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_product_detail, null);
            holder = new ProductViewHolder();
            holder.root = root;
            holder.iconImage = (ImageView) root.findViewById(R.id.img_product_icon);
            holder.titleText = (ColorTextView) root.findViewById(R.id.tv_title);
            holder.descText = (TextView) root.findViewById(R.id.tv_desc);
            holder.totalNumText = (TextView) root.findViewById(R.id.tv_total_num);
            holder.feeText = (TextView) root.findViewById(R.id.tv_order_fee);
            holder.afterSaleStateButton = (Button) root.findViewById(R.id.tv_after_sale_state);
            holder.afterSaleButtonSmall = (Button) root.findViewById(R.id.btn_after_sale);
            holder.overseaLogo = (ImageView) root.findViewById(R.id.iv_oversea_logo);
            holder.promotionText = (TextView) root.findViewById(R.id.promotion_text);
            holder.paddingLine = root.findViewById(R.id.v_padding_line);
            root.setTag(holder);
        } else {
            root = (ViewGroup) convertView;
            holder = (ProductViewHolder) convertView.getTag();
        }

        // The product is looked up by position. Listeners set inside bindProduct capture this
        // product, replacing whatever a recycled row held before.
        bindProduct(products.get(position), holder);
        return root;
    }

    /**
     * This takes effect on the next click, because the click listener reads the field at click
     * time.
     */
    public void setAdsTarget(String aadsTarget) {
        adsTarget = aadsTarget;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    /**
     * This changes getCount but does not call notifyDataSetChanged. The footer appears only after
     * a later refresh, for example through setProducts.
     */
    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * 绑定单个商品的数据
     */
    private void bindProduct(final Product product, ProductViewHolder holder) {
        // 点击商品跳转
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adsTarget 为原生跳转目标
                if (!TextUtils.isEmpty(adsTarget)) {
                    // The order of checks is: the ad target first, then c2c, then mall, then any
                    // other event type, which falls through to the generic item detail page.
                    Ads aad = new Ads();
                    aad.target = adsTarget;
                    AdRouter.openAd(aad, activity);
                } else if ("c2c".equals(product.mEventType)) {
                    IntentHelper.jumpToC2CProductDetail(activity, product.mMomentId);
                } else if ("mall".equals(product.mEventType)) {
                    // For a mall order with a non-zero virtual service type, the row opens a fixed
                    // recharge web page instead of the product. The early return skips the mall
                    // product jump.
                    if (orderDetail != null && orderDetail.mVirServiceType != 0) {
                        String mOrderWebUrl = "";
                        try {
                            // The inner URL is URL-encoded so that it survives as a single query
                            // value of the webview route. If encoding fails, the route is opened
                            // with an empty url.
                            mOrderWebUrl = URLEncoder.encode("http://m.shop.example/app/trade/recharge.html", "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        HBRouter.open(activity, "minebex://bb/base/webview?url=" + mOrderWebUrl);
                        return;
                    }
                    IntentHelper.jumpToMallProductDetail(activity, product.mIId, product.mMomentId, 0);
                } else {
                    IntentHelper.jumpToItemDetail(activity, product.mIId, product.mSId);
                }
            }
        });

        // The image is loaded into a recycled ImageView. The loader is relied on to replace any
        // image from the row's previous binding.
        ImageLoader.with(activity).load(product.mImage).small().into(holder.iconImage);

        // 展示icon和标题
        if (product.mActivityIcons == null) {
            List<Map<String, Object>> labels = new ArrayList<>();
            // When the product has no activity icons, order type 16 gets one image label built in
            // code: a drawable id with a 50 by 25 size. That label is serialized to JSON for
            // ColorTextView.
            if (orderDetail.mOrderType == 16) {  // 如果是拼团，就在title前面添加一个拼团图标
                Map<String, Object> fightItem = new HashMap<>();
                fightItem.put("type", "image");
                fightItem.put("url", R.drawable.fight_group_icon);
                fightItem.put("width", 50);
                fightItem.put("height", 25);
                labels.add(fightItem);
                // ColorTextView takes the labels as a JSON string. The span factory turns each
                // label into an inline span in front of the title.
                holder.titleText.setColorText(new TextImageSpanFactory(activity), JsonUtil2.toJson4(labels), product.mTitle);
            } else {
                holder.titleText.setColorText(new TextImageSpanFactory(activity), null, product.mTitle);
            }
        } else {
            // Server-provided activity icons take priority over the order-type label and are
            // passed through as JSON unchanged.
            holder.titleText.setColorText(new TextImageSpanFactory(activity), JsonUtil2.toJson4(product.mActivityIcons), product.mTitle);
        }

        holder.descText.setText(product.mSkUDes);
        // The quantity is shown with an x prefix, for example a count of 2 shows as x2.
        holder.totalNumText.setText("x" + String.valueOf(product.mNum));
        // The price is held in cents and divided by 100 for display.
        holder.feeText.setText(String.format("￥%s", UiUtils.formatDivisionTrimmed(product.mPrice, 100)));

        // 促销内容
        if (!TextUtils.isEmpty(product.promotion_text)) {
            holder.promotionText.setVisibility(View.VISIBLE);
            holder.promotionText.setText(product.promotion_text);
        } else {
            holder.promotionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(product.mAfterSaleDesc)) {
            // This branch is taken when there is an after-sale description and the status is 0. In
            // that case the small button may start a refund, and the state button stays hidden.
            if (product.mAfterSaleStatus == 0) { // 无售后
                // 待发货或者卖家已经设置过不允许用户主动退款, 那么订单详情页不展示“退款”button
                // 两种情况下满足，不显示申请售后按钮
                if (("c2c".equals(orderDetail.mEventType) && orderDetail.mIsDisplayAftersale == 0) ||
                        ("mall".equals(orderDetail.mEventType) && TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_SHIPPING"))) {
                    // The refund entry is hidden for a c2c order whose seller has turned off
                    // after-sale display, and for a mall order that is still waiting to ship.
                    holder.afterSaleButtonSmall.setVisibility(View.GONE);
                } else {
                    holder.afterSaleButtonSmall.setVisibility(View.VISIBLE);
                    holder.afterSaleButtonSmall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For a virtual-service order the click shows a toast and stops before
                            // the refund route, so no refund can be started for it.
                            if (orderDetail.mVirServiceType != 0) {
                                ToastUtils.showToast("抱歉该商品不支持售后，充值问题请联系客服处理");
                                return;
                            }

                            // A travel order never reaches the refund route. A non-empty
                            // family-consume flag chooses which of the two contact-service toasts
                            // is shown.
                            if (TextUtils.equals(orderDetail.mEventType, "travel")) {
                                // 跟团游商品退款需联系客服
                                if (!TextUtils.isEmpty(orderDetail.mIsFamilyConsume)) {
                                    ToastUtils.showToast("如需退款，请联系商城客服，电话10100000转3");
                                } else {
                                    ToastUtils.showToast("订单已最终确认，不支持退款。如有疑问请联系商城客服。电话10100000转3");
                                }
                                return;
                            } else {
                                // The refund route receives the order id and this row's order-item
                                // id as strings.
                                Bundle bundle = new Bundle();
                                bundle.putString("oid", orderId);
                                bundle.putString("oiid", String.valueOf(product.mOIId));
                                HBRouter.open(activity, "minebex://bb/trade/refund_type", bundle);
                            }
                        }
                    });
                }
                // With status 0 there is no after-sale record to show, so only the small button
                // area can remain visible.
                holder.afterSaleStateButton.setVisibility(View.GONE);
            } else {
                // A non-zero status means an after-sale record exists. Its description is shown on
                // the state button, and the button opens the after-sale detail screen for this
                // order item.
                holder.afterSaleStateButton.setVisibility(View.VISIBLE);
                holder.afterSaleStateButton.setText(product.mAfterSaleDesc);
                holder.afterSaleStateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
                        intent.putExtra("oiid", product.mOIId);
                        IntentHelper.startActivityAnimFromLeft(activity, intent);
                    }
                });
                // While an after-sale record exists, the small button is hidden so that a second
                // refund cannot be started from this row.
                holder.afterSaleButtonSmall.setVisibility(View.GONE);
            }
        } else { // 待收货或已完成且未评价时显示评价入口
            // With no after-sale description, a rating entry appears only for an unrated order
            // that is waiting for receipt or done. Every other status hides both buttons.
            if ((TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_RECEIVING")
                    || TextUtils.equals(orderDetail.mStatus, "DONE")) && !orderDetail.mIsRated) {

                // Virtual-service orders and travel orders get no rating entry, even when they are
                // unrated.
                if (orderDetail.mVirServiceType != 0) {
                    holder.afterSaleButtonSmall.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals(orderDetail.mEventType, "travel")) {
                        holder.afterSaleButtonSmall.setVisibility(View.GONE);
                    } else {
                        holder.afterSaleButtonSmall.setVisibility(View.VISIBLE);
                        holder.afterSaleButtonSmall.setText("立即评价");
                        holder.afterSaleButtonSmall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, RatingActivity.class);
                                // The rating screen receives every product of the order, not just
                                // this row's product. The cast works because the field is always
                                // an ArrayList.
                                intent.putParcelableArrayListExtra("products", (ArrayList<Product>) products);
                                if ("c2c".equals(orderDetail.mEventType)) {
                                    intent.putExtra("event_type", "c2c");
                                    // For a c2c order, the seller's uid, avatar and nickname are
                                    // added so that the rating screen can show whom is being
                                    // rated.
                                    intent.putExtra("uid", orderDetail.mSellerProfile.mUid);
                                    intent.putExtra("avatar", orderDetail.mSellerProfile.mAvatar);
                                    intent.putExtra("nick", orderDetail.mSellerProfile.mNick);
                                }
                                intent.putExtra("oid", orderId);
                                intent.putExtra("optext", orderDetail.mOpText);
                                IntentHelper.startActivityAnimFromLeft(activity, intent);
                            }
                        });
                    }
                }

                // In the rating case the state button is always hidden, and only the small button
                // may show.
                holder.afterSaleStateButton.setVisibility(View.GONE);
            } else {
                // In this case there is neither an after-sale description nor a pending rating, so
                // both buttons are hidden.
                holder.afterSaleStateButton.setVisibility(View.GONE);
                holder.afterSaleButtonSmall.setVisibility(View.GONE);
            }
        }

        // 如果两个都不显示
        if (holder.afterSaleStateButton.getVisibility() == View.GONE && holder.afterSaleButtonSmall.getVisibility() == View.GONE) {
            ((ViewGroup) holder.afterSaleStateButton.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) holder.afterSaleStateButton.getParent()).setVisibility(View.VISIBLE);
        }

        // 0元购或海淘Logo
        if (orderDetail.mIsZeroGo == 1) {
            // Zero-price purchase takes precedence over oversea, so an order that is both shows
            // only the zero-price tag.
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(R.drawable.tag_0yuan);
        } else {
            if (TextUtils.equals("oversea", orderDetail.mEventType)) {
                holder.overseaLogo.setVisibility(View.VISIBLE);
                holder.overseaLogo.setImageResource(R.drawable.ic_form);
            } else {
                holder.overseaLogo.setVisibility(View.GONE);
            }
        }

        // 不是最后一个时显示底部间隔线
        if (products.indexOf(product) != products.size() - 1) {
            // indexOf finds the row's index in the list. For example, with 3 products, indices 0
            // and 1 show the divider and index 2 hides it.
            holder.paddingLine.setVisibility(View.VISIBLE);
        } else {
            holder.paddingLine.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the travel title as the name followed by the subtitle, which is drawn grey and
     * smaller. With an empty subtitle, only the name is returned.
     */
    private SpannableStringBuilder buildTitleWithSubtitle(String name, String subTitle) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(name);
        if (!TextUtils.isEmpty(subTitle)) {
            SpannableString spannableString1 = new SpannableString(subTitle);
            // Both spans cover the whole subtitle and are exclusive at each end, so text appended
            // later does not inherit the colour or size.
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#9b9b9b")), 0, spannableString1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second argument true makes 12 a density-independent size, so the subtitle keeps
            // the same physical size across screens.
            spannableString1.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString1);
        }
        return spannableStringBuilder;
    }

    /**
     * 商品项的视图缓存
     */
    private static class ProductViewHolder {
        /**
         * Views of one product row are cached at inflation and stored in the root's tag, so a
         * recycled row skips the findViewById lookups.
         */
        View root;
        ImageView iconImage;
        ColorTextView titleText;
        TextView feeText;
        TextView descText; // 描述
        TextView totalNumText;
        Button afterSaleStateButton;
        Button afterSaleButtonSmall;
        View paddingLine;
        ImageView overseaLogo;
        TextView promotionText;
    }

    /**
     * This is a non-static inner class, so each bind step reads the adapter's current orderDetail
     * and activity directly. The holder keeps only view references and no data.
     */
    private class FooterViewHolder {

        private TextView orderIdText;
        private TextView createTimeText;
        private TextView paymentText;
        private LinearLayout expensesContainer;

        private View invoiceContainer;
        private TextView invoiceTypeText;
        private TextView invoiceHeadText;

        private View remarkContainer;
        private TextView remarkText;
        private TextView afterSaleButton;

        private View presellContainer;
        private View presellLeft1;
        private TextView presellMiddle1Text;
        private TextView presellRight1Text;
        private View presellLeft2;
        private TextView presellMiddle2Text;
        private TextView presellRight2Text;
        private TextView presellEndTimeText;

        private View serviceButton;

        private LinearLayout familyContainer;
        private TextView familyTitleText; // 长线标题
        private TextView familyDescText; // 长线描述
        private RelativeLayout familyTimeContainer; // 长线出行时间
        private TextView familyTimeTip; // 长线出行时间提示
        private TextView familyTime; // 长线出行时间的具体内容
        private NoScrollRecyclerView familyList;

        private LinearLayout compensationContainer;
        private RelativeLayout compensationBottom;
        private TextView compensationApplyButton;

        /**
         * The bind steps write to separate views, so their order only matters for timing. Each
         * step reads orderDetail without a null check, except bindCompensation.
         */
        public void bind() {
            bindFamily();
            bindExpenses();
            bindOrderInfo();
            bindPresell();
            bindInvoice();
            bindCompensation();
            bindServiceButton();
        }

        /**
         * 底部 -- 在线客服
         */
        private void bindServiceButton() {
            // The listener is set again on every bind, so the order id it sends is the one current
            // at bind time.
            serviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The customer-service base URL comes from the config at click time. An empty
                    // value shows an error toast instead of opening the page.
                    String customServerUrl = ConfigManager.getInstance().getCustomServer();
                    if (!TextUtils.isEmpty(customServerUrl)) {
                        // The source tag and the order id are appended as query parameters. The
                        // help page is opened with sharing turned off.
                        String url = customServerUrl + "?sourceid=order_detail&oid=" + orderDetail.mId;
                        Bundle params = new Bundle();
                        params.putString("url", url);
                        params.putString("title", "客服与帮助");
                        params.putBoolean("display_share", false);
                        HBRouter.open(activity, "minebex://bb/base/custom_help", params);
                    } else {
                        ToastUtils.showToast("系统服务异常，请稍后再试");
                    }
                }
            });
        }

        /**
         * 底部 -- 支出明细
         */
        private void bindExpenses() {
            // Payment and shipping are both in cents and are added before dividing. For example,
            // 1990 plus 500 becomes 24.90.
            paymentText.setText(String.format("￥%.2f", (orderDetail.mPayment + orderDetail.mShippingFee) / 100.0));
            if (orderDetail.mExpenses != null && orderDetail.mExpenses.size() > 0) {
                // Old expense rows are removed before new ones are inflated, so a rebound footer
                // does not stack duplicate rows.
                expensesContainer.removeAllViews();
                int size = orderDetail.mExpenses.size();
                for (int i = 0; i < size; i++) {

                    // One row is inflated for each key/value expense pair, and each row is
                    // attached to the container in list order.
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order_detail_youhui, null);
                    TextView keyText = (TextView) itemView.findViewById(R.id.tv_title);
                    TextView valueText = (TextView) itemView.findViewById(R.id.tv_desc);
                    View line = itemView.findViewById(R.id.v_line);

                    // The last row hides its divider. With 3 expenses, only index 2 has no line
                    // under it.
                    if (i == size - 1) {
                        line.setVisibility(View.GONE);
                    }
                    SizeItem.SizeKV item = orderDetail.mExpenses.get(i);
                    keyText.setText(item.mKey);
                    valueText.setText(item.mValue);
                    expensesContainer.addView(itemView);
                }
            }
        }

        /**
         * 底部 -- 基本信息
         */
        private void bindOrderInfo() {
            // The displayed id and the copied id both come from orderDetail.mId, so they always
            // match.
            orderIdText.setText(orderDetail.mId);
            //复制点击事件
            afterSaleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.copyToClipboard(activity, orderDetail.mId, "订单编号");
                    ToastUtils.showToast("复制成功");
                }
            });

            // The generated time is in seconds and is multiplied by 1000 to get the milliseconds
            // the formatter takes.
            createTimeText.setText(CommonUtils.dateFormat((orderDetail.mGeneratedTime * 1000), "yyyy-MM-dd HH:mm:ss"));
            if (TextUtils.isEmpty(orderDetail.mRemark)) {
                remarkContainer.setVisibility(View.GONE);
            } else {
                remarkContainer.setVisibility(View.VISIBLE);
                remarkText.setText(orderDetail.mRemark);
            }
        }

        /*
         * 底部 -- 预售
         */
        private void bindPresell() {
            if (orderDetail.mIsPresell == 1) {
                presellContainer.setVisibility(View.VISIBLE);
                // Deposit and final payment are in cents and shown with two decimals inside a
                // coloured HTML font tag. For example, 5000 shows as 50.00.
                presellRight1Text.setText(Html.fromHtml(String.format("定金 <font color=\"#ff4965\">￥%.2f</font>", orderDetail.mDeposit / 100d)));
                presellRight2Text.setText(Html.fromHtml(String.format("尾款 <font color=\"#ff4965\">￥%.2f</font>", orderDetail.mFinalPayment / 100d)));

                // While the order awaits payment, the two stage labels depend on whether the
                // deposit has been paid and on where the server time falls in the final-payment
                // window.
                if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_PAY")) { // 待付款

                    // Presell status 0 means that no deposit has been paid yet, so stage 1 is
                    // marked as awaiting payment and stage 2 as not started.
                    if (orderDetail.mPresellStatus == 0) { // 定金未支付
                        presellLeft1.setVisibility(View.VISIBLE);
                        presellMiddle1Text.setText("待付款");
                        presellMiddle2Text.setText("未开始");
                        presellMiddle2Text.setTextColor(activity.getResources().getColor(R.color.text_main_66));
                    } else { // 定金已支付
                        // Server time is converted to seconds to match the begin and end times of
                        // the final-payment window.
                        long currTime = TimeUtils.getServerTimeMillis() / 1000L;
                        // Before the window opens, stage 2 is not started and the opening time is
                        // shown. For example, a begin time of 1000 is formatted from 1000000
                        // milliseconds.
                        if (currTime < orderDetail.mPresellBeginTime) { // 定金已支付，尾款未开始
                            presellMiddle1Text.setText("已完成");
                            presellMiddle2Text.setText("未开始");
                            presellLeft1.setVisibility(View.VISIBLE);
                            presellMiddle2Text.setTextColor(activity.getResources().getColor(R.color.text_main_66));
                            presellEndTimeText.setVisibility(View.VISIBLE);
                            presellEndTimeText.setText(CommonUtils.dateFormat(orderDetail.mPresellBeginTime * 1000L, "yyyy.MM.dd HH:mm") + "开始支付尾款");
                        } else if (currTime < orderDetail.mPresellEndTime) { // 定金支付，尾款可以付
                            // Inside the window, the second marker is shown and stage 2 reads as
                            // awaiting payment. At or after the end time, neither branch changes
                            // the views.
                            presellLeft2.setVisibility(View.VISIBLE);
                            presellMiddle1Text.setText("已完成");
                            presellMiddle2Text.setText("待付款");
                        }
                    }

                } else if (TextUtils.equals(orderDetail.mStatus, "CLOSE")) { // 已关闭
                    // For a closed order, both stages are greyed when no deposit was paid.
                    // Otherwise stage 1 is complete and the final payment is marked as unpaid.
                    if (orderDetail.mPresellStatus == 0) { // 定金未支付
                        presellMiddle1Text.setTextColor(activity.getResources().getColor(R.color.text_main_66));
                        presellMiddle1Text.setText("定金未支付");
                        presellMiddle2Text.setTextColor(activity.getResources().getColor(R.color.text_main_66));
                        presellMiddle2Text.setText("未开始");
                    } else {
                        presellMiddle1Text.setText("已完成");
                        presellMiddle2Text.setTextColor(activity.getResources().getColor(R.color.text_main_66));
                        presellMiddle2Text.setText("尾款未支付");
                    }
                } else {
                    // Any other status counts both stages as complete.
                    presellMiddle1Text.setText("已完成");
                    presellMiddle2Text.setText("已完成");
                }
            } else {
                presellContainer.setVisibility(View.GONE);
            }
        }

        /*
         * 底部 -- 长线
         */
        private void bindFamily() {
            // The travel section is shown only for travel orders that carry a travel item. In
            // every other case it is hidden, so a recycled footer does not keep stale content.
            if (TextUtils.equals(orderDetail.mEventType, "travel")) {
                TravelItem item = orderDetail.mTravelItem;
                if (item != null) {
                    familyContainer.setVisibility(View.VISIBLE);
                    // The traveller info becomes the grey subtitle after the travel title.
                    familyTitleText.setText(buildTitleWithSubtitle(item.mTitle, item.mTravelPersonnelInfo));
                    familyDescText.setText(item.mPackageDesc);
                    if (TextUtils.isEmpty(item.mPackageDesc)) {
                        familyDescText.setVisibility(View.GONE);
                    } else {
                        familyDescText.setVisibility(View.VISIBLE);
                    }
                    // The time row needs a non-null key. Its value is set without a check.
                    if (item.mTravelTime != null && item.mTravelTime.mTravelTimeKey != null) {
                        familyTimeContainer.setVisibility(View.VISIBLE);
                        familyTimeTip.setText(item.mTravelTime.mTravelTimeKey);
                        familyTime.setText(item.mTravelTime.mTravelTimeValue);
                    } else {
                        familyTimeContainer.setVisibility(View.GONE);
                    }
                    // A new package adapter is built on every bind, so the nested list always
                    // reflects the current item's package details.
                    TravelPackageAdapter travelPackageAdapter = new TravelPackageAdapter(activity, item.mTravelPackageDetail);
                    familyList.setAdapter(travelPackageAdapter);
                    // The adapter is attached even when the list is empty, but the list is shown
                    // only when there is at least one package entry.
                    if (item.mTravelPackageDetail != null && !item.mTravelPackageDetail.isEmpty()) {
                        familyList.setVisibility(View.VISIBLE);
                    } else {
                        familyList.setVisibility(View.GONE);
                    }
                } else {
                    familyContainer.setVisibility(View.GONE);
                }
            } else {
                familyContainer.setVisibility(View.GONE);
            }
        }

        /**
         * 底部 -- 发票
         */
        private void bindInvoice() {
            // The invoice section depends only on the invoice name. The type text falls back to
            // the none label when the type is unknown.
            if (TextUtils.isEmpty(orderDetail.mInvoiceName)) {
                invoiceContainer.setVisibility(View.GONE);
            } else {
                invoiceContainer.setVisibility(View.VISIBLE);
                // The numeric invoice type is turned into display text by getInvoiceTypeText.
                invoiceTypeText.setText(getInvoiceTypeText(orderDetail.mInvoiceType));
                invoiceHeadText.setText(orderDetail.mInvoiceName);
            }
        }

        /*
         * 底部 -- 假就赔等
         */
        private void bindCompensation() {
            // The compensation entry and its apply button are active only when the platform switch
            // is exactly ON. A missing compensation item hides the entry.
            if (orderDetail != null && orderDetail.mOrderCompensationItem != null && "ON".equals(orderDetail.mOrderCompensationItem.mPlatformSwitch)) {
                compensationBottom.setVisibility(View.VISIBLE);
                compensationBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentHelper.getWebViewIntent(activity);
                        intent.putExtra("url", "http://m.shop.example/app/about.html#3");
                        IntentHelper.startActivityAnimFromLeft(activity, intent);
                    }
                });

                // The apply page receives this order's id as a query parameter.
                compensationApplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 去申请假就赔
                        Intent intent = IntentHelper.getWebViewIntent(activity);
                        intent.putExtra("url", "http://m.shop.example/app/compensate/index.html?oid=" + orderDetail.mId);
                        IntentHelper.startActivityAnimFromLeft(activity, intent);
                    }
                });
            } else {
                compensationBottom.setVisibility(View.GONE);
            }

            // The apply rows are rebuilt only when the list is non-null. An empty list clears the
            // container and hides it.
            if (orderDetail != null && orderDetail.mOrderCompensationItem != null && orderDetail.mOrderCompensationItem.mApplyList != null) {
                // Rows are removed before new ones are added, so rebinding a recycled footer does
                // not duplicate apply rows.
                compensationContainer.removeAllViews();
                if (orderDetail.mOrderCompensationItem.mApplyList.size() > 0) {
                    compensationContainer.setVisibility(View.VISIBLE);
                } else {
                    compensationContainer.setVisibility(View.GONE);
                }
                // Each apply item gets one clickable row that opens its detail page by
                // compensation id.
                for (int i = 0; i < orderDetail.mOrderCompensationItem.mApplyList.size(); i++) {
                    final OrderCompensationItem.CompensationApplyItem applyItem = orderDetail.mOrderCompensationItem.mApplyList.get(i);

                    // Rows are inflated with the activity's inflater and no parent. They are
                    // attached to the container at the end of each loop iteration.
                    RelativeLayout compensationItem = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.compensation_view_item, null);
                    compensationItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = IntentHelper.getWebViewIntent(activity);
                            intent.putExtra("url", "http://m.shop.example/app/compensate/detail.html?compensation_id=" + applyItem.mCompensationId);
                            IntentHelper.startActivityAnimFromLeft(activity, intent);
                        }
                    });

                    String showText;
                    // Types 1, 2 and 3 map to three fixed labels. Any other type leaves the label
                    // empty, but the status text is still shown.
                    if (applyItem.mCompensationType == 1) {
                        showText = "贵就赔";
                    } else if (applyItem.mCompensationType == 2) {
                        showText = "慢就赔";
                    } else if (applyItem.mCompensationType == 3) {
                        showText = "假就赔";
                    } else {
                        showText = "";
                    }
                    TextView showText1 = (TextView) compensationItem.findViewById(R.id.show_text);
                    TextView statusText = (TextView) compensationItem.findViewById(R.id.status_text);
                    showText1.setText(showText);
                    statusText.setText(applyItem.mApplyStatusStr);
                    compensationContainer.addView(compensationItem);
                }
            }
        }

        /**
         * Type 1 maps to a personal invoice and type 2 to a company invoice. Every other value,
         * including 0, returns the none text.
         */
        private String getInvoiceTypeText(int type) {
            String text = "无";
            switch (type) {
                case 1:
                    text = "个人发票";
                    break;
                case 2:
                    text = "公司发票";
                    break;
            }
            return text;
        }

    }


}
