/*
 * Filter screen that receives brand and category lists, plus previously selected ids, as JSON
 * intent extras. It builds one picker per non-empty list and returns the selected id lists with a
 * flag saying whether any filter is active. An id of 0 in a selection list stands for "all",
 * meaning no restriction.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.FilterBrand;
import com.valsaro.minebex.model.FilterCate;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFilterActivity extends BaseListActivity
{
  List<FilterBrand> brands;
  List<FilterCate> cates;
  ArrayList<Integer> selectedBrandIds;
  ArrayList<Integer> selectedCateIds;

  @Override
  protected void onConfirm()
  {
    // 0 表示“全部”，任一列表不含 0 即视为已筛选
    this.isSelected = (!this.selectedBrandIds.contains(Integer.valueOf(0))) || (!this.selectedCateIds.contains(Integer.valueOf(0)));
    Intent localIntent = new Intent();
    localIntent.putIntegerArrayListExtra("selectedBrands", this.selectedBrandIds);
    localIntent.putIntegerArrayListExtra("selectedCats", this.selectedCateIds);
    localIntent.putExtra("isSelected", this.isSelected);
    // -1 is Activity.RESULT_OK. The ids travel back as integer array lists, not as JSON strings
    // like the incoming extras.
    setResult(-1, localIntent);
    finish();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    loadIntentData();
  }

  private void loadIntentData()
  {
    this.brands = ((List)JsonUtils.fromJsonType(getIntent().getStringExtra("brandList"), new TypeToken<List<FilterBrand>>()
    {
    }.getType()));
    this.cates = ((List)JsonUtils.fromJsonType(getIntent().getStringExtra("cateList"), new TypeToken<List<FilterCate>>()
    {
    }.getType()));
    // Categories are added before brands, which fixes the order of the filters. A null or empty
    // list adds no picker.
    if ((this.cates != null) && (this.cates.size() > 0))
    {
      FilterPickerDialog localFilterPickerDialog2 = new FilterPickerDialog(this, this);
      localFilterPickerDialog2.setData("类别", this.cates, new CateSelectListener(this));
      addFilter(localFilterPickerDialog2);
    }
    if ((this.brands != null) && (this.brands.size() > 0))
    {
      FilterPickerDialog localFilterPickerDialog1 = new FilterPickerDialog(this, this);
      localFilterPickerDialog1.setData("品牌", this.brands, new BrandSelectListener(this));
      addFilter(localFilterPickerDialog1);
    }
    // Runs once after both pickers are added and before the selected-id extras are parsed.
    refreshFilterViews();
    this.selectedBrandIds = ((ArrayList)JsonUtils.fromJsonType(getIntent().getStringExtra("selectedBrands"), new TypeToken<ArrayList<Integer>>()
    {
    }.getType()));
    this.selectedCateIds = ((ArrayList)JsonUtils.fromJsonType(getIntent().getStringExtra("selectedCats"), new TypeToken<ArrayList<Integer>>()
    {
    }.getType()));
    // When parsing yields null, the list defaults to [0]. onConfirm can then call contains without
    // a null check, and it treats that list as unfiltered.
    if (this.selectedBrandIds == null)
    {
      this.selectedBrandIds = new ArrayList();
      this.selectedBrandIds.add(Integer.valueOf(0));
    }
    if (this.selectedCateIds == null)
    {
      this.selectedCateIds = new ArrayList();
      this.selectedCateIds.add(Integer.valueOf(0));
    }
  }
}
