/*
 * Category dropdown laid over a dimmed backdrop. The constructor inflates the layout, creates a
 * CategoryAdapter2 for the list and loads four animations. setCategories fills the adapter and
 * offsets the dim view by one row per category after the first, at most five. showLayer and
 * hideLayer slide the list and fade the backdrop. A tap on the backdrop hides the layer and calls
 * onDimClick, and a tap on a row marks that category checked and calls onCategorySelected. The
 * chosen cid is kept in the adapter, so later setCategories calls mark the same category again.
 */
package com.valsaro.minebex.martshow.footprints.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.footprints.model.Category;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class DimLayerView extends RelativeLayout {
    /**
     * Set true by showLayer and false by hideLayer; a backdrop tap also clears it, since that tap
     * goes through hideLayer.
     */
    public boolean showing = false;
    public CategorySelectListener switchListener;
    private ListView listView;
    private FrameLayout categoryRoot;
    private View dimView;
    private RelativeLayout categoryWrap;
    public CategoryAdapter2 adapter;
    private Context context;
    private Animation alphaInAnim;
    private Animation pushTopInAnim;
    private Animation pushTopOutAnim;
    private Animation alphaOutAnim;

    public DimLayerView(Context context) {
        this(context, null);
    }

    public DimLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before the findViewById calls, which look up its
     * children.
     */
    public DimLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(getContext(), R.layout.footprint_dim_layer_view, this);
        adapter = new CategoryAdapter2(context);
        listView = (ListView) findViewById(R.id.lv_category);
        listView.setAdapter(adapter);
        this.dimView = findViewById(R.id.view_dim);
        categoryRoot = (FrameLayout) findViewById(R.id.fl_category_root);
        // Hides first and then notifies, so the listener already sees showing as false.
        categoryRoot.setOnClickListener((v)->{
            hideLayer();
            if(switchListener != null){
                switchListener.onDimClick();
            }
        });
        categoryWrap = (RelativeLayout) findViewById(R.id.rl_category_wrap);

        alphaInAnim = AnimationUtils.loadAnimation(context, R.anim.collect_brand_alpha_in);
        pushTopInAnim = AnimationUtils.loadAnimation(context, R.anim.collect_brand_push_top_in);
        pushTopOutAnim = AnimationUtils.loadAnimation(context, R.anim.collect_brand_push_top_out);
        alphaOutAnim = AnimationUtils.loadAnimation(context, R.anim.collect_brand_alpha_out);
    }

    /**
     * Any exception thrown while restoring saved state is printed and dropped instead of
     * propagating.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean hasCategories() {
        return adapter.getCount() != 0;
    }

    /**
     * Also hands the listener to the adapter; row taps do nothing until a non-null listener is set
     * here.
     */
    public void setSwitchLsn(CategorySelectListener listener) {
        this.switchListener = listener;
        adapter.listener = this.switchListener;
    }

    /**
     * Starts the slide-in on the list wrapper and the fade-in on the backdrop, then makes both
     * visible.
     */
    public final void showLayer() {
        this.showing = true;
        categoryWrap.startAnimation(pushTopInAnim);
        categoryWrap.setVisibility(View.VISIBLE);
        categoryRoot.startAnimation(alphaInAnim);
        categoryRoot.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE, unlike GONE, keeps both views in the layout while the slide-out and fade-out run.
     */
    public final void hideLayer() {
        this.showing = false;
        categoryWrap.startAnimation(pushTopOutAnim);
        categoryWrap.setVisibility(View.INVISIBLE);
        categoryRoot.startAnimation(alphaOutAnim);
        categoryRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * A null list empties the adapter but leaves the dim margin and the remembered cid as they
     * were.
     */
    public final void setCategories(List<Category> categories) {
        if(categories == null){
            adapter.clearCategories();
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setCategories(categories);
        adapter.notifyDataSetChanged();
        setDimViewMargin(categories.size());
    }

    /**
     * Position of the last tapped row, 0 before any tap. It is not reset when the categories are
     * replaced.
     */
    public int getCurSelectPosition() {
        return adapter.selectedPosition;
    }

    //根据类目数量设置蒙层的上边距，最多偏移5项
    private void setDimViewMargin(int number){
        int itemHeight = AppUtils3.dpToPx(40);
        // With 3 categories the margin is 2 rows of 40dp, which is 80dp. From 6 categories on, it
        // stays at 5 rows, which is 200dp.
        int topMargin = itemHeight * (number - 1 > 5 ? 5 : number - 1);
        // New params replace the old ones, giving the dim view full width and a height of one 40dp
        // row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, itemHeight);
        params.setMargins(0, topMargin, 0, 0);
        dimView.setLayoutParams(params);
    }

    public final String getCategoryName(int selectedCid){
        return this.adapter.getCategoryName(selectedCid);
    }

    /**
     * onCategorySelected receives the tapped row's cid and name; onDimClick follows a backdrop
     * tap.
     */
    public interface CategorySelectListener {
        void onCategorySelected(int cid, String name);
        void onDimClick();
    }

    public static final class CategoryAdapter2 extends BaseAdapter {
        private Context context;
        public CategorySelectListener listener;
        /**
         * Owned copy: setCategories copies the given entries in, so later changes to the caller's
         * list do not show here. The Category objects and their isCheck flags are still shared
         * with the caller.
         */
        private List<Category> categories = new ArrayList<>();
        private int selectedPosition;//重新设置UI 记录点击的位置
        /**
         * Starts at 0, so until a row is tapped, setCategories marks any category with cid 0 as
         * checked.
         */
        private int checkedCid;//记录被选中的类目Id

        public CategoryAdapter2(Context context) {
            this.context = context;
        }

        /**
         * Reapplies checkedCid after copying, so the earlier choice stays marked if its cid is
         * still present; otherwise no row is checked.
         */
        public final void setCategories(List<Category> categories) {
            this.categories.clear();
            this.categories.addAll(categories);
            updateCheckState(checkedCid);
        }

        /**
         * Clears only the rows; checkedCid and selectedPosition keep their values.
         */
        public final void clearCategories() {
            this.categories.clear();
        }

        /**
         * Returns the name of the first category with the given cid. When none matches, it falls
         * back to the first category's name; it returns null only for an empty list.
         */
        public final String getCategoryName(int cid){
            if(categories == null || categories.size() == 0){
                return null;
            }
            String name = null;
            for (Category category : categories) {
                if(category.mCid == cid){
                    name = category.mName;
                    break;
                }
            }
            return name == null ? categories.get(0).mName : name;
        }

        //根据类目Id更新选中状态
        private void updateCheckState(int cid) {
            if(categories.size() == 0){
                return;
            }
            // Every category whose cid equals cid is checked and every other is unchecked, so
            // categories sharing a cid are checked together.
            for (Category category : categories) {
                if(category.mCid == cid){//选中
                    category.isCheck = true;
                }else {
                    category.isCheck = false;
                }
            }
        }

        @Override
        public final int getCount() {
            return categories.size();
        }

        @Override
        public final Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Recycled rows reuse the holder stored in their view tag. Color, arrow, text, tag and
         * click listener are all set again here, so nothing carries over from the row's previous
         * position.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;

            if (convertView == null) {
                holder = new CategoryViewHolder(context);
                convertView = LayoutInflater.from(context).inflate(R.layout.footprint_category_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_text);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            Category category = categories.get(position);
            OnClickListener itemClickListener = this.itemClickListener;

            if (category.isCheck) {
                holder.nameView.setTextColor(holder.selectedColor);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(holder.normalColor);
                holder.arrowView.setVisibility(View.GONE);
            }
            holder.nameView.setText(category.mName);
            // itemClickListener reads this position tag back to find the tapped category.
            holder.nameView.setTag(position);
            holder.nameView.setOnClickListener(itemClickListener);

            return convertView;
        }

        /**
         * Ignored while no listener is set. Otherwise it marks the tapped category and records its
         * cid and position for later setCategories and getCurSelectPosition calls, then notifies.
         */
        private View.OnClickListener itemClickListener = (v)->{
            if(listener == null){
                return;
            }
            int position = (int) v.getTag();
            Category category = categories.get(position);
            if(category == null){
                return;
            }
            updateCheckState(category.mCid);
            checkedCid = category.mCid;
            selectedPosition = position;
            listener.onCategorySelected(category.mCid, category.mName);
        };

        public static final class CategoryViewHolder {
            TextView nameView;
            ImageView arrowView;
            int normalColor;
            int selectedColor;
            /**
             * Both colors are resolved once per holder, when the row view is first created.
             */
            public CategoryViewHolder(Context context) {
                normalColor = ContextCompat.getColor(context, R.color.color_ms_minebex_black_color);
                selectedColor = ContextCompat.getColor(context, R.color.color_ms_minebex_color);
            }
        }
    }
}
