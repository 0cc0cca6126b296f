/*
 * Maps a response envelope whose Result holds two lists. MessageResult entries carry an int flag
 * and a msg; ProductResult entries carry product codes, names, prices, unit, brand and several
 * flag fields. Field names copy the sample keys exactly, including all-caps ones such as GID and
 * RTLPRC, so a mapper binding by name fills them, and renaming breaks the binding. Either list is
 * null when its key is absent, so guard before iterating.
 */
package com.quavitia.frame.dept.bean;

import java.util.List;

public class FindShopBean {

    /**
     * Result : {"MessageResult":[{"flag":0,"msg":"OK"}],"ProductResult":[{"GID":39703,"ProductCode":"00019780","ProductName":"新地芒果味","SPEC":"98ml","SORT":"食品/饮料","RTLPRC":10,"Price":10,"Unit":"瓶","QPC":1,"VALIDPERIOD":390,"CODE2":"","DistributionUnit":0,"BRAND":"康师傅","ISLTD":0,"BCKSTORE":"2","BOOK":"0","company":"","F2":null,"ISPKG":0}]}
     * Code : 00
     * Msg :
     */

    private ResultBean Result;
    /**
     * String so that "00" in the sample is kept exactly.
     */
    private String Code;
    private String Msg;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Only ProductResultBean overrides toString; this class, MessageResultBean and the envelope
     * print the default form.
     */
    public static class ResultBean {
        /**
         * The sample carries one entry, with flag 0 and msg "OK", beside the outer Code "00".
         */
        private List<MessageResultBean> MessageResult;
        /**
         * List of products; the sample has one element.
         */
        private List<ProductResultBean> ProductResult;

        public List<ProductResultBean> getProductResult() {
            return ProductResult;
        }

        public void setProductResult(List<ProductResultBean> ProductResult) {
            this.ProductResult = ProductResult;
        }

        public List<MessageResultBean> getMessageResult() {
            return MessageResult;
        }

        public void setMessageResult(List<MessageResultBean> MessageResult) {
            this.MessageResult = MessageResult;
        }

        /**
         * Plain holder. flag is an int, so a missing key reads as 0, the same value the sample
         * carries.
         */
        public static class MessageResultBean {
            /**
             * flag : 0
             * msg : OK
             */

            private int flag;
            private String msg;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }

        /**
         * One product row with 19 fields. Numbers are int or double, and the flags have mixed
         * types: ISLTD and ISPKG are ints, while BCKSTORE and BOOK are strings.
         */
        public static class ProductResultBean {
            /**
             * GID : 39703
             * ProductCode : 00019780
             * ProductName : 新地芒果味
             * SPEC : 98ml
             * SORT : 食品/饮料
             * RTLPRC : 10.0
             * Price : 10.0
             * Unit : 瓶
             * QPC : 1
             * VALIDPERIOD : 390
             * CODE2 :
             * DistributionUnit : 0
             * BRAND : 康师傅
             * ISLTD : 0
             * BCKSTORE : 2
             *          1 仓库  2 门店
             * BOOK : 0
             *          0 不是 1 是
             * company :
             * F2 : null
             * ISPKG : 0
             */

            private int GID;
            /**
             * ProductCode is a string, keeping the leading zeros of "00019780".
             */
            private String ProductCode;
            private String ProductName;
            /**
             * SPEC is free text such as "98ml" in the sample; no unit is parsed from it.
             */
            private String SPEC;
            private String SORT;
            /**
             * RTLPRC and Price are doubles, so the sample's 10 becomes 10.0, as the comment above
             * shows.
             */
            private double RTLPRC;
            private double Price;
            private String Unit;
            /**
             * QPC, VALIDPERIOD and DistributionUnit are ints that default to 0 when absent.
             */
            private int QPC;
            private int VALIDPERIOD;
            /**
             * CODE2 is an empty string in the sample, not null.
             */
            private String CODE2;
            private int DistributionUnit;
            private String BRAND;
            private int ISLTD;
            /**
             * Stored as text, so checks must compare with strings such as "2"; comparing with a
             * number needs parsing first.
             */
            private String BCKSTORE;
            /**
             * Handled the same way as BCKSTORE; the sample holds "0".
             */
            private String BOOK;
            /**
             * company is lower-case, unlike its neighbours, and must stay so to match its key.
             */
            private String company;
            /**
             * Typed Object because the sample value is null, so check the runtime type before
             * casting.
             */
            private Object F2;
            private int ISPKG;

