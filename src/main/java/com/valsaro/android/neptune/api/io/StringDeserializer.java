/*
 * The default Deserializer of ApiNeptune.Builder; it ignores the target type and returns the body
 * string.
 */
package com.valsaro.android.neptune.api.io;

import java.lang.reflect.Type;

/**
 * 不解析，响应体文本原样交给回调。
 */
public class StringDeserializer implements Deserializer {

    @Override
    public Object deserialize(String body, Type type) {
        return body;
    }
}
