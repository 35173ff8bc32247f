/*
 * Hosts a two-tab pager of group-buy lists and a floating join entry that appears once a TipEvent
 * arrives over EventBus. Tapping the entry opens a dialog where the user types a token; confirming
 * sends a TuanBuyJoinRequest, and on success the second tab reloads and GroupDetailActivity opens
 * for the returned id. A single click listener serves the entry and the dialog's rule link,
 * confirm and close buttons, choosing its branch by view id. The fragment registers with EventBus
 * in onCreateView and unregisters in onDestroy.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.GroupDetailActivity;
import com.valsaro.minebex.tuan.tuan.event.TipEvent;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyResult;
import com.valsaro.minebex.tuan.tuan.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@Deprecated
@PageTrack(value = "精选组团")
public class LimitGroupFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabPagerAdapter tabAdapter;
    private String[] tabTitles;
    /**
     * Set only by onEventMainThread; while empty, the dialog hides its rule link and the rule
     * click opens nothing.
     */
    public String ruleUrl = "";
    private TextView tipView;
    private FrameLayout joinView;
    /**
     * Kept between clicks so that confirming again while a request is still running does not send
     * a second one.
     */
    private TuanBuyJoinRequest joinRequest;
    /**
     * Replaced on every showJoinDialog call; the click listener and request callback act on the
     * latest dialog.
     */
    private Dialog joinDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 0 and 1 must line up with the two branches of getItem, since these titles label
        // the tabs and are also handed to the child fragments.
        tabTitles = new String[]{"精选组团", "我的组团"};

        mFragmentView = inflater.inflate(TuanResources.Layout2.tuan_fragment_expose_group, container, false);
        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) mFragmentView.findViewById(TuanResources.Id.psts_group_tab);
        viewPager = (ViewPager) mFragmentView.findViewById(TuanResources.Id.vp_mart_group);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        psts.setTabTextColorSelected(MineBexApplication.getInstance().getResources().getColor(TuanResources.Color2.bg_red));
        psts.setTextColor(MineBexApplication.getInstance().getResources().getColor(TuanResources.Color2.text_main_33));
        // The listener goes on the strip because setViewPager makes the strip the pager's own
        // listener, and the strip forwards page events to this one.
        psts.setOnPageChangeListener(pageChangeListener);
        psts.setTypeface(FontManager.getTypeface(getResources()), 0);
        psts.setViewPager(viewPager);
        tipView = (TextView) mFragmentView.findViewById(TuanResources.Id.tv_tip);
        joinView = (FrameLayout) mFragmentView.findViewById(TuanResources.Id.fl_join);
        joinView.setOnClickListener(clickListener);
        // Registered here so a TipEvent can reveal the join entry; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    /**
     * FragmentPagerAdapter keeps the pages in the child fragment manager, so getItem runs only
     * when a position has no fragment yet.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                LimitQualityFragment limitQualityFragment = new LimitQualityFragment();
                Bundle args = new Bundle();
                args.putString("tab_name", getPageTitle(position).toString());
                // The quality tab gets the api_url from this fragment's own arguments, so whoever
                // creates this fragment must supply it.
                String api_url=getArguments().getString("api_url");
                args.putString("api_url",api_url);
                limitQualityFragment.setArguments(args);

                limitQualityFragment.setTab(tabTitles[position]);
                fragment = limitQualityFragment;
            } else {
                BaotuanIntroFragment baotuanFragment = new BaotuanIntroFragment();
                baotuanFragment.setTab(tabTitles[position]);
                fragment = baotuanFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two to match tabTitles and the two branches of getItem.
            return 2;
        }
    }

    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // The label is the tab title, so selecting position 1 logs "我的组团".
            if (tabAdapter != null)
                AnalyticsUtils.onEventWithLabel("kLimitTabsClicks", "" + tabAdapter.getPageTitle(position));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private void showJoinDialog(String url) {
        View view = getActivity().getLayoutInflater().inflate(TuanResources.Layout2.tuan_dialog_join, null);
        joinDialog = new Dialog(getActivity(), TuanResources.Style.dialog_dim);
        // Dialog width is four fifths of the screen; a 1080 px wide screen gives 864 px.
        int width = TextSpanUtils.getScreenWidth(getActivity()) * 4 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        joinDialog.setContentView(view, params);
        // Touches outside the dialog do not close it.
        joinDialog.setCanceledOnTouchOutside(false);

        View spanTextView = view.findViewById(TuanResources.Id.tv_bt_intro);
        // With no rule URL the link is hidden, so the rule branch of the click listener cannot be
        // reached from this dialog.
        if (TextUtils.isEmpty(url)) {
            spanTextView.setVisibility(View.GONE);
        } else {
            spanTextView.setVisibility(View.VISIBLE);
            spanTextView.setOnClickListener(clickListener);
        }

        view.findViewById(TuanResources.Id.b_sure).setOnClickListener(clickListener);
        view.findViewById(TuanResources.Id.iv_cancel).setOnClickListener(clickListener);

        joinDialog.show();
    }

    private void joinWithToken(String token) {
        // A new request is built only when none exists or the previous one has finished; otherwise
        // the tap is dropped.
        if (joinRequest == null || joinRequest.isFinished) {
            joinRequest = new TuanBuyJoinRequest(token);
            joinRequest.setRequestListener(new ApiCallback<TuanBuyResult>() {

                @Override
                public void onComplete() {
                    // The dialog is closed here, in onComplete, not in the success branch.
                    joinDialog.dismiss();
                }

                @Override
                public void onSuccess(TuanBuyResult data) {
                    if (data.success) {
                        // Look up the fragment already attached for the second tab
                        Fragment fragment = (Fragment) ((TabPagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, 1);
                        // Reloading the second tab's list lets the newly joined group appear
                        // there.
                        if (fragment != null && fragment instanceof BaotuanIntroFragment) {
                            ((BaotuanIntroFragment) fragment).loadFirstPage();
                        }
                        // On success the payload in data.data is read as the group id, a decimal
                        // integer, and passed as the "iid" extra.
                        int iid = Integer.parseInt(data.data);
                        Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                        intent.putExtra("iid", iid);
                        TuanNavigator.startActivityWithTransition(getActivity(), intent);
                    }
                    // Any non-empty server message is shown, whether or not the join succeeded.
                    if (!TextUtils.isEmpty(data.message))
                        ToastUtils.show(data.message);
                }

                @Override
                public void onError(Exception e) {
                    ((BaseActivity) getActivity()).handleException(e);
                }
            });
            addRequestToQueue(joinRequest);
        }
    }

    /**
     * EventBus routes TipEvent posts to this method on the main thread, so views can be touched
     * directly.
     */
    public void onEventMainThread(TipEvent event) {
        ruleUrl = event.url;
        tipView.setText(event.text);
        joinView.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the click to the NBS event trace before any handling here.
            NBSEventTrace.onClickEvent(v);
            // Each click handled by this listener, whichever view it came from, logs the same
            // "参团入口" analytics event.
            Map<String, String> data = new HashMap<>();
            data.put("name", "参团入口");
            analyse("浮层_点击", data);

            int id = v.getId();
            if (id == TuanResources.Id.tv_bt_intro) {
                Intent intent = RouteNavigator.getWebviewIntent(getActivity());
                // The webview intent is built first, but it is started only when a rule URL is
                // known.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMyLimitTuanRuleClick");
                    intent.putExtra("url", ruleUrl);
                    intent.putExtra("display_share", false);
                    intent.putExtra("title", "规则说明");

                    RouteNavigator.startActivityAnimated(getActivity(), intent);
                }
            } else if (id == TuanResources.Id.iv_cancel) {
                // The null and isShowing checks make a repeated tap on the close icon harmless.
                if (joinDialog != null && joinDialog.isShowing())
                    joinDialog.dismiss();
            } else if (id == TuanResources.Id.b_sure) {
                if (joinDialog != null) {
                    EditText editText = (EditText) joinDialog.findViewById(TuanResources.Id.et_token);
                    // The token is trimmed, so input of only spaces counts as empty and shows the
                    // toast.
                    String token = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(token)) {
                        ToastUtils.show("当前输入口令为空");
                    } else {
                        joinWithToken(token);
                    }
                }
            } else if (id == TuanResources.Id.fl_join) {
                MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMyLimitTuanEntranceClick");
                // The dialog is built with the current rule URL, which decides whether its rule
                // link is shown.
                showJoinDialog(ruleUrl);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops TipEvents from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
