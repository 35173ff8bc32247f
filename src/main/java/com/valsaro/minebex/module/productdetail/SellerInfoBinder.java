/*
 * Binds the seller-info section of the product detail page. The constructor looks up the section's
 * views once and hands them to a SellerInfoRefresher, which update runs each time the observed
 * data changes. The class also keeps the followed seller uids as a JSON string list in
 * preferences. The refresher and the follow listener read that list, and the follow callback
 * rewrites it.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情页店铺信息区域的数据绑定，数据变化时刷新
 */
public class SellerInfoBinder implements Observer {
    public static int sellerInfoLayout = R.layout.pdtdetail_sellerinfo_layout;

    /**
     * Views are looked up only here and kept by the refresher, so each refresh reuses the same
     * view objects. The passed view must contain every id used below.
     */
    public SellerInfoBinder(View sellerInfoLayout, PdtDetailActivity activity) {
        CustomImageView shopLogo = (CustomImageView) sellerInfoLayout.findViewById(R.id.iv_shop_logo);
        View quaner_extra_layout = sellerInfoLayout.findViewById(R.id.quaner_extra_layout);
        TextView shopTitle = (TextView) sellerInfoLayout.findViewById(R.id.tv_shop_title);
        TextView tvGoToBrand = (TextView) sellerInfoLayout.findViewById(R.id.tv_go_to_brand);
        TextView newTotal = (TextView) sellerInfoLayout.findViewById(R.id.new_total);
        TextView tvSummaryNum2Desc = (TextView) sellerInfoLayout.findViewById(R.id.summary_num2_desc);
        TextView[] tvScoreNums = new TextView[]{
                (TextView) sellerInfoLayout.findViewById(R.id.rating_score_num1),
                (TextView) sellerInfoLayout.findViewById(R.id.rating_score_num2),
                (TextView) sellerInfoLayout.findViewById(R.id.rating_score_num3)};
        TextView[] tvScoreFlags = new TextView[]{
                (TextView) sellerInfoLayout.findViewById(R.id.rating_score_flag1),
                (TextView) sellerInfoLayout.findViewById(R.id.rating_score_flag2),
                (TextView) sellerInfoLayout.findViewById(R.id.rating_score_flag3)};
        TextView[] tvSummaryNums = new TextView[]{
                (TextView) sellerInfoLayout.findViewById(R.id.summary_num1),
                (TextView) sellerInfoLayout.findViewById(R.id.summary_num2),
                (TextView) sellerInfoLayout.findViewById(R.id.summary_num3)};
        this.refreshTask = new SellerInfoRefresher(this, activity,
                sellerInfoLayout, shopTitle, newTotal, shopLogo,
                tvSummaryNums, tvSummaryNum2Desc, tvScoreFlags,
                tvScoreNums, quaner_extra_layout, tvGoToBrand);
    }

    /**
     * Set only by the constructor. update runs it on the thread that notifies the Observable, and
     * ignores both the Observable and the argument.
     */
    private Runnable refreshTask;

    /**
     * Counts of 10000 and above are shown in units of 万 with one decimal, so 12345 gives 1.2345
     * and prints "1.2万". Smaller counts print as plain integers, so 9999 stays "9999".
     */
    public String formatCount(int count) {
        if (count >= 10000) {
            return String.format("%.1f万", count / 10000.0);
        } else {
            return String.format("%d", count);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        refreshTask.run();
    }

    /**
     * Reads the stored list, then either adds uid only when it is absent, which keeps the list
     * free of duplicates, or removes its first occurrence. The whole list is then written back as
     * JSON. A failing write is only printed, so the stored state stays unchanged.
     */
    final void updateFollowedUid(Context context, String uid, boolean add) {
        List<String> list = loadFollowedUids(context);
        if (add) {
            if (!list.contains(uid)) {
                list.add(uid);
            }
        } else {
            list.remove(uid);
        }
        try {
            PrefUtils.putString(context, "c2c_followed_uids_in_pdt", new Gson().toJson(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final boolean isFollowedUid(Context context, String uid) {
        List<String> list = loadFollowedUids(context);
        return list.contains(uid);
    }

    /**
     * A missing preference defaults to "[]", which parses to an empty list. If parsing throws, the
     * empty ArrayList created beforehand is returned instead.
     */
    private List<String> loadFollowedUids(Context context) {
        String json = PrefUtils.getString(context, "c2c_followed_uids_in_pdt", "[]");
        List<String> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
