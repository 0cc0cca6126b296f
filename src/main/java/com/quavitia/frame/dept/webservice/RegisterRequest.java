/*
 * Builds a registration request of nine string properties that ksoap2 serializes through
 * KvmSerializable. ksoap2 calls getPropertyCount, then getPropertyInfo for the name and
 * getProperty for the value at each index. setProperty mirrors those indexes when reading back, so
 * the three switches and the count of 9 must change together. Field initializers set RegisterType
 * to "1" and CompanyCode to "GD" before either constructor body runs. AuthCode and RequestId are
 * assigned only by setProperty.
 */
package com.quavitia.frame.dept.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RegisterRequest extends BaseRequest implements KvmSerializable {
    private String AuthCode;//授权码
    private String RegisterType="1";//1企业2关系
    private String MacAddr;//Mac地址
    private String TerminalNo;//本机编号
    private String CompanyCode="GD";//默认:GD
    private String ShopCode;//商场编码
    private String MUUID;//UUID
    private String License;//License
    /**
     * These private fields hide BaseRequest's RequestId, CompanyCode and ShopCode, so this class
     * never reads the inherited copies.
     */
    private String RequestId;//guid

    /**
     * Leaves all fields null except the two initialized defaults.
     */
    public RegisterRequest() {
    }

    /**
     * The five arguments fill MUUID, License, ShopCode, MacAddr and TerminalNo. The other four
     * fields keep their initial values, either a default or null.
     */
    public RegisterRequest(String MUUID, String License, String ShopCode, String MacAddr, String TerminalNo) {
        this.MUUID = MUUID;
        this.License = License;
        this.ShopCode = ShopCode;
        this.MacAddr = MacAddr;
        this.TerminalNo = TerminalNo;
    }

    @Override
    public Object getProperty(int i) {
        // Indexes outside 0 to 8 return null. For a fresh five-argument instance, indexes 0 and 5
        // return null, index 1 returns "GD" and index 6 returns "1".
        Object s = null;
        switch (i) {
            case 0:
                s = RequestId;
                break;
            case 1:
                s = CompanyCode;
                break;
            case 2:
                s = ShopCode;
                break;
            case 3:
                s = MacAddr;
                break;
            case 4:
                s = TerminalNo;
                break;
            case 5:
                s = AuthCode;
                break;
            case 6:
                s = RegisterType;
                break;
            case 7:
                s = MUUID;
                break;
            case 8:
                s = License;
                break;
        }
        return s;
    }

    @Override
    public int getPropertyCount() {
        return 9;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Each case sets only type and name; an index outside 0 to 8 leaves propertyInfo as passed
        // in.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RequestId";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CompanyCode";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ShopCode";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MacAddr";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TerminalNo";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AuthCode";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RegisterType";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MUUID";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "License";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        // toString on a null value throws NullPointerException. setProperty(6, "2") replaces the
        // default RegisterType, and indexes past 8 are ignored.
        switch (i) {
            case 0:
                RequestId = o.toString();
                break;
            case 1:
                CompanyCode = o.toString();
                break;
            case 2:
                ShopCode = o.toString();
                break;
            case 3:
                MacAddr = o.toString();
                break;
            case 4:
                TerminalNo = o.toString();
                break;
            case 5:
                AuthCode = o.toString();
                break;
            case 6:
                RegisterType = o.toString();
                break;
            case 7:
                MUUID = o.toString();
                break;
            case 8:
                License = o.toString();
                break;
        }
    }
}
