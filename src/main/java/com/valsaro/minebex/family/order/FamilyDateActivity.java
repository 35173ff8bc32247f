/*
 * Shows a month-by-month date calendar for one item package and lets a logged-in user continue to
 * FamilyTradeEditActivity with the chosen date. The screen is built through FrameActivity's view
 * strategy: a RecyclerViewTemplate supplies a GetDateRequest, a FamilyDateAdapter of MonthItem
 * rows, and a layout that inserts the pull-to-refresh list into the page. onCreate reads the item,
 * package and type values from the launching intent and writes the month range into a static on
 * DateResult before pageRequest is called. The first-page response is routed by its callback tag
 * to onReqSuccess, which scrolls to the selected date.
 */
package com.valsaro.minebex.family.order;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.order.adapter.FamilyDateAdapter;
import com.valsaro.minebex.family.order.modle.DateResult;
import com.valsaro.minebex.family.order.modle.MonthItem;
import com.valsaro.minebex.family.order.request.GetDateRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 亲子游选择出行日期
 */

@Router(bundleName = "Family", value = "bb/family/calendar")
@PageName(value = "")
public class FamilyDateActivity extends FrameActivity {

    private FamilyDateAdapter dateAdapter;
    private Button nextButton;
    private HBTopbar topbar;

    private String itemId;
    private String packageId;
    private String itemType;

    private PullToRefreshRecyclerView pullRefreshRecycler;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        itemId = getIntent().getStringExtra("");
        packageId = getIntent().getStringExtra("package_id");
        itemType = getIntent().getStringExtra("item_type");
        // sMonthRange is static, so the value set here is shared by every use of DateResult in the
        // process; 3 is the fallback passed to HBRouter.getInt when the extra is absent.
        DateResult.sMonthRange = HBRouter.getInt(getIntent().getExtras(),"month_range", 3);
        // dateAdapter is assigned only in createRecyclerListAdapter. If the template has not built
        // it by this point, package id and item type are not passed to it here.
        if (dateAdapter != null) {
            dateAdapter.setPackageId(packageId);
            dateAdapter.setItemType(itemType);
        }
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewTemplate<MonthItem, DateResult>() {
            @Override
            protected DataRequest<DateResult> createPageRequest(int page) {

                // Every page request is built from the item and package ids taken from the intent.
                GetDateRequest dateRequest = new GetDateRequest(itemId, packageId);
                // Only page 1 is tagged forum_member_list_first, the tag onReqSuccess is
                // registered for.
                if (page == 1)
                    dateRequest.setCallBackAnnotation("forum_member_list_first");
                // mCanLoadMore is cleared on every request, so the calendar comes from a single
                // response.
                mCanLoadMore = false;
                return dateRequest;
            }

            @Override
            protected RecyclerListAdapter<MonthItem> createRecyclerListAdapter() {
                // Kept in a field so that onCreate, the next button and onReqSuccess can reach the
                // adapter; it starts with an empty list.
                dateAdapter = new FamilyDateAdapter(FamilyDateActivity.this.mContext, new ArrayList<MonthItem>(), itemId);
                return dateAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(FamilyDateActivity.this.mContext);
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                LinearLayout rootView= (LinearLayout) inflater.inflate(R.layout.activity_family_date, container);
                // Full width, height 0 with weight 1, so the list takes the vertical space that
                // the other children of the LinearLayout root leave free.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                // The template's own pull-to-refresh layout is built without a parent so it can be
                // added to rootView below, and pulling is switched off. mPullRecycler and
                // mRecycler are read only after this call.
                View pullRefresh = super.createLayout(inflater, null);
                getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
                pullRefreshRecycler = mPullRecycler;
                recycler = mRecycler;

                topbar = (HBTopbar) rootView.findViewById(R.id.top_bar);
                topbar.setTitle("");
                nextButton = (Button) rootView.findViewById(R.id.btn_next);
                nextButton.setVisibility(View.GONE);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dateStr = dateAdapter.getSelectedDate();
                        // With no selected date (null or empty) the user stays on this page and
                        // sees a prompt.
                        if (TextUtils.isEmpty(dateStr)) {
                            ToastUtils.showToast("请选择一个日期");
                        } else {
                            // Logged-out users are sent to the login screen, and no analytics
                            // event is sent.
                            if (UserManager.isLoggedIn()) {
                                // The analytics event carries item_id, package_id and the
                                // adapter's selected time.
                                Map<String, String> param = new HashMap<String, String>();
                                param.put("item_id", itemId);
                                param.put("package_id", packageId);
                                param.put("time", dateAdapter.getSelectedTime());
                                analyse("亲子游_选择日期页_下一步_点击", param);
                                Intent intent = new Intent(FamilyDateActivity.this.mContext, FamilyTradeEditActivity.class);
                                intent.putExtra("", dateStr);
                                intent.putExtra("", itemId);
                                intent.putExtra("package_id", packageId);
                                startActivity(intent);
                            } else {
                                startActivity(IntentHelper.getLoginIntent(FamilyDateActivity.this.mContext));
                            }
                        }
                    }
                });

                // Added at index 1 of rootView with the weighted params, after the layout's first
                // child.
                rootView.addView(pullRefresh, 1, layoutParams);
                return rootView;
            }
        };
    }

    /**
     * Runs for responses carrying the tag set on the first page request. The adapter gets the item
     * id again and the next button stays hidden.
     */
    @com.valsaro.minebex.frame.callback.OnSuccess("forum_member_list_first")
    public void onReqSuccess(DateResult data) {
        dateAdapter.setItemId(itemId);
        nextButton.setVisibility(View.GONE);
        // A negative position skips the scroll. For 0 or more the list jumps to that row; for
        // example, 4 brings the fifth row into view.
        int time = dateAdapter.getSelectedPosition();
        if (time >= 0)
            recycler.scrollToPosition(time);
    }

}
