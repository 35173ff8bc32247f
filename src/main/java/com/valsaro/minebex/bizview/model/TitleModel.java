package com.valsaro.minebex.bizview.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 标题
 *
 */
public class TitleModel extends MineBexBaseModel implements BizViewItem {


}
