/*
 * Builds and fills a list header that promotes food brands. The header has a background image, a
 * tappable top-right area and a horizontal strip of brand items, all sized from the screen width.
 * getView() inflates and sizes the views and keeps references to them in fields. setData() then
 * binds through bindData(), and it does nothing unless getView() produced a real view. If there
 * are fewer than three items, or binding throws, the root layout is set to GONE, so the list keeps
 * a header slot that takes no space.
 */
package com.valsaro.minebex.martshow.firsttabpage.food;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.food.adapter.FoodBrandAdapter;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodRecomShow;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;

import java.util.HashMap;
import java.util.List;

public class FoodBrandAds {
    private Context context;
    private int screenWidth;

    private RelativeLayout rootLayout = null;
    private ImageView bgImage = null;
    private RelativeLayout rightTopLayout = null;
    private RecyclerView brandRecycler = null;
    private FoodBrandAdapter brandAdapter = null;

    private View rootView = null;

    public FoodBrandAds(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    private View createView() {
        View topLayout = View.inflate(context, R.layout.martshow_header_tab_brand_ads, null);

        // Sizes are scaled from a 750-unit design width using integer math that truncates. For
        // example, screenWidth 1080 gives a root height of 1080*500/750 = 720 px.
        int rootLayoutHeight = screenWidth * 500 / 750;
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rootLayoutHeight);
        rootLayout = (RelativeLayout) topLayout.findViewById(R.id.rl_root);
        rootLayout.setLayoutParams(fl);
        bgImage = (ImageView) topLayout.findViewById(R.id.iv_root_bg);

        // The top-right tap area uses the same scale: with a width of 1080 it is 201 x 135 px
        // (201.6 and 135.36 truncated), pinned to the parent's right edge.
        int rightTopLayoutWidth = screenWidth * 140 / 750;
        int rightTopLayoutHeight = screenWidth * 94 / 750;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(rightTopLayoutWidth, rightTopLayoutHeight);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTopLayout = (RelativeLayout) topLayout.findViewById(R.id.rl_click_right_top);
        rightTopLayout.setLayoutParams(rl);

        // The brand strip is pinned to the bottom and lifted by a scaled margin. At a width of
        // 1080 the strip is 550 px tall with a 34 px bottom margin, so it sits inside the 720 px
        // root.
        int brandRecyclerHeight = screenWidth * 382 / 750;
        RelativeLayout.LayoutParams recDl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, brandRecyclerHeight);
        recDl.setMargins(0, 0, 0, screenWidth * 24 / 750);
        recDl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        brandRecycler = (RecyclerView) topLayout.findViewById(R.id.rv_brand_slide);
        brandRecycler.setLayoutParams(recDl);
        brandAdapter = new FoodBrandAdapter(context, screenWidth);
        brandRecycler.setAdapter(brandAdapter);
        // A horizontal LinearLayoutManager turns the RecyclerView into a sideways-scrolling row of
        // brands.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecycler.setLayoutManager(layoutManager);
        // The same 8dp value, converted to pixels, is passed for both decoration arguments.
        int edgeSpace = DisplayUtils.dip2px(8.0f);
        brandRecycler.addItemDecoration(new EdgeSpacingDecoration(edgeSpace, edgeSpace));

        return topLayout;
    }

    private void bindData(List<FoodRecomShow> foodRecomShows, String rootImgUrl, final String oriApiUrl, final String cat) {
        // Binding needs a valid list of at least three items. A null list, an empty list or one
        // with two items goes to hide() instead.
        if (ListChecker.isValidList(foodRecomShows) && foodRecomShows.size() >= 3) {
            // The click listener is replaced on every bind, so it always captures the latest
            // oriApiUrl and cat. The click logs an analytics event and then opens
            // FoodBrandActivity with those two values as extras.
            rightTopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> moreps = new HashMap<String, Object>();
                    moreps.put("e_name", "首页_美食_专场区_查看全部_点击");
                    moreps.put("router", "bb/martshow/home");
                    moreps.put("tab", "美食");
                    AnalyseManager.getInstance().trackEvent("event_click", moreps);
                    Intent intent = new Intent((Activity) context, FoodBrandActivity.class);
                    intent.putExtra("api_url", oriApiUrl);
                    intent.putExtra("cat", cat);
                    context.startActivity(intent);
                }
            });
            // Visibility is restored explicitly because an earlier bind may have hidden the root
            // layout.
            rootLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(context).placeholderLarge().load(rootImgUrl).into(bgImage);
            brandAdapter.setData(foodRecomShows);
            brandAdapter.notifyDataSetChanged();
        } else {
            hide();
        }
    }

    /**
     * Each call inflates a fresh view and replaces the stored child references. If createView
     * throws, rootView keeps its earlier value, which is null on the first call, and a bare
     * LinearLayout is returned instead.
     */
    public View getView() {
        try {
            rootView = createView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view;
        if (rootView == null) {
            // Placeholder header so the list still gets a view; rootView stays null and setData is skipped
            LinearLayout emptyLayout = new LinearLayout(context);
            view = emptyLayout;
            emptyLayout.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            view = rootView;
        }
        return view;
    }

    /**
     * Does nothing when getView() did not produce a real view. Any exception from binding is
     * printed and the header is hidden, so a bad payload never reaches the caller.
     */
    public void setData(List<FoodRecomShow> foodRecomShows, String rootImgUrl, String oriApiUrl, String cat) {
        if (rootView != null) {
            try {
                bindData(foodRecomShows, rootImgUrl, oriApiUrl, cat);
            } catch (Exception e) {
                e.printStackTrace();
                // hide() gets its own try block so that a failure while hiding is also only
                // printed.
                try {
                    hide();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Depends on createView having set rootLayout. Callers reach it only after rootView is
     * non-null.
     */
    protected void hide() {
        rootLayout.setVisibility(View.GONE);
    }

}
