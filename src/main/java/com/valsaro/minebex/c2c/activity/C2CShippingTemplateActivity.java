/*
 * Shows a pull-to-refresh list of shipping templates fetched from the server and lets the user
 * pick one, starting from the template id passed in the "shipping_id" extra. The shippingId field
 * is shared state: the request listener updates it, and the adapter compares each row's tplId
 * against it to decide that row's icon. loadTemplates drives every fetch, on first open, on
 * pull-to-refresh and on the retry button. Tapping a row or pressing back with a template chosen
 * writes the id and name to preferences and to the result Intent under the same two keys.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ShippingTemplateResult;
import com.valsaro.minebex.c2c.request.ShippingTemplateRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运费模板选择页
 */
@Router(bundleName = "C2C", value = {"bb/c2c/freight_template"}, isPublic = false)
public class C2CShippingTemplateActivity extends BaseActivity {

    private AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private EmptyView emptyView;
    private ShippingTemplateAdapter adapter;
    private ShippingTemplateRequest request;
    // The adapter is built around this same list, so rows the listener appends become visible once
    // notifyDataSetChanged is called.
    private List<ShippingTemplateResult.ShippingTemplate> templates = new ArrayList<>();
    // 当前选中运费模版
    private int shippingId;
    // Set only by the success listener; onBackPressed reads it to decide whether to return a
    // result.
    private ShippingTemplateResult.ShippingTemplate selectedTemplate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_listview);
        mActionBar.setTitle(getResources().getString(R.string.c2c_shipping_temp_title));
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
        loadMoreListView.setDividerHeight(DisplayUtils.dp2px(this, 0.5f));
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        loadMoreListView.setEmptyView(emptyView);
        // Defaults to 0 when the caller passes no id; if no loaded template has id 0, the listener
        // falls back to the first template.
        shippingId = getIntent().getIntExtra("shipping_id", 0);

        TextView separator = new TextView(this);
        separator.setBackgroundColor(getResources().getColor(R.color.white));
        separator.setText("(偏远地区包括：新疆、西藏、内蒙古)");
        separator.setPadding(DisplayUtils.dp2px(this, 12), DisplayUtils.dp2px(this, 12),
                DisplayUtils.dp2px(this, 12), DisplayUtils.dp2px(this, 12));
        separator.setTextSize(2, 16.0F);
        separator.setTextColor(getResources().getColor(R.color.text_main_33));
        separator.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        separator.setOnClickListener(null);
        // The footer is a static note about remote regions, added before setAdapter so the list
        // shows it below the templates.
        loadMoreListView.addFooterView(separator);

        adapter = new ShippingTemplateAdapter(this, templates);
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShippingTemplateResult.ShippingTemplate template = (ShippingTemplateResult.ShippingTemplate) loadMoreListView.getAdapter().getItem(position);
                // The choice goes both to preferences and to the result Intent; for example,
                // tapping a template with tplId 5 returns shipping_id 5 with its name and closes
                // the page.
                PrefUtils.putInt(C2CShippingTemplateActivity.this, "shipping_id", template.tplId);
                PrefUtils.putString(C2CShippingTemplateActivity.this, "shipping_name", template.tplName);
                Intent it = new Intent();
                it.putExtra("shipping_id", template.tplId);
                it.putExtra("shipping_name", template.tplName);
                setResult(RESULT_OK, it);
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

    // Ends any earlier request and drops its reference before building a new one, so repeated
    // refreshes or retries start from a single fresh request.
    private void loadTemplates(){
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new ShippingTemplateRequest();
        request.setRequestListener(requestListener);
        addRequestToQueue(request);
    }

    @Override
    public void onBackPressed() {
        // Stays null if no load has succeeded with a non-empty list; the back press then sets no
        // result here.
        if (selectedTemplate != null) {
            PrefUtils.putInt(this, "shipping_id", this.selectedTemplate.tplId);
            PrefUtils.putString(this, "shipping_name", this.selectedTemplate.tplName);
            Intent it = new Intent();
            it.putExtra("shipping_id", this.selectedTemplate.tplId);
            it.putExtra("shipping_name", this.selectedTemplate.tplName);
            setResult(RESULT_OK, it);
        }
        super.onBackPressed();
    }

    private RequestListener<ShippingTemplateResult> requestListener = new RequestListener<ShippingTemplateResult>() {
        @Override
        public void onComplete() {
            // Runs for every finished request, so the pull-to-refresh indicator is reset whether
            // the load succeeded or failed.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(ShippingTemplateResult shippingTemplateResult) {
            // When success is false nothing changes, and the empty view keeps its current state.
            if (shippingTemplateResult.success) {
                if (shippingTemplateResult.mShipTemplates != null && !shippingTemplateResult.mShipTemplates.isEmpty()) {
                    // Clears the old rows before the new ones are added, so a refresh does not
                    // duplicate templates.
                    adapter.clear();
                    templates.addAll(shippingTemplateResult.mShipTemplates);
                    // 标记当前选中
                    for (ShippingTemplateResult.ShippingTemplate template : templates) {
                        if (template.tplId == shippingId) {
                            selectedTemplate = template;
                            break;
                        }
                    }
                    // 如果当前运费模版没在列表内，默认选中第一条
                    if (selectedTemplate == null) {
                        // shippingId is updated too, so the adapter marks this first row as the
                        // selected one.
                        selectedTemplate = templates.get(0);
                        shippingId = selectedTemplate.tplId;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Only the empty view changes here; rows from an earlier load stay in the
                    // list.
                    emptyView.resetAsEmpty("暂时没有数据", -1, null);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            // The retry button reloads the templates and switches the view back to its fetching
            // state while the new request runs.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadTemplates();
                    emptyView.resetAsFetching();
                }
            });
        }

    };

    private class ShippingTemplateAdapter extends BaseListAdapter<ShippingTemplateResult.ShippingTemplate> {
        public ShippingTemplateAdapter(Activity activity, List<ShippingTemplateResult.ShippingTemplate> datas) {
            super(activity, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Views are inflated only when no recycled view is given; the holder is kept in
                // the tag, so reused views skip the findViewById lookups.
                convertView = LayoutInflater.from(C2CShippingTemplateActivity.this).inflate(R.layout.c2c_shipping_template_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_shipping_item);
                holder.title = (TextView) convertView.findViewById(R.id.tv_shipping_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShippingTemplateResult.ShippingTemplate shippingTemplate = mData.get(position);
            holder.title.setText(shippingTemplate.tplName);
            // The icon is set in both branches, so a recycled view never keeps the selection icon
            // from an earlier row.
            if (shippingTemplate.tplId == shippingId) {
                holder.icon.setImageResource(R.drawable.ic_selected);
            } else {
                holder.icon.setImageResource(R.drawable.image_checkbox_true);
            }

            return convertView;
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
