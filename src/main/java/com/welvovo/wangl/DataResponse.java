package com.welvovo.wangl;

/**
 * An ApiResponse that carries a typed data payload.
 */
public class DataResponse<T> extends ApiResponse {

    private T data;

    public T getData() {
        return data;
    }
}
