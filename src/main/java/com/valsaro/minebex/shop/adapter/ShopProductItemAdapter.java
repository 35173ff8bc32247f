/*
 * Binds a flat list of MomentItem products into RecyclerView rows, one item per row, by overriding
 * the base adapter's 2-suffixed hooks: one view type, a holder that finds its child views once,
 * and a bind step that fills the date header, image, status badge, title, prices and pins.
 * listType and showDate are fixed at construction and decide which parts appear. tabName may be
 * set by the caller and is added to click tracking. Each bind installs a ShopActionClickListener
 * that runs its own handling first and then sends a tracking event with the bound position.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.listener.ShopActionClickListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProductItemAdapter extends PageRecyclerViewAdapter<MomentItem> {
    /**
     * When false, every row hides its date header whatever the item's date type.
     */
    private boolean showDate = false;
    private ImageSpan discountSpan;
    /**
     * 0 enables the status badges and price colouring and keeps the "new" pin.
     */
    private int listType;
    /**
     * Added to the click event as tab_name only when it is non-null.
     */
    public String tabName = null;

    public ShopProductItemAdapter(Fragment context, int listType, boolean showDate) {
        // Starts with no data list, which getItemCount2 reports as 0 items.
        super(context,null);
        this.listType = listType;
        this.showDate = showDate;
    }

    public ShopProductItemAdapter(Fragment context, int listType) {
        this(context, listType, false);
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_product_item, parent, false);
        return new ProductViewHolder2(view);
    }

    @Override
    public final int getItemCount2() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    static final class ProductViewHolder2 extends RecyclerView.ViewHolder {
        TextView dateView;
        LinearLayout detailsLayout;
        ImageView productImage;
        CircleImageView statusImage;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;

        public ProductViewHolder2(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_product_time);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            productImage = (ImageView) itemView.findViewById(R.id.siv_product_image);
            statusImage = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) itemView.findViewById(R.id.pins_view);
        }
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder2 vh = (ProductViewHolder2) holder;
        // iProductItem is the same object as item and is declared final so the click listener
        // below can capture it.
        MomentItem item = mData.get(position);
        final MomentItem iProductItem = (MomentItem) item;
        // A null entry keeps its slot in the list but hides the whole row.
        if (item == null) {
            vh.dateView.setVisibility(View.GONE);
            vh.itemView.setVisibility(View.GONE);
            return;
        }
        vh.itemView.setVisibility(View.VISIBLE);

        final boolean isSimpleItem = item instanceof SimpleMommentItem;
        if (isSimpleItem) {
            SimpleMommentItem simpleMommentItem = (SimpleMommentItem) item;
            // Type 1 shows the item's date, type 2 keeps the header with empty text, and anything
            // else hides it.
            if (showDate && simpleMommentItem.getProductDateType() == 1) {
                vh.dateView.setVisibility(View.VISIBLE);
                vh.dateView.setText(simpleMommentItem.getDate());
            } else if (showDate && simpleMommentItem.getProductDateType() == 2) {
                vh.dateView.setVisibility(View.VISIBLE);
                vh.dateView.setText("");
            } else {
                vh.dateView.setVisibility(View.GONE);
            }
        } else {
            vh.dateView.setVisibility(View.GONE);
        }
        //商品图片
        if (iProductItem.getImgs() != null && !iProductItem.getImgs().isEmpty()) {
            // Only the first image is loaded, at priority 3. With no images, an empty string is
            // loaded instead, so the view still gets a request on every bind.
            ImageRequest request = ImageLoader.with(mFragment).load(((ImgItem) iProductItem.getImgs().get(0)).mUrl);
            request.priority = 3;
            request.into(vh.productImage);

        } else {
            ImageLoader.with(mFragment).load("").into(vh.productImage);
        }

        //售光 下架图标
        if (listType == 0) {
            // Delisted wins over sold out. Both grey the price, and an available item turns it
            // red. For listType other than 0, neither badge nor colour is touched.
            if (iProductItem.getStatus() == -1) {//商品下架
                vh.statusImage.setImageResource(R.drawable.shop_img_xiajia);
                vh.statusImage.setVisibility(View.VISIBLE);
                vh.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
            } else if (iProductItem.getProductNum() == 0) {//商品售罄
                vh.statusImage.setImageResource(R.drawable.shop_img_maiguang);
                vh.statusImage.setVisibility(View.VISIBLE);
                vh.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
            } else {
                vh.statusImage.setVisibility(View.GONE);
                vh.priceView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
            }
        }
        if (iProductItem.getPins() != null && iProductItem.getPins().contains("discount")) {
            if (discountSpan == null) {
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_ic_tag_zhekou));
                drawable.setBounds(0, 0, DeviceInfo2.dipToPx(mContext, 16), DeviceInfo2.dipToPx(mContext, 16));
                discountSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("zhekou " + iProductItem.getContent());
            builder.setSpan(discountSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.nameView.setText(builder);
        } else {
            vh.nameView.setText(iProductItem.getContent());
        }
        //价格
        if (!TextUtils.isEmpty(iProductItem.getShowPrice())) {
            // The price string goes to buildPriceSpannable as is, with no currency prefix or
            // parsing added here.
            vh.priceView.setText(AppUtils3.buildPriceSpannable(mContext, iProductItem.getShowPrice(), false));
        }
        //原价
        if (isSimpleItem) {
            SimpleMommentItem item2 = (SimpleMommentItem) item;
            vh.originPriceView.setText(item2.getOriginPrice());
            // setFlags replaces the paint's flag set with only anti-aliasing and strike-through.
            vh.originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        List<String> list = ShopPinsView.getList();
        // The "new" pin is removed from the list returned by getList before showPins uses it.
        if (listType != 0) {//非0类型的列表去掉最新标签
            list.remove("new");
        }
        vh.pinsView.showPins(iProductItem.getPromotionTag(), iProductItem.getPins(), list);
        //点击埋点
        ShopActionClickListener clickListener =
                new ShopActionClickListener((Activity) mContext, iProductItem.getType(), iProductItem.getRedirectType(), iProductItem.getMomentId(), iProductItem.getItemId()) {
                    @Override
                    public final void onClick(View v) {
                        // The base listener's handling runs before the tracking map is built.
                        super.onClick(v);
                        Map<String, Object> maps = new HashMap<String, Object>();

                        if (tabName != null) {
                            maps.put("tab_name", tabName);
                        }

                        // Type 2 is labelled a mall product and type 1 a market product; other
                        // types send no type entry.
                        if (iProductItem.getType() == 2) {
                            maps.put("type", "商城商品");
                        } else if (iProductItem.getType() == 1) {
                            maps.put("type", "集市商品");
                        }
                        maps.put("moment_id", iProductItem.getMomentId());

                        // position is the value captured at bind time, so the event reports the
                        // index this row had when it was last bound.
                        ShopProductItemAdapter.super.analyse(position,"上新tab_商品_点击" ,maps);

                    }
                };
        vh.detailsLayout.setOnClickListener(clickListener);
    }
}
