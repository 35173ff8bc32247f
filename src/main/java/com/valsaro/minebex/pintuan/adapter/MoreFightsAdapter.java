/*
 * Shows more group-buy products in square-image cells tied to one fight id. Each bind sizes the
 * image to a square half the screen width minus 6dp, then fills title, description, group price
 * and a struck-through original price. A click opens the item detail screen, passing the item's
 * token or "1" when there is none. It then logs "热销商品_点击" with the item id, the position and the
 * fight id. The item count is the data size, so the list must be non-null.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFightsAdapter extends RecyclerListAdapter<FightGroupItem> {
    /**
     * Used only as the "f_item_id" analytics value on clicks.
     */
    private int fightId;
    public MoreFightsAdapter(Context context,List<FightGroupItem> data,int fightId) {
        super(context,data);
        this.fightId=fightId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.fight_item_more_fights,parent,false);
        return new MoreFightsHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int pos) {
        MoreFightsHolder moreholder=(MoreFightsHolder)holder;
        final FightGroupItem item=getItem(pos);
        // Width is (screen width minus 6dp) / 2, truncated: a 1080px screen with 6dp = 18px gives
        // (1080 - 18) / 2 = 531px.
        int pureWidth=(int)((ScreenUtils.getScreenWidth(AppHelper.getApplication())- ScreenUtils.dip2px(AppHelper.getApplication(),6f))/2f);
        // Each bind replaces the image's layout params with a new RelativeLayout one of pureWidth
        // by pureWidth, so only width and height are set on it.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(pureWidth,pureWidth);
        moreholder.image.setLayoutParams(params);
        ImageLoader.with(mContext).load(item.mBannarImg).middle().into(moreholder.image);
        moreholder.title.setText(item.mTitle);
        moreholder.numInGroup.setText(item.getDesc());
        moreholder.price.setPriceText(item.mGroupPrice);

        // ScreenUtils.formatPrice formats mOriPrice, and the result is shown after a "￥" sign.
        String originPriceText = ScreenUtils.formatPrice(item.mOriPrice, 100);
        moreholder.originPrice.setText("￥" + originPriceText);
        // setFlags replaces the paint flags with exactly anti-aliasing plus strike-through, so the
        // old price is always drawn crossed out, recycled row or not.
        moreholder.originPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        moreholder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks assume mContext is an Activity; any other Context makes this cast throw
                // when a row is tapped.
                Activity activity = (Activity) mContext;
                // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
                // "1".
                IntentHelper.jumpToItemDetail(activity,item.mIId, -1,false,-1,-1,
                        TextUtils.isEmpty(item.mToken) ? "1" : item.mToken);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("item_id", item.mIId);
                params.put("position", pos);
                params.put("f_item_id",fightId);
                PageAnalyseManager.getInstance().onClick(mContext, "热销商品_点击", params);
            }
        });

    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    @Override
    public String getAnalyseIds(int position) {
        // Only delegates to the base class.
        return super.getAnalyseIds(position);
    }

    class MoreFightsHolder extends RecyclerView.ViewHolder{
        CustomImageView image;
        RelativeLayout container;
        TextView title;
        PriceTextView price;
        TextView originPrice;
        TextView numInGroup;
        public MoreFightsHolder(View itemView) {
            super(itemView);
            image=(CustomImageView)itemView.findViewById(R.id.group_buying_img);
            container=(RelativeLayout)itemView.findViewById(R.id.main_container);
            title=(TextView)itemView.findViewById(R.id.group_buying_title);
            price=(PriceTextView)itemView.findViewById(R.id.tv_price);
            originPrice=(TextView)itemView.findViewById(R.id.tv_origin_price);
            numInGroup=(TextView)itemView.findViewById(R.id.tv_num_in_group);

        }
    }

}
