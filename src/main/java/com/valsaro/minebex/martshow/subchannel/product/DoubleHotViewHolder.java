/*
 * Shows two mart shows side by side in one row. Each half has a banner image, logo, title,
 * discount text, an optional coupon tag and description, and an optional hot-sale count.
 * onCreateView inflates one layout holding two containers whose children share the same ids, and
 * looks each child up inside its own container to keep the halves apart. bind fills both halves
 * from a MartShowPair. Tapping a half logs a click event with that show's event id and list
 * position, then opens its detail page through HBRouter.
 */
package com.valsaro.minebex.martshow.subchannel.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.subchannel.model.MartShowPair;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CustomImageView;

import java.util.HashMap;
import java.util.Map;

public final class DoubleHotViewHolder extends CellViewHolder<MartShowPair> {
    private View container1;
    private CustomImageView hotImage1;
    private TextView hotBrandName1;
    private TextView manJianInfo1;
    private CustomImageView hotLogo1;
    private TextView couponDesc1;
    private TextView hotNum1;
    private TextView couponTag1;
    private View container2;
    private CustomImageView hotImage2;
    private TextView hotBrandName2;
    private TextView manJianInfo2;
    private CustomImageView hotLogo2;
    private TextView couponDesc2;
    private TextView hotNum2;
    private TextView couponTag2;
    /**
     * Each banner is a square of half the screen width minus 6dp. If the screen is 1080 px and 6dp
     * converts to 18 px, each side is (1080 - 18) / 2 = 531 px. The value is computed once per
     * holder.
     */
    private int cellSize = (int) ((AppUtils3.getScreenWidth(AppGlobals.getApplication())
            - AppUtils3.dpToPx(AppGlobals.getApplication(), 6.0F)) / 2f);
    /**
     * Both images are given this same params object, so any change to it resizes both.
     */
    private RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(cellSize, cellSize);

