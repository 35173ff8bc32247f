/*
 * Shows a logged-in user two tabbed lists of banks, debit cards and credit cards, both filled by
 * one network request, and returns the tapped bank to the caller. onCreate wires a two-page
 * ViewPager to a tab strip, builds one adapter per list and calls loadBankList. The request
 * callback refills the shared lists in place and notifies the adapters; on failure it turns both
 * pages' empty views into retry buttons. debitEmptyView and creditEmptyView are assigned only when
 * the pager instantiates each page, so onError reaches them only after both pages have been built.
 */
package com.valsaro.minebex.settlement.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.resource.R;
import com.valsaro.minebex.settlement.holder.PaymentTypes;
import com.valsaro.minebex.settlement.model.BankType;
import com.valsaro.minebex.settlement.model.TenpayBankList;
import com.valsaro.minebex.settlement.request.GetTenpayBankRequest;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", value = {"bb/trade/bank_list"}, login = true, isPublic = false)
public class BankTypeSelectorActivity extends BaseSwipeBackActivity {
    // Kept so loadBankList can call finish() on the previous request before issuing a new one, for
    // example when retry is tapped while a load is still pending.
    private GetTenpayBankRequest bankRequest;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private View loadingView;

    // Updated only by onPageSelected; tab clicks compare against it to skip reselecting the page
    // already shown.
    private int currentTab = 0;
    // Each array is indexed by page position, 0 for debit and 1 for credit, matching the positions
    // used in pagerAdapter.
    private View[] tabLayouts = new View[2];
    private TextView[] tabLabels = new TextView[2];
    private ImageView[] tabIndicators = new ImageView[2];

    // The activity owns these lists and hands them to the adapters by reference, so onSuccess
    // mutates them in place and the adapters see the new rows after notifyDataSetChanged.
    private List<BankType> debitTypes = new ArrayList<>();
    private List<BankType> creditTypes = new ArrayList<>();
    private BankTypeAdapter debitAdapter;
    private EmptyView debitEmptyView;
    private BankTypeAdapter creditAdapter;
    private EmptyView creditEmptyView;

