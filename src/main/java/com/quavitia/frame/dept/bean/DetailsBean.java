/*
 * Serializable holder for one row: a string id, Code, Name and BCode, three double quantities
 * (Inventory, Check, Record) and two string flags. It is filled either by the nine-argument
 * constructor or by setters after the empty one.
 */
package com.quavitia.frame.dept.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or changing
 * fields makes earlier serialized instances unreadable.
 */
public class DetailsBean  implements Serializable{
    /**
     * STOSubId : 1
     * Code : 00000318
     * Name : 纯牛奶/黄油/奶酪 国产畅意美牛奶1KG
     * BCode : 6942628301183
     * Inventory : 100
     * Check : 10
     * Record : 1
     * IsCheck : 0
     * IsChange : 0
     */

    private String STOSubId;
    private String Code;
    private String Name;
    private String BCode;
    /**
     * Quantities are doubles, so fractional amounts are kept even though the sample values are
     * whole numbers.
     */
    private double Inventory;
    private double Check;
    private double Record;
    /**
     * IsCheck and IsChange are strings, and the sample shows "0", so test them by text comparison,
     * not as booleans.
     */
    private String IsCheck;
    private String IsChange;
    

    /**
     * Arguments follow field order. The three doubles sit next to each other, so the compiler
     * cannot catch them being swapped.
     */
    public DetailsBean(String STOSubId, String code, String name, String BCode, double inventory, double check, double record, String isCheck, String isChange) {
        this.STOSubId = STOSubId;
        Code = code;
        Name = name;
        this.BCode = BCode;
        Inventory = inventory;
        Check = check;
        Record = record;
        IsCheck = isCheck;
        IsChange = isChange;
    }
    
    /**
     * Leaves strings null and quantities 0.0 until setters run.
     */
    public DetailsBean(){
        
    }

    public String getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(String isCheck) {
        IsCheck = isCheck;
    }

    public String getBCode() {
        return BCode;
    }

    public void setBCode(String BCode) {
        this.BCode = BCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getSTOSubId() {
        return STOSubId;
    }

    public void setSTOSubId(String STOSubId) {
        this.STOSubId = STOSubId;
    }

    
    public String getIsChange() {
        return IsChange;
    }

    public void setIsChange(String IsChange) {
        this.IsChange = IsChange;
    }

    public void setRecord(double Record) {
        this.Record = Record;
    }

    public void setCheck(double Check) {
        this.Check = Check;
    }

    public void setInventory(double Inventory) {
        this.Inventory = Inventory;
    }

    public double getRecord() {
        return Record;
    }

    public double getCheck() {
        return Check;
    }

    public double getInventory() {
        return Inventory;
    }
}
