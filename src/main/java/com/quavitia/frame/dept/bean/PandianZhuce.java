package com.quavitia.frame.dept.bean;

/**
 * The reply to CheckDeviceRegister: ResponseCode, ResponseMsg and ResponseData{Flag, Msg}, the same
 * shape as PandianSubmit.
 */
public class PandianZhuce extends PandianSubmit {
}
