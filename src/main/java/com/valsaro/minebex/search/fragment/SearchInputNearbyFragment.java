/*
 * Shows the nearby search input page: a text box, a row of recent-search labels and a row of hot
 * labels, all fed by a menu loader that ActionRouter resolves when the view is created. Typed
 * searches go through the search button, which the keyboard's search key also triggers, and are
 * passed to the loader's openUrl. Label taps go to the loader's executeAction and copy the label
 * text into the box. History labels are redrawn from the loader's getItems when the view is
 * created and again on every resume, while hot labels come from the loadMenus callback. When no
 * loader resolves, the history rows are hidden and no menus are loaded.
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

import com.minebex.android.hbview.dialog.CommonDialog;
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
public class SearchInputNearbyFragment extends BaseFragment {

    AutoCompleteEditText searchInput;
    TextView searchButton;
    SearchCommonLableLayout historyLableLayout;
    LinearLayout recentHistoryLayout;
    SearchCommonLableLayout hotLableLayout;
    TextView hotTipView;
    private String keyword;
    private String searchTip;
    /**
     * Set only in onCreateView, and only when ActionRouter returns an ActionMenuLoader; while it
     * is null, refreshHistory hides the history rows.
     */
    ActionMenuLoader lifeSearchController;
    private LinearLayout lableContainer;
    private ImageView clearHistoryButton;
    private String inputKey;
    /**
     * Taken from the biz_type argument, or from source when that is null or empty; it is sent with
     * each search-button event.
     */
    String bizType;

    /**
     * Copies every entry of args into a new bundle and adds the hint text under searchTip, so the
     * caller's own bundle is not changed.
     */
    public static SearchInputNearbyFragment newInstance(Bundle args, String tips) {
        SearchInputNearbyFragment fragment = new SearchInputNearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putAll(args);
        bundle.putString("searchTip", tips);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments built by newInstance always carry an arguments bundle, and these reads depend
        // on that.
        keyword = getArguments().getString("keyword");
        searchTip = getArguments().getString("searchTip");
        inputKey = getArguments().getString("inputKey");
        bizType = getArguments().getString("biz_type");
        // For example, an empty biz_type with source set to X gives X; if both are missing,
        // bizType stays null and that null goes into the event map as it is.
        if (TextUtils.isEmpty(bizType)) {
            bizType = getArguments().getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With null as the parent, the root view's layout_ attributes from the XML are not
        // applied.
        mFragmentView = inflater.inflate(R.layout.search_fragment_input_all_page, null);
        searchInput = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        lableContainer = (LinearLayout) findViewById(R.id.ll_lable_container);
        clearHistoryButton = ((ImageView) findViewById(R.id.iv_clear_history));
        historyLableLayout = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        historyLableLayout.setActivity(getActivity());
        recentHistoryLayout = (LinearLayout) findViewById(R.id.ll_recent_history);
        hotLableLayout = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLableLayout.setActivity(getActivity());
        hotTipView = (TextView) findViewById(R.id.tv_hot_tip);

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPopupHelper.hideKeyboard(getActivity());
                CommonDialog.Builder dlg = new CommonDialog.Builder(
                        getActivity());
                dlg.setTitle("提示").setMessage("确定要删除最近搜索词吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // Confirming asks the loader to refresh and hides both history
                                // rows straight away, without going through refreshHistory;
                                // cancelling only closes the dialog.
                                lifeSearchController.refresh();
                                recentHistoryLayout.setVisibility(View.GONE);
                                historyLableLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }).create()
                        .show();

                // The delete event is logged as soon as the dialog opens, whether or not the user
                // then confirms.
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("tab", getTabName());
                EventTracker.getInstance().trackEvent(
                        null,
                        "一站式搜索_删除按钮点击",
                        eventMap);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends the keyboard's search action through the button so both paths share the
                // empty check and the tracking; returning true consumes the action, and other
                // actions keep their default handling.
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
                // Trimming happens first, so input made only of spaces counts as empty and shows
                // the toast; for example, "  toy " is searched as "toy".
                String searchKey = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    ToastUtils.showShortToast("请输入关键词");
                    return;
                }

                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("biz_type", bizType);
                eventMap.put("keyword", searchKey);
                analyse("搜索页_搜索按钮点击", eventMap);

                lifeSearchController.openUrl(getActivity(), searchKey);
            }
        });

        historyLableLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object object) {

                // Tapped objects that are not ActionItem are ignored and log no event.
                if (object instanceof ActionItem) {
                    ActionItem item = (ActionItem) object;

                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("keyword", item.getTitle());
                    eventMap.put("tab", getTabName());
                    analyse("一站式搜索_最近搜索",
                            eventMap);

                    lifeSearchController.executeAction(getActivity(), item);
                    searchInput.setText(item.getTitle());
                    // The cursor is moved to the end in a posted Runnable, which runs after
                    // setText has been handled, so it lands after the label text.
                    searchInput.post(new Runnable() {
                        @Override
                        public void run() {
                            searchInput.setSelection(searchInput.getText().length());
                        }
                    });
                }
            }
        });

        // Follows the same flow as the history labels but logs under a different event name.
        hotLableLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object object) {

                if (object instanceof ActionItem) {
                    ActionItem item = (ActionItem) object;

                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("keyword", item.getTitle());
                    eventMap.put("tab", getTabName());
                    analyse("一站式搜索_猜你想搜&大家都在搜",
                            eventMap);
                    lifeSearchController.executeAction(getActivity(), item);
                    searchInput.setText(item.getTitle());
                    searchInput.post(new Runnable() {
                        @Override
                        public void run() {
                            searchInput.setSelection(searchInput.getText().length());
                        }
                    });
                }
            }
        });

        if (!TextUtils.isEmpty(searchTip)) {
            searchInput.setHint(searchTip);
        } else {
            searchInput.setHint("搜附近的亲子服务");
        }
        // Anything that is not an ActionMenuLoader, null included, leaves lifeSearchController
        // unset and skips both the menu load and the history fill.
        Object o = ActionRouter.resolve("beibeiaction://minebex/life_search_input_controller");
        if (o instanceof ActionMenuLoader) {
            lifeSearchController = (ActionMenuLoader) o;
            lifeSearchController.loadMenus(new SimpleListener() {
                @Override
                public void onSuccess(Object result) {
                    // A null group hides both the hot labels and their title; otherwise items and
                    // title are checked separately, so a title can show above an empty label row,
                    // and labels can show with no title.
                    ActionMenuGroup data = (ActionMenuGroup) result;
                    if (data == null) {
                        hotLableLayout.setVisibility(View.GONE);
                        hotTipView.setVisibility(View.GONE);
                    } else {
                        List<ActionItem> items = data.getItems();
                        if (items != null && !items.isEmpty()) {
                            hotLableLayout.setVisibility(View.VISIBLE);
                            hotLableLayout.setItems(items);
                            hotLableLayout.populateViews();
                        } else {
                            hotLableLayout.setVisibility(View.GONE);
                        }
                        String title = data.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            hotTipView.setVisibility(View.VISIBLE);
                            hotTipView.setText(title);
                        } else {
                            hotTipView.setVisibility(View.GONE);
                        }
                    }
                }

                // An error changes nothing, so the hot row keeps whatever visibility it had.
                @Override
                public void onError(Exception e) {

                }
            });
            // Fills the history once here; onResume runs it again each time the page comes back.
            refreshHistory();
        }
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the items again on every resume means changes to the loader's items since the
        // last visit show when the page returns.
        refreshHistory();
        searchInput.requestFocus();
        // Focus is requested first, and the keyboard is opened 100 ms later instead of at once.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchPopupHelper.showKeyboard(getActivity(), searchInput);
            }
        }, 100);
    }

    /**
     * Shows both history rows only when the loader's list is non-empty; a null loader, a null list
     * or an empty list hides both rows.
     */
    private void refreshHistory() {
        if (lifeSearchController == null) {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLableLayout.setVisibility(View.GONE);
        } else {
            List<ActionItem> items = lifeSearchController.getItems();
            if (items != null && !items.isEmpty()) {
                recentHistoryLayout.setVisibility(View.VISIBLE);
                historyLableLayout.setVisibility(View.VISIBLE);
                historyLableLayout.setItems(items);
                historyLableLayout.populateViews();
            } else {
                recentHistoryLayout.setVisibility(View.GONE);
                historyLableLayout.setVisibility(View.GONE);
            }
        }
    }
}
