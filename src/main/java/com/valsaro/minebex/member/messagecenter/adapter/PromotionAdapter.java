/*
 * Binds promotion items into card rows showing a time, a banner image loaded through ImageLoader,
 * a title and an abstract. Rows whose item has a link also get a click handler on the body. Views
 * are looked up through ViewCache on both new and recycled rows, while the item list, mActivity
 * and analyse come from BaseDataAdapter. analysePrefix is public and is read at click time as the
 * start of the tracking event name.
 */
package com.valsaro.minebex.member.messagecenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.messagecenter.model.PromotionItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ViewCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 营销消息列表的适配器
 */
public final class PromotionAdapter extends BaseDataAdapter<PromotionItem> {
    public String analysePrefix;

    public PromotionAdapter(Activity activity, List<PromotionItem> data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.member_item_promtion_list, parent, false);
        } else {
            view = convertView;
        }
        TextView tvTime = (TextView) ViewCache.findViewCached(view, R.id.tv_promotion_time);
        ImageView ivPic = (ImageView) ViewCache.findViewCached(view, R.id.iv_promotion_pic);
        TextView tvTitle = (TextView) ViewCache.findViewCached(view, R.id.tv_promotion_title);
        TextView tvAbstract = (TextView) ViewCache.findViewCached(view, R.id.tv_promotion_abstract);
        View body = ViewCache.findViewCached(view, R.id.ll_promotion_body);
        final PromotionItem item = getItem(position);
        // Each text field is set only when the item's value is not empty, so a recycled row whose
        // new item lacks a value keeps the text it showed before.
        if (!TextUtils.isEmpty(item.mGmtCreat)) {
            tvTime.setText(item.mGmtCreat);
        }
        int screenWidth = AppUtils3.getScreenWidth(mActivity);
        // Banner height is 300/750 of the screen width; a 1080 px wide screen gives 1080 * 300 /
        // 750 = 432 px. Integer division drops any fraction.
        ivPic.getLayoutParams().height = screenWidth * 300 / 750;
        ImageRequest request = ImageLoader.with(mActivity).load(item.mImg);
        request.placeholder = DefaultImageRes.loadingBannerRes;
        request.into(ivPic);
        if (!TextUtils.isEmpty(item.mTitle)) {
            tvTitle.setText(item.mTitle);
        }
        if (!TextUtils.isEmpty(item.mAbstract)) {
            tvAbstract.setText(item.mAbstract);
        }
        final String link = item.mLink;
        // Only items with a link get a click handler on the body.
        if (!TextUtils.isEmpty(link)) {
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the content id and link under analysePrefix plus "_内容_点击", together
                    // with the row position, and then passes the link and the activity to
                    // AppUtils3.isAvailable.
                    Map<String, Object> map = new HashMap<>();
                    map.put("content_id", item.mMid);
                    map.put("content_url", item.mLink);
                    analyse(position, analysePrefix + "_内容_点击", map);

                    AppUtils3.isAvailable(link, mActivity);
                }
            });
        }
        return view;
    }

}
