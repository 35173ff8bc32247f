/*
 * Turns a growing list of shows, ads, divider markers and a preview block into rows for a
 * first-page list. appendShows turns each page of shows into a combined list and appends it to
 * mData. On the way it splices in positioned ads, divider markers and preview data. getCount,
 * getItemViewType and getView then map list positions onto mData, keeping position zero for an ad
 * header when dividers are on and any header ad list has entries. Each row kind has its own
 * builder; most reuse a holder stored on the convert view, while header and divider rows are
 * inflated anew. Click handlers open targets through AdRouter, BrandNavigator or activity intents
 * and report events, with getAnalyseIds supplying list-derived positions.
 */
package com.valsaro.minebex.martshow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.adapter.ProductSlideAdapter;
import com.valsaro.minebex.martshow.firstpage.model.HotDynamicAdsModule;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicRoomAds;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowTomorrowData;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.tomorrow.TomorrowActivity;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ViewHolder;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页横版海报列表
 */
public class PosterListAdapter extends BaseListAdapter<Object> {
    /**
     * Marker values placed into mData where a section divider row belongs; getItemViewType maps
     * either value to type -2, and getDividerView chooses its title pair by value.
     */
    private enum TYPE {
        DIVIDER1, DIVIDER2
    }

    /**
     * Ads spliced into each page by their position field in appendShows; that loop stops at the
     * first ad past the current page, so entries must be in ascending position order.
     */
    private List<Ads> topBanners = new ArrayList<>();
    /**
     * One-column banner rows in the ad header; its first entry also supplies the header title and
     * subtitle.
     */
    private List<Ads> mainHeaderAds = new ArrayList<>();
    /**
     * Inserted at the front of mData on the first page only; getDataCount and the inner ad click
     * handler both rely on them sitting there.
     */
    private List<Ads> leadingAds = new ArrayList<>();
    /**
     * Only the raw shows appended so far, without ads or markers; its size is the offset that
     * turns an overall position into an index within a new page.
     */
    private List<Object> loadedShows = new ArrayList<>();
    /**
     * Positioned like topBanners and placed after them within each page, so equal positions end up
     * with the later-inserted ad first.
     */
    private List<Ads> middleAds = new ArrayList<>();
    /**
     * Two-column banner rows in the ad header, laid out by addBannerRow with two ads per row.
     */
    private List<Ads> secondaryHeaderAds = new ArrayList<>();
    /**
     * Three-column banner rows in the ad header; a trailing group of fewer than three ads is not
     * shown.
     */
    private List<Ads> tertiaryHeaderAds = new ArrayList<>();
    /**
     * Full-width hotspot images at the top of the ad header; entries with zero width or height are
     * skipped.
     */
    private List<Ads> hotspotAds = new ArrayList<>();
    /**
     * Positioned like topBanners and middleAds and inserted last within each page.
     */
    private List<Ads> bottomAds = new ArrayList<>();
    /**
     * Modules for the dynamic block in the ad header; any entry here is enough to make the header
     * row exist.
     */
    private List<HotDynamicAdsModule> hotDynamicAds = new ArrayList<>();

    private int totalItems;
    private int clickedPosition;
    /**
     * Switches between two layouts of mData: with dividers, DIVIDER1, positioned ads, the preview
     * block and an extra header row are used; without, only leading ads are prepended to the
     * shows.
     */
    private boolean hasDividers;

    /**
     * Heights derived from screenWidth in initialize, used when an ad gives no size;
     * posterImageHeight is the fixed poster height.
     */
    private int defaultImageHeight;
    private int posterImageHeight;
    private int screenWidth;

    private String tabName = "";
    private String pageName;

    /**
     * Sent as a list_show event by reportListShow, which sends a copy and then clears it so the
     * same data is reported once.
     */
    private HashMap<String, Object> pendingListShowData = new HashMap<>();

    private int defaultBackgroundColor;
    private int defaultGradientColor;
    private int defaultDescColor;
    private int defaultTitleColor;
    private int productImageSize;
    private int hotTitlePaddingSide;
    private int hotTitlePaddingBottom;
    private int hotItemSideMargin;
    private int hotItemBottomMargin;
    private int hotItemHeight;
    private int hotItemPaddingBottom;
    private int couponIconWidth;
    private int couponIconHeight;
    private int grayTextColor;
    private int darkGrayTextColor;
    private int previewTimeColor;
    private int favorRedColor;
    private int overseaColor;

    /**
     * Texts for the DIVIDER1 row; empty values fall back to fixed default texts in getDividerView.
     */
    private String dividerOneTitle;
    private String dividerOneDesc;

    /**
     * A normal poster whose mEId equals this show's is drawn with a gray mask and its start time,
     * and its click opens TomorrowActivity instead of the show.
     */
    private MartShow currentShow;

    /**
     * Preview data inserted as a single row next to DIVIDER2 when it has preview shows;
     * getTomorrowView draws it.
     */
    private MartShowTomorrowData tomorrowData = new MartShowTomorrowData();
    /**
     * 3dp gap used to the right of and below banner images in addBannerRow.
     */
    private int dividerSpacing;
    /**
     * Index in the overall show sequence where DIVIDER2 and the preview block are inserted; zero
     * or less never inserts them.
     */
    private int dividerPosition;

    /**
     * Header texts for the preview block; empty values fall back to fixed default texts in
     * getTomorrowView.
     */
    private String tomorrowTitle;
    private String tomorrowDesc;

    /**
     * Texts for the DIVIDER2 row; empty values fall back to fixed default texts in getDividerView.
     */
    private String dividerTwoTitle;
    private String dividerTwoDesc;

    /**
     * Starts with an empty LinkedList as backing data, so rows only appear after appendShows.
     */
    public PosterListAdapter(Activity activity, String tab) {
        super(activity, new LinkedList<>());
        initialize(activity, tab);
    }

    /**
     * Computes screen-based sizes and caches colors. For a 1080-pixel screen defaultImageHeight is
     * 1080*300/750 = 432 and posterImageHeight is 1080*350/750 = 504; multiplying before dividing
     * keeps integer division from losing the ratio.
     */
    private void initialize(Activity activity, String tab) {
        screenWidth = MartShowUtils.getScreenWidth(activity);
        defaultImageHeight = screenWidth * 300 / 750;
        posterImageHeight = screenWidth * 350 / 750;

        dividerSpacing = MartShowUtils.dip2px(activity, 3.0f);

        // Resources come from mActivity held by the base class, which the super constructor has
        // already received.
        Resources resources = mActivity.getResources();
        favorRedColor = resources.getColor(R.color.favor_red);
        overseaColor = resources.getColor(R.color.base_oversea_color);
        grayTextColor = resources.getColor(R.color.text_main_99);
        previewTimeColor = resources.getColor(R.color.color_preview_time);
        darkGrayTextColor = resources.getColor(R.color.text_main_66);
        couponIconHeight = MartShowUtils.dip2px(mActivity, 12.0f);
        couponIconWidth = MartShowUtils.dip2px(mActivity, 12.0f);
        // A null tab leaves tabName as the empty string, so openShow skips its tab-labelled event.
        if (tab != null) {
            this.tabName = tab;
        }
    }

