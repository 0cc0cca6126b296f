/*
 * Packs a product lookup request into seven string properties that ksoap2 serializes through
 * KvmSerializable, with ProductCode first and the shop and terminal fields after it. ksoap2 reads
 * getPropertyCount, then pairs the names from getPropertyInfo with the values from getProperty,
 * index by index. setProperty writes back by the same indexes, so the three switches and the count
 * of 7 must agree. The constructor sets six fields, and RequestId is not among them.
 */
package com.quavitia.frame.dept.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetGoodsInfoRequest extends BaseRequest implements KvmSerializable {
    /// RequestId	去重复并找数据用的	True	guid
    /// CompanyCode	企业编码	True	默认:GD
    /// ShopCode	商场编码	True
    /// MacAddr	MAC地址
    /// TerminalNo	本机编号
    /// AuthCode	授权码
    private String ShopCode;//商场编码
    private String MacAddr;//Mac地址
    private String TerminalNo;//本机编号
    private String AuthCode;//授权码
    /**
     * CompanyCode and ShopCode are redeclared privately and hide BaseRequest's fields. RequestId
     * is not redeclared, so index 1 reads and writes the inherited protected field.
     */
    private String CompanyCode;//默认:GD
    private String ProductCode;//商品铺码

    /**
     * RequestId is not a parameter, so it stays null until setProperty(1, ...) or other
     * same-package code assigns it.
     */
    public GetGoodsInfoRequest(String productCode, String CompanyCode, String ShopCode,
                               String MacAddr, String TerminalNo, String AuthCode) {
        this.ProductCode = productCode;
        this.CompanyCode = CompanyCode;
        this.ShopCode = ShopCode;
        this.MacAddr = MacAddr;
        this.TerminalNo = TerminalNo;
        this.AuthCode = AuthCode;
    }

    @Override
    public Object getProperty(int i) {
        // Indexes outside 0 to 6 return null.
        Object s = null;
        switch (i) {
            case 0:
                s = ProductCode;
                break;
            case 1:
                s = RequestId;
                break;
            case 2:
                s = CompanyCode;
                break;
            case 3:
                s = ShopCode;
                break;
            case 4:
                s = MacAddr;
                break;
            case 5:
                s = TerminalNo;
                break;
            case 6:
                s = AuthCode;
                break;
        }
        return s;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Names here must line up with getProperty's cases: index 4 is named MacAddr, and
        // getProperty(4) returns MacAddr.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ProductCode";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RequestId";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CompanyCode";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ShopCode";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MacAddr";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TerminalNo";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AuthCode";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        // A null value throws NullPointerException from toString. Indexes outside 0 to 6 are
        // ignored, and index 1 sets the inherited RequestId.
        switch (i) {
            case 0:
                ProductCode = o.toString();
                break;
            case 1:
                RequestId = o.toString();
                break;
            case 2:
                CompanyCode = o.toString();
                break;
            case 3:
                ShopCode = o.toString();
                break;
            case 4:
                MacAddr = o.toString();
                break;
            case 5:
                TerminalNo = o.toString();
                break;
            case 6:
                AuthCode = o.toString();
                break;
        }
    }
}
