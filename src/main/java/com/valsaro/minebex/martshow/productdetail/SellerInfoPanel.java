/*
 * Fills the product page's seller card with the brand name and logo, three count entries and three
 * rating entries, each rating colored from the data. The constructor looks up every view once and
 * captures them in a Runnable, and each Observer notification reruns it against the current item
 * detail. The card is hidden when there is no brand, or when fewer than three rates or counts are
 * available. At the end of each redraw, bindBrandJump sets or clears the card's tap-through to the
 * brand page.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.model.BrandCount;
import com.valsaro.minebex.model.BrandDetail;
import com.valsaro.minebex.model.BrandRate;
import com.valsaro.minebex.views.CustomImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SellerInfoPanel implements Observer {

    public static int SELLER_LAYOUT = R.layout.pdtdetail_sellerinfo_layout;
    private Runnable updater;

    /**
     * Draws a 1 px stroke with 3 px corners and no fill in the rating's color; it becomes the
     * background of each level flag.
     */
    private GradientDrawable createRoundedBorder(int colorValue) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, colorValue);
        shape.setCornerRadius(3.0F);
        return shape;
    }

    /**
     * When either the jump target or the jump text is empty, both the text and the click listener
     * are cleared. A card that once had a jump loses it on the next redraw.
     */
    public static void bindBrandJump(final Context context, final BrandDetail brandInfo, TextView jumpText, View root) {
        if (TextUtils.isEmpty(brandInfo.mJumpTarget) || TextUtils.isEmpty(brandInfo.mJumpText)) {
            //没有content信息，隐藏
            jumpText.setText(null);
            root.setOnClickListener(null);
            return;
        }
        jumpText.setText(brandInfo.mJumpText);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in the analytics call is swallowed so the router still opens the brand
                // target.
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("router", "bb/base/product");
                    map.put("e_name", "进入品牌_点击");
                    AnalyseManager.getInstance().trackEvent("event_click", map);
                } catch (Exception e) {

                }
                HBRouter.open(context, brandInfo.mJumpTarget);
            }
        });
    }

    public SellerInfoPanel(final View container, final PdtDetailActivity activity) {
        // The arrays below share indices: slot i of each array shows the i-th count or the i-th
        // rate.
        final CustomImageView brandLogo = (CustomImageView) container.findViewById(R.id.iv_shop_logo);
        final TextView shopTitle = (TextView) container.findViewById(R.id.tv_shop_title);
        final TextView jumpToBrand = (TextView) container.findViewById(R.id.tv_go_to_brand);
        final TextView[] mTvRateTitles = new TextView[]{
                (TextView) container.findViewById(R.id.tv_rate_title1),
                (TextView) container.findViewById(R.id.tv_rate_title2),
                (TextView) container.findViewById(R.id.tv_rate_title3),
        };

        final TextView[] mTvCountTitles = new TextView[]{
                (TextView) container.findViewById(R.id.tv_sum_num),
                (TextView) container.findViewById(R.id.summary_num2_desc),
                (TextView) container.findViewById(R.id.tv_collect_num),
        };

        final TextView[] mRatingScoreViews = new TextView[]{
                (TextView) container.findViewById(R.id.rating_score_num1),
                (TextView) container.findViewById(R.id.rating_score_num2),
                (TextView) container.findViewById(R.id.rating_score_num3),
        };

        final TextView[] mRatingFlagViews = new TextView[]{
                (TextView) container.findViewById(R.id.rating_score_flag1),
                (TextView) container.findViewById(R.id.rating_score_flag2),
                (TextView) container.findViewById(R.id.rating_score_flag3),
        };

        final TextView[] mCountDescViews = new TextView[]{
                (TextView) container.findViewById(R.id.summary_num1),
                (TextView) container.findViewById(R.id.summary_num2),
                (TextView) container.findViewById(R.id.summary_num3),
        };

        updater = new Runnable() {
            @Override
            public void run() {
                // With no item yet, the panel is left as it is. A missing brand hides it.
                ItemDetail detail = activity.dataCenter.itemDetail.getData();
                if (detail == null) return;
                BrandDetail brandInfo = detail.mBrandDetail;
                if (brandInfo == null) {
                    container.setVisibility(View.GONE);
                    return;
                }
                List<BrandRate> brandRates = brandInfo.mBrandRates;
                List<BrandCount> brandCounts = brandInfo.mBrandCounts;
                // If either list is null or has fewer than three entries, the whole card is hidden
                // instead of showing partial slots. Only the first three entries of longer lists
                // are used.
                if (brandRates == null || brandCounts == null || brandRates.size() < 3 || brandCounts.size() < 3) {
                    container.setVisibility(View.GONE);
                    return;
                }

                container.setVisibility(View.VISIBLE);


                shopTitle.setText(brandInfo.mBrandName);
                ImageLoader.with(activity).load(brandInfo.mBrandLogo).into(brandLogo);

                for (int i = 0; i < 3; ++i) {
                    BrandCount countInfo = brandCounts.get(i);
                    // A null count skips the whole slot, including its rate, and those views keep
                    // whatever text they had before. A null rate skips only the rate part.
                    if (countInfo == null) continue;
                    mTvCountTitles[i].setText(countInfo.mTitle);
                    mCountDescViews[i].setText(countInfo.mDesc);
                    BrandRate rateInfo = brandRates.get(i);
                    if (rateInfo == null) continue;
                    mTvRateTitles[i].setText(rateInfo.mTitle);
                    mRatingFlagViews[i].setText(rateInfo.mLevel);
                    mRatingScoreViews[i].setText(String.valueOf(rateInfo.mRate));
                    try {
                        // Color.parseColor throws on a string it cannot parse. The catch then
                        // gives both texts the default text color and leaves the flag background
                        // unchanged.
                        int colorValue = Color.parseColor(rateInfo.mColor);
                        mRatingScoreViews[i].setTextColor(colorValue);
                        mRatingFlagViews[i].setBackgroundDrawable(createRoundedBorder(colorValue));
                        mRatingFlagViews[i].setTextColor(colorValue);
                    } catch (Exception e) {
                        //颜色出错时候使用默现的灰色
                        AppHelper.getInstance();
                        mRatingScoreViews[i].setTextColor(BaseApplication.getMyself().getResources().getColor(R.color.text_main_33));
                        AppHelper.getInstance();
                        mRatingFlagViews[i].setTextColor(BaseApplication.getMyself().getResources().getColor(R.color.text_main_33));
                        e.printStackTrace();
                    }


                }

                //绑定品牌跳转
                bindBrandJump(activity, brandInfo, jumpToBrand, container);
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        updater.run();
    }
}
