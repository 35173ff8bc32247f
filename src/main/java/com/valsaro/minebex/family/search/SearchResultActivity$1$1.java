/*
 * Adds a bottom gap of FamilyViewUtils.dp2px(9.0F) pixels below each row of the search result
 * list. The page strategy registers it when it builds its layout manager.
 */
package com.valsaro.minebex.family.search;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.family.util.FamilyViewUtils;

/**
 * 列表item间距
 */
class SearchResultActivity$1$1 extends RecyclerView.ItemDecoration {

    final SearchResultActivity$1 strategy;


    SearchResultActivity$1$1(SearchResultActivity$1 strategy)
    {
        super();
        this.strategy = strategy;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramr){
        // Left, top and right stay zero, so only the bottom edge of every item gets the spacing,
        // the last item included.
        paramRect.set(0, 0, 0, FamilyViewUtils.dp2px(9.0F));
    }
}
