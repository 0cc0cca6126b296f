/*
 * Maps a response envelope with a string Code, a Msg and one nested ResultBean holding a single
 * product's record for a shop. That record has identifiers, a name, a unit, several int and double
 * figures, and seven numbered bhl fields plus seven numbered sale fields. Field names match the
 * sample keys character for character, capitals included, so a mapper that binds by field name can
 * fill them; renaming a field silently breaks that binding. Nothing here validates or computes,
 * and absent keys leave Java defaults.
 */
package com.quavitia.frame.dept.bean;

/**
 * Has no toString, so printing the envelope shows only the default class-and-hash form; ResultBean
 * overrides its own.
 */
public class FindBean {

    /**
     * Result : {"companycode":"","shopcode":"10067","productcode":"00019517","gid":39768,"barCode":null,"productName":"康师傅(点线面)","ProductSpecifications":null,"PickingUnits":1,"MUnit":"瓶","ValidPeriod":270,"jybhl":731,"dqkc":0.0,"jrxl":null,"yjxl":0.0,"bhl1":630,"bhl2":410,"bhl3":543,"bhl4":605,"bhl5":640,"bhl6":700,"bhl7":735,"sale1":0.0,"sale2":0.3791,"sale3":0.0,"sale4":0.0846,"sale5":0.1028,"sale6":0.0059,"sale7":0.1593}
     * Code : 00
     * Msg :
     */

    private ResultBean Result;
    /**
     * Kept as String so that the sample's "00" stays distinct from "0"; parsed as an int, both
     * would be 0.
     */
    private String Code;
    /**
     * Msg is an empty string in the sample, so test it with isEmpty as well as for null.
     */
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
     * No constructor is declared, so the default one leaves every int at 0, every double at 0.0
     * and every reference at null until filled.
     */
    public static class ResultBean {
        /**
         * companycode :
         * shopcode : 10067
         * productcode : 00019517
         * gid : 39768
         * barCode : null
         * productName : 康师傅(点线面)
         * ProductSpecifications : null
         * PickingUnits : 1
         * MUnit : 瓶
         * ValidPeriod : 270
         * jybhl : 731
         * dqkc : 0.0
         * jrxl : null
         * yjxl : 0.0
         * bhl1 : 630
         * bhl2 : 410
         * bhl3 : 543
         * bhl4 : 605
         * bhl5 : 640
         * bhl6 : 700
         * bhl7 : 735
         * sale1 : 0.0
         * sale2 : 0.3791
         * sale3 : 0.0
         * sale4 : 0.0846
         * sale5 : 0.1028
         * sale6 : 0.0059
         * sale7 : 0.1593
         */

        private String companycode;
        /**
         * Codes are strings so that leading zeros survive: "00019517" would become 19517 as a
         * number.
         */
        private String shopcode;
        private String productcode;
        /**
         * gid is an int (39768 in the sample), unlike the string codes around it.
         */
        private int gid;
        /**
         * Declared as Object because the sample value is null. Its runtime type is whatever the
         * mapper produced, so check it before casting.
         */
        private Object barCode;
        private String productName;
        /**
         * Typed Object like barCode, for a value that is null in the sample.
         */
        private Object ProductSpecifications;
        private int PickingUnits;
        private String MUnit;
        private int ValidPeriod;
        /**
         * jybhl is a single int next to the numbered bhl fields; the sample gives 731.
         */
        private int jybhl;
        /**
         * 当前库存
         */
        private double dqkc;
        /**
         * Null in the sample and typed Object, so unlike the double yjxl it can still be null
         * after mapping.
         */
        private Object jrxl;
        /**
         * 预计销量
         */
        private double yjxl;
        /**
         * 补货量
         */
        private int bhl1;

        /**
         * bhl2 to bhl7 are separate int fields, not an array, so code that sums or loops over them
         * must name all seven getters. A missing key and a real 0 both read as 0.
         */
        private int bhl2;
        private int bhl3;
        private int bhl4;
        private int bhl5;
        private int bhl6;
        private int bhl7;
        /**
         * sale1 to sale7 are doubles (sale2 is 0.3791 in the sample), while the bhl fields are
         * ints.
         */
        private double sale1;
        private double sale2;
        private double sale3;
        private double sale4;
        private double sale5;
        private double sale6;
        private double sale7;

        public String getCompanycode() {
            return companycode;
        }

        public void setCompanycode(String companycode) {
            this.companycode = companycode;
        }

        public String getShopcode() {
            return shopcode;
        }

