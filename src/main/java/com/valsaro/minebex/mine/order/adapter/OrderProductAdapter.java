/*
 * Binds each product of one order into a list row showing its image, title with optional leading
 * icon spans, SKU text, quantity, price, promotion text, an after-sale or rating action, and a
 * badge. getView inflates or reuses a row and its ViewHolder, then bindView fills the row from the
 * Product together with the order-wide orderDetail and orderId, which the host sets through the
 * two setters. bindView reads orderDetail fields directly, so setOrderDetail has to be called
 * before the list draws any row. Tapping the row, its after-sale button or its status button opens
 * a product page, an after-sale form, an after-sale record or the rating page, depending on the
 * order's event type and status.
 */
package com.valsaro.minebex.mine.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.minebex.mine.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.mine.order.activity.OrderDetailActivity;
import com.valsaro.minebex.mine.rating.RatingActivity;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * Items come from BaseListAdapter's mData, and mActivity is the launch context for every page
 * opened from a row.
 */
public class OrderProductAdapter extends BaseListAdapter<Product> {

    /**
     * Sent as the "oid" extra to both the after-sale form and the rating page; it stays null until
     * setOrderId is called.
     */
    private String orderId;
    /**
     * Shared by all rows: it decides the title icons, which action button a row shows and which
     * badge appears.
     */
    private OrderDetail orderDetail;

    public OrderProductAdapter(Activity activity, List<Product> products) {
        super(activity, products);
        // references the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Rows are recycled through the view tag. A new row has its child views looked up once and
     * stored as the tag, and a reused convertView hands that holder back. Inflating with a null
     * parent means the row's own layout params from XML are not applied.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        ViewGroup rowView;
        if (convertView == null) {
            rowView = (ViewGroup) LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_product_detail, null);
            holder = new ViewHolder();

            holder.container = rowView;
            holder.productIcon = (ImageView) rowView.findViewById(AppResources.IdRes.img_product_icon);
            holder.titleView = (ColorTextView) rowView.findViewById(AppResources.IdRes.tv_title);
            holder.descView = (TextView) rowView.findViewById(AppResources.IdRes.tv_desc);
            holder.totalNumView = (TextView) rowView.findViewById(AppResources.IdRes.tv_total_num);
            holder.priceView = (TextView) rowView.findViewById(AppResources.IdRes.tv_order_fee);
            holder.afterSaleStateView = (Button) rowView.findViewById(AppResources.IdRes.tv_after_sale_state);
            holder.afterSaleButton = (Button) rowView.findViewById(AppResources.IdRes.btn_after_sale);
            holder.overseaLogoView = (ImageView) rowView.findViewById(AppResources.IdRes.iv_oversea_logo);
            holder.promotionView = (TextView) rowView.findViewById(AppResources.IdRes.promotion_text);
            holder.paddingLineView = rowView.findViewById(AppResources.IdRes.v_padding_line);

            rowView.setTag(holder);
        } else {
            rowView = (ViewGroup) convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // bindView rewrites this row's fields and listeners for the product at this position.
        final Product product = mData.get(position);
        bindView(product, holder);

        return rowView;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }


