/*
 * Stand-in for com.easy.module.net.BaseResponse, which no registry serves: the status and
 * message that every answer of the shop server carries.
 */
package com.easy.module.net;

public class BaseResponse {
    /** 0 is success. */
    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
