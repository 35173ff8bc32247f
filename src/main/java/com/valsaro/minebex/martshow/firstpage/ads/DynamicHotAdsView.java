/*
 * Builds and fills a home-page list entry that shows store advertisement sections. getView
 * inflates the layout once and caches sizes scaled from the screen width, and bindData then turns
 * a MartShowDynamicAds model into one vertical section per store. bindData renders only after
 * getView has produced a root view, and any rendering error hides the block instead of
 * propagating. buildRoomAdsList converts raw store ads into RoomAdsBlock entries, each an optional
 * banner image followed by rows of exactly four products, and fills a fresh ListShowTracker that
 * renderAds reports after all sections are added. Tapping a banner opens its target; tapping a
 * product sends a click event and then opens its target.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicAds;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicRoomAds;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicHotAdsView {
    private Context context;
    private View rootView;
    private LinearLayout rootLayout;
    private LinearLayout hotAdsContainer;
    /**
     * Recreated by every buildRoomAdsList call, so it only holds exposure data for the most recent
     * bind; renderAds must not report through it before that call has run.
     */
    private ListShowTracker tracker;
    private int bgColor;
    private int subBgColor;
    private int subTextColor;
    private int titleColor;
    /**
     * Base for every size below: each is a design value on a 750-unit-wide layout, scaled to this
     * width with integer division.
     */
    private int screenWidth;
    private int textSidePadding;
    private int textBottomPadding;
    private int itemGap;
    private int bottomPadding;
    private int sideMargin;
    private int imageSize;
    private int itemHeight;

    public DynamicHotAdsView(Context context) {
        this.context = context;
        screenWidth = ScreenSizeUtil.getScreenWidth(context);
    }

    /**
     * Inflates a new root view on each call and stores it for bindData. If inflation throws, a
     * first call returns an empty LinearLayout with AbsListView parameters so the list still gets
     * a row, and bindData then does nothing.
     */
    public View getView() {
        try {
            rootView = inflateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            LinearLayout emptyView = new LinearLayout(context);
            emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            return emptyView;
        } else {
            return rootView;
        }
    }

    /**
     * Does nothing until getView has produced a root view. Any exception from rendering ends in
     * hide(), which is wrapped again because the layout fields it uses may be unusable at that
     * point.
     */
    public void bindData(MartShowDynamicAds dynamicAds) {
        if (rootView != null) {
            try {
                renderAds(dynamicAds);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    hide();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Caches the two containers and the default colours that per-store values fall back to. For
     * example, on a 1080-pixel screen imageSize is 1080 * 148 / 750 = 213 and itemHeight is 1080 *
     * 240 / 750 = 345, with the fractions dropped.
     */
    private View inflateView() {
        View view = View.inflate(context, R.layout.martshow_item_home_dynamic_hotact_ads, null);
        rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
        hotAdsContainer = (LinearLayout)view.findViewById(R.id.ll_hot_dynamic_ads);
        bgColor = ContextCompat.getColor(context, R.color.martshow_dynamic_bg);//背景颜色
        subBgColor = ContextCompat.getColor(context, R.color.martshow_dynamic_subtext_bg);//子标题背景色
        subTextColor = ContextCompat.getColor(context, R.color.martshow_dynamic_subtext_color);//子标题文字颜色
        titleColor = ContextCompat.getColor(context, R.color.martshow_dynamic_title_color);//标题颜色
        textSidePadding = screenWidth * 2 / 750;
        textBottomPadding = screenWidth * 4 / 750;

        itemGap = screenWidth * 6 / 750;//每个商品间隔
        bottomPadding = screenWidth * 11 / 750;
        sideMargin = screenWidth * 12 / 750;
        imageSize = screenWidth * 148 / 750;
        itemHeight = screenWidth * 240 / 750;
        return view;
    }

    /**
     * A null model or a null store list hides the whole block, as does a list that yields no
     * usable store sections.
     */
    private void renderAds(MartShowDynamicAds dynamicAds) {
        if (dynamicAds != null && dynamicAds.mRoomAdsList != null) {
            List<RoomAdsBlock> roomAdsBlockList = buildRoomAdsList(dynamicAds.mRoomAdsList);
            int count = roomAdsBlockList.size();
            if (count == 0) {
                hide();
            } else {
                rootLayout.setVisibility(View.VISIBLE);
                // Setting a listener makes the container clickable, so taps that land between
                // product slots are handled here and do not reach the parent.
                hotAdsContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //消费容器上的点击事件
                    }
                });
                // Clears views from an earlier bind so that rebinding does not stack sections.
                hotAdsContainer.removeAllViews();
                for (int i = 0; i < count; i++) {
                    final RoomAdsBlock roomAdsBlock = roomAdsBlockList.get(i);
                    LinearLayout roomLayout = new LinearLayout(context);
                    //需要为每个门店设置背景色
                    roomLayout.setOrientation(LinearLayout.VERTICAL);
                    // Store colours arrive as hex without a leading '#'; a missing or unparsable
                    // value falls back to the default from the resources.
                    roomLayout.setBackgroundColor(parseColorOrDefault(roomAdsBlock.bgColor,bgColor));
                    roomLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
                    int titleTextColor = parseColorOrDefault(roomAdsBlock.titleColor,titleColor);
                    //动态设置item的背景，两色线性渐变
                    int[] colors = resolveGradientColors(roomAdsBlock.subBgColors,subBgColor);
                    GradientDrawable subTextBgColor = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
                    // The radius is in pixels, not scaled by screen width like the other sizes.
                    subTextBgColor.setCornerRadius(46);
                    // When the store sends no subtitle colour list, resolveColor returns -1, which
                    // as an ARGB int is opaque white.
                    int subColor = resolveColor(roomAdsBlock.subTextColors,subTextColor);
                    // Items are drawn in list order, which puts the banner (if any) above the
                    // product rows; items of any other type are skipped.
                    for (int j = 0; j < roomAdsBlock.items.size(); j++) {
                        Object item = roomAdsBlock.items.get(j);
                        if (item instanceof RoomAdsBlock.ImageAdItem) {
                            final RoomAdsBlock.ImageAdItem adItem = (RoomAdsBlock.ImageAdItem) item;
                            //以宽度为基础，按比例缩放高度
                            int height = adItem.height * screenWidth / adItem.width;
                            ImageView adImg = new ImageView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                            adImg.setLayoutParams(params);
                            adImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.with(context).placeholderSmall().load(adItem.imageUrl).into(adImg);
                            adImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openAdTarget(adItem.target);
                                }
                            });
                            roomLayout.addView(adImg);
                        } else if (item instanceof RoomAdsBlock.AdKidsRow) {
                            // Gives the store section bottom padding once it has at least one
                            // product row.
                            roomLayout.setPadding(0,0,0,itemGap); //别把margin设在parent上
                            RoomAdsBlock.AdKidsRow adKidsRow = (RoomAdsBlock.AdKidsRow) item;
                            LinearLayout adKidsLayout = (LinearLayout) View.inflate(context, R.layout.martshow_layout_hot_item1x4, null);
                            // Each row is the store width minus side margins, with the fixed
                            // scaled itemHeight; the bottom margin spaces consecutive rows.
                            LinearLayout.LayoutParams kidsParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                            kidsParams.setMargins(sideMargin,0,sideMargin,itemGap); //别把margin设在parent上
                            adKidsLayout.setLayoutParams(kidsParams);
                            RelativeLayout[] itemLayouts = new RelativeLayout[]{(RelativeLayout) adKidsLayout.findViewById(R.id.rl_item1), (RelativeLayout) adKidsLayout.findViewById(R.id.rl_item2), (RelativeLayout) adKidsLayout.findViewById(R.id.rl_item3), (RelativeLayout) adKidsLayout.findViewById(R.id.rl_item4)};
                            TextView[] tvTitles = new TextView[]{(TextView) adKidsLayout.findViewById(R.id.tv_title1), (TextView) adKidsLayout.findViewById(R.id.tv_title2), (TextView) adKidsLayout.findViewById(R.id.tv_title3), (TextView) adKidsLayout.findViewById(R.id.tv_title4)};
                            ImageView[] imageViews = new ImageView[]{(ImageView) adKidsLayout.findViewById(R.id.iv_product_img1), (ImageView) adKidsLayout.findViewById(R.id.iv_product_img2), (ImageView) adKidsLayout.findViewById(R.id.iv_product_img3), (ImageView) adKidsLayout.findViewById(R.id.iv_product_img4)};
                            TextView[] tvSubTexts = new TextView[]{(TextView) adKidsLayout.findViewById(R.id.tv_desc1), (TextView) adKidsLayout.findViewById(R.id.tv_desc2), (TextView) adKidsLayout.findViewById(R.id.tv_desc3), (TextView) adKidsLayout.findViewById(R.id.tv_desc4)};
                            // Indexing up to four is sound because buildRoomAdsList only creates
                            // rows from exactly four products, and the inflated row has exactly
                            // four slots.
                            for (int k = 0; k < 4; k++) {
                                final MartShowDynamicRoomAds.AdKidItem adKidItem = adKidsRow.ads.get(k);
                                tvTitles[k].setPadding(textSidePadding, 0, textSidePadding, textBottomPadding);
                                tvTitles[k].setText(adKidItem.mTitle);
                                tvTitles[k].setTextColor(titleTextColor);
                                tvSubTexts[k].setBackgroundDrawable(subTextBgColor);
                                tvSubTexts[k].setTextColor(subColor);
                                // Only the first subtitle string is shown; an absent list clears
                                // the text so a reused view shows nothing stale.
                                if (ListChecker.isValidList(adKidItem.mSubTexts)) {
                                    tvSubTexts[k].setText(adKidItem.mSubTexts.get(0));
                                } else {
                                    tvSubTexts[k].setText("");
                                }
                                // Square product image of imageSize, centred and placed under the
                                // title view by its id.
                                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                                itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                itemParams.addRule(RelativeLayout.BELOW, tvTitles[k].getId());
                                imageViews[k].setLayoutParams(itemParams);
                                ImageLoader.with(context).placeholderMiddle().load(adKidItem.mImg).into(imageViews[k]);
                                // Zero width with weight 1 splits the row into four equal slots;
                                // only slots after the first get a left margin, so gaps appear
                                // between slots and not at the row edges.
                                LinearLayout.LayoutParams itemLayParams = new LinearLayout.LayoutParams(0,itemHeight);
                                itemLayParams.weight = 1f;
                                if (k != 0) {
                                    itemLayParams.setMargins(itemGap,0,0,0);
                                } else {
                                    itemLayParams.setMargins(0,0,0,0);
                                }

                                itemLayouts[k].setLayoutParams(itemLayParams);
                                // The top padding reuses sideMargin.
                                itemLayouts[k].setPadding(0,sideMargin,0,bottomPadding);
                                itemLayouts[k].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The click is logged before navigation, using the store
                                        // ids and track data captured for this slot.
                                        DynamicHotAdsView.this.trackClickEvent(roomAdsBlock.rid, roomAdsBlock.sid, roomAdsBlock.pageTrackData, adKidItem.mIid, adKidItem.mItemTrackData);
                                        openAdTarget(adKidItem.mTarget);
                                    }
                                });
                            }
                            roomLayout.addView(adKidsLayout);
                        }
                    }
                    hotAdsContainer.addView(roomLayout);
                }
                // Runs once per bind, after every section has been added, with the tracker filled
                // by buildRoomAdsList.
                tracker.reportListShow();
            }
        } else {
            hide();
        }
    }

    private void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null, not an empty list, when ListChecker rejects the input. Null stores and stores
     * whose isValidity() is false are skipped, and a new tracker is started before any store is
     * read.
     */
    private List<RoomAdsBlock> buildRoomAdsList(List<MartShowDynamicRoomAds> dynamicRoomAdsList) {
        if (!ListChecker.isValidList(dynamicRoomAdsList)) {
            return null;
        }
        List<RoomAdsBlock> list = new ArrayList();
        tracker = new ListShowTracker();
        for (int i = 0; i < dynamicRoomAdsList.size(); i++) {
            MartShowDynamicRoomAds roomAds = dynamicRoomAdsList.get(i);
            if (roomAds != null && roomAds.isValidity()) {
                RoomAdsBlock roomAdsBlock = new RoomAdsBlock();
                // A banner is added only with a non-empty image URL and positive height and width,
                // and it is added before any row so it renders on top.
                if (!(StringUtils.isEmpty(roomAds.mImg) || roomAds.mHeight <= 0 || roomAds.mWidth <= 0)) {
                    RoomAdsBlock.ImageAdItem imageAdItem = new RoomAdsBlock.ImageAdItem();
                    imageAdItem.imageUrl = roomAds.mImg;
                    imageAdItem.height = roomAds.mHeight;
                    imageAdItem.width = roomAds.mWidth;
                    imageAdItem.target = roomAds.mTarget;
                    roomAdsBlock.addImageAd(imageAdItem);
                }
                roomAdsBlock.subBgColors = roomAds.mSubBgList;
                roomAdsBlock.subTextColors = roomAds.mSubTextColorList;
                roomAdsBlock.titleColor = roomAds.mTitleColor;
                roomAdsBlock.bgColor = roomAds.mBg;
                roomAdsBlock.rid = roomAds.mRid;
                roomAdsBlock.sid = roomAds.mSid;
                roomAdsBlock.pageTrackData = roomAds.mPageTrackData;
                int size = roomAds.mAdKids.size();
                //每4个商品一行，不足4个的剩余部分丢弃
                for (int j = 0; j < size; j += 4) {
                    // With 10 products, rows start at 0 and 4; at j = 8, 8 + 4 = 12 > 10, so the
                    // loop stops and the last two products are never shown or tracked.
                    if (j + 4 > size) {
                        break;
                    }
                    RoomAdsBlock.AdKidsRow adKidsRow = new RoomAdsBlock.AdKidsRow();
                    // setAds copies the four references into the row's own list, so the row does
                    // not keep the subList view of mAdKids.
                    adKidsRow.setAds(roomAds.mAdKids.subList(j, j + 4));
                    roomAdsBlock.addAdRow(adKidsRow);
                    // Only the first product of each row is recorded for the exposure report,
                    // grouped under the store's page track data.
                    tracker.addTrackId(Integer.valueOf(roomAds.mAdKids.get(j).mIid), roomAds.mAdKids.get(j).mItemTrackData, roomAds.mPageTrackData);
                }
                list.add(roomAdsBlock);
            }
        }
        return list;
    }

    /**
     * Returns defaultColor when parsing throws, for example when the input is null (giving
     * "#null") or is not a valid hex colour.
     */
    private int parseColorOrDefault(String targetColorStr,int defaultColor) {
        int result = defaultColor;
        try {
            result = Color.parseColor("#"+targetColorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses only the first entry of the list.
     */
    private int resolveColor(List<String> colors,int defaultColor) {
        if (!ListChecker.isValidList(colors)) return -1;
        return parseColorOrDefault(colors.get(0),defaultColor);
    }

    /**
     * Reads only the first string, expected as two comma-separated hex colours such as
     * "ff0000,00ff00"; parts after the second are ignored. Fewer than two parts or an empty part
     * gives two copies of defaultColor, and each part that fails to parse falls back on its own.
     */
    private int[] resolveGradientColors(List<String> colors,int defaultColor) {
        int[] _colors = new int[]{defaultColor,defaultColor};
        if (ListChecker.isValidList(colors)) {
            String[] _strColors = colors.get(0).split(",");
            if (_strColors.length < 2) {
                return _colors;
            }

            if (StringUtils.isEmpty(_strColors[0]) || StringUtils.isEmpty(_strColors[1]))
                return _colors;

            _colors[0] = parseColorOrDefault(_strColors[0],defaultColor);
            _colors[1] = parseColorOrDefault(_strColors[1],defaultColor);
        }
        return _colors;
    }

    /**
     * Collects product ids for one exposure event, grouping them by page track data so each page
     * value is reported once.
     */
    private class ListShowTracker {

        /**
         * Values are comma-terminated "iid|itemTrackData" entries; for example, ids 12 and 34
         * under the same page give "12|a,34|b,".
         */
        private HashMap<Object, StringBuilder> trackMap;

        public ListShowTracker() {
            trackMap = new HashMap<>();
        }
        public void addTrackId(Object iid, Object itemTrackData, Object pageTrackData) {
            try {
                // Entries without page track data, or whose page track data prints as empty, are
                // dropped and never reported.
                if (trackMap == null || pageTrackData == null || StringUtils.isEmpty(pageTrackData.toString())) return;
                StringBuilder value = trackMap.get(pageTrackData);
                if (value == null) {
                    value = new StringBuilder().append(iid).append("|").append(itemTrackData).append(",");
                    trackMap.put(pageTrackData, value);
                } else {
                    value.append(iid).append("|").append(itemTrackData).append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Sends one list_show event with one entry per page track data key, in the map's iteration
         * order, which HashMap does not fix. It still sends an event with an empty list when
         * nothing was recorded.
         */
        public void reportListShow() {
            try {
                if (trackMap == null) return;
                HashMap<String, Object> data = new HashMap<>();
                data.put("e_name", "大促_栏目");
                data.put("router", "bb/martshow/home");
                List list = new ArrayList();
                for (Object key : trackMap.keySet()) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("ids", trackMap.get(key));
                    item.put("track_data ", key);
                    list.add(item);
                }
                data.put("list", list);
                AnalyseManager.getInstance().trackEvent("list_show", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * View-ready form of one store: its colours and tracking ids plus an items list that renderAds
     * walks in order.
     */
    public static class RoomAdsBlock {
        public List<String> subBgColors;
        public List<String> subTextColors;
        public String titleColor;
        public String bgColor;
        public int rid;
        public int sid;
        public String pageTrackData;
        /**
         * Holds ImageAdItem and AdKidsRow objects mixed together; renderAds tells them apart with
         * instanceof.
         */
        public List<Object> items = new ArrayList<>();
        public void addImageAd(ImageAdItem adItem) {
            items.add(adItem);
        }
        public void addAdRow(AdKidsRow adKidsRow) {
            items.add(adKidsRow);
        }


        public static class ImageAdItem {
            public String imageUrl;
            public int height;
            public int width;
            public String target;
        }
        /**
         * A row of products; renderAds reads exactly four entries from it.
         */
        public static class AdKidsRow {
            public List<MartShowDynamicRoomAds.AdKidItem> ads;
            public AdKidsRow() {
                this.ads = new ArrayList<>();
            }
            /**
             * Replaces the current contents rather than appending.
             */
            public void setAds(List<MartShowDynamicRoomAds.AdKidItem> ads) {
                this.ads.clear();
                this.ads.addAll(ads);
            }
        }
    }
    /**
     * Sends one event_click with the store, slot and product ids and both track data strings,
     * under the same event name and router that the exposure report uses; tracking errors are
     * printed and not propagated.
     */
    private void trackClickEvent(int rid, int sid, String pageTrackData, int iid, String itemTrackData) {
        try {
            HashMap<String, Object> data = new HashMap();
            data.put("e_name", "大促_栏目");
            data.put("router", "bb/martshow/home");
            data.put("sid", Integer.valueOf(sid));
            data.put("rid", Integer.valueOf(rid));
            data.put("iid", Integer.valueOf(iid));
            data.put("page_track_data", pageTrackData);
            data.put("item_track_data", itemTrackData);
            AnalyseManager.getInstance().trackEvent("event_click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty target does nothing; otherwise the target is wrapped in a new Ads object and passed
     * to AdRouter with this view's context.
     */
    private void openAdTarget(String target) {
        if (!StringUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
        }
    }
}
