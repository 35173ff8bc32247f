/*
 * Builds the mine page's top bar. The constructor inflates it into the given parent, lowers the
 * background and the two button groups by the status-bar height, and picks between the plain and
 * update-flagged message icons. The choice depends on whether a sticky update event is present.
 * The settings click passes along any new version found, and both clicks log an analytics event
 * before routing. refreshBadge must be called separately to update the unread count, and it only
 * works after the constructor has found messageBadge.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.views.BadgeTextView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.android.hbpoplayer.ScreenUtils;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class MineTopBar {

    private int accentColor = 0xFFFF2436;
    public int scrollY;
    public int maxScrollY = 270;
    BadgeTextView messageBadge;
    public RelativeLayout topBarContainer;
    public RelativeLayout topBarBackground;

    public MineTopBar(final Context context, ViewGroup parent) {

        // Because attachToRoot is true, inflate returns the parent itself. The later findViewById
        // calls therefore search the whole parent.
        View view = LayoutInflater.from(context).inflate(R.layout.member_mine_home_topbar_view, parent, true);
        topBarContainer = (RelativeLayout) view.findViewById(R.id.topbar_container);
        topBarBackground = (RelativeLayout) view.findViewById(R.id.topbar_background);

        int statusBarHeight = 0;
        // Below API 21 the status-bar height stays 0, so no extra offset is applied.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = ScreenUtils.StatusBarHelper.resolveStatusBarHeight(context);
        }
        topBarContainer.setPadding(topBarContainer.getPaddingLeft(),
                topBarContainer.getPaddingTop(),
                topBarContainer.getPaddingRight(),
                topBarContainer.getPaddingBottom());
        // The background covers the 44dp bar plus the status bar. For example, at density 3 with a
        // 72px status bar, that gives 132 + 72 = 204px.
        topBarBackground.getLayoutParams().height = AppUtils3.dpToPx(44.0f) + statusBarHeight;

        View messageGroup = view.findViewById(R.id.message_group);
        View settingGroup = view.findViewById(R.id.setting_group);

        // Both button groups get the status-bar height as their top margin, so they sit inside the
        // 44dp area below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageGroup.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        layoutParams = (RelativeLayout.LayoutParams) settingGroup.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        messageBadge = (BadgeTextView) view.findViewById(R.id.tv_num);
        final CustomImageView imageMsg = (CustomImageView) view.findViewById(R.id.img_msg);
        final CustomImageView imageMsgUpdate = (CustomImageView) view.findViewById(R.id.img_msg_update);

        String version = null;
        // With update type 0 the app's own UpdateResponse sticky event signals an update.
        // Otherwise the event class is resolved through ActionRouter, and its public "version"
        // field is read by reflection.
        if (ConfigManager.getInstance().getUpdateType() == 0) {
            if (EventBus.getDefault().getStickyEvent(UpdateResponse.class) == null) {
                imageMsgUpdate.setVisibility(View.GONE);
                imageMsg.setVisibility(View.VISIBLE);
            } else {
                imageMsgUpdate.setVisibility(View.VISIBLE);
                imageMsg.setVisibility(View.GONE);
                version = EventBus.getDefault().getStickyEvent(UpdateResponse.class).version;
            }
        } else {
            Class clz = (Class) ActionRouter.resolveAction("beibeiaction://minebex/mine_updateinfo");
            if (EventBus.getDefault().getStickyEvent(clz) == null) {
                imageMsgUpdate.setVisibility(View.GONE);
                imageMsg.setVisibility(View.VISIBLE);
            } else {
                // If the reflective read fails, the update icon is still shown but version stays
                // null. The settings page then opens without the new_version parameter.
                try {
                    Field field = clz.getField("version");
                    Object o = EventBus.getDefault().getStickyEvent(clz);
                    version = field.get(o).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageMsgUpdate.setVisibility(View.VISIBLE);
                imageMsg.setVisibility(View.GONE);
            }
        }
        // This final copy lets the click listener capture the version found at construction time.
        // Later update events do not change it.
        final String newVersion = version;

        settingGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> arg = new HashMap<String, Object>();
                arg.put("router", "bb/user/mine");
                arg.put("page", "我的");
                AnalyseManager.getAnalyser().clickEventWithData("我的_设置_点击", arg);

                // A known version is appended as the new_version query parameter of the settings
                // route.
                if (newVersion != null) {
                    HBRouter.open(context, String.format("minebex://bb/user/setting?new_version=%s", newVersion));
                } else {
                    HBRouter.open(context, String.format("minebex://bb/user/setting"));
                }
            }
        });
        messageGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> arg = new HashMap<String, Object>();
                arg.put("router", "bb/user/mine");
                arg.put("page", "我的");
                AnalyseManager.getAnalyser().clickEventWithData("我的_消息中心_点击", arg);

                HBRouter.open(context, "minebex://bb/c2c/message");
            }
        });
    }

    /**
     * With a session, the badge is updated after a 400ms delay. It shows the sum of the
     * message-center total and all unread conversations, both read when the delay ends. Without a
     * session, the badge is hidden.
     */
    public final void refreshBadge() {
        if (UserSessionManager.hasSession()) {
            messageBadge.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int count = BadgeManager.getMessageCenterTotal() +
                            ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
                    messageBadge.setBadge(count);
                }
            }, 400);
        } else {
            messageBadge.setVisibility(View.GONE);
        }
    }
}
