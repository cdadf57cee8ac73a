package com.welvovo.wangl;

/**
 * The server's answer: {"code": int, "message": String}; code 200 is success.
 */
public class ApiResponse {

    private int code;
    private String message;

    public boolean success() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
