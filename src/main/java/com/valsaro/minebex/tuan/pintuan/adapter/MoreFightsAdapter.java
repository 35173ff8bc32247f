/*
 * Shows a list of other group-buy products. Each cell has a square image sized from the screen
 * width, a title, the participant count, the group price and a struck-through original price.
 * Tapping a cell opens the product page and reports a click event. That event carries the product
 * id, the bound position and the fightItemId given at construction, which ties each click to the
 * item this list is shown for.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFightsAdapter extends BaseHeaderFooterAdapter<FightGroupItem> {
    /**
     * Read only when building click analytics, where it is sent as f_item_id.
     */
    private int fightItemId;

    public MoreFightsAdapter(Context context, List<FightGroupItem> datas, int fightItemId) {
        super(context, datas);
        this.fightItemId = fightItemId;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(TuanResources.Layout2.tuan_item_more_fights, parent, false);
        return new MoreFightsHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MoreFightsHolder fightHolder = (MoreFightsHolder) holder;
        final FightGroupItem item = getItemAt(position);
        // Side length = (screen width − 6dp) / 2, truncated to int. For example, on a 1080px
        // screen at density 3, 6dp is 18px, which gives (1080 − 18) / 2 = 531px. This is
        // recomputed on every bind.
        int moreFightImageWidth = (int) ((TextSpanUtils.getScreenWidth(MineBexApplication.getInstance()) - TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 6.0f)) / 2.0f);
        // Width and height are the same, so the image is square. A new LayoutParams carries no
        // positioning rules from the layout file.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(moreFightImageWidth, moreFightImageWidth);
        fightHolder.image.setLayoutParams(lp);
        ImageLoader.with(context).asBitmap().centerCrop().load(item.mBannarImg).into(fightHolder.image);
        fightHolder.title.setText(item.mTitle);
        fightHolder.numInGroup.setText(item.mGroupInNum + "人参团");
        fightHolder.price.setPriceText(item.mGroupPrice);
        // The original price is formatted with divisor 100 and prefixed with the yuan sign. The
        // group price goes through PriceTextView.setPriceText instead.
        String oriPrice = TextSpanUtils.formatPrice(item.mOriPrice, 100);
        fightHolder.originPrice.setText("¥" + oriPrice);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with
        // strike-through.
        fightHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A new listener is attached on each bind. It captures this bind's item and position.
        fightHolder.container.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // An empty token is replaced by "1" as the source argument. The -1 and false
                // values fill the other navigation options.
                RouteNavigator.openProductWithSource((Activity) context, item.mIId, -1, false, -1, -1, TextUtils.isEmpty(item.mToken) ? "1" : item.mToken);
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("item_id", item.mIId);
                eventMap.put("position", position);
                eventMap.put("f_item_id", fightItemId);
                // The event map holds the clicked product id, its list position and the id of the
                // owning item.
                AnalyseManager.getInstance().onClick(context, "热销商品_点击", eventMap);
            }
        });
    }

    @Override
    public String getAnalyseIds(int position) {
        return super.getAnalyseIds(position);
    }

    class MoreFightsHolder extends RecyclerView.ViewHolder {
        CustomImageView image;
        TextView title;
        TextView numInGroup;
        PriceTextView price;
        TextView originPrice;
        RelativeLayout container;

        public MoreFightsHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(TuanResources.Id.group_buying_img);
            container = (RelativeLayout) itemView.findViewById(TuanResources.Id.main_container);
            title = (TextView) itemView.findViewById(TuanResources.Id.group_buying_title);
            price = (PriceTextView) itemView.findViewById(TuanResources.Id.tv_price);
            originPrice = (TextView) itemView.findViewById(TuanResources.Id.tv_origin_price);
            numInGroup = (TextView) itemView.findViewById(TuanResources.Id.tv_num_in_group);
            Class<Hack> hackClass = Hack.class;
        }
    }
}
