/*
 * Binds a paged list of product entries, one layout per row, for a fragment-owned adapter. Each
 * bind optionally shows a date header, then sets the first image, a sold-out or delisted badge,
 * the title with an optional discount icon, the prices and the pins. It ends by attaching a
 * ProductItemClickListener. Extra fields appear only when the entry is a BrandHomeListItem: the
 * date header and the struck-through original price. listType changes two things: whether status
 * badges are drawn (type 0 only) and whether the "new" pin is offered (type 0 only).
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.route.CtcBannerRouter;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class BrandProductItemAdapter extends PageRecyclerViewAdapter<MomentItem> {
    /**
     * Selects the list variant. 0 enables status badges and keeps the "new" pin, and any other
     * value disables both.
     */
    private int listType;
    /**
     * Discount icon span, built on first use and then shared by every row's title.
     */
    private ImageSpan discountSpan;
    /**
     * When false, date headers are never shown.
     */
    private boolean showDate;
    /**
     * Public and starts as null. No code in this class reads it.
     */
    public String filterKey;

    /**
     * Same as the three-argument constructor, with date headers off.
     */
    public BrandProductItemAdapter(Fragment fragment, int listType) {
        this(fragment, listType, false);
    }

    public BrandProductItemAdapter(Fragment fragment, int listType, boolean showDate) {
        // Starts with null data, which getItemCount2 treats as zero rows.
        super(fragment, null);
        this.filterKey = null;
        this.showDate = false;
        this.listType = listType;
        this.showDate = showDate;
    }

    @Override
    public final int getItemViewType2(int position) {
        // A single view type, so every row uses ItemViewHolder.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach false keeps the item's layout params from its
        // XML.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.shop_product_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) rawHolder;
        MomentItem bean = mData.get(position);
        // A null entry hides both the date header and the whole row.
        if (bean == null) {
            holder.dateView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored every time because a holder hidden for a null entry may be reused
        // for a real one.
        holder.itemView.setVisibility(View.VISIBLE);
        if (bean instanceof BrandHomeListItem) {
            BrandHomeListItem item = (BrandHomeListItem) bean;
            // Date type 1 shows the date text. Type 2 shows the header with empty text. Any other
            // case hides it.
            if (this.showDate && item.getProductDateType() == 1) {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(item.getDate());
            } else if (this.showDate && item.getProductDateType() == 2) {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText("");
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        if (bean.getImgs() != null && !bean.getImgs().isEmpty()) {

            // Loads the first image's URL into the row's image view. Further images are ignored.
            ImageRequest request = ImageLoader.with(mFragment).load(((ImgItem) bean.getImgs().get(0)).mUrl);
            request.loadType = 3;
            request.into(holder.imageView);
        } else {
            ImageLoader.with(mFragment).load("").into(holder.imageView);
        }
        // 商品状态
        if (this.listType == 0) {
            if (bean.getStatus() == -1) {
                holder.statusView.setImageResource(R.drawable.shop_img_xiajia);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.priceView.setTextColor(this.mContext.getResources().getColor(R.color.text_main_66));
            } else if (bean.getProductNum() == 0) {
                holder.statusView.setImageResource(R.drawable.shop_img_maiguang);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.priceView.setTextColor(this.mContext.getResources().getColor(R.color.text_main_66));
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.priceView.setTextColor(this.mContext.getResources().getColor(R.color.bg_red_ff4965));
            }
        }
        // 商品名称
        if (bean.getPins() != null && bean.getPins().contains("discount")) {
            // The bitmap is decoded and wrapped only once, then cached in discountSpan for later
            // rows.
            if (discountSpan == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_ic_tag_zhekou);
                BitmapDrawable discountDrawable = new BitmapDrawable(bitmap);
                int size = DeviceInfo2.dipToPx(mContext, 16.0F);
                discountDrawable.setBounds(0, 0, size, size);
                discountSpan = new ImageSpan(discountDrawable, ImageSpan.ALIGN_BASELINE);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("zhekou " + bean.getContent());
            // "zhekou " is 7 characters. The span covers indices 0 to 5, so the six letters are
            // drawn as the icon and the space separates it from the title.
            builder.setSpan(discountSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(builder);
        } else {
            holder.nameView.setText(bean.getContent());
        }
        // 商品现价
        if (!TextUtils.isEmpty(bean.getShowPrice())) {
            holder.priceView.setText(CtcBannerRouter.buildPriceSpannable(this.mContext, "￥" + AppUtils3.formatTrimmedDecimal(IntParser.parseIntOrDefault(bean.getShowPrice(), 0), 100), false));
        }
        // 商品原价
        if (bean instanceof BrandHomeListItem) {
            BrandHomeListItem item = (BrandHomeListItem) bean;
            holder.originPriceView.setText("￥" + AppUtils3.formatTrimmedDecimal(IntParser.parseIntOrDefault(item.getOriginPrice(), 0), 100));
            holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // 标签
        List<String> tagList = ShopPinsView.getList();
        if(listType != 0){
            // With listType other than 0, "new" is removed from the list returned by
            // ShopPinsView.getList before it is passed on, so that pin is not offered.
            tagList.remove("new");
        }
        holder.pinsView.showPins(bean.getPromotionTag(), bean.getPins(), tagList);
        // 商品点击事件
        Activity activity = (Activity) this.mContext;
        int type = bean.getType();
        int redirectType = bean.getRedirectType();
        String momentId = bean.getMomentId();
        String itemId = bean.getItemId();
        // The listener receives the bean itself, so the click can read its item id.
        ProductItemClickListener clickListener = new ProductItemClickListener(this, activity, type, redirectType, momentId, itemId, bean);
        holder.container.setOnClickListener(clickListener);
    }

    @Override
    public final int getItemCount2() {
        // The data stays null until set after construction, so this returns zero rows until then.
        if (this.mData == null) {
            return 0;
        }
        return this.mData.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        LinearLayout container;
        ImageView imageView;
        CircleImageView statusView;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;

        public ItemViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.tv_product_time);
            this.container = (LinearLayout) view.findViewById(R.id.ll_product_details);
            this.imageView = (ImageView) view.findViewById(R.id.siv_product_image);
            this.statusView = (CircleImageView) view.findViewById(R.id.iv_product_status);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
            this.pinsView = (ShopPinsView) view.findViewById(R.id.pins_view);
        }
    }
}
