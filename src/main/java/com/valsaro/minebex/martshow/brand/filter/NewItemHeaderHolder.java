/*
 * Shows a horizontally scrolling strip of new items, with a title bar that opens the full new-item
 * page, and reports the strip's exposure. getView inflates the strip and hides it. bindList then
 * shows it only when the list passes the checks in renderList, and sizes it from the screen width
 * given to the constructor. trackListShow reports the ids the adapter holds, together with the
 * event id of the last shown list.
 */
package com.valsaro.minebex.martshow.brand.filter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.activity.BrandNewItemActivity;
import com.valsaro.minebex.martshow.brand.adapter.NewItemAdapter;
import com.valsaro.minebex.martshow.newbrand.model.MartShowNewItemList;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;

import java.util.HashMap;
import java.util.Map;

public class NewItemHeaderHolder {

    private Context context;
    private LinearLayout root;
    private LinearLayout titleBar;
    private TextView titleText;
    private RecyclerView itemList;
    private NewItemAdapter adapter;
    /**
     * Set only when a list is shown, so trackListShow sends 0 until then.
     */
    private int eventId = 0;
    private int screenWidth;
    private int listHeight;
    private int overseaListHeight;

    /**
     * List heights are fixed ratios of the screen width; for example, 1080 px gives 1080*396/750 =
     * 570 and 1080*430/750 = 619 after integer division.
     */
    public NewItemHeaderHolder(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.listHeight = screenWidth * 396 / 750;
        this.overseaListHeight = screenWidth * 430 / 750;
    }

    private View createView() {
        View view = View.inflate(context, R.layout.martshow_layout_brand_header_newproduct, null);
        root = (LinearLayout) view.findViewById(R.id.rl_root);
        titleBar = (LinearLayout) view.findViewById(R.id.ll_title);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        itemList = (RecyclerView) view.findViewById(R.id.rv_newitem);

        adapter = new NewItemAdapter(context, screenWidth);
        itemList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, so items scroll sideways.
        linearLayoutManager.setOrientation(0);
        itemList.setLayoutManager(linearLayoutManager);
        // 10 dp, converted to pixels, is passed as both spacing values of EdgeSpacingDecoration.
        int space = DisplayUtils.dip2px(10.0F);
        itemList.addItemDecoration(new EdgeSpacingDecoration(space, space));

        // Starts hidden; only a successful renderList makes the strip visible.
        hide();
        return view;
    }

    /**
     * Falls back to an empty wrap-content LinearLayout carrying AbsListView params if inflation
     * throws; root and adapter may then be unset.
     */
    public View getView() {
        View view = null;
        try {
            view = createView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = new LinearLayout(context);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private void hide() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the strip when the list is missing or invalid, has fewer than four items, or has an
     * mItemCount below the number of items returned. For example, 5 items with mItemCount 3 stay
     * hidden, while 4 items with mItemCount 20 are shown.
     */
    private void renderList(MartShowNewItemList martShowNewItemList, String eventtype, final int eventId) {
        if (martShowNewItemList == null || !ListChecker.isValidList(martShowNewItemList.items)) {
            hide();
            return;
        }

        if (martShowNewItemList.items.size() < 4) {//小于4个商品不展示
            hide();
            return;
        }

        if (martShowNewItemList.mItemCount < martShowNewItemList.items.size()) {//返回的数量小于实际个数，不展示
            hide();
            return;
        }

        this.eventId = eventId;

        root.setVisibility(View.VISIBLE);
        // The click logs the see-more event first, then opens BrandNewItemActivity with the event
        // id as the event_id extra; the id comes from the bind that set this listener.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "专场详情_新品区_查看更多_点击");
                eventMap.put("router", "bb/martshow/martshow_detail");
                eventMap.put("event_id", eventId);
                AnalyseManager.getInstance().trackEvent("event_click", eventMap);

                Intent intent = new Intent(context, BrandNewItemActivity.class);
                intent.putExtra("event_id", eventId);
                context.startActivity(intent);
            }
        });

        // Oversea events get the taller height; any other event type, including null, gets the
        // regular one.
        if (TextUtils.equals(eventtype, "oversea")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, overseaListHeight);
            itemList.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
            itemList.setLayoutParams(layoutParams);
        }

        String title = "";
        if (!StringUtils.isEmpty(martShowNewItemList.mTitle)) {
            title = martShowNewItemList.mTitle;
        } else {
            title = "新品";
        }

        titleText.setText(title);

        // Besides the items, the adapter receives the full item count, event type and event id,
        // and it is refreshed right after.
        adapter.setData(martShowNewItemList.items, martShowNewItemList.mItemCount, eventtype, eventId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any exception while rendering is printed and the strip is hidden, so exceptions from a bad
     * list do not reach the caller; a second failure while hiding is also caught and printed.
     */
    public void bindList(final MartShowNewItemList newItemList, final String eventtype, final int eventId) {
        try {
            renderList(newItemList, eventtype, eventId);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                hide();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before getView has created the adapter; the ids come from the adapter's current
     * data.
     */
    public void trackListShow() {
        if (adapter != null) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("ids", adapter.getItemIds());
            eventMap.put("e_name", "专场详情_新品区_商品曝光");
            eventMap.put("router", "bb/martshow/martshow_detail");
            eventMap.put("event_id", eventId);
            AnalyseManager.getInstance().trackEvent("list_show", eventMap);
        }
    }

}
