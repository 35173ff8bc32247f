/*
 * Shows a seller's shop card: a logo, the shop name, sales count, three summary numbers, and three
 * rating scores each flagged high or low against a configured edge. A tap on the card opens the
 * shop home. onCreate parses the seller info JSON from the arguments, onCreateView inflates the
 * layout and looks up the views, and onViewCreated fills them, returning early if parsing gave
 * null.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.tracking.FragmentAnalyse;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightLotteryRecomList;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CustomImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼团商城信息
 */
@FragmentAnalyse
public class FightMallInfoFragment extends BaseFragment {
    private ImageView shopLogoView;
    private TextView shopTitleView;
    private TextView salesCountView;
    private TextView summaryNum2View;
    private TextView goShopView;
    /**
     * Indices 0 to 2 match the brand, shipping and shipment rates, in the order of rateScores in
     * onViewCreated.
     */
    private TextView[] ratingScoreNumViews;
    private TextView[] ratingScoreFlagViews;
    /**
     * Indices 0 to 2 show the product count, the new item count and the formatted fans count, in
     * that order.
     */
    private TextView[] summaryNumViews;
    FightLotteryRecomList.MallInfo sellerInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing key yields an empty string, and onViewCreated treats a null parse result as
        // nothing to show.
        String json = bundle.getString("key_seller_info", "");
        sellerInfo = GsonUtils.fromJsonSafely(json, FightLotteryRecomList.MallInfo.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fight_sellerinfo_layout, container, false);
        shopLogoView = (CustomImageView)mFragmentView.findViewById(R.id.iv_shop_logo);
        shopTitleView = (TextView)mFragmentView.findViewById(R.id.tv_shop_title);
        salesCountView = (TextView)mFragmentView.findViewById(R.id.tv_sales_count);
        summaryNum2View = (TextView)mFragmentView.findViewById(R.id.summary_num2_desc);
        goShopView = (TextView)mFragmentView.findViewById(R.id.tv_go_shop);
        ratingScoreNumViews = new TextView[3];
        ratingScoreNumViews[0] = (TextView)mFragmentView.findViewById(R.id.rating_score_num1);
        ratingScoreNumViews[1] = (TextView)mFragmentView.findViewById(R.id.rating_score_num2);
        ratingScoreNumViews[2] = (TextView)mFragmentView.findViewById(R.id.rating_score_num3);
        ratingScoreFlagViews = new TextView[3];
        ratingScoreFlagViews[0] = (TextView)mFragmentView.findViewById(R.id.rating_score_flag1);
        ratingScoreFlagViews[1] = (TextView)mFragmentView.findViewById(R.id.rating_score_flag2);
        ratingScoreFlagViews[2] = (TextView)mFragmentView.findViewById(R.id.rating_score_flag3);
        summaryNumViews = new TextView[3];
        summaryNumViews[0] = (TextView)mFragmentView.findViewById(R.id.summary_num1);
        summaryNumViews[1] = (TextView)mFragmentView.findViewById(R.id.summary_num2);
        summaryNumViews[2] = (TextView)mFragmentView.findViewById(R.id.summary_num3);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sellerInfo == null) {
            return;
        }
        shopTitleView.setText(sellerInfo.mallName);
        salesCountView.setText(String.format("已售%d",sellerInfo.salesCount));
        int highScoreColor = getActivity().getResources().getColor(R.color.fight_score_level_high);
        int middleScoreColor = getActivity().getResources().getColor(R.color.fight_score_level_middle);
        int lowScoreColor = getActivity().getResources().getColor(R.color.fight_score_level_low);
        // The edge is read from ConfigManager; any score equal to or above it counts as high.
        float edge = ConfigManager.getInstance().getRatingEdge();
        ImageRequest request = ImageLoader.with(getActivity()).load(sellerInfo.avatarImg);
        request.placeholderType = 2;
        request.into(shopLogoView);
        // Counts of 10000 or more are shown in units of 万 with one decimal, so 12345 becomes
        // "1.2万"; smaller counts print as whole numbers, so 9999 stays "9999".
        String fansStr = sellerInfo.fansCount >= 10000 ?
                String.format("%.1f万", (double)sellerInfo.fansCount/10000) :
                String.format("%d", sellerInfo.fansCount);
        String summaryNums[] = {Integer.toString(sellerInfo.productCount),
                Integer.toString(sellerInfo.itemNewCount),
                fansStr};
        for(int i = 0; i < 3; i++) {
            summaryNumViews[i].setText(summaryNums[i]);
        }
        // An empty rate string becomes -1, and a non-numeric string makes Float.valueOf throw
        // NumberFormatException.
        float rateScores[] = {
                TextUtils.isEmpty(sellerInfo.brandRate) ? -1 : Float.valueOf(sellerInfo.brandRate),
                TextUtils.isEmpty(sellerInfo.shippingRate) ? -1 : Float.valueOf(sellerInfo.shippingRate),
                TextUtils.isEmpty(sellerInfo.shipmentRate) ? -1 : Float.valueOf(sellerInfo.shipmentRate)
        };
        for (int i = 0; i < 3; i++) {
            float score = rateScores[i];
            // Float.toString prints values such as "4.8", or "-1.0" for a missing rate.
            String str = Float.toString(score);
            SpannableStringBuilder style=new SpannableStringBuilder(str);
            // With an edge of 4.5, a score of 4.8 gets the high colour, the high background and
            // "高", while 4.2 gets the middle colour, the low background and "低"; a missing rate of
            // -1.0 is low unless the edge is at most -1.
            if (score >= edge) {
                // The colour span covers the whole score string.
                style.setSpan(new ForegroundColorSpan(highScoreColor), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingScoreFlagViews[i].setBackgroundResource(R.drawable.bg_score_high);
                ratingScoreFlagViews[i].setText("高");
            } else {
                style.setSpan(new ForegroundColorSpan(middleScoreColor), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingScoreFlagViews[i].setBackgroundResource(R.drawable.bg_score_low);
                ratingScoreFlagViews[i].setText("低");
            }
            ratingScoreNumViews[i].setText(style);
        }
        mFragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a seller uid a tap does nothing; otherwise it opens the shop home and
                // logs the click with the seller uid as "event_id".
                if (!TextUtils.isEmpty(sellerInfo.sellerUid)) {
                    PageNavigator.openShopHome(getActivity(), sellerInfo.sellerUid);
                    Map params = new HashMap<>();
                    params.put("event_id", sellerInfo.sellerUid);
                    analyse("进店逛逛_点击", params);
                }
            }
        });
    }
}
