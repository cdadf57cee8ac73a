package com.welvovo.wangl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the token of the last successful login into the token header of every request; none
 * before a login.
 */
public class CommonInterceptor implements Interceptor {

    private static volatile String token;

    public static void setToken(String token) {
        CommonInterceptor.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (token != null) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
