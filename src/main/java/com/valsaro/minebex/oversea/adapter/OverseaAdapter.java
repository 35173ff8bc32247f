/*
 * Backs a ListView of overseas group-buy shows with three kinds of row: one head row with a
 * start-time tip, activity ad poster rows, and regular show rows. The first non-empty append(List)
 * on an empty adapter puts a NormalHeadMartShow marker at the front, followed by one
 * OvserseaActivityMartShow per stored activity ad. setActivityAds must therefore run before that
 * first append for the ads to appear. getItemViewType maps the marker classes to view types, and
 * getView inflates or recycles the matching holder. bindItem fills show rows and wires their click
 * tracking and navigation, and getDataCount leaves the marker rows out of the count.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class OverseaAdapter extends BaseDataAdapter<OverseaMartShow> {

    /**
     * Height-to-width factor for show images. bindItem multiplies the usable row width by it, and
     * the same value is passed on when a mart show page opens.
     */
    private float imageRatio;

    /**
     * Sent as the "page" property with click events and left out when empty; only setPage sets it.
     */
    private String pageName;

    /**
     * Set by setDisplayParams from its pageName argument, separately from the pageName field.
     */
    private String sourceName;

    /**
     * When non-empty, this text replaces the default daily start-time message on the head row; it
     * is read again on each head-row bind.
     */
    public String startTipText;

    /**
     * These ads are spliced in right after the head row on the first append. getDataCount
     * subtracts this list's size, so the size is expected to match the ad rows inserted into
     * mData.
     */
    private List<Ads> activityAds = new ArrayList<Ads>();

    public OverseaAdapter(Activity context, List data) {
        super(context, data);
    }

    /**
     * Tab the list sits under; subclasses send it with their click events.
     */
    protected String tabName;

    /**
     * Page name sent with the item click events.
     */
    public final void setPage(String pageName) {
        this.pageName = pageName;
    }

    public final void setTab(String tabName) {
        this.tabName = tabName;
    }

    /**
     * 设置一些显示参数
     * @param ratio 显示的图片长宽比
     * @param pageName 页面名称
     */
    public final void setDisplayParams(float ratio, String pageName) {
        this.imageRatio = ratio;
        this.sourceName = pageName;
    }

    /**
     * Empty marker item whose only role is to sit at position 0 and select view type 0, the head
     * row.
     */
    protected class NormalHeadMartShow extends OverseaMartShow {

    }

    /**
     * 不打算放在头部的特殊item
     */
    protected class OvserseaActivityMartShow extends OverseaMartShow {

        /**
         * The ad whose poster this row shows and which it opens on tap.
         */
        Ads ads;

        public OvserseaActivityMartShow (Ads ads) {
            this.ads = ads;
        }
    }


    @Override
    public void append(List<OverseaMartShow> data) {
        // Null or empty lists are ignored entirely, so no head row is created until real shows
        // arrive.
        if (data != null && !data.isEmpty()) {
            // Marker rows are added only while the adapter is still empty; later pages are
            // appended as they are. Example: an empty adapter, data [A, B] and activity ads X, Y
            // give [head, X, Y, A, B]. The caller's list is changed in place.
            if (mData.isEmpty()) {
                NormalHeadMartShow headMartShow = new NormalHeadMartShow();
                data.add(0, headMartShow);

                for (int i = 0; i < activityAds.size(); i++) {
                    data.add(i + 1, new OvserseaActivityMartShow(activityAds.get(i)));
                }
            }
            super.append(data);
        }
    }

    @Override
    public void append(OverseaMartShow obj) {
        // Single-item append is blocked because it would skip the head and ad row insertion that
        // append(List) performs.
        throw new RuntimeException("please call append(List<OverseaRacommendData> data) instead");
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns: 0 for the head, 1 for a show and 2
        // for an ad.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position) instanceof NormalHeadMartShow)
            return 0;
        else if (mData.get(position) instanceof OvserseaActivityMartShow)
            return 2;
        else
            return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        if (type == 0) {
            // A new head view is inflated on each call. Its tip is startTipText, or a daily
            // message built from the configured start time when that is empty.
            convertView = View.inflate(mActivity, R.layout.oversea_item_head_normal, null);
            TextView startTipTv = (TextView) convertView.findViewById(R.id.tv_start_tip);
            if (!TextUtils.isEmpty(startTipText)) {
                startTipTv.setText(startTipText);
            } else {
                startTipTv.setText(String.format("每天%s准时开抢", ConfigManager.getInstance().getStartTime()));
            }
            return convertView;
        }

        if (type == 2) {
            final Ads ads = ((OvserseaActivityMartShow) mData.get(position)).ads;
            PosterHolder2 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_martshow_poster_ad, null);
                holder = new PosterHolder2();
                holder.posterImage = (ImageView) convertView.findViewById(R.id.iv_main_img);
                // The poster height keeps the ad's aspect ratio over the row width, which is the
                // screen minus 16dp. Example: 1032 px of width and a 750 x 300 ad give h = 300 *
                // 1032 / 750 = 412 with integer division. A zero width keeps the layout's own
                // height.
                if (ads.width > 0) {
                    int w = (OverseaUiUtils.getScreenWidth(mActivity) - OverseaUiUtils.dip2px(mActivity, 16));
                    int h = ads.height * w / ads.width;
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        h);
                    holder.posterImage.setLayoutParams(p1);
                }
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_tile);
                holder.timeDescView = (TextView) convertView.findViewById(R.id.tv_time_desc);
                convertView.setTag(holder);
            }else {
                holder = (PosterHolder2) convertView.getTag();
            }

            if (!TextUtils.isEmpty(ads.img)) {
                ImageLoader.with(mActivity).load(ads.img).into(holder.posterImage);
            }
            holder.titleView.setText(ads.title);
            // Remaining time is shown only while now lies between the ad's begin and end. The
            // negative elapsed value for the end is negated to get a positive duration.
            if (TimeUtils.elapsedSince(ads.begin) > 0 && TimeUtils.elapsedSince(ads.end) < 0) {
                long temp = TimeUtils.elapsedSince(ads.end);
                holder.timeDescView.setText("剩" + TimeUtils.formatApproxDuration(-temp));
                holder.timeDescView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ads, mActivity);
                }
            });
            return convertView;
        }

        // Show rows look up their views once per inflated row and cache them in the tag. Binding
        // goes through the protected bindItem, which subclasses can override.
        final HomeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.oversea_item_home_adapter, null);
            holder = new HomeViewHolder();
            holder.itemRoot = convertView;
            holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_main_img);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_brand_discount);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_brand_title);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_brand_discount);
            holder.countdownView = (TextView) convertView.findViewById(R.id.tv_brand_count);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_country_icon);
            holder.countryView = (TextView) convertView.findViewById(R.id.tv_brand_country);
            holder.newFlagImage = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            holder.soldOutIcon = (ImageView) convertView.findViewById(R.id.iv_sold_out);
            holder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_collection);
            holder.collectionIcon = (CustomImageView) convertView.findViewById(R.id.icon_collection_love);
            holder.collectionText = (TextView) convertView.findViewById(R.id.tv_collection);
            holder.nightImage = (ImageView) convertView.findViewById(R.id.img_night);
            holder.labelContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        bindItem(position, mData.get(position), holder);

        return convertView;
    }

    /**
     * Visibility is set again for each item here because holders are recycled across rows.
     */
    protected void bindItem(final int position, final OverseaMartShow item, HomeViewHolder holder) {

        // Image height is (screen width - 16dp) * imageRatio. Example: 1032 px * 0.5 gives 516 px.
        holder.mainImage.getLayoutParams().height = (int) ((OverseaUiUtils.getScreenWidth(mActivity) - OverseaUiUtils
            .dip2px(mActivity, 16)) * imageRatio);

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list_show exposure event is sent only when getIdsFromPosition returns ids
                // for this position, and it carries the show's mBId as event_id.
                String ids = getIdsFromPosition(position);
                if(ids != null){
                    Map<String, Object> properties = new HashMap<String,Object>();
                    if (!TextUtils.isEmpty(pageName)) {
                        properties.put("page", pageName);
                    }
                    properties.put("ids",ids);
                    properties.put("event_id",item.mBId);
                    AnalyseManager.getAnalyser().trackEvent("list_show",properties);
                }

                // A show with exactly one item and a non-zero item id opens that item's page
                // directly. Anything else opens the mart show, after mBId is copied into mEId for
                // the next page.
                if (item.mItemCount == 1 && item.mIId != 0) {
                    Map<String, Object> properties = new HashMap<String,Object>();
                    properties.put("id",item.mIId);
                    properties.put("position",position);
                    if (!TextUtils.isEmpty(pageName)) {
                        properties.put("page", pageName);
                    }
                    AnalyseManager.getAnalyser().trackEvent("oversea_home_item", properties);
                    OverseaNavigator.openPage(mActivity, item.mIId);
                } else {
                    Map<String, Object> properties = new HashMap<String,Object>();
                    properties.put("id",item.mBId);
                    properties.put("position",position);
                    if (!TextUtils.isEmpty(pageName)) {
                        properties.put("page", pageName);
                    }
                    AnalyseManager.getAnalyser().trackEvent("oversea_home_item", properties);
                    item.mEId = item.mBId;

                    OverseaNavigator.openMartShow(mActivity, item, imageRatio);
                }

            }
        });

        // A negative elapsed value means the end is still ahead, so a remaining-time countdown is
        // shown. Otherwise the closed text replaces the countdown.
        if (TimeUtils.elapsedSince(item.mEndTime) < 0) {
            holder.countdownView.setVisibility(View.VISIBLE);
            long temp = TimeUtils.elapsedSince((item.mEndTime));
            String shopEnd = "剩" + TimeUtils.formatApproxDuration(-temp);
            holder.countdownView.setText(shopEnd);

            // The countdown turns red once fewer than 24*60*60 = 86400 remain (a day counted in
            // seconds) and is grey before that.
            if (TimeUtils.elapsedSince(item.mEndTime) > -24 * 60 * 60) {
                holder.countdownView.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
            } else {
                holder.countdownView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            }
        } else {
            holder.countdownView.setText(R.string.oversea_closed);
            holder.countdownView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        }
        holder.titleView.setText(item.mTitle);
        holder.discountView.setText(item.mPromotion);
        holder.countryView.setText(String.format("%s直采", item.mCountryName));

        if (!TextUtils.isEmpty(item.mLabelImg)) {
            holder.newFlagImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.mLabelImg).into(holder.newFlagImage);
        } else {
            holder.newFlagImage.setVisibility(View.GONE);
        }

        ImageLoader.with(mActivity).load(item.mMainImg).applyDefaultOptions().into(holder.mainImage);
        ImageLoader.with(mActivity).load(item.mCountryIcon).into(holder.countryIcon);
        // The sold-out mark appears only when stock is exactly 0.
        if (item.mStock == 0) {
            holder.soldOutIcon.setImageResource(R.drawable.oversea_img_sellout);
            holder.soldOutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutIcon.setVisibility(View.GONE);
        }

        // The container is hidden first, so a recycled row shows no labels unless a branch fills
        // it. Icon promotions take precedence over label items and also hide the evening icon.
        holder.labelContainer.setVisibility(View.GONE);
        if(item.mIconPromotions != null){
            holder.labelContainer.setVisibility(View.VISIBLE);
            holder.nightImage.setVisibility(View.GONE);
            LabelIconUtils.showIconPromotions(mActivity,item.mIconPromotions,holder.labelContainer);
        }else{
            LabelIconUtils.showLabelItems(mActivity,holder.labelContainer,item.mLabelItems);
            if (!TextUtils.isEmpty(item.evening_icon)) {
                holder.nightImage.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(item.evening_icon).into(holder.nightImage);
            } else {
                holder.nightImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getDataCount() {
        // Counts real shows only. Example: a head, 2 ad rows and 10 shows make 13 entries, and 13
        // - 1 - 2 = 10.
        int cnt = mData.size();

        if (mData.size() > 0 && mData.get(0) instanceof NormalHeadMartShow) {
            cnt--;
        }

        return cnt - activityAds.size();
    }

    @Override
    public List<OverseaMartShow> getData() {
        // Blocked so that callers cannot edit mData directly and disturb the head and ad rows that
        // append inserts.
        throw new RuntimeException("please do not call this method, if you want to change the content of mData, please try append or clear()");
    }

    public void setActivityAds(List<Ads> activityAds) {
        // Null or empty input leaves the previous ads in place; any other input is copied into the
        // adapter's own list.
        if (activityAds != null && !activityAds.isEmpty()) {
            this.activityAds.clear();
            this.activityAds.addAll(activityAds);
        }
    }

    /**
     * Cached views of an ad poster row.
     */
    static final class PosterHolder2 {
        ImageView posterImage;
        TextView titleView;
        TextView timeDescView;
    }

    /**
     * Cached views of a show row, filled once in getView and used by bindItem; being protected, it
     * is also available to subclasses.
     */
    protected static final class HomeViewHolder {
        View itemRoot;

        ImageView mainImage;
        TextView discountView;
        TextView titleView;
        TextView countdownView;
        TextView countryView;
        ImageView countryIcon;
        CustomImageView newFlagImage;
        ImageView soldOutIcon;

        LinearLayout collectionLayout;
        CustomImageView collectionIcon;
        TextView collectionText;


        ImageView nightImage;
        LinearLayout labelContainer;
    }
}
