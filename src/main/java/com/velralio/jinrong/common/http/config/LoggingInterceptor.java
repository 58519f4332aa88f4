/*
 * Passes each request on unchanged and, once the response arrives, logs the request URL at error
 * level with the orhanobut Logger.
 */
package com.velralio.jinrong.common.http.config;

import com.orhanobut.logger.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        System.nanoTime();

        // Logging happens only after proceed returns, so a request that fails with an exception is
        // not logged.
        Response response = chain.proceed(request);

        System.nanoTime();

        if (request != null && request.url() != null) {
            Logger.e(request.url().toString());
        }

        return response;
    }
}
