/*
 * Shows a list of overseas martshow items, each drawn by a MartShowFirstPageItem holder in
 * big-brand mode, optionally at a fixed image size. Tapping a holder's collect control goes to the
 * login route for guests, and otherwise opens a collect or cancel action URL. The click listener
 * stores eventId, brandId and beginTime in adapter fields, and the callbacks read those fields
 * when the result arrives. A second click before the first result arrives replaces them. Each
 * successful result updates the local CollectionCache, shows a toast and refreshes the list.
 */
package com.valsaro.minebex.martshow.tomorrow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.firstpage.base.BaseItemAdapter;
import com.valsaro.minebex.martshow.firstpage.base.ItemHolder;
import com.valsaro.minebex.martshow.firstpage.holder.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

/**
 * 国外专题适配器
 */
public class OverseaBrandAdapter extends BaseItemAdapter<OverseaMartShow> {

    /**
     * Set by collectListener from the last logged-in click; the callbacks receive only the action
     * result, so they take the brand and time from these fields.
     */
    private int eventId;
    private int brandId;
    private long beginTime;
    /**
     * Zero in either dimension means no size was set, so holders use their default constructor.
     */
    private int imageWidth;
    private int imageHeight;

    private MartShowFirstPageItem.CollectionClickListener collectListener = new MartShowFirstPageItem.CollectionClickListener() {
        @Override
        public void onCollectionClick(boolean isCollected, int eventId, int brandId, long beginTime) {
            // Guests are sent to login, and the stored event fields stay unchanged.
            if (!AccountManager.isLoggedIn()) {
                MartShowRouter.requireLogin((Activity) context);
            } else {
                OverseaBrandAdapter.this.eventId = eventId;
                OverseaBrandAdapter.this.beginTime = beginTime;
                OverseaBrandAdapter.this.brandId = brandId;
                // Already collected means cancel, which sends only brandId; otherwise collect
                // sends both ids, e.g. eventId 12 and brandId 34 give
                // "...collect=true&eventId=12&brandId=34".
                if (isCollected) {// 已收藏
                    ActionRouter.open(String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d", brandId), cancelCallback);
                } else {
                    ActionRouter.open(String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d", eventId, brandId), collectCallback);
                }
            }
        }
    };

    public ActionCallback collectCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult actionResult, Object result) {
            // The result is cast to String and parsed as JSON into CollectionResult before its
            // success flag is read.
            CollectionResult collectionResult = JsonUtils.fromJsonClass((String) result, CollectionResult.class);
            // The local record keeps brandId and beginTime, the values stored at click time rather
            // than anything taken from the response.
            if (collectionResult.success) {////保存收藏到本地 时间和品牌
                CollectionEvent collectionEvent = new CollectionEvent();
                collectionEvent.brandId = brandId;
                collectionEvent.beginTime = beginTime;
                CollectionCache.addCollectionEvent(MineBexApplication.getInstance(), collectionEvent);
                ToastUtils.show("已收藏");
                // Redraws the holders so they can reflect the new collection state.
                notifyDataSetChanged();
            } else {
                // A failure whose data equals "out_of_limit" shows the server message in a dialog
                // offering the user's collection list; any other failure only shows the message as
                // a toast.
                if (TextUtils.equals("out_of_limit", collectionResult.data)) {
                    new AlertDialog.Builder(MineBexApplication.getInstance())
                            .setTitle(R.string.dialog_title_notice)
                            .setMessage(collectionResult.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 进入我的收藏
                                    Intent intent = MartShowRouter.myCollectionIntent();
                                    // The collection screen receives type 1 as an extra.
                                    intent.putExtra("type", 1);
                                    MartShowRouter.startActivityPushLeft((Activity) context, intent);
                                }
                            })
                            .setNegativeButton(R.string.dialog_btn_cancel, null)
                            .show();
                } else {
                    ToastUtils.show(collectionResult.message);
                }
            }
        }

        @Override
        public void onError(ActionResult actionResult, Throwable throwable) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Same parsing as collectCallback, but the local record is removed by brandId alone.
     */
    public ActionCallback cancelCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult actionResult, Object result) {
            CollectionResult collectionResult = JsonUtils.fromJsonClass((String) result, CollectionResult.class);
            if (collectionResult.success) {
                //移除时间收藏和品牌id
                CollectionCache.removeCollectionEvent(MineBexApplication.getInstance(), brandId);
                ToastUtils.show("已取消");
            } else {
                ToastUtils.show(collectionResult.message);
            }
            // Runs on success and failure alike, so the list redraws even when the cancel was
            // rejected.
            notifyDataSetChanged();
        }

        @Override
        public void onError(ActionResult actionResult, Throwable throwable) {

        }

        @Override
        public void onComplete() {

        }
    };

    public OverseaBrandAdapter(Context context, List<OverseaMartShow> items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public ItemHolder createHolder(Object object) {
        return createItemView(object);
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        // Ignores a size with any zero dimension and keeps the previous one, e.g. (300, 0) leaves
        // both fields unchanged.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Each new holder gets the shared collectListener, so every row reports clicks to the same
     * adapter fields and callbacks.
     */
    private ItemHolder<Object> createItemView(Object item) {
        MartShowFirstPageItem holder;
        if (imageWidth == 0 || imageHeight == 0) {
            holder = new MartShowFirstPageItem();
        } else {
            holder = new MartShowFirstPageItem(imageWidth, imageHeight);
        }
        holder.setCollectionListener(collectListener);
        holder.setMode(MartShowFirstPageItem.MODE_BIG_BRAND);
        return holder;
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void appendItems(List<OverseaMartShow> items) {
        // Appends after the current items without calling notifyDataSetChanged itself.
        this.items.addAll(items);
    }
}
