/*
 * Narrows the brand item list of BrandActivity to one category: each request is tagged with the
 * category parameters from the intent, and the title joins the category and brand names. The
 * overridden load callbacks record the server's total and current counts, which getRemainingCount
 * and hasMoreItems use.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import com.valsaro.minebex.adapter.BaseListAdapter2;
import com.valsaro.minebex.model.MartShowItemList;
import com.valsaro.minebex.model.net.request.GetMartShowItemRequest;

import java.util.ArrayList;

public class CategoryBrandActivity extends BrandActivity
{

    private String catParams;
    private String catTitle;
    private int count;
    private CategoryBrandAdapter adapter;
    private int totalCount;

    public CategoryBrandActivity()
    {
    }

    @Override
    protected GetMartShowItemRequest buildRequest(int i, int j, String s, boolean flag, int k)
    {
        // Tags the base request with catParams so it is limited to this category.
        return super.buildRequest(i, j, s, flag, k).setTag(catParams);
    }

    @Override
    protected BaseListAdapter2 createAdapter()
    {
        adapter = new CategoryBrandAdapter(this, this, new ArrayList());
        return adapter;
    }

    final int getRemainingCount()
    {
        return totalCount - count;
    }

    final boolean hasMoreItems()
    {
        // Needs more than 10 remaining. For example, a total of 25 with 12 loaded leaves 13 and
        // gives true, while 16 loaded leaves 9 and gives false.
        return totalCount - count > 10;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Read before super.onCreate so both values are already set if base setup calls
        // buildRequest or updateTitle.
        catParams = getIntent().getStringExtra("cat_params");
        catTitle = getIntent().getStringExtra("cat_title");
        super.onCreate(bundle);
    }

    @Override
    protected void onItemsAppended(MartShowItemList martshowitemlist)
    {
        super.onItemsAppended(martshowitemlist);
        // Appending updates only the current count; the total is taken from the first load alone.
        count = martshowitemlist.mCount;
    }

    @Override
    protected void onItemsLoaded(MartShowItemList martshowitemlist, boolean flag)
    {
        super.onItemsLoaded(martshowitemlist, flag);
        totalCount = martshowitemlist.mTotalCount;
        count = martshowitemlist.mCount;
    }

    @Override
    protected void updateTitle()
    {
        if (mActionBar != null)
            mActionBar.setTitle((new StringBuilder()).append(catTitle).append("-").append(brandTitle).toString());
    }
}
