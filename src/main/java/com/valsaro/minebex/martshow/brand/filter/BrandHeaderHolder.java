/*
 * Builds and fills the brand header of a brand page: a hero image scaled to the screen width, the
 * logo, name and sale count, an origin badge for oversea events, a collect button and a brand
 * story that folds to two lines. getView must run first, because it inflates the layout and caches
 * every child view that bindBrand and updateCollectState later write to. bindBrand decides whether
 * the header shows at all. Items with union type 1 or with hot spots are left to the poster and
 * hot-spot holders in this package, which handle those cases.
 */
package com.valsaro.minebex.martshow.brand.filter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.activity.BrandActivityHost;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.CollectionStore;

import java.util.HashMap;
import java.util.Map;

public class BrandHeaderHolder {

    private Context context;

    private View headerView;

    private View brandInfoContainer;

    private ImageView headerImage;

    private ImageView brandLogo;

    private LinearLayout overseaContainer;

    private ImageView countryIcon;

    private TextView countryText;

    private TextView brandNameText;

    private TextView saleCountText;

    private ImageView collectIcon;

    private TextView collectText;

    protected TextView storyMaxText;

    protected TextView storyMinText;

    private ImageView arrowDown;

    private ImageView arrowUp;

    protected View rootView;

    /**
     * Read by updateCollectState to pick the oversea or regular collected icon, so it must be set
     * before that call.
     */
    private String eventType;

    /**
     * Sent with the story-expand click event; it holds the value from the last bind that passed
     * the checks.
     */
    private int eventId;

    /**
     * Set once a story needs more than two lines and never cleared here, so every later bind shows
     * the arrows and caps the short text at two lines.
     */
    private boolean expanded;

    private Activity activity;