    private ApiCallback<TenpayBankList> bankListListener = new ApiCallback<TenpayBankList>() {
        @Override
        public void onComplete() {
            // Hides the loading view that loadBankList made visible.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(TenpayBankList result) {
            // A null result or a null sublist leaves the old entries in place; a response with
            // debits but null credits replaces only the debit list.
            if (result != null) {
                if (result.mTenpayDebits != null) {
                    debitTypes.clear();
                    debitTypes.addAll(result.mTenpayDebits);
                    debitAdapter.notifyDataSetChanged();
                }
                if (result.mTenpayCredits != null) {
                    creditTypes.clear();
                    creditTypes.addAll(result.mTenpayCredits);
                    creditAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // One request returns both lists, so a retry tap on either page reloads both, then
            // switches only the tapped page's empty view back to its fetching state.
            creditEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    loadBankList();
                    creditEmptyView.resetAsFetching();
                }
            });
            debitEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    loadBankList();
                    debitEmptyView.resetAsFetching();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_type_selector);
        mActionBar.setTitle(R.string.title_chooose_bank);
        useMyOwnGesture = false;

        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        // pagerAdapter is a field initialised at construction, so it already exists here.
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontManager.getTypeface(getResources()), 0);
        // The listener is set on the strip rather than on the pager because setViewPager makes the
        // strip the pager's listener and forwards page events, so swipes and strip taps both reach
        // pageChangeListener and update currentTab.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);

        loadingView = findViewById(R.id.loading_view);
        // Kept hidden until loadBankList shows it during the first load below.
        loadingView.setVisibility(View.GONE);

        tabLayouts[0] = findViewById(R.id.ll_tab_debits);
        tabLabels[0] = (TextView) findViewById(R.id.tv_tab_debits_label);
        tabIndicators[0] = (ImageView) findViewById(R.id.img_tab_debits_select);
        tabLayouts[1] = findViewById(R.id.ll_tab_credits);
        tabLabels[1] = (TextView) findViewById(R.id.tv_tab_credits_label);
        tabIndicators[1] = (ImageView) findViewById(R.id.img_tab_credits_select);

        // The adapters are created before loadBankList runs, so onSuccess always has adapters to
        // notify.
        debitAdapter = new BankTypeAdapter(this, debitTypes);
        creditAdapter = new BankTypeAdapter(this, creditTypes);

        setupTabListeners();
        loadBankList();
    }

    // Makes each custom tab layout switch the pager to its page and show only that tab's selection
    // image; tapping the tab already shown does nothing.
    private void setupTabListeners() {
        for (int i = 0; i < tabLayouts.length; i++) {
            final int tab = i;
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    if (currentTab != tab) {
                        viewPager.setCurrentItem(tab);
                        for (int j = 0; j < tabIndicators.length; j++) {
                            if (tab == j) {
                                tabIndicators[j].setVisibility(View.VISIBLE);
                            } else {
                                tabIndicators[j].setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    // Binds each BankType to a row showing only its description; tapping a row completes the
    // selection and closes the screen.
    public class BankTypeAdapter extends BaseListAdapter<BankType> {
        public BankTypeAdapter(Activity activity, List<BankType> data) {
            super(activity, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches a holder only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_bank, parent, false);
                holder = new ViewHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.img_bank_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BankType bankType = mData.get(position);
            holder.logoView.setVisibility(View.GONE);
            holder.nameView.setText(bankType.mDesc);
            // The click listener is replaced on every bind, so a recycled row always captures the
            // bankType of its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // Hand the chosen bank back to the caller, broadcast it and remember it for next time
                    Intent data = new Intent();
                    data.putExtra("bank_type", bankType);
                    EventBus.getDefault().post(new PaymentTypes.BankTypeHolder(bankType));
                    // The result is set before finishing so the caller receives it in the returned
                    // intent under bank_type.
                    setResult(Activity.RESULT_OK, data);
                    // The bank is saved as JSON under pref_tenpay_bank before the screen closes.
                    PrefUtils.putString(mActivity, "pref_tenpay_bank", bankType.toJsonString());
                    RouteNavigator.finishActivityZoomOut(mActivity);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView logoView;
            TextView nameView;
        }
    }

    // Called from onCreate and from both retry buttons; it shows the loading view until onComplete
    // hides it.
    public void loadBankList() {
        if (bankRequest != null) {
            bankRequest.finish();
        }
        bankRequest = new GetTenpayBankRequest();
        bankRequest.setRequestListener(bankListListener);
        addRequestToQueue(bankRequest);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the zoom-out finish, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RouteNavigator.finishActivityZoomOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Records the page so tab clicks can tell whether a switch is needed.
            currentTab = i;
            viewPager.setCurrentItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Fixed at two pages: debit cards at position 0 and credit cards at position 1.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.c_label_deposit_card) : getString(R.string.c_label_credit_card);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(BankTypeSelectorActivity.this);
            View listView = inflater.inflate(R.layout.layout_bank_types, container, false);
            ListView bankListView = (ListView) listView.findViewById(R.id.bank_type_listview);
            // Each page inflates the same layout, so position picks the adapter and which
            // empty-view field is filled.
            if (position == 0) {
                bankListView.setAdapter(debitAdapter);
                debitEmptyView = (EmptyView) listView.findViewById(R.id.ev_empty);
            } else {
                bankListView.setAdapter(creditAdapter);
                creditEmptyView = (EmptyView) listView.findViewById(R.id.ev_empty);
            }
            // The ListView shows ev_empty whenever its adapter has no rows, both before the first
            // load finishes and after a failure.
            bankListView.setEmptyView(listView.findViewById(R.id.ev_empty));
            container.addView(listView);
            // Returning the page view itself satisfies the identity check in isViewFromObject.
            return listView;
        }
    };
}
