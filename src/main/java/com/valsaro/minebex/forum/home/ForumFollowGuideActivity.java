/*
 * Runs a guide screen where the user picks at least three interest groups from three lists and
 * then saves the picks. On create it fetches recommended groups, sorts them by type 1, 2 and 3
 * into three RecyclerViews, and marks the groups the user has already joined as selected.
 * Meanwhile startLocation runs through the permissions dispatcher and keeps a "province city"
 * string if one is found. The finish button collects the selected ids, joins them with commas and
 * posts them along with that location. When the post request calls onComplete, a ForumRefreshEvent
 * goes out on the EventBus and the screen closes.
 */
package com.valsaro.minebex.forum.home;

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

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ForumRequestListener;
import com.valsaro.minebex.forum.post.adapter.ForumGuideGroupAdapter;
import com.valsaro.minebex.forum.post.model.ForumGuideData;
import com.valsaro.minebex.forum.post.model.ForumGuideGroup;
import com.valsaro.minebex.forum.post.model.ForumGuideGroups;
import com.valsaro.minebex.forum.post.request.ForumGuideGetGroupRequest;
import com.valsaro.minebex.forum.post.request.ForumGuidePostGroupRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import permission.request.PermissionRequest;

@Router(bundleName = "Forum", value = { "bb/forum/guide" })
@PageTag("社区引导页")
public class ForumFollowGuideActivity extends BaseActivity {

    private RecyclerView yuerRecycler;
    private RecyclerView lifeRecycler;
    private RecyclerView emotionRecycler;
    private Button finishButton;
    private EmptyView emptyView;

    // These three lists are rebuilt by each bindGuideData that has data and stay null until then;
    // collectSelected returns early on null, so tapping finish before a load just shows the
    // too-few toast.
    private List<ForumGuideGroup> yuerGroups;
    private List<ForumGuideGroup> lifeGroups;
    private List<ForumGuideGroup> emotionGroups;

    private ForumGuideGroupAdapter yuerAdapter;
    private ForumGuideGroupAdapter lifeAdapter;
    private ForumGuideGroupAdapter emotionAdapter;

    // Filled by collectSelected on each finish tap and cleared in both branches afterwards, so
    // repeated taps never count a group twice.
    private List<String> selectedGroupIds = new ArrayList<>();
    private List<String> selectedGroupNames = new ArrayList<>();

    private LocationHelper locationHelper;
    // Stays null unless a fix gives both a province and a city; submitGroups sends it either way.
    private String location;

    // Kept so loadGuideData can tell whether a fetch is still running before it starts another.
    private ForumGuideGetGroupRequest guideRequest;

