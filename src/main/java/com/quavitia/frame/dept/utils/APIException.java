package com.quavitia.frame.dept.utils;

/**
 * A failure reported with the server's (or the app's) code and message.
 */
public class APIException extends RuntimeException {

    private String code;
    private String msg;

    public APIException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
