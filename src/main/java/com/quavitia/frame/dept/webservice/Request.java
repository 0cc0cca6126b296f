package com.quavitia.frame.dept.webservice;

public class Request {
    /**
     <Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/"
     xmlns:ns0="http://tempuri.org/"
     xmlns:ns1="http://schemas.xmlsoap.org/soap/envelope/">
     <Body ns1:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/">
     <ns0:Method>
     <ns0:ClientGetConnect>
     <ns0:key>string</ns0:key>
     </ns0:ClientGetConnect>
     </ns0:Method>
     </Body>
     </Envelope>

     应答消息

     <Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/"
     xmlns:ns0="http://schemas.xmlsoap.org/soap/envelope/" >
     <Body ns0:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/">
     <ns1:Method>
     <ns1:ClientGetConnectResponse>
     <ns1:ClientGetConnectResult>string</ns1:ClientGetConnectResult>
     </ns1:ClientGetConnectResponse>
     </ns1:Method>
     </Body>
     </Envelope>

     */


//1.	参数名称	中文含义	必须	格式或示例
//Service	方法名	True	String
//UserID	用户编号	True	String
//PlatFormCode	系统代码	True	String
//RequestData	Json对象字符串	根据接口定义传参
//Interface	接口代码	True	默认：Server
//Timestamp	时间戳	True	yyyy-MM-dd HH-mm-ss
//Customer Code	调用方编码	True	String
//Sign	签名	True	String
private String Service;//方法名
    private String  UserID; //用户编号
    private String  PlatFormCode;//系统代码
    private String RequestData;//Json对象字符串
    private String Interface;//接口代码（Server）
    private String Timestamp;//时间戳（yyyy-MM-dd HH-mm-ss）
    private String CustomerCode; //调用方编码
    private String Sign; //签名

}
