/*
 * Lets the user choose items to link, using a three-tab pager of fragments that share one list of
 * selected RelatedMoment objects held here. The fragments change that list through addMoment and
 * removeMoment, which cap it at six entries and keep the done menu item's state and count current.
 * The "relate_type" extra picks the mode: with 0 the toolbar is used, and with 1 a search bar is
 * shown instead. A search result comes back through onActivityResult and ends the screen through
 * finishWithProduct. The done item returns the whole list under "relate_moments", while
 * finishWithMoment and finishWithProduct return a single pick tagged with type 3.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.RelatedMoment;
import com.valsaro.minebex.c2c.fragment.C2CRelateProductFragment;
import com.valsaro.minebex.c2c.request.GetRelatedMomentsRequest;
import com.valsaro.minebex.c2c.widget.PagerSlidingNumTabStrip;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 给一个圈儿添加关联的宝贝或圈儿
 */
@PageTrack(name = "关联商品")
@Router(bundleName = "C2C", value = "bb/c2c/add_relation_product", isPublic = false)
public class C2CRelateProductActivity extends BaseActivity {

    /**
     * The length of this array sets the pager's page count, and each tab's position also indexes
     * GetRelatedMomentsRequest.momentTypes.
     */
    private static final String[] tabTitles = new String[]{"我发布的", "我喜欢的", "我购买的"};
    /**
     * 0 selects toolbar mode and 1 selects search mode; any other value matches neither branch in
     * setupViews, but the pager is still built.
     */
    public int relateType;
    private ViewPagerAnalyzer viewPager;
    private PagerSlidingNumTabStrip tabStrip;
    /**
     * getSelectedMoments hands out this same list object, so fragments see every change made by
     * addMoment and removeMoment.
     */
    private List<RelatedMoment> selectedMoments;
    private RelativeLayout searchContainer;
    private ImageView backButton;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * This is only assigned in onCreateOptionsMenu, and refreshDoneItem dereferences it, so
     * addMoment and removeMoment expect the menu to exist already.
     */
    private MenuItem doneItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the value defaults to 0, which means toolbar mode.
        relateType = getIntent().getIntExtra("relate_type", 0);
        // The toolbar helper is only used in mode 0; mode 1 has its own search bar with a back
        // button.
        useToolBarHelper(relateType == 0);
        setContentView(R.layout.c2c_activity_relate_product);
        setupViews();
    }

    public void setupViews() {
        useMyOwnGesture = false;

        if (relateType == 0 && mActionBar != null) {
            mActionBar.setTitle("添加关联商品");
        } else if (relateType == 1) {
            searchContainer = (RelativeLayout) findViewById(R.id.rl_search_container);
            searchContainer.setVisibility(View.VISIBLE);

            backButton = (ImageView) findViewById(R.id.iv_back_btn);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            searchInput = (EditText) findViewById(R.id.et_search);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // start + count is the end of the text just inserted. For example, typing "a"
                    // into an empty field gives 0+1 and shows the button, deleting the last "b" of
                    // "ab" gives 1+0 and keeps it, and clearing the field gives 0+0 and hides it.
                    if (start + count > 0) {
                        clearButton.setVisibility(View.VISIBLE);

                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME done action is handled here; returning false for other actions
                    // leaves them to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Intent intent$ = IntentHelper.getSearchResultIntent();
                        // The input is trimmed, so text made only of spaces is treated as empty: a
                        // toast is shown and no search starts.
                        String searchKey = searchInput.getText().toString().trim();
                        if (TextUtils.isEmpty(searchKey)) {
                            ToastUtils.showToast("搜索内容不能为空");
                        } else {
                            intent$.putExtra("key_word", searchKey);
                            intent$.putExtra("title", searchKey);
                            intent$.putExtra("showSort", true);
                            intent$.putExtra("show_edit", false);
                            intent$.putExtra("channel_type", "mall");
                            intent$.putExtra("source", "quaner");
                            intent$.putExtra("source_page", "quan_er_edit");
                            intent$.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Request code 1 is what onActivityResult checks to recognise a search
                            // result.
                            startActivityForResult(intent$, 1);
                        }

                        // The keyboard is hidden on every done action, whether or not a search was
                        // started.
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        return true;
                    }

                    return false;
                }
            });

            clearButton = (ImageView) findViewById(R.id.iv_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchInput.setText("");
                }
            });
        }

        // The caller may pass the items already linked; when the extra is absent, an empty list is
        // used so that size and add calls still work.
        selectedMoments = (List<RelatedMoment>) getIntent().getSerializableExtra(
                "relate_moments");
        if (selectedMoments == null) {
            selectedMoments = new ArrayList<>();
        }

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_c2c_relate_product);
        viewPager.setAdapter(new RelateTabPagerAdapter(getSupportFragmentManager()));
        tabStrip = (PagerSlidingNumTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
    }

    /**
     * 添加关联商品
     */
    public boolean addMoment(RelatedMoment moment) {
        boolean added;
        // At most six items are allowed. At a size of 5 the item is added, making 6; at 6 the item
        // is rejected with a toast and false is returned, so the caller can undo its own selection
        // state.
        if (selectedMoments.size() < 6) {
            selectedMoments.add(moment);
            refreshDoneItem();
            added = true;
        } else {
            added = false;
            ToastUtils.showToast("最多只能添加６个关联商品");
        }

        return added;
    }

    /**
     * Items are matched with equals, and the done item is refreshed after each removal.
     */
    public void removeMoment(RelatedMoment moment) {
        for (int i = 0; i < selectedMoments.size(); i++) {
            if (moment.equals(selectedMoments.get(i))) {
                selectedMoments.remove(i);
                refreshDoneItem();
            }
        }
    }

    public List<RelatedMoment> getSelectedMoments() {
        return selectedMoments;
    }

    /**
     * 更新"完成"Item
     * 已选择关联商品时可点击，标题显示已选数量
     */
    private void refreshDoneItem() {
        // An empty selection disables the item and shows a plain title in black. With two items,
        // for example, the title reads "完成(2/6)", the item is enabled, and the text is red. The
        // colour is only applied if the action view is a TextView.
        if (selectedMoments.isEmpty()) {
            doneItem.setEnabled(false);
            doneItem.setTitle("完成");
            View actionView = doneItem.getActionView();
            if (actionView instanceof TextView) {
                ((TextView) actionView).setTextColor(getResources().getColor(
                        R.color.c2c_black));
            }
        } else {
            doneItem.setEnabled(true);
            doneItem.setTitle("完成(" + selectedMoments.size() + "/" + 6 + ")");
            View actionView = doneItem.getActionView();
            if (actionView instanceof TextView) {
                ((TextView) actionView).setTextColor(getResources().getColor(R.color.c2c_red));
            }
        }
    }

    /**
     * 返回选中的圈儿id和价格并结束页面
     */
    public void finishWithMoment(String momentId, String price) {
        // The launching intent is reused as the result, so the extras the caller sent come back
        // along with type 3 and the new values.
        Intent intent = getIntent();
        intent.putExtra("type", 3);
        intent.putExtra("moment_id", momentId);
        intent.putExtra("price", price);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回选中的商品iid和价格并结束页面
     */
    public void finishWithProduct(int productId, String price) {
        Intent intent = getIntent();
        intent.putExtra("type", 3);
        // Products are returned as an int under "iid", whereas finishWithMoment returns a String
        // id under "moment_id".
        intent.putExtra("iid", productId);
        intent.putExtra("price", price);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.getExtras() != null) {
                    // The price arrives as an int in cents and is divided by 100.0; for example,
                    // 1999 becomes "￥19.99". If a key is absent, Bundle.getInt returns 0, giving
                    // product 0 and "￥0.00".
                    finishWithProduct(data.getExtras().getInt("product_id"), String.format("￥%.2f",
                            data.getExtras().getInt("price") / 100.));
                } else {
                    ToastUtils.showToast("搜索结果返回为空");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected. Refreshing right away makes the item
        // start disabled when nothing was preselected.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.c2c_ic_actionbar_menu_done));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneItem = item;
        refreshDoneItem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case 1:
                // With an empty selection the screen closes without calling setResult, so the
                // caller receives RESULT_CANCELED.
                if (!selectedMoments.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("relate_moments", (Serializable) selectedMoments);
                    setResult(RESULT_OK, intent);
                }
                finish();
                result = true;
                break;
            // The toolbar's home button behaves the same as a back press.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 把EventKey单例交给EventBus
     */
    public void postSelectionEvent() {
        // The same instance is posted every time, so subscribers receive it only as a signal that
        // carries no data.
        EventBus.getDefault().post(EventKey.getInstance());
    }

    /**
     * Shows one C2CRelateProductFragment for each tab title.
     */
    private class RelateTabPagerAdapter extends FragmentPagerAdapter {

        public RelateTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Each fragment learns which list to show from the "moment_type" argument.
         */
        private Fragment createFragment(int position) {
            Fragment fragment = new C2CRelateProductFragment();
            Bundle arg = new Bundle();
            // momentTypes is indexed by tab position. It needs at least as many entries as
            // tabTitles, in the same order.
            arg.putString("moment_type", GetRelatedMomentsRequest.momentTypes[position]);
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment already registered under a name built from the pager id and the position
            // is reused; a new one is created only when that lookup finds nothing.
            String name = ToastUtils.makeFragmentName(R.id.vp_c2c_relate_product, position);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }

    /**
     * Has no fields, so the one shared instance serves only as an event type that subscribers can
     * match.
     */
    public static class EventKey {
        private static EventKey INSTANCE = new EventKey();

        public static EventKey getInstance() {
            return INSTANCE;
        }
    }
}
