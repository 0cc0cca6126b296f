/*
 * Holds the same reply envelope as PandianContentBean, but its ResponseData carries only Flag and
 * Msg. PandianZhuce extends this class to reuse that shape, so any change here changes both
 * replies.
 */
package com.quavitia.frame.dept.bean;

public class PandianSubmit {

    /**
     * ResponseCode : 100
     * ResponseMsg : OK
     * ResponseData : {"Flag":"1","Msg":""}
     */

    private String ResponseCode;
    private String ResponseMsg;
    private ResponseDataBean ResponseData;

    public String getResponseCode() {
        return ResponseCode;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public ResponseDataBean getResponseData() {
        return ResponseData;
    }

    public static class ResponseDataBean {
        private String Flag;
        private String Msg;

        public String getFlag() {
            return Flag;
        }

        public String getMsg() {
            return Msg;
        }
    }
}
