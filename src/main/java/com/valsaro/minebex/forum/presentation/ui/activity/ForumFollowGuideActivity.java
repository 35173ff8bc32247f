/*
 * Shows an interest-group picker in three lists and submits the user's picks. onCreate wires three
 * RecyclerViews to GuideGroupAdapter instances, fetches the guide groups and starts the
 * location-permission flow. The fetch result is split by each entry's mType into yuerGroups,
 * lifeGroups and emotionGroups, and groups the user has already joined are pre-selected. On the
 * finish button, selected items from the three lists are gathered into selectedGroupIds and
 * selectedGroupNames, and at least three are required. The comma-joined ids are then posted with
 * the last recorded location string, and when that post reaches onComplete a GuideFinishedEvent is
 * broadcast and the activity closes.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minebex.android.bridge.activity.BridgeBaseActivity;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeLocationUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.data.model.ForumGuideData;
import com.valsaro.minebex.forum.data.model.ForumGuideGroup;
import com.valsaro.minebex.forum.data.model.ForumGuideGroups;
import com.valsaro.minebex.forum.data.request.ForumGuideGetGroupRequest;
import com.valsaro.minebex.forum.data.request.ForumGuidePostGroupRequest;
import com.valsaro.minebex.forum.event.GuideFinishedEvent;
import com.valsaro.minebex.forum.presentation.ui.adapter.GuideGroupAdapter;

import de.greenrobot.event.EventBus;

import permission.request.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注引导页面
 */
@PageTrack(name = "社区引导页")
@Router(bundleName = "Forum", value = "bb/forum/guide")
public class ForumFollowGuideActivity extends BridgeBaseActivity {
    private BridgeEmptyView emptyView;
    private RecyclerView yuerRecycler, lifeRecycler, emotionRecycler;
    private Button finishButton;

    /**
     * Filled only by bindGuideData, so these are null until the first successful fetch that
     * carries recommend groups; collectSelectedGroups treats null as empty. collectSelectedGroups
     * reads mSelected on these objects, not on the adapters.
     */
    private List<ForumGuideGroup> yuerGroups;
    private List<ForumGuideGroup> lifeGroups;
    private List<ForumGuideGroup> emotionGroups;

    private GuideGroupAdapter yuerAdapter;
    private GuideGroupAdapter lifeAdapter;
    private GuideGroupAdapter emotionAdapter;

    // 当前地址 string
    private String location;

    private BridgeLocationUtils locationUtils;

    /**
     * Kept so requestGuideGroups can skip issuing a second fetch while one is still in flight.
     */
    private ForumGuideGetGroupRequest groupRequest;
    /**
     * Scratch buffers for a single finish click. collectSelectedGroups fills them and the click
     * handler clears them on both the too-few path and after posting, so a repeated click does not
     * double-count. Ids and names are added together, so matching indexes refer to the same group.
     */
    private List<String> selectedGroupIds = new ArrayList<>();
    private List<String> selectedGroupNames = new ArrayList<>();

