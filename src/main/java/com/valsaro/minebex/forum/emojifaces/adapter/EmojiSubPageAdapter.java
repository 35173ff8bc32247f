/*
 * Splits one flat emoji list into pages of pageSize items for a ViewPager. Each page is a vertical
 * RecyclerView grid with spanCount columns, backed by a new EmojiItemAdapter. getCount rounds the
 * page count up, and instantiateItem relies on it to give the last page the leftover items. Pages
 * are plain views added to and removed from the container, and the returned view is itself the key
 * that isViewFromObject matches.
 */
package com.valsaro.minebex.forum.emojifaces.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.forum.emojifaces.model.Emoji;

import java.util.List;

public class EmojiSubPageAdapter extends PagerAdapter {


    private List<Emoji> emojis;
    private Fragment fragment;
    private int spanCount;
    private int pageSize;
    private boolean nativeMode;

    public EmojiSubPageAdapter(Fragment fragment, List<Emoji> emojis, int spanCount, int pageSize, boolean nativeMode) {
        this.fragment = fragment;
        this.emojis = emojis;
        this.spanCount = spanCount;
        this.pageSize = pageSize;
        this.nativeMode = nativeMode;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(fragment.getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.getActivity(), spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManager);

        // the last page takes whatever emojis remain
        List<Emoji> list;
        if (position < getCount() - 1) {
            // Full pages take the half-open range from position*pageSize to (position+1)*pageSize.
            // With 50 emojis and pageSize 21, page 0 covers 0–21 and page 1 covers 21–42. subList
            // is a view of emojis, so the list must not change size while pages are alive.
            list = emojis.subList(position * pageSize, (position + 1) * pageSize);
        } else {
            // In the 50/21 example the last page, page 2, covers 42–50, which is eight items.
            list = emojis.subList(position * pageSize, emojis.size());
        }

        recyclerView.setAdapter(new EmojiItemAdapter(fragment, list, nativeMode));
        container.addView(recyclerView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        return recyclerView;
    }

    @Override
    public int getCount() {
        int emojiSize = emojis.size();
        // Ceiling division: 50/21 is 2 remainder 8, giving 3 pages, while 42 items give exactly 2.
        // An empty list gives 0 pages, and a pageSize of 0 throws ArithmeticException.
        if (emojiSize % pageSize == 0) {
            return emojiSize / pageSize;
        } else {
            return emojiSize / pageSize + 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
