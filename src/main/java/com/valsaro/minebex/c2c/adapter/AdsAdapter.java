/*
 * Fills a list of ad cards from Ads objects, each showing the ad's image and title. A tap on a
 * card is traced by NBSEventTrace and then passed with its Ads object to
 * AdsDispatcher.handleClick. BaseRecyclerAdapter calls createItemViewHolder and
 * bindItemViewHolder, and reads getDataCount and getDataItemViewType to learn how many cards there
 * are and that they all share one layout. The holder makes each image a square one third of the
 * screen wide, so three cards fit across.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class AdsAdapter extends BaseRecyclerAdapter<Ads>{


        public AdsAdapter(Fragment fragment, List<Ads> datas) {
            super(fragment, datas);
            // reference to the Nuwa hotfix Hack class
            Class<Hack> hack = Hack.class;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with the parent but not attached (false), so RecyclerView
            // attaches it itself while the parent's layout params still apply.
            View itemView = LayoutInflater.from(context).inflate(R.layout.c2c_rank_footer_ads_list, parent, false);
            return new AdsHolder(itemView, context);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdsHolder adsHolder = (AdsHolder) holder;
            // Declared final so the click listener below can capture this position's ad; a
            // recycled holder gets a fresh listener on every bind.
            final Ads ads = data.get(position);
            ImageLoader.with(context).load(ads.img).centerCrop().into(adsHolder.adsImage);
            adsHolder.adsTitle.setText(ads.title);
            adsHolder.adsLayout.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    AdsDispatcher.handleClick(ads, context);
                }
            });
        }

        @Override
        public int getDataItemViewType(int i) {
            // There is only one view type, so every position reuses AdsHolder.
            return 0;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero cards instead of throwing.
            return data == null ? 0 : data.size();
        }
        static class AdsHolder extends RecyclerView.ViewHolder{
            LinearLayout adsLayout;
            ImageView adsImage;
            TextView adsTitle;

            public AdsHolder(View itemView, Context context) {
                super(itemView);
                adsLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer_ads);
                adsImage = (ImageView) itemView.findViewById(R.id.iv_ads_image);
                adsTitle = (TextView) itemView.findViewById(R.id.tv_ads_text);
                int paddingLeft = DisplayUtils.dip2px(context,3);
                int paddingRight = DisplayUtils.dip2px(context,3);
                int paddingRule = DisplayUtils.dip2px(context,3);

                // Three square images share the screen width minus 12dp of padding. For example,
                // on a 1080px screen where 3dp converts to 9px, (1080 - 9 - 9 - 18) / 3 = 348px,
                // and that value is set as both width and height.
                int width = (DisplayUtils.getScreenWidth(context) - paddingLeft - paddingRight - paddingRule * 2) / 3;
                ViewGroup.LayoutParams params = adsImage.getLayoutParams();
                params.width = width;
                params.height = width;
                adsImage.setLayoutParams(params);
                Class<Hack> hack = Hack.class;
            }
        }



    }
