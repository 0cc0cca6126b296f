/*
 * Holds request fields that some subclasses inherit; testGetClassName returns the caller's class
 * name from stack frame one.
 */
package com.quavitia.frame.dept.webservice;

public class BaseRequest {
    protected String RequestId;//guid
    protected String CompanyCode;//默认:GD
    protected String ShopCode;//商场编码

    public String testGetClassName(){
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        return stackTrace[1].getClassName(); //获取调用方的类名（全路径）
    }

}
