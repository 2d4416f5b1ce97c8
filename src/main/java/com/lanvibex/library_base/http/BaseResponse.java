/*
 * Gson fills it from the server's JSON and it has no setters, so an answer without a code field
 * reads as 0.
 */
package com.lanvibex.library_base.http;

/** The answer envelope {"code":0,"msg":"","data":...}: a code other than 0 is a failure told by msg. */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
