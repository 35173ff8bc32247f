/*
 * Binds a shop's product rows in a RecyclerView. Each row shows the first image, a price styled by
 * the adapter's type, a description with an optional discount icon, a capped like count and
 * promotion pins. A like tap by a logged-out user opens login. Otherwise the tap stores the row's
 * position and its like views in adapter fields and asks a C2CCategoryFragment to send the
 * request. updateLikeState reads those stored fields, so it only works after such a tap. Row taps
 * go through ProductClickListener, which navigates and then reports an analytics event.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.fragment.C2CCategoryFragment;
import com.valsaro.minebex.c2c.listener.ParamClickListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.c2c.widget.C2CPinsView;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds MomentItem rows for a shop's product list. type picks the price styling: 0 shows a
 * status icon and colours the price by sale state, 1 formats the price with AppUtils3.buildPriceSpannable,
 * any other value shows the raw price.
 */
public class ShopProductAdapter extends BaseRecyclerAdapter<MomentItem> {

    /**
     * Built lazily on the first discounted row and then shared by every later discounted row.
     */
    private ImageSpan discountSpan;
    private final int type;

    public ShopProductAdapter(Fragment fragment, final int type) {
        super(fragment, null);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(C2CResources.C2CLayouts.c2c_item_profile_shop, null));
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row uses the same view type and layout.
        return 0;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProfileViewHolder holder2 = (ProfileViewHolder) holder;
        final MomentItem productItem = data.get(position);
        // A row with a null or empty image list still gets a load call, with an empty URL, instead
        // of leaving the thumb untouched.
        if (productItem.getImgs() != null && !productItem.getImgs().isEmpty()) {
            ImgItem img = productItem.getImgs().get(0);
            ImageLoader.with(fragment).load(img.mUrl).withDefaults().into(holder2.thumb);
        } else {
            ImageLoader.with(fragment).load("").into(holder2.thumb);
        }

        if (type == 0) {
            // Status -1 is checked before stock, so a delisted item with zero stock shows the
            // delisted icon. Each branch sets both the icon's visibility and the price colour, so
            // a recycled row never keeps the previous row's state.
            if (productItem.getStatus() == -1) {
                // 下架
                holder2.statusIcon.setImageResource(C2CResources.C2CDrawables.c2c_img_xiajia);
                holder2.statusIcon.setVisibility(View.VISIBLE);
                holder2.priceView.setTextColor(context.getResources().getColor(C2CResources.C2CColors.text_main_66));
            } else {
                if (productItem.getProductNum() == 0) {
                    // 卖光
                    holder2.statusIcon.setImageResource(C2CResources.C2CDrawables.c2c_img_maiguang);
                    holder2.statusIcon.setVisibility(View.VISIBLE);
                    holder2.priceView.setTextColor(context.getResources().getColor(C2CResources.C2CColors.text_main_66));
                } else {
                    // 在售
                    holder2.statusIcon.setVisibility(View.GONE);
                    holder2.priceView.setTextColor(context.getResources().getColor(C2CResources.C2CColors.bg_red_ff4965));
                }
            }
            holder2.priceView.setText(productItem.getShowPrice());
        } else if (type == 1) {
            holder2.priceView.setText(AppUtils3.buildPriceSpannable(context, productItem.getShowPrice(), false));
        } else {
            holder2.priceView.setText(productItem.getShowPrice());
        }

