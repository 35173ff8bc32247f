/*
 * Shows a tab strip over a pager of group-buy pages and a join entry that sends a typed token to
 * the server. A TuanGroupRuleEvent from EventBus supplies the rules link and tip text and reveals
 * the join entry. Tapping the entry opens a dialog; a non-empty token goes out as a
 * TuanBuyJoinRequest. On success the fragment refreshes the page at index 1 when it is a
 * BaotuanIntroFragment and opens a product detail screen. On each page change, the list item last
 * visible on the tab being left is reported to AnalyseManager before currentTab moves on.
 */
package com.valsaro.minebex.module.tuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.OverseasProductDetailActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.TuanTab;
import com.valsaro.minebex.module.tuan.event.TuanGroupRuleEvent;
import com.valsaro.minebex.module.tuan.fragment.LimitQualityFragment;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyResult;
import com.valsaro.minebex.module.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LimitGroupFragment extends BaseMinebexFragment {
    /**
     * Created in onCreateView and read by the page change listener and the tracking helpers, so
     * the listener checks it for null.
     */
    TuanPagerAdapter pagerAdapter;
    String[] tabTitles;
    private PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    Dialog dialog;
    private TextView tipView;
    private FrameLayout joinContainer;
    private TuanBuyJoinRequest joinRequest;

    /**
     * Stays empty until a TuanGroupRuleEvent arrives; while empty, the join dialog hides its rules
     * link and a rules click opens nothing.
     */
    public String ruleUrl = "";

    /**
     * Holds the page shown before the latest selection until the listener updates it, so tracking
     * runs against the tab being left.
     */
    int currentTab = 0;//当前页

    /**
     * A single listener serves the join entry and the three dialog views, dispatched by view id;
     * the dialog cases act on the field dialog, which is the one most recently built.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_bt_intro:
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The intent is built either way but is only started, and the click only
                    // logged, when a rules URL is known.
                    if (!TextUtils.isEmpty(ruleUrl)) {
                        MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kMyLimitTuanRuleClick");
                        intent.putExtra("url", ruleUrl);
                        intent.putExtra("display_share", false);
                        intent.putExtra("title", "");
                        IntentUtils.startActivity(getActivity(), intent);
                    }
                    break;
                case R.id.b_sure:
                    if (dialog != null) {
                        // The token field is looked up in the current dialog on each tap, so it
                        // reads what was typed in the dialog now open.
                        EditText etJoinToken = (EditText) dialog.findViewById(R.id.et_token);
                        String tokenStr = etJoinToken.getText().toString().trim();

                        // Because of trim(), input of only spaces counts as empty: a toast is
                        // shown and no request is sent.
                        if (TextUtils.isEmpty(tokenStr)) {
                            ToastUtils.showToast((CharSequence) "当前输入口令为空");
                        } else {
                            requestJoin(tokenStr);
                        }
                    }
                    break;
                case R.id.fl_join:
                    MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kMyLimitTuanEntranceClick");
                    // Passes the URL known at this moment, so the link's visibility is fixed when
                    // the dialog opens.
                    showJoinDialog(ruleUrl);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tabTitles = new String[]{"", ""};
        rootView = inflater
                .inflate(R.layout.fragment_expose_group, container, false);

        tabStrip = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.psts_group_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_mart_group);
        pagerAdapter = new TuanPagerAdapter(this, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setTabTextColorSelected(MineBexApplication.getAppContext().getResources()
                .getColor(R.color.bg_red));
        tabStrip.setTextColor(MineBexApplication.getAppContext().getResources()
                .getColor(R.color.text_main_33));
        // The listener is given to the strip rather than the pager because setViewPager makes the
        // strip the pager's listener, and the strip forwards page events to this delegate.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        tabStrip.setViewPager(viewPager);

        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        joinContainer = (FrameLayout) rootView.findViewById(R.id.fl_join);
        // The entry is only made visible in onEventMainThread, once the rules event has arrived.
        joinContainer.setOnClickListener(clickListener);

        // Registered here and unregistered in onDestroy; onEventMainThread is only called while
        // registered.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Each call builds a new Dialog and replaces the field. The width is four fifths of the
     * screen, e.g. 1080 px wide gives 864 px. Touches outside do not close it, so it is closed
     * with the cancel icon or after a join request.
     */
    private void showJoinDialog(String url) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_join, null);
        dialog = new Dialog(getActivity(), R.style.dialog_dim);
        int squareWidth = DisplayUtils.getScreenWidth((Context) getActivity()) * 4 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(squareWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView, params);
        dialog.setCanceledOnTouchOutside(false);
        View btIntro = dialogView.findViewById(R.id.tv_bt_intro);
        // With no URL the rules link is hidden and gets no listener.
        if (TextUtils.isEmpty(url)) {
            btIntro.setVisibility(View.GONE);
        } else {
            btIntro.setVisibility(View.VISIBLE);
            btIntro.setOnClickListener(clickListener);
        }
        View btSure = dialogView.findViewById(R.id.b_sure);
        btSure.setOnClickListener(clickListener);
        View cancelView = dialogView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(clickListener);

        dialog.show();
    }

    private void requestJoin(String token) {
        // Only one join request runs at a time: a confirm tap while one is unfinished is ignored.
        if (joinRequest == null || joinRequest.isFinished) {
            joinRequest = new TuanBuyJoinRequest(token);
            joinRequest.setRequestListener(new com.valsaro.minebex.model.net.request.ApiRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    TuanBuyResult result = (TuanBuyResult) data;
                    handleJoinResult(result);
                }

                @Override
                public void onComplete() {
                    // Dismisses whichever dialog the field holds when the request reports
                    // completion.
                    dialog.dismiss();
                }

                @Override
                public void onError(Exception e) {
                    ((BaseActivity) getActivity()).handleException(e);
                }

                public void handleJoinResult(TuanBuyResult result) {

                    // result.data is parsed as an int gift id for the detail screen; text that is
                    // not a number makes parseInt throw NumberFormatException.
                    if (result.success) {
                        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) ((TuanPagerAdapter)viewPager.getAdapter()).a(viewPager, 1);
                        if (fragment != null && fragment instanceof BaotuanIntroFragment) {
                            ((BaotuanIntroFragment)fragment).refresh();
                        }
                        int giftId = Integer.parseInt(result.data);
                        Intent intent = new Intent(getActivity(), OverseasProductDetailActivity.class);
                        intent.putExtra("", giftId);
                        intent.putExtra("showBt", true);
                        com.valsaro.minebex.utils.IntentUtils.startActivity(getActivity(), intent);
                    }
                    // Any server message is shown whether or not the join succeeded.
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast((CharSequence) result.message);
                    }
                }
            });
            addRequest(joinRequest);
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name, so views can be changed
     * directly; a later event overwrites the URL and tip.
     */
    public void onEventMainThread(TuanGroupRuleEvent event) {

        ruleUrl = event.ruleUrl;
        tipView.setText(event.tip);
        joinContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding a "tab" JSON string, which is parsed into tuanTab.
        tuanTab = JsonUtils.fromJsonClass(getArguments().getString("tab"), TuanTab.class);
    }

    private TuanTab tuanTab;

    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void b(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void a_(int position) {
            // Logs the value pagerAdapter.c gives for the newly selected position.
            if (pagerAdapter != null) {
                MobclickAgent.onEvent(getActivity(), "kLimitTabsClicks", pagerAdapter.c(position) + "");
            }
            // Must run before currentTab is updated, so the report names the old tab and its last
            // visible item.
            clearInjectedFields();
            currentTab = position;
        }
    };

    /* 记录埋点 */
    public void clearInjectedFields() {
        // Only a page that is a LimitQualityFragment yields an item id; any other page, or none,
        // records nothing.
        Fragment limitsFragment = (Fragment) pagerAdapter.a(viewPager, currentTab);
        if (limitsFragment != null && limitsFragment instanceof LimitQualityFragment) {
            String lastVisibleId = ((LimitQualityFragment) limitsFragment).getLastVisibleItemId();
            trackListShow(lastVisibleId);
        }
    }

    private void trackListShow(String lastitemId) {
        // A null id, e.g. when that page has no list yet, skips the event.
        if (lastitemId != null) {
            Map<String, Object> map = new HashMap<>();
            // The event carries this class's simple name, the value pagerAdapter.c gives for
            // currentTab, and the last visible id.
            map.put("page", getClass().getSimpleName());
            map.put("tab", pagerAdapter.c(currentTab));
            map.put("ids", lastitemId);
            AnalyseManager.getInstance().trackEvent("list_show", map);
        }
    }
}
