/*
 * Maps a paged response: ResponseCode and ResponseMsg, then ResponseData with Flag, Msg, the page
 * count and index, and an Inventory list. Each Inventory row is an InventoryBean with a number, a
 * date-time and a state. Every value, numeric-looking ones included, is a String, and no class
 * here overrides toString.
 */
package com.quavitia.frame.dept.bean;

import java.util.List;

public class PandianListBean {


    /**
     * ResponseCode : 0
     * ResponseMsg : OK
     * ResponseData : {"Flag":"","Msg":"","PageCnt":"1","PageIndex":"1","Inventory":[{"STONo":"STO16092109260949390000001","DateTime":"20080501070853","State":"1"},{"STONo":"STD16081714020139360000002","DateTime":"20080501070853","State":"1"},{"STONo":"STD16110106025543980000001","DateTime":"20080501070853","State":"0"},{"STONo":"STD16110410003852020000001","DateTime":"20080501070853","State":"0"}]}
     */

    private String ResponseCode;
    /**
     * ResponseCode is "0" in the sample, unlike the "00" Code of the other envelopes, so compare
     * the text exactly.
     */
    private String ResponseMsg;
    /**
     * Flag :
     * Msg :
     * PageCnt : 1
     * PageIndex : 1
     * Inventory : [{"STONo":"STO16092109260949390000001","DateTime":"20080501070853","State":"1"},{"STONo":"STD16081714020139360000002","DateTime":"20080501070853","State":"1"},{"STONo":"STD16110106025543980000001","DateTime":"20080501070853","State":"0"},{"STONo":"STD16110410003852020000001","DateTime":"20080501070853","State":"0"}]
     */

    private ResponseDataBean ResponseData;

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String ResponseCode) {
        this.ResponseCode = ResponseCode;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String ResponseMsg) {
        this.ResponseMsg = ResponseMsg;
    }

    public ResponseDataBean getResponseData() {
        return ResponseData;
    }

    public void setResponseData(ResponseDataBean ResponseData) {
        this.ResponseData = ResponseData;
    }

    public static class ResponseDataBean {
        private String Flag;
        private String Msg;
        /**
         * PageCnt and PageIndex are strings ("1" in the sample). Parse them before arithmetic;
         * Integer.parseInt throws NumberFormatException on an empty string.
         */
        private String PageCnt;
        private String PageIndex;
        /**
         * STONo : STO16092109260949390000001
         * DateTime : 20080501070853
         * State : 1
         */

        private List<InventoryBean> Inventory;

        public String getFlag() {
            return Flag;
        }

        public void setFlag(String Flag) {
            this.Flag = Flag;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public String getPageCnt() {
            return PageCnt;
        }

        public void setPageCnt(String PageCnt) {
            this.PageCnt = PageCnt;
        }

        public String getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(String PageIndex) {
            this.PageIndex = PageIndex;
        }

        /**
         * Null when the key was absent; the sample holds four rows.
         */
        public List<InventoryBean> getInventory() {
            return Inventory;
        }

        public void setInventory(List<InventoryBean> Inventory) {
            this.Inventory = Inventory;
        }

        /**
         * One row; its three fields keep the raw response text with no parsing.
         */
        public static class InventoryBean {
            private String STONo;
            /**
             * DateTime is a digit string in the sample and is not converted to a date here.
             */
            private String DateTime;
            /**
             * State is "0" or "1" in the sample rows and is held as text.
             */
            private String State;

            public String getSTONo() {
                return STONo;
            }

            public void setSTONo(String STONo) {
                this.STONo = STONo;
            }

            public String getDateTime() {
                return DateTime;
            }

            public void setDateTime(String DateTime) {
                this.DateTime = DateTime;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }
        }
    }
}