            /**
             * GID is an int here, while the code fields are strings.
             */
            public int getGID() {
                return GID;
            }

            public void setGID(int GID) {
                this.GID = GID;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getSPEC() {
                return SPEC;
            }

            public void setSPEC(String SPEC) {
                this.SPEC = SPEC;
            }

            public String getSORT() {
                return SORT;
            }

            public void setSORT(String SORT) {
                this.SORT = SORT;
            }

            public double getRTLPRC() {
                return RTLPRC;
            }

            public void setRTLPRC(double RTLPRC) {
                this.RTLPRC = RTLPRC;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }

            public int getQPC() {
                return QPC;
            }

            public void setQPC(int QPC) {
                this.QPC = QPC;
            }

            public int getVALIDPERIOD() {
                return VALIDPERIOD;
            }

            public void setVALIDPERIOD(int VALIDPERIOD) {
                this.VALIDPERIOD = VALIDPERIOD;
            }

            public String getCODE2() {
                return CODE2;
            }

            public void setCODE2(String CODE2) {
                this.CODE2 = CODE2;
            }

            public int getDistributionUnit() {
                return DistributionUnit;
            }

            public void setDistributionUnit(int DistributionUnit) {
                this.DistributionUnit = DistributionUnit;
            }

            public String getBRAND() {
                return BRAND;
            }

            public void setBRAND(String BRAND) {
                this.BRAND = BRAND;
            }

            public int getISLTD() {
                return ISLTD;
            }

            public void setISLTD(int ISLTD) {
                this.ISLTD = ISLTD;
            }

            public String getBCKSTORE() {
                return BCKSTORE;
            }

            public void setBCKSTORE(String BCKSTORE) {
                this.BCKSTORE = BCKSTORE;
            }

            public String getBOOK() {
                return BOOK;
            }

            public void setBOOK(String BOOK) {
                this.BOOK = BOOK;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public Object getF2() {
                return F2;
            }

            public void setF2(Object F2) {
                this.F2 = F2;
            }

            public int getISPKG() {
                return ISPKG;
            }

            public void setISPKG(int ISPKG) {
                this.ISPKG = ISPKG;
            }

            @Override
            public String toString() {
                // Prints all 19 fields in declaration order. Text fields are single-quoted;
                // numbers and F2 are not.
                return "ProductResultBean{" +
                        "GID=" + GID +
                        ", ProductCode='" + ProductCode + '\'' +
                        ", ProductName='" + ProductName + '\'' +
                        ", SPEC='" + SPEC + '\'' +
                        ", SORT='" + SORT + '\'' +
                        ", RTLPRC=" + RTLPRC +
                        ", Price=" + Price +
                        ", Unit='" + Unit + '\'' +
                        ", QPC=" + QPC +
                        ", VALIDPERIOD=" + VALIDPERIOD +
                        ", CODE2='" + CODE2 + '\'' +
                        ", DistributionUnit=" + DistributionUnit +
                        ", BRAND='" + BRAND + '\'' +
                        ", ISLTD=" + ISLTD +
                        ", BCKSTORE='" + BCKSTORE + '\'' +
                        ", BOOK='" + BOOK + '\'' +
                        ", company='" + company + '\'' +
                        ", F2=" + F2 +
                        ", ISPKG=" + ISPKG +
                        '}';
            }
        }
    }
}
