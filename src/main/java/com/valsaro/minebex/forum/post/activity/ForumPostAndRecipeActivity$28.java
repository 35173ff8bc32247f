/*
 * Turns a date chosen in the picker into a sticky request for the post, expiring at the start of
 * that day. It builds a new ForumPostStickRequest, stores it on the activity, attaches a reply
 * handler and queues it.
 */
package com.valsaro.minebex.forum.post.activity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.datetimepicker.date.DatePickerDialog;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.request.ForumPostStickRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Calendar;

final class ForumPostAndRecipeActivity$28 implements DatePickerDialog.OnDateSetListener {
    final ForumPostAndRecipeActivity activity;
    private Calendar calendar;

    ForumPostAndRecipeActivity$28(ForumPostAndRecipeActivity forumPostAndRecipeActivity, Calendar calendar) {
        this.activity = forumPostAndRecipeActivity;
        this.calendar = calendar;
    }

    @Override // com.valsaro.android.datetimepicker.date.DatePickerDialog.OnDateSetListener
    public final void onDateSet(int i, int i2, int i3) {
        // Sets the captured Calendar in place to midnight in that calendar's own time zone. The
        // millisecond field is left as it was.
        this.calendar.set(i, i2, i3, 0, 0, 0);
        // The stick expiration is sent in seconds.
        long timeInMillis = this.calendar.getTimeInMillis() / 1000;
        // Replaces any earlier stickRequest the activity held, so only the newest request is
        // reachable from the activity.
        this.activity.stickRequest = new ForumPostStickRequest(this.activity.postId);
        this.activity.stickRequest.setType(0);
        this.activity.stickRequest.mEntityParams.put("expiration", timeInMillis);
        ForumResponseListener<BaseModel> listener = new ForumResponseListener<BaseModel>() {
            @Override
            public final void onFinished() {
            }

            @Override
            public final void onLoadFailed(Exception exc) {
            }

            @Override
            public final void onDataLoaded(BaseModel baseModel) {
                BaseModel baseModel2 = baseModel;
                if (baseModel2.mSuccess) {
                    ToastUtils.showShortToast("");
                    // On success both stick keys go to access$14500, as in the unstick reply
                    // handler; on failure only the server message is shown.
                    ForumPostAndRecipeActivity.access$14500(ForumPostAndRecipeActivity$28.this.activity, "can_stick");
                    ForumPostAndRecipeActivity.access$14500(ForumPostAndRecipeActivity$28.this.activity, "can_unstick");
                    return;
                }
                ToastUtils.showShortToast(baseModel2.mMessage);
            }
        };
        this.activity.stickRequest.setRequestListener(listener);
        this.activity.addRequestToQueue(this.activity.stickRequest);
    }
}
