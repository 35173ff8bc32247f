/*
 * Lets the user choose one brand category and a set of sizes, then returns the choice to the
 * caller. loadArgs decodes the category list and any earlier size ids from JSON intent extras, and
 * the two grids share onItemClick, told apart by view id. Size id 0 is a marker for all sizes and
 * never sits beside other ids, because every click path either empties the list down to it or
 * removes it. The done button packs the category id, the size ids, the category index and a
 * changed-from-default flag into an OK result.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.BrandCat;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

public class BrandFilterActivity extends BaseActivity
    implements AdapterView.OnItemClickListener
{

    /**
     * Match the literal view types 1 and 2 passed to the two BrandFilterAdapter instances below.
     */
    private final int categoryViewType = 1;
    private final int sizeViewType = 2;
    List<BrandCat> brandCats;
    ArrayList<Integer> selectedVids;
    private BrandFilterAdapter sizeAdapter;
    private BrandFilterAdapter categoryAdapter;
    private View sizeContainer;
    private MeasuredGridView categoryGrid;
    private MeasuredGridView sizeGrid;
    private List<BrandCat.Size> sizeList;
    private Button doneButton;
    boolean isSelected;
    int selectedCategory;
    private int selectedCid;

    public BrandFilterActivity()
    {
        isSelected = false;
        selectedCategory = 0;
    }

    private void initViews()
    {
        categoryGrid = (MeasuredGridView)findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView)findViewById(R.id.grid_brand_filter_size);
        categoryAdapter = new BrandFilterAdapter(this, this, brandCats, 1);
        sizeAdapter = new BrandFilterAdapter(this, this, sizeList, 2);
        categoryGrid.setAdapter(categoryAdapter);
        sizeGrid.setAdapter(sizeAdapter);
        categoryGrid.setOnItemClickListener(this);
        sizeGrid.setOnItemClickListener(this);
        doneButton = (Button)findViewById(R.id.brand_filter_btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                boolean flag = false;
                if (selectedVids != null && selectedVids.size() != 0 || selectedCategory != 0)
                {
                    // True when any category other than index 0 is chosen or the size list lacks
                    // the 0 marker. For example, category 0 with [0] gives false, category 0 with
                    // [3, 5] gives true, and category 2 with [0] gives true.
                    isSelected = !selectedVids.contains(Integer.valueOf(0)) || selectedCategory != 0 ? true : flag;
                } else
                {
                    isSelected = false;
                }
                Intent intent = new Intent();
                // The id comes from the current category index rather than selectedCid, so it also
                // holds when no category was tapped.
                intent.putExtra("cid_key", brandCats.get(selectedCategory).mCid);
                intent.putIntegerArrayListExtra("vids_key", selectedVids);
                intent.putExtra("selected_key", selectedCategory);
                intent.putExtra("isSelected", isSelected);
                // -1 is Activity.RESULT_OK.
                setResult(-1, intent);
                finish();
            }
        });
    }

    private void loadArgs()
    {
        brandCats = (List<BrandCat>)JsonUtils.fromJsonType(getIntent().getStringExtra("brandcat"), new TypeToken<List<BrandCat>>() {}.getType());
        selectedCategory = getIntent().getIntExtra("selected_key", 0);
        // updateSizes reads brandCats at selectedCategory, so it needs a decoded list holding that
        // index and the sizeContainer view already found in onCreate.
        updateSizes();
        selectedVids = (ArrayList<Integer>)JsonUtils.fromJsonType(getIntent().getStringExtra("vids_key"), new TypeToken<ArrayList<Integer>>() {}.getType());
        if (brandCats == null)
            brandCats = new ArrayList<BrandCat>();
        if (selectedVids == null)
        {
            // With no earlier selection, the list starts as [0], meaning all sizes.
            selectedVids = new ArrayList<Integer>();
            selectedVids.add(Integer.valueOf(0));
        }
    }

    private void refreshSizeGrid()
    {
        updateSizes();
        // A new adapter is built because sizeList now points at another category's list.
        sizeAdapter = new BrandFilterAdapter(this, this, sizeList, 2);
        sizeGrid.setAdapter(sizeAdapter);
    }

    private void updateSizes()
    {
        sizeList = brandCats.get(selectedCategory).sizes;
        // 4 is INVISIBLE, which hides the size section but keeps its space; 0 shows it again.
        if (sizeList == null || sizeList.size() == 0)
            sizeContainer.setVisibility(4);
        else
            sizeContainer.setVisibility(0);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_brand_filter);
        mActionBar.setTitle("\u7B5B\u9009");
        // Must be found before loadArgs, since updateSizes sets its visibility.
        sizeContainer = findViewById(R.id.ll_brand_filter_size);
        loadArgs();
        initViews();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        switch (adapterview.getId())
        {
        default:
            return;

        case R.id.grid_brand_filter_category:
            int j = brandCats.get(i).mCid;
            // Switching to a different category resets the sizes to [0], since size ids belong to
            // one category; tapping the current category keeps them.
            if (selectedCategory != i)
            {
                selectedCid = j;
                selectedCategory = i;
                if (selectedVids != null)
                {
                    selectedVids.clear();
                    selectedVids.add(Integer.valueOf(0));
                }
            }
            categoryAdapter.refreshCategories();
            refreshSizeGrid();
            return;

        case R.id.grid_brand_filter_size:
            break;
        }
        // Toggles the tapped size. Starting from [0]: tapping 3 gives [3], tapping 5 gives [3, 5],
        // tapping 3 again gives [5], and tapping 5 leaves an empty list, which falls back to [0].
        int k = sizeList.get(i).vid;
        if (k == 0)
        {
            // "0" stands for all sizes and excludes every other choice
            selectedVids.clear();
            selectedVids.add(Integer.valueOf(k));
        } else
        {
            if (selectedVids.contains(Integer.valueOf(0)))
                selectedVids.remove(Integer.valueOf(0));
            if (selectedVids.contains(new Integer(k)))
            {
                // new Integer(k) makes remove match by equals, choosing remove(Object) over
                // removal by index.
                selectedVids.remove(new Integer(k));
                if (selectedVids.size() == 0)
                    selectedVids.add(Integer.valueOf(0));
            } else
            {
                selectedVids.add(new Integer(k));
            }
        }
        sizeAdapter.refreshSizes();
    }
}
