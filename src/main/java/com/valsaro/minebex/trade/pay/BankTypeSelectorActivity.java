/*
 * Shows a two-tab screen of bank types, debit on page 0 and credit on page 1, filled by one
 * GetTenpayBankRequest. onCreate wires the ViewPager, the tab strip and the custom tab views,
 * builds both adapters over shared lists, and then starts the load. On success the request
 * listener refills those lists in place and notifies the adapters; on error it switches both empty
 * views to a retry state. Tapping a bank posts it on EventBus, returns it as the activity result
 * under bank_type, saves its JSON to preferences and closes the screen.
 */
package com.valsaro.minebex.trade.pay;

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
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.bank.BankTypes;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.TenpayBankList;
import com.valsaro.minebex.trade.request.GetTenpayBankRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", value = {"bb/trade/bank_list"}, isPublic = false, login = true)
public class BankTypeSelectorActivity extends BaseSwipeBackActivity {
    // Index of the shown page, updated only by pageChangeListener. Tab clicks compare against it
    // so that clicking the page already shown does nothing.
    private int currentPage = 0;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BankTypeAdapter debitAdapter, creditAdapter;
    private EmptyView creditEmptyView, debitEmptyView;
    private View loadingView;
    // Index 0 is the debit tab and index 1 the credit tab, matching the pager's page order.
    private View[] tabViews = new View[2];
    private TextView[] tabLabels = new TextView[2];
    private ImageView[] tabSelectIcons = new ImageView[2];
    private GetTenpayBankRequest bankRequest;
    // The adapters wrap these same list objects. The listener must therefore clear and refill
    // them, not replace them, for new data to appear.
    private List<BankType> debitBanks = new ArrayList<BankType>();
    private List<BankType> creditBanks = new ArrayList<BankType>();
    private RequestListener<TenpayBankList> bankListListener = new RequestListener<TenpayBankList>() {
        @Override
        public void onComplete() {
            // Hides the loading view that loadBankList made visible.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(TenpayBankList data) {
            if (data != null) {
                // Each list is replaced only when its part of the response is non-null. If a part
                // is missing, its tab keeps its previous entries.
                if (data.mTenpayDebits != null) {
                    debitBanks.clear();
                    debitBanks.addAll(data.mTenpayDebits);
                    debitAdapter.notifyDataSetChanged();
                }

                if (data.mTenpayCredits != null) {
                    creditBanks.clear();
                    creditBanks.addAll(data.mTenpayCredits);
                    creditAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Retry restarts the whole load for both tabs, but only the empty view that was tapped
            // is switched to the fetching state.
            creditEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBankList();
                    creditEmptyView.resetAsFetching();
                }
            });

            debitEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // The tab strip takes its page titles from this adapter, so the adapter is set before
        // setViewPager is called.
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
        // Page events are received through the strip's listener, which keeps currentPage in step
        // with swipes as well as clicks.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);

        loadingView = findViewById(R.id.loading_view);
        // Starts hidden; loadBankList shows it again at the end of onCreate.
        loadingView.setVisibility(View.GONE);

        tabViews[0] = findViewById(R.id.ll_tab_debits);
        tabLabels[0] = (TextView) findViewById(R.id.tv_tab_debits_label);
        tabSelectIcons[0] = (ImageView) findViewById(R.id.img_tab_debits_select);

        tabViews[1] = findViewById(R.id.ll_tab_credits);
        tabLabels[1] = (TextView) findViewById(R.id.tv_tab_credits_label);
        tabSelectIcons[1] = (ImageView) findViewById(R.id.img_tab_credits_select);

        // instantiateItem reads these adapter fields, so they must exist before the pager creates
        // its pages.
        debitAdapter = new BankTypeAdapter(this, debitBanks);
        creditAdapter = new BankTypeAdapter(this, creditBanks);

        bindTabClicks();
        loadBankList();
    }