    public BrandHeaderHolder(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    private View createView() {
        headerView = View.inflate(context, R.layout.martshow_layout_brand_header_baner, null);
        brandInfoContainer = headerView.findViewById(R.id.rl_container_brand_info);

        headerImage = (ImageView) headerView.findViewById(R.id.iv_header_image);
        brandLogo = (ImageView) headerView.findViewById(R.id.iv_brand_logo);
        overseaContainer = (LinearLayout) headerView.findViewById(R.id.ll_oversea_container);
        countryIcon = (ImageView) headerView.findViewById(R.id.iv_country_icon);
        countryText = (TextView) headerView.findViewById(R.id.tv_from);

        brandNameText = (TextView) headerView.findViewById(R.id.tv_brand_name);
        saleCountText = (TextView) headerView.findViewById(R.id.tv_sale_count);

        // Collect taps go to the host only when the activity implements BrandActivityHost; for any
        // other activity the tap does nothing.
        brandInfoContainer.findViewById(R.id.ll_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof BrandActivityHost) {
                    ((BrandActivityHost) activity).onCollectClick();
                }
            }
        });

        collectIcon = (ImageView) headerView.findViewById(R.id.iv_collection);
        collectText = (TextView) headerView.findViewById(R.id.tv_collection);

        // The story block starts hidden and is shown by bindBrand only when a story is present.
        rootView = headerView.findViewById(R.id.ll_story_container);
        rootView.setVisibility(View.GONE);
        final LinearLayout storyMinLayout = (LinearLayout) headerView.findViewById(R.id.ll_story_min);
        final LinearLayout storyMaxLayout = (LinearLayout) headerView.findViewById(R.id.ll_story_max);
        arrowDown = (ImageView) headerView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) headerView.findViewById(R.id.arrow_up);

        storyMaxText = (TextView) headerView.findViewById(R.id.text_story_max);
        storyMinText = (TextView) headerView.findViewById(R.id.text_story_min);

        // The short and full story layouts swap on tap, so only one is visible at a time, starting
        // with the short one.
        storyMinLayout.setVisibility(View.VISIBLE);
        storyMaxLayout.setVisibility(View.GONE);

        storyMinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storyMinLayout.setVisibility(View.GONE);
                storyMaxLayout.setVisibility(View.VISIBLE);

                // Only expanding is tracked: the click event carries the event id and type 0,
                // while collapsing below logs nothing.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("event_id", eventId);
                params.put("type", 0);
                PageAnalyseManager.getInstance().onClick("品牌信息", params);
            }
        });

        storyMaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storyMaxLayout.setVisibility(View.GONE);
                storyMinLayout.setVisibility(View.VISIBLE);
            }
        });

        return headerView;
    }

    /**
     * If inflation or a view lookup throws, an empty wrap-content LinearLayout is returned so the
     * caller still gets a view; some fields may then stay unset.
     */
    public View getView() {
        View view = null;
        try {
            view = createView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = new LinearLayout(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void bindBrand(MartItemList martItemList) {
        // The header is hidden when there is no item, the item is a union poster (type 1), it has
        // any hot spots, either image size is not positive, or the story is empty. Otherwise every
        // later step may assume positive sizes and a story.
        if (null == martItemList || martItemList.mUnionType == 1
                || !(martItemList.mMartshowHotSpotLists == null || martItemList.mMartshowHotSpotLists.isEmpty())
                || martItemList.mImgHeight <= 0 || martItemList.mImgWidth <= 0
                || TextUtils.isEmpty(martItemList.mBrandStory)) {
            hide();
            return;
        }

        // eventType is stored before the updateCollectState call below, because that method reads
        // it to choose the collected icon.
        eventType = martItemList.mEventType;
        eventId = martItemList.mEventId;

        // The collected state comes from CollectionStore by brand id and maps to 1 when stored, 0
        // otherwise.
        boolean collected = CollectionStore.containsEvent(context, martItemList.mBrandId);
        updateCollectState(!collected ? 0 : 1);

        if (martItemList.mImgHeight > 0 && martItemList.mImgWidth > 0) {
            int screenWidth = ScreenSizeUtil.getScreenWidth(context);
            // Keeps the image aspect ratio at full screen width using integer division; for
            // example, a 1080 px screen and a 750x400 image give 1080*400/750 = 576 px.
            int height = screenWidth * martItemList.mImgHeight / martItemList.mImgWidth;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            headerImage.setLayoutParams(layoutParams);

            // The no-logo image is preferred; the regular main image with the banner placeholder
            // is used when it is empty.
            if (!TextUtils.isEmpty(martItemList.mMainImgNologo)) {
                ImageLoader.with(context).placeholderMiddle().load(martItemList.mMainImgNologo).into(headerImage);
            } else {
                int placeHolderResId = R.drawable.img_loading_banner;
                ImageLoader.with(context).placeholder(placeHolderResId).load(martItemList.mMainImg).into(headerImage);
            }

            String saleCountHtml = "";
            // Oversea events get a purple count and the country badge showing the country name
            // followed by 直采; other events get a pink count and no badge.
            if (TextUtils.equals("oversea", eventType)) {
                saleCountHtml = "<font color=\"#6633dd\">" + BrandActivityHost.formatCountText(martItemList.mShowItemTotalSaleNum) + "</font>" +
                        " <font color=\"#666666\">人已购买</font>";
                overseaContainer.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(martItemList.mCountryCircleIcon).placeholderSmall().into(countryIcon);
                countryText.setText(martItemList.mCountryName+"直采");
            } else {
                saleCountHtml = "<font color=\"#ff4965\">" + BrandActivityHost.formatCountText(martItemList.mShowItemTotalSaleNum) + "</font>" +
                        " <font color=\"#666666\">人已购买</font>";
                overseaContainer.setVisibility(View.GONE);
            }

            ImageLoader.with(context).load(martItemList.mLogo).placeholderSmall().into(brandLogo);
            brandNameText.setText(martItemList.mBrand);

            // The sale count is written only while the view is empty, so on a reused holder the
            // text from the first bind stays.
            if (TextUtils.isEmpty(saleCountText.getText())) {
                saleCountText.setText(Html.fromHtml(saleCountHtml));
            }
        }

        if (!TextUtils.isEmpty(martItemList.mBrandStory)) {
            rootView.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            storyMaxText.setText(martItemList.mBrandStory);
            storyMinText.setText(martItemList.mBrandStory);

            // The line count is read in a posted runnable because getLineCount returns 0 until the
            // TextView has been laid out.
            storyMinText.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = storyMinText.getLineCount();
                    // Two lines or fewer, with no earlier long story, hides both arrows. Otherwise
                    // the arrows show and the short view is cut to two lines; for example, a
                    // five-line story shows two lines until tapped.
                    if (lineCount <= 2 && !expanded) {
                        arrowDown.setVisibility(View.GONE);
                        arrowUp.setVisibility(View.GONE);
                    } else {
                        expanded = true;
                        arrowDown.setVisibility(View.VISIBLE);
                        arrowUp.setVisibility(View.VISIBLE);
                        storyMinText.setMaxLines(2);
                    }
                }
            });

        }
    }

    /**
     * 0 means not collected; any other value shows the collected state, with the icon chosen by
     * the current eventType.
     */
    public void updateCollectState(int collectState) {
        if (collectState == 0) {
            collectIcon.setImageResource(R.drawable.mart_icon_collection);
            collectText.setText("收藏");
        } else {
            if (TextUtils.equals("oversea", eventType)) {
                collectIcon.setImageResource(R.drawable.oversea_icon_collected);
            } else {
                collectIcon.setImageResource(R.drawable.martshow_ic_zhuanc_collection_red);
            }
            collectText.setText("已收藏");
        }
    }

    /**
     * Does nothing when getView has not built the header yet.
     */
    private void hide() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

}
