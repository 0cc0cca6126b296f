/*
 * Wraps an upload of an ExecSql text and its Id into nine string properties that ksoap2 serializes
 * through KvmSerializable. ksoap2 calls getPropertyCount, then getPropertyInfo and getProperty for
 * indexes 0 to 8. setProperty writes values back by the same indexes, so the switches and the
 * count of 9 must move together. ExecSql comes first, then Id, DataType and RequestId, then the
 * company, shop and terminal fields.
 */
package com.quavitia.frame.dept.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UploadDataRequest extends BaseRequest implements KvmSerializable {
    /// ExecSql	服务器端要执行的SQL语句
    /// Id	服务器端返回的SQL主键
    /// DataType	数据类型	True	1： 流水数据 2： 数据库备份
    /// RequestId	去重复并找数据用的	True	guid
    /// CompanyCode	企业编码	True	默认:GD
    /// ShopCode	商场编码	True
    /// MacAddr	MAC地址
    /// TerminalNo	本机编号
    /// AuthCode	授权码
    private String Id; // 服务器端返回的SQL主键
    /**
     * Every instance starts as "1", since no constructor argument sets it; setProperty(2, ...)
     * changes it.
     */
    private String DataType="1";//数据类型（1： 流水数据 2： 数据库备份）
    private String ExecSql;
    /**
     * CompanyCode and ShopCode hide BaseRequest's fields. RequestId is not redeclared, so index 3
     * uses the inherited protected field.
     */
    private String CompanyCode;//默认:GD
    private String ShopCode;//商场编码
    private String MacAddr;//Mac地址
    private String TerminalNo;//本机编号
    private String AuthCode;//授权码

    /**
     * Argument order differs from index order: id comes first here, but ExecSql is index 0.
     * RequestId is not set here and stays null unless setProperty(3, ...) or other same-package
     * code assigns it.
     */
    public UploadDataRequest(String id, String execSql, String companyCode, String shopCode, String macAddr, String terminalNo, String authCode) {
        Id = id;
        ExecSql = execSql;
        CompanyCode = companyCode;
        ShopCode = shopCode;
        MacAddr = macAddr;
        TerminalNo = terminalNo;
        AuthCode = authCode;
    }

    @Override
    public Object getProperty(int i) {
        // Indexes outside 0 to 8 return null. On a new instance, index 2 returns "1" and index 3
        // returns null.
        Object s = null;
        switch (i) {
            case 0:
                s = ExecSql;
                break;
            case 1:
                s = Id;
                break;
            case 2:
                s = DataType;
                break;
            case 3:
                s = RequestId;
                break;
            case 4:
                s = CompanyCode;
                break;
            case 5:
                s = ShopCode;
                break;
            case 6:
                s = MacAddr;
                break;
            case 7:
                s = TerminalNo;
                break;
            case 8:
                s = AuthCode;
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
        // An index outside 0 to 8 leaves propertyInfo unchanged. Each name must match the field
        // that getProperty returns for the same index.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ExecSql";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Id";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DataType";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RequestId";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CompanyCode";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ShopCode";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MacAddr";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TerminalNo";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AuthCode";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        // A null o throws NullPointerException from toString; indexes past 8 are ignored.
        switch (i) {
            case 0:
                ExecSql = o.toString();
                break;
            case 1:
                Id = o.toString();
                break;
            case 2:
                DataType = o.toString();
                break;
            case 3:
                RequestId = o.toString();
                break;
            case 4:
                CompanyCode = o.toString();
                break;
            case 5:
                ShopCode = o.toString();
                break;
            case 6:
                MacAddr = o.toString();
                break;
            case 7:
                TerminalNo = o.toString();
                break;
            case 8:
                AuthCode = o.toString();
                break;
        }
    }
}
