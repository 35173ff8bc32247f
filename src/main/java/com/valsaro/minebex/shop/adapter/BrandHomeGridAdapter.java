/*
 * Shows brand products two per row: getCount halves the data size, rounding up, and getView maps
 * row r to data indices 2r and 2r+1, handing each of the two column layouts to createProductView.
 * A positive view type turns a row into a full-width empty-state view instead. Each column
 * RelativeLayout holds one inflated product item, and that item's holder is tagged on the column
 * itself, so later binds of the row reuse the same children. getAnalyseIds turns a range of
 * visible rows back into data indices to build a comma-joined id string.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.BrandHomeActivity;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.route.CtcBannerRouter;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BrandHomeGridAdapter extends BaseDataAdapter<BrandHomeListItem> {
    /**
     * 0 shows the delisted and sold-out badges and keeps the "new" pin; any other value skips the
     * badge update and drops that pin.
     */
    private int viewMode;
    /**
     * Built on the first discounted item and then shared by every later discounted title.
     */
    private ImageSpan discountSpan;
    /**
     * Gates the date header in createProductView; date types 1 and 2 only show while this is true.
     */
    private boolean showDate = true;

    public BrandHomeGridAdapter(Activity activity, List<BrandHomeListItem> itemAdapter) {
        super(activity, itemAdapter);
    }

    @Override
    public final int getCount() {
        // Two items per row, rounding up, so an odd last item still gets a row: 5 items give
        // (5+1)/2 = 3 rows, and 4 items give 2.
        return (mData.size() + 1) / 2;
    }


    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Reads the element at this same index of mData and returns its viewType, or 0 when that
        // element is null. getView treats any positive value as the empty-list layout.
        if (mData.get(position) != null) {
            return mData.get(position).viewType;
        }

        return 0;
    }

    /**
     * Caches the two column layouts of a row so a reused row view skips findViewById.
     */
    final static class DoubleColumnHolder {
        RelativeLayout leftColumn;
        RelativeLayout rightColumn;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // The empty layout is inflated anew on each call with a null parent, and the passed
        // convertView is ignored.
        if (getItemViewType(position) > 0) {//空列表
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shop_item_brand_empty, null);
            EmptyView emptyView = (EmptyView) convertView.findViewById(R.id.empty_view);
            final BrandHomeListItem listItem = mData.get(position);
            // A target URL sends the button through the router. Without one, the button opens the
            // first tab and then finishes the current activity, so that activity is removed from
            // the back stack.
            if (!TextUtils.isEmpty(listItem.mTargetUrl)) {
                emptyView.resetAsEmpty("商品失踪了，去别处看看", R.string.shop_brand_empty_go_martshow, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HBRouter.open(mActivity, listItem.mTargetUrl);
                    }
                });
            } else {
                emptyView.resetAsEmpty("商品失踪了，去别处看看", R.string.shop_brand_empty_go_home, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageNavigator.openFirstTab(mActivity);
                        mActivity.finish();
                    }
                });
            }
            return convertView;
        }

        DoubleColumnHolder holder = null;
        // With two view types declared, the list hands back only a view of the same type here, so
        // the tag read below is a DoubleColumnHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shop_item_brand_double, null);
            holder = new DoubleColumnHolder();
            holder.leftColumn = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
            holder.rightColumn = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);
            convertView.setTag(holder);
        } else {
            holder = (DoubleColumnHolder) convertView.getTag();
        }

        // Turns the row number into the data index of its left item: row 3 becomes index 6, so the
        // row shows items 6 and 7.
        position = position << 1;
        int dataSize = mData.size();
        for (int i = 0; i < 2; i++) {
            //兼容2行第二行没有数据的问题
            boolean show = true;
            RelativeLayout llFloor = null;
            if (i == 0) {
                llFloor = holder.leftColumn;
            } else {
                llFloor = holder.rightColumn;
            }

            int dataIndex = position + i;
            // For 5 items, row 2 has dataIndex 4 on the left and 5 on the right; 5 >= 5, so the
            // right column is emptied. INVISIBLE keeps its space, so the left item stays at half
            // width.
            if (dataIndex >= dataSize) {
                llFloor.removeAllViews();
                llFloor.setVisibility(View.INVISIBLE);
                show = false;
            } else {
                llFloor.setVisibility(View.VISIBLE);
            }

            if (show) {
                // A column with no children was never filled or was emptied above, so a fresh item
                // is inflated into it. Otherwise the column itself is passed as convertView,
                // because its tag carries the item's holder.
                if (llFloor.getChildCount() == 0) {
                    createProductView(dataIndex, null, llFloor);
                } else {
                    createProductView(dataIndex, llFloor, llFloor);
                }

            }
        }

        return convertView;
    }

    /**
     * Child views of one product item, found once and kept in the column's tag.
     */
    final static class BrandProductHolder {
        TextView dateView;
        TextView countView;
        RelativeLayout detailsLayout;
        ImageView productImage;
        CircleImageView statusImage;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;
        View dateLine;
        View itemView;
    }

    /**
     * Returns the column layout rather than the product item view. It fills that column for
     * mData[position], and a null convertView means the item still has to be inflated into parent.
     */
    private View createProductView(int position, View convertView, ViewGroup parent) {
        BrandProductHolder pvh = null;
        if (convertView == null) {
            // With attachToRoot true, inflate returns parent and not the new item, so convertView,
            // itemView and the tag set below all refer to the column layout.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shop_brand_product_item, parent, true);
            pvh = new BrandProductHolder();
            pvh.itemView = convertView;
            pvh.dateView = (TextView) convertView.findViewById(R.id.tv_product_time);
            pvh.countView = (TextView) convertView.findViewById(R.id.tv_cout);
            pvh.detailsLayout = (RelativeLayout) convertView.findViewById(R.id.ll_product_details);
            pvh.productImage = (ImageView) convertView.findViewById(R.id.siv_product_image);
            pvh.statusImage = (CircleImageView) convertView.findViewById(R.id.iv_product_status);
            pvh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            pvh.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            pvh.originPriceView = (TextView) convertView.findViewById(R.id.tv_origin_price);
            pvh.pinsView = (ShopPinsView) convertView.findViewById(R.id.pins_view);
            pvh.dateLine = convertView.findViewById(R.id.v_product_time_line);
            convertView.setTag(pvh);
        } else {
            pvh = (BrandProductHolder) convertView.getTag();
        }

        final MomentItem item = mData.get(position);
        // A null entry shows no product details. It copies the date-row visibility of the item
        // before it when that item has date type 1 and dates are on, so both columns get the same
        // header height.
        if (item == null) {
            MomentItem _item = null;
            int prevIndex = position - 1;
            if (prevIndex >= 0) {
                _item = mData.get(prevIndex);
                if (_item instanceof BrandHomeListItem) {
                    BrandHomeListItem brandItem = (BrandHomeListItem) _item;
                    if (showDate && brandItem.getProductDateType() == 1) {
                        pvh.dateView.setVisibility(View.VISIBLE);
                        pvh.dateLine.setVisibility(View.VISIBLE);
                    } else {
                        pvh.dateView.setVisibility(View.GONE);
                        pvh.dateLine.setVisibility(View.GONE);
                    }
                }
            }
            pvh.detailsLayout.setVisibility(View.GONE);
            return convertView;
        }

        // The column is reused across rows, so everything is made visible again before the
        // per-item rules below hide parts of it.
        pvh.dateView.setVisibility(View.VISIBLE);
        pvh.dateLine.setVisibility(View.VISIBLE);
        pvh.detailsLayout.setVisibility(View.VISIBLE);

        final boolean isBrandItem = item instanceof BrandHomeListItem;
        if (isBrandItem) {
            BrandHomeListItem brandItem = (BrandHomeListItem) item;
            // Type 1 shows the item's date with its divider. Type 2 keeps both visible with empty
            // text, so the header height stays without a label. Any other type hides both.
            if (showDate && brandItem.getProductDateType() == 1) {
                pvh.dateView.setVisibility(View.VISIBLE);
                pvh.dateView.setText(brandItem.getDate());
                pvh.dateLine.setVisibility(View.VISIBLE);
            } else if (showDate && brandItem.getProductDateType() == 2) {
                pvh.dateView.setVisibility(View.VISIBLE);
                pvh.dateView.setText("");
                pvh.dateLine.setVisibility(View.VISIBLE);
            } else {
                pvh.dateView.setVisibility(View.GONE);
                pvh.dateLine.setVisibility(View.GONE);
            }
        } else {
            // Only the date text is hidden here; dateLine keeps the VISIBLE state set just above.
            pvh.dateView.setVisibility(View.GONE);
        }

        //商品图片
        if (item.getImgs() != null && !item.getImgs().isEmpty()) {
            // Only the first image is loaded, at priority 3, with the loader's default options.
            // With no images, the view keeps whatever it showed before.
            ImageRequest request = ImageLoader.with(mActivity).load(((ImgItem) item.getImgs().get(0)).mUrl);
            request.priority = 3;
            request.applyDefaultOptions().into(pvh.productImage);
        }

        //售光 下架图标
        if (viewMode == 0) {
            // Status -1 takes precedence over a zero stock count, so a delisted item that is also
            // sold out shows only the delisted badge.
            if (item.getStatus() == -1) {//商品下架
                pvh.statusImage.setImageResource(R.drawable.shop_img_xiajia);
                pvh.statusImage.setVisibility(View.VISIBLE);
            } else if (item.getProductNum() == 0) {//商品售罄
                pvh.statusImage.setImageResource(R.drawable.shop_img_maiguang);
                pvh.statusImage.setVisibility(View.VISIBLE);
            } else {
                pvh.statusImage.setVisibility(View.GONE);
            }
        }

        if (item.getPins() != null && item.getPins().contains("discount")) {
            // Decodes the tag bitmap and sizes it to 16dp square only once per adapter.
            if (discountSpan == null) {
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.shop_ic_tag_zhekou));
                drawable.setBounds(0, 0, DeviceInfo2.dipToPx(mActivity, 16), DeviceInfo2.dipToPx(mActivity, 16));
                discountSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("zhekou " + item.getContent());
            // The image span replaces characters 0 to 5, the six letters of the "zhekou" prefix.
            // The following space stays as text and separates the icon from the title.
            builder.setSpan(discountSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pvh.nameView.setText(builder);
        } else {
            pvh.nameView.setText(item.getContent());
        }
        //价格
        if (!TextUtils.isEmpty(item.getShowPrice())) {
            // The price string is parsed as an int, falling back to 0 when it is unparsable. That
            // int and 100 go to formatTrimmedDecimal, and the result gets a yuan sign before it is
            // styled.
            pvh.priceView.setText(AppUtils3.buildPriceSpannable(mActivity, "￥" + AppUtils3.formatTrimmedDecimal(IntParser.parseIntOrDefault(item.getShowPrice(), 0), 100), false));
        }
        //原价
        if (isBrandItem) {
            BrandHomeListItem brandItem = (BrandHomeListItem) item;
            pvh.originPriceView.setText("￥" + AppUtils3.formatTrimmedDecimal(IntParser.parseIntOrDefault(brandItem.getOriginPrice(), 0), 100));
            // setFlags replaces the paint's whole flag set, leaving only anti-aliasing and
            // strike-through on the original price.
            pvh.originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            pvh.countView.setText(brandItem.discount_text);
        }

        //tag标签
        List<String> list = ShopPinsView.getList();
        // The "new" pin is removed from the list returned by getList before it is passed to
        // showPins.
        if (viewMode != 0) {//非0模式去掉最新标签
            list.remove("new");
        }
        pvh.pinsView.showPins(item.getPromotionTag(), item.getPins(), list);
        pvh.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cast without a check; the tracking event fires only when the host is a
                // BrandHomeActivity and carries its header type, seller and brand.
                BrandHomeListItem brandItem = (BrandHomeListItem) item;
                if (mActivity instanceof BrandHomeActivity) {
                    BrandHomeActivity activity = (BrandHomeActivity) mActivity;
                    String iid = brandItem.mIid;
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("type", activity.headerType.ordinal());
                    maps.put("item_id", iid);
                    maps.put("seller_uid", activity.sellerUid);
                    maps.put("brand_id", activity.brandId);
                    EventTracker.getInstance().trackEvent(null, "品牌主页_商品点击", maps);
                }

                Bundle bundle = new Bundle();
                // The product page gets its id from getItemId, while tracking above reports mIid.
                bundle.putString("iid", item.getItemId());
                HBRouter.open(mActivity, "minebex://bb/base/product", bundle);
            }
        });

        return convertView;
    }

    /**
     * begin 和 end 都是getCount的位置。
     */
    @Override
    public final String getAnalyseIds(int begin, int end) {
        if (mData != null) {
            int totalCount = (mData.size() + 1) / 2;//还是getCount
            // Both bounds must be valid row numbers, otherwise null is returned.
            if (begin < 0 || begin >= totalCount || end < 0 || end >= totalCount) {
                return null;
            }

            int dataSize = mData.size();
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = begin << 1; i < (end << 1) - 1 && i < dataSize; i = i + 2) {
                    BrandHomeListItem item = mData.get(i);

                    if (item instanceof IdAnalyse) {
                        String analyseId = item.analyseId();
                        if (analyseId != null) {
                            sb.append(analyseId);
                            sb.append(",");
                        }
                    }

                    // The right column's item is read only when it exists, so an odd-sized list's
                    // last row adds one id.
                    if (i + 1 < dataSize) {
                        item = mData.get(i + 1);

                        if (item instanceof IdAnalyse) {
                            String analyseId = item.analyseId();
                            if (analyseId != null) {
                                sb.append(analyseId);
                                sb.append(",");
                            }
                        }
                    }

                }

                int len = sb.length();
                if (len > 0) {
                    // Drops the trailing comma, so 3 ids give "a,b,c". An empty builder means no
                    // ids were found, and the method falls through to null.
                    sb.setLength(len - 1);
                    return sb.substring(0, len - 1);
                }
            } catch (Exception e) {
            }
        }

        return null;
    }
}
