package com.valsaro.minebex.forum.b;

/**
 * EventBus event posted after a post's state in its group changed (stick, digest, delete ...), so that open
 * group and post pages refresh. type names the change; extra and flag travel as the poster gives them.
 */
public class GroupRefreshEvent {

	private final int type;

	public final int extra;

	public final int flag;

	public GroupRefreshEvent(int type, int extra, int flag) {
		this.type = type;
		this.extra = extra;
		this.flag = flag;
	}

	public int getType() {
		return type;
	}
}
