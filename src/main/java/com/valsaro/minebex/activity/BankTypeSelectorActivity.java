/*
 * Lets the user browse the bank types returned by GetTenpayBankRequest, split into a debit page
 * and a credit page of a two-page ViewPager. The constructor builds the request listener, page
 * listener and pager adapter before any view exists, and onCreate then finds the views, creates
 * one BankTypeAdapter per list and starts the load. Results are copied into debitList and
 * creditList, the same list objects the adapters hold, so notifying the adapters shows the new
 * rows. On failure each page's EmptyView offers a retry that restarts loadBankList.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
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
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.BankType;
import com.valsaro.minebex.model.TenpayBankList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetTenpayBankRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class BankTypeSelectorActivity extends BaseActivity
{

    private PagerSlidingTabStrip tabStrip;
    private GetTenpayBankRequest bankRequest;
    ViewPager viewPager;
    View loadingView;
    BankTypeAdapter debitsAdapter;
    EmptyView debitsEmptyView;
    BankTypeAdapter creditsAdapter;
    EmptyView creditsEmptyView;
    int currentTab = 0;
    /**
     * Index 0 holds the debit tab and index 1 the credit tab, matching the pager's page order.
     */
    private View tabLayouts[] = new View[2];
    private TextView tabLabels[] = new TextView[2];
    ImageView tabIndicators[] = new ImageView[2];
    /**
     * Created once and refilled in place, because the adapters keep these exact list references.
     */
    List<BankType> debitList;
    List<BankType> creditList;
    private ApiRequestListener<TenpayBankList> bankListListener;
    ViewPager.OnPageChangeListener pageChangeListener;
    private PagerAdapter pagerAdapter;

    public BankTypeSelectorActivity()
    {
        debitList = new ArrayList<BankType>();
        creditList = new ArrayList<BankType>();
        bankListListener = new ApiRequestListener<TenpayBankList>() {

            @Override
            public void onComplete()
            {
                // 8 is View.GONE; the spinner hides once the request completes, whether it
                // succeeded or failed.
                loadingView.setVisibility(8);
            }

            @Override
            public void onError(Exception exception)
            {
                // Both empty views must already be inflated by instantiateItem, since they are
                // assigned only when the pager builds each page.
                creditsEmptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        // Restarts the shared request and shows the fetching state on the tapped
                        // page; the other page keeps its failed message until results arrive.
                        loadBankList();
                        creditsEmptyView.resetAsFetching();
                    }
                });
                debitsEmptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        loadBankList();
                        debitsEmptyView.resetAsFetching();
                    }
                });
            }

            @Override
            public void onSuccess(TenpayBankList tenpaybanklist)
            {
                updateLists(tenpaybanklist);
            }

            // A null body or a null list leaves the previous rows in place; a non-null list
            // replaces them entirely, so an empty list clears its page.
            public void updateLists(TenpayBankList tenpaybanklist)
            {
                if (tenpaybanklist != null)
                {
                    if (tenpaybanklist.mTenpayDebits != null)
                    {
                        debitList.clear();
                        debitList.addAll(tenpaybanklist.mTenpayDebits);
                        debitsAdapter.notifyDataSetChanged();
                    }
                    if (tenpaybanklist.mTenpayCredits != null)
                    {
                        creditList.clear();
                        creditList.addAll(tenpaybanklist.mTenpayCredits);
                        creditsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float f, int j)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
                // Keeps currentTab in step with swipes, so the tab click check in bindTabClicks
                // compares against the page actually shown.
                currentTab = i;
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        };
        pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup viewgroup, int i)
            {
                // Inflated with attachToRoot false and added by hand below, so the returned view
                // is the page itself, as isViewFromObject expects.
                View view = LayoutInflater.from(BankTypeSelectorActivity.this).inflate(R.layout.layout_bank_types, viewgroup, false);
                ListView listview = (ListView)view.findViewById(R.id.bank_type_listview);
                // Page 0 shows debits and page 1 credits; getCount caps the pages at 2, so no
                // other index reaches here.
                if (i == 0)
                {
                    listview.setAdapter(debitsAdapter);
                    debitsEmptyView = (EmptyView)view.findViewById(R.id.ev_empty);
                } else
                {
                    listview.setAdapter(creditsAdapter);
                    creditsEmptyView = (EmptyView)view.findViewById(R.id.ev_empty);
                }
                // The same ev_empty view is both the list's empty view and the EmptyView field
                // used for the failure and retry states.
                listview.setEmptyView(view.findViewById(R.id.ev_empty));
                viewgroup.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object obj)
            {
                return view == obj;
            }

            @Override
            public int getCount()
            {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int i)
            {
                if (i == 0)
                {
                    return getString(R.string.c_label_deposit_card);
                } else
                {
                    return getString(R.string.c_label_credit_card);
                }
            }
        };
    }

    private void bindTabClicks()
    {
        for (int i = 0; i < tabLayouts.length; i++)
        {
            final int tabIndex = i;
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // Clicking the tab already shown does nothing; otherwise the pager moves and
                    // only the clicked tab's indicator stays visible (0 is VISIBLE, 8 is GONE).
                    if (currentTab != tabIndex)
                    {
                        viewPager.setCurrentItem(tabIndex);
                        for (int j = 0; j < tabIndicators.length; j++)
                            if (tabIndex == j)
                                tabIndicators[j].setVisibility(0);
                            else
                                tabIndicators[j].setVisibility(8);

                    }
                }
            });
        }

    }

    /**
     * Keeps at most one request in flight: the previous request is finished before a new one, with
     * the same listener, is queued through addRequest. loadingView must already be found, so this
     * runs only after onCreate has looked it up.
     */
    public void loadBankList()
    {
        if (bankRequest != null)
        {
            bankRequest.finish();
        }
        bankRequest = new GetTenpayBankRequest();
        bankRequest.setRequestListener(bankListListener);
        addRequest(bankRequest);
        loadingView.setVisibility(0);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key code 4 is KEYCODE_BACK; the right-slide exit runs and the event still goes to the
        // base class.
        if (i == 4)
            IntentHelper.finishActivityAnimToRight(this);
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bank_type_selector);
        mActionBar.setTitle(R.string.title_chooose_bank);
        // Swipe-back is turned off so horizontal swipes stay with the ViewPager.
        swipeBackEnabled = false;
        viewPager = (ViewPager)findViewById(R.id.tab_viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(8);
        tabLayouts[0] = findViewById(R.id.ll_tab_debits);
        tabLabels[0] = (TextView)findViewById(R.id.tv_tab_debits_label);
        tabIndicators[0] = (ImageView)findViewById(R.id.img_tab_debits_select);
        tabLayouts[1] = findViewById(R.id.ll_tab_credits);
        tabLabels[1] = (TextView)findViewById(R.id.tv_tab_credits_label);
        tabIndicators[1] = (ImageView)findViewById(R.id.img_tab_credits_select);
        // The adapters exist before loadBankList runs, so updateLists can notify them when results
        // return.
        debitsAdapter = new BankTypeAdapter(this, this, debitList);
        creditsAdapter = new BankTypeAdapter(this, this, creditList);
        // Bound only after all tab views above are found, since the loop dereferences every entry
        // of tabLayouts and tabIndicators.
        bindTabClicks();
        loadBankList();
    }
}
