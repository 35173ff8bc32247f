package com.valsaro.minebex.msgchannel.iq;

import com.valsaro.minebex.im.BaseIQ;

/**
 * Iq 基类
 *
 */
public class IqBase extends BaseIQ {}
