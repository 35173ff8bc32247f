/*
 * Builds the emoji keyboard: a ViewPager of EmojiPageView panels kept in step with a horizontal
 * category strip, plus a delete button. It starts with one native-emoji panel and then requests
 * the category list. On success it rebuilds the panels as native first plus one per server
 * category, caches every emoji in EmojiUtils, and refills the strip as a native entry followed by
 * the categories, so a strip index equals a pager index. Tapping a category's shelter opens a
 * share dialog and remembers that category; a successful ShareResultEvent arriving through
 * EventBus then dismisses that category's shelter.
 */
package com.valsaro.minebex.forum.emojiFace;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.emojiFace.model.EmojiCategoryModel;
import com.valsaro.minebex.forum.emojiFace.model.ForumEmojiCategoryReqResult;
import com.valsaro.minebex.forum.emojiFace.request.ForumEmojiCategoryRequest;
import com.valsaro.minebex.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceFragment extends BridgeBaseFragment {

    /**
     * Passed to each panel as its router and sent as the "router" value in analytics.
     */
    private String analyseTarget;
    /**
     * Prefix for every analytics event name sent from this fragment.
     */
    private String eventPre = "";
    /**
     * While this request is running it is kept and reused; requestCategories starts a new one only
     * when none exists or the previous one has finished.
     */
    private ForumEmojiCategoryRequest mCategoryRequest;
    private EmojiListener clickListener;
    private ViewPager facePager;
    private EmojiPagerAdapter emojiPagerAdapter;
    private View deleteButton;
    private RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;
    private EmojiCategoryModel selectedCategory;
    /**
     * Set from the platform in onShareDialogClick and reported again when the share result
     * arrives.
     */
    private String sharePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_layout_emoji_facefragment, container, false);
        facePager = (ViewPager) view.findViewById(R.id.vp_face_father);
        categoryList = (RecyclerView) view.findViewById(R.id.rcy_emoji_category);
        deleteButton = view.findViewById(R.id.v_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap on delete does nothing.
                if (clickListener != null) {
                    clickListener.onDelete();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The native panel is shown at once, so the keyboard can be used before the category
        // request returns.
        emojiPagerAdapter = new EmojiPagerAdapter(buildShelterPage());
        facePager.setAdapter(emojiPagerAdapter);
        facePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip highlight in step with swipes; categoryAdapter is assigned a few
                // lines below and is only dereferenced when a page is selected.
                categoryAdapter.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Starts empty; it receives the native entry and the categories only after the request
        // succeeds.
        categoryAdapter = new CategoryAdapter(this, new ArrayList<EmojiCategoryModel>());
        categoryList.setLayoutManager(linearLayoutManager);
        categoryList.setAdapter(categoryAdapter);
        requestCategories();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements EmojiListener becomes the listener. Panels capture the
        // listener when they are built, so a later setClickListener does not reach panels that
        // already exist.
        if (context instanceof EmojiListener) {
            clickListener = (EmojiListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            analyseTarget = savedInstanceState.getString("analyse_target");
            eventPre = savedInstanceState.getString("key_event_pre");
        }
        // Arguments are applied after saved state, so they win when both exist; a missing key
        // makes getString return null, which replaces the empty default of eventPre.
        if (getArguments() != null){
            analyseTarget = getArguments().getString("analyse_target");
            eventPre = getArguments().getString("key_event_pre");
        }

        // Registers for ShareResultEvent delivery to onEventMainThread; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read back in onCreate.
        outState.putString("analyse_target", analyseTarget);
        outState.putString("key_event_pre", eventPre);
        super.onSaveInstanceState(outState);
    }

    /**
     * Applies only to panels built and analytics sent afterwards; if it is set before onCreate,
     * any arguments present there replace it.
     */
    public void setAnalyseTarget(String analyseTarget) {
        this.analyseTarget = analyseTarget;
    }

    public void setEventPre(String eventPre) {
        this.eventPre = eventPre;
    }

    public void setClickListener(EmojiListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns a one-element list holding a fresh native-emoji panel, which becomes pager index 0
     * both at start-up and after each category load.
     */
    private List<EmojiPageView> buildShelterPage() {
        List<EmojiPageView> list = new ArrayList<>();
        EmojiPageView page = new EmojiPageView(getContext(), clickListener);
        page.setRouter(analyseTarget);
        page.setEventPre(eventPre);
        page.showNativeEmojis();
        list.add(page);
        return list;
    }

    /**
     * 添加原生表情库
     */
    private void addNativeEmojiCategory() {
        if (categoryAdapter != null) {
            // Clearing first stops repeated loads from adding duplicate entries; the native entry
            // sits at index 0 to match the native panel.
            categoryAdapter.getData().clear();
            EmojiCategoryModel nativeModel = new EmojiCategoryModel();
            nativeModel.isNativeEmoji = true;
            // For the native entry, mImg holds emoji text rather than a URL, and the strip shows
            // it in a TextView.
            nativeModel.mImg = EmojiUtils.codePointToString(0x1f60e);
            categoryAdapter.add(nativeModel);
        }
    }

    private void requestCategories() {
        if (mCategoryRequest == null || mCategoryRequest.isFinish()) {
            mCategoryRequest = new ForumEmojiCategoryRequest();
            mCategoryRequest.setRequestListener(categoryListener);
            addRequestToQueue(mCategoryRequest);
        }
    }

    private BridgeApiRequestListener<ForumEmojiCategoryReqResult> categoryListener = new ModelRequestListener() {

        @Override
        public void handleSuccess(BridgeBaseModel result) {
            // The result is cast to ForumEmojiCategoryReqResult before it is handled.
            onCategoriesLoaded((ForumEmojiCategoryReqResult) result);
        }

        public void onCategoriesLoaded(final ForumEmojiCategoryReqResult result) {
            // Pages are replaced as a whole: the native panel comes first, then one panel per
            // category in server order.
            emojiPagerAdapter.pages.clear();
            emojiPagerAdapter.pages.addAll(buildShelterPage());
            //缓存所有emoji
            for (final EmojiCategoryModel category : result.mCategoryList) {
                // A category with null mExpressions yields null here, and showEmojis then leaves
                // that panel without a pager adapter.
                List<Emoji> list = Emoji.fromModels(category.mExpressions);
                EmojiPageView page = new EmojiPageView(getContext(), clickListener);
                page.setRouter(analyseTarget);
                page.setEventPre(eventPre);
                page.setEmojiId(category.mId);
                page.showEmojis(list);
                // Captures this loop's category, so each panel's shelter shares its own category.
                page.setOnShelterClickListener(new EmojiPageView.ShelterClickListener() {
                    @Override
                    public void onShelterClick() {
                        shareCategory(category);
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", analyseTarget);
                        analyse(eventPre + "-表情分享引导点击", map);
                    }
                });
                emojiPagerAdapter.pages.add(page);
                EmojiUtils.putAllEmojis(list);
            }
            // Must come after the list is rebuilt, because EmojiPagerAdapter reads pages directly.
            emojiPagerAdapter.notifyDataSetChanged();
            // The strip is refilled after the pager, so index 0 is native and index i is
            // mCategoryList[i-1] in both.
            if (categoryAdapter != null) {
                addNativeEmojiCategory();
                categoryAdapter.addAll(result.mCategoryList);
            }
        }
    };

    private void shareCategory(EmojiCategoryModel category) {
        // Remembered so that the share dialog callback and the later ShareResultEvent know which
        // category was shared.
        selectedCategory = category;
        showShareDialog(getActivity(),"all");
    }

    @Override
    public void onShareDialogClick(int platform) {
        // Does nothing unless a shelter tap has set selectedCategory. Platforms 1 to 5 map to a
        // position name for analytics; any other number leaves sharePosition as it was after the
        // previous share.
        if (selectedCategory != null) {
            shareToPlatform(platform, selectedCategory.mShareSummary, selectedCategory.mShareUrl, selectedCategory.mShareImg, selectedCategory.mShareTitle, selectedCategory.mShareTitle, 0);
            Map<String,Object> map = new HashMap<>();
            switch (platform) {
                case 1:
                    sharePosition = "qzone";
                    break;
                case 2:
                    sharePosition = "weixin";
                    break;
                case 3:
                    sharePosition="timeline";
                    break;
                case 4:
                    sharePosition="weibo";
                    break;
                case 5:
                    sharePosition="qq";
                    break;
            }
            map.put("router", analyseTarget);
            map.put("position", sharePosition);
            analyse(eventPre + "-表情分享点击", map);
            super.onShareDialogClick(platform);
        }
    }

    public void onEventMainThread(ShareResultEvent shareEvent) {
        // A null event is treated as a failure and gets the same toast as code 2.
        if (shareEvent == null) {
            BridgeToastHelper.showToast("分享失败，请重新尝试。");
            return;
        }
        // Code 0 dismisses the shared category's shelter and logs a float_show event; code 2 shows
        // a failure toast; any other code is ignored.
        if (shareEvent.code == 0) {
            if (selectedCategory != null && emojiPagerAdapter != null) {
                EmojiPageView page = emojiPagerAdapter.findPageByEmojiId(selectedCategory.mId);
                if (page != null) {
                    page.dismissShelter();
                }
            }

            Map<String, Object> map = new HashMap<>();
            map.put("router", analyseTarget);
            map.put("e_name", eventPre + "-表情分享成功");
            map.put("position", sharePosition);
            AnalyseManager.getInstance().trackEvent("float_show", map);
            return;
        }
        if (2 == shareEvent.code) {
            BridgeToastHelper.showToast("分享失败，请重新尝试。");
        }
    }

    /**
     * Adds the prebuilt EmojiPageView instances to the container instead of creating views, so
     * each panel keeps its own state. The fragment changes pages directly and then calls
     * notifyDataSetChanged.
     */
    private class EmojiPagerAdapter extends PagerAdapter {
        List<EmojiPageView> pages;

        public EmojiPagerAdapter(List<EmojiPageView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiPageView emojiSubPageView = pages.get(position);
            container.addView(emojiSubPageView);
            return emojiSubPageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Skips the native panel, so a null id can never match it, because TextUtils.equals treats
         * two nulls as equal. Returns the first panel with an equal id, or null if there is none.
         */
        public EmojiPageView findPageByEmojiId(String emojiId) {
            if (ForumUtils.isNotEmpty(pages)) {
                for (EmojiPageView page : pages) {
                    if (page.isNativeMode()) {
                        continue;
                    }
                    if (TextUtils.equals(emojiId, page.getEmojiId())) {
                        return page;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Category tab strip; selectedIndex mirrors the pager's current item and is highlighted
     * through setSelected.
     */
    private class CategoryAdapter extends BridgeBaseRecyclerViewAdapter<EmojiCategoryModel> {

        int selectedIndex = 0;

        public CategoryAdapter(Fragment context, List<EmojiCategoryModel> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_emoji_category_list, parent, false));
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
            final EmojiCategoryModel category = mData.get(position);
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            if (category == null) {
                return;
            }
            // Native entries show mImg as text, and server categories load mImg as an image URL.
            if (category.isNativeEmoji) {
                categoryViewHolder.imageView.setVisibility(View.GONE);
                categoryViewHolder.textView.setVisibility(View.VISIBLE);
                categoryViewHolder.textView.setText(category.mImg);
            } else {
                categoryViewHolder.textView.setVisibility(View.GONE);
                categoryViewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(category.mImg).placeholderMicro().into(categoryViewHolder.imageView);
            }
            categoryViewHolder.itemView.setSelected(position == selectedIndex);
            categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager's onPageSelected calls setSelectedIndex
                    // with the same index, which refreshes the strip a second time.
                    selectedIndex = position;
                    facePager.setCurrentItem(position);
                    analyse(position, eventPre + "-表情库切换");
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getBasicItemType(int position) {
            return 0;
        }

        /**
         * Refreshes every row so that only the new index stays marked as selected.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getBasicItemCount() {
            return mData.size();
        }

        private class CategoryViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            ImageView imageView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_emj_avatar);
                imageView = (ImageView) itemView.findViewById(R.id.iv_emj_avatar);
            }
        }
    }
}
