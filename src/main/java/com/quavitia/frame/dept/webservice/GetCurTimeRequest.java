/*
 * Carries six string fields for a ksoap2 call and exposes them through the index-based
 * KvmSerializable interface. ksoap2 asks getPropertyCount how many child elements to write. For
 * each index it then calls getPropertyInfo for the element name and type, and getProperty for the
 * value. setProperty fills fields back by the same index, so the three switches and the count of 6
 * must stay in step, because index order is element order.
 */
package com.quavitia.frame.dept.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetCurTimeRequest extends BaseRequest implements KvmSerializable {
    /**
     * These public redeclarations hide BaseRequest's protected fields of the same names, so every
     * method here reads and writes these copies, not the inherited ones.
     */
    public String RequestId;//guid
    public String CompanyCode;//默认:GD
    public String ShopCode;//商场编码
    public String MacAddr;//Mac地址
    public String TerminalNo;//本机编号
    public String AuthCode;//授权码
    /**
     * Leaves every field null until setProperty or a direct assignment fills it.
     */
    public GetCurTimeRequest(){};
    /**
     * The parameter order differs from the property index order (AuthCode is second here but index
     * 5 below), so match arguments by name, not position.
     */
    public GetCurTimeRequest(String RequestId,String AuthCode,String TerminalNo,
                             String MacAddr,  String ShopCode,  String CompanyCode){
        this.RequestId =RequestId ;
        this.AuthCode =AuthCode ;
        this.TerminalNo = TerminalNo;
        this.MacAddr = MacAddr;
        this.ShopCode = ShopCode;
        this.CompanyCode = CompanyCode;

    };

    @Override
    public Object getProperty(int i) {
        // Indexes outside 0 to 5 fall through the switch and return null.
        Object s = null;
        switch(i){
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
        }
        return s;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // An index outside 0 to 5 leaves propertyInfo as it was passed in.
        switch(i){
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
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        // Each case calls toString on the value, so a null o throws NullPointerException; indexes
        // outside 0 to 5 are ignored.
        switch(i){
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
        }
    }
}
