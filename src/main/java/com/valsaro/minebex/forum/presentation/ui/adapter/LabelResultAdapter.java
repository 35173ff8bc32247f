/*
 * Lists label search results in one of two row layouts fixed at construction. Type 0 inflates the
 * knowledge layout and any other value inflates the post layout, and the same value is reported as
 * the view type for every position. Binding fills title and content from either a PostModel or a
 * ForumLabelKnowledgeItem. For posts it also fills avatar, nick, update time and comment count,
 * and it hides the divider on the last row. A row tap opens the post or wiki detail screen, then
 * reports the position to the inherited analyse with a fixed event label and parameter map.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.views.BridgeCircleImageView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.data.model.ForumLabelKnowledgeItem;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.presentation.model.UserModel;

import java.util.HashMap;
import java.util.Map;


/**
 * 标签搜索帖子、百科列表
 */
public class LabelResultAdapter extends BridgePageRecyclerViewAdapter<Object> {

    /**
     * Chooses the row layout and view type for the whole adapter: 0 means knowledge rows, and
     * anything else means post rows.
     */
    private int type;

    public LabelResultAdapter(Fragment fragment, int type) {
        // No initial list is given, so mData starts null and getBasicItemCount reports 0 until
        // data arrives.
        super(fragment, null);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return type == 0 ? new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_label_result_knowledge_item, parent, false))
                : new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_label_result_post_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ResultViewHolder) {
            // Items are held as Object, so the instanceof checks below decide which model's fields
            // are shown; an item of any other class sets no text.
            final Object item = getItem(position);
            ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
            if (item instanceof PostModel) {
                resultViewHolder.title.setText(((PostModel) item).mSubject);
                resultViewHolder.content.setText(((PostModel) item).mContent);
                UserModel userModel = ((PostModel) item).mUser;
                // The author avatar and nick are filled only when the post carries a user.
                if (userModel != null) {
                    BridgeImageLoader.with(mFragment)
                            .load(userModel.mAvatar)
                            .small()
                            .placeholderSmall()
                            .into(resultViewHolder.userAvatar);
                    resultViewHolder.userName.setText(userModel.mNick);
                }
                resultViewHolder.updateAt.setText(((PostModel) item).mUpdateAt);
                resultViewHolder.commentCount.setText(((PostModel) item).mCommentCount);
            } else if (item instanceof ForumLabelKnowledgeItem) {
                resultViewHolder.title.setText(((ForumLabelKnowledgeItem) item).mSubject);
                resultViewHolder.content.setText(((ForumLabelKnowledgeItem) item).mContent);
            }
            // The divider is shown or hidden on every bind because holders are recycled. For
            // example, with 5 rows, position 4 hides it and positions 0 to 3 show it.
            if (position == this.getBasicItemCount() - 1) {
                resultViewHolder.divider.setVisibility(View.GONE);
            } else {
                resultViewHolder.divider.setVisibility(View.VISIBLE);
            }
            resultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures position and item from this bind, so a tap reports the
                    // values the row had when it was bound.
                    Map<String, String> param = new HashMap<>();
                    if (item instanceof PostModel) {
                        // Posts open by mPostId with 0 as the second argument; wiki items pass
                        // mWikiId converted to a String.
                        ForumIntentHelper.openPostDetail(mContext, 0,
                                ((PostModel) item).mPostId);
                    } else if (item instanceof ForumLabelKnowledgeItem) {
                        ForumIntentHelper.openWikiDetail(mContext,
                                ((ForumLabelKnowledgeItem) item).mWikiId + "");
                    }
                    // The same parameter and event label are sent whichever branch ran above.
                    param.put("post_type", "\u666e\u901a");
                    analyse(position, "\u5e16\u5b50\u8be6\u60c5-\u6807\u7b7e\u9875-feed\u6d41", param);
                }
            });
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Returns the constructor's type, so all rows share one view type and match the layout
        // chosen in onCreateBasicItemViewHolder.
        return type;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private BridgeCircleImageView userAvatar;
        private TextView userName;
        private TextView updateAt;
        private TextView commentCount;
        private View divider;

        /**
         * Both layouts are wrapped by this one holder, and each view is looked up once here so
         * binding only sets values.
         */
        public ResultViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            userAvatar = (BridgeCircleImageView) itemView.findViewById(R.id.iv_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            updateAt = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
