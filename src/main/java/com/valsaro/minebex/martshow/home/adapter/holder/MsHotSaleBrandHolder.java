/*
 * Shows a grid of brand tiles inside one home-feed row. create inflates the row, and the
 * constructor wires a nested RecyclerView with the inner Adapter, a spacing decoration and a
 * three-column GridLayoutManager. Data enters through the public adapter.brands list. Each bound
 * tile gets a square pixel size computed once from screen width, two images, and a click that
 * opens the brand's target through AdRouter. The decoration keeps row state between getItemOffsets
 * calls, so its top offsets depend on the order in which RecyclerView asks for them.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.MsHotSaleBrandModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销品牌
 */
public class MsHotSaleBrandHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter uses this context to inflate tiles, load images and open targets.
     */
    Context context;
    private RecyclerView recyclerView;
    public Adapter adapter;
    /**
     * Pixel size forced on every tile container on each bind; it is set only once, in the
     * constructor.
     */
    private int itemHeight;
    private int itemWidth;
    public HorMultiLinesItemDecoration itemDecoration;


    public static MsHotSaleBrandHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.ms_home_category_hot_sale_brand_holder, viewGroup, false);
        return new MsHotSaleBrandHolder(view, context);
    }

    private MsHotSaleBrandHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        recyclerView = itemView.findViewById(R.id.hot_sale_brand_rv);
        adapter = new Adapter(itemView);
        // 3 = 列数
        itemHeight = (AppUtils3.getScreenWidth(context) - (AppUtils3.dpToPx(8.0f) << 1) - AppUtils3.dpToPx(5.2f) * 3) /3;
        // The width is the screen width minus twice dpToPx(8.0f) (the shift by one doubles it) and
        // three dpToPx(5.2f) gaps, divided by three columns. For example, with a 1080 px screen
        // and dpToPx returning 24 and 16, (1080 − 48 − 48) / 3 = 328. itemHeight above uses the
        // same formula, so tiles are square.
        itemWidth = (AppUtils3.getScreenWidth(context) - (AppUtils3.dpToPx(8.0f) << 1) - AppUtils3.dpToPx(5.2f) * 3) /3;
        // 8.2 dp between rows and 5.2 dp between columns; the 5.2 matches the gap subtracted in
        // the size formula above.
        itemDecoration = new HorMultiLinesItemDecoration(8.2f, 5.2f);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // The three spans must match spanCount in getItemOffsets and the divisor in the size
        // formula.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    /**
     * The Adapter is non-static, so it reads context, itemHeight and itemWidth straight from the
     * enclosing holder.
     */
    public final class Adapter extends RecyclerView.Adapter {

        /**
         * The holder's root view, passed to ViewBindHelper.setViewTag on every bind.
         */
        private View parentView;

        @Override
        public int getItemCount() {
            return brands.size();
        }

        Adapter(View parentView) {
            super();
            this.parentView = parentView;
        }

        /**
         * Backing list read directly by getItemCount and onBindViewHolder; changes show only after
         * the adapter is notified.
         */
        public List<MsHotSaleBrandModel.BrandsBean> brands  = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with parent for layout params but not attached, because RecyclerView
            // attaches it itself.
            return new BrandItemHolder(LayoutInflater.from(context).inflate(R.layout.ms_home_category_hot_sale_brand_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BrandItemHolder brandItemHolder = (BrandItemHolder)holder;
            if(brandItemHolder != null){
                // Overwrites the container's layout params on every bind, so each tile gets the
                // computed size whatever the item layout declares.
                ViewGroup.LayoutParams layoutParams = brandItemHolder.container.getLayoutParams();
                layoutParams.height = itemHeight;
                layoutParams.width = itemWidth;
                brandItemHolder.container.setLayoutParams(layoutParams);
                final MsHotSaleBrandModel.BrandsBean bean = brands.get(position);
                ImageLoader.with(context).load(bean.img).into(brandItemHolder.image);
                ImageLoader.with(context).load(bean.logo).into(brandItemHolder.logo);
                // Without a target the listener is cleared, because a recycled holder would
                // otherwise keep the previous brand's click.
                if(!TextUtils.isEmpty(bean.target)){
                    brandItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bean is final, so each listener opens the target of the brand bound
                            // at that moment.
                            Ads ads = new Ads();
                            ads.target = bean.target;
                            AdRouter.openAd(ads, context);
                        }
                    });
                }else{
                    brandItemHolder.itemView.setOnClickListener(null);
                }
                ViewBindHelper.setViewTag(parentView, brandItemHolder.itemView, "热销品牌区域");
                ViewBindHelper.manualBindNezhaData(brandItemHolder.itemView, bean);
            }
        }

        /**
         * Looks its three views up once by id so binds only set data.
         */
        final class BrandItemHolder extends RecyclerView.ViewHolder {
            FrameLayout container;
            ImageView image;
            ImageView logo;
            private Adapter adapter;

            public BrandItemHolder(View itemView) {
                super(itemView);
                this.adapter = Adapter.this;
                this.container = itemView.findViewById(R.id.brand_container);
                this.image = itemView.findViewById(R.id.brand_img);
                this.logo = itemView.findViewById(R.id.brand_logo);
            }
        }
    }


    /**
     * 水平多行分割线
     */
    public final class HorMultiLinesItemDecoration extends RecyclerView.ItemDecoration {

        private MsHotSaleBrandHolder holder;
        private float verticalSpacing;    //vertical spacing(dp)
        private float horizontalSpacing;  //horizontal spacing(dp)
        /**
         * Running row counter kept across calls; it starts at 0, so the first row gets no top
         * offset.
         */
        private int rowIndex = 0;
        /**
         * Set when the last measured view was in the last column; the next call then advances
         * rowIndex.
         */
        private boolean wasRightColumn = false;

        HorMultiLinesItemDecoration(float verticalSpacing, float horizontalSpacing) {
            super();
            holder = MsHotSaleBrandHolder.this;
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        /**
         * Both setters store the value and return it.
         */
        public int setRowIndex(int rowIndex){
            this.rowIndex = rowIndex;
            return this.rowIndex;
        }

        public boolean setWasRightColumn(boolean wasRightColumn){
            this.wasRightColumn = wasRightColumn;
            return this.wasRightColumn;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // An empty adapter leaves outRect as RecyclerView passed it.
            int itemCount = parent.getAdapter().getItemCount();
            if (itemCount == 0) {
                return;
            }

            //按照spanCount列数
            int spanCount = 3;

            // Positions 0, 1 and 2 fill row 0; when position 3 is measured, the flag left by
            // position 2 makes rowIndex 1, so position 3 gets the top offset. Nothing here resets
            // rowIndex, so it only grows.
            if (wasRightColumn) {
                setRowIndex(rowIndex + 1);
            }

            int position = parent.getChildAdapterPosition(view);
            // A view without an adapter position (-1) gives columnIndex -1 and takes the middle
            // branch.
            int columnIndex = position % spanCount;
            // 为每一行的第一个和最后一个添加左右间隔
            if (columnIndex == 0) {
                // With 16 px spacing, the left column gets 0/16, the middle 8/8 and the right
                // 16/0.
                outRect.left = 0;
                outRect.right = AppUtils3.dpToPx(horizontalSpacing);
                setWasRightColumn(false);
            } else if (columnIndex == spanCount - 1) {
                outRect.left = AppUtils3.dpToPx(horizontalSpacing);
                outRect.right = 0;
                setWasRightColumn(true);
            } else {
                outRect.left = AppUtils3.dpToPx(horizontalSpacing) / 2;
                outRect.right = AppUtils3.dpToPx(horizontalSpacing) / 2;
                setWasRightColumn(false);
            }
            // The top offset comes from the shared counter, not from position / spanCount.
            if (rowIndex == 0) {
                outRect.top = 0;
            } else {
                outRect.top = AppUtils3.dpToPx(verticalSpacing);
            }
        }
    }

}