        // getPins may be null; in that case the plain description is shown.
        if (null != productItem.getPins() && productItem.getPins().contains("discount")) {
            if (null == discountSpan) {
                // 支持促销
                BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), C2CResources.C2CDrawables.c2c_ic_tag_zhekou));
                d.setBounds(0, 0, DeviceInfo2.dipToPx(context, 16.0F), DeviceInfo2.dipToPx(context, 16.0F));
                discountSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            }
            // The first six characters, "zhekou", are placeholder text drawn as the 16dp icon, and
            // the space separates the icon from the content. For example, content "Red shoes"
            // becomes "zhekou Red shoes" with characters 0 to 5 replaced by the image.
            SpannableStringBuilder ssb = new SpannableStringBuilder("zhekou " + productItem.getContent());
            ssb.setSpan(discountSpan, 0, "zhekou".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.descView.setText(ssb);
        } else {
            // 不支持促销
            holder2.descView.setText(productItem.getContent());
        }

        // Counts up to 999 are shown as-is; 1000 or more shows "999+".
        if (productItem.getLikeUsersCount() <= 999) {
            holder2.likeCountView.setText(String.format("%d", productItem.getLikeUsersCount()));
        } else {
            holder2.likeCountView.setText("999+");
        }

        // Only isLiked == 1 shows the red icon; any other value shows grey.
        holder2.likeIcon.setImageResource(productItem.getIsLiked() == 1 ? C2CResources.C2CDrawables.c2c_ic_red_like_grey :
                C2CResources.C2CDrawables.c2c_ic_like_grey);

        holder2.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isLoggedIn()) {
                    ToastUtils.showToast(C2CResources.StringRes.c2c_no_login);
                    Intent intent = RouteNavigator.getLoginIntent((Context) context);
                    RouteNavigator.startActivityPushLeft((Activity) context, intent);
                } else {
                    // Only the most recently tapped row is remembered. A second like tap before
                    // the result arrives replaces the target that updateLikeState will edit.
                    ShopProductAdapter.this.position = position;
                    ShopProductAdapter.this.likeIcon = holder2.likeIcon;
                    ShopProductAdapter.this.likeCountView = holder2.likeCountView;
                    // When the fragment is not a C2CCategoryFragment, the fields are still set but
                    // no request is sent.
                    if (fragment instanceof C2CCategoryFragment) {
                        ((C2CCategoryFragment) fragment).requestLikeMoment(productItem.getMomentId(), productItem.getIsLiked());
                    }
                }
            }
        });

        // For any type other than 0, the "new" key is removed from the key list handed to the pins
        // view.
        List<String> tagKeySet = C2CPinsView.getList();
        if (this.type != 0) {
            tagKeySet.remove("new");
        }
        holder2.pinsView.setContent(productItem.getPromotionTag(), productItem.getPins(), tagKeySet);

        // A new listener is created on every bind so that it carries this row's position, type and
        // ids.
        ProductClickListener listener = new ProductClickListener((Activity) context, productItem.getType(), productItem.getRedirectType(), productItem.getMomentId(), productItem.getItemId(), position);
        holder2.itemView.setOnClickListener(listener);
    }

    @Override
    public int getDataCount() {
        // Data is passed as null in the constructor, so a null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Adapter position of the last like tap, read by updateLikeState. It is separate from the
     * position kept by each ProductClickListener.
     */
    private int position;
    private String keyword;
    private String sortOrder;
    private String source;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private ImageView likeIcon;
    private TextView likeCountView;

    /**
     * Does nothing when success is false. changeState 0 means unlike: the flag is set to 0, the
     * count drops by one and the grey icon is shown. Any other value means like: the count rises
     * by one, the flag takes changeState and the red icon is shown. For example, 999 likes plus a
     * like gives 1000, which is displayed as "999+".
     */
    public void updateLikeState(boolean success, int changeState) {
        if (success) {
            int count = data.get(position).getLikeUsersCount();
            if (changeState == 0) {
                data.get(position).isLiked(changeState);
                data.get(position).setLIkeUsersCount(--count);
                if (data.get(position).getLikeUsersCount() <= 999) {
                    likeCountView.setText(String.format("%d", data.get(position).getLikeUsersCount()));
                } else {
                    likeCountView.setText("999+");
                }
                likeIcon.setImageResource(C2CResources.C2CDrawables.c2c_ic_like_grey);
            } else {
                data.get(position).setLIkeUsersCount(++count);
                data.get(position).isLiked(changeState);
                if (data.get(position).getLikeUsersCount() <= 999) {
                    likeCountView.setText(String.format("%d", data.get(position).getLikeUsersCount()));
                } else {
                    likeCountView.setText("999+");
                }
                likeIcon.setImageResource(C2CResources.C2CDrawables.c2c_ic_red_like_grey);
            }
        }
    }

    /**
     * Caches the row's child views, looked up once by id when the row is inflated.
     */
    private static class ProfileViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        CircleImageView statusIcon;
        TextView descView;
        TextView priceView;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCountView;
        TextView martShowView;
        C2CPinsView pinsView;

        public ProfileViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(C2CResources.C2CIds.siv_thumb);
            statusIcon = (CircleImageView) view.findViewById(C2CResources.C2CIds.iv_product_status);
            descView = (TextView) view.findViewById(C2CResources.C2CIds.tv_desc);
            priceView = (TextView) view.findViewById(C2CResources.C2CIds.tv_price);
            likeLayout = (LinearLayout) view.findViewById(C2CResources.C2CIds.ll_like);
            likeIcon = (ImageView) view.findViewById(C2CResources.C2CIds.iv_like);
            likeCountView = (TextView) view.findViewById(C2CResources.C2CIds.tv_like_count);
            martShowView = (TextView) view.findViewById(C2CResources.C2CIds.tv_mart_show);
            pinsView = (C2CPinsView) view.findViewById(C2CResources.C2CIds.pins_view);
        }
    }

    /**
     * Keeps its own copy of the row's position, type and moment id for the analytics event;
     * navigation is left to ParamClickListener.
     */
    private class ProductClickListener extends ParamClickListener {
        private int position;
        private int type;
        private String momentId;

        public ProductClickListener(Activity activity, int type, int redirectType, String momentId, String iid, int position) {
            super(activity, type, redirectType, momentId, iid);
            this.position = position;
            this.type = type;
            this.momentId = momentId;
        }

        @Override
        public void onClick(View v) {
            // The parent handler runs first, then the click event is recorded with the moment id,
            // type and row position.
            super.onClick(v);
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("moment_id", momentId);
            eventMap.put("type", type);
            ShopProductAdapter.this.analyseOnClick(position, "商品_点击", eventMap);
        }
    }

}
