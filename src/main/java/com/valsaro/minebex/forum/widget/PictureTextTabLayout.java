/*
 * Builds PagerSlidingTabStrip tabs that can pair an image loaded through ImageLoader with the page
 * title. It uses the inherited pager, tabsContainer, tabCount and currentPosition fields.
 * TabInfoProvider is checked before ViewProvider, so an adapter that implements both gets
 * image-plus-title tabs. The image and text margins are fixed in dp when the object is created.
 */
package com.valsaro.minebex.forum.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;

public class PictureTextTabLayout extends PagerSlidingTabStrip {

    /**
     * Margins around the tab image: 5 dp above it and none below.
     */
    private int[] imageMargins = new int[] {AppUtils3.dpToPx(5.0F), 0};
    /**
     * Text margins: 2 dp above, which is added to the image height below, and 5 dp below.
     */
    private int[] textMargins = new int[] {AppUtils3.dpToPx(2.0F), AppUtils3.dpToPx(5.0F)};

    /**
     * Rebuilds every tab from the adapter. TabInfoProvider gives image-plus-title tabs,
     * ViewProvider supplies whole tab views, and anything else gets plain title tabs. Returns
     * early when pager or its adapter is null.
     */
    @Override
    public final void notifyDataSetChanged() {
        if(pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // addTextTabs and addImageTabs loop up to tabCount, so it must be set before they run.
        tabCount = adapter.getCount();
        if(adapter instanceof TabInfoProvider) {
            TabInfoProvider provider = (TabInfoProvider) adapter;
            for (int i = 0; i < tabCount; i++) {
                // TextRange serves as the image spec: startIndex is the image width, endIndex its
                // height and label the source passed to ImageLoader.
                TextRange tab = provider.getTabInfo(i);
                // getPageTitle must not return null here, or toString throws.
                String tabTitle = pager.getAdapter().getPageTitle(i).toString();
                FrameLayout root = new FrameLayout(getContext());

                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(tab.startIndex, tab.endIndex);
                imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                imageParams.setMargins(0, imageMargins[0], 0, imageMargins[1]);
                root.addView(imageView, 0, imageParams);
                ImageLoader.with(getContext())
                        .load(tab.label)
                        .dontAnimate()
                        .into(imageView);

                TextView textView = new TextView(getContext());
                textView.setText(tabTitle);
                textView.setSingleLine();

                FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                // Moves the title down by the image height plus 2 dp; e.g. a 60 px image at
                // density 3 gives a top margin of 60 + 6 = 66 px.
                textViewParams.setMargins(0, textMargins[0] + tab.endIndex, 0, textMargins[1]);
                root.addView(textView, 1, textViewParams);
                addTab(i , root);
            }
        } else if (adapter instanceof ViewProvider) { //自定义View的tab
            addImageTabs(adapter);
        } else { //转换成文字tab
            addTextTabs(adapter);
        }
        // Runs after all tabs are added so that the strip's styling reaches the new tabs.
        updateTabStyles();

        // Needed because inside the anonymous listener `this` is the listener itself, which
        // removeOnGlobalLayoutListener must receive.
        PictureTextTabLayout self = this;
        // Removes itself on the first layout pass, so currentPosition and scrollToChild(currentPosition, 0) run once per rebuild. NewApi
        // is suppressed because removeOnGlobalLayoutListener needs API 16.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public final void onGlobalLayout() {
                self.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                self.currentPosition = self.pager.getCurrentItem();
                self.scrollToChild(self.currentPosition, 0);
            }
        });
    }

    /**
     * Plain title tabs; as in the image branch, a null page title throws on toString.
     */
    private void addTextTabs(PagerAdapter adapter) {
        for (int i = 0; i < tabCount; i++) {

            addTextTab(i , adapter.getPageTitle(i).toString());
        }
    }

    /**
     * Called only after the instanceof ViewProvider check, so this cast holds.
     */
    private void addImageTabs(PagerAdapter adapter) {
        ViewProvider provider = (ViewProvider) adapter;
        for (int i = 0; i < tabCount; i++) {

            addTab(i , provider.getTabView(i));
        }
    }

    public PictureTextTabLayout(Context context) {
        super(context);
    }

    public PictureTextTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PictureTextTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Supplies the per-position image size and source for image-plus-title tabs.
     */
    public interface TabInfoProvider {
        TextRange getTabInfo(int position);
    }

    /**
     * Returns the whole view to use as the tab at the given position.
     */
    public interface ViewProvider {
        View getTabView(int position);
    }
}