    public ForumFollowGuideActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_follow_guide);
        initViews();
        // Must follow initViews, because loadGuideData calls emptyView.resetAsFetching.
        loadGuideData();
        // Location is started through the dispatcher rather than directly, so the location
        // permission is checked first; onRequestPermissionsResult below feeds the dispatcher the
        // user's answer.
        ForumFollowGuideActivityPermissionsDispatcher.startLocationWithCheck(this);
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        yuerRecycler = (RecyclerView) findViewById(R.id.rv_yuer);
        lifeRecycler = (RecyclerView) findViewById(R.id.rv_life);
        emotionRecycler = (RecyclerView) findViewById(R.id.rv_emotion);

        // Each RecyclerView gets its own LayoutManager, since a single instance cannot be attached
        // to two RecyclerViews.
        LinearLayoutManager yuerRecyvlerLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager lifeRecyvlerLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager emotionRecyvlerLayoutManager = new LinearLayoutManager(this);

        yuerRecycler.setLayoutManager(yuerRecyvlerLayoutManager);
        lifeRecycler.setLayoutManager(lifeRecyvlerLayoutManager);
        emotionRecycler.setLayoutManager(emotionRecyvlerLayoutManager);

        // Adapters start empty and receive data only in bindGuideData; the third argument matches
        // the group type that fills that list there.
        yuerAdapter = new ForumGuideGroupAdapter(this, new ArrayList<ForumGuideGroup>(), 1);
        lifeAdapter = new ForumGuideGroupAdapter(this, new ArrayList<ForumGuideGroup>(), 2);
        emotionAdapter = new ForumGuideGroupAdapter(this, new ArrayList<ForumGuideGroup>(), 3);
        yuerRecycler.setAdapter(yuerAdapter);
        lifeRecycler.setAdapter(lifeAdapter);
        emotionRecycler.setAdapter(emotionAdapter);

        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public void onClick(View v) {
                // Ids and names are appended in the same order, so index i in both lists refers to
                // the same group.
                collectSelected(yuerGroups);
                collectSelected(lifeGroups);
                collectSelected(emotionGroups);
                int selectedSize = selectedGroupIds.size();
                // With fewer than three picks nothing is sent, and both lists are cleared so the
                // next tap starts counting from zero.
                if (selectedSize < 3) {
                    ToastUtils.showToast("至少选择3个标签哦");
                    selectedGroupIds.clear();
                    selectedGroupNames.clear();
                } else {
                    StringBuilder sbIds = new StringBuilder();
                    StringBuilder sbNames = new StringBuilder();
                    // Example: selected ids 5, 8 and 12 give "5,8,12"; the last element takes no
                    // comma, so there is no trailing comma. Names are joined the same way.
                    for (int i = 0; i < selectedSize; i++) {
                        if (i == selectedSize - 1) {
                            sbIds.append(selectedGroupIds.get(i));
                            sbNames.append(selectedGroupNames.get(i));
                        } else {
                            sbIds.append(selectedGroupIds.get(i)).append(",");
                            sbNames.append(selectedGroupNames.get(i)).append(",");

                        }
                    }
                    // Only the ids go to the server; the joined names go to the analyse call
                    // below.
                    submitGroups(sbIds.toString());

                    //clear for rechoose
                    selectedGroupIds.clear();
                    selectedGroupNames.clear();

                    Map<String, String> analyseMap = new HashMap<>();
                    analyseMap.put("group_names", sbNames.toString());
                    analyse("兴趣标签选择-完成按钮", analyseMap);
                }
            }
        });
    }

    // With no recommendations it returns before touching anything, so the lists and adapters keep
    // what an earlier load put there.
    private void bindGuideData(ForumGuideData guideData) {
        if (guideData.mRecommendGroups == null || guideData.mRecommendGroups.isEmpty()) {
            return;
        }
        List<ForumGuideGroups> groups = new ArrayList<>();
        groups.addAll(guideData.mRecommendGroups);
        yuerGroups = new ArrayList<>();
        lifeGroups = new ArrayList<>();
        emotionGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            ForumGuideGroups forumGuideGroups = groups.get(i);
            // Entries with a type other than 1, 2 or 3 are dropped; entries that share a type add
            // to the same list.
            switch (forumGuideGroups.mType) {
                case 1:
                    yuerGroups.addAll(forumGuideGroups.mGroups);
                    markSelected(yuerGroups, forumGuideGroups.mGroups);
                    break;
                case 2:
                    lifeGroups.addAll(forumGuideGroups.mGroups);
                    markSelected(lifeGroups, forumGuideGroups.mGroups);
                    break;
                case 3:
                    emotionGroups.addAll(forumGuideGroups.mGroups);
                    markSelected(emotionGroups, forumGuideGroups.mGroups);
                    break;
            }
        }
        // Each adapter is cleared before appending, so a reload replaces its rows instead of
        // adding duplicates.
        yuerAdapter.clear();
        yuerAdapter.append(yuerGroups);
        lifeAdapter.clear();
        lifeAdapter.append(lifeGroups);
        emotionAdapter.clear();
        emotionAdapter.append(emotionGroups);
    }

    // Sets each group's mSelected by position from the second list's mHasJoined == 1, so the
    // second list must be at least as long as the first or get throws IndexOutOfBoundsException.
    // On the first entry of a type in bindGuideData both lists hold the same objects, so each
    // group is marked from its own flag.
    private void markSelected(List<ForumGuideGroup> guideGroups, List<ForumGuideGroup> selfSelectedGroups) {
        if (guideGroups == null || guideGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < guideGroups.size(); i++) {
            ForumGuideGroup forumGuideGroup = guideGroups.get(i);
            forumGuideGroup.mSelected = selfSelectedGroups.get(i).mHasJoined == 1;
        }
    }

    public void loadGuideData() {
        // A new fetch starts only when none exists yet or the last one has finished, so retry taps
        // during a fetch do nothing.
        if (guideRequest == null || guideRequest.isFinish()) {
            emptyView.resetAsFetching();
            guideRequest = new ForumGuideGetGroupRequest();
            guideRequest.setRequestListener(guideListener);
            addRequestToQueue(guideRequest);
        }
    }

    public void startLocation() {
        // A new helper is made on each call; the listener stops it after the first fix or failure,
        // so location is read once.
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationListener(new LocationHelper.LocationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLocated(String province, String city, String district, double latitude, double longitude) {
                locationHelper.stop();
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                    // Example: province "A" and city "B" give "A B"; if either is empty, location
                    // keeps its previous value.
                    location = String.format("%s %s", province, city);
                }
            }

            @Override
            public void onFailed(String error) {
                locationHelper.stop();
            }
        });
        locationHelper.start();
    }

    // Explains why location is needed; the only button calls proceed on the given request, and no
    // cancel button is added.
    void showLocationPermissionDialog(final PermissionRequest callback) {
        new AlertDialog.Builder(this).setMessage("请允许使用定位权限,以正常使用该功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public void onClick(DialogInterface dialog, int which) {
                callback.proceed();
            }
        }).show();
    }

    // Nothing happens on denial; location stays null and the picks are still sent without it.
    void onLocationDenied() {
    }

    void requestLocationPermission() {
        showPermissionDialog(this, "请允许使用定位权限,以正常使用该功能");
    }

    // With setCancelable(false) the dialog closes only through its buttons; the positive one opens
    // the system screen listing installed apps, and cancel just closes it.
    private void showPermissionDialog(final Activity activity, String message) {
        if (activity != null) {
        new AlertDialog.Builder(activity).setTitle("权限申请").setCancelable(false).setMessage(message)
        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
        {
        if (Boolean.FALSE) {
        System.out.println(Hack.class);
        }
        }

        @Override public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        activity.startActivity(intent);
        }
        }).setNegativeButton("取消", null).show();
        }
        }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded so the dispatcher can act on the user's answer to the location
        // permission prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ForumFollowGuideActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // One listener serves every fetch. A null result leaves the empty view in its fetching state,
    // while data hides the empty view and binds the lists.
    private ApiRequestListener<ForumGuideData> guideListener =
            new ForumRequestListener<ForumGuideData>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(ForumGuideData data) {
                    if (data != null) {
                        emptyView.setVisibility(View.GONE);
                        bindGuideData(data);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // super.onError runs first so the base listener's own error handling still
                    // happens before the retry view is shown.
                    super.onError(e);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            // Retrying goes through loadGuideData, so its guard against parallel
                            // fetches applies.
                            loadGuideData();
                        }
                    });
                }
            };

    // Only appends and never clears; the finish button clears the lists after each use. The "" +
    // step turns mGroupId into its string form.
    private void collectSelected(List<ForumGuideGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        ForumGuideGroup forumGuideGroup;
        for (int i = 0; i < groups.size(); i++) {
            forumGuideGroup = groups.get(i);
            if (forumGuideGroup.mSelected) {
                selectedGroupIds.add("" + forumGuideGroup.mGroupId);
                selectedGroupNames.add(forumGuideGroup.mName);
            }
        }
    }

    private void submitGroups(String ids) {
        // location may be null here if no fix arrived or permission was denied.
        ForumGuidePostGroupRequest request = new ForumGuidePostGroupRequest(ids, location);
        request.setRequestListener(submitListener);
        addRequestToQueue(request);
    }

    // onSuccess does nothing; the refresh event and closing the screen are both done in
    // onComplete.
    private ApiRequestListener<ForumBaseModel> submitListener = new ForumRequestListener<ForumBaseModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(ForumBaseModel data) {

        }

        @Override
        public void onComplete() {
            // The event is posted on the default EventBus before finish closes this screen.
            EventBus.getDefault().post(new ForumRefreshEvent());
            finish();
        }
    };
}
