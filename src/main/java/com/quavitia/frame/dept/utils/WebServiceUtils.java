/*
 * Calls the "Invoke" operation of a SOAP 1.1 service synchronously, sending one KvmSerializable
 * object as its "request" argument, and returns the reply as a string. The single instance comes
 * from a lazily loaded holder class. The endpoint is set per instance through setEndPoint() and
 * must be set before a request. Failures are returned as strings, not thrown, so callers must read
 * the text to tell success from failure.
 */
package com.quavitia.frame.dept.utils;

import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {

    private String endPoint;
    private static String nameSpace = "http://www.retail.example/";

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * 获取单例
     */
    public static WebServiceUtils getInstance() {
        // The JVM builds the instance once, during class initialization of SingletonHolder on the
        // first call.
        return SingletonHolder.INSTANCE;
    }

    /**
     * This blocks on network I/O, and Android refuses network access on the main thread, so call
     * it from a worker thread.
     */
    public String requestWebService(KvmSerializable request) {
        Log.d("initListener", "requestWebService: " + endPoint);
        String methodName = "Invoke";
        String soapAction = nameSpace + methodName;
        HttpTransportSE transport = new HttpTransportSE(endPoint);
        // 设置打印文件
        transport.debug = true;
        // 获取SoapObject对象
        SoapObject rpc = new SoapObject(nameSpace, methodName);

        // 序列化
        PropertyInfo pi = new PropertyInfo();
        pi.setValue(request);
        pi.setName("request");
        pi.setType(request.getClass());
        rpc.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet selects ksoap2's encoding for .NET services.
        envelope.dotNet = true;
        envelope.bodyOut = transport;
        envelope.setOutputSoapObject(rpc);
        // The mapping uses the simple class name: for example, com.a.b.LoginRequest is registered
        // as LoginRequest in the service namespace and mapped to that class.
        envelope.addMapping(nameSpace, request.getClass().getName().substring(request.getClass()
                .getName().lastIndexOf(".") + 1, request.getClass().getName().length()),
                request.getClass());

        String res = null;
        Object response;
        try {
            transport.call(soapAction, envelope);
            // A null result becomes the fixed failure text. A caught exception becomes its
            // toString(), such as "java.net.SocketTimeoutException: ...". Any other exception
            // propagates to the caller.
            response = envelope.getResponse();
            if (response != null) {
                res = response.toString();
                Log.d("initListener", "requestWebService: " + res);

            } else {
                res = "请求失败";
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.d("initListener", "requestWebService: " + e.toString());
            res = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("initListener", "requestWebService: " + e.toString());
            res = e.toString();
        }
        return res;
    }

    private static class SingletonHolder {
        private static final WebServiceUtils INSTANCE = new WebServiceUtils();
    }
}
