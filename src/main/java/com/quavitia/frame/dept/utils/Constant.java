/*
 * Holds string constants: keys under which activities store values, and the result codes, with "0"
 * meaning success and the others marking network, empty, no-more and unknown-error states.
 */
package com.quavitia.frame.dept.utils;

/**
 * 常量工具类
 * <p>
 * Activity 中存放值的 Key
 */
public class Constant {
    /**
     * 订单ID
     */
    public static final String CY_ORDER_ID = "orderId";
    public static final String SH_DIANHAO = "ShouHuo_DianHao";
    public static final String SH_DANHAO = "ShouHuo_DanHao";
    public static final String SH_WULIU_ID = "ShouHuo_WuLiu";
    public static final String SH_COMPANY_CODE = "ShouHuo_CompanyCode";

    /**
     * 错误码
     */
    public static final String SUCCESS = "0";
    /**
     * The codes are Strings, so compare them with equals, not ==.
     */
    public static final String NETERROR = "101";//网络错误
    public static final String EMPTY = "30012";//空提示
    public static final String NOMORE = "402";//没有更多提示
    public static final String UNKNOWNERROR = "40002";//未知错误
}