    /**
     * Handles the guide fetch. A null body leaves the empty view in its fetching state. An error
     * turns the empty view into a failure view whose click retries through requestGuideGroups.
     */
    private BridgeApiRequestListener<ForumGuideData> groupRequestListener = new QuietRequestListener<ForumGuideData>() {
        @Override
        public void onSuccess(ForumGuideData data) {
            if (data != null) {
                emptyView.setVisibility(View.GONE);
                bindGuideData(data);
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestGuideGroups();
                }
            });
        }
    };

    /**
     * Posting the selections ends the guide: onSuccess does nothing, and the event and finish()
     * sit in onComplete, so they run whenever the request library reports completion rather than
     * only on success.
     */
    private BridgeApiRequestListener<ForumBaseModel> postRequestListener = new QuietRequestListener<ForumBaseModel>() {
        @Override
        public void onSuccess(ForumBaseModel model) {
        }

        @Override
        public void onComplete() {
            EventBus.getDefault().post(new GuideFinishedEvent());
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_follow_guide);

        initViews();

        // initViews must run first, because requestGuideGroups touches emptyView and the fetch
        // result is pushed into the adapters that initViews creates.
        requestGuideGroups();

        FollowGuidePermissionHelper.requestLocationPermission(this);
    }

    private void initViews() {
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        yuerRecycler = (RecyclerView) findViewById(R.id.rv_yuer);
        lifeRecycler = (RecyclerView) findViewById(R.id.rv_life);
        emotionRecycler = (RecyclerView) findViewById(R.id.rv_emotion);

        LinearLayoutManager yuerLD = new LinearLayoutManager(this);
        LinearLayoutManager lifeLD = new LinearLayoutManager(this);
        LinearLayoutManager emotionLD = new LinearLayoutManager(this);

        yuerRecycler.setLayoutManager(yuerLD);
        lifeRecycler.setLayoutManager(lifeLD);
        emotionRecycler.setLayoutManager(emotionLD);

        // The third arguments 1, 2 and 3 match the mType values that bindGuideData sorts into
        // yuerGroups, lifeGroups and emotionGroups.
        yuerAdapter = new GuideGroupAdapter(this, new ArrayList<>(), 1);
        lifeAdapter = new GuideGroupAdapter(this, new ArrayList<>(), 2);
        emotionAdapter = new GuideGroupAdapter(this, new ArrayList<>(), 3);

        yuerRecycler.setAdapter(yuerAdapter);
        lifeRecycler.setAdapter(lifeAdapter);
        emotionRecycler.setAdapter(emotionAdapter);

        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists not yet loaded are null and add nothing. Ids end up ordered by list
                // position within type 1, then type 2, then type 3.
                collectSelectedGroups(yuerGroups);
                collectSelectedGroups(lifeGroups);
                collectSelectedGroups(emotionGroups);

                int size = selectedGroupIds.size();

                // With fewer than three picks, a toast is shown and the buffers are cleared so the
                // next click starts from an empty count.
                if (size < 3) {
                    BridgeToastHelper.showToast("至少选择3个标签哦");
                    selectedGroupIds.clear();
                    selectedGroupNames.clear();
                    return;
                }

                StringBuilder idBuilder = new StringBuilder();
                StringBuilder nameBuilder = new StringBuilder();
                // Joins with commas and no trailing separator; for example, ids 5, 9 and 12 become
                // "5,9,12". Names are joined the same way for the analytics event.
                for (int i = 0; i < size; i++) {
                    if (i == (size - 1)) {
                        idBuilder.append(selectedGroupIds.get(i));
                        nameBuilder.append(selectedGroupNames.get(i));
                    } else {
                        idBuilder.append(selectedGroupIds.get(i)).append(",");
                        nameBuilder.append(selectedGroupNames.get(i)).append(",");
                    }
                }

                // The buffers can be cleared right after queuing because the request already holds
                // the joined id string.
                postSelectedGroups(idBuilder.toString());
                selectedGroupIds.clear();
                selectedGroupNames.clear();

                Map<String, String> uaP = new HashMap<>();
                uaP.put("group_names", nameBuilder.toString());
                analyse("兴趣标签选择-完成按钮", uaP);
            }
        });
    }

    private void bindGuideData(ForumGuideData data) {
        // When mRecommendGroups is null or empty nothing is rebuilt, so the lists and adapters
        // keep their earlier content, which on first load means null lists and empty adapters.
        if (data.mRecommendGroups != null && !data.mRecommendGroups.isEmpty()) {
            List<ForumGuideGroups> groups = new ArrayList<>();
            groups.addAll(data.mRecommendGroups);

            // The lists are rebuilt from scratch on each successful fetch, so a retry does not
            // append duplicates.
            yuerGroups = new ArrayList<>();
            lifeGroups = new ArrayList<>();
            emotionGroups = new ArrayList<>();

            for (int i = 0; i < groups.size(); i++) {
                ForumGuideGroups g = groups.get(i);
                // Entries with an unknown type are dropped. Several entries with the same type are
                // appended to the same list.
                switch (g.mType) {
                    case 1:
                        yuerGroups.addAll(g.mGroups);
                        markJoinedAsSelected(yuerGroups, g.mGroups);
                        break;
                    case 2:
                        lifeGroups.addAll(g.mGroups);
                        markJoinedAsSelected(lifeGroups, g.mGroups);
                        break;
                    case 3:
                        emotionGroups.addAll(g.mGroups);
                        markJoinedAsSelected(emotionGroups, g.mGroups);
                        break;
                    default:
                        break;
                }
            }

            // Each adapter is cleared before refilling so it mirrors the freshly built list.
            yuerAdapter.clear();
            yuerAdapter.addAll(yuerGroups);
            lifeAdapter.clear();
            lifeAdapter.addAll(lifeGroups);
            emotionAdapter.clear();
            emotionAdapter.addAll(emotionGroups);
        }
    }

    /**
     * 根据服务端返回的数据为要显示的数据进行选中
     *
     * @param recommendGroups 要显示的数据
     * @param groups          服务端返回的数据
     */
    private void markJoinedAsSelected(List<ForumGuideGroup> recommendGroups, List<ForumGuideGroup> groups) {
        // Walks recommendGroups by index and sets mSelected from the item at the same index in
        // groups, where mHasJoined == 1 means selected. For example, mHasJoined values 1, 0 give
        // mSelected true, false. groups must have at least as many items as recommendGroups.
        if (recommendGroups != null && !recommendGroups.isEmpty()) {
            for (int i = 0; i < recommendGroups.size(); i++) {
                recommendGroups.get(i).mSelected = groups.get(i).mHasJoined == 1;
            }
        }
    }

    public void requestGuideGroups() {
        // Starts a new fetch only when no earlier fetch exists or the earlier one reports
        // isFinish(). Repeated retry clicks therefore cannot stack requests.
        if (groupRequest == null || groupRequest.isFinish()) {
            emptyView.resetAsFetching();
            groupRequest = new ForumGuideGetGroupRequest();
            groupRequest.setRequestListener(groupRequestListener);
            addRequestToQueue(groupRequest);
        }
    }

    /**
     * Both listener callbacks stop the locator as their first step. Only a success callback can
     * change location.
     */
    public void startLocation() {
        locationUtils = new BridgeLocationUtils(this);
        locationUtils.setLocationListener(new BridgeLocationUtils.BridgeLocationStatesListener() {
            @Override
            public void onLocationSuccess(String s, String s1, String s2, double v, double v1) {
                locationUtils.stop();
                // location is updated only when the first two strings are non-empty, formatted as
                // "s s1" with a single space. Otherwise it keeps its previous value, null if none,
                // and postSelectedGroups sends it as is.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
                    location = String.format("%s %s", s, s1);
                }
            }

            @Override
            public void onLocationFailed(String string) {
                locationUtils.stop();
            }
        });
        locationUtils.requestLocation();
    }

    /**
     * The positive button calls callback.proceed() to continue the permission request. The dialog
     * has no negative button.
     */
    void showLocationRationale(PermissionRequest callback) {
        new AlertDialog.Builder(this).setMessage("请允许使用定位权限,以正常使用该功能")
                .setPositiveButton("去设置", (dialog, which) -> callback.proceed())
                .show();
    }

    void onLocationGranted() {
    }

    /**
     * On denial, the user is offered the settings dialog below.
     */
    void onLocationDenied() {
        showPermissionSettingsDialog(this, "请允许使用定位权限,以正常使用该功能");
    }

    /**
     * A null activity shows nothing. Because setCancelable(false) is set, only the two buttons
     * close the dialog; "去设置" opens the system application settings list through
     * ACTION_MANAGE_APPLICATIONS_SETTINGS, and "取消" only dismisses.
     */
    private void showPermissionSettingsDialog(final Activity activity, String msg) {
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class sees the result first, then the request code and grant results are passed
        // to FollowGuidePermissionHelper with this activity.
        FollowGuidePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Appends every item whose mSelected is set, converting mGroupId to a string. Null or empty
     * lists add nothing.
     */
    private void collectSelectedGroups(List<ForumGuideGroup> groups) {
        if (groups != null && !groups.isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                ForumGuideGroup group = groups.get(i);
                if (group.mSelected) {
                    selectedGroupIds.add(group.mGroupId + "");
                    selectedGroupNames.add(group.mName);
                }
            }
        }
    }

    private void postSelectedGroups(String groupIDs) {
        // This local groupRequest shadows the fetch field, so posting leaves the fetch guard in
        // requestGuideGroups untouched. location may still be null here if no fix has been
        // recorded.
        ForumGuidePostGroupRequest groupRequest = new ForumGuidePostGroupRequest(groupIDs, location);
        groupRequest.setRequestListener(postRequestListener);
        addRequestToQueue(groupRequest);
    }
}
