/*
 * Adapts a flat list of mart-show items into list rows, each row standing for two consecutive data
 * items (row r covers items 2r and 2r+1). getItemViewType decides whether a row is a category
 * title or a two-cell product row. getView inflates or recycles the row and delegates each cell to
 * getSingleView, which caches a holder and hands it to bindItem to fill prices, badges, images and
 * the click handler. The channel, hideSoldOut, sourceType and eventId fields are set by the caller
 * and read during binding or clicking, so they should be set before rows are drawn.
 */
package com.valsaro.minebex.martshow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartShowAdapter<T extends MartShowItem> extends BaseListAdapter<T> {
    /**
     * Row whose first item carries a category name; it shows only that name.
     */
    private static final int TYPE_TITLE = 0;
    /**
     * Row showing two products side by side.
     */
    private static final int TYPE_DOUBLE = 1;

    /**
     * Items per row; the row-to-item index math in getCount, getItemViewType, getView and
     * getAnalyseIds depends on it.
     */
    protected final int columns = 2;
    protected boolean hideSoldOut;

    private String channel;
    /**
     * Counted as extra rows in getCount beyond the paired data rows.
     */
    private List<MartShowItem> extraItems = new ArrayList<>();

    private ItemBindListener itemBindListener;
    private int sourceType;
    private String eventId;

    public MartShowAdapter(Activity activity, List<T> dataList) {
        super(activity, dataList);
    }

    /**
     * 设置专场频道
     *
     * @param channel 专场频道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置是否隐藏售光商品的售光标记
     *
     * @param hide 是否隐藏售光标记
     */
    public void setHideSoldOut(boolean hide) {
        this.hideSoldOut = hide;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        // Rounds the item count up to whole rows, e.g. 5 items give (5 + 1) / 2 = 3 rows, then
        // adds the extra items.
        return (mData.size() + columns - 1) / columns + extraItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two row types so ListView only hands back a convertView inflated for the
        // same type.
        return 2;
    }

    /**
     * @param position child bound position
     * @return TYPE_TITLE or TYPE_DOUBLE
     */
    @Override
    public int getItemViewType(int position) {
        // Looks only at the first item of the row (index position * 2); its mCateName decides the
        // row type.
        return mData.get(position * columns).mCateName != null ? TYPE_TITLE : TYPE_DOUBLE;
    }

    /**
     * @param position child bound position
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_TITLE) {
            BrandTitleHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_brand_title, null);
                holder = new BrandTitleHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.bgView = convertView.findViewById(R.id.v_bg_favor);
                // The channel colour is applied only when the title view is first inflated; a
                // recycled title view keeps the colour it was given then.
                if (TextUtils.equals("show", channel)) {
                    holder.bgView.setBackgroundColor(Color.parseColor("#FF4965"));
                } else if (TextUtils.equals("oversea", channel)){
                    holder.bgView.setBackgroundColor(Color.parseColor("#6633dd"));
                }
                convertView.setTag(holder);
            } else {
                holder = (BrandTitleHolder) convertView.getTag();
            }
            // Title rows use the item at the row's first index, the same one getItemViewType
            // checked.
            MartShowItem item = mData.get(position * columns);
            if (itemBindListener != null) {
                itemBindListener.onItemBind(item);
            }
            holder.titleView.setText(item.mCateName);
        } else {
            DoubleItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_brand_double, null);
                holder = new DoubleItemHolder();
                holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
                holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);
                convertView.setTag(holder);
            } else {
                holder = (DoubleItemHolder) convertView.getTag();
            }
            // Index of the left cell's item; the loop adds i so the right cell gets the next one,
            // e.g. row 3 binds items 6 and 7.
            int realPos = position * columns;
            for (int i = 0; i < columns; i++) {
                ViewGroup container;
                if (i == 0) {
                    container = holder.leftContainer;
                } else {
                    container = holder.rightContainer;
                }
                realPos += i;
                // An empty container has never been filled, so getSingleView inflates into it;
                // otherwise the container itself is passed back as the view to reuse.
                if (container.getChildCount() == 0) {
                    getSingleView(realPos, null, container);
                } else {
                    getSingleView(realPos, container, container);
                }
            }
        }
        return convertView;
    }

    /**
     * 返回双列商品视图
     *
     * @param position item position in data
     * @return 双列商品的submodule
     */
    protected View getSingleView(int position, View convertView, ViewGroup parent) {
        SingleItemHolder holder = null;
        if (convertView == null) {
            // With attachToRoot true, inflate returns the parent container, so the holder tag
            // below is stored on the container and rootView is the container; this is why getView
            // can later pass the container as convertView.
            convertView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.martshow_item_brand_single, parent, true);
            holder = new SingleItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.group_buying_title);
            holder.thumbImage = (CustomImageView) convertView
                    .findViewById(R.id.group_buying_img);
            holder.priceView = (PriceTextView) convertView
                    .findViewById(R.id.tv_price);
            holder.originPriceView = (TextView) convertView
                    .findViewById(R.id.tv_origin_price);
            holder.discountView = (TextView) convertView
                    .findViewById(R.id.tv_discount);

            holder.mainImage = (CustomImageView) convertView.findViewById(
                    R.id.group_sellout_img);

            holder.newImage = (CustomImageView) convertView
                    .findViewById(R.id.iv_new_pic);
            holder.countryIcon = (ImageView) convertView
                    .findViewById(R.id.iv_country_icon);
            holder.countryShipmentView = (TextView) convertView
                    .findViewById(R.id.tv_oversea_shipment_title);
            holder.shipmentContainer =
                    (LinearLayout) convertView.findViewById(R.id.ll_shipment_title);
            holder.rootView = convertView;
            holder.tagContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_img_tags);
            holder.contentContainer = (RelativeLayout)
                    convertView.findViewById(R.id.main_container);
            holder.defaultContainer = (RelativeLayout)
                    convertView.findViewById(R.id.main_container_default);
            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof SingleItemHolder){
            holder = (SingleItemHolder) convertView.getTag();
        }
        // With an odd item count the last right cell has no item, e.g. 5 items put index 5 in row
        // 2; that cell is made invisible and loses its click handler.
        if (position >= mData.size()) {
             //Blank cell to make even next columns
            ((View) holder.contentContainer.getParent()).setVisibility(View.INVISIBLE);
            holder.rootView.setOnClickListener(null);
        } else {
            // An item with id 0 also has its cell content hidden, while visible cells hide the
            // default placeholder container.
            if (mData.get(position).mIId == 0){
                ((View) holder.contentContainer.getParent()).setVisibility(View.INVISIBLE);
                holder.rootView.setOnClickListener(null);
            } else {
                ((View) holder.contentContainer.getParent()).setVisibility(View.VISIBLE);
                holder.defaultContainer.setVisibility(View.GONE);
            }
            bindItem(holder, mData.get(position), position);
        }
        return convertView;
    }

    private void bindItem(SingleItemHolder holder, final MartShowItem item, final int position) {
        // Half the screen width, used as both sides so each thumbnail is a square filling one
        // column.
        int screenWidth = MartShowUtils.getScreenWidth(MineBexApplication.getInstance()) / 2;

        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(screenWidth, screenWidth);
        holder.thumbImage.setLayoutParams(params);

        String originPrice = MartShowUtils
                .formatPrice(item.mPriceOri, 100);

        // The oversea channel uses its own price colour and shows the country icon and name; other
        // channels hide that shipment strip and use the red price colour.
        if (TextUtils.equals("oversea", channel)){
            int color = mActivity.getResources().getColor(R.color.base_oversea_color);
            holder.priceView.setTextColor(color);
            holder.shipmentContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.mCountryCircleIcon).into(holder.countryIcon);
            holder.countryShipmentView.setText(item.mCountryName + "直采");
        } else {
            holder.shipmentContainer.setVisibility(View.GONE);
            int color = mActivity.getResources().getColor(R.color.favor_red);
            holder.priceView.setTextColor(color);
        }
        holder.priceView.setPrice(item.mPrice);
        holder.originPriceView.setText("￥" + originPrice);
        // Strikes through the original price so it reads as the pre-discount price.
        holder.originPriceView.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The sold-out overlay shows when stock is zero or below, unless the caller asked to hide
        // sold-out marks.
        if (item.mStock <= 0 && !hideSoldOut) {
            holder.mainImage.setVisibility(View.VISIBLE);
        } else {
            holder.mainImage.setVisibility(View.GONE);
        }

        // A discount of 100 or more hides the original price, but the mUseColor branch below makes
        // it visible again, so that branch wins.
        if (item.mDiscount >= 100) {
            holder.originPriceView.setVisibility(View.INVISIBLE);
        } else {
            holder.originPriceView.setVisibility(View.VISIBLE);
        }

        // mUseColor 0 shows the sale tip as plain grey 12sp text without a border; any other value
        // shows it at 10sp with a border drawable and text coloured for the channel.
        if (item.mUseColor == 0) {
            holder.discountView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            holder.discountView.setTextSize(12);
            holder.discountView
                    .setText(item.mSaleTip);
            holder.discountView.setBackgroundResource(0);
        } else {
            holder.originPriceView.setVisibility(View.VISIBLE);
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView
                    .setText(item.mSaleTip);
            holder.discountView.setTextSize(10);
            if (TextUtils.equals("oversea", channel)){
                holder.discountView.setTextColor(mActivity.getResources().getColor(R.color.base_oversea_color));
                holder.discountView.setBackgroundResource(R.drawable.martshow_ctroke_blue_transparent);
            } else {
                holder.discountView.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
                holder.discountView.setBackgroundResource(R.drawable.martshow_ctroke_red_transparent);
            }
        }
        holder.titleView.setText(item.mTitle);

        // Fills the tag container with the item's promotion icons.
        ImageLabelUtils.setPromotionIcons(mActivity, item.mIconPromotions, holder.tagContainer);

        holder.rootView.setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // sourceType is read when the click happens, so a later setSourceType call affects
                // rows that are already bound.
                int sourceType = MartShowAdapter.this.sourceType;

                // Group-buy items only log their own event before opening; other items also send
                // item_id and event_id through analyse with the cell's data position.
                if (item instanceof TuanItem){
                    MobclickAgent.onEvent(mActivity, "kTuanItem");
                    MartShowRouter.openBrandItem(
                            mActivity,
                            item.mIId, item.mVId, true, -1, sourceType);
                } else {
                    MobclickAgent.onEvent(mActivity, "kMartshowItem");
                    Map<String, Object> analyseData = new HashMap<>();
                    analyseData.put("item_id", item.mIId);
                    analyseData.put("event_id", eventId);
                    analyse(position, "商品列表_点击", analyseData);
                    if (!TextUtils.isEmpty(item.mEventType)) {
                        MartShowRouter.openBrandItem(
                                mActivity, item.mIId, item.mVId, true, -1, sourceType);
                    } else {
                        MartShowRouter.openBrandItem(
                                mActivity,
                                item.mIId, item.mVId, true, -1, sourceType);
                    }

                }

            }
        });
        // The image request is made last, after every text and visibility for the cell has been
        // set.
        ImageLoader.with(mActivity).load(item.mImage).withDefaults()
                .centerCrop().thumbnail().into(holder.thumbImage);
    }

    @Override
    public String getAnalyseIds(int position) {
        // Builds a comma-joined list of analyse ids for every item in rows 0 through position, not
        // just the given row.
        if (mData != null) {
            int itemCount = mData.size();
            // Number of two-item rows, rounding up as in getCount but without the extra items.
            int lineCount = (itemCount + 1) / 2;
            if (position >= 0 && position < lineCount ) {
                // One past the last item index of the given row, e.g. row 1 gives 4, covering
                // items 0 to 3.
                int start = (position + 1) * 2;
                int dataSize = mData.size();
                StringBuilder request = new StringBuilder();
                try {
                    for (int i = 0; i < start; i++) {
                        if (i < dataSize) {
                            String analyseId = mData.get(i).analyseId();
                            if (analyseId != null) {
                                request.append(analyseId).append(",");
                            }
                            if (i + 1 < dataSize) {
                                String analyseRightId = mData.get(i + 1).analyseId();
                                if (analyseRightId != null) {
                                    request.append(analyseRightId).append(",");
                                }
                            }
                            // Together with the loop's own increment, this steps two items at a
                            // time, one row per pass; items whose analyse id is null are skipped.
                            i++;
                        }
                    }
                    int length = request.length();
                    if (length > 0) {
                        // Drops the trailing comma; an empty result falls through and returns
                        // null.
                        return request.substring(0, length - 1);
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Cached views of a category title row, stored as that row's tag.
     */
    protected static class BrandTitleHolder {
        TextView titleView;
        View bgView;
    }

    /**
     * Cached views of one product cell, stored as the tag of the cell's container.
     */
    protected static class SingleItemHolder {
        CustomImageView thumbImage;
        TextView titleView;
        PriceTextView priceView;
        TextView originPriceView;
        TextView discountView;
        CustomImageView mainImage;
        CustomImageView newImage;
        ImageView countryIcon;
        TextView countryShipmentView;
        LinearLayout shipmentContainer;
        LinearLayout tagContainer;
        RelativeLayout contentContainer;
        RelativeLayout defaultContainer;
        View rootView;
    }

    /**
     * Cached left and right cell containers of a two-product row.
     */
    private static class DoubleItemHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }

    /**
     * Called with the title item each time a title row is bound.
     */
    public interface ItemBindListener {
        void onItemBind(MartShowItem item);
    }

}
