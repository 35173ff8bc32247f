/*
 * Builds the product title block: a tagged title, an optional subtitle, a favourite button, and a
 * long-press popup for copy and share. The constructor registers with itemDetail and creates a
 * CollectionBinder labelled 收藏 with trackable true. createView inflates and binds the layout,
 * wires the favourite button and the popup, and registers the binder with booleanHolder. update
 * redraws everything from the current item detail and takes the favourite state from
 * CollectionChecker rather than booleanHolder. createView has to run before the first itemDetail
 * notification, since update uses rootView and the bound views.
 */
package com.valsaro.minebex.pdtdetail.module.title;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.footbar.FootBarListener;
import com.valsaro.minebex.pdtdetail.helper.ShareDialogPresenter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.PdtDetailTitleArea;
import com.valsaro.minebex.pdtdetail.model.TitleTag;
import com.valsaro.minebex.pdtdetail.utils.CollectionChecker;
import com.valsaro.minebex.pdtdetail.views.TagTitleTextView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TitleModule implements Observer {
    @BindView(R2.id.tv_title)
    TagTitleTextView mTvTitle;
    @BindView(R2.id.tv_sub_title)
    TextView mTvSubTitle;

    private PdtDetailActivity activity;
    private PdtDetailModel detailModel;
    private View rootView;

    //分享帮助类
    private ShareDialogPresenter shareHelper;

    private PopupWindow popupWindow;
    private CollectionBinder collectionBinder;

    public TitleModule(PdtDetailModel detailModel, PdtDetailActivity activity,
                       ShareDialogPresenter shareHelper, FootBarListener collectService) {
        this.detailModel = detailModel;
        this.activity = activity;
        this.shareHelper = shareHelper;
        // Registration happens before any view exists, which is why createView must precede the
        // first notification.
        detailModel.addObserver(detailModel.itemDetail, this);
        collectionBinder = new CollectionBinder(this.activity, this.detailModel,
                collectService, new CollectionBinder.CollectionOptions("收藏", true));
    }

    /**
     * The popup is built on each createView call. Setting a background drawable together with
     * outside-touchable lets a tap outside dismiss it.
     */
    private void initPopupMenu() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.pdtdetail_title_pop_layout, null, false);
        popupWindow = new PopupWindow(popupView,
                AppUtils3.dpToPx(activity, 152.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("商品详情页_标题复制_点击");
                String title;
                ItemDetail itemDetail = detailModel.itemDetail.value;
                // Copy prefers the model's raw title and falls back to the text shown in mTvTitle
                // when the item, its title area or the title is null.
                if (itemDetail == null
                        || itemDetail.getTitleArea() == null
                        || itemDetail.getTitleArea().title == null) {
                    title = mTvTitle.getText().toString();
                } else {
                    title = itemDetail.getTitleArea().title;
                }
                AppUtils3.copyToClipboard(activity, title, "");
                ToastUtils.showShortToast("拷贝成功");
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("商品详情页_标题分享_点击");
                shareHelper.onShareResult(0, "");
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Unlike ShipmentObserver, the inflated view is not added to the parent, so the caller must
     * add the returned view.
     */
    public final View createView(ViewGroup rootView) {
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.pdtdetail_title,
                rootView, false);
        ButterKnife.bind(this, this.rootView);

        // The collection views are looked up directly rather than through ButterKnife, and are
        // handed to the binder before it is registered below.
        View tvCollection = this.rootView.findViewById(R.id.ll_collection);
        TextView collectionText = (TextView) this.rootView.findViewById(R.id.tv_collection);
        ImageView collectionIcon = (ImageView) this.rootView.findViewById(R.id.iv_collection);
        collectionBinder.bindViews(tvCollection, collectionText, collectionIcon);
        initPopupMenu();
        mTvTitle.setOnLongClickListener(longClickListener);
        detailModel.addObserver(detailModel.booleanHolder, collectionBinder);
        return this.rootView;
    }

    /**
     * As a field initializer, this runs before the constructor body, so the listener already
     * exists when createView attaches it.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            // The popup shows only once createView has built it and while it is not already open.
            // Returning true consumes the long press.
            if (popupWindow != null && !popupWindow.isShowing()) {
                // Example: if dpToPx gives 180 for 90 and 92 for 46, a 100px-high title yields
                // offsets x=180 and y=-(92+50)=-142, lifting the popup over the title.
                popupWindow.showAsDropDown(view,
                        AppUtils3.dpToPx(activity, 90.0F),
                        -(AppUtils3.dpToPx(activity, 46.0F) + view.getHeight() / 2));
            }
            return true;
        }
    };

    @Override
    public void update(Observable o, Object arg) {
        ItemDetail itemDetail = detailModel.itemDetail.value;
        if (itemDetail == null || itemDetail.getTitleArea() == null) {
            this.rootView.setVisibility(View.GONE);
        } else {
            this.rootView.setVisibility(View.VISIBLE);
            PdtDetailTitleArea titleArea = itemDetail.getTitleArea();
            // A null title becomes an empty string before it reaches the view.
            String title = titleArea.title == null ? "" : titleArea.title;
            TagTitleTextView titleView = this.mTvTitle;
            List<TitleTag> headTags = titleArea.prefixIcons;
            List<TitleTag> tailTags = titleArea.suffixIcons;
            titleView.title = title;
            // Both tag lists are cleared first so tags from a previous item never carry over; a
            // null tag list leaves its side empty.
            titleView.leadDrawables.clear();
            titleView.tailDrawables.clear();
            if (headTags != null) {
                titleView.buildTagDrawables(headTags, titleView.leadDrawables);
            }
            if (tailTags != null) {
                titleView.buildTagDrawables(tailTags, titleView.tailDrawables);
            }
            titleView.applyTitle(title, titleView.leadDrawables, titleView.tailDrawables);
            // The subtitle is visible only for a non-empty desc.
            if (!TextUtils.isEmpty(itemDetail.getTitleArea().desc)) {
                mTvSubTitle.setText(itemDetail.getTitleArea().desc);
                mTvSubTitle.setVisibility(View.VISIBLE);
            } else {
                mTvSubTitle.setVisibility(View.GONE);
            }
            View tvCollection = this.rootView.findViewById(R.id.ll_collection);
            PdtDetailTitleArea titleArea1 = itemDetail.getTitleArea();
            // The favourite button shows when there is no rightAction or its type is "favor"; any
            // other type hides it.
            if (titleArea1.rightAction == null || "favor".equals(titleArea1.rightAction.type)) {
                tvCollection.setVisibility(View.VISIBLE);
            } else {
                tvCollection.setVisibility(View.GONE);
            }
            // The state comes from CollectionChecker keyed by the activity and pId, and is pushed
            // straight into the binder without going through booleanHolder.
            collectionBinder.refreshState(CollectionChecker.isCollected(collectionBinder.activity, itemDetail.pId));
        }
    }
}
