/*
 * Lets the user pick a reason for a moderation action and returns it to the caller. The key_type
 * extra selects which reason list is fetched from the server. The reasons are shown through a
 * ReasonAdapter. When the complete button passes validation, the selected id and the custom text
 * go back as the activity result with RESULT_OK.
 */
package com.valsaro.minebex.forum.post.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.ReasonAdapter;
import com.valsaro.minebex.forum.post.model.ForumOperateReasonReqResult;
import com.valsaro.minebex.forum.post.request.ForumOperateReasonRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class ForumPostNativeActivity extends BaseSwipeBackActivity {
    private Button completeButton;
    private RecyclerView recyclerView;
    EmptyView emptyView;
    ReasonAdapter adapter;
    /**
     * Read once from the intent; it is reused when the failed-load retry calls loadReasons.
     */
    int reasonType;

    /**
     * Shared by every reason request. On success the adapter's contents are replaced with the new
     * list; otherwise the server message is shown as a toast.
     */
    private ForumResponseListener<ForumOperateReasonReqResult> requestListener = new ForumResponseListener() {
        @Override
        public void onDataLoaded(BaseModel result) {
            ForumOperateReasonReqResult reqResult = (ForumOperateReasonReqResult) result;

            if (reqResult.isSuccess()) {
                emptyView.setVisibility(View.GONE);
                adapter.clear();
                adapter.addAll(reqResult.mReasonList);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortToast(reqResult.mMessage);
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoadFailed(Exception exception) {
            // A network failure turns the empty view into a retry button that reloads with the
            // same reasonType.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadReasons(reasonType);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_choose_negative_reason);
        setCenterTitle("选择理由");

        // A missing extra gives 0, which falls into the default branch of loadReasons and requests
        // the "mute" list.
        reasonType = getIntent().getIntExtra("key_type", 0);

        completeButton = (Button) findViewById(R.id.btn_complete);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_horizontal));
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        adapter = new ReasonAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInputValid()) {
                    Intent intent = new Intent();
                    // The caller receives both values: result_id is the adapter's selected id and
                    // key_custom_reason is its free text.
                    intent.putExtra("result_id", adapter.selectedId);
                    intent.putExtra("key_custom_reason", adapter.customText);
                    setResult(RESULT_OK, intent);
                    // setResult is called before onBackPressed, so the result is already set when
                    // the activity leaves.
                    onBackPressed();
                }
            }
        });
        loadReasons(reasonType);
    }

    /**
     * Id 255 requires non-empty custom text, and a negative id means nothing is selected. With
     * selectedId 255 and empty text the first toast shows; with -1 the second one shows.
     */
    boolean isInputValid() {
        if (adapter.selectedId == 255 && TextUtils.isEmpty(adapter.customText)) {
            ToastUtils.showShortToast("请输入原因");
            return false;
        }
        if (adapter.selectedId < 0) {
            ToastUtils.showShortToast("请选择原因");
            return false;
        }
        return true;
    }

    void loadReasons(int type) {
        // The empty view is reset to its fetching state on every load, including retries.
        emptyView.resetAsFetching();
        String api;
        // Types 1, 2 and 3 map to del_post, del_post_comment and set_down; any other value maps to
        // mute.
        switch (type) {
            case 1:
                api = "del_post";
                break;
            case 2:
                api = "del_post_comment";
                break;
            case 3:
                api = "set_down";
                break;
            default:
                api = "mute";
                break;
        }
        ForumOperateReasonRequest newRequest = new ForumOperateReasonRequest(api);
        newRequest.setRequestListener(requestListener);
        RequestSender.send(newRequest);
    }
}
