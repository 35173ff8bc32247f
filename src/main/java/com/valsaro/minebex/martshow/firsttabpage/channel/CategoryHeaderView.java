/*
 * Builds a list header that shows a strip of five category images above six product tiles, sized
 * from the screen width, and fills it from AdCats data. getView inflates the layout and must run
 * before setData, which otherwise does nothing. setData binds the categories, selects the first
 * one and shows its products. Each category's normal and selected images are fetched into
 * drawableCache and combined into state drawables once both arrive. Tapping a category swaps the
 * six products, tapping a product opens its target, and both report an ad_click analytics event.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.model.AdCats;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类列表
 */
public class CategoryHeaderView {

    private Context context;
    /**
     * Sent as the tab parameter of every ad_click event.
     */
    private String tab;//当前tab
    /**
     * Pixel width that every size in createView is scaled from, using a 750-unit design width.
     */
    private int screenWidth;

    // 根布局
    private LinearLayout rootLayout;
    private RelativeLayout titleRoot;
    private TextView titleView;
    //分类列表
    private LinearLayout categoryLayout;
    private ImageView[] categoryImages = null;
    private RelativeLayout[] itemLayouts = null;
    private LinearLayout row1;
    private LinearLayout row2;
    private ImageView[] productImages = null;
    private TextView[] productTitles = null;

    /**
     * Last bound data; bindAdCats compares against it to skip rebinding, and selectCategory and
     * updateCategoryImages read it.
     */
    private AdCats adCats = null;//分类数据
    /**
     * Maps each requested image URL, with its webp=0 suffix, to the loaded bitmap until both
     * images of a category are in.
     */
    private HashMap<String, Drawable> drawableCache;//缓存的图片资源

