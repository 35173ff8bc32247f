package com.valsaro.minebex.order.hotpotui.detail.clickevent;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.DialogClickEvent;
import de.greenrobot.event.EventBus;

/**
 * Close-member-card action shown behind a confirmation dialog, since isValid always returns
 * true.
 */
public final class MemberCardCloseAction extends DialogClickEvent {

    public final boolean keepCard;
    public final String hint;

    public MemberCardCloseAction(JsonObject jsonObject, boolean keepCard, String hint) {
        super(jsonObject);
        this.keepCard = keepCard;
        this.hint = hint;
        // This runs at construction, before the dialog is shown or answered. It hands
        // EventBus.getDefault().post: a CardStateEvent whose keep is the inverse of keepCard.
        EventBus.getDefault().post(new CardStateEvent(!keepCard));
    }

    @Override
    public final ClickEvent getConfirmEvent() {
        // On confirm, this action itself goes to EventBus.getDefault().post. Returning null chains no further
        // click event.
        EventBus.getDefault().post(this);
        return null;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final String getMessage() {
        return "确定要关闭会员卡吗?\n关闭后将不能享受折扣了哦～";
    }

    @Override
    public final String getConfirmText() {
        return "确认";
    }

    @Override
    public final String getCancelText() {
        return "取消";
    }

    public static final class CardStateEvent {
        public final boolean keep;

        public CardStateEvent(boolean keep) {
            this.keep = keep;
        }
    }

    @Override
    public final ClickEvent getCancelEvent() {
        return null;
    }

    /**
     * Posted when the member card switch is closed from elsewhere; keep says whether the card stays.
     */
    public static final class CloseMemberCardEvent {
        public boolean keep;
    }
}
