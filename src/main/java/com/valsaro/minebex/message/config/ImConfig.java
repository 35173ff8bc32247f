/*
 * Gson-mapped IM config holding an H5 base URL and an A/B test flag.
 */
package com.valsaro.minebex.message.config;

import com.google.gson.annotations.SerializedName;

public class ImConfig {
    @SerializedName("im_h5_base_url")
    public String imH5BaseUrl;

    @SerializedName("h5_im_ab_tests_v2")
    public boolean h5ImAbTestsV2;
}
