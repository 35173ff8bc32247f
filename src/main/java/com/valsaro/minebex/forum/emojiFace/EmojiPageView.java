/*
 * Shows one emoji category as a ViewPager of grid pages, with a circle indicator and a tappable
 * shelter overlay on top. showEmojis stores a server list and uses 8 cells per page in 4 columns
 * by default. showNativeEmojis builds text emojis from EmojiUtils and uses 21 cells per page in 7
 * columns. Both then rebuild the pager, and each page is a RecyclerView grid over one slice of the
 * shared list. Taps on a cell go to EmojiListener.onEmojiSelected and taps on the shelter go to
 * ShelterClickListener; dismissShelter hides the overlay and records that per emojiId in
 * preferences.
 */
package com.valsaro.minebex.forum.emojiFace;

import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.views.BridgeCirclePageIndicator;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一个页面的子界面
 */
public class EmojiPageView extends FrameLayout {

    /**
     * ChildPagerAdapter slices this list into pages, so it must be non-null before refreshPages
     * runs, because getCount calls size().
     */
    private List<Emoji> emojis;
    /**
     * Cells per page; it must be above zero, because getCount divides by it and takes the
     * remainder.
     */
    private int pageEmojiCount;
    private int spanCount;
    private final int defaultPageCount = 8;
    private final int defaultSpanCount = 4;
    private EmojiListener emojiListener;
    private ViewPager pager;
    private BridgeCirclePageIndicator indicator;
    private String emojiId;
    private String router;
    /**
     * Set to true only by showNativeEmojis and never cleared here; it switches both the grid item
     * layout and the binding to text cells.
     */
    private boolean nativeMode;

    public ShelterClickListener getOnShelterClickListener() {
        return shelterClickListener;
    }

    public void setOnShelterClickListener(ShelterClickListener shelterClickListener) {
        this.shelterClickListener = shelterClickListener;
    }

    private ShelterClickListener shelterClickListener;

    private String eventPre = "";
    private final int nativePageEmojiCount = 21;
    private final int nativeSpanCount = 7;
    /**
     * Base preference key; dismissShelter appends "_" and emojiId, so each category keeps its own
     * flag.
     */
    public final String shelterPrefKey = "show_emoji_shelter";

    /**
     * Views are inflated here, so the pager, indicator and shelter exist before any show call.
     */
    public EmojiPageView(Context context) {
        super(context);
        pageEmojiCount = defaultPageCount;
        spanCount = defaultSpanCount;
        initViews();
    }