    private void bindTabClicks() {
        // Each custom tab view moves the pager to its own index and shows only its own select
        // icon, hiding the other.
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPage != index) {
                        viewPager.setCurrentItem(index);
                        for (int i = 0; i < tabSelectIcons.length; i++) {
                            if (index == i) {
                                tabSelectIcons[i].setVisibility(View.VISIBLE);
                            } else {
                                tabSelectIcons[i].setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    // Ends any earlier request before queuing a new one, so a retry replaces the previous load
    // instead of running beside it.
    public void loadBankList() {
        if (bankRequest != null)
            bankRequest.finish();

        bankRequest = new GetTenpayBankRequest();
        bankRequest.setRequestListener(bankListListener);
        addRequestToQueue(bankRequest);
        loadingView.setVisibility(View.VISIBLE);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Fixed at two pages, 0 for debit and 1 for credit. getPageTitle, instantiateItem and
            // the tab arrays all rely on this order.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root itself as the page key, so a reference
            // comparison is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.c_label_deposit_card) : getString(R.string.c_label_credit_card);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = LayoutInflater.from(BankTypeSelectorActivity.this).inflate(R.layout.layout_bank_types, container,
                    false);

            ListView listview = (ListView) root.findViewById(R.id.bank_type_listview);
            if (position == 0) {
                listview.setAdapter(debitAdapter);
                // Keeps each page's empty view so the request listener can switch it to the failed
                // state.
                debitEmptyView = (EmptyView) root.findViewById(R.id.ev_empty);
            } else {
                listview.setAdapter(creditAdapter);
                creditEmptyView = (EmptyView) root.findViewById(R.id.ev_empty);
            }

            // The ListView shows this view only while its adapter is empty, which covers both the
            // first load and a failed one.
            listview.setEmptyView(root.findViewById(R.id.ev_empty));

            container.addView(root);
            return root;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the zoom-exit finish and still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            IntentHelper.finishActivityAnimZoomExit(BankTypeSelectorActivity.this);
        return super.onKeyDown(keyCode, event);
    }

    public class BankTypeAdapter extends BaseDataAdapter<BankType> {
        public BankTypeAdapter(Activity context, List<BankType> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            BankTypeViewHolder holder;
            // A new row is inflated and its views cached in a holder tag. A recycled row reads the
            // holder back instead of looking its views up again.
            if (v == null) {
                v = LayoutInflater.from(mActivity).inflate(R.layout.item_bank, parent, false);
                holder = new BankTypeViewHolder();
                holder.logoView = (ImageView) v.findViewById(R.id.img_bank_logo);
                holder.nameView = (TextView) v.findViewById(R.id.tv_bank_name);
                v.setTag(holder);
            } else {
                holder = (BankTypeViewHolder) v.getTag();
            }

            final BankType bankType = mData.get(position);
            // The logo view is always hidden; only the bank description is shown.
            holder.logoView.setVisibility(View.GONE);
            holder.nameView.setText(bankType.mDesc);

            // A new listener is set on every bind, so a recycled row always acts on the bank now
            // at its position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // This putExtra overload compiles only because BankType is Serializable or
                    // Parcelable.
                    intent.putExtra("bank_type", bankType);

                    // The choice is delivered two ways: an EventBus event for any subscriber, and
                    // the activity result for the caller.
                    EventBus.getDefault().post(new BankTypes.BankTypeHolder(bankType));
                    setResult(RESULT_OK, intent);

                    // Saved as JSON under pref_tenpay_bank, overwriting any earlier choice.
                    PrefUtils.setString(mActivity, "pref_tenpay_bank", bankType.toJsonString());
                    // setResult has already been called at this point, which is needed for the
                    // result to reach the caller once the activity finishes.
                    IntentHelper.finishActivityAnimZoomExit(mActivity);
                }
            });
            return v;
        }

        private class BankTypeViewHolder {
            ImageView logoView;
            TextView nameView;
        }
    }
}
