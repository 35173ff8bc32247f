/*
 * Handles the reply to the chat partner's online-status request. On a successful, non-empty reply
 * it reads the first status entry and puts a matching icon to the left of the chat title. For any
 * status other than 1 it also adds a tip to the message list whose link leads to customer service
 * for the current item. Errors, unsuccessful replies and empty status lists leave the title and
 * the list unchanged.
 */
package com.valsaro.minebex.message.im.activity;

import android.text.SpannableString;
import android.text.Spanned;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.immodel.UserStatusResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 检查用户是否在线
 */
final class ChatActivity$11 implements RequestListener<UserStatusResult> {
    private ChatActivity activity;

    ChatActivity$11(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(UserStatusResult userStatusResult) {
        if (userStatusResult.mSuccess && userStatusResult.mStatus != null
                && !userStatusResult.mStatus.isEmpty()) {
            // Only index 0 is read; refreshContactInfo builds the request for a single uid.
            UserStatusResult.UserStatus status = userStatusResult.mStatus.get(0);
            activity.titleText.setCompoundDrawablePadding(AppUtils3.dpToPx(3.0F));
            switch (status.mStatus) {
                case 0:
                    activity.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_lixian, 0, 0, 0);
                    break;
                case 1:
                    activity.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_zaixian, 0, 0, 0);
                    break;
                case 2:
                    activity.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_likai, 0, 0, 0);
                    break;
                // Unknown status values keep the title's current drawable but still reach the tip
                // check below.
                default:
                    break;
            }
            //如果客服不在线则显示提示
            if (status.mStatus != 1) {
                SpannableString ss = new SpannableString("客服暂时不在线哦，您可以给商家留言或咨询示例平台客服");
                // Characters 20 to 25 of the tip (the end index 26 is exclusive) become a
                // LinkClickSpan carrying the activity's itemId, which may be null.
                ss.setSpan(new ChatActivity.LinkClickSpan(activity.itemId), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.messageAdapter.addTip(ss, 0);
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