    public EmojiPageView(Context context, EmojiListener emojiListener) {
        this(context);
        this.emojiListener = emojiListener;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getEventPre() {
        return eventPre;
    }

    public void setEventPre(String eventPre) {
        this.eventPre = eventPre;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_child_page, this);
        pager = (ViewPager) findViewById(R.id.vp_emoji_child);
        indicator = (BridgeCirclePageIndicator) findViewById(R.id.indicator);
        shelterView = findViewById(R.id.v_shelter);
        shelterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shelterClickListener != null) {
                    shelterClickListener.onShelterClick();
                }
            }
        });
    }

    /**
     * A null list is ignored, and any earlier list and pages stay in place.
     */
    public void showEmojis(List<Emoji> emojis) {
        if (emojis == null) {
            return;
        }
        this.emojis = emojis;
        refreshPages();
    }

    /**
     * Counts are switched before refreshPages, so the new adapter paginates with 21 cells per page
     * and builds 7-column grids.
     */
    public void showNativeEmojis() {
        nativeMode = true;
        List<Emoji> nativeEmojis = new ArrayList<>();
        for (String code : EmojiUtils.getEmojiCodes()) {
            Emoji emoji = new Emoji();
            emoji.setNative(true);
            emoji.setCode(code);
            nativeEmojis.add(emoji);
        }
        emojis = nativeEmojis;
        pageEmojiCount = nativePageEmojiCount;
        spanCount = nativeSpanCount;
        refreshPages();
    }

    public boolean isNativeMode() {
        return nativeMode;
    }

    /**
     * 关闭当前表情库的引导界面，并且从sp里面记录下
     */
    public void dismissShelter() {
        // Stores false under show_emoji_shelter_<emojiId>, then hides the overlay at once.
        ForumPreferenceUtils.putBoolean(getContext(), shelterPrefKey + "_" + emojiId, false);
        shelterView.setVisibility(GONE);
    }

    /**
     * Sets a fresh adapter instead of notifying the old one, so pages are rebuilt from the current
     * list and counts; the indicator is bound again so it shows the new page count.
     */
    private void refreshPages() {
        pager.setAdapter(new ChildPagerAdapter());
        indicator.setViewPager(pager);
    }

    public EmojiListener getmEmojiClickListener() {
        return emojiListener;
    }

    public void setmEmojiClickListener(EmojiListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    private View shelterView;

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public int getPageEmojiCount() {
        return pageEmojiCount;
    }

    /**
     * Does not rebuild the pages itself; the change appears once showEmojis or showNativeEmojis
     * runs refreshPages.
     */
    public void setPageEmojiCount(int pageEmojiCount) {
        this.pageEmojiCount = pageEmojiCount;
    }

    public int getmPageSpanCount() {
        return spanCount;
    }

    public void setmPageSpanCount(int mPageSpanCount) {
        this.spanCount = mPageSpanCount;
    }

    /**
     * Builds each page on demand as a new grid RecyclerView over a subList view of emojis; a
     * destroyed page is only removed from the container.
     */
    private class ChildPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = emojis.size();
            // Ceiling division: 45 emojis at 21 per page give 45/21 = 2 with remainder 3, so 3
            // pages; 42 give exactly 2; an empty list gives 0 pages.
            return size % pageEmojiCount == 0 ? size / pageEmojiCount : size / pageEmojiCount + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            // 1 is the vertical orientation, so rows stack downward within a page.
            gridLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(gridLayoutManager);

            List<Emoji> pageEmojis;
            // Every page except the last is full, and the last takes the remainder. With 45 emojis
            // at 21 per page, page 2 covers indices 42 up to 45, which is three cells.
            if (position < getCount() - 1) {
                pageEmojis = emojis.subList(pageEmojiCount * position, (position + 1) * pageEmojiCount);
            } else {
                pageEmojis = emojis.subList(pageEmojiCount * position, emojis.size());
            }
            EmojiGridAdapter adapter = new EmojiGridAdapter(getContext(), pageEmojis);
            recyclerView.setAdapter(adapter);
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // These values are raw pixels, not dp.
            recyclerView.setPadding(20, 20, 20, 20);
            container.addView(recyclerView, params);
            return recyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Binds one page's slice of emojis, reading nativeMode from the outer view to choose between
     * the text layout and the image layout.
     */
    private class EmojiGridAdapter extends BridgeBaseRecyclerViewAdapter<Emoji> {

        boolean legacySdk = Build.VERSION.SDK_INT <= 19;

        public EmojiGridAdapter(Context context, List<Emoji> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return nativeMode ?
                    new EmojiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_native_emoji, parent, false)) :
                    new EmojiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_emoji, parent, false));
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            final Emoji emoji = mData.get(position);
            final EmojiViewHolder evh = (EmojiViewHolder) holder;
            if (emoji == null) {
                return;
            }
            // emojiListener is read at click time, so a listener set through
            // setmEmojiClickListener after binding still receives taps.
            evh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emojiListener != null) {
                        emojiListener.onEmojiSelected(emoji);
                    }
                }
            });

            // Native cells show the code text itself; remote cells load an image and show the name
            // caption only when it is non-empty.
            if (nativeMode) {
                evh.contentText.setText(emoji.getCode());
            } else {
                // A local resource id takes priority over imageUrl; -1 means there is none.
                if (emoji.getResId() != -1) {
                    BridgeImageLoader.with(mContext).placeholderSmall().load(emoji.getResId()).into(evh.emojiImage);
                } else {
                    BridgeImageLoader.with(mContext).placeholderSmall().load(emoji.getImageUrl()).into(evh.emojiImage);
                }
                if (!TextUtils.isEmpty(emoji.getName())) {
                    evh.descText.setText(emoji.getName());
                    evh.descText.setVisibility(View.VISIBLE);
                } else {
                    evh.descText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getBasicItemType(int position) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            // Null data counts as zero cells.
            return mData == null ? 0 : mData.size();
        }

        private class EmojiViewHolder extends RecyclerView.ViewHolder {
            ImageView emojiImage;     // 表情头像
            TextView descText;        // 表情描述
            TextView contentText;     // 表情具体内容

            public EmojiViewHolder(View itemView) {
                super(itemView);
                emojiImage = (ImageView) itemView.findViewById(R.id.iv_emoji);
                descText = (TextView) itemView.findViewById(R.id.tv_emj_describe);
                contentText = (TextView) itemView.findViewById(R.id.tv_emj_content);
            }
        }
    }

    /**
     * Receives taps on the shelter overlay; the view only forwards the click and leaves dismissal
     * to the owner through dismissShelter.
     */
    public interface ShelterClickListener {
        void onShelterClick();
    }

}
