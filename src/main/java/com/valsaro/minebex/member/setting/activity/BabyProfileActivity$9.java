/*
 * Handles the clear-all button: it sets the activity's deleteAll flag, shows a loading dialog and
 * sends an UpdateBabyProfileRequest carrying is_delete_all=1 through the presenter. The listener
 * closes the activity when the response reports success, toasts the server's message when it
 * reports failure, and toasts a fixed failure text on error; the loading dialog is dismissed on
 * completion or error.
 */
package com.valsaro.minebex.member.setting.activity;

import android.view.View;

import com.valsaro.minebex.member.setting.profile.BabyProfilePresenter;
import com.valsaro.minebex.member.setting.request.UpdateBabyProfileRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

final class BabyProfileActivity$9 implements View.OnClickListener {
   final BabyProfileActivity activity;

   BabyProfileActivity$9(BabyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // deleteAll stays set if the request fails, so a later exit treats the form as changed and a
      // later save sends the first baby as a delete.
      this.activity.deleteAll = true;
      this.activity.showLoadingDialog();
      BabyProfilePresenter presenter = this.activity.presenter;
      RequestListener<CommonData> listener = new RequestListener<CommonData>() {
         @Override
         public final void onComplete() {
            BabyProfileActivity$9.this.activity.dismissLoadingDialog();
         }

         @Override
         public final void onError(Exception e) {
            BabyProfileActivity$9.this.activity.dismissLoadingDialog();
            ToastUtils.showShortToast("抱歉,删除失败");
         }

         @Override
         public final void onSuccess(CommonData data) {
            if (data.success) {
               BabyProfileActivity$9.this.activity.finish();
            } else {
               ToastUtils.showShortToast(data.message);
            }

         }
      };
      if (presenter.deleteAllRequest != null && presenter.deleteAllRequest.isFinished) {
         presenter.deleteAllRequest.finish();
      }
      // A new request is built for each click and stored on the presenter, replacing the earlier
      // one.
      presenter.deleteAllRequest = new UpdateBabyProfileRequest();
      presenter.deleteAllRequest.mEntityParams.put("is_delete_all", 1);
      presenter.deleteAllRequest.setRequestListener(listener);
      RequestSender.send(presenter.deleteAllRequest);
   }
}
