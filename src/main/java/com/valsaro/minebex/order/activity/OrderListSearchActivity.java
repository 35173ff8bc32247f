/*
 * Shows the user's recent order-search keywords and starts a search from typed text or from a
 * tapped keyword. onCreate reads the keyword list from preferences as a JSON array. The list is
 * redrawn on each resume and rewritten on every search or clear. A search opens
 * OrderListSearchResultActivity with the keyword and closes this screen.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", value = "bb/trade/order_search", login = true, version = "5.6.02")
@PageTrack
public class OrderListSearchActivity extends BaseSwipeBackActivity {

    /**
     * Preference key under which the history is stored as a JSON string array.
     */
    private static String HISTORY_KEY = "OrderListSearch_History";
    @BindView(R2.id.input)
    EditText mInput;
    @BindView(R2.id.container)
    View container;
    @BindView(R2.id.history_labels)
    HistoryLabelView mLabels;
    @BindView(R2.id.search_do)
    View mSearchGo;

    private List<String> history;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.business_orderlist_search_layout);
        unbinder = ButterKnife.bind(this, this);

        findViewById(R.id.iv_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing preference falls back to "[]", which gives an empty list. The null check
        // covers a stored value that Gson parses to null.
        history = new Gson().fromJson(PreferenceUtils.getStringOrFallback(this, HISTORY_KEY, "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        if (history == null) {
            history = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshLabels();
    }

    private void refreshLabels() {
        // With no history the whole history area is hidden instead of showing an empty label view.
        if (history.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        mLabels.setItemsAndListener(history, new HistoryLabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick(String key) {
                search(key);
            }
        });
        mLabels.populateViews();
    }

    @OnClick(R2.id.search_do)
    public void doSearch(View v) {
        String key = mInput.getText().toString();
        // Only an empty string is rejected, and the text is used untrimmed.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        search(key);
    }

    private void search(String key) {
        // Moves the key to the front without duplicates and keeps at most 10 entries. Example: [a,
        // b, c] searched for b becomes [b, a, c], and an 11th new key drops the oldest one.
        int index = history.indexOf(key);
        if (index >= 0) {
            history.remove(key);
        }
        history.add(0, key);
        if (history.size() > 10) {
            history = history.subList(0, 10);
        }
        PreferenceUtils.putSecureString(this, HISTORY_KEY, new Gson().toJson(history));

        Intent intent = new Intent(this, OrderListSearchResultActivity.class);
        intent.putExtra("search_key", key);
        startActivity(intent);
        // Finishing here means pressing back on the result screen does not return to this one.
        finish();
    }

    @OnClick(R2.id.history_delete)
    public void deleteHistory(View v) {
        // The empty list is saved as well, and refreshLabels then hides the history area.
        history.clear();
        PreferenceUtils.putSecureString(this, HISTORY_KEY, new Gson().toJson(history));
        refreshLabels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
