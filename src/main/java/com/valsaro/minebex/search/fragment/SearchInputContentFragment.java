/*
 * Shows one search input page: an input box with a hint, hot search labels and recent history
 * labels, with searches and label clicks handed to a menu loader resolved through ActionRouter.
 * onCreate reads the hint and business type from the arguments. onCreateView binds the views and
 * listeners, sets the hint, resolves searchConfig and asks it to load the hot menu group
 * asynchronously. onResume refreshes the history labels every time the page is shown, then focuses
 * the input and opens the keyboard. searchConfig stays null when the route does not resolve to an
 * ActionMenuLoader, and refreshHistory then hides the whole history section.
 */
package com.valsaro.minebex.search.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.interfaces.ActionMenuGroup;
import com.valsaro.minebex.interfaces.ActionMenuLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class SearchInputContentFragment extends BaseFragment {

    private String keyword;
    private String searchTip;
    private String inputKey;
    AutoCompleteEditText keyInput;
    ActionMenuLoader searchConfig;
    SearchCommonLableLayout historyLabels;
    SearchCommonLableLayout hotLabels;
    TextView hotTip;
    LinearLayout recentHistory;
    private LinearLayout labelContainer;
    private ImageView clearHistoryButton;
    TextView searchButton;
    /**
     * Taken from "biz_type", or from "source" when that is missing, and sent with every search
     * button event.
     */
    String bizType;

    /**
     * The given arguments are copied into a new Bundle before searchTip is added, so the caller's
     * bundle is left unchanged.
     */
    public static SearchInputContentFragment newInstance(Bundle args, String tip) {
        SearchInputContentFragment fragment = new SearchInputContentFragment();
        Bundle bundle = new Bundle();
        bundle.putAll(args);
        bundle.putString("searchTip", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected to be set, as newInstance does; this is not null-checked.
        Bundle b = getArguments();
        this.keyword = b.getString("keyword");
        this.searchTip = b.getString("searchTip");
        this.inputKey = b.getString("inputKey");
        bizType = b.getString("biz_type");
        // TextUtils.isEmpty treats null and "" the same, so arguments with no biz_type but a
        // source value take that source as bizType.
        if (TextUtils.isEmpty(bizType)) {
            bizType = b.getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_fragment_input_all_page, null);
        keyInput = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        labelContainer = (LinearLayout) findViewById(R.id.ll_lable_container);
        clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
        historyLabels = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        historyLabels.setActivity(getActivity());
        recentHistory = (LinearLayout) findViewById(R.id.ll_recent_history);
        hotLabels = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLabels.setActivity(getActivity());
        hotTip = (TextView) findViewById(R.id.tv_hot_tip);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the confirmation dialog so it does not cover the
                // dialog.
                SearchPopupHelper.hideKeyboard(getActivity());
                new HBDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定要删除最近搜索词吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming calls refresh() on the loader and then hides the
                                // history views directly instead of going through refreshHistory.
                                searchConfig.refresh();
                                recentHistory.setVisibility(View.GONE);
                                historyLabels.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }).create().show();

                // This event is tracked as soon as the dialog is shown, so it records the clear
                // button tap whether the user then confirms or cancels.
                Map<String, String> data = new HashMap<>();
                data.put("tab", getTabName());
                EventTracker.getInstance().trackEvent(null, "一站式搜索_删除按钮点击", data);
            }
        });
        keyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action is sent through the search button, so both paths
                // share the same empty check, tracking and opening; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, e.g. "  " becomes "", which
                // shows a toast and returns before any tracking.
                String text = keyInput.getText().toString().trim();

                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast("请输入关键词");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("biz_type", bizType);
                params.put("keyword", text);
                analyse("搜索页_搜索按钮点击", params);
                // The loader opens the search for the trimmed text with the current activity.
                searchConfig.openUrl(getActivity(), text);
            }
        });

        historyLabels.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object item) {
                // Items that are not ActionItem are ignored.
                if (item instanceof ActionItem) {
                    ActionItem searchLable = ((ActionItem) item);

                    Map<String, String> params = new HashMap<>();
                    params.put("keyword", searchLable.getTitle());
                    params.put("tab", getTabName());

                    analyse("一站式搜索_最近搜索", params);
                    searchConfig.executeAction(getActivity(), searchLable);
                    // After the label's action runs, its title is put into the input so the box
                    // shows what was searched.
                    keyInput.setText(searchLable.getTitle());
                    // The selection is set in a posted runnable, after the current setText
                    // handling, and it puts the cursor at the end of the new text.
                    keyInput.post(new Runnable() {
                        @Override
                        public void run() {
                            keyInput.setSelection(keyInput.getText().length());
                        }
                    });
                }
            }
        });
        // Works like the history listener but logs a different event name for hot labels.
        hotLabels.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object item) {
                if (item instanceof ActionItem) {
                    ActionItem searchLable = ((ActionItem) item);

                    Map<String, String> params = new HashMap<>();
                    params.put("keyword", searchLable.getTitle());
                    params.put("tab", getTabName());

                    analyse("一站式搜索_猜你想搜&大家都在搜", params);
                    searchConfig.executeAction(getActivity(), searchLable);
                    keyInput.setText(searchLable.getTitle());
                    keyInput.post(new Runnable() {
                        @Override
                        public void run() {
                            keyInput.setSelection(keyInput.getText().length());
                        }
                    });
                }
            }
        });

        // A non-empty searchTip argument replaces the built-in default hint.
        if (!TextUtils.isEmpty(searchTip)) {
            keyInput.setHint(searchTip);
        } else {
            keyInput.setHint("搜知识、帖子、食谱");
        }

        Object o = ActionRouter.resolve("beibeiaction://minebex/forum_search_config");
        // Only an ActionMenuLoader is accepted; any other result leaves searchConfig null, so no
        // hot labels load and the history stays hidden.
        if (o instanceof ActionMenuLoader) {
            searchConfig = (ActionMenuLoader) o;
            searchConfig.loadMenus(new SimpleListener<ActionMenuGroup>() {
                @Override
                public void onSuccess(ActionMenuGroup data) {
                    // A null group hides both the hot labels and their heading.
                    if (data == null) {
                        hotLabels.setVisibility(View.GONE);
                        hotTip.setVisibility(View.GONE);
                        return;
                    }
                    List<ActionItem> labels = data.getItems();
                    if (labels != null && !labels.isEmpty()) {
                        hotLabels.setVisibility(View.VISIBLE);
                        hotLabels.setItems(labels);
                        hotLabels.populateViews();
                    } else {
                        hotLabels.setVisibility(View.GONE);
                    }
                    // The heading is shown or hidden from the group title alone, separately from
                    // whether the group has any labels.
                    String title = data.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        hotTip.setVisibility(View.VISIBLE);
                        hotTip.setText(title);
                    } else {
                        hotTip.setVisibility(View.GONE);
                    }
                }

                // On error the hot label views are left as they are.
                @Override
                public void onError(Exception e) {
                }
            });
            // History is filled here right after the loader is resolved, and filled again in
            // onResume.
            refreshHistory();
        }
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded from searchConfig.getItems() on every resume, so the labels match
        // the loader's current list each time the page comes back.
        refreshHistory();
        keyInput.requestFocus();
        // The keyboard is opened in a posted runnable, after requestFocus has been handled, so it
        // opens for the focused input.
        keyInput.post(new Runnable() {
            @Override
            public void run() {
                SearchPopupHelper.showKeyboard(getActivity(), keyInput);
            }
        });
    }

    /**
     * The header row and the labels are shown only when the loader exists and returns a non-empty
     * list; a null loader, a null list or an empty list hides both.
     */
    private void refreshHistory() {
        if (searchConfig == null) {
            recentHistory.setVisibility(View.GONE);
            historyLabels.setVisibility(View.GONE);
        } else {
            List<ActionItem> recentSearchLabels = searchConfig.getItems();
            if (recentSearchLabels != null && !recentSearchLabels.isEmpty()) {
                recentHistory.setVisibility(View.VISIBLE);
                historyLabels.setVisibility(View.VISIBLE);
                historyLabels.setItems(recentSearchLabels);
                historyLabels.populateViews();

            } else {
                recentHistory.setVisibility(View.GONE);
                historyLabels.setVisibility(View.GONE);
            }
        }
    }

}
