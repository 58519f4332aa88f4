/*
 * Reads a response body as UTF-8 text, logs it as JSON and parses it with fastjson into the Type
 * given at construction by FastJsonConverterFactory.
 */
package com.velralio.jinrong.common.http.config;

import com.alibaba.fastjson.JSON;

import com.orhanobut.logger.Logger;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;
    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource bufferedSource = Okio.buffer(value.source());
        // The whole body is read into memory before parsing. A top-level array such as "[1,2]"
        // then becomes {"array":[1,2]}, so the target type needs an array property to receive it.
        String jsonFormat = bufferedSource.readUtf8();
        bufferedSource.close();
        // 顶层为数组时包装成对象
        if(jsonFormat.trim().startsWith("["))
            jsonFormat = "{\"array\":" + jsonFormat + "}";
        // Logging runs inside the try, so a logging failure is also rethrown as an IOException.
        try {
            Logger.json(jsonFormat);
            return JSON.parseObject(jsonFormat,type);
        }catch (Exception e){
            e.printStackTrace();
            // Parse errors are reported to callers as an IOException.
            throw new IOException(e);
        }
    }
}
