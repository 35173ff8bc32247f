/*
 * Lets a user pick one reason for a forum moderation action and returns that choice to the calling
 * activity. The reasons are fetched from the server for the action given in the key_type extra and
 * shown in a single-choice list. One reason may be a free-text custom entry. The complete button
 * validates the choice first, then returns result_id and key_custom_reason with RESULT_OK. Failed
 * or empty loads show a retry on the empty view that reloads the same type.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.adapter.BridgeAnalyseListAdapter;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.utils.BridgeViewHolderUtil;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.data.model.ForumOperateReasonReqResult;
import com.valsaro.minebex.forum.data.model.OperationReason;
import com.valsaro.minebex.forum.data.request.ForumOperateReasonRequest;

import java.util.ArrayList;
import java.util.List;

public class ForumPostNativeActivity extends BridgeBaseSwipeBackActivity {

    private ListView listView;
    private BridgeEmptyView emptyView;
    private Button completeButton;
    /**
     * Read once in onCreate and reused by each retry listener, so a retry asks for the same reason
     * list as the first load.
     */
    private int type;
    private ReasonAdapter reasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(true);
        setContentView(R.layout.forum_activity_choose_negative_reason);
        mActionBar.setTitle("选择理由");
        // A missing extra yields 0, which loadReasons maps to "mute".
        type = getIntent().getIntExtra("key_type", 0);
        initViews();
        loadReasons(type);
    }


    private void initViews() {
        completeButton = (Button) findViewById(R.id.btn_complete);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (BridgeEmptyView) findViewById(R.id.empty_view);
        // Starts empty; handleSuccess replaces its contents once the server answers.
        reasonAdapter = new ReasonAdapter(this, new ArrayList<OperationReason>());
        listView.setAdapter(reasonAdapter);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    Intent data = new Intent();
                    data.putExtra("result_id", reasonAdapter.selectedId);
                    // Carries whatever was last typed into the custom field, or null if nothing
                    // was typed, whichever reason is selected.
                    data.putExtra("key_custom_reason", reasonAdapter.customReason);
                    setResult(RESULT_OK, data);
                    // The result is set before leaving, so the caller receives it when this
                    // activity closes.
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Keeps a single selection as a reason id in selectedId, not as a position. Each getView
     * rebuilds the checkbox state from that id.
     */
    private class ReasonAdapter extends BridgeAnalyseListAdapter<OperationReason> {
        public ReasonAdapter(Activity activity, List<OperationReason> data) {
            super(activity, data);
        }

        /**
         * Written only by reasonTextWatcher, which is attached only to rows whose reason is
         * custom.
         */
        private String customReason;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.forum_layout_item_negative_reason, null);
            }

            final TextView reasonView = (TextView) BridgeViewHolderUtil.getView(convertView, R.id.tv_reason);
            final CheckBox checkBox = (CheckBox) BridgeViewHolderUtil.getView(convertView, R.id.cb_check);
            final EditText edt = (EditText) BridgeViewHolderUtil.getView(convertView, R.id.edt_report_content);

            final OperationReason reason = mData.get(position);
            // A null entry leaves the row as it was inflated or recycled, without binding or click
            // handlers.
            if (reason == null) return convertView;
            ForumUtils.setTextAndCheck(reason.text, reasonView);
            checkBox.setChecked(reason.id == selectedId);
            // Rows are recycled, so the watcher is removed from non-custom rows. Otherwise typing
            // in a reused field could overwrite customReason.
            if (reason.isCustom()) {
                edt.addTextChangedListener(reasonTextWatcher);
                reasonView.setVisibility(View.GONE);
                edt.setVisibility(View.VISIBLE);
                edt.requestFocus();
            } else {
                edt.removeTextChangedListener(reasonTextWatcher);
                edt.setVisibility(View.GONE);
                reasonView.setVisibility(View.VISIBLE);
            }
            // Tapping the text field selects its reason the same way a row tap does.
            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectReason(checkBox, reason);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectReason(checkBox, reason);
                }
            });
            return convertView;
        }

        /**
         * Toggles using the checkbox as last drawn. With selectedId -1, tapping reason 3 sets
         * selectedId to 3. Tapping it again finds the box checked and clears the selection back to
         * -1. notifyDataSetChanged then redraws every checkbox from the new id.
         */
        private void selectReason(CheckBox checkBox, OperationReason reason) {
            if (checkBox.isChecked()) {
                selectedId = -1;
            } else {
                selectedId = reason.id;
            }
            notifyDataSetChanged();
        }

        TextWatcher reasonTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                customReason = s.toString();
            }
        };

        /**
         * -1 means nothing is selected; checkInput rejects that value.
         */
        private int selectedId = -1;

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Returns true only when a reason is chosen. If the chosen id is 255, the custom text must
     * also be non-empty. Each failure shows a toast, and the method returns false while the
     * adapter is not yet created.
     */
    private boolean checkInput() {
        boolean ret = false;
        if (reasonAdapter != null) {
            if (reasonAdapter.selectedId == -1) {
                BridgeToastHelper.showToast("请选择原因");
            } else if (reasonAdapter.selectedId == 255 && TextUtils.isEmpty(reasonAdapter.customReason)) {
                BridgeToastHelper.showToast("请输入原因");
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Maps type to the server's reason category: 1 gives del_post, 2 del_post_comment, 3 set_down,
     * and any other value mute.
     */
    private void loadReasons(int type) {
        emptyView.resetAsFetching();
        String request = null;
        switch (type) {
            case 1:
                request = "del_post";
                break;
            case 2:
                request = "del_post_comment";
                break;
            case 3:
                request = "set_down";
                break;
            default:
                request = "mute";
                break;
        }

        ForumOperateReasonRequest reasonRequest = new ForumOperateReasonRequest(request);
        reasonRequest.setRequestListener(requestListener);
        ForumPostNativeActivity.this.addRequestToQueue(reasonRequest);
    }

    /**
     * Both error callbacks and an empty success end in the same failed state. Each retry calls
     * loadReasons with the current type.
     */
    private BridgeApiRequestListener<ForumOperateReasonReqResult> requestListener = new ModelRequestListener<ForumOperateReasonReqResult>() {

        @Override
        public void onError(Exception e) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadReasons(type);
                }
            });
        }

        @Override
        public void onError(String error) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadReasons(type);
                }
            });
        }

        @Override
        public void handleSuccess(final ForumOperateReasonReqResult result) {
            if (ForumUtils.isNotEmpty(result.mReasonList)) {
                emptyView.setVisibility(View.GONE);
                // Clearing before appending makes a retried load replace the list rather than add
                // to it.
                reasonAdapter.clear();
                reasonAdapter.append(result.mReasonList);
                reasonAdapter.notifyDataSetChanged();
            } else {
                BridgeToastHelper.showToast("服务器异常");
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadReasons(type);
                    }
                });
            }
        }

    };
}
