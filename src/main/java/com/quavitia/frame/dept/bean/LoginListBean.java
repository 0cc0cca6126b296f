/*
 * Holds four values, PlatFormCode, TerminalID, TerminalCode and TerminalName, under field names
 * that match the sample keys.
 */
package com.quavitia.frame.dept.bean;

public class LoginListBean {
    
    /**
     * PlatFormCode : SFA_10000
     * TerminalID : 1
     * TerminalCode : 00,09
     * TerminalName : 门店,督导
     */

    private String PlatFormCode;
    /**
     * TerminalID is an int, so a missing key reads as 0.
     */
    private int TerminalID;
    /**
     * The sample puts two comma-separated codes in one string, matching the two names in
     * TerminalName; nothing here splits them.
     */
    private String TerminalCode;
    private String TerminalName;

    public String getPlatFormCode() {
        return PlatFormCode;
    }

    public void setPlatFormCode(String PlatFormCode) {
        this.PlatFormCode = PlatFormCode;
    }

    public int getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(int TerminalID) {
        this.TerminalID = TerminalID;
    }

    public String getTerminalCode() {
        return TerminalCode;
    }

    public void setTerminalCode(String TerminalCode) {
        this.TerminalCode = TerminalCode;
    }

    public String getTerminalName() {
        return TerminalName;
    }

    public void setTerminalName(String TerminalName) {
        this.TerminalName = TerminalName;
    }

    @Override
    public String toString() {
        // Leaves PlatFormCode out of the printed form.
        return "LoginListBean{" +
                "TerminalID=" + TerminalID +
                ", TerminalCode='" + TerminalCode + '\'' +
                ", TerminalName='" + TerminalName + '\'' +
                '}';
    }
}
