/*
 * Shows a two-column grid of topic cards under a header that holds a strip of three ad images and
 * two sort tabs, newest and hottest. refresh, called once EventBus is registered, scrolls to the
 * top, asks for page one with the current sortType and loads ads; an AdEvent of the same ad type
 * reveals the strip and binds the images. Only page one is tagged "firstPage", so onRequestSuccess
 * updates the tab highlight once per fresh load. Tab clicks change sortType, reload and log an
 * analytics event; card clicks log the card and open its topic circle. The nested TopicHotAdapter
 * lays out each card with up to three avatars and three images inside a square block sized from
 * the screen width.
 */
package com.valsaro.minebex.c2c.home;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.home.bean.TopicHotListResult;
import com.valsaro.minebex.c2c.home.request.TopicHotListRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@PageAnalyse
public class C2CHotFragment extends FrameFragment {
    /**
     * Hidden when the header is built and shown only after an AdEvent of type 80.
     */
    private LinearLayout topLayout;
    private ImageView topImage1;
    private ImageView topImage2;
    private ImageView topImage3;
    private TextView newTab;
    private TextView hotTab;
    /**
     * Copied from the strategy's list in createView; refresh dereferences it, so it must run after
     * the view exists.
     */
    private RecyclerView recyclerView;

    private int defaultSort = 1;
    /**
     * Read by buildRequest for every page and by onRequestSuccess to pick the highlighted tab;
     * starts on newest.
     */
    private int sortType = 2;//1最热，2最新

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        refresh();
    }

    /**
     * Scrolling to position 0 first keeps the list at the top when page one replaces the current
     * contents.
     */
    public void refresh() {
        recyclerView.scrollToPosition(0);
        pageRequest();
        requestAds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void requestAds() {
        // The 80 here must match the type checked in the AdEvent handler, or the ad strip never
        // appears.
        AdsLoader.create(80).load();
    }

    /**
     * Pairs ads[i] with imageViews[i] for each image view, so ads needs at least as many entries
     * as views passed (three here) or get throws IndexOutOfBoundsException. The ad is stored as
     * the view tag so adClickListener can route it.
     */
    private void bindAdImages(List<Ads> ads, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            ImageLoader.with(this)
                    .withDefaults()
                    .load(ads.get(i).img)
                    .into(imageViews[i]);
            imageViews[i].setOnClickListener(adClickListener);
            imageViews[i].setTag(ads.get(i));
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        RecyclerViewStrategy<TopicHotListResult.TopicHotList, TopicHotListResult> viewStrategy = new RecyclerViewStrategy<TopicHotListResult.TopicHotList, TopicHotListResult>() {
            @Override
            protected DataRequest createRequest(int page) {
                return buildRequest(page);
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                View header = inflater.inflate(R.layout.c2c_layout_hot_header, parent, false);
                topLayout = (LinearLayout) header.findViewById(R.id.ll_discover_top);
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                // Height is 402/750 of the screen width, multiplied before dividing to keep
                // integer precision; a 1080px-wide screen gives 402*1080/750 = 578px.
                params.height = 402 * DisplayUtils.getScreenWidth(mApp) / 750;
                topLayout.setLayoutParams(params);
                topImage1 = (ImageView) header.findViewById(R.id.iv_image1);
                topImage2 = (ImageView) header.findViewById(R.id.iv_image2);
                topImage3 = (ImageView) header.findViewById(R.id.iv_image3);
                // Starts hidden so the header shows only the tabs until ads arrive.
                topLayout.setVisibility(View.GONE);
                newTab = (TextView) header.findViewById(R.id.btn_new);
                newTab.setOnClickListener(tabClickListener);
                hotTab = (TextView) header.findViewById(R.id.btn_hot);
                hotTab.setOnClickListener(tabClickListener);
                return header;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                View view = super.createView(inflater, parent);

                // The right-hand recyclerView is the strategy's own list; copying it lets refresh
                // and the card click handler reach it.
                C2CHotFragment.this.recyclerView = recyclerView;
                getPullToRefresh().setMode(PullToRefreshBase.Mode.DISABLED);
                recyclerView.setPadding(0, DisplayUtils
                        .dipToPx(getContext(), 6), 0, 0);
                // With clipping off, cards scroll through the 6dp top padding instead of being cut
                // at its edge.
                recyclerView.setClipToPadding(false);
                recyclerView.addItemDecoration(new GridSpacingDecoration(6));
                BackToTopButton btn = (BackToTopButton) view.findViewById(R.id.back_top);
                btn.attachToList(getPullToRefresh(), 5);
                return view;
            }

            protected PageRequest<TopicHotListResult> buildRequest(int page) {
                TopicHotListRequest request = new TopicHotListRequest(sortType);
                // Only page one gets the "firstPage" callback tag and loading type -1, so
                // onRequestSuccess fires once per reload and not on each further page.
                if (page == 1) {
                    request.setCallBackAnnotation("firstPage");
                    request.setLoadingType(-1);
                }
                request.setPage(page);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<TopicHotListResult.TopicHotList> createRecyclerAdapter() {
                final TopicHotAdapter adapter = new TopicHotAdapter(getActivity());
                adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        // The child's layout position includes the header row, so one is
                        // subtracted when a header exists; tapping the first card gives position 1
                        // and index 0. The size check skips taps that map past the data.
                        int index = C2CHotFragment.this.recyclerView.getChildLayoutPosition(v) - (adapter.hasHeader() ? 1 : 0);
                        if (adapter.getData() != null && adapter.getData().size() > index) {
                            TopicHotListResult.TopicHotList data = (TopicHotListResult.TopicHotList) adapter.getData().get(index);
                            Map<String, Object> params = new HashMap<>();
                            //位置
                            params.put("position", index);
                            //圈子id
                            params.put("topic_id", data.circle_id);
                            //圈子名字
                            params.put("topic_name", data.name);
                            analyse("圈儿首页_话题卡片_点击", params);
                            // circle_id is narrowed to int for the navigator.
                            C2CNavigator.openTopicCircle(getActivity(), (int) data.circle_id);
                        }
                    }
                });
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Two columns, matching the itemWidth formula in TopicHotAdapter, which halves the
                // leftover width.
                return new GridLayoutManager(getTheContext(), 2);
            }
        };
        return viewStrategy;
    }

    @OnSuccess("firstPage")
    public void onRequestSuccess(TopicHotListResult result) {
        // Any value other than 1 or 2 leaves both tabs' selected state as it was.
        switch (sortType) {
            case 1:
                hotTab.setSelected(true);
                newTab.setSelected(false);
                break;
            case 2:
                hotTab.setSelected(false);
                newTab.setSelected(true);
                break;
        }
    }

    public void onEventMainThread(AdEvent event) {
        // Events of other ad types are ignored; the strip is made visible before its images are
        // bound.
        if (event.type == 80) {
            topLayout.setVisibility(View.VISIBLE);
            bindAdImages(event.ads, topImage1, topImage2, topImage3);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:"+v);
            // Both tabs set sortType before pageRequest, so the reload uses the new order; the tab
            // highlight itself changes only when the first page succeeds. Both log the same event
            // name, differing only in the "type" value.
            switch (v.getId()) {
                case R.id.btn_new:
                    sortType = 2;
                    pageRequest();
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("type", "最新");
                    analyse("圈儿首页_话题tab_24h热门人物_换一波_点击", params1);
                    break;
                case R.id.btn_hot:
                    sortType = 1;
                    pageRequest();
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", "最热");
                    analyse("圈儿首页_话题tab_24h热门人物_换一波_点击", params);
                    break;
            }
        }
    };

    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:"+v);
            // The tag is the Ads object set in bindAdImages for this image view.
            AdRouter.openAd((Ads) v.getTag(), getActivity());
        }
    };

    /**
     * Binds each topic card from mData by position, with a fixed card width computed once per
     * adapter.
     */
    private static class TopicHotAdapter extends PageRecyclerViewAdapter<TopicHotListResult.TopicHotList> {
        private int itemWidth;

        public TopicHotAdapter(Context context) {
            super(context, new ArrayList());
            // Screen width minus three 12dp and two 18dp gaps, halved for two columns; on a 1080px
            // screen at density 3 that is (1080 - 108 - 108) / 2 = 432px.
            itemWidth = (DisplayUtils.getScreenWidth(context)
                    - DisplayUtils.dipToPx(context, 12) * 3
                    - DisplayUtils.dipToPx(context, 18) * 2) / 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.c2c_layout_topic_hot_item, parent, false);
            return new TopicHotViewHolder(view, itemWidth);
        }

        @Override
        public int getItemViewType(int position) {
            // Every card uses the same view type, so one holder layout serves all positions.
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopicHotListResult.TopicHotList list = mData.get(position);
            TopicHotViewHolder viewHolder = (TopicHotViewHolder) holder;
            viewHolder.titleView.setText(list.name);

            // A null avatar list skips this block; an empty list or one with more than three
            // entries hides all three avatar views.
            if (list.avatars != null) {
                switch (list.avatars.size()) {
                    case 1:
                        viewHolder.avatarView1.setVisibility(View.VISIBLE);
                        viewHolder.avatarView2.setVisibility(View.GONE);
                        viewHolder.avatarView3.setVisibility(View.GONE);
                        ImageLoader.with(mContext)
                                .load(list.avatars.get(0))
                                .centerCrop()
                                .into(viewHolder.avatarView1);
                        break;
                    case 2:
                        viewHolder.avatarView1.setVisibility(View.VISIBLE);
                        viewHolder.avatarView2.setVisibility(View.VISIBLE);
                        viewHolder.avatarView3.setVisibility(View.GONE);
                        ImageLoader.with(mContext)
                                .load(list.avatars.get(0))
                                .centerCrop()
                                .into(viewHolder.avatarView1);
                        ImageLoader.with(mContext)
                                .load(list.avatars.get(1))
                                .centerCrop()
                                .into(viewHolder.avatarView2);
                        break;
                    case 3:
                        viewHolder.avatarView1.setVisibility(View.VISIBLE);
                        viewHolder.avatarView2.setVisibility(View.VISIBLE);
                        viewHolder.avatarView3.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext)
                                .load(list.avatars.get(0))
                                .centerCrop()
                                .into(viewHolder.avatarView1);
                        ImageLoader.with(mContext)
                                .load(list.avatars.get(1))
                                .centerCrop()
                                .into(viewHolder.avatarView2);
                        ImageLoader.with(mContext)
                                .load(list.avatars.get(2))
                                .centerCrop()
                                .into(viewHolder.avatarView3);
                        break;
                    case 0:
                    default:
                        viewHolder.avatarView1.setVisibility(View.GONE);
                        viewHolder.avatarView2.setVisibility(View.GONE);
                        viewHolder.avatarView3.setVisibility(View.GONE);
                        break;
                }
            }

            // The participant count is shown as the number followed by the suffix, for example
            // "25人参加".
            viewHolder.participantsView.setText(list.participants + "人参加");

            // The block is shown whenever imgs is non-null, even when empty; the empty and
            // over-three cases hide the first image and the bottom row but leave the container
            // visible.
            if (list.imgs != null) {
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                switch (list.imgs.size()) {
                    // One image fills the block alone with the bottom row hidden; two images show
                    // the first plus one bottom cell.
                    case 1:
                        viewHolder.imageView1.setVisibility(View.VISIBLE);
                        viewHolder.imageBottom.setVisibility(View.GONE);
                        viewHolder.imageView2.setVisibility(View.GONE);
                        viewHolder.imageView3.setVisibility(View.GONE);
                        ImageLoader.with(mContext)
                                .load(list.imgs.get(0))
                                .fitCenter()
                                .into(viewHolder.imageView1);

                        break;
                    case 2:
                        viewHolder.imageView1.setVisibility(View.VISIBLE);
                        viewHolder.imageBottom.setVisibility(View.VISIBLE);
                        viewHolder.imageView2.setVisibility(View.VISIBLE);
                        viewHolder.imageView3.setVisibility(View.GONE);
                        ImageLoader.with(mContext)
                                .load(list.imgs.get(0))
                                .fitCenter()
                                .into(viewHolder.imageView1);
                        ImageLoader.with(mContext)
                                .load(list.imgs.get(1))
                                .fitCenter()
                                .into(viewHolder.imageView2);

                        break;
                    case 3:
                        viewHolder.imageView1.setVisibility(View.VISIBLE);
                        viewHolder.imageBottom.setVisibility(View.VISIBLE);
                        viewHolder.imageView2.setVisibility(View.VISIBLE);
                        viewHolder.imageView3.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext)
                                .load(list.imgs.get(0))
                                .fitCenter()
                                .into(viewHolder.imageView1);
                        // In the three-image case the two bottom cells use centerCrop while the
                        // top image keeps fitCenter; in the two-image case the bottom cell uses
                        // fitCenter.
                        ImageLoader.with(mContext)
                                .load(list.imgs.get(1))
                                .centerCrop()
                                .into(viewHolder.imageView2);

                        ImageLoader.with(mContext)
                                .load(list.imgs.get(2))
                                .centerCrop()
                                .into(viewHolder.imageView3);

                        break;
                    case 0:
                    default:
                        viewHolder.imageView1.setVisibility(View.GONE);
                        viewHolder.imageBottom.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.imageContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts only mData, with no extra row for a header.
            return mData.size();
        }

        private static class TopicHotViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView avatarView1;
            ImageView avatarView2;
            ImageView avatarView3;
            TextView participantsView;
            LinearLayout imageContainer;
            LinearLayout imageBottom;
            ImageView imageView1;
            ImageView imageView2;
            ImageView imageView3;

            public TopicHotViewHolder(View itemView, int itemWidth) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                avatarView1 = (ImageView) itemView.findViewById(R.id.iv_avatar1);
                avatarView2 = (ImageView) itemView.findViewById(R.id.iv_avatar2);
                avatarView3 = (ImageView) itemView.findViewById(R.id.iv_avatar3);
                participantsView = (TextView) itemView.findViewById(R.id.tv_participants);
                imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_img);
                // The image block is a square of itemWidth on each side with a 9dp top margin, set
                // once when the holder is created rather than on each bind.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                params.topMargin = DisplayUtils.dipToPx(AppGlobals.getApplication(), 9);
                imageContainer.setLayoutParams(params);
                imageBottom = (LinearLayout) itemView.findViewById(R.id.ll_img_bottom);
                imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
                imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
                imageView3 = (ImageView) itemView.findViewById(R.id.iv_img3);
            }
        }
    }
}
