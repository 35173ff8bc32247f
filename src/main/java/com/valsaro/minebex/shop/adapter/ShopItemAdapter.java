/*
 * Shows shop items (MomentItem) as cards with a thumbnail, price, description, like count and pin
 * tags. The mode field selects how the price is rendered and whether the "new" pin is filtered
 * out. The discount icon span is built once and shared by every row that has the discount pin. A
 * tap on the like area either starts the login flow or records the tapped row's position and like
 * views in adapter fields. A tap on the card goes through ShopItemClickListener, which navigates
 * through its superclass and then logs an analytics event.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.listener.ShopActionClickListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopItemAdapter extends PageRecyclerViewAdapter<MomentItem> {

    static final class ShopItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CircleImageView status;
        TextView desc;
        TextView price;
        LinearLayout likeContainer;
        ImageView likeIcon;
        TextView likeCount;
        ShopPinsView pinsView;

        public ShopItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.siv_thumb);
            status = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            likeContainer = (LinearLayout) itemView.findViewById(R.id.ll_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            pinsView = (ShopPinsView) itemView.findViewById(R.id.pins_view);
        }
    }

    /**
     * Mode 0 shows status badges and colors the price. Mode 1 renders the price through
     * buildPriceSpannable. Other values print the raw price text. Any non-zero mode also removes
     * the "new" pin.
     */
    private int mode;
    /**
     * The row position and like views recorded by the most recent like tap from a logged-in user.
     */
    private int clickedPosition;
    private ImageView likeIconView;
    private TextView likeCountView;
    /**
     * Created on the first discount row and then reused for every later one.
     */
    private ImageSpan discountSpan;

    protected ShopItemAdapter() {
        super((Context) null, (List<MomentItem>) null);
    }

    @Override
    public int getItemCount2() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_profile_shop, null);
        return new ShopItemViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ShopItemViewHolder viewHolder = (ShopItemViewHolder) holder;
        MomentItem item = mData.get(position);
        // The thumbnail is the first entry of getImgs. A null or empty list still triggers a load
        // of "" into the view.
        if (item.getImgs() != null && !item.getImgs().isEmpty()) {
            ImageRequest request = ImageLoader.with(mFragment).load(((ImgItem) item.getImgs().get(0)).mUrl);
            request.placeholderType = 3;
            request.into(viewHolder.image);
        } else {
            ImageLoader.with(mFragment).load("").into(viewHolder.image);
        }

        // Only mode 0 sets the badge visibility and the price color. The other modes leave those
        // views as a recycled holder had them.
        switch (mode) {
            case 0:
                // Status -1 is checked before stock, and the sold-count badge needs a product
                // number of exactly 0.
                if (item.getStatus() == -1) {
                    viewHolder.status.setImageResource(R.drawable.shop_img_xiajia);
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                } else if (item.getProductNum() == 0) {
                    viewHolder.status.setImageResource(R.drawable.shop_img_maiguang);
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                } else {
                    viewHolder.status.setVisibility(View.GONE);
                    viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                }
                viewHolder.price.setText(item.getShowPrice());
                break;
            case 1:
                viewHolder.price.setText(AppUtils3.buildPriceSpannable(mContext, item.getShowPrice(), false));
                break;
            default:
                viewHolder.price.setText(item.getShowPrice());
                break;
        }

        if (item.getPins() != null && item.getPins().contains("discount")) {
            // the discount icon span is created once and reused
            if (discountSpan == null) {
                BitmapDrawable bmpDraw = new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_ic_tag_zhekou));
                bmpDraw.setBounds(0, 0, DeviceInfo2.dipToPx(mContext, 16f), DeviceInfo2.dipToPx(mContext, 16f));
                discountSpan = new ImageSpan(bmpDraw, ImageSpan.ALIGN_BASELINE);
            }
            // The same ImageSpan instance is set into each row's spannable, covering the six
            // characters of the placeholder word.
            SpannableStringBuilder spannable = new SpannableStringBuilder("zhekou " + item.getContent());
            spannable.setSpan(discountSpan, 0, "zhekou".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.desc.setText(spannable);
        } else {
            viewHolder.desc.setText(item.getContent());
        }


        // Counts up to 999 are printed as numbers. For example, 999 shows "999" and 1000 shows
        // "999+".
        if (item.getLikeUsersCount() <= 999) {
            viewHolder.likeCount.setText(String.format("%d", item.getLikeUsersCount()));
        } else {
            viewHolder.likeCount.setText("999+");
        }
        // Only an isLiked value of 1 selects the red icon. Any other value shows the grey one.
        viewHolder.likeIcon.setImageResource(item.getIsLiked() == 1 ? R.drawable.shop_ic_red_like_grey : R.drawable.shop_ic_like_grey);
        viewHolder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session, the tap shows a toast, starts the login activity and returns
                // before anything is recorded. Both casts require mContext to be an Activity.
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToastRes(R.string.shop_no_login);
                    Intent intent =
                            PageNavigator.createLoginIntent((Context) mContext);
                    PageNavigator.startActivityWithAnim2((Activity) mContext, intent);
                    return;
                }
                // The position and view references are stored in adapter fields, so each later tap
                // overwrites the earlier one.
                clickedPosition = position;
                likeIconView = viewHolder.likeIcon;
                likeCountView = viewHolder.likeCount;
            }
        });

        List<String> list = ShopPinsView.getList();
        if (this.mode != 0) {
            list.remove("new");
        }
        viewHolder.pinsView.showPins(item.getPromotionTag(), item.getPins(), list);


        // The card listener is rebuilt on every bind so that it carries this item's ids and
        // position.
        ShopItemClickListener listener = new ShopItemClickListener(((Activity) mContext), item.getType(), item.getRedirectType(), item.getMomentId(), item.getItemId(), position);
        viewHolder.itemView.setOnClickListener(listener);

    }

    /**
     * Card tap handler. super.onClick navigates, and the override then logs the moment_id and type
     * with the row position.
     */
    final class ShopItemClickListener extends ShopActionClickListener {

        private String momentId;
        private int position;
        private int type;

        private ShopItemAdapter outerAdapter;

        public ShopItemClickListener(Activity activity, int type, int redirectType, String momentId, String itemId, int position) {
            super(activity, type, redirectType, momentId, itemId);
            this.position = position;
            this.type = type;
            this.momentId = momentId;
            this.outerAdapter = ShopItemAdapter.this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            Map<String, Object> params = new HashMap<>();
            params.put("moment_id", momentId);
            params.put("type", type);
            analyse(position, "商品_点击", params);
        }
    }
}