    public DoubleHotViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.martshow_sub_channel_double_hot_items, parent, false);
        // Both containers reuse the same child ids, so each lookup runs on its own container.
        // Searching itemView instead would return the same view for both halves.
        container1 = itemView.findViewById(R.id.content_container1);
        hotImage1 = (CustomImageView) container1.findViewById(R.id.iv_hot_brand_img);//品牌图片
        hotBrandName1 = (TextView) container1.findViewById(R.id.tv_hot_brand_name);//品牌名称
        manJianInfo1 = (TextView) container1.findViewById(R.id.tv_manjian_info);//满减信息
        hotLogo1 = (CustomImageView) container1.findViewById(R.id.iv_hot_brand_logo);//品牌logo
        couponDesc1 = (TextView) container1.findViewById(R.id.tv_coupon_brand_desc);//优惠券主店概述
        hotNum1 = (TextView) container1.findViewById(R.id.tv_hot_brand_num);//热销数
        couponTag1 = (TextView) container1.findViewById(R.id.tv_coupon);//优惠券标签

        container2 = itemView.findViewById(R.id.content_container2);
        hotImage2 = (CustomImageView) container2.findViewById(R.id.iv_hot_brand_img);//品牌图片
        hotBrandName2 = (TextView) container2.findViewById(R.id.tv_hot_brand_name);//品牌名称
        manJianInfo2 = (TextView) container2.findViewById(R.id.tv_manjian_info);//满减信息
        hotLogo2 = (CustomImageView) container2.findViewById(R.id.iv_hot_brand_logo);//品牌logo
        couponDesc2 = (TextView) container2.findViewById(R.id.tv_coupon_brand_desc);//优惠券主店概述
        hotNum2 = (TextView) container2.findViewById(R.id.tv_hot_brand_num);//热销数
        couponTag2 = (TextView) container2.findViewById(R.id.tv_coupon);//优惠券标签
        hotImage1.setLayoutParams(cellParams);
        hotImage2.setLayoutParams(cellParams);
        return itemView;
    }

    @Override
    public boolean bind(final MartShowPair martShowPair) {
        if(martShowPair == null){
            return false;
        }
        // Both shows are required. A pair missing either show is not bound at all and returns
        // false, leaving the views as they were.
        if(martShowPair.first == null || martShowPair.second == null){
            return false;
        }
        final MartShow martShow1 = martShowPair.first;
        // The left show reports the pair index as its analytics position and the right one uses
        // index + 1, so a pair at index 4 reports 4 and 5.
        final int position1 = martShowPair.index;
        hotBrandName1.setText(martShow1.mTitle);
        manJianInfo1.setText(martShow1.mManJianPromotion);
        if(!TextUtils.isEmpty(martShow1.mCouponBrandDesc)){
            couponTag1.setVisibility(View.VISIBLE);
            couponDesc1.setVisibility(View.VISIBLE);
            // The description is prefixed with the ¥ sign, so "20" displays as "¥20".
            couponDesc1.setText("¥" + martShow1.mCouponBrandDesc);
        }else{
            couponTag1.setVisibility(View.GONE);
            couponDesc1.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(martShow1.mHotSaleDesc)){
            hotNum1.setText(martShow1.mHotSaleDesc);
            hotNum1.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the count's space in the layout, unlike the coupon views, which are
            // set GONE.
            hotNum1.setVisibility(View.INVISIBLE);
        }

        ImageLoader.with(context).load(martShow1.mLogo).into(hotLogo1);
        ImageLoader.with(context).load(martShow1.banner).into(hotImage1);
        // The listener is replaced on each bind. The values it reads were captured into final
        // locals, so a tap reports this bind's show and position.
        container1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                // The event data carries the source route, the event name, the show's event id and
                // its position. The same name string is also passed as the event key.
                map.put("router", "bb/martshow/subpage");
                map.put("e_name", "二级类目页_品牌专场(2行一个)_点击");
                map.put("event_id", martShow1.mEId);
                map.put("position", position1);
                AnalyseManager.getAnalyser().clickEventWithData("二级类目页_品牌专场(2行一个)_点击", map);
                // Opens the detail page for this show by putting its event id into the app route.
                HBRouter.open(context, "minebex://bb/martshow/martshow_detail?event_id=" + martShow1.mEId);
            }
        });

        final MartShow martShow2 = martShowPair.second;
        // The right-hand show takes the next position after the pair index.
        final int position2 = martShowPair.index + 1;
        hotBrandName2.setText(martShow2.mTitle);
        manJianInfo2.setText(martShow2.mManJianPromotion);
        if(!TextUtils.isEmpty(martShow2.mCouponBrandDesc)){
            couponTag2.setVisibility(View.VISIBLE);
            couponDesc2.setVisibility(View.VISIBLE);
            couponDesc2.setText("¥" + martShow2.mCouponBrandDesc);
        }else{
            couponDesc2.setVisibility(View.GONE);
            couponTag2.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(martShow2.mHotSaleDesc)){
            hotNum2.setText(martShow2.mHotSaleDesc);
            hotNum2.setVisibility(View.VISIBLE);
        }else{
            hotNum2.setVisibility(View.INVISIBLE);
        }
        ImageLoader.with(context).load(martShow2.mLogo).into(hotLogo2);
        ImageLoader.with(context).load(martShow2.banner).into(hotImage2);
        // This mirrors the left half's handler, using the right show and index + 1.
        container2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bb/martshow/subpage");
                map.put("e_name", "二级类目页_品牌专场(2行一个)_点击");
                map.put("event_id", martShow2.mEId);
                map.put("position", position2);
                AnalyseManager.getAnalyser().clickEventWithData("二级类目页_品牌专场(2行一个)_点击", map);
                HBRouter.open(context, "minebex://bb/martshow/martshow_detail?event_id=" + martShow2.mEId);
            }
        });

        // true is returned only after both halves have been filled.
        return true;
    }
}
