package com.valsaro.minebex.trade.model;

import com.valsaro.minebex.model.CommonData;

/**
 * The "purchase" (welfare popup) block of a pay result. Kept for Gson only: no screen reads its
 * fields, so it holds none beyond CommonData's.
 */
public class ZeroBuyShareData extends CommonData {
}
