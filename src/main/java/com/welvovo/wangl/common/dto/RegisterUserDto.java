/*
 * Request body carrying the account and password exactly as typed, with no trimming or checks.
 */
package com.welvovo.wangl.common.dto;

import com.welvovo.wangl.BaseDto;

public class RegisterUserDto extends BaseDto {

    private String account;
    private String password;

    public RegisterUserDto(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
