/*
 * Feeds a list of overseas sale items to a list view, putting one header row and one row per ad in
 * front of the normal rows. On the first setData call, setData inserts these rows, and
 * getItemViewType then picks one of three row kinds by the class of each entry. Each kind has its
 * own view builder. Normal rows and ad rows reuse recycled views through tag holders and attach
 * click handlers: normal rows send analytics events and open a product or brand screen, and ad
 * rows go through the shared ad click handler. setAds, setRatioAndSource, setStartTip and
 * setPageName set state that later binding reads, so setAds must run before the first setData for
 * ad rows to appear.
 */
package com.valsaro.minebex.module.oversea.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.OverseasProductDetailActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.adjump.AdClickHandler;
import com.valsaro.minebex.utils.adjump.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverseaAdapter extends BaseListAdapter<OverseaItem> {

    /**
     * Height-to-width factor for a normal row's main image. It is also passed on when a brand
     * screen is opened.
     */
    float ratio;
    String sourceName;
    /**
     * When non-empty, it replaces the default start-time text in the header row.
     */
    private String startTip;

    public void setRatioAndSource(float ratio, String sourceName) {
        this.ratio = ratio;
        this.sourceName = sourceName;
    }

    public void setStartTip(String tip) {
        this.startTip = tip;
    }

    //去掉头部和活动广告后的条目数
    @Override
    public int getOverseaItemCount() {

        // Counts only real sale items. With mData = [head, ad1, ad2, ten items], count goes 13,
        // then 12 after dropping the head, and 12 - 2 = 10 after the ads. It assumes the ads in
        // the ads list are the ones inserted into mData.
        int count = mData.size();
        if (mData.size() > 0) {
            if (mData.get(0) instanceof NormalHeadItem) {
                count = count - 1;
            }
        }

        return count - ads.size();
    }

    /**
     * The ads that setData turns into rows. This list is filled only by setAds.
     */
    private List<Ads> ads = new ArrayList<Ads>();
    AdClickHandler adJumpHandler;

    /**
     * Marker entry for the header row. Its only role is to be matched by instanceof in
     * getItemViewType and getOverseaItemCount.
     */
    public static class NormalHeadItem extends OverseaItem {
        protected NormalHeadItem() {
        }
    }

    /**
     * Wraps one ad so it can sit in the item list and be drawn by getActivityView.
     */
    public static class OvserseaActivityItem extends OverseaItem {
        public OvserseaActivityItem(Ads ad) {
            this.ads = ad;
        }

        Ads ads;
    }

    public OverseaAdapter(Activity activity, List<OverseaItem> data) {
        super(activity, data);

        adJumpHandler = AdClickHandler.getInstance();
    }

    @Override
    public void setData(List<OverseaItem> data) {
        // A null or empty batch leaves the adapter unchanged.
        if (data == null || data.isEmpty())
            return;

        //首次加载时在前面插入头部和活动广告
        if (mData.isEmpty()) {
            // This runs only while mData is still empty, so later batches do not get a second
            // header. It changes the caller's list in place. With ads [A, B] and data [x, y], the
            // result is [head, A, B, x, y].
            data.add(0, new NormalHeadItem());
            for (int i = 0; i < ads.size(); i++) {
                data.add(i + 1, new OvserseaActivityItem(ads.get(i)));
            }
        }
        super.setData(data);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The types here must match getItemViewType: 0 is the header, 2 is an ad, and anything
        // else is a normal item.
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            return getHeadView(convertView, parent);
        } else if (itemType == 2) {
            return getActivityView(convertView, position);
        } else
            return getNormalView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2), so the list recycles each
        // view only into a row of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mData.get(position);
        if (object instanceof NormalHeadItem)
            return 0;
        else if (object instanceof OvserseaActivityItem) {
            return 2;
        }

        return 1;
    }

    protected View getNormalView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A new view is inflated and its children are looked up once. After that, the holder
        // stored in the tag saves the findViewById calls when the view is recycled.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_oversea_item, null);
            holder = new ItemHolder();
            holder.itemView = convertView;
            holder.mainImg = (ImageView) convertView.findViewById(R.id.iv_main_img);
            holder.brandDiscount = (TextView) convertView.findViewById(R.id.tv_brand_discount);
            holder.brandTitle = (TextView) convertView.findViewById(R.id.tv_brand_title);
            holder.brandDiscount = (TextView) convertView.findViewById(R.id.tv_brand_discount);
            holder.brandCount = (TextView) convertView.findViewById(R.id.tv_brand_count);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_country_icon);
            holder.brandCountry = (TextView) convertView.findViewById(R.id.tv_brand_country);
            holder.newFlag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            holder.soldOut = (ImageView) convertView.findViewById(R.id.iv_sold_out);
            holder.activityFlag = (CustomImageView) convertView.findViewById(R.id.img_activity_flag);
            holder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_collection);
            holder.collectionIcon = (CustomImageView) convertView.findViewById(R.id.icon_collection_love);
            holder.collectionText = (TextView) convertView.findViewById(R.id.tv_collection);
            holder.nightIcon = (ImageView) convertView.findViewById(R.id.img_night);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        OverseaItem item = mData.get(position);
        bindNormalItem(position, item, holder);

        return convertView;
    }

    protected void bindNormalItem(final int position, final OverseaItem item, ItemHolder holder) {
        // Width is the screen minus 16dp, scaled by ratio. For example, a screen of 1080px at
        // density 3 gives (1080 - 48) * 0.5 = 516px when ratio is 0.5.
        holder.mainImg.getLayoutParams().height = (int) ((DisplayUtils.getScreenWidth((Context) mActivity) -
                DisplayUtils.dip2px(mActivity, 16f)) * ratio);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mActivity, "KGlobalhomeTodaysaleClick", position);
                //统计曝光
                String ids = getExposureIds(position);
                // An exposure event is sent only when getExposureIds returns ids. The clicked
                // brand id goes with it.
                if (ids != null) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    if (!TextUtils.isEmpty(pageName)) {
                        params.put("page", pageName);
                    }
                    params.put("ids", ids);
                    params.put("event_id", item.mBId);
                    AnalyseManager.getInstance().trackEvent("list_show",params);
                }

                // An entry with exactly one product and a non-zero product id opens that product
                // directly. Any other entry opens the brand list, tracked with the brand id.
                if (item.mItemCount == 1 && item.mIId != 0) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("id", item.mIId);
                    params.put("position", position);
                    if (!TextUtils.isEmpty(pageName)) {
                        params.put("page", pageName);
                    }
                    AnalyseManager.getInstance().trackEvent("oversea_home_item", params);

                    Intent intent = new Intent(mActivity, OverseasProductDetailActivity.class);
                    intent.putExtra("iid", item.mIId);
                    IntentUtils.startActivity(mActivity, intent);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("id", item.mBId);
                    params.put("position", position);
                    if (!TextUtils.isEmpty(pageName)) {
                        params.put("page", pageName);
                    }
                    AnalyseManager.getInstance().trackEvent("oversea_home_item", params);
                    // Copies the brand id into mEId before the item is handed to the brand screen.
                    item.mEId = item.mBId;
                    IntentUtils.startOverseaBrand(mActivity, item, sourceName, ratio);
                }
            }
        });

        //处理剩余时间
        if (TimeUtils.elapsedSince(item.mEndTime) < 0) {
            holder.brandCount.setVisibility(View.VISIBLE);
            String content = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(item.mEndTime));
            holder.brandCount.setText(content);
            // A negative elapsed value means the end is still ahead. A value above -86400, such as
            // -3600, turns the countdown red. A value like -200000 stays gray.
            if (TimeUtils.elapsedSince(item.mEndTime) > -86400L) {
                holder.brandCount.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
            } else {
                holder.brandCount.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            }
        } else {
            // Once the end time has passed, the row shows the closed text in gray. Color is reset
            // on every branch because holders are recycled.
            holder.brandCount.setText(R.string.closed);
            holder.brandCount.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        }

        holder.brandTitle.setText(item.mTitle);
        holder.brandDiscount.setText(item.mPromotion);
        holder.brandCountry.setText(String.format("%s直采", item.mCountryName));

        // The promotion label wins over the plain label. Each branch sets both views' visibility
        // so a recycled row does not keep the previous row's flags.
        if (!TextUtils.isEmpty(item.mPromotionLabelImg)) {
            holder.newFlag.setVisibility(View.GONE);
            holder.activityFlag.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.mPromotionLabelImg).into(holder.activityFlag);
        } else {
            holder.activityFlag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.mLabelImg)) {
                holder.newFlag.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(item.mLabelImg).into(holder.newFlag);
            } else {
                holder.newFlag.setVisibility(View.GONE);
            }
        }

        ImageLoader.with(mActivity).load(item.mMainImg).useDefaultPlaceholder().into(holder.mainImg);
        ImageLoader.with(mActivity).load(item.mCountryIcon).into(holder.countryIcon);

        // Only a stock of exactly zero shows the sold-out image.
        if (item.mStock == 0) {
            holder.soldOut.setImageResource(R.drawable.img_sellout);
            holder.soldOut.setVisibility(View.VISIBLE);
        } else {
            holder.soldOut.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.evening_icon)) {
            holder.nightIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.evening_icon).into(holder.nightIcon);
        } else {
            holder.nightIcon.setVisibility(View.GONE);
        }
    }

    protected View getHeadView(View convertView, ViewGroup parent) {
        // The header ignores convertView and inflates a new view on every call.
        View headView = View.inflate(mActivity, R.layout.item_oversea_head_normal, null);
        TextView start_tip = (TextView) headView.findViewById(R.id.tv_start_tip);

        // With no tip set, the text is built from the configured daily start time.
        if (!TextUtils.isEmpty(startTip)) {
            start_tip.setText(startTip);
        } else {
            start_tip.setText(String.format("每天%s准时开抢", ConfigManager.getInstance().getStartTime()));
        }

        return headView;
    }

    @Override
    public List<OverseaItem> getData() {
        // Throws so callers cannot reach the backing list, which holds the inserted header and ad
        // entries.
        throw new RuntimeException("please do not call this method, if you want to change the content of mData, please try append or clear()");
    }

    public void setAds(List<Ads> ds) {
        // A null or empty list keeps the ads already stored instead of clearing them.
        if (ds != null && !ds.isEmpty()) {
            ads.clear();
            ads.addAll(ds);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    private View getActivityView(View view, int position) {
        // The position must hold an OvserseaActivityItem, which getView guarantees by dispatching
        // on type 2.
        final Ads ad = ((OvserseaActivityItem)mData.get(position)).ads;

        AdHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_poster_ad, null);
            holder = new AdHolder();
            holder.image = (ImageView)view.findViewById(R.id.iv_main_img);

            // The image height is set only when the view is first inflated, and only if the ad has
            // a positive width. The math is integer: with width 1032px, ad 750x300 gives 1032 *
            // 300 / 750 = 412.
            if (ad.width > 0) {
                int height = (DisplayUtils.getScreenWidth((Context) mActivity) - DisplayUtils.dip2px(mActivity, 16f)) * ad.height / ad.width;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                holder.image.setLayoutParams(param);
            }

            holder.title = (TextView)view.findViewById(R.id.tv_tile);
            holder.timeDesc = (TextView)view.findViewById(R.id.tv_time_desc);
            view.setTag(holder);
        } else {
            holder = (AdHolder) view.getTag();
        }

        // An empty image URL leaves whatever image the holder already shows.
        if (!TextUtils.isEmpty(ad.img)) {
            ImageLoader.with(mActivity).load(ad.img).into(holder.image);
        }

        holder.title.setText(ad.title);

        // The remaining-time text is set only while the ad has begun and not yet ended.
        if ((TimeUtils.elapsedSince(ad.begin)>0L) && (TimeUtils.elapsedSince(ad.end)<0L)) {
            String content = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(ad.end));
            holder.timeDesc.setText(content);
            holder.timeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler resolves the ad's target. The callback shows a toast after a
                // successful jump and reports unknown targets with the ad's target and JSON.
                adJumpHandler.handleClick(ad, new AdsJumpCallback() {
                    @Override
                    public void onJumped() {
                        ToastUtils.afterJump(mActivity);
                    }

                    @Override
                    public void onUnknownTarget() {
                        MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kAdNoTarget",
                                String.format("in OverseaAdapter getViewForAd, unknow ad jump target[%s], ad content[%s]",
                                ad.target, ad.toJsonString()));
                    }

                    @Override
                    public void onJumpFailed() {

                    }
                }, mActivity);
            }
        });
        return view;
    }

    String pageName;
    /**
     * When non-empty, the page name is added as "page" to each analytics event sent from normal
     * rows.
     */
    public void setPageName(String page) {
        pageName = page;
    }
}
