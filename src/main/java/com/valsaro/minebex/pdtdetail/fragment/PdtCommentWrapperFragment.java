/*
 * Hosts a material tab and a rating tab as child fragments in one container and switches between
 * them with show and hide, so neither is torn down when the user changes tabs. onCreateView reads
 * "type" and "target_index" from the arguments, decides whether material mode is on (only then is
 * the tab bar visible) and selects the first tab through showTab. selectTab always updates the tab
 * highlight. It builds the content only once the host PdtDetailActivity has item detail, creating
 * each child on its first selection and reusing it afterwards. The loaded flag records whether
 * content was ever built, so setUserVisibleHint can retry the stored index once the page becomes
 * visible.
 */
package com.valsaro.minebex.pdtdetail.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.material.MaterialTabFragment;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.rating.RatingFragment;
import com.valsaro.minebex.pdtdetail.rating.RatingFragment$11;
import com.valsaro.minebex.pdtdetail.tab.PdtTabType;

@PageAnalyse
public class PdtCommentWrapperFragment extends BaseFragment {

    /**
     * Created on the first selection of a non-zero index, then kept and only shown or hidden.
     */
    private RatingFragment ratingFragment;
    /**
     * Created on the first selection of index 0, then kept and only shown or hidden.
     */
    private BaseFragment materialFragment;
    private FragmentManager childFragmentManager;
    /**
     * Index 0 selects the material child and every other index selects the rating child.
     */
    private View[] tabViews = new View[2];
    private View mainLayout;
    private View tabContainer;
    private View tabUnderDivider;
    /**
     * 当前模式是否是“美物”模式
     */
    private boolean materialMode = false;
    /**
     * Holds -1 until onCreateView makes its first selection.
     */
    private int selectedIndex = -1;
    /**
     * Set only after item detail was available and a transaction was built; stays false while the
     * host has no item detail.
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.pdt_comment_wrapper_fragment, container, false);

        // The margin pushes the content below the top bar, and on API 21 and later also below the
        // status bar, e.g. a 48px bar plus a 24px status bar gives a 72px margin.
        final LinearLayout.LayoutParams topPadingParams = (LinearLayout.LayoutParams)mFragmentView.findViewById(R.id.view_top_padding).getLayoutParams();
        int topBarHeight = getResources().getDimensionPixelSize(R.dimen.pdt_top_bar_height);
        if (Build.VERSION.SDK_INT >= 21) {
            topPadingParams.topMargin = topBarHeight + StatusBarHelper.getStatusBarHeight(getActivity());
        } else {
            topPadingParams.topMargin = topBarHeight;
        }

        tabContainer = mFragmentView.findViewById(R.id.tab_container);

        tabViews[0] = mFragmentView.findViewById(R.id.tab_0);
        tabViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(0);
            }
        });
        tabViews[1] = mFragmentView.findViewById(R.id.tab_1);
        tabViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(1);
            }
        });

        tabUnderDivider = mFragmentView.findViewById(R.id.tab_under_divider);
        mainLayout = mFragmentView.findViewById(R.id.ll_main);
        childFragmentManager = getChildFragmentManager();

        Bundle bundle = getArguments();
        // Falls back to EVALUATION when there are no arguments or no "type" key.
        String currentType = PdtTabType.EVALUATION.getType();
        if (bundle != null) {
            currentType = bundle.getString("type", PdtTabType.EVALUATION.getType());
        }
        materialMode = PdtTabType.MATERIAL.getType().equals(currentType);

        // The tab bar is shown only in material mode; in evaluation mode the user cannot switch
        // tabs.
        if (materialMode) {
            tabContainer.setVisibility(View.VISIBLE);
        } else {
            tabContainer.setVisibility(View.GONE);
        }

        // 默认显示的tab，美物模式首显第一项，评价模式首显第二项
        int defaultShowTab = materialMode ? 0 : 1;
        if (bundle != null) {
            // "target_index" overrides the default; values above 1 are clamped to the last tab in
            // selectTab.
            defaultShowTab = bundle.getInt("target_index", defaultShowTab);
        }

        showTab(defaultShowTab);

        return mFragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the case where item detail was missing when the view was created, so no child was
        // added then.
        if (isVisibleToUser && !loaded) {
            // 如果显示，却没有真正加载过，那么强制加载一下tab
            showTab(selectedIndex);
        }
        // Both children get the hint, including the hidden one.
        if (materialFragment != null) {
            materialFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (ratingFragment != null) {
            ratingFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void showTab(int index) {
        // showTab always passes an empty bundle with scrollToTag false, so it never selects a
        // rating tag.
        Bundle bundle = new Bundle();
        selectTab(index, bundle, false);
    }

    /**
     * Public entry point; the bundle's "tag_id" is used only when scrollToTag is true and the
     * rating child is selected.
     */
    public final void selectTab(int index, Bundle bundle, boolean scrollToTag) {
        // 超出范围时选中最后一个tab
        selectedIndex = (index >= tabViews.length) ? tabViews.length-1 : index;

        // The highlight changes before the item-detail check, so it updates even when no content
        // can be built yet.
        for (int i=0; i<tabViews.length; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == selectedIndex);
            }
        }

        ItemDetail itemDetail = null;
        if (getActivity() instanceof PdtDetailActivity) {
            itemDetail = ((PdtDetailActivity)getActivity()).getItemDetail();
        }
        // Returning here leaves loaded false, which lets setUserVisibleHint retry later.
        if (itemDetail == null) {
            return;
        }

        loaded = true;

        if (materialMode) {
            tabUnderDivider.setVisibility(View.VISIBLE);
        } else {
            tabUnderDivider.setVisibility(View.GONE);
        }

        // Add, show and hide go into one transaction, so the switch takes effect as a single
        // change.
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (selectedIndex == 0) {
            if (materialFragment == null) {
                materialFragment = MaterialTabFragment.newInstance();
                Bundle arguments = new Bundle();
                arguments.putString("iid", String.valueOf(itemDetail.mId));
                materialFragment.setArguments(arguments);
                fragmentTransaction.add(mainLayout.getId(), materialFragment, "MaterialTabFragment");
            }
            fragmentTransaction.show(materialFragment);
            if (ratingFragment != null) {
                fragmentTransaction.hide(ratingFragment);
            }
        } else {
            if (ratingFragment == null) {
                ratingFragment = new RatingFragment();
                String iid = String.valueOf(itemDetail.mId);
                ratingFragment.setArguments(RatingFragment.newArguments(iid));
                fragmentTransaction.add(mainLayout.getId(), ratingFragment, "ratingFragment");
            }
            if (scrollToTag && bundle != null) {
                // A missing "tag_id" gives -1.
                int tagId = bundle.getInt("tag_id", -1);
                // 视图尚未创建时，延后到创建后再选中标签
                if (ratingFragment.getView() == null) {
                    ratingFragment.pendingRunnable = new RatingFragment$11(ratingFragment, tagId);
                } else {
                    ratingFragment.selectTag(tagId);
                }
            }
            fragmentTransaction.show(ratingFragment);
            if (materialFragment != null) {
                fragmentTransaction.hide(materialFragment);
            }
        }
        // Allows committing after the state has been saved, at the cost that this change may not
        // be restored with that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
