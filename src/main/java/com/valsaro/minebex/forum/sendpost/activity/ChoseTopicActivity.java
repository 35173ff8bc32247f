/*
 * Screen that lets the user pick one topic from grouped topics loaded over the network, and
 * returns the chosen id and name as the activity result. onCreate takes any preselected id from
 * the intent, binds ChooseTopicAdapter and starts loadTopics. loadTopics flattens the groups into
 * header, topic and separator rows. Taps on topic rows toggle the selection held in the adapter.
 * The confirm menu item reads adapter.selectedId and adapter.selectedName, then finishes with
 * RESULT_OK.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.group.adapter.ChooseTopicAdapter;
import com.valsaro.minebex.forum.sendpost.model.FooterItem;
import com.valsaro.minebex.forum.sendpost.model.ForumTopicGroupList;
import com.valsaro.minebex.forum.sendpost.model.SendItem;
import com.valsaro.minebex.forum.sendpost.model.TextItem;
import com.valsaro.minebex.forum.sendpost.model.TopicGroup;
import com.valsaro.minebex.forum.sendpost.model.TopicItem;
import com.valsaro.minebex.forum.sendpost.request.ForumTopicGroupListRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class ChoseTopicActivity extends ForumSwipeBackActivity {

    /**
     * The same extra key carries the preselected id coming in and the chosen id going out.
     */
    public static final String KEY_CHOSE_TOPIC_ID = "chose_topic_id";
    public static final String KEY_CHOSE_TOPIC_NAME = "chose_topic_name";
    private RecyclerView topicList;
    private EmptyView emptyView;
    ChooseTopicAdapter adapter;

    /**
     * -1 means no topic is selected. After each topic tap it is copied back from
     * adapter.selectedId.
     */
    int selectedTopicId = -1;
    /**
     * Adapter position of the last topic selected by a tap, or -1 if none has been tapped yet.
     */
    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_chose_topic);
        setCenterTitle("选择话题");
        topicList = (RecyclerView) findViewById(R.id.rcy_topic);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // Defaults to -1, meaning no preselection, when the caller passes no id.
        selectedTopicId = getIntent().getIntExtra(KEY_CHOSE_TOPIC_ID, -1);
        adapter = new ChooseTopicAdapter(this, selectedTopicId);
        topicList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        topicList.setAdapter(adapter);
        loadTopics();

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //话题条目
                if (((SendItem) adapter.getItem(position)).getItemType() == 2) {
                    TopicItem item = (TopicItem) adapter.getItem(position);
                    // Tapping the topic that is already selected clears the selection.
                    if (item.topicId == selectedTopicId) {
                        adapter.setSelectedId(-1);
                    } else {
                        adapter.notifyItemChanged(selectedPosition);
                        adapter.setSelectedId(item.topicId);
                        // Refreshes the previously tapped row so its highlight is redrawn against
                        // the new selectedId.
                        if (selectedPosition != -1) //没有选中其他话题不刷新
                            adapter.notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                    }
                    // Redraws the tapped row in both branches, whether it was selected or
                    // deselected.
                    adapter.notifyItemChanged(position);
                    selectedTopicId = adapter.selectedId;
                }
            }
        });
    }

    /**
     * Each call shows the fetching state and sends a new request. The retry listeners on the
     * failure view call this method again.
     */
    final void loadTopics() {
        emptyView.resetAsFetching();
        ForumTopicGroupListRequest request = new ForumTopicGroupListRequest();
        request.setRequestListener(new ForumResponseListener() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onDataLoaded(BaseModel model) {
                ForumTopicGroupList what = (ForumTopicGroupList) model;
                // A null or unsuccessful model takes the else branch and shows the failure view
                // with a retry action.
                if (what != null && what.isSuccess()) {
                    emptyView.setVisibility(View.GONE);
                    // Example: group A with topics t1 and t2, then group B with t3, becomes [A,
                    // t1, footer, t2, B, t3], because the footer after each group's last topic is
                    // removed.
                    ArrayList itemList = new ArrayList<>();
                    for (TopicGroup group : what.mForumTopicGroupList) {
                        itemList.add(new TextItem(group.topicGroupName));
                        for (TopicItem item : group.topics) {
                            itemList.add(item);
                            itemList.add(new FooterItem());
                        }
                        // Removes the last added row. When a group has no topics, that row is the
                        // group's own header.
                        itemList.remove(itemList.size() - 1);//把话题分组的最后一个item的footer除去掉
                    }
                    adapter.setData(itemList);
                } else {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTopics();
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTopics();
                    }
                });
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from adding a second confirm item. The item
        // uses id 2, which onOptionsItemSelected matches.
        menu.clear();
        menu.add(Menu.NONE, 2, 0, "确认").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // Selection state is read from the adapter, not from the activity's
                // selectedTopicId. With nothing chosen, a toast is shown and the screen stays
                // open.
                if (adapter.selectedId == -1) {
                    ToastUtils.showShortToast("请选择一个话题");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CHOSE_TOPIC_ID,adapter.selectedId);
                    intent.putExtra(KEY_CHOSE_TOPIC_NAME,adapter.selectedName);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
