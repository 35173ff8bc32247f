/*
 * Shows one emoji category as a swipeable grid of pages with a dot indicator. The emoji list and a
 * flag for built-in emoji travel in the fragment arguments. A global layout listener then sizes
 * the grid from the view's pixel size and rebuilds the pager adapter each time the height changes.
 */
package com.valsaro.minebex.forum.emojifaces;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.adapter.EmojiSubPageAdapter;
import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class SubEmojiFragment extends BaseFragment {

    private List<Emoji> emojis;

    private boolean isNativeEmoji;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    private int lastLayoutHeight = 0;

    /**
     * The cast needs an ArrayList, as the built-in list in EmojiFragment is; any other List type
     * throws ClassCastException.
     */
    public static SubEmojiFragment newInstance(List<Emoji> emojis, boolean isNativeEmoji) {
        SubEmojiFragment frag = new SubEmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("emojis", (ArrayList<? extends Parcelable>) emojis);
        bundle.putBoolean("isNativeEmoji", isNativeEmoji);
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.layout_emoji_child_page, container, false);
        viewPager = (ViewPager) parent.findViewById(R.id.vp_emoji_child);
        indicator = (CirclePageIndicator) parent.findViewById(R.id.indicator);
        isNativeEmoji = getArguments().getBoolean("isNativeEmoji");
        emojis = getArguments().getParcelableArrayList("emojis");
        // Grid sizing waits for layout, because width and height stay zero until the view has been
        // measured.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Resetting the stored height makes the next view rebuild its pages on its first layout.
        lastLayoutHeight = 0;
    }

    // Rebuilds the pages whenever the view height changes, fitting as many cells as the size allows
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getView() == null) {
                return;
            }
            // Only a height change triggers a rebuild; the same height, even with a new width,
            // keeps the current pages.
            if (lastLayoutHeight == getView().getHeight()) {
                return;
            }
            // Cells are 50dp square for built-in emoji and 85 by 80dp for image emoji. If
            // dpToPx(50) is 150 pixels, a 1080 by 600 view gives 7 columns and 4 lines, so 28
            // emoji per page.
            int column = isNativeEmoji ? getView().getWidth() / AppUtils3.dpToPx(50.0F)
                    : getView().getWidth() / AppUtils3.dpToPx(85.0F);
            int line = isNativeEmoji ? getView().getHeight() / AppUtils3.dpToPx(50.0F)
                    : getView().getHeight() / AppUtils3.dpToPx(80.0F);
            // Forcing at least one line keeps a view shorter than one cell from getting zero
            // lines.
            if (line == 0) {
                line = 1;
            }
            int pageSize = line * column;

            EmojiSubPageAdapter adapter = new EmojiSubPageAdapter(SubEmojiFragment.this, emojis, column, pageSize, isNativeEmoji);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            lastLayoutHeight = getView().getHeight();
            // With one page or none, the dots are hidden.
            if (adapter.getCount() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    };
}
