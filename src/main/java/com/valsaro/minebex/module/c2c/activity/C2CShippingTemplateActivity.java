/*
 * Lets the user pick a shipping template from a server-fetched list and returns the chosen
 * template's id and name to the caller. It also saves them to preferences. The incoming
 * "shipping_id" extra marks the current choice, and when no template matches it, the first
 * template becomes the choice. Pull-to-refresh and the empty view's retry both go through
 * loadTemplates, which replaces any pending request. Tapping a row returns that row at once, while
 * pressing back returns the remembered selection if there is one.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.ShippingTemplate;
import com.valsaro.minebex.module.c2c.bean.ShippingTemplateResult;
import com.valsaro.minebex.module.c2c.request.ShippingTemplateRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CShippingTemplateActivity extends BaseActivity {

    AutoLoadMoreListView listView;
    com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableList;

    EmptyView emptyView;

    ShippingTemplateAdapter templateAdapter;

    /**
     * Id of the selected template. It starts from the intent extra, or 0 when the extra is
     * missing, and is overwritten when the list falls back to the first template.
     */
    int selectedShippingId;
    /**
     * The same list is given to the adapter, so filling it and calling notifyDataSetChanged is
     * what updates the rows.
     */
    List<ShippingTemplate> templates = new ArrayList<>();
    /**
     * Stays null until a successful non-empty load. While it is null, onBackPressed returns no
     * result.
     */
    ShippingTemplate selectedTemplate = null;

    private ShippingTemplateRequest templateRequest;

    final void loadTemplates() {
        // Any request still pending is finished first, so an older response cannot reach the
        // listener after a newer load has started.
        if (templateRequest != null) {
            templateRequest.finish();
            templateRequest = null;
        }
        templateRequest = new ShippingTemplateRequest();
        templateRequest.setRequestListener(requestListener);
        addRequestToQueue(templateRequest);
    }

    private ApiRequestListener<ShippingTemplateResult> requestListener = new ApiRequestListener<ShippingTemplateResult>() {
        @Override
        public void onSuccess(ShippingTemplateResult result) {
            handleTemplateResult(result);
        }

        @Override
        public void onComplete() {
            // Runs after both success and error, so the pull-to-refresh spinner is stopped either
            // way.
            listView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            C2CShippingTemplateActivity.this.handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            // The failed state gets a retry handler that starts a new load and puts the empty view
            // back into its loading state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTemplates();
                    emptyView.resetAsFetching();
                }
            });
        }

        public void handleTemplateResult(ShippingTemplateResult result) {
            // When success is false, nothing changes and the empty view keeps its current state.
            if (result.success) {
                if (result.mShipTemplates != null && !result.mShipTemplates.isEmpty()) {
                    templateAdapter.clear();
                    templates.addAll(result.mShipTemplates);
                    // The stored id is looked up among the loaded templates. For example, with id
                    // 5 and templates with ids 3 and 5, the template with id 5 is chosen.
                    for (ShippingTemplate template : templates) {
                        if (template.id == selectedShippingId) {
                            selectedTemplate = template;
                            break;
                        }
                    }
                    // If no template matched, for example id 7 against ids 3 and 5, or the default
                    // 0, the first template (id 3) becomes the selection and its id is stored.
                    if (selectedTemplate == null) {
                        selectedTemplate = templates.get(0);
                        selectedShippingId = selectedTemplate.id;
                    }
                    templateAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing list shows the "no data" message. The -1 and null leave
                    // the empty view without an icon or action.
                    emptyView.resetAsEmpty("暂时没有数据", -1, null);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_listview);
        // mActionBar is used without a null check here, so this screen relies on the base activity
        // always providing it.
        mActionBar.setTitle(getResources().getString(R.string.c2c_shipping_temp_title));

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        refreshableList = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableList.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
        // The list divider is 0.5dp, converted to pixels for this screen.
        refreshableList.setDividerHeight(DisplayUtils.dp2px(this, 0.5f));

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        // The list shows the empty view on its own whenever the adapter has no rows.
        refreshableList.setEmptyView(emptyView);

        // The default 0 is used when the caller passes no current template.
        selectedShippingId = getIntent().getIntExtra("shipping_id", 0);

        TextView outRegionTip = new TextView(this);
        outRegionTip.setBackgroundColor(getResources().getColor(R.color.white));
        outRegionTip.setText("(偏远地区包括：新疆、西藏、内蒙古)");
        outRegionTip.setPadding(DisplayUtils.dp2px(this, 12f), DisplayUtils.dp2px(this, 12f),
                DisplayUtils.dp2px(this, 12f), DisplayUtils.dp2px(this, 12f));
        outRegionTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        outRegionTip.setTextColor(getResources().getColor(R.color.text_main_33));
        outRegionTip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        // Setting even a null click listener marks the footer clickable, so taps on the note are
        // used up by the footer and do not reach the item-click handler.
        outRegionTip.setOnClickListener(null);
        // The footer must be added before setAdapter, so the list wraps the adapter to hold it.
        refreshableList.addFooterView(outRegionTip);

        templateAdapter = new ShippingTemplateAdapter(this, C2CShippingTemplateActivity.this, templates);
        refreshableList.setAdapter(templateAdapter);

        refreshableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter, which includes the footer, so
                // position maps correctly onto the templates.
                ShippingTemplate template = (ShippingTemplate) refreshableList.getAdapter().getItem(position);
                // The choice is saved to preferences and also returned as a result, under the same
                // keys in both places.
                PrefUtils.put(C2CShippingTemplateActivity.this, "shipping_id", template.id);
                PrefUtils.put(C2CShippingTemplateActivity.this, "shipping_name", template.name);
                Intent data = new Intent();
                data.putExtra("shipping_id", template.id);
                data.putExtra("shipping_name", template.name);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTemplates();
            }
        });

        loadTemplates();
    }

    @Override
    public void onBackPressed() {
        // Back returns the selection chosen on load, which is the incoming id or the first
        // template. Nothing is returned before a successful non-empty load.
        if (selectedTemplate != null) {
            PrefUtils.put(this, "shipping_id", selectedTemplate.id);
            PrefUtils.put(this, "shipping_name", selectedTemplate.name);
            Intent data = new Intent();
            data.putExtra("shipping_id", selectedTemplate.id);
            data.putExtra("shipping_name", selectedTemplate.name);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }
}
