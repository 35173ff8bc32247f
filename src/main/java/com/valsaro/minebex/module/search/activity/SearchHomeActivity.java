/*
 * Builds a search entry screen with a tap-to-search box, a QR scan button and a two-page pager
 * holding a category fragment and a brand fragment. onCreate reads the launch intent first, so the
 * biz type and the "source" extra are settled before the pager, its analytics map and its
 * fragments are built. The listeners keep the radio group and the pager in step in both
 * directions, and the listenerEnabled flag stops a pager-driven radio change from echoing back
 * into the pager. Scan results return through onActivityResult under request code 1000, and a
 * confirm dialog is shown before an address that fails the AppUtils3 check is opened.
 */
package com.valsaro.minebex.module.search.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BrandsNewSelectFragment;
import com.valsaro.minebex.module.search.fragment.SearchClassifySelectFragment;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The third route path is the one resolveBizType matches to switch the screen into the "oversea"
 * biz type.
 */
@Router(value = {
        "bb/search/main_category", "main_category", "bb/search/oversea_category"}, transfer = "searchEntrySource=>source", bundleName = "Base")
@PageTrack(name = "首页搜索", trackExit = true, trackEnter = true)
public class SearchHomeActivity extends BaseSwipeBackActivity {

    private RadioButton categoryRadio;
    private RadioButton brandRadio;
    private RadioGroup panelGroup;

    // 搜索框
    private EditText searchInput;
    private ImageView backView;
    private ImageView scanView;

    // Pager whose page 0 is the category fragment and page 1 the brand fragment; the indices match
    // the radio ids in switchTabById.
    private ViewPagerAnalyzer filterPager;

    // 关键词
    private String keyWord;
    // Set only in resolveBizType, to "oversea" or "home", and left null for any other route
    // target; it is sent with analytics events and to the search input screen.
    private String bizType;

    // Cleared by updateTabsForPage while it checks radios in code, so the radio listener does not
    // move the pager again.
    private boolean listenerEnabled = true;

    // Rebuilt on each untrusted scan result, so every result gets its own dialog.
    private AlertDialog.Builder dialogBuilder;

