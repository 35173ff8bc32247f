/*
 * Applies the response of a favourite toggle to the product detail activity. On success it updates
 * the activity's own fav-user list, fav count, like icon and mIsFavorite without reloading the
 * detail. Otherwise it shows the server message as a toast.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.ToastUtils;

class FavoriteRequestListener implements com.valsaro.minebex.model.net.request.ApiRequestListener<SucessConfirm> {
    final C2CProductDetailActivity activity;

    FavoriteRequestListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(SucessConfirm confirm) {
        handleConfirm(confirm);
    }

    public void onComplete() {

    }

    public void handleConfirm(SucessConfirm confirm) {
        if (confirm.mSuccess) {
            // An mData of 1 means the item is now liked: the signed-in user is put at the front of
            // mFavUsers and the count goes up by one. Any other value removes the user and lowers
            // the count by one.
            if (confirm.mData == 1) {
                FavUsersInfo info = new FavUsersInfo();
                info.mAvatar = MineBexApplication.getInstance().getUserInfo().mAvatar;
                info.mUid = String.valueOf(MineBexApplication.getInstance().getUserInfo().mUId);
                activity.mFavUsers.add(0, info);
                activity.mProductDetail.mFavUsersCount += 1;
                activity.showFavUsers(activity.mFavUsers);
                activity.mIsFavorite = true;
            } else {
                activity.removeSelfFromFavUsers();
                activity.mProductDetail.mFavUsersCount -= 1;
                activity.showFavUsers(activity.mFavUsers);
                activity.mIsFavorite = false;
            }

            // Non-product moments and products use different heart icon pairs, and both are picked
            // from the mIsFavorite value set just above.
            if (!activity.mProductDetail.isProduct()) {
                activity.mLikeButton.setImageResource(activity.mIsFavorite ? R.drawable.ic_details_like_red : R.drawable.ic_details_like);
            } else {
                activity.mLikeButton.setImageResource(activity.mIsFavorite ? R.drawable.ic_c2c_like_red : R.drawable.ic_c2c_like);
            }

            ToastUtils.showToast(activity.mIsFavorite ? "已喜欢" : "取消喜欢");
        } else {
            ToastUtils.showToast(confirm.mMessage);
        }
    }

    public void onError(Exception e) {

    }
}
