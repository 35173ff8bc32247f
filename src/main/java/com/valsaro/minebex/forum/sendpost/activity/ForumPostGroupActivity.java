/*
 * Screen for picking which forum group a post goes to. ForumPostGroupRequest loads the groups into
 * a pull-to-refresh list that GroupListAdapter renders. Placeholder rows (clientType 1) show plain
 * text; every other row has a checkbox and can be chosen only when its group allows publishing.
 * The selection is kept in three fields shared with the click handlers. When the "确定" menu item is
 * tapped with a group selected, the group's id, name and joined flag are returned through
 * setResult, and the screen finishes.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeAnalyseListAdapter;
import com.minebex.android.bridge.frame.BridgeFrameActivity;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.minebex.android.bridge.frame.viewstrategy.BridgePullListView;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.utils.BridgeViewHolderUtil;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumGroupData;
import com.valsaro.minebex.forum.data.model.ForumPostGroupReqResult;
import com.valsaro.minebex.forum.data.request.ForumPostGroupRequest;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.ArrayList;
import java.util.List;

public class ForumPostGroupActivity extends BridgeFrameActivity {
    /**
     * Holds 1; it is not read anywhere in this class.
     */
    private final int pageType = 1;

    /**
     * -1 means nothing is selected. It is seeded from the key_group_id int extra so an earlier
     * choice shows checked.
     */
    private int selectedGroupId = -1;
    /**
     * Placeholder name, restored whenever the selection is cleared.
     */
    private String selectedGroupName = "无名群组";
    /**
     * Meaningful only while selectedGroupId is not -1; every selection sets it from the group's
     * mJoined.
     */
    private boolean selectedGroupJoined = false;

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(true);
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("选择群组");
        pageRequest();
        // key_group_id comes in as an int, but the result below returns it as a String under the
        // same key.
        selectedGroupId = getIntent().getIntExtra("key_group_id", -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value matched by case 1 in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "确定");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case 1:
                // With no selection, the screen stays open and only a toast is shown. With a
                // selection, for example id 7, the result carries "7", its name and joined flag
                // with RESULT_OK.
                if (selectedGroupId == -1) {
                    BridgeToastHelper.showToast("请选择一个群组");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("key_group_id", String.valueOf(selectedGroupId));
                    intent.putExtra("key_group_name", selectedGroupName);
                    intent.putExtra("key_group_join", selectedGroupJoined);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Builds the list frame: the adapter starts with an empty list, and rows come from
     * ForumPostGroupRequest pages.
     */
    protected BridgeViewTemple createViewTemple() {
        return new BridgePullListView<ForumGroupData, ForumPostGroupReqResult>() {
            @Override
            protected BaseDataAdapter createListAdapter() {
                return createAdapter();
            }

            @Override
            protected PageRequest2 createRequest() {
                return buildRequest();
            }

            protected BridgeAnalyseListAdapter<ForumGroupData> createAdapter() {
                return new GroupListAdapter(ForumPostGroupActivity.this, new ArrayList<ForumGroupData>());
            }

            protected BridgeBaseFrameRequest<ForumPostGroupReqResult> buildRequest() {
                return new ForumPostGroupRequest();
            }
        };
    }

    /**
     * Each row is drawn from the activity's selection fields, and every click redraws the whole
     * list so that only one checkbox stays checked.
     */
    private class GroupListAdapter extends BridgeAnalyseListAdapter<ForumGroupData> {

        @Override
        public ForumGroupData getItem(int position) {
            return getGroupData(position);
        }

        public GroupListAdapter(Activity _context, List<ForumGroupData> groupList) {
            super(_context, groupList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ForumGroupData data = getGroupData(position);
            // clientType 1 rows are text-only placeholders; all other types get the selectable
            // group layout.
            if (data.clientType != 1) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.forum_item_post_select_group, null);
                }
                // Rows whose group cannot take posts are disabled, dimmed to half alpha and given
                // a hint. A disabled view does not fire its click listener, so such a group cannot
                // be chosen.
                convertView.setEnabled(data.isCanPublishPost());
                final CheckBox checkBox = (CheckBox) BridgeViewHolderUtil.getView(convertView, R.id.cb_check_group);
                ImageView ivGroupAvatar = (ImageView) BridgeViewHolderUtil.getView(convertView, R.id.iv_group_avatar);
                TextView tvGroupName = (TextView) BridgeViewHolderUtil.getView(convertView, R.id.tv_group_name);
                if (!data.isCanPublishPost()) {
                    tvGroupName.setText(data.mGroupName + "  只有求助帖能选哦");
                    // Alpha, text, enabled state, checkbox and listener are all set again on every
                    // call, because a recycled convertView still carries the previous row's state.
                    convertView.setAlpha(0.5f);
                } else {
                    tvGroupName.setText(data.mGroupName);
                    convertView.setAlpha(1f);
                }
                BridgeImageLoader.with(ForumPostGroupActivity.this).load(data.mGroupAvatar).middle().into(ivGroupAvatar);
                final int groupId = DisplayUtils.parseInt(data.mGroupId);
                // The checkbox reflects the shared selection rather than its own state, so a
                // redraw unchecks the previously chosen row.
                checkBox.setChecked(groupId == selectedGroupId);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the checked row clears the selection. Tapping any other row
                        // selects it. Example: with 5 selected, tapping group 7 sets
                        // selectedGroupId to 7, and notifyDataSetChanged redraws group 5
                        // unchecked.
                        if (checkBox.isChecked()) {
                            selectedGroupId = -1;
                            selectedGroupName = "无名群组";
                            checkBox.setChecked(false);
                        } else {
                            selectedGroupId = groupId;
                            selectedGroupName = data.mGroupName;
                            selectedGroupJoined = data.mJoined == 1 ? true : false;
                            checkBox.setChecked(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.forum_item_post_group_simple_txt, null);
                }
                TextView tvSimpleTxt = (TextView) BridgeViewHolderUtil.getView(convertView, R.id.tv_simple_txt);
                // Text is set only when mPlaceHoldName is non-empty; otherwise the view keeps
                // whatever text it already had.
                if (!TextUtils.isEmpty(data.mPlaceHoldName)) {
                    tvSimpleTxt.setText(data.mPlaceHoldName);
                }
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // clientType is used directly as the view type, so Android requires it to lie in 0 to
            // 2 given getViewTypeCount.
            return mData.get(position).clientType;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        public ForumGroupData getGroupData(int position) {
            return mData.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }
    }
}
