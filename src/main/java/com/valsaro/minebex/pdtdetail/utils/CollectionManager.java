/*
 * Handles the results of the add-favourite and remove-favourite API calls for the product detail
 * screen, keeping a local JSON list of favourited products in step with the server. Each success
 * path reads the current item from detailModel, rewrites the stored list, sets
 * detailModel.booleanHolder and notifies observers. It also posts a CollectionProduct on the
 * default EventBus and makes the activity rebuild its options menu. Each onComplete sets
 * canRequest back to true and dismisses the activity's loading dialog. sendRequest records each
 * request in pendingRequests before dispatching it through RequestSender.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurePreferences;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionManager {
    /**
     * actionType starts at this value, and only while it equals this value does a successful add
     * show its toast.
     */
    public static int defaultMode = 0;
    /**
     * Each listener's onComplete sets this back to true.
     */
    public boolean canRequest = true;
    public int actionType = defaultMode;
    /**
     * Supplies the Context for preferences, toasts' dialogs and routing, and owns the options menu
     * and loading dialog that every callback touches.
     */
    public PdtDetailActivity activity;
    /**
     * The source of the current item and the holder for the favourite flag that observers watch.
     */
    public PdtDetailModel detailModel;
    public AddCollectionRequest addRequest;
    public DeleteCollectionRequest deleteRequest;

    /**
     * Gets one entry appended for each sendRequest call.
     */
    private List<BaseApiRequest> pendingRequests = new ArrayList<>();
    /**
     * Listener for the add call. On success it appends the current item to the stored list. An
     * out_of_limit failure offers a dialog leading to the favourites page, and any other failure
     * toasts the server message.
     */
    private RequestListener<CollectionResult> addCallback = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            // The listener is a raw RequestListener, so the result arrives as Object. A response
            // of another type would throw ClassCastException at this cast.
            CollectionResult result = (CollectionResult) o;
            if (result.success) {
                ItemDetail item = detailModel.itemDetail.value;
                // With no item detail loaded, a successful add is dropped: nothing is stored, the
                // flag is unchanged and no event is posted.
                if (item == null)
                    return;

                // 把收藏成功的请求添加记录插入到本地
                CollectionProduct product = new CollectionProduct();
                // The stored record keeps the begin time, product id and item id of the detail
                // being shown.
                product.beginTime = item.mBeginTime;
                product.productId = item.pId;
                product.iid = item.mId;
                String oldJson = SecurePreferences.getSecureStringOrDefault(activity, "collection_settings", "pids_news", "");
                CollectionProducts products;
                // A missing or empty stored string starts a fresh list; otherwise the old JSON is
                // parsed.
                if (TextUtils.isEmpty(oldJson)) {
                    products = new CollectionProducts();
                } else {
                    products = GsonUtils.fromJsonSafely(oldJson, CollectionProducts.class);
                }
                // No check is made for an existing entry, so adding product 5 twice leaves two
                // records with productId 5.
                products.products.add(product);
                // The whole list is re-serialised and replaces the previous stored value.
                SecurePreferences.putSecureString(activity, "collection_settings", "pids_news", products.toJsonString());
                // With any other actionType, the add completes without a toast but still updates
                // the flag and posts the event.
                if (actionType == defaultMode) {
                    ToastUtils.showShortToast("添加收藏成功");
                }
                // 收藏成功 更新收藏标记
                detailModel.booleanHolder.value = true;
                // Observers receive booleanHolder itself as the notification argument.
                detailModel.notifyObservers(detailModel.booleanHolder);
                // Subscribers get the full new record, including beginTime and iid.
                EventBus.getDefault().post(product);
                activity.invalidateOptionsMenu();
            } else {
                // An out_of_limit value in result.data selects the dialog. Its positive button
                // routes to the favourites page through GoToCollectionListener, and its negative
                // button only closes it.
                if (TextUtils.equals("out_of_limit", result.data)) {
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.dialog_title_notice)
                            .setMessage(result.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection, new GoToCollectionListener(CollectionManager.this))
                            .setNegativeButton(R.string.dialog_btn_cancel, null)
                            .show();
                } else {
                    ToastUtils.showShortToast(result.message);
                }
            }
        }

        @Override
        public void onComplete() {
            // Re-allows requests and closes the loading dialog once the call finishes.
            canRequest = true;
            activity.dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    /**
     * Listener for the remove call. On success it deletes the item from the stored list, clears
     * the flag and posts an event that carries only the product id.
     */
    private RequestListener<CollectionResult> removeCallback = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            CollectionResult result = (CollectionResult) o;
            if (result.success) {
                ItemDetail item = detailModel.itemDetail.value;
                if (item == null)
                    return;
                String oldJson = SecurePreferences.getSecureStringOrDefault(activity, "collection_settings", "pids_news", "");
                // With no stored list there is nothing to delete, but the toast, flag change and
                // event still follow.
                if (!TextUtils.isEmpty(oldJson)) {
                    CollectionProducts products = GsonUtils.fromJsonSafely(oldJson, CollectionProducts.class);
                    // Only the first match is removed: a stored list of product ids 5, 7, 5
                    // becomes 7, 5 after removing 5.
                    Iterator<CollectionProduct> iterator = products.products.iterator();
                    while (iterator.hasNext()) {
                        if (item.pId == iterator.next().productId) {
                            iterator.remove();
                            break;
                        }
                    }
                    SecurePreferences.putSecureString(activity, "collection_settings", "pids_news", products.toJsonString());
                }
                // Unlike the add path, this toast does not depend on actionType.
                ToastUtils.showShortToast("取消收藏成功");
                // 取消收藏成功 更新收藏标记
                detailModel.booleanHolder.value = false;
                detailModel.notifyObservers(detailModel.booleanHolder);
                activity.invalidateOptionsMenu();

                // The posted record sets only productId and leaves beginTime and iid at their
                // defaults, unlike the record posted after an add.
                CollectionProduct product = new CollectionProduct();
                product.productId = item.pId;
                EventBus.getDefault().post(product);
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onComplete() {
            canRequest = true;
            activity.dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    /**
     * A public listener whose handling matches addCallback, available to callers outside this
     * class.
     */
    public RequestListener<CollectionResult> addCallbackPublic = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            CollectionResult result = (CollectionResult) o;
            if (result.success) {
                ItemDetail item = detailModel.itemDetail.value;
                if (item == null)
                    return;

                // 把收藏成功的请求添加记录插入到本地
                CollectionProduct product = new CollectionProduct();
                product.beginTime = item.mBeginTime;
                product.productId = item.pId;
                product.iid = item.mId;
                String oldJson = SecurePreferences.getSecureStringOrDefault(activity, "collection_settings", "pids_news", "");
                CollectionProducts products;
                if (TextUtils.isEmpty(oldJson)) {
                    products = new CollectionProducts();
                } else {
                    products = GsonUtils.fromJsonSafely(oldJson, CollectionProducts.class);
                }
                products.products.add(product);
                SecurePreferences.putSecureString(activity, "collection_settings", "pids_news", products.toJsonString());
                if (actionType == defaultMode) {
                    ToastUtils.showShortToast("添加收藏成功");
                }
                // 收藏成功 更新收藏标记
                detailModel.booleanHolder.value = true;
                detailModel.notifyObservers(detailModel.booleanHolder);
                EventBus.getDefault().post(product);
                activity.invalidateOptionsMenu();
            } else {
                if (TextUtils.equals("out_of_limit", result.data)) {
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.dialog_title_notice)
                            .setMessage(result.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection, new GoToCollectionListener(CollectionManager.this))
                            .setNegativeButton(R.string.dialog_btn_cancel, null)
                            .show();
                } else {
                    ToastUtils.showShortToast(result.message);
                }
            }
        }

        @Override
        public void onComplete() {
            canRequest = true;
            activity.dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * A public listener whose handling matches removeCallback, available to callers outside this
     * class.
     */
    public RequestListener<CollectionResult> removeCallbackPublic = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            CollectionResult result = (CollectionResult) o;
            if (result.success) {
                ItemDetail item = detailModel.itemDetail.value;
                if (item == null)
                    return;
                String oldJson = SecurePreferences.getSecureStringOrDefault(activity, "collection_settings", "pids_news", "");
                if (!TextUtils.isEmpty(oldJson)) {
                    CollectionProducts products = GsonUtils.fromJsonSafely(oldJson, CollectionProducts.class);
                    Iterator<CollectionProduct> iterator = products.products.iterator();
                    while (iterator.hasNext()) {
                        if (item.pId == iterator.next().productId) {
                            iterator.remove();
                            break;
                        }
                    }
                    SecurePreferences.putSecureString(activity, "collection_settings", "pids_news", products.toJsonString());
                }
                ToastUtils.showShortToast("取消收藏成功");
                // 取消收藏成功 更新收藏标记
                detailModel.booleanHolder.value = false;
                detailModel.notifyObservers(detailModel.booleanHolder);
                activity.invalidateOptionsMenu();

                CollectionProduct product = new CollectionProduct();
                product.productId = item.pId;
                EventBus.getDefault().post(product);
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onComplete() {
            canRequest = true;
            activity.dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Every callback dereferences both arguments, so neither may be null when a result arrives.
     */
    public CollectionManager(PdtDetailActivity activity, PdtDetailModel detailModel) {
        this.activity = activity;
        this.detailModel = detailModel;
    }

    /**
     * The request is recorded first and then dispatched; no listener is attached here.
     */
    public void sendRequest(BaseApiRequest request) {
        pendingRequests.add(request);
        RequestSender.send(request);
    }
}
