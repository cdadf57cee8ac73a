/*
 * Payload of a successful login: the token that CommonInterceptor sends afterwards.
 */
package com.welvovo.wangl.common.vo;

public class LoginVO {

    private String token;

    public String getToken() {
        return token;
    }
}
