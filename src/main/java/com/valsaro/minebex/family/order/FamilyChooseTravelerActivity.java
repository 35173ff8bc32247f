/*
 * Lets the user pick one saved traveller from a list loaded from the server, add a new one, or
 * delete entries, and returns the picked traveller as a JSON string. onCreate wires a
 * TravelerListAdapter whose delete callback calls deleteTraveler, then loadTravelerList fetches
 * the list. listListener either fills the adapter or switches the EmptyView to its empty or failed
 * state. The top-bar right button opens FamilyAddTravellerActivity with request 17, and its result
 * (code 19 with a new id) preselects that id and triggers a reload. A successful delete also
 * reloads the list from the server.
 */
package com.valsaro.minebex.family.order;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.order.adapter.TravelerListAdapter;
import com.valsaro.minebex.family.order.modle.TradeTravellerListResult;
import com.valsaro.minebex.family.order.request.TradeGetTravellerListRequest;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;

@PageName(value = "")
@Router(bundleName = "Family", value = "bb/family/choose_traveler")
public class FamilyChooseTravelerActivity extends BaseActivity{

    @SuppressWarnings("unused")
    private final String tag = FamilyChooseTravelerActivity.class.getSimpleName();

    private NoScrollRecyclerView recyclerView;
    private EmptyView emptyView;
    private HBTopbar topbar;
    private Button confirmButton;

    /**
     * Codes for showEmptyState; any value other than these two only makes the empty view visible
     * without changing what it shows.
     */
    private final int stateEmpty = -1;
    private final int stateFailed = -2;

    private TravelerListAdapter travelerAdapter;
    /**
     * Adding is refused once the loaded list holds this many entries. For example, with 15 loaded,
     * the add button shows a limit toast instead of opening the form.
     */
    private final int maxTravelerCount = 15;

    //删除出游人信息
    private TradeDelTravellerRequest deleteRequest;

    /**
     * POST that deletes one traveller by id; deleteListener reads only the success flag and
     * message of the CommonData response.
     */
    private static class TradeDelTravellerRequest extends PageRequest<CommonData> {
        public TradeDelTravellerRequest (String id) {
            setApiMethod("minebex.family.travel.traveller.del");
            setRequestType(NetRequest.RequestType.POST);
            mEntityParams.put("", id);
        }
    }
    //获取出游人列表
    private TradeGetTravellerListRequest listRequest;

    /******************************************life Cycle******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_choose_traveler);
        initViews();
        // The adapter starts with no data and only listListener fills it. It is created before
        // loadTravelerList because listListener dereferences travelerAdapter when the response
        // arrives.
        travelerAdapter = new TravelerListAdapter(this, null);
        travelerAdapter.setOnDeleteListener(new TravelerListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String delId) {
                // deleteListener.onComplete closes this dialog, and a successful delete then
                // reloads the list without showing it again.
                showLoadingDialog(" ");
                deleteTraveler(delId);
            }
        });
        recyclerView.setAdapter(travelerAdapter);
        loadTravelerList();

    }


    /***************************************************init Views***************************************************/
    private void initViews () {
        initTopbar();
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The fetching state stays until the first list response replaces or hides it.
        emptyView.resetAsFetching();
        recyclerView = (NoScrollRecyclerView) findViewById(R.id.nsr_traveller_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        confirmButton= (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning requires a selection. The result is the selected traveller serialized
                // by toJsonString under KEY_TRAVELLER_DATA with result code 19, the same key and
                // code FamilyAddTravellerActivity uses for its id.
                if (travelerAdapter.hasSelected()) {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_TRAVELLER_DATA", travelerAdapter.getSelectedTraveller().toJsonString());
                    setResult(19, intent);
                    finish();
                } else {
                    ToastUtils.showToast("请点击选择1个常用出游人");
                }
            }
        });
    }

    private void initTopbar () {
        topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar .setTitle("").setLeftButtonVisible(false).setRightButton("",
                new HBTopbar.OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        // If getData returns null the limit check is skipped and adding is
                        // allowed.
                        if (travelerAdapter.getData() != null && travelerAdapter.getData().size() >= maxTravelerCount) {
                            ToastUtils.showToast("已达数量上限无法新增");
                        } else {
                            // Request code 17 is matched in onActivityResult to pick up the new
                            // traveller's id.
                            startActivityForResult(new Intent(FamilyChooseTravelerActivity.this, FamilyAddTravellerActivity.class),
                                    17);
                        }
                    }
                });
    }

    /**
     * The empty state shows a fixed prompt to add a traveller. The failed state installs a retry
     * click that returns the view to fetching and reloads the list.
     */
    private void showEmptyState (int state) {
        emptyView.setVisibility(View.VISIBLE);
        if (state == stateEmpty) {
            emptyView.resetAsEmpty("没有常用出游人信息，请新增", -1, null);
        } else if (state == stateFailed){
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadTravelerList();
                }
            });
        }
    }
    /*****************************************on ActivityResult********************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 19 is what FamilyAddTravellerActivity sets after a successful add. Its extra
        // holds the new traveller id, which is handed to setSelectedId before the reload.
        if (requestCode == 17 && resultCode == 19) {
            String travellerId = data.getStringExtra("KEY_TRAVELLER_DATA");
            // An empty id leaves the selection as it was, but the list is still reloaded.
            if (!TextUtils.isEmpty(travellerId))
                travelerAdapter.setSelectedId(travellerId);
            loadTravelerList();
        } else if (requestCode == 18 && resultCode == 19) {
            // Request 18 with result 19 reloads behind a loading dialog, which
            // listListener.onComplete closes.
            showLoadingDialog(" ");
            loadTravelerList();
        }
    }

    /******************************************load & remove traveler******************************************************/
    private void loadTravelerList() {
        // Finishes a still-pending list request before queuing a new one, so listRequest holds
        // only the latest request even when retry, add and delete reloads come close together.
        if (listRequest != null && !listRequest.isFinished)
            listRequest.finish();
        listRequest = new TradeGetTravellerListRequest();
        listRequest.setRequestListener(listListener);
        addRequestToQueue(listRequest);
    }

    private void deleteTraveler (String id) {
        // Same handling as the list request: an unfinished earlier delete is finished before the
        // new one is queued.
        if (deleteRequest != null && !deleteRequest.isFinished)
            deleteRequest.finish();
        deleteRequest = new TradeDelTravellerRequest(id);
        deleteRequest.setRequestListener(deleteListener);
        addRequestToQueue(deleteRequest);
    }

    /*****************************************Listener******************************************************/
    private RequestListener<CommonData> deleteListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {

            if (data != null) {
                // On success the list is fetched again to drop the deleted entry. A failure shows
                // the server message, if there is one, and keeps the list as it is.
                if (data.success) {
                    loadTravelerList();
                } else {
                    if (!TextUtils.isEmpty(data.message))
                        ToastUtils.showToast(data.message);
                }
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {

        }
    };

    private RequestListener<TradeTravellerListResult> listListener = new RequestListener<TradeTravellerListResult>() {
        @Override
        public void onSuccess(TradeTravellerListResult data) {
            // A null result, a null list or zero entries all lead to the empty prompt; only a
            // non-empty list hides the empty view and reaches the adapter.
            if (data != null && data.mTravellerInfoList != null && data.mTravellerInfoList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                travelerAdapter.setTravellerList(data.mTravellerInfoList);
            } else {
                showEmptyState(stateEmpty);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            // A request error switches the view to the failed state and its retry button.
            showEmptyState(stateFailed);
        }
    };
}
