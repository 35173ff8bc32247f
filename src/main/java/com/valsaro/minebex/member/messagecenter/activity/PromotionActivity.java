/*
 * Lists promotion items for one menu category through the frame's list view strategy, whose
 * adapter and paged requests take their settings from the "menu_name" and "menu_type" extras. On
 * destroy it clears the unread counter that belongs to the menu type in the shared message badge
 * and posts the badge on the EventBus so that badge views can refresh.
 */
package com.valsaro.minebex.member.messagecenter.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.member.messagecenter.adapter.PromotionAdapter;
import com.valsaro.minebex.member.messagecenter.model.PromotionItem;
import com.valsaro.minebex.member.messagecenter.model.PromotionList;
import com.valsaro.minebex.member.messagecenter.request.GetPromotionRequest;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.BadgeManager;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Member", isPublic = false, value = {"bb/c2c/activity"})
@PageTrack(pageName = "贝贝活动")
public class PromotionActivity extends FrameActivity {
    private PromotionAdapter adapter;
    // Passed to each page request, and also decides which badge counter onDestroy clears; only the
    // types 233 and 243 are handled there.
    private int menuType;
    private String menuName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate(), which sets up the frame, because the view
        // strategy's adapter and requests read menuName and menuType. menu_type defaults to 0.
        menuName = getIntent().getStringExtra("menu_name");
        menuType = getIntent().getIntExtra("menu_type", 0);
        super.onCreate(savedInstanceState);
        setCenterTitle(menuName);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        final PromotionActivity activity = this;
        // The frame calls createAdapter once to build the list and createRequest for each page it
        // loads.
        ViewStrategy vs = new ListViewStrategy<PromotionItem, PromotionList>() {
            @Override
            public BaseDataAdapter<PromotionItem> createAdapter() {
                // The adapter is also kept in the field, and its analysePrefix is set to menuName,
                // which is null when the extra is missing.
                adapter = new PromotionAdapter(activity, null);
                adapter.analysePrefix = menuName;
                return adapter;
            }

            @Override
            public DataRequest createRequest(int page) {
                GetPromotionRequest request = new GetPromotionRequest(page, menuType);
                return request;
            }
        };
        return vs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBadge msgBadge = BadgeManager.getMessageBadge();
        // The badge is posted whenever it exists, even when menuType matches neither case and no
        // count has changed.
        if (msgBadge != null) {
            if (menuType == 233) {
                msgBadge.mActivityMsgCount = 0;
            } else if (menuType == 243) {
                msgBadge.mXiaobaoMsgCount = 0;
            }
            // 通知消息角标已更新
            EventBus.getDefault().post(msgBadge);
        }
    }
}
