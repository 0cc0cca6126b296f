/*
 * Holds a reply's Code, Msg and Result as strings with no setters; HttpResultFunc returns Result
 * only when Code equals Constant.SUCCESS.
 */
package com.quavitia.frame.dept.bean;

public class HttpResult {

    /**
     * Code : 0
     * Msg : OK
     * Result : ...
     */

    private String Code;
    private String Msg;
    private String Result;

    public String getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getResult() {
        return Result;
    }
}
