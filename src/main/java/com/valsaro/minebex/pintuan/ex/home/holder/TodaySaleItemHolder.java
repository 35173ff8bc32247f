/*
 * Renders one today-sale row in a RecyclerView from the today-sale poster of a FightItemModel:
 * product image, title, buying info, group price, extra info and up to four buyer avatars.
 * createViewHolder inflates the layout and runs the private constructor, which looks up every view
 * once. bind then refills those views each time the row is bound and installs a click listener
 * that opens the poster's target and records the click. Avatar views start hidden, and each bind
 * hides them all before showing one per avatar URL.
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
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.ex.home.model.FightItemModel;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodaySaleItemHolder extends BaseBizHolder {

    private ImageView productImage;
    private TextView titleView;
    private TextView joinNumView;
    private TextView saleDescView;
    private TextView goFightView;
    private TextView priceDescView;
    private PriceTextView priceView;
    /**
     * Holds the four avatar views in display order; view i shows avatar URL i of the poster.
     */
    private List<CircleImageView> avatarViews;
    private RelativeLayout containerLayout;
    Context context;

    private TodaySaleItemHolder(Context ctx, View itemView) {
        super(itemView);
        context = ctx;
        productImage = (ImageView)itemView.findViewById(R.id.iv_product);
        titleView = (TextView)itemView.findViewById(R.id.tv_title);
        joinNumView = (TextView)itemView.findViewById(R.id.tv_group_join_num);
        saleDescView = (TextView)itemView.findViewById(R.id.tv_sale_desc);
        goFightView = (TextView)itemView.findViewById(R.id.tv_go_fight);
        priceDescView = (TextView)itemView.findViewById(R.id.tv_price_desc);
        priceView = (PriceTextView)itemView.findViewById(R.id.tv_price);
        avatarViews = new ArrayList<>();
        avatarViews.add((CircleImageView)itemView.findViewById(R.id.iv_avatar1));
        avatarViews.add((CircleImageView)itemView.findViewById(R.id.iv_avatar2));
        avatarViews.add((CircleImageView)itemView.findViewById(R.id.iv_avatar3));
        avatarViews.add((CircleImageView)itemView.findViewById(R.id.iv_avatar4));
        // The avatars start hidden so that a row shows none until bind finds avatar URLs.
        itemView.findViewById(R.id.iv_avatar1).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_avatar2).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_avatar3).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_avatar4).setVisibility(View.GONE);
        containerLayout = (RelativeLayout)itemView.findViewById(R.id.rl_fight_today_container);
        // The shadow is applied once here, not on every bind, because the container view is reused
        // across binds.
        ViewShadowHelper.applyShadow(containerLayout, 5.0F);
    }

    /**
     * Inflates with attachToParent false because the RecyclerView attaches the row view itself.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context ctx, ViewGroup parent) {
        View view = LayoutInflater.from(ctx).inflate(
                R.layout.fight_today_sale_layout, parent, false);
        return new TodaySaleItemHolder(ctx, view);
    }

    @Override
    public final void bind(final BizModel2 model, int pos) {
        // Models of another type, or with no today-sale poster, return before any view or listener
        // is touched.
        if (model == null || !(model instanceof FightItemModel)) {
            return;
        }
        FightItemModel fightItemModel = (FightItemModel) model;
        if (fightItemModel.todaySalePosterModel == null) {
            return;
        }
        final PosterModel todaySalePosterModel = fightItemModel.todaySalePosterModel;
        final HashMap<String, Object> analyseData = fightItemModel.getAnalyseData();
        // A new listener is set on every bind so that it captures the poster of the current
        // position rather than that of an earlier bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty target nothing opens, but the click below is still tracked.
                if (!TextUtils.isEmpty(todaySalePosterModel.target)) {
                    Ads ad = new Ads();
                    ad.target = todaySalePosterModel.target;
                    AdRouter.openAd(ad, context);
                }
                ItemClickTracker.trackItemClick(analyseData, "item", todaySalePosterModel.title
                        ,todaySalePosterModel.target, todaySalePosterModel.iid, todaySalePosterModel.itemTrackData);
            }
        });
        ImageRequest request = ImageLoader.with(context).load(todaySalePosterModel.bannerImg);
        request.placeholderType = 3;
        request.centerCrop().into(productImage);
        titleView.setText(todaySalePosterModel.title);
        joinNumView.setText(todaySalePosterModel.buyingInfo);
        priceView.setPrice(todaySalePosterModel.groupPrice);
        saleDescView.setText(todaySalePosterModel.extInfo);
        // Hides all four avatar views first so that a recycled row does not keep avatars from its
        // earlier poster; for example, an earlier poster with 4 avatars followed by one with 2
        // leaves views 3 and 4 gone.
        setAvatarsVisibility(avatarViews.size(), View.GONE);
        if (todaySalePosterModel.avatars != null && todaySalePosterModel.avatars.size() > 0) {
            // Shows the first N avatar views, with N capped at four by setAvatarsVisibility.
            setAvatarsVisibility(todaySalePosterModel.avatars.size(), View.VISIBLE);
            int icount = todaySalePosterModel.avatars.size();
            // only as many avatars as there are avatar views
            for (int i = 0 ; i < icount && i < avatarViews.size(); i++) {
                // Each avatar falls back to the default boy drawable.
                ImageRequest imgReq = ImageLoader.with(context).load(todaySalePosterModel.avatars.get(i));
                imgReq.defaultResId = R.drawable.avatar_default_boy;
                imgReq.placeholderType = 0;
                imgReq.into(avatarViews.get(i));
            }
        } else {
            // With a null or empty avatar list, every avatar view stays hidden.
            setAvatarsVisibility(avatarViews.size(), View.GONE);
        }
    }

    /**
     * Applies the visibility to the first count views, clamped to the list size; a count of 6
     * changes only indices 0 to 3.
     */
    private void setAvatarsVisibility(int count, int visibility) {
        int size = avatarViews.size();
        for (int i = 0; i < count && i < size; i++) {
            avatarViews.get(i).setVisibility(visibility);
        }
    }
}
