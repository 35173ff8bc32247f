/*
 * Backs a ViewPager with one fragment per tab model. updateTabs replaces the models and builds a
 * fresh fragment for each one, and getItem hands these out by position. instantiateItem gives each
 * AnalyseFragment the type of its tab. getItemPosition and getItemId decide which existing
 * fragments the pager keeps after an update. buildTabModels puts the product tab in front of the
 * tabs it is given.
 */
package com.valsaro.minebex.pdtdetail.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.fragment.PdtCommentWrapperFragment;
import com.valsaro.minebex.pdtdetail.fragment.PdtProductFragment;
import com.valsaro.minebex.pdtdetail.fragment.PdtRecommendFragment;
import com.valsaro.minebex.pdtdetail.model.PdtTabModel;
import com.valsaro.minebex.pdtdetail.tab.PdtTabType;

import java.util.ArrayList;
import java.util.List;

public class PdtTabAdapter extends FragmentPagerAdapter {
    private PdtDetailActivity activity;
    /**
     * tabModels and fragments stay index-aligned: entry i of each belongs to the same tab.
     */
    private List<PdtTabModel> tabModels = new ArrayList<>();
    private List<Fragment> fragments;

    public PdtTabAdapter(FragmentManager fm, PdtDetailActivity activity) {
        super(fm);
        this.activity = activity;
        fragments = new ArrayList<>();
    }

    public final void updateTabs(List<PdtTabModel> models) {
        // The argument must not be null. Every call discards the previous fragment instances and
        // creates new ones, even for tabs that did not change.
        tabModels.clear();
        tabModels.addAll(models);
        fragments.clear();
        for (PdtTabModel model : tabModels) {
            fragments.add(createFragment(model.mType));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment already held by the FragmentManager instead of
        // calling getItem, so the tab type is set on whatever comes back.
        Object o = super.instantiateItem(container, position);
        if (o instanceof AnalyseFragment) {
            ((AnalyseFragment)o).setTab(tabModels.get(position).mType);
        }
        return o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Product fragments report their index in the current list. Every other fragment returns
        // POSITION_NONE, so the pager removes it and asks for the item again.
        if (object instanceof PdtProductFragment) {
            return fragments.indexOf(object);
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Position 0 keeps the default id. Later positions use the fragment's hash, so fragments
        // built by updateTabs get new ids and FragmentPagerAdapter does not reuse an old fragment
        // under the same id.
        if (position == 0) {
            return super.getItemId(position);
        }
        return fragments.get(position).hashCode();
    }

    private Fragment createFragment(String type) {
        if (PdtTabType.PDT.getType().equals(type)) {
            return new PdtProductFragment();
        } else if (PdtTabType.RECOMMEND.getType().equals(type)) {
            return new PdtRecommendFragment();
        } else if (PdtTabType.MATERIAL.getType().equals(type) || PdtTabType.EVALUATION.getType().equals(type)) {
            PdtCommentWrapperFragment fragment = new PdtCommentWrapperFragment();
            Bundle bundle = new Bundle();
            // These two tab types share one wrapper fragment and are told apart by the type
            // argument; the activity's detail model must already be loaded.
            bundle.putString("iid", String.valueOf(activity.detailModel.itemId));
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
        // Unknown or null types fall back to a recommendation fragment.
        return new PdtRecommendFragment();
    }

    @Override
    public int getCount() {
        return tabModels.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabModels.get(position).mTitle;
    }

    public final List<PdtTabModel> getTabs() {
        return tabModels;
    }

    public static List<PdtTabModel> buildTabModels(List<PdtTabModel> models) {
        List<PdtTabModel> list = new ArrayList<>();
        PdtTabModel model = new PdtTabModel();
        model.mTitle = PdtTabType.PDT.getLabel();
        model.mType = PdtTabType.PDT.getType();
        list.add(model);
        // A null argument gives a list holding only the product tab.
        if (models != null) {
            list.addAll(models);
        }
        return list;
    }
}
