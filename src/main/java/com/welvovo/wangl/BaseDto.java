package com.welvovo.wangl;

/**
 * Request body of every call; the request DTOs extend it.
 */
public class BaseDto {
}
