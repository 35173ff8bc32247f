/*
 * Search input screen that picks one of two fragments at start. SearchInputAllFragment, the tabbed
 * root, is shown when the business type is "home", no inputKey was passed, and the config lists
 * more than one input tab. SearchInputMainFragment is shown otherwise. Both get the intent extras
 * plus an "analyse_target" entry.
 */
package com.valsaro.minebex.search.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.fragment.SearchInputAllFragment;
import com.valsaro.minebex.search.fragment.SearchInputMainFragment;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.model.SearchInputAllTab;
import com.valsaro.minebex.utils.FragmentSwitcher;

import java.util.List;

@Router(bundleName = "Search", transfer = {
        "searchEntrySource=>source",
        "searchOptionType=>source_page"
}, value = {"bb/search/main_search", "main_search"})
public class SearchInputActivity extends BaseSwipeBackActivity {

    private FragmentSwitcher pageHelper;
    private List<SearchInputAllTab> allTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_input);
        pageHelper = new FragmentSwitcher(this);
        // Null when the search config is missing, which forces the main fragment.
        allTabs = SearchPopupHelper.getAllTabs();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean toSearchRoot = false;
            // biz_type wins over source; SearchHomeActivity writes the same value under both keys.
            String bizType = bundle.getString("biz_type", "");
            if (TextUtils.isEmpty(bizType)) {
                bizType = bundle.getString("source", "");
            }
            String inputKey = bundle.getString("inputKey", "");
            // Example: biz_type "home", no inputKey and three tabs gives the all-tabs fragment; a
            // single tab or an inputKey of "x" gives the main fragment.
            if (TextUtils.equals(bizType, "home") && TextUtils.isEmpty(inputKey)) {
                if (allTabs != null && allTabs.size() > 1) {
                    toSearchRoot = true;
                }
            }

            if (toSearchRoot) {
                Bundle arguments = getIntent().getExtras();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putString("analyse_target", "bb/search/main_search");
                pageHelper.showFragment(SearchInputAllFragment.class.getName(), arguments);
            } else {
                showMainSearchFragment();
            }
        } else {
            showMainSearchFragment();
        }

    }

    // Shared fallback path; it creates an empty bundle when the intent has no extras so the
    // fragment always gets analyse_target.
    private void showMainSearchFragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("analyse_target", "bb/search/main_search");
        pageHelper.showFragment(SearchInputMainFragment.class.getName(), arguments);
    }
}
