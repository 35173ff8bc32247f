/*
 * Renders the user's own group-buy orders in a load-more list. Its data list is typed Object, and
 * each entry is cast to MyFightGroupItem on bind. Each row shows an image, an optional label
 * image, the title, price and group size. mGroupStatus then styles the status line and action
 * button: 1 is success, 2 is waiting with the remaining headcount, and 3 is failure. The action
 * button and the row body both open the group detail screen using the item's token. The order link
 * opens the order detail through the router using the oid. Each click reports an analytics event.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.pintuan.activity.FightDetailActivity;
import com.valsaro.minebex.tuan.pintuan.model.MyFightGroupItem;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MyFightGroupAdapter extends BaseRecyclerAdapter<Object> {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public MyFightGroupAdapter(Fragment fragment) {
        // Starts with an empty list, which is filled later through the load-more base class, for
        // example with addAll2.
        super(fragment, new ArrayList<>());
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(com.valsaro.minebex.tuan.TuanResources.Layout2.pintuan_item_my_fight_group, parent, false);
        return new MyFightGroupHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyFightGroupHolder groupHolder = (MyFightGroupHolder) holder;
        // The list is typed Object, so this cast requires every entry to be a MyFightGroupItem;
        // any other type throws ClassCastException.
        final MyFightGroupItem item = (MyFightGroupItem) data.get(position);
        ImageLoader.with(context).load(item.mBannarImg).centerCrop().into(groupHolder.image);

        // The label appears only when the list is non-null and non-empty and its first URL is
        // non-empty; only that first label is used. Otherwise the view is hidden, so a recycled
        // row does not show the previous item's label.
        if (item.mLabelImgs != null && item.mLabelImgs.size() > 0 && !TextUtils.isEmpty(item.mLabelImgs.get(0))) {
            groupHolder.tag.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mLabelImgs.get(0)).into(groupHolder.tag);
        } else {
            groupHolder.tag.setVisibility(View.GONE);
        }

        groupHolder.title.setText(item.mTitle);
        groupHolder.price.setPrice(item.mGroupPrice);
        groupHolder.desc.setText(item.mGroupNum + "人团");
        // The order link is made visible for every status.
        groupHolder.orderListLink.setVisibility(View.VISIBLE);

        // Only the values 1, 2 and 3 restyle the status text, join line and action button. Success
        // and failure share the gray "group details" button, while waiting gets the red "invite
        // others" button.
        if (item.mGroupStatus == 1) {
            // 拼团成功
            groupHolder.statusDesc.setText("拼团成功");
            groupHolder.statusDesc.setTextColor(context.getResources().getColor(com.valsaro.minebex.tuan.TuanResources.Color2.favor_red));
            groupHolder.joinDesc.setVisibility(View.GONE);
            groupHolder.detailLink.setText("拼团详情");
            groupHolder.detailLink.setBackgroundResource(com.valsaro.minebex.tuan.TuanResources.Drawable.pintuan_myfight_tv_gray_bg);
            groupHolder.detailLink.setTextColor(context.getResources().getColor(com.valsaro.minebex.tuan.TuanResources.Color2.text_main_66));
        } else if (item.mGroupStatus == 2) {
            // 等待成团
            groupHolder.statusDesc.setText("等待成团");
            groupHolder.statusDesc.setTextColor(context.getResources().getColor(com.valsaro.minebex.tuan.TuanResources.Color2.fight_wait_green));
            groupHolder.joinDesc.setVisibility(View.VISIBLE);
            // Builds three colored font spans: gray text, the remaining count in red, then gray
            // text again. With mMemberNumLeft = 2, the "2" is red between the two gray phrases.
            // Html.fromHtml turns the font tags into color spans.
            String desc = "<font color=\"#999999\">还差</font><font color=\"#ff4965\">" + item.mMemberNumLeft + "</font><font color=\"#999999\">人成团</font>";
            groupHolder.joinDesc.setText(Html.fromHtml(desc));
            groupHolder.detailLink.setText("喊人参团");
            groupHolder.detailLink.setBackgroundResource(com.valsaro.minebex.tuan.TuanResources.Drawable.pintuan_myfight_tv_red_bg);
            groupHolder.detailLink.setTextColor(context.getResources().getColor(com.valsaro.minebex.tuan.TuanResources.Color2.white));
        } else if (item.mGroupStatus == 3) {
            // 拼团失败
            groupHolder.statusDesc.setText("拼团失败");
            groupHolder.statusDesc.setTextColor(context.getResources().getColor(com.valsaro.minebex.tuan.TuanResources.Color2.favor_red));
            groupHolder.joinDesc.setVisibility(View.GONE);
            groupHolder.detailLink.setText("拼团详情");
            groupHolder.detailLink.setBackgroundResource(com.valsaro.minebex.tuan.TuanResources.Drawable.pintuan_myfight_tv_gray_bg);
            groupHolder.detailLink.setTextColor(context.getResources().getColor(com.valsaro.minebex.tuan.TuanResources.Color2.text_main_66));
        }

        // Opens the detail screen first and then logs the button's current text as the tab name.
        // The label chosen by status above therefore decides the reported value.
        groupHolder.detailLink.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                openFightDetail(item.mToken);
                trackTabClick(position, groupHolder.detailLink.getText());
            }
        });

        // The row click sends the item id, plus the tab when the fragment is an AnalyseFragment,
        // through the base analyse method with the row position. It then opens the same detail
        // screen as the button.
        groupHolder.container.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Map<String, Object> datas = new HashMap<>();
                datas.put("item_id", item.mIId);
                if (fragment instanceof AnalyseFragment) {
                    datas.put("tab", ((AnalyseFragment) fragment).getTab());
                }
                analyse(position, "我的拼团_商品list_点击", datas);
                openFightDetail(item.mToken);
            }
        });

        // When mOid is empty the click does nothing, with no event and no navigation. Otherwise it
        // logs the link text and opens the order detail route with the oid in a bundle.
        groupHolder.orderListLink.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!TextUtils.isEmpty(item.mOid)) {
                    trackTabClick(position, groupHolder.orderListLink.getText());
                    Bundle bundle = new Bundle();
                    bundle.putString("oid", item.mOid);
                    HBRouter.open(context, "minebex://bb/trade/order_detail", bundle);
                }
            }
        });
    }

    /**
     * Sends the clicked control's label as tab_name under the action-button event, passing a null
     * context to the analytics manager.
     */
    private void trackTabClick(int position, CharSequence charSequence) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("tab_name", charSequence);
        AnalyseManager.getInstance().onClick(null, "我的拼团_操作按钮_点击", eventMap);
    }

    /**
     * The token travels as the group_code extra. Casting context to Activity requires the
     * adapter's context to be an Activity, or this throws ClassCastException.
     */
    private void openFightDetail(String token) {
        Intent intent = new Intent(context, FightDetailActivity.class);
        intent.putExtra("group_code", token);
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean addAll2(Collection<?> items) {
        return super.addAll2(items);
    }

    class MyFightGroupHolder extends RecyclerView.ViewHolder {
        CustomImageView image, tag;
        TextView title;
        PriceTextView price;
        TextView desc, statusDesc, detailLink;
        TextView joinDesc, orderListLink;
        LinearLayout container;

        public MyFightGroupHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(TuanResources.Id.iv_fight_img);
            tag = (CustomImageView) itemView.findViewById(TuanResources.Id.iv_fight_tag);
            title = (TextView) itemView.findViewById(TuanResources.Id.tv_fight_title);
            price = (PriceTextView) itemView.findViewById(TuanResources.Id.tv_price);
            desc = (TextView) itemView.findViewById(TuanResources.Id.tv_fight_desc);
            statusDesc = (TextView) itemView.findViewById(TuanResources.Id.tv_fight_status_desc);
            joinDesc = (TextView) itemView.findViewById(TuanResources.Id.tv_join_desc);
            orderListLink = (TextView) itemView.findViewById(TuanResources.Id.tv_goto_order_list);
            detailLink = (TextView) itemView.findViewById(TuanResources.Id.tv_goto_fight_detail);
            container = (LinearLayout) itemView.findViewById(TuanResources.Id.ll_container);
            Class<Hack> hackClass = Hack.class;
        }
    }
}
