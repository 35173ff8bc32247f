/*
 * Request for the general popup list; it only names its API method and is read as a
 * PopupListModel.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.PopupListModel;

/**
 * Description:<br>
 *
 * 获取「通用弹窗」
 *
 */

public class ShellPopupRequest extends ForumApiRequest<PopupListModel> {
	public ShellPopupRequest() {
		setApiMethod("yuerbao.mom.popup.get");
	}

}