        public void setShopcode(String shopcode) {
            this.shopcode = shopcode;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        /**
         * Returns the stored Object as is, so callers get null when the key was null or missing.
         */
        public Object getBarCode() {
            return barCode;
        }

        public void setBarCode(Object barCode) {
            this.barCode = barCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public Object getProductSpecifications() {
            return ProductSpecifications;
        }

        public void setProductSpecifications(Object ProductSpecifications) {
            this.ProductSpecifications = ProductSpecifications;
        }

        public int getPickingUnits() {
            return PickingUnits;
        }

        public void setPickingUnits(int PickingUnits) {
            this.PickingUnits = PickingUnits;
        }

        public String getMUnit() {
            return MUnit;
        }

        public void setMUnit(String MUnit) {
            this.MUnit = MUnit;
        }

        public int getValidPeriod() {
            return ValidPeriod;
        }

        public void setValidPeriod(int ValidPeriod) {
            this.ValidPeriod = ValidPeriod;
        }

        public int getJybhl() {
            return jybhl;
        }

        public void setJybhl(int jybhl) {
            this.jybhl = jybhl;
        }

        /**
         * 0.0 in the sample. Because the field is a primitive, 0.0 also results when the key is
         * absent.
         */
        public double getDqkc() {
            return dqkc;
        }

        public void setDqkc(double dqkc) {
            this.dqkc = dqkc;
        }

        public Object getJrxl() {
            return jrxl;
        }

        public void setJrxl(Object jrxl) {
            this.jrxl = jrxl;
        }

        public double getYjxl() {
            return yjxl;
        }

        public void setYjxl(double yjxl) {
            this.yjxl = yjxl;
        }

        public int getBhl1() {
            return bhl1;
        }

        public void setBhl1(int bhl1) {
            this.bhl1 = bhl1;
        }

        public int getBhl2() {
            return bhl2;
        }

        public void setBhl2(int bhl2) {
            this.bhl2 = bhl2;
        }

        public int getBhl3() {
            return bhl3;
        }

        public void setBhl3(int bhl3) {
            this.bhl3 = bhl3;
        }

        public int getBhl4() {
            return bhl4;
        }

        public void setBhl4(int bhl4) {
            this.bhl4 = bhl4;
        }

        public int getBhl5() {
            return bhl5;
        }

        public void setBhl5(int bhl5) {
            this.bhl5 = bhl5;
        }

        public int getBhl6() {
            return bhl6;
        }

        public void setBhl6(int bhl6) {
            this.bhl6 = bhl6;
        }

        public int getBhl7() {
            return bhl7;
        }

        public void setBhl7(int bhl7) {
            this.bhl7 = bhl7;
        }

        public double getSale1() {
            return sale1;
        }

        public void setSale1(double sale1) {
            this.sale1 = sale1;
        }

        public double getSale2() {
            return sale2;
        }

        public void setSale2(double sale2) {
            this.sale2 = sale2;
        }

        public double getSale3() {
            return sale3;
        }

        public void setSale3(double sale3) {
            this.sale3 = sale3;
        }

        public double getSale4() {
            return sale4;
        }

        public void setSale4(double sale4) {
            this.sale4 = sale4;
        }

        public double getSale5() {
            return sale5;
        }

        public void setSale5(double sale5) {
            this.sale5 = sale5;
        }

        public double getSale6() {
            return sale6;
        }

        public void setSale6(double sale6) {
            this.sale6 = sale6;
        }

        public double getSale7() {
            return sale7;
        }

        public void setSale7(double sale7) {
            this.sale7 = sale7;
        }

        @Override
        public String toString() {
            // Lists all 28 fields in declaration order. Strings are wrapped in single quotes, and
            // nulls print as the word null.
            return "ResultBean{" +
                    "companycode='" + companycode + '\'' +
                    ", shopcode='" + shopcode + '\'' +
                    ", productcode='" + productcode + '\'' +
                    ", gid=" + gid +
                    ", barCode=" + barCode +
                    ", productName='" + productName + '\'' +
                    ", ProductSpecifications=" + ProductSpecifications +
                    ", PickingUnits=" + PickingUnits +
                    ", MUnit='" + MUnit + '\'' +
                    ", ValidPeriod=" + ValidPeriod +
                    ", jybhl=" + jybhl +
                    ", dqkc=" + dqkc +
                    ", jrxl=" + jrxl +
                    ", yjxl=" + yjxl +
                    ", bhl1=" + bhl1 +
                    ", bhl2=" + bhl2 +
                    ", bhl3=" + bhl3 +
                    ", bhl4=" + bhl4 +
                    ", bhl5=" + bhl5 +
                    ", bhl6=" + bhl6 +
                    ", bhl7=" + bhl7 +
                    ", sale1=" + sale1 +
                    ", sale2=" + sale2 +
                    ", sale3=" + sale3 +
                    ", sale4=" + sale4 +
                    ", sale5=" + sale5 +
                    ", sale6=" + sale6 +
                    ", sale7=" + sale7 +
                    '}';
        }
    }
}