    /**
     * Draws the preview block: a header pair of texts and a horizontal row of preview thumbnails
     * ending in a more tile. The position passed in is the mData index, used only for the click
     * report.
     */
    public View getTomorrowView(MartShowTomorrowData martShowTomorrowData, View view, final int position) {
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_last_tip_view, null);
        }
        TextView header_title = (TextView) ViewHolder.getView(view, R.id.tv_header_title);
        TextView header_dec = (TextView) ViewHolder.getView(view, R.id.tv_header_dec);

        final LinearLayout ll_martshow_tomorrow_image = (LinearLayout) ViewHolder.getView(view, R.id.ll_martshow_tomorrow_image);
        List<OverseaMartShow> data = martShowTomorrowData.mPreviewMartShows;
        // With no previews the view is returned untouched, so a reused view keeps what it showed
        // before.
        if (data == null || data.isEmpty()) {
            return view;
        }

        // Clearing first matters because a reused view still holds the thumbnails from its earlier
        // binding; without it they would pile up.
        ll_martshow_tomorrow_image.removeAllViews();

        if (!TextUtils.isEmpty(tomorrowTitle)) {
            header_title.setText(tomorrowTitle);
        } else {
            header_title.setText("特卖预告");
        }
        if (!TextUtils.isEmpty(tomorrowDesc)) {
            header_dec.setText(tomorrowDesc);
        } else {
            header_dec.setText("今晚21点即将开抢");
        }
        // Each thumbnail, and the trailing more tile, is a 132dp square with a 6dp left margin in
        // the horizontal row.
        final int width = MartShowUtils.dip2px(mActivity, 132.0f);
        final int height = MartShowUtils.dip2px(mActivity, 132.0f);
        final int margin = MartShowUtils.dip2px(mActivity, 6.0f);

        for (int i = 0; i < data.size(); i++) {
            final OverseaMartShow show = data.get(i);
            View martshowView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_tomorrow_more_image, null);
            ImageView icon = (ImageView) martshowView.findViewById(R.id.iv_tomorrow_image);
            TextView tv_tomorrow_brand = (TextView) martshowView.findViewById(R.id.tv_tomorrow_brand);
            TextView tv_tomorrow_promotion = (TextView) martshowView.findViewById(R.id.tv_tomorrow_promotion);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(margin, 0, 0, 0);
            martshowView.setLayoutParams(layoutParams);
            tv_tomorrow_brand.setText(show.mBrand);
            tv_tomorrow_promotion.setText(show.mPromotion);

            // A fixed size suffix is appended to the image address before loading.
            ImageLoader.with(mActivity).load(show.mImg + "!640x640.jpg").defaultStyle()
                    .into(icon);
            // The show is stored as the tag so the listener reads it back from the clicked view.
            icon.setTag(show);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    OverseaMartShow show = (OverseaMartShow) v.getTag();
                    if (show != null) {
                        // A non-empty jumpTarget wins and is routed like an ad; otherwise the
                        // click is reported with the show id and title, and TomorrowActivity opens
                        // with the show's mMId.
                        if (!TextUtils.isEmpty(show.jumpTarget)) {
                            Ads ads = new Ads();
                            ads.target = show.jumpTarget;

                            AdRouter.openAd(ads, mActivity);
                        } else {
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put("event_id", show.mEId);
                            eventMap.put("title", show.mTitle);
                            analyse(position, "中部下期预告_点击", eventMap);

                            Intent intent = new Intent(mActivity, TomorrowActivity.class);
                            intent.putExtra("mid", show.mMId);
                            IntentUtils.startActivity(mActivity, intent);
                        }
                    } else {
                        // A view without a tag still opens TomorrowActivity, but with no mid
                        // extra.
                        Intent intent = new Intent(mActivity, TomorrowActivity.class);
                        IntentUtils.startActivity(mActivity, intent);

                    }
                }
            });
            ll_martshow_tomorrow_image.addView(martshowView);
        }

        // The more tile ends the row after all previews and opens TomorrowActivity with no extra.
        ImageView moreImage = new ImageView(mActivity);
        moreImage.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(margin, 0, 0, 0);
        moreImage.setLayoutParams(layoutParams);

        moreImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.martshow_pic_yugao_more));

        ll_martshow_tomorrow_image.addView(moreImage);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Intent intent = new Intent(mActivity, TomorrowActivity.class);
                IntentUtils.startActivity(mActivity, intent);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // With dividers on, one extra row is counted for the ad header when hasHeaderAds is true;
        // getItemViewType and getView subtract the same one to reach mData.
        if (hasDividers) {
            // 构成 Listview 的 ITEM
            return mData.size() + (hasHeaderAds() ? 1 : 0);
        } else {
            return mData.size();
        }
    }

    /**
     * Types 0 to 4 are poster, inner ad, square ad, preview and product slide. The header and
     * divider types are negative, and their builders ignore the convert view and inflate a new
     * view on every call.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }


    /**
     * Includes hotDynamicAds, unlike the title check in getHeaderAdsView, so a header with only
     * dynamic modules shows no title bar.
     */
    private boolean hasHeaderAds() {
        return !mainHeaderAds.isEmpty() || !secondaryHeaderAds.isEmpty() || !tertiaryHeaderAds.isEmpty() || !hotspotAds.isEmpty() || !hotDynamicAds.isEmpty();
    }

    /**
     * With header ads present, position 0 returns -1 and position 5 reads mData index 4. An Ads
     * with mAdsTYpe 1 gives 1, 4 gives 4, any other value gives 2; a TYPE marker gives -2, preview
     * data 3, and anything else, a show, falls through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        boolean hasHeaderAds = hasHeaderAds();
        int index = position - (hasHeaderAds ? 1 : 0);
        if (hasHeaderAds && position == 0) {
            return -1; // header ads;
        }
        Object data = getItem(index);
        if (data instanceof Ads) {
            if (((Ads) data).mAdsTYpe == 1) {
                return 1;
            } else if (((Ads) data).mAdsTYpe == 4) {
                return 4;
            } else {
                return 2;
            }
        } else if (data instanceof TYPE) {
            return -2;// divider view
        } else if (data instanceof MartShowTomorrowData) {
            return 3;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each builder gets the mData index, not the list position; click handlers later pass that
        // index to getAnalyseIds.
        int type = getItemViewType(position);
        int index = position - (hasHeaderAds() ? 1 : 0);
        switch (type) {
            case -2:
                return getDividerView((TYPE) getItem(index));
            case -1:
                return getHeaderAdsView();
            case 1:
                return getInnerAdsView((Ads) getItem(index), convertView, index);
            case 2:
                return getSquareAdsView((Ads) getItem(index), convertView, index);
            case 3:
                return getTomorrowView((MartShowTomorrowData) getItem(index), convertView, index);
            case 4:
                return getProductSlideView((Ads) getItem(index), convertView, index);
            default:
                return getPosterView((MartShow) getItem(index), convertView, index);
        }
    }

    @Override
    public void clear() {
        // Clears loadedShows too, so the next appendShows sees count 0 and inserts leading ads and
        // DIVIDER1 again.
        super.clear();
        loadedShows.clear();
    }

    @Override
    public int getDataCount() {
        // With dividers the count is taken from loadedShows, which excludes every inserted ad and
        // marker; without, only leading ads are subtracted, since nothing else is inserted in that
        // mode.
        if (hasDividers) {
            return loadedShows.size();
        } else {
            return mData.size() - leadingAds.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes mData directly; callers must already have removed the header offset.
        return mData.get(position);
    }

    /**
     * Builds one page in a scratch list, splicing extras in at page-relative indices, then appends
     * it to mData in one step. With 10 shows already loaded and a page of 10, an ad at position 12
     * goes to index 2, and one at position 25 ends its loop.
     */
    public void appendShows(List<? extends MartShow> shows) {
        int count = loadedShows.size(); // 已加载的专场数
        int newCount = shows.size();

        List<Object> all = new LinkedList<>(shows);
        // 添加分割位置
        if (hasDividers) {
            // dividerPosition counts shows overall, so subtracting count gives the page index.
            // With dividerPosition 15, count 10 and newCount 10, DIVIDER2 goes to index 5 and the
            // preview block is then inserted at the same index, so the preview row sits just
            // before DIVIDER2.
            if (dividerPosition > 0 && dividerPosition >= count && dividerPosition < count + newCount) {
                all.add(dividerPosition - count, TYPE.DIVIDER2);
                if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows
                        .size() > 0) {
                    all.add(dividerPosition - count, tomorrowData);
                }
            }

            // 位置广告
            for (Ads ads : topBanners) {
                // Ads for earlier pages were already placed and are skipped; because the loop
                // breaks at the first ad beyond this page, later ads are left for later pages.
                // Indices apply to the scratch list as it stands, so each earlier insertion shifts
                // the items after it by one.
                if (ads.position < count) {
                    continue;
                } else {
                    int index = ads.position - count;
                    if (index < newCount) {
                        all.add(index, ads);
                    } else {
                        break;
                    }
                }
            }

            // Same placement rule as topBanners, applied after them, so these indices also count
            // the ads already inserted in this page.
            for (Ads ads : middleAds) {
                if (ads.position < count) {
                    continue;
                }
                int index = ads.position - count;
                if (index < newCount) {
                    all.add(index, ads);
                } else {
                    break;
                }
            }

            // Same placement rule, applied last.
            for (Ads ads : bottomAds) {
                if (ads.position < count) {
                    continue;
                }
                int index = ads.position - count;
                if (index < newCount) {
                    all.add(index, ads);
                } else {
                    break;
                }
            }

            // 如果是第一次加载的时候，增加第一个分隔栏，以及广告
            if (count == 0) {
                // On the first page the leading ads go to the front and DIVIDER1 is then inserted
                // at 0, giving DIVIDER1, leading ads, then the page content.
                if (!leadingAds.isEmpty()) {
                    all.addAll(0, leadingAds);
                }
                all.add(0, TYPE.DIVIDER1);
            }
        } else {
            // Without dividers only the leading ads are prepended on the first page; positioned
            // ads, divider markers and the preview block are never inserted.
            if (count == 0 && !leadingAds.isEmpty()) {
                all.addAll(0, leadingAds);
            }
        }
        // loadedShows gets only the raw shows, so the next call's count ignores inserted extras.
        loadedShows.addAll(shows);
        mData.addAll(all);
    }

    /**
     * Inflates a new header every call; HeaderHolder is only a local bundle of found views and is
     * never stored as a tag.
     */
    private View getHeaderAdsView() {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_home_header_ads, null);
        HeaderHolder holder = new HeaderHolder();
        holder.titleRoot = (RelativeLayout) convertView.findViewById(R.id.rl_title_root);
        holder.headerTitleText = (TextView) convertView.findViewById(R.id.tv_header_titile);
        holder.headerDescText = (TextView) convertView.findViewById(R.id.tv_header_dec);
        holder.adsContainer = (LinearLayout) convertView.findViewById(R.id.ll_add_main);
        holder.adsContainer.removeAllViews();
        // The title bar is hidden when the four static lists are empty; hotDynamicAds is not part
        // of this check.
        if (mainHeaderAds.isEmpty() && secondaryHeaderAds.isEmpty() && tertiaryHeaderAds.isEmpty() && hotspotAds.isEmpty()) {
            holder.titleRoot.setVisibility(View.GONE);
        } else {
            holder.titleRoot.setVisibility(View.VISIBLE);
            // Title and subtitle come from the first main header ad when there is one; otherwise
            // fixed default texts are shown.
            if (mainHeaderAds.size() != 0) {
                String mainTitle = mainHeaderAds.get(0).mainTitle;
                holder.headerTitleText.setText(mainTitle);
                holder.headerDescText.setText(mainHeaderAds.get(0).mainSubTitle);
            } else {
                holder.headerTitleText.setText("热门活动");
                holder.headerDescText.setText("热门好货必须哄抢");
            }
            // 热点活动
            addHotspotAds(holder.adsContainer);
            // After the hotspot images, rows stack as one-column, two-column, then three-column
            // banners; the last argument is the column count per row.
            addBannerRow(holder.adsContainer, mainHeaderAds, 1);
            addBannerRow(holder.adsContainer, secondaryHeaderAds, 2);
            addBannerRow(holder.adsContainer, tertiaryHeaderAds, 3);

        }
        holder.hotDynamicLayout = (LinearLayout) convertView.findViewById(R.id.ll_hot_dynamic_ads);
        // The dynamic block has its own visibility, separate from the title bar.
        if (hotDynamicAds.size() > 0) {
            holder.hotDynamicLayout.setVisibility(View.VISIBLE);
            // 热门活动动态广告位
            bindHotDynamicAds(holder.hotDynamicLayout);
        } else {
            holder.hotDynamicLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class HeaderHolder {
        RelativeLayout titleRoot;
        TextView headerTitleText;
        LinearLayout adsContainer;
        TextView headerDescText;
        LinearLayout hotDynamicLayout;
    }

    /**
     * Rebuilds the dynamic block: one vertical layout per module, holding its items in order as
     * full-width images or four-slot rows, then sends any pending list_show data.
     */
    private void bindHotDynamicAds(LinearLayout hotDynamicLayout) {
        final int size = hotDynamicAds.size();
        // The listener only logs, but it makes the container itself clickable.
        hotDynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);

            }
        });
        // Old children are removed so each bind starts from an empty container.
        hotDynamicLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            final HotDynamicAdsModule item = hotDynamicAds.get(i);
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Colors come from the first string of each list; an empty or null list gives white,
            // and only the gradient falls back to defaultGradientColor.
            linearLayout.setBackgroundColor(getFirstColor(item.backgroundColors, defaultBackgroundColor));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);

            int titleColor = getFirstColor(item.titleColors, defaultTitleColor);
            int[] gradient = parseGradientColors(item.gradientColors, defaultGradientColor);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient);
            // The radius is in pixels, and this one drawable instance is set on all four
            // description views of every room row in the module.
            gradientDrawable.setCornerRadius(46);
            int desColor = getFirstColor(item.descColors, defaultDescColor);
            for (int j = 0; j < item.items.size(); j++) {
                Object layoutInfo = item.items.get(j);
                // 图片
                if (layoutInfo instanceof HotDynamicAdsModule.ImageItem) {
                    final HotDynamicAdsModule.ImageItem info = (HotDynamicAdsModule.ImageItem) layoutInfo;
                    // Height keeps the image's aspect ratio at full screen width: a 750x300 image
                    // on a 1080-pixel screen becomes 300*1080/750 = 432 pixels.
                    int imgHeight = info.height * screenWidth / info.width;
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, imgHeight));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.with(mActivity).plainStyle().load(info.img).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("View onClick eventinject:" + v);
                            openTarget(info.target);
                        }
                    });
                    linearLayout.addView(imageView);
                }
                // 栏目
                else if (layoutInfo instanceof HotDynamicAdsModule.RoomItem) {
                    // Bottom padding is added to the module layout whenever it holds a room row.
                    linearLayout.setPadding(0, 0, 0, hotItemBottomMargin);
                    final HotDynamicAdsModule.RoomItem room = (HotDynamicAdsModule.RoomItem) layoutInfo;
                    View indexView = View.inflate(mActivity, R.layout.martshow_layout_hot_item1x4, null);
                    LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hotItemHeight);
                    indexParams.setMargins(hotItemSideMargin, 0, hotItemSideMargin, hotItemBottomMargin);
                    indexView.setLayoutParams(indexParams);
                    RelativeLayout[] roomItemRoot = new RelativeLayout[]{(RelativeLayout) indexView.findViewById(R.id.rl_item1), (RelativeLayout) indexView.findViewById(R.id.rl_item2), (RelativeLayout) indexView.findViewById(R.id.rl_item3), (RelativeLayout) indexView.findViewById(R.id.rl_item4)};
                    TextView[] tips = new TextView[]{(TextView) indexView.findViewById(R.id.tv_title1), (TextView) indexView.findViewById(R.id.tv_title2), (TextView) indexView.findViewById(R.id.tv_title3), (TextView) indexView.findViewById(R.id.tv_title4)};
                    ImageView[] iconItems = new ImageView[]{(ImageView) indexView.findViewById(R.id.iv_product_img1), (ImageView) indexView.findViewById(R.id.iv_product_img2), (ImageView) indexView.findViewById(R.id.iv_product_img3), (ImageView) indexView.findViewById(R.id.iv_product_img4)};
                    TextView[] titleItems = new TextView[]{(TextView) indexView.findViewById(R.id.tv_desc1), (TextView) indexView.findViewById(R.id.tv_desc2), (TextView) indexView.findViewById(R.id.tv_desc3), (TextView) indexView.findViewById(R.id.tv_desc4)};
                    // Exactly four slots are filled from products 0 to 3, so room.products needs
                    // at least four entries; get throws otherwise.
                    for (int k = 0; k < 4; k++) {
                        final MartShowDynamicRoomAds.AdKidItem cur = room.products.get(k);
                        tips[k].setPadding(hotTitlePaddingSide, 0, hotTitlePaddingSide, hotTitlePaddingBottom);
                        tips[k].setText(cur.mTitle);
                        tips[k].setTextColor(titleColor);
                        titleItems[k].setBackgroundDrawable(gradientDrawable);
                        titleItems[k].setTextColor(desColor);
                        // Only the first subtext is shown; an empty list sets empty text.
                        if (CollectionUtils.isNotEmpty(cur.mSubTexts)) {
                            titleItems[k].setText(cur.mSubTexts.get(0));
                        } else {
                            titleItems[k].setText("");
                        }
                        // The product image is a productImageSize square centered under its title
                        // view.
                        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(productImageSize, productImageSize);
                        iParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        iParams.addRule(RelativeLayout.BELOW, tips[k].getId());
                        iconItems[k].setLayoutParams(iParams);
                        ImageLoader.with(mActivity).defaultStyle().load(cur.mImg).into(iconItems[k]);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, hotItemHeight);
                        layoutParams1.weight = 1.0f;
                        // Slots share the row width equally by weight 1; each slot after the first
                        // gets a left gap.
                        if (k != 0) {
                            layoutParams1.setMargins(hotItemBottomMargin, 0, 0, 0);
                        } else {
                            layoutParams1.setMargins(0, 0, 0, 0);
                        }
                        roomItemRoot[k].setLayoutParams(layoutParams1);
                        roomItemRoot[k].setPadding(0, hotItemSideMargin, 0, hotItemPaddingBottom);
                        // A slot click first reports the module's room, session and page data with
                        // the product's mIid and track data, then opens the product target.
                        roomItemRoot[k].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("View onClick eventinject:" + v);
                                reportEventClick(item.roomId, item.sessionId, item.pageTrackData, cur.mIid, cur.mItemTrackData);
                                openTarget(cur.mTarget);
                            }
                        });
                    }
                    linearLayout.addView(indexView);
                }
            }
            hotDynamicLayout.addView(linearLayout);
        }
        // Sent after the block is built; it does nothing when no list-show data is pending.
        reportListShow();
    }

    /**
     * Prefixes '#' to the server value, so "ff3366" parses as #ff3366; any parse failure leaves
     * defaultColor.
     */
    private int parseColor(String colorString, int defaultColor) {
        int color = defaultColor;
        try {
            color = Color.parseColor("#" + colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * An empty or null list returns Color.WHITE; defaultColor applies only when the first string
     * fails to parse.
     */
    private int getFirstColor(List<String> colors, int defaultColor) {
        if (!CollectionUtils.isNotEmpty(colors)) {
            return Color.WHITE;
        }
        return parseColor(colors.get(0), defaultColor);
    }

    /**
     * Reads only the first string as two comma-separated colors, e.g. "ff0000,00ff00" gives red
     * then green. Fewer than two parts, an empty part, or an empty list keeps both ends at
     * defaultColor; extra parts are ignored, and each part that fails to parse falls back on its
     * own.
     */
    private int[] parseGradientColors(List<String> colorsString, int defaultColor) {
        int[] gradientColors = new int[]{defaultColor, defaultColor};
        if (!CollectionUtils.isNotEmpty(colorsString)) {
            return gradientColors;
        }
        String[] gradient = colorsString.get(0).split(",");
        if (gradient.length < 2) {
            return gradientColors;
        }
        if (StringUtils.isEmpty(gradient[0]) || StringUtils.isEmpty(gradient[1])) {
            return gradientColors;
        }
        gradientColors[0] = parseColor(gradient[0], defaultColor);
        gradientColors[1] = parseColor(gradient[1], defaultColor);
        return gradientColors;
    }

    /**
     * Sends a copy so that clearing the map afterwards cannot change the sent data; if the send
     * throws, clear is skipped and the data stays for the next call.
     */
    private void reportListShow() {
        if (pendingListShowData == null || pendingListShowData.size() == 0) {
            return;
        }
        try {
            AnalyseManager.getInstance().trackEvent("list_show", new HashMap<>(pendingListShowData));
            pendingListShowData.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an event_click payload with a fixed event name and router; the index argument is sent
     * as iid. Exceptions are printed and swallowed, so the click still opens its target
     * afterwards.
     */
    private void reportEventClick(int roomId, int sessionId, String pageTrackData, int index, String itemTrackData) {
        try {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("e_name", "大促_栏目");
            eventMap.put("router", "bb/martshow/home");
            eventMap.put("sid", sessionId);
            eventMap.put("rid", roomId);
            eventMap.put("iid", index);
            eventMap.put("page_track_data", pageTrackData);
            eventMap.put("item_track_data", itemTrackData);
            AnalyseManager.getInstance().trackEvent("event_click", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a bare target in an Ads so it goes through the same AdRouter path as real ads; an
     * empty target does nothing.
     */
    private void openTarget(String target) {
        if (StringUtils.isEmpty(target)) {
            return;
        }
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, mActivity);
    }

    /**
     * Each hotspot becomes a full-width image whose height keeps the ad's aspect ratio; ads
     * missing either dimension are skipped, since the height divides by width.
     */
    private void addHotspotAds(ViewGroup container) {

        for (int i = 0; i < hotspotAds.size(); i++) {
            final Ads ads = hotspotAds.get(i);
            if (ads.height == 0 || ads.width == 0) {
                continue;
            }
            int height = ads.height * screenWidth / ads.width;
            HotspotImageView imageView = new HotspotImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    screenWidth, height));
            ImageLoader.with(mActivity).load(ads.img).defaultPlaceholder().into(imageView);
            // The ad is handed to the view, which reports spot clicks with an Ads; only spot
            // clicks are counted, blank clicks do nothing.
            imageView.setData(ads);
            imageView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onSpotClick(Ads ads) {
                    MobclickAgent.onEvent(mActivity, "kHotspotAdsClick", ads.title);
                }

                @Override
                public void onBlankClick() {

                }
            });
            container.addView(imageView);
        }
    }

    /**
     * Lays ads out in rows of count equally weighted images; the first ad of each row sets that
     * row's height. A row that would have fewer than count ads is dropped, so with five ads and
     * count 2 only four are shown.
     */
    private void addBannerRow(ViewGroup container, List<Ads> ads, int count) {
        // The event name starts as the top banner and switches to the head banner for a one-column
        // row with known sizes; the switch persists for later rows in the same call.
        String bannerType = "kMartshowBannerTop";
        final int size = ads.size();
        for (int m = 0; m < size; m += count) {
            final Ads seed = ads.get(m);
            int height;
            // Without sizes fixed ratios apply: on a 1080-pixel screen a two-column row is
            // 1080*300/744 = 435 and a three-column row 1080*300/738 = 439 pixels tall.
            if (seed.height == 0 || seed.width == 0) {
                switch (count) {
                    case 2:
                        height = screenWidth * 300 / 744;
                        break;
                    case 3:
                        height = screenWidth * 300 / 738;
                        break;
                    default:
                        height = defaultImageHeight;
                        break;
                }
            } else {
                // With sizes, the seed's aspect ratio is applied to one column's share of the
                // width: 375x200 in two columns on 1080 pixels gives 200*1080/750 = 288.
                switch (count) {
                    case 2:
                        height = seed.height * screenWidth / (seed.width * 2);
                        break;
                    case 3:
                        height = seed.height * screenWidth / (seed.width * 3);
                        break;
                    default:
                        bannerType = "kMartshowBannerHead";
                        height = seed.height * screenWidth / seed.width;
                        break;
                }
            }
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < count; c++) {
                // Reaching past the list discards the whole row by nulling it, and the check below
                // then skips adding it.
                if (m + c >= size) {
                    row = null;
                    break;
                }
                final Ads ad = ads.get(m + c);
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, height);
                lp.weight = 1;
                // Every image gets a bottom gap; in multi-column rows all but the last also get a
                // right gap.
                if (count != 1 && c != (count - 1)) {
                    lp.setMargins(0, 0, dividerSpacing, dividerSpacing);
                } else {
                    lp.setMargins(0, 0, 0, dividerSpacing);
                }
                imageView.setLayoutParams(lp);
                // Copying bannerType into a final local fixes the event name each listener
                // reports, even if a later row changes bannerType.
                final String eventId = bannerType;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);

                        MobclickAgent.onEvent(mActivity, eventId, ad.title);

                        AdRouter.openAd(ad, mActivity);
                    }
                });

                row.addView(imageView);
                ImageLoader.with(mActivity).load(ad.img).into(imageView);
            }
            if (row != null) {
                container.addView(row);
            }
        }
    }

    /**
     * Binds a full-width ad with its title and an optional remaining-time label; the holder is
     * stored as the view tag and reused from convertView.
     */
    private View getInnerAdsView(final Ads ad, View convertView, final int position) {
        final InnerAdsHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_inner_ads, null);
            holder = new InnerAdsHolder();
            holder.mainImage = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_main_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_tile);
            holder.timeDescText = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.timeIcon = (ImageView) convertView.findViewById(R.id.iv_time_image);
            convertView.setTag(holder);
        } else {
            holder = (InnerAdsHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(ad.img)) {
            ImageLoader.with(mActivity).load(ad.img).defaultPlaceholder().into(holder.mainImage);
        }
        // Known sizes keep the aspect ratio at screen width; otherwise defaultImageHeight is used.
        if (ad.height != 0 && ad.width != 0) {
            holder.mainImage.getLayoutParams().height = ad.height * screenWidth / ad.width;
        } else {
            holder.mainImage.getLayoutParams().height = defaultImageHeight;
        }

        holder.titleText.setText(ad.title);
        holder.timeIcon.setVisibility(View.INVISIBLE);
        // The countdown shows only when the begin time's elapsed value is positive, the end's is
        // negative and fewer than five days remain; otherwise the label is made invisible but
        // keeps its space.
        if (TimeUtils.elapsedSince(ad.begin) > 0 && TimeUtils.elapsedSince(ad.end) < 0) {
            int days = TimeUtils.getDays(-TimeUtils.elapsedSince(ad.end));
            if (days < 5) {
                holder.timeDescText.setVisibility(View.VISIBLE);
                String timeDesc = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(ad.end));
                holder.timeDescText.setText(timeDesc);
                holder.timeDescText.setTextColor(grayTextColor);
            } else {
                holder.timeDescText.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.timeDescText.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // position is the mData index. With dividers DIVIDER1 sits at index 0, so one is
                // subtracted to line leading ads up from 0. With two leading ads, index 2 becomes
                // 1 and counts as a head banner, while index 5 becomes 4 and counts as a middle
                // banner; without dividers a leading ad counts as a last-top banner.
                int index = position;
                if (!leadingAds.isEmpty()) {
                    if (hasDividers) {
                        index--;
                    }
                    if (index < 0 || index >= leadingAds.size()) {
                        MobclickAgent.onEvent(mActivity, "kMartshowBannerMiddle", ad.title);
                    } else {
                        if (hasDividers) {
                            MobclickAgent.onEvent(mActivity, "kMartshowBannerHead", ad.title);

                        } else {
                            MobclickAgent.onEvent(mActivity, "kMartshowLastBannerTop", ad.title);
                        }
                    }
                } else {
                    MobclickAgent.onEvent(mActivity, "kMartshowBannerMiddle", ad.title);

                }
                AdRouter.openAd(ad, mActivity);
            }
        });
        return convertView;
    }

    private static class InnerAdsHolder {
        SelectableRoundedImageView mainImage;
        TextView titleText;
        TextView timeDescText;
        ImageView timeIcon;
    }

    /**
     * Binds a single image ad; the click is counted with the ad's position and then routed through
     * AdRouter.
     */
    private View getSquareAdsView(final Ads ads, View convertView, final int position) {
        SquareAdsHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_square_ads, null);
            holder = new SquareAdsHolder();
            holder.squareImage = (ImageView) convertView.findViewById(R.id.iv_square_ads);
            convertView.setTag(holder);
        } else {
            holder = (SquareAdsHolder) convertView.getTag();
        }


        if (!TextUtils.isEmpty(ads.img)) {
            ImageLoader.with(mActivity).defaultStyle().load(ads.img).into(holder.squareImage);
        }
        // Without sizes the image is as tall as the screen is wide, which makes it square.
        if (ads.height != 0 && ads.width != 0) {
            holder.squareImage.getLayoutParams().height = ads.height * screenWidth / ads.width;
        } else {
            holder.squareImage.getLayoutParams().height = screenWidth;
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (ads != null) {
                    MobclickAgent.onEvent(mActivity, "kHomeSquareAds", String.valueOf(ads.position));
                }
                AdRouter.openAd(ads, mActivity);
            }
        });
        return convertView;
    }

    private static class SquareAdsHolder {
        ImageView squareImage;
    }

    /**
     * The horizontal RecyclerView, its layout manager and spacing decoration are set up only on
     * first inflation, so reused views do not gain a second decoration.
     */
    private View getProductSlideView(final Ads ads, View convertView, int position) {
        ProductSlideHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_product_slide, null);
            holder = new ProductSlideHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_header_root);
            holder.brandTagIcon = (ImageView) convertView.findViewById(R.id.iv_brand_tag);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.productRecycler = (RecyclerView) convertView.findViewById(R.id.rv_product_slide);
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.productRecycler.setLayoutManager(manager);
            int leftMargin = MartShowUtils.dip2px(11.0f);
            int itemMargin = MartShowUtils.dip2px(6.0f);
            holder.productRecycler.addItemDecoration(new EdgeSpacingDecoration(itemMargin, leftMargin));
            convertView.setTag(holder);
        } else {
            holder = (ProductSlideHolder) convertView.getTag();
        }

        if (ads == null) {
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            // Sizes scale from a 750-wide design: on a 1080-pixel screen the header is 120 pixels,
            // the brand tag 195x97 and the product strip 455 pixels tall.
            int headerLayoutHeight = screenWidth * 84 / 750;
            LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    headerLayoutHeight);
            headerLayoutParams.setMargins(0, MartShowUtils.dip2px(5.0f), 0, 0);
            holder.headerLayout.setLayoutParams(headerLayoutParams);

            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    if (ads != null) {
                        AdRouter.openAd(ads, mActivity);
                    }
                }
            });

            if (!TextUtils.isEmpty(ads.img)) {
                int imageHeight = screenWidth * 68 / 750;
                int imageWidth = screenWidth * 136 / 750;

                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                imageParams.setMargins(0, 0, MartShowUtils.dip2px(6.0f), 0);
                holder.brandTagIcon.setLayoutParams(imageParams);
                holder.brandTagIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).plainStyle().load(ads.img).into(holder.brandTagIcon);
            } else {
                holder.brandTagIcon.setVisibility(View.GONE);
            }
            // An empty title or subtitle sets empty text, so a reused row shows no leftover text.
            if (!TextUtils.isEmpty(ads.title)) {
                holder.titleText.setText(ads.title);
            } else {
                holder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(ads.subTitle)) {
                holder.descText.setText(ads.subTitle);
            } else {
                holder.descText.setText("");
            }
            // 设置尺寸
            int recyclerHeight = screenWidth * 316 / 750;
            LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    recyclerHeight);
            recyclerParams.setMargins(0, 0, 0, MartShowUtils.dip2px(11.0f));
            holder.productRecycler.setLayoutParams(recyclerParams);
            // 设置 adapter
            ProductSlideAdapter adapter = new ProductSlideAdapter(mActivity, screenWidth);
            // A new ProductSlideAdapter is made on every bind. The row stays hidden unless the ad
            // has at least six kid items, and only then does the adapter receive the ad.
            if (ads == null || !CollectionUtils.isNotEmpty(ads.mAdsKids) || ads.mAdsKids.size() < 6) {
                holder.rootLayout.setVisibility(View.GONE);
            } else {
                adapter.bindAds(ads);
                holder.rootLayout.setVisibility(View.VISIBLE);
            }
            holder.productRecycler.setAdapter(adapter);
        }
        return convertView;
    }

    private static class ProductSlideHolder {
        LinearLayout rootLayout;
        LinearLayout headerLayout;
        ImageView brandTagIcon;
        TextView titleText;
        TextView descText;
        RecyclerView productRecycler;
    }

    /**
     * Posters with a non-empty adsTarget are bound by bindAdsPoster. Others get image, promotions,
     * time text and price details, and oversea shows are handed on to bindOverseaPoster.
     */
    private View getPosterView(final MartShow show, View convertView, final int position) {
        final PosterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_poster, null);
            holder = new PosterHolder();
            holder.posterImage = (ImageView) convertView.findViewById(R.id.iv_main_img);
            holder.discountInfoText = (TextView) convertView.findViewById(R.id.tv_discount_info);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_tile);
            holder.timeDescText = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.contentLayout = convertView.findViewById(R.id.ll_content);
            holder.grayMask = convertView.findViewById(R.id.v_gray);
            holder.tomorrowTimeText = (TextView) convertView.findViewById(R.id.tv_tomorrow_time);
            holder.soldOutIcon = (ImageView) convertView.findViewById(R.id.iv_sold_out);
            holder.nightIcon = (ImageView) convertView.findViewById(R.id.img_night);
            holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);

            holder.saleFlagIcon = (ImageView) convertView.findViewById(R.id.iv_sale_flag);
            holder.couponIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_img);
            holder.describeLayout = (LinearLayout) convertView.findViewById(R.id.ll_describe);
            holder.couponDescText = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.iconPromotionView = (IconPromotionView) convertView.findViewById(R.id.icon_promotion_view);
            convertView.setTag(holder);
        } else {
            holder = (PosterHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(show.adsTarget)) {
            // 广告
            bindAdsPoster(show, convertView, position, holder);
        } else {
            // These three are shown again because bindAdsPoster hides them and the convert view
            // may come from an ad poster.
            holder.describeLayout.setVisibility(View.VISIBLE);
            holder.timeDescText.setVisibility(View.VISIBLE);
            holder.discountInfoText.setVisibility(View.VISIBLE);

            // Coupon views start hidden and are shown again only by bindCouponIcon or
            // bindManJianPromotion.
            holder.saleText.setTextColor(darkGrayTextColor);
            holder.couponIcon.setVisibility(View.GONE);
            holder.couponDescText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(show.mMainImg)) {
                ImageLoader.with(mActivity).load(show.mMainImg).defaultPlaceholder().into(holder.posterImage);
            } else {
                holder.posterImage.setImageResource(R.drawable.default_icon_640_300);
            }

            // Height is written only when it differs, to the fixed poster height.
            if (holder.posterImage.getLayoutParams().height != posterImageHeight) {
                holder.posterImage.getLayoutParams().height = posterImageHeight;
            }
            if (holder.iconPromotionView.getLayoutParams().height != posterImageHeight) {
                holder.iconPromotionView.getLayoutParams().height = posterImageHeight;
            }

            // 绑定 ICON PROMOTIONS
            bindIconPromotions(show, holder);

            // Oversea binding needs both the event type and the subclass; an oversea-typed plain
            // MartShow takes the normal path.
            if ("oversea".equals(show.mEventType) && show instanceof OverseaMartShow) {
                // 绑定海报内容
                bindOverseaPoster((OverseaMartShow) show, convertView, position, holder);
            } else {
                holder.titleText.setText(show.mSellerTitle);
                holder.discountInfoText.setText(show.mPromotion);
                holder.discountInfoText.setTextColor(favorRedColor);
                // With under five days left, one or more days shows whole days, so 3 gives "剩3天",
                // and under a day gives an approximate duration. Five or more days hides the
                // label, and a non-negative end value shows the closed text. Before the start, the
                // formatted start time shows in the preview color.
                if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
                    long end = TimeUtils.elapsedSince(show.mEndTime);
                    if (end < 0) {
                        int diffDays = TimeUtils.getDays(-end);
                        if (diffDays < 5) {
                            String time;
                            holder.timeDescText.setVisibility(View.VISIBLE);
                            if (diffDays >= 1) {
                                time = "剩" + diffDays + "天";
                            } else {
                                time = "剩" + TimeUtils.formatApproxDuration(-end);
                            }
                            holder.timeDescText.setText(time);
                            holder.timeDescText.setTextColor(grayTextColor);
                        } else {
                            holder.timeDescText.setVisibility(View.GONE);
                        }
                    } else {
                        holder.timeDescText.setText(R.string.closed);
                        holder.timeDescText.setTextColor(grayTextColor);
                    }
                } else {
                    String str = TimeUtils.formatSmartDateTime(show.mBeginTime) + "开抢";
                    holder.timeDescText.setText(str);
                    holder.timeDescText.setTextColor(previewTimeColor);
                }
                // For the current show the mask and content block appear, and the start time moves
                // from timeDescText into tomorrowTimeText.
                if (currentShow != null && show.mEId == currentShow.mEId) {
                    holder.grayMask.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    String time = TimeUtils.formatSmartDateTime(show.mBeginTime);
                    holder.timeDescText.setText("");
                    holder.tomorrowTimeText.setText(time + "开抢");
                } else {
                    holder.grayMask.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.GONE);
                }
                // Only a stock of exactly zero shows the sold-out image.
                if (show.mStock == 0) {
                    holder.soldOutIcon.setImageResource(R.drawable.martshow_img_sellout);
                    holder.soldOutIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.soldOutIcon.setVisibility(View.GONE);
                }
                // Sale text and flag are shown here; bindCouponIcon hides them again, while
                // bindManJianPromotion keeps them.
                holder.saleText.setVisibility(View.VISIBLE);
                holder.saleFlagIcon.setVisibility(View.VISIBLE);


                // The promotion path needs both its text and icon; otherwise coupon binding runs.
                if (!TextUtils.isEmpty(show.mManJianPromotion) && !TextUtils.isEmpty(show.mMjIcon)) {
                    // 绑定优惠促销信息
                    bindManJianPromotion(show, holder);
                } else {
                    // 绑定优惠券
                    bindCouponIcon(show, holder);
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // getAnalyseIds lists ids from the top of mData to this index, so the part
                        // count minus one is sent as the position: "a,b,c" gives 2.
                        String analyseIds = getAnalyseIds(position);

                        // The current show opens TomorrowActivity with its mMId; any other show
                        // reports a list click and goes through openShow.
                        if (currentShow != null && currentShow.mEId == show.mEId) {
                            HashMap<String, Object> args = new HashMap<>();
                            args.put("id", show.mMId);
                            if (analyseIds != null) {
                                args.put("position", analyseIds.split(",").length - 1);
                            }
                            args.put("page", pageName);
                            args.put("tab", tabName);
                            AnalyseManager.getInstance().clickEventWithData("martshow_home_item", args);

                            Intent intent = new Intent(mActivity, TomorrowActivity.class);
                            intent.putExtra("mid", show.mMId);
                            IntentUtils.startActivity(mActivity, intent);
                        } else {
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put("id", show.mEId);
                            if (analyseIds != null) {
                                eventMap.put("position", analyseIds.split(",").length - 1);
                            }
                            eventMap.put("item_track_data", show.analyseIdTrackData());
                            eventMap.put("page_track_data", getPageFromItem(show));
                            eventMap.put("page", pageName);
                            eventMap.put("tab", tabName);
                            eventMap.put("event_id", show.mEId);
                            analyse(position, "专场列表_点击", eventMap);
                            openShow(show, totalItems, clickedPosition);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private static class PosterHolder {
        ImageView posterImage;
        TextView discountInfoText;
        TextView titleText;
        TextView timeDescText;
        View contentLayout;
        View grayMask;

        TextView tomorrowTimeText;
        ImageView soldOutIcon;
        ImageView nightIcon;
        TextView saleText;
        ImageView saleFlagIcon;
        ImageView couponIcon;
        LinearLayout describeLayout;
        TextView couponDescText;
        IconPromotionView iconPromotionView;

    }

    /**
     * Used when there is no promotion. It hides sale text and flag, shows the coupon icon and text
     * only if both are non-empty, and otherwise hides the whole describe layout.
     */
    private void bindCouponIcon(MartShow show, PosterHolder holder) {

        holder.saleText.setVisibility(View.GONE);
        holder.saleFlagIcon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(show.mCouponIcon) || TextUtils.isEmpty(show.mCouponText)) {
            holder.describeLayout.setVisibility(View.GONE);
        } else {
            holder.couponIcon.setVisibility(View.VISIBLE);
            holder.couponDescText.setVisibility(View.VISIBLE);
            holder.couponDescText.setText(show.mCouponText);
            // The coupon icon is forced to the 12dp square, written only when a size differs.
            if (holder.couponIcon.getLayoutParams().width != couponIconWidth) {
                holder.couponIcon.getLayoutParams().width = couponIconWidth;
            }
            if (holder.couponIcon.getLayoutParams().height != couponIconHeight) {
                holder.couponIcon.getLayoutParams().height = couponIconHeight;
            }
            ImageLoader.with(mActivity).load(show.mCouponIcon).into(holder.couponIcon);
        }

    }

    /**
     * Sizes both icons to the 12dp square, shows the promotion text with its icon, and adds the
     * coupon only when both its icon and text exist; describeLayout keeps the visibility
     * getPosterView gave it.
     */
    private void bindManJianPromotion(MartShow show, PosterHolder holder) {
        if (holder.saleFlagIcon.getLayoutParams().width != couponIconWidth) {
            holder.saleFlagIcon.getLayoutParams().width = couponIconWidth;
        }
        if (holder.saleFlagIcon.getLayoutParams().height != couponIconHeight) {
            holder.saleFlagIcon.getLayoutParams().height = couponIconHeight;
        }
        if (holder.couponIcon.getLayoutParams().width != couponIconWidth) {
            holder.couponIcon.getLayoutParams().width = couponIconWidth;
        }
        if (holder.couponIcon.getLayoutParams().height != couponIconHeight) {
            holder.couponIcon.getLayoutParams().height = couponIconHeight;
        }

        holder.saleText.setText(show.mManJianPromotion);
        ImageLoader.with(mActivity).load(show.mMjIcon).into(holder.saleFlagIcon);

        if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
            holder.couponIcon.setVisibility(View.VISIBLE);
            holder.couponDescText.setVisibility(View.VISIBLE);
            holder.couponDescText.setText(show.mCouponText);
            ImageLoader.with(mActivity).load(show.mCouponIcon).into(holder.couponIcon);
        }


    }

    /**
     * Follows the normal poster's time rules, except that remaining time always uses the
     * approximate duration and never whole days. Discount text uses the oversea color, and the
     * describe layout and gray mask are hidden.
     */
    private void bindOverseaPoster(final OverseaMartShow show, View convertView, final int position, PosterHolder holder) {
        holder.titleText.setText(show.mTitle);
        if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
            long end = TimeUtils.elapsedSince(show.mEndTime);
            if (end < 0) {
                int diffDays = TimeUtils.getDays(-end);
                if (diffDays < 5) {
                    holder.timeDescText.setVisibility(View.VISIBLE);
                    String time = "剩" + TimeUtils.formatApproxDuration(-end);
                    holder.timeDescText.setText(time);
                    holder.timeDescText.setTextColor(grayTextColor);
                } else {
                    holder.timeDescText.setVisibility(View.GONE);
                }
            } else {
                holder.timeDescText.setText(R.string.closed);
                holder.timeDescText.setTextColor(grayTextColor);
            }
        } else {
            String str = TimeUtils.formatSmartDateTime(show.mBeginTime) + "开抢";
            holder.timeDescText.setText(str);
            holder.timeDescText.setTextColor(previewTimeColor);
        }
        holder.discountInfoText.setText(show.mPromotion);
        holder.discountInfoText.setTextColor(overseaColor);
        holder.describeLayout.setVisibility(View.GONE);
        holder.grayMask.setVisibility(View.GONE);
        if (show.mStock == 0) {
            holder.soldOutIcon.setImageResource(R.drawable.martshow_img_sellout);
            holder.soldOutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutIcon.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                MobclickAgent.onEvent(mActivity, "kMartshowOverseaClicks", tabName);
                String analyseIds = getAnalyseIds(position);
                // Without a category, a single item with a nonzero mIId opens that item. Otherwise
                // mEId on the show itself is overwritten with mBId before opening, with
                // clickedPosition/totalItems as the ratio, or 0 when totalItems is 0. With a
                // category, a web page opens with the category and mMId appended to a fixed
                // address template, and the click is reported.
                if (TextUtils.isEmpty(show.cat)) {
                    if (show.mItemCount == 1 && show.mIId != 0) {
                        BrandNavigator.openEvent(mActivity, show.mIId);
                    } else {
                        show.mEId = show.mBId;
                        BrandNavigator.openOverseaShow(mActivity, show, "",
                                totalItems != 0 ? (float) clickedPosition
                                        / totalItems : 0.0f);
                    }
                } else {
                    Intent intent = BrandNavigator.getWebViewIntent2(mActivity);
                    // The page title falls back to a fixed text when cat_desc is empty.
                    intent.putExtra("title", (TextUtils.isEmpty(show.cat_desc) ? "全球购专场" : show.cat_desc));
                    intent.putExtra("url", "http://sapi.shop.example/oversea/brand/%d-%d---gender_age-"
                            + show.cat + "-" + show.mMId + ".html");
                    IntentUtils.startActivity(mActivity, intent);
                    HashMap<String, Object> item = new HashMap<>();
                    if (analyseIds != null) {
                        item.put("position", analyseIds.split(",").length - 1);
                    }
                    item.put("cat", show.cat_desc);
                    item.put("key", "oversea");
                    item.put("page", pageName);
                    item.put("tab", tabName);
                    item.put("event_id", show.mEId);
                    item.put("title", show.mTitle);
                    // Two different AnalyseManager classes receive this click: the fully qualified
                    // one from the app's analyse package and the imported one.
                    com.valsaro.minebex.analyse.AnalyseManager.getInstance().onClick(null, "今日特卖_专场列表_全球购_点击", item);
                    AnalyseManager.getInstance().clickEventWithData("martshow_home_item", item);
                }
            }
        });
    }

    /**
     * Passes the list to the view as it is, possibly null or empty; the night icon's visibility is
     * set only when the list has entries.
     */
    private void bindIconPromotions(MartShow show, PosterHolder holder) {
        holder.iconPromotionView.setIconPromotionList(show.mIconPromotions);
        if (show.mIconPromotions != null && show.mIconPromotions.size() > 0) {
            //显示icon
            if (!TextUtils.isEmpty(show.evening_icon)) {
                holder.nightIcon.setVisibility(View.VISIBLE);
                try {
                    ImageLoader.with(mActivity).load(show.evening_icon).into(holder.nightIcon);
                } catch (Exception e) {
                    // A load failure is printed and counted together with the exception message,
                    // and binding carries on.
                    e.printStackTrace();
                    //发生异常后添加友盟统计
                    MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kImageLoadException", "posterListAdapter" + e.getMessage());
                }
            } else {
                holder.nightIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a synthetic Ads from the show's ad fields, with jumpTarget overriding adsTarget, so
     * the click goes through AdRouter like any ad.
     */
    private void bindAdsPoster(final MartShow show, View convertView, final int position, PosterHolder holder) {
        final Ads ads = new Ads();
        if (!TextUtils.isEmpty(show.jumpTarget)) {
            ads.target = show.jumpTarget;
        } else {
            ads.target = show.adsTarget;
        }
        ads.img = show.adsImage;
        ads.title = show.adsTitle;
        ads.data = show.adsData;
        if (!TextUtils.isEmpty(show.adsImage)) {
            ImageLoader.with(mActivity).load(show.adsImage).defaultStyle().into(holder.posterImage);
        } else {
            holder.posterImage.setImageResource(R.drawable.default_icon_750_300);
        }
        holder.iconPromotionView.setIconPromotionList(show.mIconPromotions);
        // Height is set every time here, not only when it differs as in getPosterView.
        holder.posterImage.getLayoutParams().height = posterImageHeight;
        holder.titleText.setText(show.adsTitle);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The ad opens before the event_click report, and a failing report is swallowed.
                AnalyticsUtils.onEventWithLabel("kHomeGlobalclassfyClicks", ads.title);
                AdRouter.openAd(ads, mActivity);
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("e_name", "今日特卖_专场列表_全球购_点击");
                    map.put("router", "bb/martshow/home");
                    map.put("tab", tabName);
                    map.put("title", show.adsTitle);
                    map.put("event_id", show.mEId);
                    map.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Detail views are hidden for ad posters; getPosterView's normal path shows them again on
        // reuse.
        holder.describeLayout.setVisibility(View.GONE);
        holder.discountInfoText.setVisibility(View.GONE);
        holder.timeDescText.setVisibility(View.GONE);

    }

    /**
     * Joins ids from pos1 to pos2 inclusive with commas. Oversea shows give mEId, other IdAnalyse
     * items give a non-null analyseId, and anything else gives nothing. Out-of-range bounds, an
     * empty result or any exception give null, and the trailing comma is cut off.
     */
    @Override
    public String getAnalyseIds(int pos1, int pos2) {
        List<Object> temp = mData;
        if (temp == null) {
            return null;
        }
        int size = temp.size();
        if ((pos1 >= 0 && pos1 < size) && (pos2 >= 0 && pos2 < size)) {
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = pos1; i <= pos2; i++) {
                    Object data = temp.get(i);
                    if (data instanceof OverseaMartShow && "oversea".equals(((OverseaMartShow) data).mEventType)) {
                        sb.append(((OverseaMartShow) data).mEId).append(",");
                    } else if (data instanceof IdAnalyse) {
                        String id = ((IdAnalyse) data).analyseId();
                        if (id != null) {
                            sb.append(id).append(",");
                        }
                    }
                }
                int len = sb.length();
                if (len > 0) {
                    return sb.substring(0, len - 1);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same walk from index 0 to position, but oversea shows contribute cat_desc instead of mEId.
     * Markers such as TYPE values add nothing, so the part count callers use as a position can be
     * smaller than the mData index.
     */
    @Override
    public String getAnalyseIds(int position) {
        List<Object> temp = mData;
        if (temp == null) {
            return null;
        }
        int size = temp.size();
        if (position >= 0 && position < size) {
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = 0; i <= position; i++) {
                    Object data = temp.get(i);
                    if (data instanceof OverseaMartShow && "oversea".equals(((OverseaMartShow) data).mEventType)) {
                        sb.append(((OverseaMartShow) data).cat_desc).append(",");
                    } else if (data instanceof IdAnalyse) {
                        String id = ((IdAnalyse) data).analyseId();
                        if (id != null) {
                            sb.append(id).append(",");
                        }
                    }
                }
                int len = sb.length();
                if (len > 0) {
                    return sb.substring(0, len - 1);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Inflates a new view on every call and fills title and description from the divider's own
     * fields or fixed defaults.
     */
    private View getDividerView(TYPE type) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_home_header_old_divider, null);
        switch (type) {
            case DIVIDER1:
                if (!TextUtils.isEmpty(dividerOneTitle)) {
                    ((TextView) view.findViewById(R.id.tv_header_titile)).setText(dividerOneTitle);
                } else {
                    ((TextView) view.findViewById(R.id.tv_header_titile)).setText("今日特卖");

                }
                if (!TextUtils.isEmpty(dividerOneDesc)) {
                    ((TextView) view.findViewById(R.id.tv_header_dec)).setText(dividerOneDesc);
                } else {
                    ((TextView) view.findViewById(R.id.tv_header_dec)).setText("每天早晚9点准时上新");
                }
                break;
            case DIVIDER2:
                if (!TextUtils.isEmpty(dividerTwoTitle)) {
                    ((TextView) view.findViewById(R.id.tv_header_titile)).setText(dividerTwoTitle);
                } else {
                    ((TextView) view.findViewById(R.id.tv_header_titile)).setText("最后疯抢");

                }
                if (!TextUtils.isEmpty(dividerTwoDesc)) {
                    ((TextView) view.findViewById(R.id.tv_header_dec)).setText(dividerTwoDesc);
                } else {
                    ((TextView) view.findViewById(R.id.tv_header_dec)).setText("特卖倒计时");
                }
                break;
        }
        return view;
    }

    /**
     * Counts the click per tab only when a tab name exists, then opens the show with the list size
     * and clicked position; protected so a subclass can change how shows open.
     */
    protected void openShow(MartShow show, int totalItems, int clickedPosition) {
        if (!TextUtils.isEmpty(tabName)) {
            MobclickAgent.onEvent(mActivity, "kMartshowClicks", tabName);
        }
        BrandNavigator.openMartShow(mActivity, show, totalItems, clickedPosition);
    }

}