    /**
     * The order of steps matters here: the after-sale section is decided first, and the wrapper
     * check after it reads the two buttons' final visibility.
     */
    private void bindView(final Product product, ViewHolder holder) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // c2c products open the C2C detail by mMomentId. Mall products open the mall
                // detail, or a recharge web page for virtual service orders. Anything else opens
                // the general product detail by mIId and mSId.
                if ("c2c".equals(product.mEventType)) {
                    PageNavigator.openC2CItemDetail(mActivity, product.mMomentId);
                } else if ("mall".equals(product.mEventType)) {
                    // A nonzero mVirServiceType sends the tap to a web page instead of the mall
                    // item page.
                    if (orderDetail != null && orderDetail.mVirServiceType != 0) {//虚拟充值类商品
                        String virtualRechargeUrl = "";
                        try {
                            // The target URL is percent-encoded so it can travel as the url query
                            // value of the router link. Java always supports UTF-8, so the catch
                            // does not fire in practice; if it did, the value would stay empty.
                            virtualRechargeUrl = URLEncoder.encode(
                                    "http://m.shop.example/app/trade/recharge.html", "UTF-8");
                        } catch (UnsupportedEncodingException ignore) {
                        }
                        HBRouter.open(mActivity, "minebex://bb/base/webview?url=" + virtualRechargeUrl);
                    } else {
                        PageNavigator.openMallItemDetail(mActivity, product.mIId, product.mMomentId, 0);
                    }
                } else {
                    PageNavigator.openProductDetail(mActivity, product.mIId, product.mSId);
                }
            }
        });
        ImageLoader.with(mActivity).load(product.mImage).withDefaults().into(holder.productIcon);

        // The product's own activity icons take priority. Without them, type-16 orders get one
        // image span from fight_group_icon sized 50 by 25, and all other orders get a plain title.
        // Spans reach ColorTextView as a JSON list of maps.
        if (product.mActivityIcons == null) {
            if (orderDetail.mOrderType == 16) {
                List<Map<String, Object>> spansList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("type", "image");
                map.put("url", AppResources.DrawableIds.fight_group_icon);
                map.put("width", 50);
                map.put("height", 25);
                spansList.add(map);
                holder.titleView.setColorText(new ImageSpanFactory(mActivity), JsonUtils.toJsonString(spansList),
                        product.mTitle);
            }else {
                holder.titleView.setColorText(new ImageSpanFactory(mActivity), null, product.mTitle);
            }
        } else {
            holder.titleView.setColorText(new ImageSpanFactory(mActivity), JsonUtils.toJsonString(product
                            .mActivityIcons),
                    product.mTitle);
        }
        holder.descView.setText(product.mSkUDes);
        holder.totalNumView.setText(String.valueOf(product.mNum));
        // The price goes through DisplayUtils.formatPrice with 100 and is prefixed with the
        // full-width yen sign U+FFE5.
        holder.priceView.setText(String.format("\uffe5%s", DisplayUtils.formatPrice(product.mPrice, 100)));
        // Both branches set visibility, so a reused row does not keep the previous product's
        // promotion state.
        if(!TextUtils.isEmpty(product.promotion_text)) {
            holder.promotionView.setVisibility(View.VISIBLE);
            holder.promotionView.setText(product.promotion_text);
        } else {
            holder.promotionView.setVisibility(View.GONE);
        }
        // With a non-empty mAfterSaleDesc, status 0 shows the apply button, subject to the rules
        // below, and any other status shows the description as a tappable status button. With an
        // empty one, only the rating button can appear.
        if (!TextUtils.isEmpty(product.mAfterSaleDesc)) {
            if (product.mAfterSaleStatus == 0) {
                //c2c, isDisplayAftersale == 0 代表不显示
                //mall, WAIT_FOR_SHIPPING 状态不显示
                if (("c2c".equals(orderDetail.mEventType) && orderDetail.mIsDisplayAftersale == 0)
                        || ("mall".equals(orderDetail.mEventType)
                        && TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_SHIPPING"))) {
                    holder.afterSaleButton.setVisibility(View.GONE);
                } else {
                    holder.afterSaleButton.setVisibility(View.VISIBLE);
                    holder.afterSaleButton.setOnClickListener(new View.OnClickListener() {
                        {
                            Class<Hack> hackClass = Hack.class;
                        }

                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            // Virtual service and travel orders are stopped with a toast at click
                            // time, not when visibility is decided, so the button still shows for
                            // them.
                            if (orderDetail.mVirServiceType != 0) {//虚拟充值类商品
                                ToastUtils.show("抱歉该商品不支持售后，充值问题请联系客服处理");
                                return;
                            }
                            if (TextUtils.equals(orderDetail.mEventType, "travel")) {
                                ToastUtils.show(mActivity.getResources().getString(AppResources.StringRes.traval_aftersale_tip));
                                return;
                            }
                            Intent intent = new Intent(mActivity, AfterSaleApplyActivity.class);
                            intent.putExtra("product", product);
                            intent.putExtra("oid", orderId);
                            intent.putExtra("refundType", orderDetail.mRefundType);
                            intent.putExtra("seller", orderDetail.mSellerProfile);
                            // This cast requires the adapter to be hosted in OrderDetailActivity
                            // whenever the button is tapped; any other host activity throws
                            // ClassCastException.
                            intent.putExtra("shipping_fee", ((OrderDetailActivity)mActivity).getPendingShippingFee());
                            PageNavigator.startActivityWithAnim2(mActivity, intent);
                        }
                    });
                }
                holder.afterSaleStateView.setVisibility(View.GONE);
            } else {
                holder.afterSaleStateView.setVisibility(View.VISIBLE);
                holder.afterSaleStateView.setText(product.mAfterSaleDesc);
                holder.afterSaleStateView.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        Intent intent = new Intent(mActivity, AfterSaleDetailActivity.class);
                        // Only the product's mOIId is passed; the record page gets nothing from
                        // orderDetail.
                        intent.putExtra("oiid", product.mOIId);
                        PageNavigator.startActivityWithAnim2(mActivity, intent);
                    }
                });
                holder.afterSaleButton.setVisibility(View.GONE);
            }
        } else {
            // The rating button appears only for WAIT_FOR_RECEIVING or DONE orders that are not
            // rated, not virtual service and not travel. For example, a DONE c2c order with
            // mIsRated false shows it, while the same order with mIsRated true hides both buttons.
            if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_RECEIVING") ||
                    TextUtils.equals(orderDetail.mStatus, "DONE")) {
                if (orderDetail.mIsRated) {//已评价，就不需要显示售后按钮了
                    holder.afterSaleStateView.setVisibility(View.GONE);
                    holder.afterSaleButton.setVisibility(View.GONE);
                } else {
                    if (orderDetail.mVirServiceType != 0) {//虚拟充值类商品
                        holder.afterSaleButton.setVisibility(View.GONE);
                    } else if (TextUtils.equals(orderDetail.mEventType, "travel")) {
                        holder.afterSaleButton.setVisibility(View.GONE);
                    } else{
                        holder.afterSaleButton.setVisibility(View.VISIBLE);
                        holder.afterSaleButton.setText("立即评价");
                        holder.afterSaleButton.setOnClickListener(new View.OnClickListener() {
                            {
                                Class<Hack> hackClass = Hack.class;
                            }

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                final Intent intent = new Intent(mActivity, RatingActivity.class);
                                // The whole mData list is sent, not only the tapped product, so
                                // one rating page covers every product of the order. The raw cast
                                // needs mData to be an ArrayList.
                                intent.putParcelableArrayListExtra("products",(ArrayList) mData);
                                // For c2c orders the seller's uid, avatar and nick are added, so
                                // mSellerProfile must be non-null for them.
                                if ("c2c".equals(orderDetail.mEventType)) {
                                    intent.putExtra("event_type", "c2c");
                                    intent.putExtra("uid", orderDetail.mSellerProfile.mUid);
                                    intent.putExtra("avatar", orderDetail.mSellerProfile.mAvatar);
                                    intent.putExtra("nick", orderDetail.mSellerProfile.mNick);
                                }

                                intent.putExtra("oid", orderId);
                                PageNavigator.startActivityWithAnim2(mActivity, intent);
                            }
                        });
                    }
                    holder.afterSaleStateView.setVisibility(View.GONE);
                }
            } else {
                holder.afterSaleStateView.setVisibility(View.GONE);
                holder.afterSaleButton.setVisibility(View.GONE);
            }
        }

        // This check runs after all the branches above so it sees the final visibility. The
        // buttons' shared parent is hidden when both are gone, so the row leaves no empty action
        // strip.
        if (holder.afterSaleStateView.getVisibility() == View.GONE &&
                holder.afterSaleButton.getVisibility() == View.GONE) {//如果售后和评论都没有，就不显示此布局
            ((ViewGroup) holder.afterSaleStateView.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) holder.afterSaleStateView.getParent()).setVisibility(View.VISIBLE);
        }

        // mIsZeroGo 1 takes precedence: such an order shows tag_0yuan even when its event type is
        // oversea.
        if (orderDetail.mIsZeroGo == 1) {
            holder.overseaLogoView.setVisibility(View.VISIBLE);
            holder.overseaLogoView.setImageResource(AppResources.DrawableIds.tag_0yuan);
        } else {
            if (TextUtils.equals("oversea", orderDetail.mEventType)) {
                holder.overseaLogoView.setVisibility(View.VISIBLE);
                holder.overseaLogoView.setImageResource(AppResources.DrawableIds.ic_form);
            } else {
                holder.overseaLogoView.setVisibility(View.GONE);
            }
        }
        // The divider is only ever made visible here, for products other than the last in mData.
        // indexOf locates the product by its first equal match.
        if(mData.indexOf(product) != mData.size() - 1) {
            holder.paddingLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        View container;
        ImageView productIcon;
        ColorTextView titleView;
        TextView descView;
        TextView totalNumView;
        TextView priceView;
        TextView promotionView;
        Button afterSaleStateView;
        Button afterSaleButton;
        ImageView overseaLogoView;
        View paddingLineView;

        private ViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }
}