    //分类点击监听器
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each category view id to its index 0-4; clicks from any other view are ignored.
            int id = v.getId();
            if (id == R.id.iv_category_01) {
                selectCategory(0);
            } else if (id == R.id.iv_category_02) {
                selectCategory(1);
            } else if (id == R.id.iv_category_03) {
                selectCategory(2);
            } else if (id == R.id.iv_category_04) {
                selectCategory(3);
            } else if (id == R.id.iv_category_05) {
                selectCategory(4);
            }
        }
    };

    /**
     * Set by getView; setData binds only while this is non-null.
     */
    private View headerView = null;

    public CategoryHeaderView(Context context, int screenWidth, String tab) {
        this.context = context;
        this.screenWidth = screenWidth;
        drawableCache = new HashMap<>();
        this.tab = tab;
    }

    private View createView() {
        View view = View.inflate(context, R.layout.martshow_header_firstpage_list_of_category, null);
        //第一行顶部间距15/750
        int topLineHeight = screenWidth * 15 / 750;
        //商品标题底部间距16/750
        int padding = screenWidth * 16 / 750;
        //第二行上下间距24/750
        int lineHeight = screenWidth * 24 / 750;
        //行左右边距35/750
        int margin = screenWidth * 35 / 750;
        //item间距70/750
        int itemSpace = screenWidth * 70 / 750;
        //item宽高180/750
        int itemRowHeight = screenWidth * 180 / 750;
        //分类图片宽度为屏幕的1/5,高度为宽度的136/150
        int categoryImageWidth = screenWidth / 5;
        // Example: with screenWidth 1080 the image is 216 wide and 216*136/150 = 195 high after
        // integer division, and the category strip below gets the same height.
        int categoryImageHeight = categoryImageWidth * 136 / 150;
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        // Registering a listener, even an empty one, makes the root clickable, so taps on blank
        // header space stop here instead of reaching the list beneath.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleRoot = (RelativeLayout) view.findViewById(R.id.rl_tab_title_root);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        //分类列表高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, categoryImageHeight);
        //分类列表layout
        categoryLayout = (LinearLayout) view.findViewById(R.id.ll_category);
        categoryLayout.setLayoutParams(lp);
        // One shared params object: width 0 with weight 1 splits the strip evenly between the five
        // images.
        LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(0, categoryImageHeight);
        imageLayoutParam.weight = 1;
        categoryImages = new ImageView[]{
                (ImageView) view.findViewById(R.id.iv_category_01),
                (ImageView) view.findViewById(R.id.iv_category_02),
                (ImageView) view.findViewById(R.id.iv_category_03),
                (ImageView) view.findViewById(R.id.iv_category_04),
                (ImageView) view.findViewById(R.id.iv_category_05)
        };
        for (int i = 0; i < 5; i++) {
            categoryImages[i].setLayoutParams(imageLayoutParam);
        }

        //设置行
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemRowHeight);
        // Row one sits topLineHeight below the category strip; row two gets lineHeight above and
        // below.
        lp.setMargins(margin, topLineHeight, margin, 0);
        row1 = (LinearLayout) view.findViewById(R.id.ll_row1);
        row1.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemRowHeight);
        lp.setMargins(margin, lineHeight, margin, lineHeight);
        row2 = (LinearLayout) view.findViewById(R.id.ll_row2);
        row2.setLayoutParams(lp);
        itemLayouts = new RelativeLayout[]{
                (RelativeLayout) view.findViewById(R.id.rl_item1),
                (RelativeLayout) view.findViewById(R.id.rl_item2),
                (RelativeLayout) view.findViewById(R.id.rl_item3),
                (RelativeLayout) view.findViewById(R.id.rl_item4),
                (RelativeLayout) view.findViewById(R.id.rl_item5),
                (RelativeLayout) view.findViewById(R.id.rl_item6),
        };
        productImages = new ImageView[]{
                (ImageView) view.findViewById(R.id.iv_product_img1),
                (ImageView) view.findViewById(R.id.iv_product_img2),
                (ImageView) view.findViewById(R.id.iv_product_img3),
                (ImageView) view.findViewById(R.id.iv_product_img4),
                (ImageView) view.findViewById(R.id.iv_product_img5),
                (ImageView) view.findViewById(R.id.iv_product_img6)
        };
        productTitles = new TextView[]{
                (TextView) view.findViewById(R.id.tv_title1),
                (TextView) view.findViewById(R.id.tv_title2),
                (TextView) view.findViewById(R.id.tv_title3),
                (TextView) view.findViewById(R.id.tv_title4),
                (TextView) view.findViewById(R.id.tv_title5),
                (TextView) view.findViewById(R.id.tv_title6),
        };

        for (int i = 0; i < 6; i++) {
            //设置每个商品的layout
            lp = new LinearLayout.LayoutParams(itemRowHeight, itemRowHeight);
            // Indexes 2 and 5 get no right margin. Three 180/750 items, two 70/750 gaps and two
            // 35/750 margins add up to exactly 750/750; at 1080 px, integer division gives 259,
            // 100 and 50 px, 1077 in total.
            if (i == 2 || i == 5) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(0, 0, itemSpace, 0);
            }
            itemLayouts[i].setLayoutParams(lp);
            productTitles[i].setPadding(0, 0, 0, padding);
        }
        // Starts hidden; only bindAdCats with valid data makes it visible, so an unbound header
        // takes no space.
        hideHeader();
        return view;
    }

    /**
     * 显示数据
     */
    private void bindAdCats(AdCats adCats) {
        // Null hides the header but leaves the previous adCats in place.
        if (adCats == null) {
            hideHeader();
            return;
        }
        //数据未变化时不重复绑定
        if (this.adCats != null && this.adCats.equals(adCats)) {
            return;
        }
        // Cleared only after the equality check, so an unchanged rebind keeps its loaded bitmaps.
        if (drawableCache != null) {
            drawableCache.clear();
        }

        this.adCats = adCats;
        // Invalid data is still stored first, so passing an equal object again returns at the
        // equality check and leaves the header hidden.
        if (!this.adCats.isValidity()) {//无效数据，不显示头部区域
            hideHeader();
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        //显示大分类中间标题
        if (!StringUtils.isEmpty(adCats.mTitle)) {
            titleRoot.setVisibility(View.VISIBLE);
            titleView.setText(adCats.mTitle);
        } else {
            titleRoot.setVisibility(View.GONE);
        }
        //显示分类列表
        for (int i = 0; i < 5; i++) {
            // Listeners are attached only once valid data exists, since selectCategory reads
            // adCats.
            categoryImages[i].setOnClickListener(categoryClickListener);
        }
        // Shows the first category's products right away; this also sends an ad_click event with
        // position 0.
        selectCategory(0);
        List<String> allUrls = buildCategoryImageUrls(adCats.mAdCatList);
        // Ten loads, normal then selected image per category. No target view is given, so each
        // bitmap arrives only through the listener, keyed by the uri it reports.
        for (int i = 0; i < allUrls.size(); i++) {
            ImageLoader.with(context).high().load(allUrls.get(i)).listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String uri, String msg) {
                }

                @Override
                public void onLoadSuccessed(View view, String uri, Object result) {
                    // Non-Bitmap results are ignored, leaving that category's image unchanged.
                    if (result instanceof Bitmap) {
                        BitmapDrawable drawable = new BitmapDrawable(null, (Bitmap) result);
                        drawableCache.put(uri, drawable);
                        // Rechecks all five categories after every single arrival; a category is
                        // drawn once its pair is complete.
                        updateCategoryImages();
                    }
                }
            }).cache();
        }
    }

    /**
     * Rebuilds the image of every category whose normal and selected bitmaps are both cached. It
     * looks them up with the same suffixed keys that buildCategoryImageUrls produced. A category
     * missing either bitmap keeps its current image, and one already drawn is redrawn from the
     * cached pair. Needs at least five entries in adCats.mAdCatList.
     */
    private void updateCategoryImages() {
        for (int i = 0; i < 5; i++) {
            AdCats.AdCatItem item = adCats.mAdCatList.get(i);
            Drawable normalDrawable = drawableCache.get(item.img + "?webp=0");
            Drawable selectedDrawable = drawableCache.get(item.selectedImg + "?webp=0");
            if (normalDrawable != null && selectedDrawable != null) {
                // The selected bitmap doubles as the pressed image.
                StateListDrawable drawable = createStateDrawable(normalDrawable, selectedDrawable, selectedDrawable);
                categoryImages[i].setImageDrawable(drawable);
                drawableCache.remove(normalDrawable);
                drawableCache.remove(selectedDrawable);
            }
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so pressed wins over selected and
     * selected over plain enabled, and the empty set catches disabled views.
     */
    private StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * Returns ten URLs in the order img, selectedImg for categories 0-4, each with ?webp=0
     * appended; a list with fewer than five items throws IndexOutOfBoundsException.
     */
    private List<String> buildCategoryImageUrls(List<AdCats.AdCatItem> adCatList) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            AdCats.AdCatItem item = adCatList.get(i);
            list.add(item.img + "?webp=0");
            list.add(item.selectedImg + "?webp=0");
        }
        return list;
    }

    /**
     * 显示商品列表
     */
    private void bindProducts(List<AdCats.AdCatSubItem> subAds, final int rootId, final int subId, final String title) {
        // Fills the six fixed tiles from the first six subAds, so the list needs at least six
        // entries.
        for (int i = 0; i < 6; i++) {
            // Loop values are copied to finals so each click listener keeps its own tile's
            // position, title and target.
            final int position = i;
            AdCats.AdCatSubItem item = subAds.get(i);

            ImageLoader.with(context).placeholderMiddle().load(item.img).into(productImages[i]);
            productTitles[i].setText(item.title);
            final String productTitle = item.title;
            final String target = item.target;
            itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks first, then routes, sending the category title as cat_title and the
                    // product's target.
                    trackAdClick(subId, rootId, position, productTitle, title, target);
                    openTarget(target);
                }
            });
        }
    }

    /**
     * 选择某一个分类
     */
    private void selectCategory(int position) {
        // Out-of-range positions are ignored; the click listener only produces 0-4.
        if (position >= categoryImages.length) {
            return;
        }
        // Only the image at position is marked selected and the rest are cleared, which switches
        // their state drawables.
        for (int i = 0, length = categoryImages.length; i < length; i++) {
            if (categoryImages[i] == null) {
                continue;
            }
            if (i == position) {
                categoryImages[i].setSelected(true);
            } else {
                categoryImages[i].setSelected(false);
            }
        }
        // Reads the chosen category's ids and title, logs the selection without target or
        // cat_title, then replaces all six product tiles.
        AdCats.AdCatItem item = adCats.mAdCatList.get(position);
        int rootId = item.rid;
        int subId = item.sid;
        String title = item.title;
        trackAdClick(rootId, subId, position, title, null, null);
        bindProducts(item.subAds, rootId, subId, title);
    }

    /**
     * 打开目标链接
     */
    private void openTarget(String target) {
        // Null or empty targets do nothing; otherwise the target is wrapped in an Ads object with
        // only target set and handed to AdRouter.
        if (!StringUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
        }
    }

    /**
     * Builds the ad_click payload. The target and cat_title keys are added only when non-null, so
     * category selections send neither.
     */
    private void trackAdClick(int rootId, int subId, int position, String title, String cat_title, String target) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("router", "bb/martshow/home");
        eventParams.put("tab", tab);
        eventParams.put("rid", rootId);
        eventParams.put("sid", subId);
        eventParams.put("position", position);
        eventParams.put("title", title);
        if (target != null) {
            eventParams.put("target", target);
        }
        if (cat_title != null) {
            eventParams.put("cat_title", cat_title);
        }
        AnalyseManager.getInstance().trackEvent("ad_click", eventParams);
    }

    /**
     * Inflates a fresh header on each call and stores it in headerView, replacing any earlier one,
     * so setData binds only the latest view. If inflation throws, headerView keeps its earlier
     * value. When that value is still null, an empty LinearLayout with AbsListView params is
     * returned, so the caller still gets a list header.
     */
    public View getView() {
        try {
            headerView = createView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view;
        if (headerView == null) {
            LinearLayout emptyLayout = new LinearLayout(context);
            view = emptyLayout;
            emptyLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = headerView;
        }
        return view;
    }

    /**
     * Binds only after getView succeeded. A failure while binding is logged and the header hidden;
     * a failure while hiding is logged too, so no exception leaves this method.
     */
    public void setData(AdCats adCats) {
        if (headerView != null) {
            try {
                bindAdCats(adCats);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    hideHeader();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void hideHeader() {
        // GONE rather than INVISIBLE, so the hidden header takes no space in the list.
        rootLayout.setVisibility(View.GONE);
    }
}
