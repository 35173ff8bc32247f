/*
 * Lists other group-buy items. Each row gets a square image whose side is half the screen width
 * minus 6dp, plus the title, group description, group price and a struck-through original price.
 * Clicking a row opens the product detail through PageNavigator with the item's token, or "1" when
 * the token is empty, and logs a tracking event tagged with the itemId given at construction.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightMoreFightAdapter extends PageRecyclerViewAdapter<FightGroupItem> {
    /**
     * Id of the product this list belongs to, reported as f_item_id on every click.
     */
    private int itemId;

    public FightMoreFightAdapter(Context context, List<FightGroupItem> data, int itemId) {
        super(context, data);
        this.itemId = itemId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.fight_item_more_fights, parent, false);
        return new MoreFightHolder(root);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        MoreFightHolder h = (MoreFightHolder) holder;
        final FightGroupItem item = getItem(position);
        //计算图片高度
        int height = (int) ((ScreenUtils.getScreenWidth(AppGlobals.getApplication())
                - ScreenUtils.dip2px(AppGlobals.getApplication(), 6)) / 2f);
        // The side is computed as (screen width − 6dp) / 2 and used for both width and height. For
        // example, (1080 − 18) / 2 = 531px at density 3. New params are set on each bind, which
        // replaces any earlier layout params on the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        h.image.setLayoutParams(params);
        //图片
        ImageRequest request = ImageLoader.with(mContext).load(item.mBannarImg);
        request.imageType = 3;
        request.into(h.image);
        //标题
        h.title.setText(item.mTitle);
        h.numInGroup.setText(item.getDesc());
        //价格
        h.price.setPriceText(item.mGroupPrice);
        // The original price goes through ScreenUtils.formatPrice with 100 as the second argument
        // and is shown after a ￥ sign.
        String dividePrice = ScreenUtils.formatPrice(item.mOriPrice, 100);
        h.originPrice.setText("￥" + String.valueOf(dividePrice));
        // setFlags replaces the paint's flags rather than adding to them, so the text ends up with
        // only strike-through and anti-aliasing. Repeating this on each bind leaves the same
        // state.
        h.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an Activity context; any other
                // Context throws ClassCastException on the first tap.
                PageNavigator.openProductDetail((Activity) mContext, item.mIId, -1,
                        false, -1, -1, TextUtils.isEmpty(item.mToken) ? "1" : item.mToken);
                //埋点
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", item.mIId);
                // The adapter position captured at bind time, zero-based.
                map.put("position", position);
                map.put("f_item_id", itemId);
                EventTracker.getInstance().trackEvent(mContext, "热销商品_点击", map);
            }
        });
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    final class MoreFightHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView image;
        TextView title;
        TextView originPrice;
        PriceTextView price;
        TextView numInGroup;
        RelativeLayout container;

        public MoreFightHolder(View itemView) {
            super(itemView);
            image = (SelectableRoundedImageView) itemView.findViewById(R.id.group_buying_img);
            container = (RelativeLayout) itemView.findViewById(R.id.main_container);
            title = (TextView) itemView.findViewById(R.id.group_buying_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            numInGroup = (TextView) itemView.findViewById(R.id.tv_num_in_group);
        }

    }

}
