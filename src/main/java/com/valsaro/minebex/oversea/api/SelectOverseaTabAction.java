/*
 * Selects a tab by posting a StringPair, keyed oversea and holding the input content, on the
 * default EventBus, then returns null; subscribers act on the selection.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.api.model.ContentModel;
import com.valsaro.minebex.oversea.pair.StringPair;

import de.greenrobot.event.EventBus;

/**
 * 选中tab
 */
public class SelectOverseaTabAction extends AbstractAction<ContentModel> {

	@Override
	public Object action(ContentModel input) {
		EventBus.getDefault().post(new StringPair("oversea", input.content));
		return null;
	}

}
