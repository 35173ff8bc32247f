package com.valsaro.minebex.ad;

import java.io.Serializable;

/**
 * 广告的标题信息（title_info），目前没有页面读取其中的字段。
 */
public class AdTitleModel implements Serializable {
}
