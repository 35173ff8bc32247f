/*
 * Converts the response text into the object passed to onSuccess; ApiNeptune creates one by
 * reflection for each response.
 */
package com.valsaro.android.neptune.api.io;

import java.lang.reflect.Type;

/**
 * 把响应体文本解析成回调需要的类型，由 ApiNeptune.Builder.setDeserializer 指定实现类（需有无参构造）。
 */
public interface Deserializer {

    Object deserialize(String body, Type type) throws Exception;
}
