/*
 * Supplies Retrofit converters that use fastjson in both directions and ignore the annotations
 * they are given. Every request type gets the same kind of FastJsonRequestBodyConverter, and each
 * response type gets a FastJsonResponseBodyConverter that holds the type for parsing.
 */
package com.velralio.jinrong.common.http.config;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonConverterFactory extends Converter.Factory{

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type is not passed on, so request values are serialized by their runtime class.
        return new FastJsonRequestBodyConverter<Object>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FastJsonResponseBodyConverter<Object>(type);
    }
}
