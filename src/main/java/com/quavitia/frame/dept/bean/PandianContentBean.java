/*
 * Holds a reply made of ResponseCode, ResponseMsg and a nested ResponseData with Flag, Msg and a
 * list of DetailsBean rows. There are no setters, so a parser fills the fields by name. That is
 * why each name matches the reply's key exactly, capitals included.
 */
package com.quavitia.frame.dept.bean;

import java.util.List;

public class PandianContentBean {

    /**
     * ResponseCode : 100
     * ResponseMsg : OK
     * ResponseData : {"Flag":"1","Msg":"","Details":[{"STOSubId":"1","Code":"00000318","BCode":"6942628301183",...}]}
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
        /**
         * This field has no default, so getDetails returns null unless the reply filled it.
         */
        private List<DetailsBean> Details;

        public String getFlag() {
            return Flag;
        }

        public String getMsg() {
            return Msg;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }
    }
}
