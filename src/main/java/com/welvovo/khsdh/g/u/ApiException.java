/*
 * Carries the reply or failure code beside the message; the cause is null for server-reported
 * errors.
 */
package com.welvovo.khsdh.g.u;

public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
