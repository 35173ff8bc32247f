/*
 * A Gson type token capturing Map<String, ApiBlock>; handlerResponse uses it to parse the
 * block_list header into blockMap.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.ApiBlock;

import java.util.Map;

class BlockMapTypeToken extends TypeToken<Map<String, ApiBlock>> {

    final BaseApiRequest apiRequest;

    BlockMapTypeToken(BaseApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }
}
