/*
 * Builds one row of a forum group member list from an inflated layout holding an avatar, a name, a
 * chat button and a divider line. Callers bind a member through the role constructor or
 * bindMemberWithRole, which also set the role label. bindMemberData instead leaves any earlier
 * label in place. The chat button's built-in handler reads the bound memberData, so a member must
 * be bound before it is tapped. That handler refuses a chat with the signed-in user; otherwise it
 * logs an analytics click and opens a private chat with the member.
 */
package com.valsaro.minebex.forum.view;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.account.BridgeAccountManager;
import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumGroupMemberData;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberItemView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView chatButton;
    private View lineView;
    /**
     * These three labels are the only values userType can take, and the label is sent as the
     * user_type analytics property.
     */
    private final String roleNormal = "普通";
    private final String roleOwner = "群主";
    private final String roleDeputy = "副群主";
    /**
     * -1 marks a view that has not been given a role yet.
     */
    private int role = -1;
    private ForumGroupMemberData memberData;
    /**
     * Stays null until a role of 0, 1 or 2 is bound, and in that case the click event carries no
     * user_type.
     */
    private String userType;

    public GroupMemberItemView(Context context) {
        super(context);
        initViews();
    }

    public GroupMemberItemView(Context context, ForumGroupMemberData data, int role) {
        super(context);
        initViews();
        bindMemberWithRole(data, role);
    }

    public void bindMemberData(ForumGroupMemberData data) {
        setMemberData(data);
        setIvAvatar(data.mAvatar);
        setName(data.mNick);
    }

    /**
     * Role codes map 0 to normal, 1 to owner and 2 to deputy. Any other code is stored in role but
     * keeps the previous userType.
     */
    public void bindMemberWithRole(ForumGroupMemberData data, int role) {
        this.role = role;
        switch (this.role) {
            case 0:
                userType = roleNormal;
                break;
            case 1:
                userType = roleOwner;
                break;
            case 2:
                userType = roleDeputy;
                break;
        }
        bindMemberData(data);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.forum_layout_group_member_list_view, this);
        avatarView = (ImageView) findViewById(R.id.iv_mem_avatar);
        nameView = (TextView) findViewById(R.id.tv_mem_name);
        chatButton = (TextView) findViewById(R.id.tv_chat);
        lineView = findViewById(R.id.line);
        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current user's numeric id is turned into a string so that it can be compared
                // with the member's string uid.
                String userId = String.valueOf(BridgeAccountManager.getUserInfo().mUId);
                if (memberData.mUid.equals(userId)) {
                    BridgeToastHelper.showToast("呵呵 请不要与自己聊天");
                } else {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("uid", memberData.mUid);
                    // Leaves user_type out of the event instead of sending an empty value.
                    if (!TextUtils.isEmpty(userType)) {
                        properties.put("user_type", userType);
                    }
                    BridgeMineBexAnalyzer.getInstance().onClick(getContext(), "私聊点击", properties);
                    BridgeIntentHelper.jumpToIM(getContext(), memberData.mUid);
                }
            }
        });
    }

    public void setIvAvatar(String url) {
        // The default avatar is set as the placeholder for this load into avatarView.
        BridgeImageLoader.with(getContext()).load(url).middle().placeholder(BridgeConst.getDefaultAvatarResource()).into(avatarView);
    }

    public void setName(String name) {
        // A null or empty name leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    /**
     * This replaces the built-in handler, along with its self-chat check and its analytics event.
     */
    public void setBtnOnClickListener(OnClickListener listener) {
        chatButton.setOnClickListener(listener);
    }

    public void setLineVisible(boolean visible) {
        if (visible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    public void setLineHeight(float height) {
        // The height is given in dp and converted through DisplayUtils.dip2px. The new params
        // replace any layout params the line had before.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), height));
        lineView.setLayoutParams(params);
    }

    public ForumGroupMemberData getMemberData() {
        return memberData;
    }

    public void setMemberData(ForumGroupMemberData memberData) {
        this.memberData = memberData;
    }
}
