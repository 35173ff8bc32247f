/*
 * Sends a delete request for the chosen footprint item ids on behalf of the signed-in user and
 * reports progress through DeleteListener. deleteItems cancels any unfinished request, calls
 * showLoading and sends a new request. Its DeleteCallback turns a successful response into a
 * message plus onItemsDeleted, and anything else into a failure message. Each callback method
 * checks the listener for null before using it.
 */
package com.valsaro.minebex.martshow.footprints;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.footprints.requset.DelFootprintRequset;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.List;

public final class FootprintDeleter {
    List<Object> pendingIds;
    DeleteListener listener;

    DelFootprintRequset deleteRequest;

    public interface DeleteListener {
        void showLoading();

        void hideLoading();

        void onItemsDeleted();

        void showMessage(String msg);
    }

    public FootprintDeleter(DeleteListener listener){
        this.listener = listener;
        this.pendingIds = new ArrayList<>();
    }

    /**
     * A null result, or one whose success flag is false, is routed to onError, so the user sees
     * the failure message and onItemsDeleted is not called.
     */
    final class DeleteCallback implements RequestListener {
        @Override
        public final void onSuccess(Object result) {
            DelFootprintRequset.DelFootprint del = (DelFootprintRequset.DelFootprint) result;
            if (listener == null) return;
            if (del == null || !del.success) {
                onError(new Exception());
                return;
            }
            listener.showMessage("删除成功");
            listener.onItemsDeleted();
        }

        @Override
        public final void onComplete() {
            if (listener == null) return;
            listener.hideLoading();
        }

        @Override
        public final void onError(Exception e) {
            if (listener == null) return;
            listener.showMessage("删除失败");
        }
    }

    /**
     * Finishes only a request that exists and is still running; with no request, or a finished
     * one, it does nothing.
     */
    final void cancelRequest() {
        if (deleteRequest != null && !deleteRequest.isFinish()) deleteRequest.finish();
    }

    /**
     * Expects a non-empty list from the caller and a signed-in session, since getUserInfo() is
     * dereferenced directly. The ids are joined with commas: [12, 34, 56] becomes "12,34,56" and
     * [12] becomes "12".
     */
    public final void deleteItems(List<Integer> selectedItems){
        cancelRequest();
        pendingIds.clear();
        pendingIds.addAll(selectedItems);
        if (listener != null){
            listener.showLoading();
        }
        int uid = UserSessionManager.getUserInfo().mUId;
        String iids;
        if (selectedItems.size() == 1) {
            iids = selectedItems.get(0) + "";
        } else {
            StringBuffer iidsBuilder = new StringBuffer();
            for (int i = 0; i < selectedItems.size(); i++) {
                iidsBuilder.append(selectedItems.get(i));
                if (i != selectedItems.size() - 1) {
                    iidsBuilder.append(",");
                }
            }
            iids = iidsBuilder.toString();
        }
        deleteRequest = new DelFootprintRequset();
        deleteRequest.mUrlParams.put("uid", uid);
        deleteRequest.mUrlParams.put("iids", iids);
        deleteRequest.setRequestListener(new DeleteCallback());
        RequestSender.send(deleteRequest);
    }

}
