/*
 * Binds one promoted-ads section: a header with an optional icon, a title and a subtitle, above a
 * horizontal product strip driven by FightAdItemsRvAdapter. bindData accepts only a FightItemModel
 * that carries an AdListModel. It sizes and loads the header icon, then builds a fresh strip
 * adapter from the list's items and hands it the AdListModel and a copy of the model's analysis
 * data. It also wires the header to open the list target and report a "title" click. Instances
 * come only from createViewHolder, since the constructor is private.
 */
package com.valsaro.minebex.pintuan.ex.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.factory.ItemClickTracker;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.ex.home.adpter.FightAdItemsRvAdapter;
import com.valsaro.minebex.pintuan.ex.home.model.AdListModel;
import com.valsaro.minebex.pintuan.ex.home.model.FightItemModel;
import com.valsaro.minebex.pintuan.fragment.LinearLayoutManagerWraper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;

public class FightAdItemsHolder extends BaseBizHolder {

    private Context context;

    private ImageView titleImage;
    private TextView titleText;
    private TextView subTitleText;
    private RelativeLayout promoteTitleContainer;
    private RecyclerView recyclerView;

    private FightAdItemsHolder(Context context, View view) {
        super(view);

        this.context = context;

        titleImage = (ImageView) view.findViewById(R.id.fight_ads_item_iv_title_img);
        titleText = (TextView) view.findViewById(R.id.fight_ads_item_tv_title);
        subTitleText = (TextView) view.findViewById(R.id.fight_ads_item_tv_sub_title);
        promoteTitleContainer = (RelativeLayout) view.findViewById(R.id.ll_promote_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.fight_ads_item_recycler_view);

        // The strip scrolls sideways. The layout manager is set once here, and each bind only
        // swaps the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManagerWraper(context, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public final void bindData(final BizModel2 bizModel, final int pos) {
        // Any other model type, or a section without an AdListModel, returns before touching the
        // views, so they keep whatever an earlier bind put there.
        if (bizModel == null || !(bizModel instanceof FightItemModel)) {
            return;
        }
        FightItemModel fightItemModel = (FightItemModel) bizModel;
        if (fightItemModel.adListModel == null) {
            return;
        }

        final AdListModel adListModel = fightItemModel.adListModel;

        AdListModel.TitleImgData titleImgData = adListModel.titleImgData;
        if (titleImgData != null && !TextUtils.isEmpty(titleImgData.img)) {
            // Starts from a 12dp square. When both dimensions are positive it keeps the 12dp
            // height and scales the width by the image's aspect ratio: width 36 and height 12 give
            // 36 / 12 * 12 = 36dp.
            titleImage.getLayoutParams().width = AppUtils3.dpToPx(context, 12.0F);
            titleImage.getLayoutParams().height = AppUtils3.dpToPx(context, 12.0F);
            int w = titleImgData.width;
            int h = titleImgData.height;
            if (w > 0 && h > 0) {
                titleImage.getLayoutParams().width = AppUtils3.dpToPx(context, (float) w / h * 12.0F);
                titleImage.getLayoutParams().height = AppUtils3.dpToPx(context, 12.0F);
            }

            titleImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(titleImgData.img).into(titleImage);
        } else {
            titleImage.setVisibility(View.GONE);
        }
        titleText.setText(adListModel.title);
        ViewBindUtils.setTextOrHide(subTitleText, adListModel.subTitle);

        // A new adapter is built on every bind rather than reusing one. Its adListModel must be
        // set before the strip can be clicked, because its listeners read it.
        FightAdItemsRvAdapter fightAdItemsRvAdapter = new FightAdItemsRvAdapter(context, adListModel.items, pos);
        fightAdItemsRvAdapter.adListModel = adListModel;

        HashMap<String, Object> analyseData = fightItemModel.getAnalyseData();
        // putAll copies the entries into the adapter's own map, so keys added later by item clicks
        // stay out of the model's map.
        fightAdItemsRvAdapter.analyseData.putAll(analyseData);
        recyclerView.setAdapter(fightAdItemsRvAdapter);

        promoteTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads itemAd = new Ads();
                itemAd.target = adListModel.target;
                AdRouter.openAd(itemAd, context);
                // Header clicks report region "title" with -1 as the item id and no item track
                // data.
                ItemClickTracker.trackItemClick((((FightItemModel) bizModel).getAnalyseData()), "title", adListModel.title, adListModel.target, -1, null);
            }
        });
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_ad_items_holder_view, parent, false);
        FightAdItemsHolder viewHolder = new FightAdItemsHolder(context, view);
        return viewHolder;
    }

}
