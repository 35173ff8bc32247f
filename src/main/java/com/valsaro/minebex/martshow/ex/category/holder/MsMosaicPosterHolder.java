/*
 * Binds one large product poster row: a main image, promotion icons, title, price, buying info, a
 * short extra text and up to three group avatars. In the constructor, ButterKnife.bind() fills the
 * annotated fields, while the three avatar views are looked up by hand. bindData() reads the
 * mosaic model from the wrapper and installs a click listener that opens the poster's target and
 * tracks the click. It then fills every view. Because rows are recycled, each bind rewrites every
 * view, including the visibility of all three avatar slots.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.common.AvatarTextUtil;
import com.valsaro.minebex.martshow.common.ColorParser;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.ex.category.model.MsMosaicModel;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsMosaicPosterHolder extends BaseBizHolder {

    private Context context;
    
    @BindView(R2.id.ms_home_category_poster_ll_root)
    View mRoot;
    @BindView(R2.id.ms_home_category_poster_iv_product)
    ImageView mIvPoster;
    @BindView(R2.id.ms_home_category_poster_ipv)
    IconPromotionView  mIconPromotionView;
    @BindView(R2.id.ms_home_category_poster_title)
    TextView mTvTitle;
    @BindView(R2.id.ms_home_category_poster_ptv_price)
    PriceTextView  mPTV;
    @BindView(R2.id.ms_home_category_poster_tvinfo)
    TextView mTvInfo;
    @BindView(R2.id.ms_home_category_poster_tv_ext)
    TextView mTvBtnDesc;
    /**
     * Avatar slots in display order; bindData() shows one slot per avatar URL, up to three.
     */
    private ImageView[] groupAvatarViews = new ImageView[3];

    private MsMosaicPosterHolder(View itemView, Context context) {
        super(itemView);
        // Binding must run before any annotated field is touched, because those fields stay null
        // until then.
        ButterKnife.bind(this, itemView);
        this.context = context;
        groupAvatarViews[0] = (ImageView) itemView.findViewById(R.id.ms_home_category_poster_viv1);
        groupAvatarViews[1] = (ImageView) itemView.findViewById(R.id.ms_home_category_poster_viv2);
        groupAvatarViews[2] = (ImageView) itemView.findViewById(R.id.ms_home_category_poster_viv3);

    }

    public static final MsMosaicPosterHolder create(Context context, ViewGroup parent) {
        return new MsMosaicPosterHolder(LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_item_ms_mosaicposter, parent, false), context);
    }

    @Override
    public final void bindData(final BizModel2 item, int position) {
        // Non-wrapper items are skipped without clearing the views.
        if (!(item instanceof MsItemModelWrapper)) return;

        final MsMosaicModel mMosaicPoster = ((MsItemModelWrapper) item).mMosaicPoster;

        // getAnalyseData() is called when the row is tapped, not when it is bound. Its entries are
        // copied into a new map before the item keys are added.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdTargetOpener.openAdTarget(context, mMosaicPoster.mTarget);
                Map<String, Object> map = new HashMap<>();
                map.putAll(((MsItemModelWrapper) item).getAnalyseData());
                map.put("item_id", mMosaicPoster.mIId);
                if (!TextUtils.isEmpty(mMosaicPoster.mItemTrackData)) {
                    map.put("item_track_data", mMosaicPoster.mItemTrackData);
                }
                EventTracker.getInstance().trackEvent(null, "赛马商品列表", map);
            }
        });
        // The poster shows the banner loading placeholder while its image loads.
        ImageRequest mainImg = ImageLoader.with(context)
                .load(mMosaicPoster.mImg);
        mainImg.placeholderRes = DefaultImageRes.loadingBannerRes;
        mainImg.into(mIvPoster);
        mIconPromotionView.setIconPromotionList(mMosaicPoster.mIconPromotions);
        // When the country icon is non-empty, the title and icon go through AvatarTextUtil;
        // otherwise the plain title is set.
        if (!TextUtils.isEmpty(mMosaicPoster.mCountryIcon)) {
            AvatarTextUtil.setAvatarText(context,mTvTitle,14.0F,mMosaicPoster.mCountryIcon,mMosaicPoster.mTitle);
        }else {
            mTvTitle.setText(mMosaicPoster.mTitle);
        }
        // The resolved color is applied to both the tag and the price text.
        int priceColor = ColorParser.parseColorOrDefault(mMosaicPoster.mMainColor,
                "#FF4965");
        mPTV.setTagColor(priceColor);
        mPTV.setPriceTextColor(priceColor);
        mPTV.setPrice(mMosaicPoster.mPrice);
        mTvInfo.setText(mMosaicPoster.mBuyingInfo);



        // Each branch sets the visibility of all three slots, so a recycled row that showed more
        // avatars before does not keep stale ones. For example, a list of 2 shows slots 0 and 1
        // and hides slot 2. A list of 5 fills the three slots with the first three URLs and
        // ignores the rest. A null or empty list hides all three.
        List<String> avatars = mMosaicPoster.mGroupAvatars;
        if (avatars==null||avatars.size()==0){
            groupAvatarViews[0].setVisibility(View.GONE);
            groupAvatarViews[1].setVisibility(View.GONE);
            groupAvatarViews[2].setVisibility(View.GONE);
        } else if (avatars.size()==1){

            groupAvatarViews[0].setVisibility(View.VISIBLE);
            ImageRequest iv1 = ImageLoader.with(context)
                    .load(avatars.get(0));
            // Avatar requests set imageType 0 and the avatar placeholder, unlike the poster
            // request above.
            iv1.imageType = 0;
            iv1.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iv1.into(groupAvatarViews[0]);
            groupAvatarViews[1].setVisibility(View.GONE);
            groupAvatarViews[2].setVisibility(View.GONE);
        } else if (avatars.size()==2){
            groupAvatarViews[0].setVisibility(View.VISIBLE);
            ImageRequest iv1 = ImageLoader.with(context)
                    .load(avatars.get(0));
            iv1.imageType = 0;
            iv1.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iv1.into(groupAvatarViews[0]);

            groupAvatarViews[1].setVisibility(View.VISIBLE);
            ImageRequest iv2 = ImageLoader.with(context)
                    .load(avatars.get(1));
            iv2.imageType = 0;
            iv2.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iv2.into(groupAvatarViews[1]);
            groupAvatarViews[2].setVisibility(View.GONE);
        } else if (avatars.size()>=3){
            groupAvatarViews[0].setVisibility(View.VISIBLE);
            ImageRequest iv1 = ImageLoader.with(context)
                    .load(avatars.get(0));
            iv1.imageType = 0;
            iv1.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iv1.into(groupAvatarViews[0]);

            groupAvatarViews[1].setVisibility(View.VISIBLE);
            ImageRequest iv2 = ImageLoader.with(context)
                    .load(avatars.get(1));
            iv2.imageType = 0;
            iv2.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iv2.into(groupAvatarViews[1]);

            groupAvatarViews[2].setVisibility(View.VISIBLE);
            ImageRequest iv3 = ImageLoader.with(context)
                    .load(avatars.get(2));
            iv3.imageType = 0;
            iv3.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iv3.into(groupAvatarViews[2]);
        }
        // The extra text is written on every bind, whatever the avatar count.
        mTvBtnDesc.setText(mMosaicPoster.mExt);
    }
}
