package com.welvovo.khsdh.g.u;

/**
 * ApiClient builds one for each failed request and passes it to Callback.onError.
 */
public class ApiException {

    public ApiException(Throwable cause, int code, String message) {
    }
}