    // Order matters: resolveBizType may rewrite the "source" extra, and initViews reads that extra
    // for analytics and passes the intent extras to the fragments.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_home);
        resolveBizType();
        initViews();
        bindListeners();
    }

    private void initViews() {
        // 搜索部分
        backView = (ImageView) findViewById(R.id.iv_back);
        scanView = (ImageView) findViewById(R.id.iv_scan);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        categoryRadio = (RadioButton) findViewById(R.id.rb_category);
        brandRadio = (RadioButton) findViewById(R.id.rb_band);
        panelGroup = (RadioGroup) findViewById(R.id.rg_panel);
        filterPager = (ViewPagerAnalyzer) findViewById(R.id.vp_filter_container);
        // The pager analyzer receives the launch source, which may be the "oversea" value written
        // by resolveBizType.
        Map<String, String> params = new HashMap<>();
        params.put("source", getIntent().getStringExtra("source"));
        filterPager.setAdditionMap(params);
        filterPager.setAdapter(new FilterPagerAdapter(getSupportFragmentManager()));
        // Runs after the adapter is set, because selectTab calls setCurrentItem on the pager.
        applyTabIndex();
    }

    // Example: a router_target of "bb/search/oversea_category" gives bizType "oversea" and source
    // "oversea"; a target of "bb/martshow/home" gives "home"; any other target leaves bizType
    // null.
    private void resolveBizType() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String target = HBRouter.getString(bundle, "router_target");
            if (TextUtils.equals("bb/search/oversea_category", target)) {
                bizType = "oversea";
                bundle.putString("source", "oversea");
                // Writes the bundle back to the intent, so later getStringExtra("source") calls
                // and the fragment arguments see "oversea".
                getIntent().putExtras(bundle);
            } else if (TextUtils.equals("bb/martshow/home", target)) {
                bizType = "home";
            }
            bundle.putString("biz_type", bizType);
        }
    }

    // The tabIndex extra is a string: "1" opens the brand tab, and a non-numeric value such as "x"
    // is logged and ignored.
    private void applyTabIndex() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        String tabIndex = getIntent().getExtras().getString("tabIndex");
        if (!TextUtils.isEmpty(tabIndex)) {
            try {
                // Numbers other than 0 and 1 reach the default branch in selectTab and change
                // nothing.
                selectTab(Integer.parseInt(tabIndex));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        scanView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(SearchHomeActivity.this, "kHomeMenusClicks", "扫一扫");//首页统计
                Intent QrIntent = new Intent(SearchHomeActivity.this, QRCodeScanActivity.class);
                // Request code 1000 is the one onActivityResult checks for a scan result.
                PageNavigator.startActivitySafely(SearchHomeActivity.this, QrIntent, 1000);
                Map<String, String> map = new HashMap<String, String>();
                map.put("biz_type", bizType);
                analyse("分类搜索页_扫一扫_点击", map);
            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Only the press itself opens the input screen and is consumed; every other touch
                // action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(SearchHomeActivity.this, SearchInputActivity.class);
                    // keyWord is whatever setSearchHint last stored and may be null.
                    intent.putExtra("key_word", keyWord);
                    intent.putExtra("mFlag", 0);
                    intent.putExtra("fromWhat", "category");
                    intent.putExtra("biz_type", bizType);
                    intent.putExtra("source", getIntent().getStringExtra("source"));
                    PageNavigator.startActivityWithAnim2(SearchHomeActivity.this, intent);
                    MobclickAgent.onEvent(SearchHomeActivity.this, "kSearchClicks");//首页统计

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("biz_type", bizType);
                    analyse("分类搜索页_搜索框_点击", map);
                    return true;
                }
                return false;
            }
        });
        panelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the flag is false, the change came from updateTabsForPage and the pager is
                // already on the right page.
                if (listenerEnabled) {
                    // Both radios are reset to grey first; switchTabById then turns the chosen one
                    // white.
                    categoryRadio.setTextColor(
                            MineBexApplication.getInstance().getResources().getColor(R.color.text_main_66));
                    brandRadio.setTextColor(
                            MineBexApplication.getInstance().getResources().getColor(R.color.text_main_66));
                    // Uses the group's current checked id rather than the callback argument.
                    checkedId = group.getCheckedRadioButtonId();
                    switchTabById(checkedId);
                }
            }
        });
        filterPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // A swipe follows the same grey-then-highlight order, this time through
                // updateTabsForPage.
                categoryRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.text_main_66));
                brandRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.text_main_66));
                updateTabsForPage(index);
            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });
    }

    // setChecked fires onCheckedChanged, which would otherwise call switchTabById and
    // setCurrentItem from inside the page callback.
    private void updateTabsForPage(int index) {
        listenerEnabled = false;
        switch (index) {
            case 0:
                categoryRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.white));
                categoryRadio.setChecked(true);
                brandRadio.setChecked(false);
                break;
            case 1:
                brandRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.white));
                categoryRadio.setChecked(false);
                brandRadio.setChecked(true);
                break;
            default:
                break;
        }
        // Restored afterwards so that user taps on the radios move the pager again.
        listenerEnabled = true;
    }

    // Maps rb_category to page 0 and rb_band to page 1; any other id changes nothing.
    private void switchTabById(int resId) {
        if (resId == R.id.rb_category) {
            categoryRadio.setTextColor(
                    MineBexApplication.getInstance().getResources().getColor(R.color.white));
            filterPager.setCurrentItem(0);
        } else if (resId == R.id.rb_band) {
            brandRadio.setTextColor(
                    MineBexApplication.getInstance().getResources().getColor(R.color.white));
            filterPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 1000 == requestCode) {
            final String result = data.getStringExtra("result");
            // 非受信任地址时提示确认
            if (!AppUtils3.isAvailable(result, SearchHomeActivity.this)) {
                dialogBuilder = new AlertDialog.Builder(SearchHomeActivity.this);
                dialogBuilder.setTitle("提示");
                dialogBuilder.setMessage("是否要打开未受信任的地址:" + result);
                dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel, null);
                // Confirming opens the text as a VIEW intent; a parse or launch failure, such as
                // no app able to handle the URI, is caught and shown as a toast.
                dialogBuilder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            Intent scanIntent = new Intent();
                            scanIntent.setAction("android.intent.action.VIEW");
                            scanIntent.setData(Uri.parse(result));
                            startActivity(scanIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast("无法的识别的二维码");
                        }
                    }
                });
                dialogBuilder.show();
            }
        }
    }

    // An empty hint leaves the current hint, and an empty keyWord keeps the last stored one, so
    // this method never clears keyWord.
    public void setSearchHint(String hint, String keyWord) {
        if (searchInput != null && !TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord;
        }
    }

    // Sets both colors, both checks and the page directly; listenerEnabled stays true, so the
    // check change can also run the radio listener, which moves the pager to the same page.
    private void selectTab(int index) {
        switch (index) {
            case 0: {
                categoryRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.white));
                brandRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.text_main_66));
                categoryRadio.setChecked(true);
                brandRadio.setChecked(false);
                filterPager.setCurrentItem(0);
                break;
            }
            case 1: {
                categoryRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.text_main_66));
                brandRadio.setTextColor(
                        MineBexApplication.getInstance().getResources().getColor(R.color.white));
                categoryRadio.setChecked(false);
                brandRadio.setChecked(true);
                filterPager.setCurrentItem(1);
                break;
            }
            default:
                break;
        }
    }

    // The two titles fix the page count at 2, matching the two cases in createFragment.
    private class FilterPagerAdapter extends AnalyseFragmentPagerAdapter {

        //Top title
        private final String[] titles = {
                "分类", "品牌"
        };

        public FilterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Looks up a fragment already attached under the tag built from the container id and
         * position, so an existing fragment is reused instead of created again.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = getSupportFragmentManager()
                    .findFragmentByTag(AppUtils3
                            .makeSwitcherTag(R.id.vp_filter_container, (long) position));
            if (f == null) {
                f = createFragment(position);
            }
            return f;
        }

        /**
         * Both fragments receive the activity's intent extras, including the "source" set by
         * resolveBizType; any other position returns null.
         */
        private Fragment createFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SearchClassifySelectFragment();
                    fragment.setArguments(SearchHomeActivity.this.getIntent().getExtras());
                    break;
                case 1:
                    fragment = new BrandsNewSelectFragment();
                    fragment.setArguments(SearchHomeActivity.this.getIntent().getExtras());
                    break;
            }
            return fragment;
        }
    }
}
