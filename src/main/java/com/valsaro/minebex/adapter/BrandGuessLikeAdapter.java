/*
 * Builds a two-column list in which brand cells come first and product cells follow, each group
 * opened by a header row. getCount works out how many rows each group needs and stores the brand
 * row count. getView uses that count to pick the header and to decide whether a row shows brands
 * or products, so getCount must run before rows are drawn. Each row holds a left and a right
 * container. bindItemView inflates a cell into an empty container once and reuses it afterwards,
 * and bindCellData fills the cell for either a brand or a product. updateData swaps both lists and
 * refreshes.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.GuessLikeItem;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.CenteredImageSpan;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class BrandGuessLikeAdapter extends BaseAdapter {

    private Activity activity;
    private List<MartShow> brands;
    private List<GuessLikeItem> products;

    /**
     * Cells per row. getView has only a left and a right container, so any index other than 0 goes
     * to the right one.
     */
    protected final int columnCount = 2;
    /**
     * Cached by getCount. getView reads it to find where product rows begin.
     */
    private int brandRowCount;
    private int productRowCount;

    public BrandGuessLikeAdapter(Activity activity, List<MartShow> brands, List<GuessLikeItem> products) {
        this.activity = activity;
        this.brands = brands;
        this.products = products;
    }

    @Override
    public int getCount() {
        // Ceiling division: 3 brands give (3 + 1) / 2 = 2 rows, 4 brands give 5 / 2 = 2 rows, and
        // 0 brands give 0 rows.
        brandRowCount = (brands.size() + columnCount - 1) / columnCount;
        productRowCount = (products.size() + columnCount - 1) / columnCount;
        // For 3 brands and 5 products this is 2 + 3 = 5 rows, and row 2 is the first product row.
        return brandRowCount + productRowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        // A recycled row keeps its holder in its tag, so the containers are looked up only when
        // the row is first inflated.
        if (convertView == null) {
            LinearLayout rowView = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.item_guesslike_container, null);
            holder = new RowViewHolder();
            holder.leftContainer = (RelativeLayout) rowView.findViewById(R.id.rl_product_left);
            holder.rightContainer = (RelativeLayout) rowView.findViewById(R.id.rl_product_right);
            holder.dividerContainer = (RelativeLayout) rowView.findViewById(R.id.divder);
            rowView.setTag(holder);
            convertView = rowView;
        } else {

            holder = (RowViewHolder) convertView.getTag();
        }

        // 设置header
        if (position == 0) {
            // Row 0 gets the brand header and the row at brandRowCount gets the product header.
            // Every other row hides the divider, because a recycled row may still show one.
            holder.dividerContainer.setVisibility(View.VISIBLE);
            ((TextView) holder.dividerContainer.findViewById(R.id.tv_header_titile)).setText("您可能喜欢的品牌");
            ((TextView) holder.dividerContainer.findViewById(R.id.tv_header_dec)).setVisibility(View.GONE);
            ((ImageView) holder.dividerContainer.findViewById(R.id.divider_left))
                    .setImageResource(R.drawable.ic_brand_crown);
        } else if (position == brandRowCount) {
            holder.dividerContainer.setVisibility(View.VISIBLE);
            ((TextView) holder.dividerContainer.findViewById(R.id.tv_header_titile)).setText("您可能喜欢的商品");
            ((TextView) holder.dividerContainer.findViewById(R.id.tv_header_dec)).setVisibility(View.GONE);
            ((ImageView) holder.dividerContainer.findViewById(R.id.divider_left))
                    .setImageResource(R.drawable.ic_goods);
        } else {
            holder.dividerContainer.setVisibility(View.GONE);
        }

        // 设置padding
        final int padding = AppUtils.dip2px(activity, 8.0f);
        // Only the first row gets top padding; every row gets the same bottom padding.
        if (position == 0) {
            convertView.setPadding(0, padding, 0, padding);
        } else {
            convertView.setPadding(0, 0, 0, padding);
        }

        if (position < brandRowCount) {
            // Brand row n covers brand indexes 2n and 2n + 1. For row 1 that is 2 and 3; with 3
            // brands, index 3 is past the end, and bindItemView turns it into a blank cell.
            int start = position * columnCount;
            for (int i = 0; i < columnCount; i++) {
                RelativeLayout container = i == 0 ? holder.leftContainer : holder.rightContainer;
                // An empty container has never had a cell inflated into it, so null asks
                // bindItemView to inflate. Otherwise the container itself is passed, because
                // inflating with attachToRoot returns the container and the holder was tagged on
                // it.
                if (container.getChildCount() == 0) {
                    bindItemView(start + i, null, container, true);
                } else {
                    final View view = container;
                    bindItemView(start + i, view, container, true);
                }
            }
        } else {
            // Product rows are counted from brandRowCount: with 2 brand rows, row 3 is product row
            // 1 and covers products 2 and 3.
            int start = (position - brandRowCount) * columnCount;
            for (int i = 0; i < columnCount; i++) {
                RelativeLayout container = i == 0 ? holder.leftContainer : holder.rightContainer;
                if (container.getChildCount() == 0) {
                    bindItemView(start + i, null, container, false);
                } else {
                    final View view = container;
                    bindItemView(start + i, view, container, false);
                }
            }
        }

        return convertView;
    }

    /**
     * 创建 BrandViewHolder 并 bindData
     *
     * @return convertView 无法识别时返回 null
     */
    protected View bindItemView(final int position, View convertView, final ViewGroup rootView, boolean isBrand) {
        final BrandViewHolder holder;
        View displayView = convertView;

        // On first use the cell layout is inflated into rootView with attachToRoot true.
        // displayView is then rootView itself and the holder becomes rootView's tag, which the
        // reuse path in getView relies on.
        if (convertView == null) {
            // holder
            displayView = LayoutInflater.from(activity).inflate(R.layout.item_guesslike_brand, rootView, true);
            holder = new BrandViewHolder();
            holder.title = (TextView) displayView.findViewById(R.id.group_buying_title);
            holder.productImage = (CustomImageView) displayView.findViewById(R.id.group_buying_img);
            holder.price = (TextView) displayView.findViewById(R.id.tv_price);
            holder.originPrice = (TextView) displayView.findViewById(R.id.tv_origin_price);
            holder.discount = (TextView) displayView.findViewById(R.id.tv_discount);
            holder.sellOutImage = (CustomImageView) displayView.findViewById(R.id.group_sellout_img);
            holder.priceSymbol = (TextView) displayView.findViewById(R.id.brand_product_price_symbol);
            holder.newPic = (CustomImageView) displayView.findViewById(R.id.iv_new_pic);
            holder.customTag = (CustomImageView) displayView.findViewById(R.id.img_custom_tag);
            // Kept so the empty-cell path can clear the click listener on this view.
            holder.rootView = displayView;
            holder.mainContainer = (RelativeLayout) displayView.findViewById(R.id.main_container);

            // martshow cell
            holder.saleFlag = (CustomImageView) displayView.findViewById(R.id.iv_sale_flag);
            holder.sale = (TextView) displayView.findViewById(R.id.tv_sale);
            holder.describeContainer = (RelativeLayout) displayView.findViewById(R.id.ll_describe);
            holder.descContainer = (RelativeLayout) displayView.findViewById(R.id.mart_item_desc);
            holder.martTitle = (TextView) displayView.findViewById(R.id.martshow_group_buying_title);

            // 海外购相关
            holder.overseaSelf = (CustomImageView) displayView.findViewById(R.id.iv_oversea_self);
            holder.oversea = (CustomImageView) displayView.findViewById(R.id.iv_oversea);

            displayView.setTag(holder);
        } else {
            // A tag of any other type means the view was not built here. When Logger.enabled this
            // throws; otherwise the cell is left untouched and null is returned.
            if (convertView.getTag() instanceof BrandViewHolder) {
                holder = (BrandViewHolder) convertView.getTag();
            } else {
                if (Logger.enabled) {
                    throw new RuntimeException("unknown view for BrandAdapter");
                }
                return null;
            }
        }

        // bindData
        if (isBrand) {
            // An index past the list end occurs for the right cell of a group with an odd count.
            // INVISIBLE rather than GONE keeps the space the cell takes up.
            if (position >= brands.size()) {
                ((View) holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
                holder.rootView.setOnClickListener(null);
            } else {
                ((View) holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
                bindCellData(holder, brands.get(position), position, isBrand);
            }
        } else {
            // The same rule applies to products: for 5 products, the last product row's right cell
            // is index 5 and is blanked.
            if (position >= products.size()) {
                ((View) holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
                holder.rootView.setOnClickListener(null);
            } else {
                ((View) holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
                bindCellData(holder, products.get(position), position, isBrand);
            }
        }
        return displayView;
    }

    private void bindCellData(final BrandViewHolder holder, Object item, int position, boolean isBrand) {
        activity.getResources();
        // 图片宽高为 (屏幕宽度 - 8dp) / 2
        final int width = (int) ((AppUtils.getScreenWidth((Context) AppHelper.getApplication()) - AppUtils.dip2px(AppHelper
                .getApplication(), 8.0f)) / 2.0f);
        // Square image: width and height are both set. For example, a 1080 px screen where 8 dp
        // converts to 24 px gives (1080 - 24) / 2 = 528 px.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, width);
        holder.productImage.setLayoutParams(imgParams);

        if (isBrand) {
            final MartShow martShow = (MartShow) item;
            // 显示 类目相关描述
            holder.describeContainer.setVisibility(View.VISIBLE);
            holder.descContainer.setVisibility(View.GONE);

            // setVisibility
            holder.sellOutImage.setVisibility(View.GONE);
            holder.newPic.setVisibility(View.GONE);
            holder.customTag.setVisibility(View.GONE);
            holder.overseaSelf.setVisibility(View.GONE);
            holder.oversea.setVisibility(View.GONE);

            // When mManJianPromotion is non-empty it replaces mPromotion as the sale text. The
            // flag is shown only if mMjIcon also has a URL.
            if (TextUtils.isEmpty(martShow.mManJianPromotion)) {
                holder.sale.setText(martShow.mPromotion);
                holder.saleFlag.setVisibility(View.GONE);
            } else {
                holder.sale.setText(martShow.mManJianPromotion);
                holder.saleFlag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(martShow.mMjIcon)) {
                    ImageLoader.with(activity).load(martShow.mMjIcon).into(holder.saleFlag);
                } else {
                    holder.saleFlag.setVisibility(View.GONE);
                }
            }
            ImageLoader.with(activity).load(martShow.banner).into(holder.productImage);
            holder.martTitle.setText(martShow.mTitle);
            // Tapping opens the brand screen; mMId is sent both as event_id and as mid, alongside
            // iid.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent brandIntent = IntentHelper.getBrandIntent();
                    brandIntent.putExtra("event_id", martShow.mMId);
                    brandIntent.putExtra("mid", martShow.mMId);
                    brandIntent.putExtra("iid", martShow.mIId);
                    activity.startActivity(brandIntent);
                }
            });

        } else {
            // product
            // 显示 商品相关描述
            holder.describeContainer.setVisibility(View.GONE);
            holder.descContainer.setVisibility(View.VISIBLE);

            // Only oversea items show a flag below, so both flags start hidden.
            holder.overseaSelf.setVisibility(View.GONE);
            holder.oversea.setVisibility(View.GONE);

            final GuessLikeItem bItem = (GuessLikeItem) item;
            final String priceStr = CommonUtils.deRound(bItem.price, 100);
            final String priceOriStr = CommonUtils.deRound(bItem.priceOri, 100);
            holder.price.setText(priceStr);
            holder.originPrice.setText(priceOriStr);

            // 显示海外购、拼团角标
            if (TextUtils.equals("oversea", bItem.eventType)) {// 海外购标签
                // The default tag image shows at once. The country icon is then loaded separately
                // and, on success, drawn inside the title rather than into this view.
                holder.oversea.setVisibility(View.VISIBLE);
                holder.oversea.setImageResource(R.drawable.tag_default_hwgou);
                final GuessLikeItem item1 = bItem;
                ImageLoader.with(activity).load(bItem.mCountryIcon).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object loadedObject) {
                        // Only a Bitmap result can become a drawable; other results and failed
                        // loads leave the title as it is.
                        if (loadedObject == null || !(loadedObject instanceof Bitmap)) {
                            return;
                        }

                        BitmapDrawable drawable = new BitmapDrawable((Bitmap) loadedObject);
                        // An image span needs bounds to have a size; the icon is drawn at 24 x 14
                        // dp.
                        drawable.setBounds(0, 0, AppUtils.dip2px(activity, 24.0f), AppUtils.dip2px(activity, 14.0f));

                        // The span covers the first of the two leading spaces, and the second
                        // space stays as a gap before the title.
                        SpannableString ss = new SpannableString("  " + item1.title);
                        CenteredImageSpan span = new CenteredImageSpan(drawable);
                        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.title.setText(ss);
                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String errorMsg) {
                    }
                }).cache();

            } else if (TextUtils.equals("tuan", bItem.eventType) && !TextUtils.isEmpty(bItem.umtypeimg)) {
                // Items with eventType "tuan" and a non-empty umtypeimg get umtypedesc drawn as a
                // label in front of the title. The image URL itself only serves as the condition.
                LabelViews.showTagText(activity, bItem.umtypedesc, bItem.title, holder.title);
            } else {
                holder.title.setText(bItem.title);
            }

            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserIntentHelper.jumpToItemDetail(activity,  bItem.iid, bItem.vid, true, -1, -1);
                }
            });

            // setFlags replaces all paint flags, so anti-aliasing is set together with
            // strike-through.
            holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // A stock of zero or less shows the sold-out overlay.
            if (bItem.stock > 0) {
                holder.sellOutImage.setVisibility(View.GONE);
            } else {
                holder.sellOutImage.setVisibility(View.VISIBLE);
            }

            // A discount of 100 or more is treated as no markdown, so the original price and the
            // discount are hidden. INVISIBLE keeps their space.
            if (bItem.discount >= 100) {
                holder.originPrice.setVisibility(View.INVISIBLE);
                holder.discount.setVisibility(View.INVISIBLE);
            } else {
                holder.originPrice.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
            }
            // The discount goes through deRound with 10 and 1 and gets the 折 suffix; the text is
            // set even when the view is hidden.
            holder.discount.setText(CommonUtils.deRound(bItem.discount, 10, 1) + "折");

            // custom_tag

            if (TextUtils.isEmpty(bItem.labelimg)) {
                // With no labelimg URL the tag view is hidden, so a recycled cell does not keep
                // another item's tag.
                holder.customTag.setVisibility(View.GONE);
            } else {
                holder.customTag.setVisibility(View.VISIBLE);
                ImageLoader.with(activity).load(bItem.labelimg).into(holder.customTag);
            }

            
            // 设置图片
            ImageLoader.with(activity).load(bItem.img).middle().into(holder.productImage);
        }
    }

    public void updateData(List<MartShow> brands, List<GuessLikeItem> products) {
        // Replacing the lists and notifying makes getCount run again, which recomputes both row
        // counts before getView uses them.
        this.products = products;
        this.brands = brands;
        notifyDataSetChanged();
    }

    /**
     * One list row: two cell containers, plus the header divider that is shown only on the first
     * row of each group.
     */
    private static class RowViewHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
        RelativeLayout dividerContainer;
    }

    /**
     * Views of one cell, shared by brand and product cells, with separate fields for each kind's
     * description area and badges.
     */
    protected static class BrandViewHolder {
        View rootView;
        RelativeLayout mainContainer;
        CustomImageView productImage;
        TextView title;
        TextView priceSymbol;
        TextView price;
        TextView originPrice;
        CustomImageView customTag;
        TextView discount;
        CustomImageView sellOutImage;
        CustomImageView newPic;

        // martShow item
        RelativeLayout describeContainer;
        RelativeLayout descContainer;
        CustomImageView saleFlag;
        TextView sale;
        TextView martTitle;

        // 海外购
        CustomImageView overseaSelf;
        CustomImageView oversea;
    }
}
