/*
 * Hosts the search results as one of several fragments chosen by state: -1 is the
 * empty/recommendation fragment, 0 is user search (a fragment class resolved through
 * ActionRouter), 1 is product search and 2 is brand search. The keyword, uid, brand id and
 * classification id come from the intent and are copied into a fresh Bundle by refreshFragment
 * each time a fragment is shown. A keyboard search, or a new intent carrying a keyword, calls
 * switchState. switchState swaps the fragment only when the state changes and then always posts a
 * SearchEvent on the default EventBus. clearState returns to the empty fragment.
 */
package com.valsaro.minebex.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.fragment.ShopSearchBrandFragment;
import com.valsaro.minebex.shop.fragment.ShopSearchEmptyFragment;
import com.valsaro.minebex.shop.fragment.ShopSearchProductFragment;
import com.valsaro.minebex.shop.model.ShopSearchRecommendResult;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.utils.FragmentSwitcher;

import java.io.Serializable;

/**
 * 搜索结果页面
 */
@PageTrack
@Router(bundleName = "Shop", isPublic = true, transfer = {"sellerID=>uid", "seller_uid=>uid", "brand_id=>brandid", "cidFlag=>cid_flag"}, value = {"bb/c2c/search_product", "minebex_search", "bb/shop/brand_search"})
public class ShopSearchResultActivity extends BaseSwipeBackActivity {

    // Shows fragments by class name; every fragment change in this activity goes through it.
    private FragmentSwitcher fragmentSwitcher;

    private int classificationId;
    private String uid;
    private String brandId;

    EditText keywordEdit;
    String keyword;
    // Also takes -1 (the empty/recommendation fragment, set by clearState) and 2 (brand search).
    public int state;//1代表商品搜索，0代表人的搜索

    InputMethodManager inputManager;

    // Optional, from the "result" extra. It supplies the search-box hints and is passed to the
    // empty fragment; the hint code checks it for null.
    private ShopSearchRecommendResult recommendResult;
    private TextView cancelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.shop_activity_search_result);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        fragmentSwitcher = new FragmentSwitcher(this);
        // Defaults to 1, product search, when the extras carry no "state".
        state = HBRouter.getInt(getIntent().getExtras(), "state", 1);
        keyword = getIntent().getStringExtra("keyword");
        // -1 when the intent has no classification id; it is passed on to the fragment and to
        // every SearchEvent.
        classificationId = getIntent().getIntExtra("classification_id", -1);
        uid = getIntent().getStringExtra("uid");
        brandId = getIntent().getStringExtra("brandid");
        Serializable s = getIntent().getSerializableExtra("result");
        if (s != null) {
            recommendResult = (ShopSearchRecommendResult) s;
        }

        keywordEdit = (EditText) findViewById(R.id.et_search_key);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                finish();
            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                String key = keywordEdit.getText().toString();
                // Hides the keyboard when there was no previous keyword, or when a non-empty entry
                // differs from it. For example, with keyword "a", typing "b" hides it, while
                // submitting "a" again leaves it open.
                if (keyword == null || !TextUtils.isEmpty(key) && !keyword.equals(key)) {
                    inputManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                }
                if (TextUtils.isEmpty(key)) {//如果keyword为空则不进行搜索
                    return true;
                }
                // The current state is passed, so no fragment is swapped; only a new SearchEvent
                // with the updated keyword is posted.
                keyword = key;
                switchState(state);
                return true;
            }
        });

        // Prefills the box, puts the cursor after the text, then shows the fragment for the
        // initial state.
        keywordEdit.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            keywordEdit.setSelection(keyword.length());
        }
        refreshFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fields are overwritten even when the new keyword is empty, but the text box and the
        // search update only when a keyword is present.
        int s = getIntent().getIntExtra("state", 1);
        keyword = getIntent().getStringExtra("keyword");
        uid = getIntent().getStringExtra("uid");
        brandId = getIntent().getStringExtra("brandid");
        classificationId = getIntent().getIntExtra("classification_id", -1);
        if (!TextUtils.isEmpty(keyword)) {
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
            switchState(s);
        }
    }

    // The fragment is swapped before the event is posted. The event is posted even when the state
    // is unchanged, so resubmitting a search still sends a new query event.
    void switchState(int s) {
        if (state != s) {
            state = s;
            refreshFragment();
        }

        SearchEvent searchEvent = new SearchEvent(s, keyword, uid, classificationId, brandId);
        de.greenrobot.event.EventBus.getDefault().post(searchEvent);
    }

    // Carries the current query to listeners on the default EventBus; state is private while the
    // other fields are public.
    public static final class SearchEvent {
        private int state;
        public String keyword;
        public String uid;
        public int classificationId;
        public String brandId;

        public SearchEvent(int state, String keyword, String uid, int classificationId, String brandId) {
            this.state = state;
            this.keyword = keyword;
            this.uid = uid;
            this.classificationId = classificationId;
            this.brandId = brandId;
        }
    }

    // Does nothing when already at -1, so repeated calls do not rebuild the empty fragment.
    public void clearState() {
        if (state == -1) {
            return;
        }
        state = -1;
        refreshFragment();
    }

    // Each call builds a new Bundle from the current fields, so the fragment shown always gets the
    // latest keyword, uid, brand id and classification id.
    public void refreshFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("uid", uid);
        bundle.putString("brandid", brandId);
        bundle.putInt("classification_id", classificationId);
        switch (state) {
            case -1:
                bundle.putSerializable("result", recommendResult);
                bundle.putBoolean("show_empty_message", true);
                fragmentSwitcher.switchTab(ShopSearchEmptyFragment.class.getName(), bundle, true);
                break;
            case 0:
                // The user-search fragment class is looked up at run time through ActionRouter and
                // cast to Class to get its name.
                fragmentSwitcher.showFragment(((Class) ActionRouter.resolve("beibeiaction://minebex/search_user")).getName(), bundle);
                if (recommendResult != null) {
                    keywordEdit.setHint(recommendResult.mSearchUser);
                }
                break;
            case 1:
                fragmentSwitcher.showFragment(ShopSearchProductFragment.class.getName(), bundle);
                if (recommendResult != null) {
                    keywordEdit.setHint(recommendResult.mSearchContent);
                }
                break;
            case 2:
                // cid and cid_flag are read from the current intent (the router maps "cidFlag" to
                // "cid_flag") and added only when cid is non-empty, each parsed with a default of
                // 0.
                String mCid = getIntent().getStringExtra("cid");
                String cidFlag = getIntent().getStringExtra("cid_flag");
                if (!TextUtils.isEmpty(mCid)) {
                    bundle.putInt("cid", IntParser.parseIntOrDefault(mCid, 0));
                    bundle.putInt("cid_flag", IntParser.parseIntOrDefault(cidFlag, 0));
                }
                fragmentSwitcher.switchTab(ShopSearchBrandFragment.class.getName(), bundle, true);
                if (recommendResult != null) {
                    keywordEdit.setHint(recommendResult.mSearchContent);
                }
                break;
            // Any other state builds the bundle but shows no fragment and sets no hint.
            default:
        }
    }
}
