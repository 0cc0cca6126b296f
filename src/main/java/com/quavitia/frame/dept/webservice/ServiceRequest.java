/*
 * Builds a signed service call whose eight string properties ksoap2 writes through
 * KvmSerializable. The constructor stores its arguments and computes Sign once from PlatFormCode,
 * ShopCode, UserID and Timestamp. Sign is therefore sent unchanged even if setProperty later
 * alters those fields. ksoap2 reads getPropertyCount, then getPropertyInfo and getProperty for
 * each index; the three switches and the count of 8 share one index order, with Sign last. This
 * class does not extend BaseRequest, unlike the other request types here.
 */
package com.quavitia.frame.dept.webservice;

import android.util.Log;

import com.is.utils.Md5Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ServiceRequest implements KvmSerializable {
    private String Service;//方法名
    private String Interface;//接口代码（Server）
    private String PlatFormCode;//系统代码
    private String ShopCode;
    private String Timestamp;//时间戳
    private String UserID; //用户编号
    private String RequestData;//Json对象字符串
    private String Sign; //签名

    public ServiceRequest(String service,
                          String anInterface,
                          String platFormCode,
                          String shopCode,
                          String timestamp,
                          String userID,
                          String requestData) {
        // The formatted current time is stored in Timestamp first, but the assignment from the
        // timestamp argument below replaces it. The argument's value is what gets signed and sent,
        // even when it is null.
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.Timestamp = sdf.format(dt);// 当前时间
        Service = service;
        Interface = anInterface;
        PlatFormCode = platFormCode;
        ShopCode = shopCode;
        Timestamp = timestamp;
        UserID = userID;
        RequestData = requestData;
        // 签名原文：非空的 PlatFormCode_ShopCode_UserID_Timestamp
        StringBuilder sb = new StringBuilder();
        // Each of the first three values is appended with a trailing underscore, and only when it
        // is non-null and non-empty; Timestamp is appended bare. For PlatFormCode "P1", ShopCode
        // "", UserID "U9" and Timestamp "T", the text is "P1_U9_T". With an empty Timestamp it
        // ends in an underscore: "P1_U9_".
        if (this.PlatFormCode != null && !"".equals(this.PlatFormCode)) {
            sb.append(this.PlatFormCode).append("_");
        }
        if (this.ShopCode != null && !"".equals(this.ShopCode)) {
            sb.append(this.ShopCode).append("_");
        }
        if (this.UserID != null && !"".equals(this.UserID)) {
            sb.append(this.UserID).append("_");
        }
        if (this.Timestamp != null && !"".equals(this.Timestamp)) {
            sb.append(this.Timestamp);
        }
        // Service, Interface and RequestData do not enter the signed text. The result of
        // Md5Utils.getMd5 is upper-cased before it is stored.
        Sign = Md5Utils.getMd5(sb.toString()).toUpperCase();// 大写
        // Logs the whole request, the signature and the text it was computed from, all at debug
        // level.
        Log.d("initListener", "requestWebService: " +this.toString());
        Log.d("toString", "Signature: " +Sign);
        Log.d("toString", "Signature: " +sb.toString());
    }

    @Override
    public Object getProperty(int i) {
        // Indexes outside 0 to 7 return null.
        Object s = null;
        switch (i) {
            case 0:
                s = Service;
                break;
            case 1:
                s = Interface;
                break;
            case 2:
                s = PlatFormCode;
                break;
            case 3:
                s = ShopCode;
                break;
            case 4:
                s = Timestamp;
                break;
            case 5:
                s = UserID;
                break;
            case 6:
                s = RequestData;
                break;
            case 7:
                s = Sign;
                break;
        }
        return s;
    }

    @Override
    public int getPropertyCount() {
        return 8;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Writes only the field at index i and never recomputes Sign; a null o throws
        // NullPointerException from toString.
        switch (i) {
            case 0:
                Service = o.toString();
                break;
            case 1:
                Interface = o.toString();
                break;
            case 2:
                PlatFormCode = o.toString();
                break;
            case 3:
                ShopCode = o.toString();
                break;
            case 4:
                Timestamp = o.toString();
                break;
            case 5:
                UserID = o.toString();
                break;
            case 6:
                RequestData = o.toString();
                break;
            case 7:
                Sign = o.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // These names tell ksoap2 which element each getProperty index becomes, so index 7 is
        // emitted as Sign.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Service";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Interface";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PlatFormCode";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ShopCode";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Timestamp";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "UserID";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RequestData";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Sign";
                break;
        }
    }

    @Override
    public String toString() {
        // Lists every field including Sign; the constructor logs this string.
        return "ServiceRequest{" +
                "Service='" + Service + '\'' +
                ", Interface='" + Interface + '\'' +
                ", PlatFormCode='" + PlatFormCode + '\'' +
                ", ShopCode='" + ShopCode + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", UserID='" + UserID + '\'' +
                ", RequestData='" + RequestData + '\'' +
                ", Sign='" + Sign + '\'' +
                '}';
    }
}
