/*
 * Offers to delete a comment on long press, but only for the signed-in user's own comments. After
 * the user confirms, it updates the activity's comment list, the counters and the title locally.
 * Position 0 is a leading row and mCommentList.size() + 1 is a trailing row; neither maps to a
 * comment.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.module.c2c.bean.CommentItem;
import com.valsaro.minebex.utils.Logger;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final C2CProductDetailActivity activity;

    CommentItemLongClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        Logger.debug("i", "" + position);

        // Returning true consumes the long press on the leading row.
        if (position == 0) {
            return true;
        }

        if (MineBexApplication.getInstance().getUserInfo() != null) {
            // A row qualifies only if its uid matches the signed-in user and it is not the
            // trailing row. With 3 comments, positions 1-3 map to indexes 0-2 and position 4 is
            // skipped.
            if (position != activity.mCommentList.size() + 1 && ((CommentItem) activity.mCommentAdapter.getItem(position - 1)).mUid == MineBexApplication.getInstance().getUserInfo().mUId) {
                new AlertDialog.Builder(activity).setTitle("删除评论").setMessage("确定要删除么?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // deleteComment reads the id before the entry is removed, because
                                // the removal shifts the index that position - 1 refers to.
                                activity.deleteComment(((CommentItem) activity.mCommentAdapter.getItem(position - 1)).mCommentId);
                                activity.mCommentList.remove(position - 1);
                                activity.mCommentCount += -1;
                                activity.mCommentAdapter.setData(activity.mCommentList);
                                activity.mCommentAdapter.notifyDataSetChanged();
                                // The title count is the detail's string count, parsed by
                                // KeyboardUtils.parseInt, minus one. It is written back so the
                                // detail and the title agree; mCommentCount is decremented
                                // separately.
                                int t = KeyboardUtils.parseInt(activity.mProductDetail.mCommentCount) - 1;
                                activity.mProductDetail.mCommentCount = String.valueOf(t);
                                activity.mCommentTitle.setText(String.format("%s(%d)", activity.getString(R.string.comment), t));
                                // At five or fewer remaining comments the more-comments entry is
                                // hidden, matching the five-item preview used after sending.
                                if (activity.mCommentList.size() <= 5) {
                                    activity.mMoreComments.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).show();
            }
        }

        return false;
    }
}
