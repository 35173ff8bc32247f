/*
 * Builds list item binders for oversea brand shows and sends collect or uncollect requests when a
 * row's heart is tapped. Every binder gets the same callback, which checks login, stores the
 * tapped show's event id, brand id and begin time in adapter fields, and routes an action URL to
 * collectHandler or cancelHandler. When the response arrives, those handlers read the same fields,
 * update CollectionStore, show a toast and refresh the list. The display size set beforehand
 * decides which MartShowFirstPageItem2 constructor each binder uses.
 */
package com.valsaro.minebex.martshow.tomorrow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.BaseListAdapter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.ItemBinder;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.MartShowFirstPageItem2;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

public class OverseaMartAdapter extends BaseListAdapter<OverseaMartShow> {

    private int displayWidth;
    private int displayHeight;

    /**
     * Ids of the latest tapped show, written by toggleCallback and read by both handlers; a second
     * tap before a response replaces them.
     */
    private int eventId;
    private int brandId;
    private long beginTime;

    /**
     * after1 is the row's state before the tap: false sends a collect request with the event and
     * brand ids, true sends a cancel request with only the brand id. A logged-out user is sent to
     * login, which requires context to be an Activity.
     */
    private MartShowFirstPageItem2.CollectListener toggleCallback = new MartShowFirstPageItem2.CollectListener(){

        @Override
        public void onCollectClick(boolean after1, int eventId1, int brandId1, long beginTime1) {
            if (!UserManager.isLoggedIn()){
                BrandNavigator.requireLogin((Activity) context);
            } else {
                eventId = eventId1;
                beginTime = beginTime1;
                brandId = brandId1;
                if (!after1){
                    ActionRouter.route(String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d", eventId, brandId), collectHandler);
                } else {
                    ActionRouter.route(String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d", brandId), cancelHandler);
                }
            }
        }
    };

    public OverseaMartAdapter(Context context, List<OverseaMartShow> items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public ItemBinder getBinder(Object data) {
        return createTabPage(data);
    }

    /**
     * A zero in either dimension is ignored, so a previously set valid size stays in place.
     */
    public void setDisplaySize(int width, int height) {
        if (width == 0 || height == 0) return;
        this.displayWidth = width;
        this.displayHeight = height;
    }

    /**
     * Called for each item by getBinder; without a stored size, the no-argument constructor is
     * used.
     */
    private ItemBinder<Object> createTabPage(Object data){
        MartShowFirstPageItem2 firstPageItem;
        if (displayWidth == 0 || displayHeight == 0){
            firstPageItem = new MartShowFirstPageItem2();
        } else {
            firstPageItem = new MartShowFirstPageItem2(displayWidth, displayHeight);
        }
        firstPageItem.setCollectListener(toggleCallback);
        firstPageItem.setType(MartShowFirstPageItem2.TYPE_BIG_BRAND);
        return firstPageItem;
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Appends to the backing list without triggering a refresh here.
     */
    public void appendItems(List<OverseaMartShow> data) {
        items.addAll(data);
    }


    /**
     * The response data is cast to String and parsed as JSON. On success, the brand and begin time
     * are saved locally and the list redraws, so rows read the new state from CollectionStore. An
     * "out_of_limit" data value opens a dialog that leads to the collection screen instead.
     */
    public ActionCallback collectHandler = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult result, Object data) {
            CollectionResult collectionResult = JsonUtil2.fromJson5((String) data, CollectionResult.class);
            if (collectionResult.success) {
                CollectionEvent event = new CollectionEvent();
                event.brandId = OverseaMartAdapter.this.brandId;
                event.beginTime = OverseaMartAdapter.this.beginTime;
                CollectionStore.addEvent(AppHelper.getApplication(), event);
                ToastUtils.showToast("已收藏");
                OverseaMartAdapter.this.notifyDataSetChanged();
            } else if (TextUtils.equals("out_of_limit", collectionResult.data)) {
                new AlertDialog.Builder(AppHelper.getApplication())
                    .setTitle(R.string.dialog_title_notice)
                    .setMessage(collectionResult.message)
                    .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = BrandNavigator.getCollectionIntent();
                            intent.putExtra("type", 1);
                            // Opening the collection screen also casts context to an Activity.
                            BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
                        }
                    }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.showToast(collectionResult.message);
            }
        }

        @Override
        public void onError(ActionResult response, Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * On success, removes the brand recorded by the latest tap; the list is refreshed whether or
     * not the cancel succeeded.
     */
    public ActionCallback cancelHandler = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult result, Object data) {
            CollectionResult collectionResult = JsonUtil2.fromJson5((String) data, CollectionResult.class);
            if (collectionResult.success) {
                CollectionStore.removeEvent(AppHelper.getApplication(), OverseaMartAdapter.this.brandId);
                ToastUtils.showToast("已取消");
            } else {
                ToastUtils.showToast(collectionResult.message);
            }
            OverseaMartAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onError(ActionResult response, Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

}
