/*
 * Shows a two-column grid of question-type tags loaded from a ForumQuestionTypesRequest and hands
 * the tapped tag's id and name back to the calling screen as an activity result. onCreate builds
 * the grid, the adapter with a tip header and spacer footer, and the item click handler, then
 * calls loadQuestionTypes. That method starts the request with requestCallback, which either fills
 * the adapter or turns emptyView into a failed or empty state whose retry button calls
 * loadQuestionTypes again. The request field keeps the latest request so that a retry while it is
 * still running is ignored.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.adapter.QuestionTypesListAdapter;
import com.valsaro.minebex.forum.sendpost.model.ForumQuestionTypesResult;
import com.valsaro.minebex.forum.sendpost.request.ForumQuestionTypesRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Router(value = {"bb/forum/choose_question_type"}, bundleName = "Forum", login = true)
@PageTrack(value = "选择问题类型页")
public class ForumSelectAskTypeActivity extends com.obterel.yuerbao.forum.ForumSwipeBackActivity {
    QuestionTypesListAdapter adapter;
    private RecyclerView recyclerView;
    private ForumQuestionTypesRequest request;
    EmptyView emptyView;

    // Receives the question-type response; every path out of it ends in loaded items, a retryable
    // empty or failed state, or a toast.
    private com.obterel.yuerbao.forum.ForumResponseListener<ForumQuestionTypesResult> requestCallback =
        new com.obterel.yuerbao.forum.ForumResponseListener<ForumQuestionTypesResult>() {
            @Override
            public void onLoadFailed(Exception exception) {
                // A failed load leaves the grid as it was and offers a retry that goes back
                // through loadQuestionTypes.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQuestionTypes();
                    }
                });
            }

            @Override
            public void onDataLoaded(ForumQuestionTypesResult result) {
                // A null result changes nothing, so emptyView keeps the fetching state set by
                // loadQuestionTypes.
                if (result != null) {
                    if (result.isSuccess()) {
                        // A successful response with a null or empty tag list is treated the same
                        // as no data, with a retry button.
                        if (result.mTags == null || result.mTags.isEmpty()) {
                            emptyView.resetAsEmpty(R.string.has_no_data, -1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadQuestionTypes();
                                }
                            });
                        } else {
                            // The adapter is cleared before adding so that a reload replaces the
                            // tags instead of appending a second copy.
                            adapter.clear();
                            adapter.addAll(result.mTags);
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        // A response that is not a success only shows its message; emptyView is
                        // not hidden or reset here.
                        ToastUtils.showShortToast(result.mMessage);
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_select_ask_type);
        setCenterTitle(R.string.forum_select_ask_type_title);
        recyclerView = findViewById(R.id.ryc_question_list);
        // Span count 2 works with QuestionTypesListAdapter's span lookup: items get 2 / 2 = 1 span
        // each, giving two per row, while the header and footer span the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.empty_view);
        adapter = new QuestionTypesListAdapter(this, new ArrayList<ForumQuestionTypesResult.QuestionTypeTag>());

        TextView tip = new TextView(this);
        tip.setPadding(0, AppUtils3.dpToPx(20F), 0, 0);
        tip.setTextColor(ContextCompat.getColor(this, R.color.text_main_66));
        tip.setTextSize(16);
        tip.setGravity(Gravity.CENTER);
        tip.setText(R.string.forum_select_ask_type_tip);
        tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tip text sits above the grid as the adapter's header, padded 20dp from the top.
        adapter.setHeaderView(tip);

        // An empty 16dp view acts as bottom spacing after the last row of tags.
        View playHolder = new View(this);
        playHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils3.dpToPx(16F)));
        adapter.setFooterView(playHolder);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ForumQuestionTypesResult.QuestionTypeTag item = adapter.mData.get(position);
                // Tags without an id are not selectable; tapping them does nothing and the screen
                // stays open.
                if (TextUtils.isEmpty(item.tagId)) {
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the picked tag from the "key_tag_id" and "key_tag_name" extras.
                intent.putExtra("key_tag_id", item.tagId);
                intent.putExtra("key_tag_name", item.tagName);
                Map<String, String> map = new HashMap<>();
                map.put("region", item.tagName);
                analyse("提问_选择问题类型点击", map);
                // The result is set before finish so that the caller receives RESULT_OK along with
                // the intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        loadQuestionTypes();
    }

    void loadQuestionTypes() {
        // Skips starting another request while the previous one has not finished, so repeated
        // retry taps do not stack requests.
        if (request != null && !request.isFinished) {
            return;
        }
        emptyView.resetAsFetching();
        request = new ForumQuestionTypesRequest();
        executeRequest(request, requestCallback);
    }

}
