package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

import java.util.ArrayList;

/**
 * 底部导航栏
 */
public class BottomBarView extends LinearLayout implements View.OnClickListener {
    private TabSelectedListener listener;

    private int selectedIndex = 0;

    private final ArrayList<Tab2> tabs = new ArrayList<>();

    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
    }

    public void addTab(Tab2 tab2) {
        tabs.add(tab2);

        // Index is the list position right after adding. Adding the same Tab2 twice gives its
        // first index, and its view already has a parent, so addView throws.
        tab2.index = tabs.indexOf(tab2);

        // Zero width with weight 1 splits the bar's width equally among all tabs.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(tab2.view, params);
    }

    public Tab2 createTab() {
        Tab2 tab2 = new Tab2();
        tab2.view = new TabItemView(getContext());
        tab2.view.setTab(tab2);
        // Only a tab created while the list is empty starts selected. Create and add tabs one at a
        // time, or every tab created up front shows as selected.
        tab2.view.setSelected(tabs.isEmpty());
        tab2.view.setOnClickListener(this);
        return tab2;
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Child index must equal tab index, so no other children may be added to this layout. The
     * listener also fires when pos equals the current selection.
     */
    public void setChange(int pos) {
        if (pos >= tabs.size()){
            Log.e("BottomBarView", "position 数组越界拉!!!");
            return;
        }

        int old = selectedIndex;
        selectedIndex = pos;

        getChildAt(old).setSelected(false);
        getChildAt(pos).setSelected(true);

        if (listener != null) {
            listener.onTabSelected(pos, old);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TabItemView) {
            // Relies on tabs and children sharing the same order.
            int pos = tabs.indexOf(((TabItemView) v).getTab());
            setChange(pos);
        }
    }

    // 单个Tab的数据
    public static class Tab2 {
        public TabItemView view;

        public String titleText;
        public int iconRes;
        public Drawable iconDrawable;
        public int index;

        /**
         * A drawable wins over a resource id. If neither is set, the current icon is left
         * unchanged.
         */
        public void refresh() {
            view.setTitle(titleText);

            if (iconDrawable != null) {
                view.setIcon(iconDrawable);
            } else if (iconRes != 0) {
                view.setIcon(iconRes);
            }
        }

        public Tab2 setTitle2(String title) {
            this.titleText = title;
            refresh();
            return this;
        }

        public Tab2 setIconRes(int iconRes) {
            // Zero is ignored, so an icon cannot be cleared this way. Clearing the drawable lets
            // the resource show in refresh.
            if (iconRes != 0) {
                this.iconDrawable = null;
                this.iconRes = iconRes;
                refresh();
            }
            return this;
        }
    }

    // 每一个Tab按钮
    public static class TabItemView extends RelativeLayout {
        public ImageView icon;
        public TextView title;
        public View dot;

        public Tab2 tab;

        public TabItemView(Context context) {
            super(context);
            initViews(context);
        }

        public void initViews(Context context) {
            LayoutInflater.from(context).inflate(R.layout.layout_bottombar_item, this);
            icon = (ImageView) findViewById(R.id.bottom_bar_icon);
            title = (TextView) findViewById(R.id.bottom_bar_title);
            dot = findViewById(R.id.bottom_bar_dot);
        }

        public void setIcon(int resId) {
            icon.setImageResource(resId);
        }

        public void setIcon(Drawable drawable) {
            icon.setImageDrawable(drawable);
        }

        public void setTitle(String text) {
            title.setText(text);
        }

        public Tab2 getTab() {
            return tab;
        }

        public void setTab(Tab2 tab) {
            this.tab = tab;
        }
    }

    /**
     * 切换监听
     */
    public interface TabSelectedListener {
        void onTabSelected(int index, int oldIndex);
    }
}
