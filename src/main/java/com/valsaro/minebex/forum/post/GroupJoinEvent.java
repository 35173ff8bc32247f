package com.valsaro.minebex.forum.post;

/**
 * EventBus event for joining or leaving a group: action 1 = joined, 2 = left.
 */
public class GroupJoinEvent {

    public String groupId;
    public int action;

    public GroupJoinEvent(String groupId, int action) {
        this.groupId = groupId;
        this.action = action;
    }
}
